package com.melrinia.cashdesk.hardware.mercurius_proto;

public final class PrAnswGetTableParamKKTOuterClass {
  public static final class PrAnswGetTableParamKKT extends
      com.google.protobuf.GeneratedMessageV3 implements
      PrAnswGetTableParamKKTOrBuilder {

    /**
     * String fields are typed Object because each holds either a String or a ByteString. volatile
     * makes a representation swap done by a getter visible to other threads. Both forms carry the
     * same text, so a race only repeats the conversion.
     */
    private volatile java.lang.Object kKTSerialNumber_;
    private volatile java.lang.Object model_;
    private volatile java.lang.Object firmwareVersion_;
    private volatile java.lang.Object fNSerialNumber_;
    private volatile java.lang.Object cpl_;
    private volatile java.lang.Object kKTNumber_;
    private volatile java.lang.Object fFDVersionFN_;
    private volatile java.lang.Object fFDVersionKKT_;
    private volatile java.lang.Object fFDVersionTotal_;
    private volatile java.lang.Object organizationName_;
    private volatile java.lang.Object organizationINN_;
    private volatile java.lang.Object addressSettle_;
    private volatile java.lang.Object placeSettle_;
    private volatile java.lang.Object taxVariant_;
    private volatile java.lang.Object signOfAgent_;
    private volatile java.lang.Object automaticNumber_;
    private volatile java.lang.Object oFDOrganizationName_;
    private volatile java.lang.Object oFDINN_;
    private volatile java.lang.Object oFDURL_;
    private volatile java.lang.Object fNSWebSite_;
    private volatile java.lang.Object senderEmail_;
    /**
     * Each optional field owns one presence bit. Fields past the first 32 spill into bitField1_:
     * for example, taxVariant is 0x02000000 in bitField0_, while signOfAgent is 0x00000001 in
     * bitField1_.
     */
    private int bitField1_;
    private int bitField0_;
    private GeneralStructures.PrDateTime_T firmwareDate_;
    private GeneralStructures.PrError_T err_;
    private int requestID_;

    /**
     * This builder uses the same presence-bit layout as the message. For example, 0x00000004 marks
     * kKTSerialNumber and 0x00000020 marks firmwareDate in bitField0_.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        PrAnswGetTableParamKKTOrBuilder {

      private int bitField0_;
      private int bitField1_;

      /**
       * Scalar and string fields set in other overwrite this builder's values. The nested messages
       * err, firmwareDate, kKTDate and dateTime merge recursively. Fields absent in other are left
       * alone, and unknown fields are appended.
       */
      public Builder mergeFrom(PrAnswGetTableParamKKT other) {
        // The default instance has no fields set, so merging it would change nothing. The identity
        // comparison skips that work.
        if (other == PrAnswGetTableParamKKT.getDefaultInstance()) {
          return this;
        }
        if (other.hasRequestID()) {
          setRequestID(other.getRequestID());
        }
        if (other.hasErr()) {
          mergeErr(other.getErr());
        }
        if (other.hasKKTSerialNumber()) {
          bitField0_ |= 0x00000004;
          // String fields are copied by reference. The object may be a String or a ByteString, and
          // the getters accept either form.
          kKTSerialNumber_ = other.kKTSerialNumber_;
          onChanged();
        }
        if (other.hasModel()) {
          bitField0_ |= 0x00000008;
          model_ = other.model_;
          onChanged();
        }
        if (other.hasFirmwareVersion()) {
          bitField0_ |= 0x00000010;
          firmwareVersion_ = other.firmwareVersion_;
          onChanged();
        }
        if (other.hasFirmwareDate()) {
          mergeFirmwareDate(other.getFirmwareDate());
        }
        if (other.hasKKTDate()) {
          mergeKKTDate(other.getKKTDate());
        }
        if (other.hasFNSerialNumber()) {
          bitField0_ |= 0x00000080;
          fNSerialNumber_ = other.fNSerialNumber_;
          onChanged();
        }
        if (other.hasCpl()) {
          bitField0_ |= 0x00000100;
          cpl_ = other.cpl_;
          onChanged();
        }
        if (other.hasMaxGoodsSum()) {
          setMaxGoodsSum(other.getMaxGoodsSum());
        }
        if (other.hasMaxCheckSum()) {
          setMaxCheckSum(other.getMaxCheckSum());
        }
        if (other.hasMaxGoodsQty()) {
          setMaxGoodsQty(other.getMaxGoodsQty());
        }
        if (other.hasFiscal()) {
          setFiscal(other.getFiscal());
        }
        if (other.hasKKTNumber()) {
          bitField0_ |= 0x00002000;
          kKTNumber_ = other.kKTNumber_;
          onChanged();
        }
        if (other.hasFFDVersionFN()) {
          bitField0_ |= 0x00004000;
          fFDVersionFN_ = other.fFDVersionFN_;
          onChanged();
        }
        if (other.hasFFDVersionKKT()) {
          bitField0_ |= 0x00008000;
          fFDVersionKKT_ = other.fFDVersionKKT_;
          onChanged();
        }
        if (other.hasFFDVersionTotal()) {
          bitField0_ |= 0x00010000;
          fFDVersionTotal_ = other.fFDVersionTotal_;
          onChanged();
        }
        if (other.hasDocumentNumber()) {
          setDocumentNumber(other.getDocumentNumber());
        }
        if (other.hasReason()) {
          setReason(other.getReason());
        }
        if (other.hasKKTReason()) {
          setKKTReason(other.getKKTReason());
        }
        if (other.hasDateTime()) {
          mergeDateTime(other.getDateTime());
        }
        if (other.hasOrganizationName()) {
          bitField0_ |= 0x00200000;
          organizationName_ = other.organizationName_;
          onChanged();
        }
        if (other.hasOrganizationINN()) {
          bitField0_ |= 0x00400000;
          organizationINN_ = other.organizationINN_;
          onChanged();
        }
        if (other.hasAddressSettle()) {
          bitField0_ |= 0x00800000;
          addressSettle_ = other.addressSettle_;
          onChanged();
        }
        if (other.hasPlaceSettle()) {
          bitField0_ |= 0x01000000;
          placeSettle_ = other.placeSettle_;
          onChanged();
        }
        if (other.hasTaxVariant()) {
          bitField0_ |= 0x02000000;
          taxVariant_ = other.taxVariant_;
          onChanged();
        }
        if (other.hasOfflineMode()) {
          setOfflineMode(other.getOfflineMode());
        }
        if (other.hasDataEncryption()) {
          setDataEncryption(other.getDataEncryption());
        }
        if (other.hasServiceSign()) {
          setServiceSign(other.getServiceSign());
        }
        if (other.hasSaleExcisableGoods()) {
          setSaleExcisableGoods(other.getSaleExcisableGoods());
        }
        if (other.hasSignOfGambling()) {
          setSignOfGambling(other.getSignOfGambling());
        }
        if (other.hasSignOfLottery()) {
          setSignOfLottery(other.getSignOfLottery());
        }
        if (other.hasSignOfAgent()) {
          bitField1_ |= 0x00000001;
          signOfAgent_ = other.signOfAgent_;
          onChanged();
        }
        if (other.hasBSOSing()) {
          setBSOSing(other.getBSOSing());
        }
        if (other.hasCalcOnlineSign()) {
          setCalcOnlineSign(other.getCalcOnlineSign());
        }
        if (other.hasPrinterAutomatic()) {
          setPrinterAutomatic(other.getPrinterAutomatic());
        }
        if (other.hasAutomaticMode()) {
          setAutomaticMode(other.getAutomaticMode());
        }
        if (other.hasAutomaticNumber()) {
          bitField1_ |= 0x00000020;
          automaticNumber_ = other.automaticNumber_;
          onChanged();
        }
        if (other.hasOFDOrganizationName()) {
          bitField1_ |= 0x00000040;
          oFDOrganizationName_ = other.oFDOrganizationName_;
          onChanged();
        }
        if (other.hasOFDINN()) {
          bitField1_ |= 0x00000080;
          oFDINN_ = other.oFDINN_;
          onChanged();
        }
        if (other.hasOFDURL()) {
          bitField1_ |= 0x00000100;
          oFDURL_ = other.oFDURL_;
          onChanged();
        }
        if (other.hasOFDPort()) {
          setOFDPort(other.getOFDPort());
        }
        if (other.hasFNSWebSite()) {
          bitField1_ |= 0x00000400;
          fNSWebSite_ = other.fNSWebSite_;
          onChanged();
        }
        if (other.hasSenderEmail()) {
          bitField1_ |= 0x00000800;
          senderEmail_ = other.senderEmail_;
          onChanged();
        }
        // This call runs even when no field above was set, so a change made only to unknown fields
        // still notifies parent builders.
        mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @java.lang.Override
      public final boolean isInitialized() {
        // Thirteen fields are required, requestID through fiscal. If any of them is unset the
        // builder is uninitialized, and build() would throw.
        if (!hasRequestID()) {
          return false;
        }
        if (!hasErr()) {
          return false;
        }
        if (!hasKKTSerialNumber()) {
          return false;
        }
        if (!hasModel()) {
          return false;
        }
        if (!hasFirmwareVersion()) {
          return false;
        }
        if (!hasFirmwareDate()) {
          return false;
        }
        if (!hasKKTDate()) {
          return false;
        }
        if (!hasFNSerialNumber()) {
          return false;
        }
        if (!hasCpl()) {
          return false;
        }
        if (!hasMaxGoodsSum()) {
          return false;
        }
        if (!hasMaxCheckSum()) {
          return false;
        }
        if (!hasMaxGoodsQty()) {
          return false;
        }
        if (!hasFiscal()) {
          return false;
        }
        // Presence is already established above, so these checks inspect the real nested values
        // rather than the default instance that getters return for unset fields.
        if (!getErr().isInitialized()) {
          return false;
        }
        if (!getFirmwareDate().isInitialized()) {
          return false;
        }
        if (!getKKTDate().isInitialized()) {
          return false;
        }
        // dateTime is optional: when absent it passes, and when present it must itself be
        // complete.
        return !hasDateTime() || getDateTime().isInitialized();
      }

      @java.lang.Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        try {
          PrAnswGetTableParamKKT unfinishedMessage = null;
          PrAnswGetTableParamKKT parsedMessage;
          try {
            try {
              // This throw never runs. It only lets the catch below compile: Java rejects catching
              // a checked exception that the try body cannot throw, and parsePartialFrom here
              // declares none.
              if (false) {
                throw (com.google.protobuf.InvalidProtocolBufferException) null;
              }
              // parsePartialFrom does not check required fields. After a successful call the
              // builder may still fail isInitialized, so callers that need a complete message must
              // check it.
              parsedMessage = PrAnswGetTableParamKKT.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // A parse failure can carry the message read up to that point. It is kept here so
              // the outer handler can merge it into this builder before the exception propagates.
              unfinishedMessage = (PrAnswGetTableParamKKT) e.getUnfinishedMessage();
              // When the failure came from the stream itself, the underlying IOException is
              // rethrown in place of the protocol exception, so callers see I/O errors as I/O
              // errors.
              throw e.unwrapIOException();
            }
          } catch (Throwable e) {
            // keep whatever was read before the failure
            if (unfinishedMessage != null) {
              mergeFrom(unfinishedMessage);
            }
            throw e;
          }
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
          return this;
        } catch (Throwable t) {
          // passes checked exceptions on without declaring them
          throw rethrow(t);
        }
      }

      private int requestID_;
      /**
       * <pre>
       *ID запроса
       * </pre>
       *
       * @return Whether the requestID field is set.
       */
      @java.lang.Override
      public boolean hasRequestID() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <pre>
       *ID запроса
       * </pre>
       *
       * @return The requestID.
       */
      @java.lang.Override
      public int getRequestID() {
        return requestID_;
      }
      /**
       * <pre>
       *ID запроса
       * </pre>
       *
       * @param value The requestID to set.
       * @return This builder for chaining.
       */
      public Builder setRequestID(int value) {
        bitField0_ |= 0x00000001;
        requestID_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *ID запроса
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearRequestID() {
        // Clearing also resets the value to 0, so getRequestID() returns 0 both when unset and
        // when explicitly set to 0. Only hasRequestID() tells the two apart.
        bitField0_ = (bitField0_ & ~0x00000001);
        requestID_ = 0;
        onChanged();
        return this;
      }

      private GeneralStructures.PrError_T err_;
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrError_T, GeneralStructures.PrError_T.Builder, GeneralStructures.PrError_TOrBuilder> errBuilder_;
      /**
       * <pre>
       *Ошибка полученния настроек ККТ
       * </pre>
       *
       * @return Whether the err field is set.
       */
      @java.lang.Override
      public boolean hasErr() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <pre>
       *Ошибка полученния настроек ККТ
       * </pre>
       *
       * @return The err.
       */
      @java.lang.Override
      public GeneralStructures.PrError_T getErr() {
        if (errBuilder_ == null) {
          // This never returns null: an unset err reads as the PrError_T default instance. Use
          // hasErr() to tell an absent error from an empty one.
          return err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : err_;
        } else {
          return errBuilder_.getMessage();
        }
      }
      /**
       * <pre>
       *Ошибка полученния настроек ККТ
       * </pre>
       */
      public Builder setErr(GeneralStructures.PrError_T value) {
        if (errBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          err_ = value;
          onChanged();
        } else {
          errBuilder_.setMessage(value);
        }
        // The presence bit is set on both paths, so after setErr hasErr() is always true.
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <pre>
       *Ошибка полученния настроек ККТ
       * </pre>
       */
      public Builder setErr(
          GeneralStructures.PrError_T.Builder builderForValue) {
        if (errBuilder_ == null) {
          // build() throws if the nested builder is missing required fields. The throw happens
          // before any assignment, so this builder is left unchanged.
          err_ = builderForValue.build();
          onChanged();
        } else {
          errBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <pre>
       *Ошибка полученния настроек ККТ
       * </pre>
       */
      public Builder mergeErr(GeneralStructures.PrError_T value) {
        if (errBuilder_ == null) {
          // The merge goes field by field only when a non-default err is already present.
          // Otherwise the incoming value replaces it outright. buildPartial keeps the merge from
          // throwing when the nested message lacks required fields.
          if (((bitField0_ & 0x00000002) != 0) &&
              err_ != null &&
              err_ != GeneralStructures.PrError_T.getDefaultInstance()) {
            err_ =
              GeneralStructures.PrError_T.newBuilder(err_).mergeFrom(value).buildPartial();
          } else {
            err_ = value;
          }
          onChanged();
        } else {
          errBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <pre>
       *Ошибка полученния настроек ККТ
       * </pre>
       */
      public Builder clearErr() {
        if (errBuilder_ == null) {
          err_ = null;
          onChanged();
        } else {
          errBuilder_.clear();
        }
        // Once the bit is dropped, getErr() falls back to the default instance, not null.
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      /**
       * <pre>
       *Ошибка полученния настроек ККТ
       * </pre>
       */
      public GeneralStructures.PrError_T.Builder getErrBuilder() {
        // The presence bit is set before the nested builder is handed out, so hasErr() is true
        // even if the caller changes nothing on it.
        bitField0_ |= 0x00000002;
        onChanged();
        return getErrFieldBuilder().getBuilder();
      }
      /**
       * <pre>
       *Ошибка полученния настроек ККТ
       * </pre>
       */
      @java.lang.Override
      public GeneralStructures.PrError_TOrBuilder getErrOrBuilder() {
        if (errBuilder_ != null) {
          return errBuilder_.getMessageOrBuilder();
        } else {
          return err_ == null ?
              GeneralStructures.PrError_T.getDefaultInstance() : err_;
        }
      }
      /**
       * <pre>
       *Ошибка полученния настроек ККТ
       * </pre>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrError_T, GeneralStructures.PrError_T.Builder, GeneralStructures.PrError_TOrBuilder> 
          getErrFieldBuilder() {
        if (errBuilder_ == null) {
          errBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              GeneralStructures.PrError_T, GeneralStructures.PrError_T.Builder, GeneralStructures.PrError_TOrBuilder>(
                  getErr(),
                  getParentForChildren(),
                  isClean());
          // From here on errBuilder_ owns the value and err_ stays null. Every accessor checks
          // errBuilder_ first, so the two never hold competing copies.
          err_ = null;
        }
        return errBuilder_;
      }

      private java.lang.Object kKTSerialNumber_ = "";
      /**
       * <pre>
       *Заводской номер ККТ
       * </pre>
       *
       * @return Whether the kKTSerialNumber field is set.
       */
      @java.lang.Override
      public boolean hasKKTSerialNumber() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <pre>
       *Заводской номер ККТ
       * </pre>
       *
       * @return The kKTSerialNumber.
       */
      @java.lang.Override
      public java.lang.String getKKTSerialNumber() {
        java.lang.Object ref = kKTSerialNumber_;
        // The field holds either a String or the raw ByteString read from the wire, and decoding
        // waits until the first read. The String is cached only when the bytes are valid UTF-8.
        // Otherwise every call decodes again with replacement characters, and the original bytes
        // stay intact for re-serialization.
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            kKTSerialNumber_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <pre>
       *Заводской номер ККТ
       * </pre>
       *
       * @return The bytes for kKTSerialNumber.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getKKTSerialNumberBytes() {
        java.lang.Object ref = kKTSerialNumber_;
        // This is the reverse swap: the encoded bytes replace the String, so later reads and
        // serialization reuse them instead of encoding again.
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          kKTSerialNumber_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <pre>
       *Заводской номер ККТ
       * </pre>
       *
       * @param value The kKTSerialNumber to set.
       * @return This builder for chaining.
       */
      public Builder setKKTSerialNumber(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        kKTSerialNumber_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *Заводской номер ККТ
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearKKTSerialNumber() {
        bitField0_ = (bitField0_ & ~0x00000004);
        // Clearing restores the default instance's value and drops the presence bit, so
        // hasKKTSerialNumber() is false afterwards even though a value is still readable.
        kKTSerialNumber_ = getDefaultInstance().getKKTSerialNumber();
        onChanged();
        return this;
      }
      /**
       * <pre>
       *Заводской номер ККТ
       * </pre>
       *
       * @param value The bytes for kKTSerialNumber to set.
       * @return This builder for chaining.
       */
      public Builder setKKTSerialNumberBytes(
          com.google.protobuf.ByteString value) {
        // The bytes are stored without a UTF-8 check. Invalid input shows up only as replacement
        // characters when getKKTSerialNumber decodes it.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        kKTSerialNumber_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object model_ = "";
      /**
       * <pre>
       *Модель ККТ
       * </pre>
       *
       * @return Whether the model field is set.
       */
      @java.lang.Override
      public boolean hasModel() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * <pre>
       *Модель ККТ
       * </pre>
       *
       * @return The model.
       */
      @java.lang.Override
      public java.lang.String getModel() {
        java.lang.Object ref = model_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            model_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <pre>
       *Модель ККТ
       * </pre>
       *
       * @return The bytes for model.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getModelBytes() {
        java.lang.Object ref = model_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          model_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <pre>
       *Модель ККТ
       * </pre>
       *
       * @param value The model to set.
       * @return This builder for chaining.
       */
      public Builder setModel(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        model_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *Модель ККТ
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearModel() {
        bitField0_ = (bitField0_ & ~0x00000008);
        model_ = getDefaultInstance().getModel();
        onChanged();
        return this;
      }
      /**
       * <pre>
       *Модель ККТ
       * </pre>
       *
       * @param value The bytes for model to set.
       * @return This builder for chaining.
       */
      public Builder setModelBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        model_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object firmwareVersion_ = "";
      /**
       * <pre>
       *Версия ПО ККТ
       * </pre>
       *
       * @return Whether the firmwareVersion field is set.
       */
      @java.lang.Override
      public boolean hasFirmwareVersion() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * <pre>
       *Версия ПО ККТ
       * </pre>
       *
       * @return The firmwareVersion.
       */
      @java.lang.Override
      public java.lang.String getFirmwareVersion() {
        java.lang.Object ref = firmwareVersion_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            firmwareVersion_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <pre>
       *Версия ПО ККТ
       * </pre>
       *
       * @return The bytes for firmwareVersion.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getFirmwareVersionBytes() {
        java.lang.Object ref = firmwareVersion_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          firmwareVersion_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <pre>
       *Версия ПО ККТ
       * </pre>
       *
       * @param value The firmwareVersion to set.
       * @return This builder for chaining.
       */
      public Builder setFirmwareVersion(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        firmwareVersion_ = value;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *Версия ПО ККТ
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearFirmwareVersion() {
        bitField0_ = (bitField0_ & ~0x00000010);
        firmwareVersion_ = getDefaultInstance().getFirmwareVersion();
        onChanged();
        return this;
      }
      /**
       * <pre>
       *Версия ПО ККТ
       * </pre>
       *
       * @param value The bytes for firmwareVersion to set.
       * @return This builder for chaining.
       */
      public Builder setFirmwareVersionBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        firmwareVersion_ = value;
        onChanged();
        return this;
      }

      private GeneralStructures.PrDateTime_T firmwareDate_;
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> firmwareDateBuilder_;

      private java.lang.Object fNSerialNumber_ = "";
      private java.lang.Object cpl_ = "";
      private java.lang.Object kKTNumber_ = "";
      private java.lang.Object fFDVersionFN_ = "";
      private java.lang.Object fFDVersionKKT_ = "";
      private java.lang.Object fFDVersionTotal_ = "";
      private java.lang.Object organizationName_ = "";
      private java.lang.Object organizationINN_ = "";
      private java.lang.Object addressSettle_ = "";
      private java.lang.Object placeSettle_ = "";
      private java.lang.Object taxVariant_ = "";
      private java.lang.Object signOfAgent_ = "";
      private java.lang.Object automaticNumber_ = "";
      private java.lang.Object oFDOrganizationName_ = "";
      private java.lang.Object oFDINN_ = "";
      private java.lang.Object oFDURL_ = "";
      private java.lang.Object fNSWebSite_ = "";
      private java.lang.Object senderEmail_ = "";

      /**
       * @return Whether the firmwareDate field is set.
       */
      @java.lang.Override
      public boolean hasFirmwareDate() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * @return The firmwareDate.
       */
      @java.lang.Override
      public GeneralStructures.PrDateTime_T getFirmwareDate() {
        // firmwareDate follows the same rule as err: an unset field reads as the PrDateTime_T
        // default instance, and once a field builder exists it supplies the value.
        if (firmwareDateBuilder_ == null) {
          return firmwareDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : firmwareDate_;
        } else {
          return firmwareDateBuilder_.getMessage();
        }
      }
    }

    /**
     * The message is built straight from the stream without a required-field check, so a message
     * returned here may fail isInitialized.
     */
    @java.lang.Deprecated public static final com.google.protobuf.Parser<PrAnswGetTableParamKKT>
        PARSER = new com.google.protobuf.AbstractParser<PrAnswGetTableParamKKT>() {
      @java.lang.Override
      public PrAnswGetTableParamKKT parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
        return new PrAnswGetTableParamKKT(input, extensionRegistry);
      }
    };

  }

}
