package com.melrinia.cashdesk.hardware.mercurius_proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PrAnswGetTableParamKKTOuterClass {

  public static final class PrAnswGetTableParamKKT extends
      GeneratedMessageV3 implements
      PrAnswGetTableParamKKTOrBuilder {
    /**
     * A single shared empty message. newBuilder, toBuilder and getDefaultInstance all rely on this
     * one instance.
     */
    private static final PrAnswGetTableParamKKT DEFAULT_INSTANCE = new PrAnswGetTableParamKKT();
    /**
     * Still public for older callers; parser() and getParserForType() return the same object.
     */
    @Deprecated
    public static final Parser<PrAnswGetTableParamKKT> PARSER = new AbstractParser<PrAnswGetTableParamKKT>() {
      @Override
      public PrAnswGetTableParamKKT parsePartialFrom(CodedInputStream stream, ExtensionRegistryLite lite)
          throws InvalidProtocolBufferException {
        // Parsing is partial here. The parser's parseFrom methods check that the result is
        // initialized after this returns.
        return new PrAnswGetTableParamKKT(stream, lite);
      }
    };

    @Override
    public boolean equals(Object o) {
      // An identity match skips the field-by-field walk.
      if (o == this) {
        return true;
      }
      // Objects of another class go to the base-class comparison instead of returning false
      // outright.
      if (!(o instanceof PrAnswGetTableParamKKT)) {
        return super.equals(o);
      }
      PrAnswGetTableParamKKT kkt = (PrAnswGetTableParamKKT) o;
      // Presence is compared before value, so a field explicitly set to its default value is not
      // equal to the same field left unset.
      if (hasRequestID() != kkt.hasRequestID()) {
        return false;
      }
      if (hasRequestID() && getRequestID() != kkt.getRequestID()) {
        return false;
      }
      if (hasErr() != kkt.hasErr()) {
        return false;
      }
      if (hasErr() && !getErr().equals(kkt.getErr())) {
        return false;
      }
      if (hasKKTSerialNumber() != kkt.hasKKTSerialNumber()) {
        return false;
      }
      if (hasKKTSerialNumber() && !getKKTSerialNumber().equals(kkt.getKKTSerialNumber())) {
        return false;
      }
      if (hasModel() != kkt.hasModel()) {
        return false;
      }
      if (hasModel() && !getModel().equals(kkt.getModel())) {
        return false;
      }
      if (hasFirmwareVersion() != kkt.hasFirmwareVersion()) {
        return false;
      }
      if (hasFirmwareVersion() && !getFirmwareVersion().equals(kkt.getFirmwareVersion())) {
        return false;
      }
      if (hasFirmwareDate() != kkt.hasFirmwareDate()) {
        return false;
      }
      if (hasFirmwareDate() && !getFirmwareDate().equals(kkt.getFirmwareDate())) {
        return false;
      }
      if (hasKKTDate() != kkt.hasKKTDate()) {
        return false;
      }
      if (hasKKTDate() && !getKKTDate().equals(kkt.getKKTDate())) {
        return false;
      }
      if (hasFNSerialNumber() != kkt.hasFNSerialNumber()) {
        return false;
      }
      if (hasFNSerialNumber() && !getFNSerialNumber().equals(kkt.getFNSerialNumber())) {
        return false;
      }
      if (hasCpl() != kkt.hasCpl()) {
        return false;
      }
      if (hasCpl() && !getCpl().equals(kkt.getCpl())) {
        return false;
      }
      if (hasMaxGoodsSum() != kkt.hasMaxGoodsSum()) {
        return false;
      }
      // Numeric and boolean fields compare with != on primitives. Strings and nested messages use
      // equals.
      if (hasMaxGoodsSum() && getMaxGoodsSum() != kkt.getMaxGoodsSum()) {
        return false;
      }
      if (hasMaxCheckSum() != kkt.hasMaxCheckSum()) {
        return false;
      }
      if (hasMaxCheckSum() && getMaxCheckSum() != kkt.getMaxCheckSum()) {
        return false;
      }
      if (hasMaxGoodsQty() != kkt.hasMaxGoodsQty()) {
        return false;
      }
      if (hasMaxGoodsQty() && getMaxGoodsQty() != kkt.getMaxGoodsQty()) {
        return false;
      }
      if (hasFiscal() != kkt.hasFiscal()) {
        return false;
      }
      if (hasFiscal() && getFiscal() != kkt.getFiscal()) {
        return false;
      }
      if (hasKKTNumber() != kkt.hasKKTNumber()) {
        return false;
      }
      if (hasKKTNumber() && !getKKTNumber().equals(kkt.getKKTNumber())) {
        return false;
      }
      if (hasFFDVersionFN() != kkt.hasFFDVersionFN()) {
        return false;
      }
      if (hasFFDVersionFN() && !getFFDVersionFN().equals(kkt.getFFDVersionFN())) {
        return false;
      }
      if (hasFFDVersionKKT() != kkt.hasFFDVersionKKT()) {
        return false;
      }
      if (hasFFDVersionKKT() && !getFFDVersionKKT().equals(kkt.getFFDVersionKKT())) {
        return false;
      }
      if (hasFFDVersionTotal() != kkt.hasFFDVersionTotal()) {
        return false;
      }
      if (hasFFDVersionTotal() && !getFFDVersionTotal().equals(kkt.getFFDVersionTotal())) {
        return false;
      }
      if (hasDocumentNumber() != kkt.hasDocumentNumber()) {
        return false;
      }
      if (hasDocumentNumber() && getDocumentNumber() != kkt.getDocumentNumber()) {
        return false;
      }
      if (hasReason() != kkt.hasReason()) {
        return false;
      }
      if (hasReason() && getReason() != kkt.getReason()) {
        return false;
      }
      if (hasKKTReason() != kkt.hasKKTReason()) {
        return false;
      }
      if (hasKKTReason() && getKKTReason() != kkt.getKKTReason()) {
        return false;
      }
      if (hasDateTime() != kkt.hasDateTime()) {
        return false;
      }
      if (hasDateTime() && !getDateTime().equals(kkt.getDateTime())) {
        return false;
      }
      if (hasOrganizationName() != kkt.hasOrganizationName()) {
        return false;
      }
      if (hasOrganizationName() && !getOrganizationName().equals(kkt.getOrganizationName())) {
        return false;
      }
      if (hasOrganizationINN() != kkt.hasOrganizationINN()) {
        return false;
      }
      if (hasOrganizationINN() && !getOrganizationINN().equals(kkt.getOrganizationINN())) {
        return false;
      }
      if (hasAddressSettle() != kkt.hasAddressSettle()) {
        return false;
      }
      if (hasAddressSettle() && !getAddressSettle().equals(kkt.getAddressSettle())) {
        return false;
      }
      if (hasPlaceSettle() != kkt.hasPlaceSettle()) {
        return false;
      }
      if (hasPlaceSettle() && !getPlaceSettle().equals(kkt.getPlaceSettle())) {
        return false;
      }
      if (hasTaxVariant() != kkt.hasTaxVariant()) {
        return false;
      }
      if (hasTaxVariant() && !getTaxVariant().equals(kkt.getTaxVariant())) {
        return false;
      }
      if (hasOfflineMode() != kkt.hasOfflineMode()) {
        return false;
      }
      if (hasOfflineMode() && getOfflineMode() != kkt.getOfflineMode()) {
        return false;
      }
      if (hasDataEncryption() != kkt.hasDataEncryption()) {
        return false;
      }
      if (hasDataEncryption() && getDataEncryption() != kkt.getDataEncryption()) {
        return false;
      }
      if (hasServiceSign() != kkt.hasServiceSign()) {
        return false;
      }
      if (hasServiceSign() && getServiceSign() != kkt.getServiceSign()) {
        return false;
      }
      if (hasSaleExcisableGoods() != kkt.hasSaleExcisableGoods()) {
        return false;
      }
      if (hasSaleExcisableGoods() && getSaleExcisableGoods() != kkt.getSaleExcisableGoods()) {
        return false;
      }
      if (hasSignOfGambling() != kkt.hasSignOfGambling()) {
        return false;
      }
      if (hasSignOfGambling() && getSignOfGambling() != kkt.getSignOfGambling()) {
        return false;
      }
      if (hasSignOfLottery() != kkt.hasSignOfLottery()) {
        return false;
      }
      if (hasSignOfLottery() && getSignOfLottery() != kkt.getSignOfLottery()) {
        return false;
      }
      if (hasSignOfAgent() != kkt.hasSignOfAgent()) {
        return false;
      }
      if (hasSignOfAgent() && !getSignOfAgent().equals(kkt.getSignOfAgent())) {
        return false;
      }
      if (hasBSOSing() != kkt.hasBSOSing()) {
        return false;
      }
      if (hasBSOSing() && getBSOSing() != kkt.getBSOSing()) {
        return false;
      }
      if (hasCalcOnlineSign() != kkt.hasCalcOnlineSign()) {
        return false;
      }
      if (hasCalcOnlineSign() && getCalcOnlineSign() != kkt.getCalcOnlineSign()) {
        return false;
      }
      if (hasPrinterAutomatic() != kkt.hasPrinterAutomatic()) {
        return false;
      }
      if (hasPrinterAutomatic() && getPrinterAutomatic() != kkt.getPrinterAutomatic()) {
        return false;
      }
      if (hasAutomaticMode() != kkt.hasAutomaticMode()) {
        return false;
      }
      if (hasAutomaticMode() && getAutomaticMode() != kkt.getAutomaticMode()) {
        return false;
      }
      if (hasAutomaticNumber() != kkt.hasAutomaticNumber()) {
        return false;
      }
      if (hasAutomaticNumber() && !getAutomaticNumber().equals(kkt.getAutomaticNumber())) {
        return false;
      }
      if (hasOFDOrganizationName() != kkt.hasOFDOrganizationName()) {
        return false;
      }
      if (hasOFDOrganizationName() && !getOFDOrganizationName().equals(kkt.getOFDOrganizationName())) {
        return false;
      }
      if (hasOFDINN() != kkt.hasOFDINN()) {
        return false;
      }
      if (hasOFDINN() && !getOFDINN().equals(kkt.getOFDINN())) {
        return false;
      }
      if (hasOFDURL() != kkt.hasOFDURL()) {
        return false;
      }
      if (hasOFDURL() && !getOFDURL().equals(kkt.getOFDURL())) {
        return false;
      }
      if (hasOFDPort() != kkt.hasOFDPort()) {
        return false;
      }
      if (hasOFDPort() && getOFDPort() != kkt.getOFDPort()) {
        return false;
      }
      if (hasFNSWebSite() != kkt.hasFNSWebSite()) {
        return false;
      }
      if (hasFNSWebSite() && !getFNSWebSite().equals(kkt.getFNSWebSite())) {
        return false;
      }
      if (hasSenderEmail() != kkt.hasSenderEmail()) {
        return false;
      }
      if (hasSenderEmail() && !getSenderEmail().equals(kkt.getSenderEmail())) {
        return false;
      }
      // Two messages with identical known fields still differ if they carried different
      // unrecognized fields from the wire.
      if (!unknownFields.equals(kkt.unknownFields)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Returns the cached hash once one has been computed. Zero means "not yet computed", so a
      // message whose hash really is zero is rehashed on every call. It still yields the same
      // value, because the message does not change after it is built.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // The seed mixes in the descriptor hash, so messages of different types with the same field
      // values are unlikely to collide.
      int i = 779 + getDescriptor().hashCode();
      if (hasRequestID()) {
        // Each present field adds its number and then its value, e.g. with requestID = 5: i = (i *
        // 37 + 1) * 53 + 5. Int overflow simply wraps. Absent fields add nothing, which matches
        // equals treating unset fields as equal only to unset ones.
        i = (i * 37 + 1) * 53 + getRequestID();
      }
      if (hasErr()) {
        i = (i * 37 + 2) * 53 + getErr().hashCode();
      }
      if (hasKKTSerialNumber()) {
        i = (i * 37 + 3) * 53 + getKKTSerialNumber().hashCode();
      }
      if (hasModel()) {
        i = (i * 37 + 4) * 53 + getModel().hashCode();
      }
      if (hasFirmwareVersion()) {
        i = (i * 37 + 5) * 53 + getFirmwareVersion().hashCode();
      }
      if (hasFirmwareDate()) {
        i = (i * 37 + 6) * 53 + getFirmwareDate().hashCode();
      }
      if (hasKKTDate()) {
        i = (i * 37 + 7) * 53 + getKKTDate().hashCode();
      }
      if (hasFNSerialNumber()) {
        i = (i * 37 + 8) * 53 + getFNSerialNumber().hashCode();
      }
      if (hasCpl()) {
        i = (i * 37 + 9) * 53 + getCpl().hashCode();
      }
      if (hasMaxGoodsSum()) {
        // Long fields are folded to an int through Internal.hashLong rather than cast, so the high
        // 32 bits still affect the result.
        i = (i * 37 + 10) * 53 + Internal.hashLong(getMaxGoodsSum());
      }
      if (hasMaxCheckSum()) {
        i = (i * 37 + 11) * 53 + Internal.hashLong(getMaxCheckSum());
      }
      if (hasMaxGoodsQty()) {
        i = (i * 37 + 12) * 53 + Internal.hashLong(getMaxGoodsQty());
      }
      if (hasFiscal()) {
        // Booleans go through Internal.hashBoolean, which gives the same fixed values as
        // Boolean.hashCode, not 0 or 1.
        i = (i * 37 + 13) * 53 + Internal.hashBoolean(getFiscal());
      }
      if (hasKKTNumber()) {
        i = (i * 37 + 14) * 53 + getKKTNumber().hashCode();
      }
      if (hasFFDVersionFN()) {
        i = (i * 37 + 15) * 53 + getFFDVersionFN().hashCode();
      }
      if (hasFFDVersionKKT()) {
        i = (i * 37 + 16) * 53 + getFFDVersionKKT().hashCode();
      }
      if (hasFFDVersionTotal()) {
        i = (i * 37 + 17) * 53 + getFFDVersionTotal().hashCode();
      }
      if (hasDocumentNumber()) {
        i = (i * 37 + 18) * 53 + getDocumentNumber();
      }
      if (hasReason()) {
        i = (i * 37 + 19) * 53 + getReason();
      }
      if (hasKKTReason()) {
        i = (i * 37 + 20) * 53 + getKKTReason();
      }
      if (hasDateTime()) {
        i = (i * 37 + 21) * 53 + getDateTime().hashCode();
      }
      if (hasOrganizationName()) {
        i = (i * 37 + 22) * 53 + getOrganizationName().hashCode();
      }
      if (hasOrganizationINN()) {
        i = (i * 37 + 23) * 53 + getOrganizationINN().hashCode();
      }
      if (hasAddressSettle()) {
        i = (i * 37 + 24) * 53 + getAddressSettle().hashCode();
      }
      if (hasPlaceSettle()) {
        i = (i * 37 + 25) * 53 + getPlaceSettle().hashCode();
      }
      if (hasTaxVariant()) {
        i = (i * 37 + 26) * 53 + getTaxVariant().hashCode();
      }
      if (hasOfflineMode()) {
        i = (i * 37 + 27) * 53 + Internal.hashBoolean(getOfflineMode());
      }
      if (hasDataEncryption()) {
        i = (i * 37 + 28) * 53 + Internal.hashBoolean(getDataEncryption());
      }
      if (hasServiceSign()) {
        i = (i * 37 + 29) * 53 + Internal.hashBoolean(getServiceSign());
      }
      if (hasSaleExcisableGoods()) {
        i = (i * 37 + 30) * 53 + Internal.hashBoolean(getSaleExcisableGoods());
      }
      if (hasSignOfGambling()) {
        i = (i * 37 + 31) * 53 + Internal.hashBoolean(getSignOfGambling());
      }
      if (hasSignOfLottery()) {
        i = (i * 37 + 32) * 53 + Internal.hashBoolean(getSignOfLottery());
      }
      if (hasSignOfAgent()) {
        i = (i * 37 + 33) * 53 + getSignOfAgent().hashCode();
      }
      if (hasBSOSing()) {
        i = (i * 37 + 34) * 53 + Internal.hashBoolean(getBSOSing());
      }
      if (hasCalcOnlineSign()) {
        i = (i * 37 + 35) * 53 + Internal.hashBoolean(getCalcOnlineSign());
      }
      if (hasPrinterAutomatic()) {
        i = (i * 37 + 36) * 53 + Internal.hashBoolean(getPrinterAutomatic());
      }
      if (hasAutomaticMode()) {
        i = (i * 37 + 37) * 53 + Internal.hashBoolean(getAutomaticMode());
      }
      if (hasAutomaticNumber()) {
        i = (i * 37 + 38) * 53 + getAutomaticNumber().hashCode();
      }
      if (hasOFDOrganizationName()) {
        i = (i * 37 + 39) * 53 + getOFDOrganizationName().hashCode();
      }
      if (hasOFDINN()) {
        i = (i * 37 + 40) * 53 + getOFDINN().hashCode();
      }
      if (hasOFDURL()) {
        i = (i * 37 + 41) * 53 + getOFDURL().hashCode();
      }
      if (hasOFDPort()) {
        i = (i * 37 + 42) * 53 + getOFDPort();
      }
      if (hasFNSWebSite()) {
        i = (i * 37 + 43) * 53 + getFNSWebSite().hashCode();
      }
      // The last optional field is folded in inline, then the whole result is scaled by 29 and the
      // unknown-field hash is added. This keeps hashCode consistent with the unknownFields check
      // in equals.
      return memoizedHashCode = (hasSenderEmail() ? (i * 37 + 44) * 53 + getSenderEmail().hashCode() : i) * 29
          + unknownFields.hashCode();
    }

    public static PrAnswGetTableParamKKT parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(buffer);
    }

    public static PrAnswGetTableParamKKT parseFrom(ByteBuffer buffer, ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(buffer, lite);
    }

    public static PrAnswGetTableParamKKT parseFrom(ByteString string) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(string);
    }

    public static PrAnswGetTableParamKKT parseFrom(ByteString string, ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(string, lite);
    }

    public static PrAnswGetTableParamKKT parseFrom(byte[] bs) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(bs);
    }

    public static PrAnswGetTableParamKKT parseFrom(byte[] bs, ExtensionRegistryLite lite)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(bs, lite);
    }

    public static PrAnswGetTableParamKKT parseFrom(InputStream stream) throws IOException {
      // Stream variants go through parseWithIOException, so a failure to read the stream surfaces
      // as an IOException rather than only as a protocol error.
      return GeneratedMessageV3.parseWithIOException(PARSER, stream);
    }

    public static PrAnswGetTableParamKKT parseFrom(InputStream stream, ExtensionRegistryLite lite)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, stream, lite);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes. It returns null if the stream
     * is already at its end, so callers reading a sequence of messages must check for null.
     */
    public static PrAnswGetTableParamKKT parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, stream);
    }

    public static PrAnswGetTableParamKKT parseDelimitedFrom(InputStream stream, ExtensionRegistryLite lite)
        throws IOException {
      return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, stream, lite);
    }

    public static PrAnswGetTableParamKKT parseFrom(CodedInputStream stream) throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, stream);
    }

    public static PrAnswGetTableParamKKT parseFrom(CodedInputStream stream, ExtensionRegistryLite lite)
        throws IOException {
      return GeneratedMessageV3.parseWithIOException(PARSER, stream, lite);
    }

    @Override
    public PrAnswGetTableParamKKT.Builder newBuilderForType() {
      return newBuilder();
    }

    public static PrAnswGetTableParamKKT.Builder newBuilder() {
      // A fresh builder starts from the empty default, with no fields set.
      return DEFAULT_INSTANCE.toBuilder();
    }

    public static PrAnswGetTableParamKKT.Builder newBuilder(PrAnswGetTableParamKKT kkt) {
      // Copies every field set on the given message into a new empty builder. Fields that are
      // unset in the argument stay unset.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(kkt);
    }

    @Override
    public PrAnswGetTableParamKKT.Builder toBuilder() {
      // The default instance has no fields set, so merging it would be wasted work and a plain new
      // builder is equivalent.
      return this == DEFAULT_INSTANCE ? new PrAnswGetTableParamKKT.Builder()
          : new PrAnswGetTableParamKKT.Builder().mergeFrom(this);
    }

    @Override
    protected PrAnswGetTableParamKKT.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
      // A builder created with a parent notifies that parent when it changes. This is used when
      // this message is edited as a nested field of another builder.
      return new PrAnswGetTableParamKKT.Builder(parent);
    }

    public static PrAnswGetTableParamKKT getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<PrAnswGetTableParamKKT> parser() {
      return PARSER;
    }

    @Override
    public Parser<PrAnswGetTableParamKKT> getParserForType() {
      return PARSER;
    }

    @Override
    public PrAnswGetTableParamKKT getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    // Throws the given throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The declared RuntimeException return type lets callers write "throw rethrow(e)", so the
      // compiler sees the path end. The cast to T is unchecked and never fails at runtime.
      throw (T) thrown;
    }

    public static final class Builder extends
        GeneratedMessageV3.Builder<PrAnswGetTableParamKKT.Builder> implements
        PrAnswGetTableParamKKTOrBuilder {
      private boolean automaticMode_;
      private boolean bSOSing_;
      /**
       * Presence bits for the optional fields, one bit per field. Field numbers run up to 44, more
       * than one 32-bit int holds, so the later fields use bitField1_.
       */
      private int bitField0_;
      private int bitField1_;
      private boolean calcOnlineSign_;
      private boolean dataEncryption_;
      private SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> dateTimeBuilder_;
      /**
       * This plain value and dateTimeBuilder_ above both hold the date-time field.
       */
      private GeneralStructures.PrDateTime_T dateTime_;
      private int documentNumber_;
    }
  }
}
