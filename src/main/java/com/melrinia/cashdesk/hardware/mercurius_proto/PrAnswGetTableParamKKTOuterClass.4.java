package com.melrinia.cashdesk.hardware.mercurius_proto;

/**
 * Outer holder class for the PrAnswGetTableParamKKT message; the message keeps per-field presence
 * bits, so a field set to 0, false or "" is still sent.
 */
public final class PrAnswGetTableParamKKTOuterClass {

  /**
   * Protobuf type {@code PrAnswGetTableParamKKT}
   */
  public static final class PrAnswGetTableParamKKT extends
      com.google.protobuf.GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:PrAnswGetTableParamKKT)
      PrAnswGetTableParamKKTOrBuilder {
    /**
     * Each string field holds either a String or a ByteString; writeString and computeStringSize
     * accept both. The field is volatile so a form converted on one thread is seen whole by
     * others.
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
     * Presence bits for fields 33 to 44; field n uses bit (n - 33), so field 44 is 0x00000800.
     */
    private int bitField1_;
    private int oFDPort_;
    private boolean automaticMode_;
    private boolean printerAutomatic_;
    private boolean calcOnlineSign_;
    private boolean bSOSing_;
    /**
     * Presence bits for fields 1 to 32; field n uses bit (n - 1), so field 1 is 0x00000001 and
     * field 32 is 0x80000000, the sign bit.
     */
    private int bitField0_;
    private boolean signOfLottery_;
    private boolean signOfGambling_;
    private boolean saleExcisableGoods_;
    private boolean serviceSign_;
    private boolean dataEncryption_;
    private boolean offlineMode_;
    private int kKTReason_;
    private int reason_;
    private int documentNumber_;
    private boolean fiscal_;
    private long maxGoodsQty_;
    private long maxCheckSum_;
    private long maxGoodsSum_;
    private int requestID_;

    /**
     * Writes only fields whose presence bit is set, in ascending field number, then the unknown
     * fields. getSerializedSize must test the same bits and fields in step, or a length-prefixed
     * copy of this message will not match the bytes written.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        // uint32 held in a Java int: a value above 2^31 - 1 arrives as a negative int and is
        // written back unchanged as 5 varint bytes.
        output.writeUInt32(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // Nested messages are read through their getters and written length-prefixed.
        output.writeMessage(2, getErr());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 3, kKTSerialNumber_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 4, model_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 5, firmwareVersion_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        output.writeMessage(6, getFirmwareDate());
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        output.writeMessage(7, getKKTDate());
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 8, fNSerialNumber_);
      }
      if (((bitField0_ & 0x00000100) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 9, cpl_);
      }
      if (((bitField0_ & 0x00000200) != 0)) {
        // uint64 held in a long; a value above Long.MAX_VALUE is kept as a negative long and
        // written back as 10 varint bytes.
        output.writeUInt64(10, maxGoodsSum_);
      }
      if (((bitField0_ & 0x00000400) != 0)) {
        output.writeUInt64(11, maxCheckSum_);
      }
      if (((bitField0_ & 0x00000800) != 0)) {
        output.writeUInt64(12, maxGoodsQty_);
      }
      if (((bitField0_ & 0x00001000) != 0)) {
        output.writeBool(13, fiscal_);
      }
      if (((bitField0_ & 0x00002000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 14, kKTNumber_);
      }
      if (((bitField0_ & 0x00004000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 15, fFDVersionFN_);
      }
      if (((bitField0_ & 0x00008000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 16, fFDVersionKKT_);
      }
      if (((bitField0_ & 0x00010000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 17, fFDVersionTotal_);
      }
      if (((bitField0_ & 0x00020000) != 0)) {
        output.writeUInt32(18, documentNumber_);
      }
      if (((bitField0_ & 0x00040000) != 0)) {
        output.writeUInt32(19, reason_);
      }
      if (((bitField0_ & 0x00080000) != 0)) {
        output.writeUInt32(20, kKTReason_);
      }
      if (((bitField0_ & 0x00100000) != 0)) {
        output.writeMessage(21, getDateTime());
      }
      if (((bitField0_ & 0x00200000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 22, organizationName_);
      }
      if (((bitField0_ & 0x00400000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 23, organizationINN_);
      }
      if (((bitField0_ & 0x00800000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 24, addressSettle_);
      }
      if (((bitField0_ & 0x01000000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 25, placeSettle_);
      }
      if (((bitField0_ & 0x02000000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 26, taxVariant_);
      }
      if (((bitField0_ & 0x04000000) != 0)) {
        output.writeBool(27, offlineMode_);
      }
      if (((bitField0_ & 0x08000000) != 0)) {
        output.writeBool(28, dataEncryption_);
      }
      if (((bitField0_ & 0x10000000) != 0)) {
        output.writeBool(29, serviceSign_);
      }
      if (((bitField0_ & 0x20000000) != 0)) {
        output.writeBool(30, saleExcisableGoods_);
      }
      if (((bitField0_ & 0x40000000) != 0)) {
        output.writeBool(31, signOfGambling_);
      }
      // Tested with != 0 rather than > 0, because this bit makes bitField0_ negative whenever
      // signOfLottery is present.
      if (((bitField0_ & 0x80000000) != 0)) {
        output.writeBool(32, signOfLottery_);
      }
      // Past 32 fields the presence bits move to bitField1_, starting again at bit 0 for field 33.
      if (((bitField1_ & 0x00000001) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 33, signOfAgent_);
      }
      if (((bitField1_ & 0x00000002) != 0)) {
        output.writeBool(34, bSOSing_);
      }
      if (((bitField1_ & 0x00000004) != 0)) {
        output.writeBool(35, calcOnlineSign_);
      }
      if (((bitField1_ & 0x00000008) != 0)) {
        output.writeBool(36, printerAutomatic_);
      }
      if (((bitField1_ & 0x00000010) != 0)) {
        output.writeBool(37, automaticMode_);
      }
      if (((bitField1_ & 0x00000020) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 38, automaticNumber_);
      }
      if (((bitField1_ & 0x00000040) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 39, oFDOrganizationName_);
      }
      if (((bitField1_ & 0x00000080) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 40, oFDINN_);
      }
      if (((bitField1_ & 0x00000100) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 41, oFDURL_);
      }
      if (((bitField1_ & 0x00000200) != 0)) {
        output.writeUInt32(42, oFDPort_);
      }
      if (((bitField1_ & 0x00000400) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 43, fNSWebSite_);
      }
      if (((bitField1_ & 0x00000800) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 44, senderEmail_);
      }
      // Fields read from the wire that this schema does not know are written last, so a message
      // passed through here keeps them.
      unknownFields.writeTo(output);
    }

    /**
     * Returns the exact byte count writeTo will produce.
     */
    @java.lang.Override
    public int getSerializedSize() {
      // -1 means not yet computed. The cached value stays valid because the message's fields do
      // not change after it is built.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        // The tag for fields 1 to 15 takes 1 byte and for 16 to 44 takes 2. For example, requestID
        // = 300 costs 1 tag byte plus 2 varint bytes, 3 in all, and bool field 27 costs 3 bytes
        // against 2 for bool field 13.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getErr());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(3, kKTSerialNumber_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(4, model_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(5, firmwareVersion_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, getFirmwareDate());
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(7, getKKTDate());
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(8, fNSerialNumber_);
      }
      if (((bitField0_ & 0x00000100) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(9, cpl_);
      }
      if (((bitField0_ & 0x00000200) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(10, maxGoodsSum_);
      }
      if (((bitField0_ & 0x00000400) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(11, maxCheckSum_);
      }
      if (((bitField0_ & 0x00000800) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(12, maxGoodsQty_);
      }
      if (((bitField0_ & 0x00001000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(13, fiscal_);
      }
      if (((bitField0_ & 0x00002000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(14, kKTNumber_);
      }
      if (((bitField0_ & 0x00004000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(15, fFDVersionFN_);
      }
      if (((bitField0_ & 0x00008000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(16, fFDVersionKKT_);
      }
      if (((bitField0_ & 0x00010000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(17, fFDVersionTotal_);
      }
      if (((bitField0_ & 0x00020000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(18, documentNumber_);
      }
      if (((bitField0_ & 0x00040000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(19, reason_);
      }
      if (((bitField0_ & 0x00080000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(20, kKTReason_);
      }
      if (((bitField0_ & 0x00100000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(21, getDateTime());
      }
      if (((bitField0_ & 0x00200000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(22, organizationName_);
      }
      if (((bitField0_ & 0x00400000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(23, organizationINN_);
      }
      if (((bitField0_ & 0x00800000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(24, addressSettle_);
      }
      if (((bitField0_ & 0x01000000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(25, placeSettle_);
      }
      if (((bitField0_ & 0x02000000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(26, taxVariant_);
      }
      if (((bitField0_ & 0x04000000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(27, offlineMode_);
      }
      if (((bitField0_ & 0x08000000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(28, dataEncryption_);
      }
      if (((bitField0_ & 0x10000000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(29, serviceSign_);
      }
      if (((bitField0_ & 0x20000000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(30, saleExcisableGoods_);
      }
      if (((bitField0_ & 0x40000000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(31, signOfGambling_);
      }
      if (((bitField0_ & 0x80000000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(32, signOfLottery_);
      }
      if (((bitField1_ & 0x00000001) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(33, signOfAgent_);
      }
      if (((bitField1_ & 0x00000002) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(34, bSOSing_);
      }
      if (((bitField1_ & 0x00000004) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(35, calcOnlineSign_);
      }
      if (((bitField1_ & 0x00000008) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(36, printerAutomatic_);
      }
      if (((bitField1_ & 0x00000010) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(37, automaticMode_);
      }
      if (((bitField1_ & 0x00000020) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(38, automaticNumber_);
      }
      if (((bitField1_ & 0x00000040) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(39, oFDOrganizationName_);
      }
      if (((bitField1_ & 0x00000080) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(40, oFDINN_);
      }
      if (((bitField1_ & 0x00000100) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(41, oFDURL_);
      }
      if (((bitField1_ & 0x00000200) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(42, oFDPort_);
      }
      if (((bitField1_ & 0x00000400) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(43, fNSWebSite_);
      }
      if (((bitField1_ & 0x00000800) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(44, senderEmail_);
      }
      // Must be counted here too because writeTo always writes the unknown fields.
      size += unknownFields.getSerializedSize();
      // Storing the total makes later calls return at once without walking the fields again.
      memoizedSize = size;
      return size;
    }
  }
}
