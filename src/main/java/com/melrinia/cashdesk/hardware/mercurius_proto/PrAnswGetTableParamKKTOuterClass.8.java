package com.melrinia.cashdesk.hardware.mercurius_proto;
import com.google.protobuf.GeneratedMessageV3;

public  final class PrAnswGetTableParamKKTOuterClass {
  /**
   * Protobuf type {@code PrAnswGetTableParamKKT}
   */
  public  static final class PrAnswGetTableParamKKT extends
      GeneratedMessageV3 implements
      PrAnswGetTableParamKKTOrBuilder {
    /**
     * Each string field holds either a String or a ByteString. volatile makes a replacement
     * written by one thread visible to other threads.
     */
    private volatile Object fFDVersionTotal_;
    private volatile Object organizationName_;
    private volatile Object organizationINN_;
    private volatile Object addressSettle_;
    private volatile Object placeSettle_;
    private volatile Object taxVariant_;
    private volatile Object signOfAgent_;
    /**
     * Presence bits for the optional fields, one bit per field, spread over two ints.
     */
    private int bitField1_;
    private int bitField0_;
    private boolean signOfLottery_ ;
    private boolean signOfGambling_ ;
    private boolean saleExcisableGoods_ ;
    private boolean serviceSign_ ;
    private boolean dataEncryption_ ;
    private boolean offlineMode_ ;
    private GeneralStructures.PrDateTime_T dateTime_;
    private int kKTReason_;
    private int reason_;
    private int documentNumber_;

    /**
     * Protobuf type {@code PrAnswGetTableParamKKT}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<PrAnswGetTableParamKKT.Builder> implements
        PrAnswGetTableParamKKTOrBuilder {
      /**
       * Builder presence bits: bits 16 to 31 of bitField0_ cover fFDVersionTotal through
       * signOfLottery, and bit 0 of bitField1_ covers signOfAgent. Every setter sets its bit and
       * every clear method removes it.
       */
      private int bitField0_;
      private int bitField1_;

      /**
       * Starts as an empty String with its presence bit clear.
       */
      private Object fFDVersionTotal_ = "";
      /**
       * <pre>
       *версия ФФД
       * </pre>
       *
       * @param value The fFDVersionTotal to set.
       * @return This builder for chaining.
       */
      public Builder setFFDVersionTotal(
          String value) {
        // Null is rejected before the field or its presence bit changes. Use clearFFDVersionTotal
        // to unset the field.
        if (value == null) { throw new NullPointerException(); }
        fFDVersionTotal_ = value;
        // Bit 16 of bitField0_ marks this field as set. Each later field takes the next bit up,
        // ending with bit 31 for signOfLottery.
        bitField0_ |= 0x00010000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *версия ФФД
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearFFDVersionTotal() {
        // The value is taken from the default instance, so a cleared field reads exactly as one
        // that was never set.
        fFDVersionTotal_ = getDefaultInstance().getFFDVersionTotal();
        bitField0_ = (bitField0_ & ~0x00010000);
        onChanged();
        return this;
      }
      /**
       * <pre>
       *версия ФФД
       * </pre>
       *
       * @param value The bytes for fFDVersionTotal to set.
       * @return This builder for chaining.
       */
      public Builder setFFDVersionTotalBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        fFDVersionTotal_ = value;
        bitField0_ |= 0x00010000;
        onChanged();
        return this;
      }

      private int documentNumber_ ;
      /**
       * @return Whether the documentNumber field is set.
       */
      @Override
      public boolean hasDocumentNumber() {
        // The presence bit tells an explicit 0 apart from a field that was never set.
        // getDocumentNumber returns 0 in both cases.
        return ((bitField0_ & 0x00020000) != 0);
      }
      /**
       * @return The documentNumber.
       */
      @Override
      public int getDocumentNumber() {
        return documentNumber_;
      }
      /**
       * @param value The documentNumber to set.
       * @return This builder for chaining.
       */
      public Builder setDocumentNumber(int value) {

        documentNumber_ = value;
        bitField0_ |= 0x00020000;
        onChanged();
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearDocumentNumber() {
        bitField0_ = (bitField0_ & ~0x00020000);
        // Clearing drops the presence bit and resets the value to 0, so a cleared field reads the
        // same as one never set.
        documentNumber_ = 0;
        onChanged();
        return this;
      }

      private int reason_ ;
      /**
       * <pre>
       *Причина перерегистрации
       * </pre>
       *
       * @return Whether the reason field is set.
       */
      @Override
      public boolean hasReason() {
        return ((bitField0_ & 0x00040000) != 0);
      }
      /**
       * <pre>
       *Причина перерегистрации
       * </pre>
       *
       * @return The reason.
       */
      @Override
      public int getReason() {
        return reason_;
      }
      /**
       * <pre>
       *Причина перерегистрации
       * </pre>
       *
       * @param value The reason to set.
       * @return This builder for chaining.
       */
      public Builder setReason(int value) {

        reason_ = value;
        bitField0_ |= 0x00040000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *Причина перерегистрации
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearReason() {
        // Same rule as documentNumber: bit and value are reset together.
        bitField0_ = (bitField0_ & ~0x00040000);
        reason_ = 0;
        onChanged();
        return this;
      }

      private int kKTReason_ ;
      /**
       * <pre>
       *Причина перевода в другой режим использования ККТ
       * </pre>
       *
       * @return Whether the kKTReason field is set.
       */
      @Override
      public boolean hasKKTReason() {
        return ((bitField0_ & 0x00080000) != 0);
      }
      /**
       * <pre>
       *Причина перевода в другой режим использования ККТ
       * </pre>
       *
       * @return The kKTReason.
       */
      @Override
      public int getKKTReason() {
        return kKTReason_;
      }
      /**
       * <pre>
       *Причина перевода в другой режим использования ККТ
       * </pre>
       *
       * @param value The kKTReason to set.
       * @return This builder for chaining.
       */
      public Builder setKKTReason(int value) {

        kKTReason_ = value;
        bitField0_ |= 0x00080000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       *Причина перевода в другой режим использования ККТ
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearKKTReason() {
        bitField0_ = (bitField0_ & ~0x00080000);
        kKTReason_ = 0;
        onChanged();
        return this;
      }

      /**
       * The date and time lives either in dateTime_ or, once getDateTimeFieldBuilder has run, in
       * dateTimeBuilder_. It is never held in both.
       */
      private GeneralStructures.PrDateTime_T dateTime_;
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> dateTimeBuilder_;
      /**
       * <pre>
       * Дата, время
       * </pre>
       *
       * @return Whether the dateTime field is set.
       */
      @Override
      public boolean hasDateTime() {
        return ((bitField0_ & 0x00100000) != 0);
      }
      /**
       * <pre>
       * Дата, время
       * </pre>
       *
       * @return The dateTime.
       */
      @Override
      public GeneralStructures.PrDateTime_T getDateTime() {
        if (dateTimeBuilder_ == null) {
          // Returns the default instance instead of null when nothing is stored, so callers never
          // get null. Use hasDateTime to tell an unset field from one set to a default value.
          return dateTime_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : dateTime_;
        } else {
          return dateTimeBuilder_.getMessage();
        }
      }
      /**
       * <pre>
       * Дата, время
       * </pre>
       */
      public Builder setDateTime(GeneralStructures.PrDateTime_T value) {
        if (dateTimeBuilder_ == null) {
          // Null is rejected before anything changes, so a failed call leaves both the value and
          // the presence bit as they were.
          if (value == null) {
            throw new NullPointerException();
          }
          dateTime_ = value;
          onChanged();
        } else {
          dateTimeBuilder_.setMessage(value);
        }
        // The presence bit is set in both branches, only after the value has been stored.
        bitField0_ |= 0x00100000;
        return this;
      }
      /**
       * <pre>
       * Дата, время
       * </pre>
       */
      public Builder setDateTime(
          GeneralStructures.PrDateTime_T.Builder builderForValue) {
        if (dateTimeBuilder_ == null) {
          // builderForValue is built at once, so later changes to that builder do not reach this
          // field.
          dateTime_ = builderForValue.build();
          onChanged();
        } else {
          dateTimeBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00100000;
        return this;
      }
      /**
       * <pre>
       * Дата, время
       * </pre>
       */
      public Builder mergeDateTime(GeneralStructures.PrDateTime_T value) {
        if (dateTimeBuilder_ == null) {
          // The merge goes into the existing value only when the field is set and holds a message
          // other than the shared default instance. An unset field or a null is replaced by value
          // outright, so the default instance is never used as a merge target.
          if (((bitField0_ & 0x00100000) != 0) &&
            dateTime_ != null &&
            dateTime_ != GeneralStructures.PrDateTime_T.getDefaultInstance()) {
            // newBuilder starts from a copy of the current message, so the merge builds a new
            // message instead of changing one a caller may still hold. buildPartial skips the
            // check for required fields.
            dateTime_ = GeneralStructures.PrDateTime_T.newBuilder(dateTime_).mergeFrom(value).buildPartial();
          } else {
            dateTime_ = value;
          }
          onChanged();
        } else {
          dateTimeBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00100000;
        return this;
      }
      /**
       * <pre>
       * Дата, время
       * </pre>
       */
      public Builder clearDateTime() {
        if (dateTimeBuilder_ == null) {
          // In plain mode, null means unset. getDateTime then returns the default instance.
          dateTime_ = null;
          onChanged();
        } else {
          // In builder mode the field builder is cleared but kept, so later accessors still go
          // through it.
          dateTimeBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00100000);
        return this;
      }
      /**
       * <pre>
       * Дата, время
       * </pre>
       */
      public GeneralStructures.PrDateTime_T.Builder getDateTimeBuilder() {
        // The presence bit is set as soon as the nested builder is handed out, even if the caller
        // changes nothing. hasDateTime returns true after this call.
        bitField0_ |= 0x00100000;
        onChanged();
        // The first call moves the value into a field builder for good. Later reads and writes go
        // through it.
        return getDateTimeFieldBuilder().getBuilder();
      }
      /**
       * <pre>
       * Дата, время
       * </pre>
       */
      @Override
      public GeneralStructures.PrDateTime_TOrBuilder getDateTimeOrBuilder() {
        // Same rule as getDateTime: the field builder wins when present, and the default instance
        // stands in for null.
        if (dateTimeBuilder_ != null) {
          return dateTimeBuilder_.getMessageOrBuilder();
        } else {
          return dateTime_ == null ?
              GeneralStructures.PrDateTime_T.getDefaultInstance() : dateTime_;
        }
      }
      /**
       * <pre>
       * Дата, время
       * </pre>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> 
          getDateTimeFieldBuilder() {
        // The field builder is created lazily, on first use only. Until then the plain dateTime_
        // path is used.
        if (dateTimeBuilder_ == null) {
          dateTimeBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>(
                  getDateTime(),
                  getParentForChildren(),
                  isClean());
          // The current value is handed to the field builder in the call above before this field
          // is nulled. Swapping the two steps would start the field builder from the default
          // instance and lose the stored date and time. From here on the field builder alone holds
          // the value, which is why every dateTime accessor checks dateTimeBuilder_ first.
          dateTime_ = null;
        }
        return dateTimeBuilder_;
      }

      private Object organizationName_ = "";
      /**
       * <pre>
       * Наименование организации
       * </pre>
       *
       * @return Whether the organizationName field is set.
       */
      @Override
      public boolean hasOrganizationName() {
        return ((bitField0_ & 0x00200000) != 0);
      }
      /**
       * <pre>
       * Наименование организации
       * </pre>
       *
       * @return The organizationName.
       */
      @Override
      public String getOrganizationName() {
        Object ref = organizationName_;
        // The field holds either a String or a ByteString. Bytes are decoded here, and the String
        // is cached only when they are valid UTF-8. Otherwise nothing is stored, so every call
        // decodes again and getOrganizationNameBytes still returns the original bytes.
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            organizationName_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       * Наименование организации
       * </pre>
       *
       * @return The bytes for organizationName.
       */
      @Override
      public com.google.protobuf.ByteString
          getOrganizationNameBytes() {
        Object ref = organizationName_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          // Caching the encoded bytes replaces the String, so the next getOrganizationName call
          // decodes again. The two getters keep swapping the stored form while the value stays the
          // same.
          organizationName_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <pre>
       * Наименование организации
       * </pre>
       *
       * @param value The organizationName to set.
       * @return This builder for chaining.
       */
      public Builder setOrganizationName(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        organizationName_ = value;
        bitField0_ |= 0x00200000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Наименование организации
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearOrganizationName() {
        organizationName_ = getDefaultInstance().getOrganizationName();
        bitField0_ = (bitField0_ & ~0x00200000);
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Наименование организации
       * </pre>
       *
       * @param value The bytes for organizationName to set.
       * @return This builder for chaining.
       */
      public Builder setOrganizationNameBytes(
          com.google.protobuf.ByteString value) {
        // The bytes are stored as given, with no UTF-8 check. The string getter then returns a
        // decoded form and leaves these bytes in place.
        if (value == null) { throw new NullPointerException(); }
        organizationName_ = value;
        bitField0_ |= 0x00200000;
        onChanged();
        return this;
      }

      private Object organizationINN_ = "";
      /**
       * <pre>
       * ИНН организации
       * </pre>
       *
       * @return Whether the organizationINN field is set.
       */
      @Override
      public boolean hasOrganizationINN() {
        return ((bitField0_ & 0x00400000) != 0);
      }
      /**
       * <pre>
       * ИНН организации
       * </pre>
       *
       * @return The organizationINN.
       */
      @Override
      public String getOrganizationINN() {
        Object ref = organizationINN_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            organizationINN_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       * ИНН организации
       * </pre>
       *
       * @return The bytes for organizationINN.
       */
      @Override
      public com.google.protobuf.ByteString
          getOrganizationINNBytes() {
        Object ref = organizationINN_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          organizationINN_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <pre>
       * ИНН организации
       * </pre>
       *
       * @param value The organizationINN to set.
       * @return This builder for chaining.
       */
      public Builder setOrganizationINN(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        organizationINN_ = value;
        bitField0_ |= 0x00400000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * ИНН организации
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearOrganizationINN() {
        organizationINN_ = getDefaultInstance().getOrganizationINN();
        bitField0_ = (bitField0_ & ~0x00400000);
        onChanged();
        return this;
      }
      /**
       * <pre>
       * ИНН организации
       * </pre>
       *
       * @param value The bytes for organizationINN to set.
       * @return This builder for chaining.
       */
      public Builder setOrganizationINNBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        organizationINN_ = value;
        bitField0_ |= 0x00400000;
        onChanged();
        return this;
      }

      private Object addressSettle_ = "";
      /**
       * <pre>
       * Адрес расчетов 
       * </pre>
       *
       * @return Whether the addressSettle field is set.
       */
      @Override
      public boolean hasAddressSettle() {
        return ((bitField0_ & 0x00800000) != 0);
      }
      /**
       * <pre>
       * Адрес расчетов 
       * </pre>
       *
       * @return The addressSettle.
       */
      @Override
      public String getAddressSettle() {
        Object ref = addressSettle_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            addressSettle_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       * Адрес расчетов 
       * </pre>
       *
       * @return The bytes for addressSettle.
       */
      @Override
      public com.google.protobuf.ByteString
          getAddressSettleBytes() {
        Object ref = addressSettle_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          addressSettle_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <pre>
       * Адрес расчетов 
       * </pre>
       *
       * @param value The addressSettle to set.
       * @return This builder for chaining.
       */
      public Builder setAddressSettle(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        addressSettle_ = value;
        bitField0_ |= 0x00800000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Адрес расчетов 
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearAddressSettle() {
        addressSettle_ = getDefaultInstance().getAddressSettle();
        bitField0_ = (bitField0_ & ~0x00800000);
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Адрес расчетов 
       * </pre>
       *
       * @param value The bytes for addressSettle to set.
       * @return This builder for chaining.
       */
      public Builder setAddressSettleBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        addressSettle_ = value;
        bitField0_ |= 0x00800000;
        onChanged();
        return this;
      }

      private Object placeSettle_ = "";
      /**
       * <pre>
       * Место расчетов
       * </pre>
       *
       * @return Whether the placeSettle field is set.
       */
      @Override
      public boolean hasPlaceSettle() {
        return ((bitField0_ & 0x01000000) != 0);
      }
      /**
       * <pre>
       * Место расчетов
       * </pre>
       *
       * @return The placeSettle.
       */
      @Override
      public String getPlaceSettle() {
        Object ref = placeSettle_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            placeSettle_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       * Место расчетов
       * </pre>
       *
       * @return The bytes for placeSettle.
       */
      @Override
      public com.google.protobuf.ByteString
          getPlaceSettleBytes() {
        Object ref = placeSettle_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          placeSettle_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <pre>
       * Место расчетов
       * </pre>
       *
       * @param value The placeSettle to set.
       * @return This builder for chaining.
       */
      public Builder setPlaceSettle(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        placeSettle_ = value;
        bitField0_ |= 0x01000000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Место расчетов
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearPlaceSettle() {
        placeSettle_ = getDefaultInstance().getPlaceSettle();
        bitField0_ = (bitField0_ & ~0x01000000);
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Место расчетов
       * </pre>
       *
       * @param value The bytes for placeSettle to set.
       * @return This builder for chaining.
       */
      public Builder setPlaceSettleBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        placeSettle_ = value;
        bitField0_ |= 0x01000000;
        onChanged();
        return this;
      }

      private Object taxVariant_ = "";
      /**
       * <pre>
       * Вариант налогообложения
       * </pre>
       *
       * @return Whether the taxVariant field is set.
       */
      @Override
      public boolean hasTaxVariant() {
        return ((bitField0_ & 0x02000000) != 0);
      }
      /**
       * <pre>
       * Вариант налогообложения
       * </pre>
       *
       * @return The taxVariant.
       */
      @Override
      public String getTaxVariant() {
        Object ref = taxVariant_;
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            taxVariant_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       * Вариант налогообложения
       * </pre>
       *
       * @return The bytes for taxVariant.
       */
      @Override
      public com.google.protobuf.ByteString
          getTaxVariantBytes() {
        Object ref = taxVariant_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (String) ref);
          taxVariant_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <pre>
       * Вариант налогообложения
       * </pre>
       *
       * @param value The taxVariant to set.
       * @return This builder for chaining.
       */
      public Builder setTaxVariant(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        taxVariant_ = value;
        bitField0_ |= 0x02000000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Вариант налогообложения
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearTaxVariant() {
        taxVariant_ = getDefaultInstance().getTaxVariant();
        bitField0_ = (bitField0_ & ~0x02000000);
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Вариант налогообложения
       * </pre>
       *
       * @param value The bytes for taxVariant to set.
       * @return This builder for chaining.
       */
      public Builder setTaxVariantBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        taxVariant_ = value;
        bitField0_ |= 0x02000000;
        onChanged();
        return this;
      }

      private boolean offlineMode_ ;
      /**
       * <pre>
       * Автономный режим работы.
       * </pre>
       *
       * @return Whether the offlineMode field is set.
       */
      @Override
      public boolean hasOfflineMode() {
        return ((bitField0_ & 0x04000000) != 0);
      }
      /**
       * <pre>
       * Автономный режим работы.
       * </pre>
       *
       * @return The offlineMode.
       */
      @Override
      public boolean getOfflineMode() {
        return offlineMode_;
      }
      /**
       * <pre>
       * Автономный режим работы.
       * </pre>
       *
       * @param value The offlineMode to set.
       * @return This builder for chaining.
       */
      public Builder setOfflineMode(boolean value) {

        offlineMode_ = value;
        bitField0_ |= 0x04000000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Автономный режим работы.
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearOfflineMode() {
        // The bit is cleared and the value goes back to false, so a cleared flag reads the same as
        // one never set.
        bitField0_ = (bitField0_ & ~0x04000000);
        offlineMode_ = false;
        onChanged();
        return this;
      }

      private boolean dataEncryption_ ;
      /**
       * <pre>
       * Шифрование данных.
       * </pre>
       *
       * @return Whether the dataEncryption field is set.
       */
      @Override
      public boolean hasDataEncryption() {
        return ((bitField0_ & 0x08000000) != 0);
      }
      /**
       * <pre>
       * Шифрование данных.
       * </pre>
       *
       * @return The dataEncryption.
       */
      @Override
      public boolean getDataEncryption() {
        return dataEncryption_;
      }
      /**
       * <pre>
       * Шифрование данных.
       * </pre>
       *
       * @param value The dataEncryption to set.
       * @return This builder for chaining.
       */
      public Builder setDataEncryption(boolean value) {

        dataEncryption_ = value;
        bitField0_ |= 0x08000000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Шифрование данных.
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearDataEncryption() {
        bitField0_ = (bitField0_ & ~0x08000000);
        dataEncryption_ = false;
        onChanged();
        return this;
      }

      private boolean serviceSign_ ;
      /**
       * <pre>
       * Признак услуг.
       * </pre>
       *
       * @return Whether the serviceSign field is set.
       */
      @Override
      public boolean hasServiceSign() {
        return ((bitField0_ & 0x10000000) != 0);
      }
      /**
       * <pre>
       * Признак услуг.
       * </pre>
       *
       * @return The serviceSign.
       */
      @Override
      public boolean getServiceSign() {
        return serviceSign_;
      }
      /**
       * <pre>
       * Признак услуг.
       * </pre>
       *
       * @param value The serviceSign to set.
       * @return This builder for chaining.
       */
      public Builder setServiceSign(boolean value) {

        serviceSign_ = value;
        bitField0_ |= 0x10000000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Признак услуг.
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearServiceSign() {
        bitField0_ = (bitField0_ & ~0x10000000);
        serviceSign_ = false;
        onChanged();
        return this;
      }

      private boolean saleExcisableGoods_ ;
      /**
       * <pre>
       * Продажа подакцизного товара.
       * </pre>
       *
       * @return Whether the saleExcisableGoods field is set.
       */
      @Override
      public boolean hasSaleExcisableGoods() {
        return ((bitField0_ & 0x20000000) != 0);
      }
      /**
       * <pre>
       * Продажа подакцизного товара.
       * </pre>
       *
       * @return The saleExcisableGoods.
       */
      @Override
      public boolean getSaleExcisableGoods() {
        return saleExcisableGoods_;
      }
      /**
       * <pre>
       * Продажа подакцизного товара.
       * </pre>
       *
       * @param value The saleExcisableGoods to set.
       * @return This builder for chaining.
       */
      public Builder setSaleExcisableGoods(boolean value) {

        saleExcisableGoods_ = value;
        bitField0_ |= 0x20000000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Продажа подакцизного товара.
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearSaleExcisableGoods() {
        bitField0_ = (bitField0_ & ~0x20000000);
        saleExcisableGoods_ = false;
        onChanged();
        return this;
      }

      private boolean signOfGambling_ ;
      /**
       * <pre>
       * Признак проведения азартных игр.
       * </pre>
       *
       * @return Whether the signOfGambling field is set.
       */
      @Override
      public boolean hasSignOfGambling() {
        return ((bitField0_ & 0x40000000) != 0);
      }
      /**
       * <pre>
       * Признак проведения азартных игр.
       * </pre>
       *
       * @return The signOfGambling.
       */
      @Override
      public boolean getSignOfGambling() {
        return signOfGambling_;
      }
      /**
       * <pre>
       * Признак проведения азартных игр.
       * </pre>
       *
       * @param value The signOfGambling to set.
       * @return This builder for chaining.
       */
      public Builder setSignOfGambling(boolean value) {

        signOfGambling_ = value;
        bitField0_ |= 0x40000000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Признак проведения азартных игр.
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearSignOfGambling() {
        bitField0_ = (bitField0_ & ~0x40000000);
        signOfGambling_ = false;
        onChanged();
        return this;
      }

      private boolean signOfLottery_ ;
      /**
       * <pre>
       * Признак проведения лотерей.
       * </pre>
       *
       * @return Whether the signOfLottery field is set.
       */
      @Override
      public boolean hasSignOfLottery() {
        // 0x80000000 is bit 31, the sign bit, so as an int the mask is negative (-2147483648). The
        // test must stay "!= 0"; a "> 0" test would report this field as never set.
        return ((bitField0_ & 0x80000000) != 0);
      }
      /**
       * <pre>
       * Признак проведения лотерей.
       * </pre>
       *
       * @return The signOfLottery.
       */
      @Override
      public boolean getSignOfLottery() {
        return signOfLottery_;
      }
      /**
       * <pre>
       * Признак проведения лотерей.
       * </pre>
       *
       * @param value The signOfLottery to set.
       * @return This builder for chaining.
       */
      public Builder setSignOfLottery(boolean value) {

        signOfLottery_ = value;
        bitField0_ |= 0x80000000;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * Признак проведения лотерей.
       * </pre>
       *
       * @return This builder for chaining.
       */
      public Builder clearSignOfLottery() {
        // ~0x80000000 is 0x7FFFFFFF, which clears only the lottery bit and keeps bits 0 to 30. For
        // example, 0x84000000 (lottery and offline mode set) becomes 0x04000000.
        bitField0_ = (bitField0_ & ~0x80000000);
        signOfLottery_ = false;
        onChanged();
        return this;
      }

      private Object signOfAgent_ = "";
      /**
       * <pre>
       * Признаки агента.
       * </pre>
       *
       * @return Whether the signOfAgent field is set.
       */
      @Override
      public boolean hasSignOfAgent() {
        // signOfLottery takes bit 31, so all 32 bits of bitField0_ are in use. This field's
        // presence bit therefore starts over at bit 0 of bitField1_.
        return ((bitField1_ & 0x00000001) != 0);
      }
      /**
       * <pre>
       * Признаки агента.
       * </pre>
       *
       * @return The signOfAgent.
       */
      @Override
      public String getSignOfAgent() {
        Object ref = signOfAgent_;
        // Same decoding rule as organizationName: the String is cached only when the bytes are
        // valid UTF-8.
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            signOfAgent_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
    }
  }
}
