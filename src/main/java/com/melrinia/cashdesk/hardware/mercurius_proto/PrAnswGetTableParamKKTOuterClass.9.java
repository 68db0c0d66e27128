package com.melrinia.cashdesk.hardware.mercurius_proto;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UnknownFieldSet;

/**
 * Holds the answer message for the table parameters request, its read interface and its builder.
 */
public final class PrAnswGetTableParamKKTOuterClass {
  /**
   * Each field comes as a has/get pair. The getter returns the field's default when the has method
   * is false, so only the has method tells an explicit default from an unset field.
   */
  public interface PrAnswGetTableParamKKTOrBuilder extends
      MessageOrBuilder {

    /**
     * The string fields also offer a Bytes getter that returns the UTF-8 encoding of the same
     * value.
     */
    boolean hasSignOfAgent();
    String getSignOfAgent();
    ByteString
        getSignOfAgentBytes();

    boolean hasBSOSing();
    boolean getBSOSing();

    boolean hasCalcOnlineSign();
    boolean getCalcOnlineSign();

    boolean hasPrinterAutomatic();
    boolean getPrinterAutomatic();

    boolean hasAutomaticMode();
    boolean getAutomaticMode();

    boolean hasAutomaticNumber();
    String getAutomaticNumber();
    ByteString
        getAutomaticNumberBytes();

    boolean hasOFDOrganizationName();
    String getOFDOrganizationName();
    ByteString
        getOFDOrganizationNameBytes();

    boolean hasOFDINN();
    String getOFDINN();
    ByteString
        getOFDINNBytes();

    boolean hasOFDURL();
    String getOFDURL();
    ByteString
        getOFDURLBytes();

    boolean hasOFDPort();
    int getOFDPort();

    boolean hasFNSWebSite();
    String getFNSWebSite();
    ByteString
        getFNSWebSiteBytes();

    boolean hasSenderEmail();
    String getSenderEmail();
    ByteString
        getSenderEmailBytes();

    boolean hasAddressSettle();
    String getAddressSettle();
    ByteString getAddressSettleBytes();

    boolean hasCpl();
    String getCpl();
    ByteString getCplBytes();

    boolean hasDataEncryption();
    boolean getDataEncryption();

    boolean hasDateTime();
    GeneralStructures.PrDateTime_T getDateTime();
    GeneralStructures.PrDateTime_TOrBuilder getDateTimeOrBuilder();

    boolean hasDocumentNumber();
    int getDocumentNumber();

    boolean hasErr();
    GeneralStructures.PrError_T getErr();
    GeneralStructures.PrError_TOrBuilder getErrOrBuilder();

    boolean hasFFDVersionFN();
    String getFFDVersionFN();
    ByteString getFFDVersionFNBytes();

    boolean hasFFDVersionKKT();
    String getFFDVersionKKT();
    ByteString getFFDVersionKKTBytes();

    boolean hasFFDVersionTotal();
    String getFFDVersionTotal();
    ByteString getFFDVersionTotalBytes();

    boolean hasFNSerialNumber();
    String getFNSerialNumber();
    ByteString getFNSerialNumberBytes();

    boolean hasFirmwareDate();
    GeneralStructures.PrDateTime_T getFirmwareDate();
    GeneralStructures.PrDateTime_TOrBuilder getFirmwareDateOrBuilder();

    boolean hasFirmwareVersion();
    String getFirmwareVersion();
    ByteString getFirmwareVersionBytes();

    boolean hasFiscal();
    boolean getFiscal();

    boolean hasKKTDate();
    GeneralStructures.PrDateTime_T getKKTDate();
    GeneralStructures.PrDateTime_TOrBuilder getKKTDateOrBuilder();

    boolean hasKKTNumber();
    String getKKTNumber();
    ByteString getKKTNumberBytes();

    boolean hasKKTReason();
    int getKKTReason();

    boolean hasKKTSerialNumber();
    String getKKTSerialNumber();
    ByteString getKKTSerialNumberBytes();

    boolean hasMaxCheckSum();
    long getMaxCheckSum();

    boolean hasMaxGoodsQty();
    long getMaxGoodsQty();

    boolean hasMaxGoodsSum();
    long getMaxGoodsSum();

    boolean hasModel();
    String getModel();
    ByteString getModelBytes();

    boolean hasOfflineMode();
    boolean getOfflineMode();

    boolean hasOrganizationINN();
    String getOrganizationINN();
    ByteString getOrganizationINNBytes();

    boolean hasOrganizationName();
    String getOrganizationName();
    ByteString getOrganizationNameBytes();

    boolean hasPlaceSettle();
    String getPlaceSettle();
    ByteString getPlaceSettleBytes();

    boolean hasReason();
    int getReason();

    boolean hasRequestID();
    int getRequestID();

    boolean hasSaleExcisableGoods();
    boolean getSaleExcisableGoods();

    boolean hasServiceSign();
    boolean getServiceSign();

    boolean hasSignOfGambling();
    boolean getSignOfGambling();

    boolean hasSignOfLottery();
    boolean getSignOfLottery();

    boolean hasTaxVariant();
    String getTaxVariant();
    ByteString getTaxVariantBytes();
  }

  /**
   * Message form of the answer. Its state is set through the Builder below.
   */
  public  static final class PrAnswGetTableParamKKT extends
      GeneratedMessageV3 implements
      PrAnswGetTableParamKKTOrBuilder {

  /**
   * Each of these holds either a String or a ByteString form of one value. They are volatile so a
   * form written after construction is seen whole by other threads.
   */
  private volatile Object signOfAgent_;
  private volatile Object automaticNumber_;
  private volatile Object oFDOrganizationName_;
  private volatile Object oFDINN_;
  private volatile Object oFDURL_;
  private volatile Object fNSWebSite_;
  private volatile Object senderEmail_;
  /**
   * Presence bits of the optional fields held in this part.
   */
  private int bitField1_;
  private int oFDPort_;
  private boolean automaticMode_;
  private boolean printerAutomatic_;
  private boolean calcOnlineSign_;
  private boolean bSOSing_;

    /**
     * Mutable builder. Every setter and clearer calls onChanged before returning, so a parent
     * builder holding this one is told of the change.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        PrAnswGetTableParamKKTOrBuilder {
      // Presence bits of the optional fields held in this part.
      private int bitField1_;

      /**
       * Starts as the empty String with its presence bit unset. A setter may later store a
       * ByteString in place of the String.
       */
      private Object signOfAgent_ = "";
      @Override
      public ByteString
          getSignOfAgentBytes() {
        // Encodes a String value once and caches the ByteString, so later calls return the same
        // instance.
        Object ref = signOfAgent_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          signOfAgent_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * Rejects null. Setting the empty string still sets the presence bit, so hasSignOfAgent then
       * reports true.
       */
      public Builder setSignOfAgent(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000001;
        signOfAgent_ = value;
        onChanged();
        return this;
      }
      /**
       * Drops the presence bit and restores the default instance's value, so both the has method
       * and the getter read as unset.
       */
      public Builder clearSignOfAgent() {
        bitField1_ = (bitField1_ & ~0x00000001);
        signOfAgent_ = getDefaultInstance().getSignOfAgent();
        onChanged();
        return this;
      }
      /**
       * Stores the bytes without checking them for valid UTF-8. The String getters decode them
       * later.
       */
      public Builder setSignOfAgentBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000001;
        signOfAgent_ = value;
        onChanged();
        return this;
      }

      /**
       * Bit 0x00000002. A bare boolean cannot tell false from unset, so only the presence bit can.
       */
      private boolean bSOSing_ ;
      @Override
      public boolean hasBSOSing() {
        return ((bitField1_ & 0x00000002) != 0);
      }
      @Override
      public boolean getBSOSing() {
        return bSOSing_;
      }
      /**
       * Setting false still marks the field present, unlike clearBSOSing.
       */
      public Builder setBSOSing(boolean value) {
        bitField1_ |= 0x00000002;
        bSOSing_ = value;
        onChanged();
        return this;
      }
      /**
       * Both the bit and the value are reset, so a later build sees neither.
       */
      public Builder clearBSOSing() {
        bitField1_ = (bitField1_ & ~0x00000002);
        bSOSing_ = false;
        onChanged();
        return this;
      }

      private boolean calcOnlineSign_ ;
      @Override
      public boolean hasCalcOnlineSign() {
        return ((bitField1_ & 0x00000004) != 0);
      }
      @Override
      public boolean getCalcOnlineSign() {
        return calcOnlineSign_;
      }
      public Builder setCalcOnlineSign(boolean value) {
        bitField1_ |= 0x00000004;
        calcOnlineSign_ = value;
        onChanged();
        return this;
      }
      public Builder clearCalcOnlineSign() {
        bitField1_ = (bitField1_ & ~0x00000004);
        calcOnlineSign_ = false;
        onChanged();
        return this;
      }

      private boolean printerAutomatic_ ;
      @Override
      public boolean hasPrinterAutomatic() {
        return ((bitField1_ & 0x00000008) != 0);
      }
      @Override
      public boolean getPrinterAutomatic() {
        return printerAutomatic_;
      }
      public Builder setPrinterAutomatic(boolean value) {
        bitField1_ |= 0x00000008;
        printerAutomatic_ = value;
        onChanged();
        return this;
      }
      public Builder clearPrinterAutomatic() {
        bitField1_ = (bitField1_ & ~0x00000008);
        printerAutomatic_ = false;
        onChanged();
        return this;
      }

      private boolean automaticMode_ ;
      @Override
      public boolean hasAutomaticMode() {
        return ((bitField1_ & 0x00000010) != 0);
      }
      @Override
      public boolean getAutomaticMode() {
        return automaticMode_;
      }
      public Builder setAutomaticMode(boolean value) {
        bitField1_ |= 0x00000010;
        automaticMode_ = value;
        onChanged();
        return this;
      }
      public Builder clearAutomaticMode() {
        bitField1_ = (bitField1_ & ~0x00000010);
        automaticMode_ = false;
        onChanged();
        return this;
      }

      /**
       * Bit 0x00000020. The string fields after it take 0x40, 0x80, 0x100, 0x400 and 0x800 in the
       * same way.
       */
      private Object automaticNumber_ = "";
      @Override
      public boolean hasAutomaticNumber() {
        return ((bitField1_ & 0x00000020) != 0);
      }
      /**
       * Decodes stored bytes to a String on demand.
       */
      @Override
      public String getAutomaticNumber() {
        Object ref = automaticNumber_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          // Caches the String only when the bytes are valid UTF-8. Otherwise the original bytes
          // stay stored, and only the returned String holds replacement characters for the bad
          // sequences.
          if (bs.isValidUtf8()) {
            automaticNumber_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString
          getAutomaticNumberBytes() {
        // The reverse of the getter above: the String is encoded and the ByteString replaces it in
        // the field.
        Object ref = automaticNumber_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          automaticNumber_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setAutomaticNumber(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000020;
        automaticNumber_ = value;
        onChanged();
        return this;
      }
      /**
       * The default instance's value is used, not a literal, so clearing yields exactly what an
       * untouched builder returns.
       */
      public Builder clearAutomaticNumber() {
        bitField1_ = (bitField1_ & ~0x00000020);
        automaticNumber_ = getDefaultInstance().getAutomaticNumber();
        onChanged();
        return this;
      }
      /**
       * Same presence bit as setAutomaticNumber. The last setter called decides the stored form.
       */
      public Builder setAutomaticNumberBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000020;
        automaticNumber_ = value;
        onChanged();
        return this;
      }

      private Object oFDOrganizationName_ = "";
      @Override
      public boolean hasOFDOrganizationName() {
        return ((bitField1_ & 0x00000040) != 0);
      }
      @Override
      public String getOFDOrganizationName() {
        Object ref = oFDOrganizationName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            oFDOrganizationName_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString
          getOFDOrganizationNameBytes() {
        Object ref = oFDOrganizationName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          oFDOrganizationName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setOFDOrganizationName(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000040;
        oFDOrganizationName_ = value;
        onChanged();
        return this;
      }
      public Builder clearOFDOrganizationName() {
        bitField1_ = (bitField1_ & ~0x00000040);
        oFDOrganizationName_ = getDefaultInstance().getOFDOrganizationName();
        onChanged();
        return this;
      }
      public Builder setOFDOrganizationNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000040;
        oFDOrganizationName_ = value;
        onChanged();
        return this;
      }

      private Object oFDINN_ = "";
      @Override
      public boolean hasOFDINN() {
        return ((bitField1_ & 0x00000080) != 0);
      }
      @Override
      public String getOFDINN() {
        Object ref = oFDINN_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            oFDINN_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString
          getOFDINNBytes() {
        Object ref = oFDINN_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          oFDINN_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setOFDINN(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000080;
        oFDINN_ = value;
        onChanged();
        return this;
      }
      public Builder clearOFDINN() {
        bitField1_ = (bitField1_ & ~0x00000080);
        oFDINN_ = getDefaultInstance().getOFDINN();
        onChanged();
        return this;
      }
      public Builder setOFDINNBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000080;
        oFDINN_ = value;
        onChanged();
        return this;
      }

      private Object oFDURL_ = "";
      @Override
      public boolean hasOFDURL() {
        return ((bitField1_ & 0x00000100) != 0);
      }
      @Override
      public String getOFDURL() {
        Object ref = oFDURL_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            oFDURL_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString
          getOFDURLBytes() {
        Object ref = oFDURL_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          oFDURL_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setOFDURL(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000100;
        oFDURL_ = value;
        onChanged();
        return this;
      }
      public Builder clearOFDURL() {
        bitField1_ = (bitField1_ & ~0x00000100);
        oFDURL_ = getDefaultInstance().getOFDURL();
        onChanged();
        return this;
      }
      public Builder setOFDURLBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000100;
        oFDURL_ = value;
        onChanged();
        return this;
      }

      /**
       * Bit 0x00000200. Port 0 set explicitly reports hasOFDPort true, while after clearOFDPort it
       * reports false, with the same getter result.
       */
      private int oFDPort_ ;
      @Override
      public boolean hasOFDPort() {
        return ((bitField1_ & 0x00000200) != 0);
      }
      @Override
      public int getOFDPort() {
        return oFDPort_;
      }
      public Builder setOFDPort(int value) {
        bitField1_ |= 0x00000200;
        oFDPort_ = value;
        onChanged();
        return this;
      }
      /**
       * Resets to 0, the int default, and drops the presence bit.
       */
      public Builder clearOFDPort() {
        bitField1_ = (bitField1_ & ~0x00000200);
        oFDPort_ = 0;
        onChanged();
        return this;
      }

      private Object fNSWebSite_ = "";
      @Override
      public boolean hasFNSWebSite() {
        return ((bitField1_ & 0x00000400) != 0);
      }
      @Override
      public String getFNSWebSite() {
        Object ref = fNSWebSite_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            fNSWebSite_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString
          getFNSWebSiteBytes() {
        Object ref = fNSWebSite_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          fNSWebSite_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setFNSWebSite(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000400;
        fNSWebSite_ = value;
        onChanged();
        return this;
      }
      public Builder clearFNSWebSite() {
        bitField1_ = (bitField1_ & ~0x00000400);
        fNSWebSite_ = getDefaultInstance().getFNSWebSite();
        onChanged();
        return this;
      }
      public Builder setFNSWebSiteBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000400;
        fNSWebSite_ = value;
        onChanged();
        return this;
      }

      private Object senderEmail_ = "";
      @Override
      public boolean hasSenderEmail() {
        return ((bitField1_ & 0x00000800) != 0);
      }
      @Override
      public String getSenderEmail() {
        Object ref = senderEmail_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            senderEmail_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      @Override
      public ByteString
          getSenderEmailBytes() {
        Object ref = senderEmail_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          senderEmail_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setSenderEmail(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000800;
        senderEmail_ = value;
        onChanged();
        return this;
      }
      public Builder clearSenderEmail() {
        bitField1_ = (bitField1_ & ~0x00000800);
        senderEmail_ = getDefaultInstance().getSenderEmail();
        onChanged();
        return this;
      }
      public Builder setSenderEmailBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField1_ |= 0x00000800;
        senderEmail_ = value;
        onChanged();
        return this;
      }
      /**
       * Overridden only to narrow the return type to this Builder, so calls can be chained. The
       * handling itself is the superclass's.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      /**
       * Merges into the unknown fields already held rather than replacing them. As above, the
       * override narrows the return type to Builder.
       */
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

      // Rethrows any throwable without declaring it as checked.
      private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so a checked throwable leaves unchanged. Because
        // the return type is RuntimeException, a caller can write throw rethrow$(e) and satisfy
        // flow analysis, though the method never returns normally.
        throw (T) thrown;
      }
    }
  }

}
