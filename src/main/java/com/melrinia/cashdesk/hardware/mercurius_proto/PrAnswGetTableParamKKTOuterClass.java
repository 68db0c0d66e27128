package com.melrinia.cashdesk.hardware.mercurius_proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * This holds the descriptor and field accessor table shared by the PrAnswGetTableParamKKT message.
 */
/*
 * Holds the message PrAnswGetTableParamKKT with its accessors for the table-parameter
 * fields: string and numeric getters, boolean flags whose presence is tracked by bit
 * fields, and the initialization check.
 */
/**
 * Outer holder class for the PrAnswGetTableParamKKT message; the message keeps per-field presence
 * bits, so a field set to 0, false or "" is still sent.
 */
/**
 * Holder class for the PrAnswGetTableParamKKT message and its Builder.
 */
/**
 * Holds the answer message for the table parameters request, its read interface and its builder.
 */
public final class PrAnswGetTableParamKKTOuterClass {
  private static Descriptors.FileDescriptor descriptor;
  private static final Descriptors.Descriptor
    internal_static_PrAnswGetTableParamKKT_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_PrAnswGetTableParamKKT_fieldAccessorTable;

  // Builds the file descriptor from the serialized proto definition.
  static {
    String[] descriptorData = {"\n\u001cPrAnswGetTableParamKKT.proto\u001a\u0017GeneralStructures.proto\"\u00f2\u0007\n\u0016PrAnswGetTableParamKKT\u0012\u0011\n\tRequestID\u0018\u0001 \u0002(\r\u0012\u0017\n\u0003Err\u0018\u0002 \u0002(\u000b2\n.PrError_T\u0012\u0017\n\u000fKKTSerialNumber\u0018\u0003 \u0002(\t\u0012\r\n\u0005Model\u0018\u0004 \u0002(\t\u0012\u0017\n\u000fFirmwareVersion\u0018\u0005 \u0002(\t\u0012#\n\fFirmwareDate\u0018\u0006 \u0002(\u000b2\r.PrDateTime_T\u0012\u001e\n\u0007KKTDate\u0018\u0007 \u0002(\u000b2\r.PrDateTime_T\u0012\u0016\n\u000eFNSerialNumber\u0018\b \u0002(\t\u0012\u000b\n\u0003Cpl\u0018\t \u0002(\t\u0012\u0013\n\u000bMaxGoodsSum\u0018\n \u0002(\u0004\u0012\u0013\n\u000bMaxCheckSum\u0018\u000b \u0002(\u0004\u0012\u0013\n\u000bMaxGoodsQty\u0018\f \u0002(\u0004\u0012\u000e\n\u0006Fiscal\u0018\r \u0002(\b\u0012\u0011\n\tKKTNumber\u0018\u000e \u0001(\t\u0012\u0014\n\fFFDVersionFN\u0018\u000f \u0001(\t\u0012\u0015\n\rFFDVersionKKT\u0018\u0010 \u0001(\t\u0012\u0017\n\u000fFFDVersionTotal\u0018\u0011 \u0001(\t\u0012\u0016\n\u000eDocumentNumber\u0018\u0012 \u0001(\r\u0012\u000e\n\u0006Reason\u0018\u0013 \u0001(\r\u0012\u0011\n\tKKTReason\u0018\u0014 \u0001(\r\u0012\u001f\n\bDateTime\u0018\u0015 \u0001(\u000b2\r.PrDateTime_T\u0012\u0018\n\u0010OrganizationName\u0018\u0016 \u0001(\t\u0012\u0017\n\u000fOrganizationINN\u0018\u0017 \u0001(\t\u0012\u0015\n\rAddressSettle\u0018\u0018 \u0001(\t\u0012\u0013\n\u000bPlaceSettle\u0018\u0019 \u0001(\t\u0012\u0012\n\nTaxVariant\u0018\u001a \u0001(\t\u0012\u0013\n\u000bOfflineMode\u0018\u001b \u0001(\b\u0012\u0016\n\u000eDataEncryption\u0018\u001c \u0001(\b\u0012\u0013\n\u000bServiceSign\u0018\u001d \u0001(\b\u0012\u001a\n\u0012SaleExcisableGoods\u0018\u001e \u0001(\b\u0012\u0016\n\u000eSignOfGambling\u0018\u001f \u0001(\b\u0012\u0015\n\rSignOfLottery\u0018  \u0001(\b\u0012\u0013\n\u000bSignOfAgent\u0018! \u0001(\t\u0012\u000f\n\u0007BSOSing\u0018\" \u0001(\b\u0012\u0016\n\u000eCalcOnlineSign\u0018# \u0001(\b\u0012\u0018\n\u0010PrinterAutomatic\u0018$ \u0001(\b\u0012\u0015\n\rAutomaticMode\u0018% \u0001(\b\u0012\u0017\n\u000fAutomaticNumber\u0018& \u0001(\t\u0012\u001b\n\u0013OFDOrganizationName\u0018' \u0001(\t\u0012\u000e\n\u0006OFDINN\u0018( \u0001(\t\u0012\u000e\n\u0006OFDURL\u0018) \u0001(\t\u0012\u000f\n\u0007OFDPort\u0018* \u0001(\r\u0012\u0012\n\nFNSWebSite\u0018+ \u0001(\t\u0012\u0013\n\u000bSenderEmail\u0018, \u0001(\tB-\n+com.bifit.cashdesk.hardware.mercurius_proto"};
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
      @java.lang.Override
      public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor) {
        PrAnswGetTableParamKKTOuterClass.descriptor = descriptor;
        return null;
      }
    };
    Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[]{GeneralStructures.getDescriptor()}, assigner);
    internal_static_PrAnswGetTableParamKKT_descriptor =
        getDescriptor().getMessageTypes().get(0);
    internal_static_PrAnswGetTableParamKKT_fieldAccessorTable = new
        GeneratedMessageV3.FieldAccessorTable(internal_static_PrAnswGetTableParamKKT_descriptor,
        new String[]{"RequestID", "Err", "KKTSerialNumber", "Model",
            "FirmwareVersion", "FirmwareDate", "KKTDate", "FNSerialNumber",
            "Cpl", "MaxGoodsSum", "MaxCheckSum", "MaxGoodsQty",
            "Fiscal", "KKTNumber", "FFDVersionFN", "FFDVersionKKT",
            "FFDVersionTotal", "DocumentNumber", "Reason", "KKTReason",
            "DateTime", "OrganizationName", "OrganizationINN", "AddressSettle",
            "PlaceSettle", "TaxVariant", "OfflineMode", "DataEncryption",
            "ServiceSign", "SaleExcisableGoods", "SignOfGambling", "SignOfLottery",
            "SignOfAgent", "BSOSing", "CalcOnlineSign", "PrinterAutomatic",
            "AutomaticMode", "AutomaticNumber", "OFDOrganizationName", "OFDINN",
            "OFDURL", "OFDPort", "FNSWebSite", "SenderEmail"});
    GeneralStructures.getDescriptor();
  }

  private PrAnswGetTableParamKKTOuterClass() {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code PrAnswGetTableParamKKT}
   */
  /**
   * This is the reply message whose fields are filled by the private parsing constructor. Text
   * fields are decoded from UTF-8 lazily, on first String access.
   */
    /**
     * Reply message carrying the table parameters of the device: version strings, registration
     * data, and flags for operating modes. Presence of every optional field is tracked through
     * bitField0_ and bitField1_. isInitialized reports whether all required fields and required
     * nested messages are set.
     */
    /**
     * Immutable message. Each string field is stored as an Object that holds either a String or a
     * ByteString, so it can be decoded lazily.
     */
  /**
   * Message form of the answer. Its state is set through the Builder below.
   */
  public static final class PrAnswGetTableParamKKT extends GeneratedMessageV3 implements
      PrAnswGetTableParamKKTOrBuilder {
    public static final int ADDRESSSETTLE_FIELD_NUMBER = 24;
    public static final int AUTOMATICMODE_FIELD_NUMBER = 37;
    public static final int AUTOMATICNUMBER_FIELD_NUMBER = 38;
    public static final int BSOSING_FIELD_NUMBER = 34;
    public static final int CALCONLINESIGN_FIELD_NUMBER = 35;
    public static final int CPL_FIELD_NUMBER = 9;
    public static final int DATAENCRYPTION_FIELD_NUMBER = 28;
    public static final int DATETIME_FIELD_NUMBER = 21;
    public static final int DOCUMENTNUMBER_FIELD_NUMBER = 18;
    public static final int ERR_FIELD_NUMBER = 2;
    public static final int FFDVERSIONFN_FIELD_NUMBER = 15;
    public static final int FFDVERSIONKKT_FIELD_NUMBER = 16;
    public static final int FFDVERSIONTOTAL_FIELD_NUMBER = 17;
    public static final int FIRMWAREDATE_FIELD_NUMBER = 6;
    public static final int FIRMWAREVERSION_FIELD_NUMBER = 5;
    public static final int FISCAL_FIELD_NUMBER = 13;
    public static final int FNSERIALNUMBER_FIELD_NUMBER = 8;
    public static final int FNSWEBSITE_FIELD_NUMBER = 43;
    public static final int KKTDATE_FIELD_NUMBER = 7;
    public static final int KKTNUMBER_FIELD_NUMBER = 14;
    public static final int KKTREASON_FIELD_NUMBER = 20;
    public static final int KKTSERIALNUMBER_FIELD_NUMBER = 3;
    public static final int MAXCHECKSUM_FIELD_NUMBER = 11;
    public static final int MAXGOODSQTY_FIELD_NUMBER = 12;
    public static final int MAXGOODSSUM_FIELD_NUMBER = 10;
    public static final int MODEL_FIELD_NUMBER = 4;
    public static final int OFDINN_FIELD_NUMBER = 40;
    public static final int OFDORGANIZATIONNAME_FIELD_NUMBER = 39;
    public static final int OFDPORT_FIELD_NUMBER = 42;
    public static final int OFDURL_FIELD_NUMBER = 41;
    public static final int OFFLINEMODE_FIELD_NUMBER = 27;
    public static final int ORGANIZATIONINN_FIELD_NUMBER = 23;
    public static final int ORGANIZATIONNAME_FIELD_NUMBER = 22;
    public static final int PLACESETTLE_FIELD_NUMBER = 25;
    public static final int PRINTERAUTOMATIC_FIELD_NUMBER = 36;
    public static final int REASON_FIELD_NUMBER = 19;
    public static final int REQUESTID_FIELD_NUMBER = 1;
    public static final int SALEEXCISABLEGOODS_FIELD_NUMBER = 30;
    public static final int SENDEREMAIL_FIELD_NUMBER = 44;
    public static final int SERVICESIGN_FIELD_NUMBER = 29;
    public static final int SIGNOFAGENT_FIELD_NUMBER = 33;
    public static final int SIGNOFGAMBLING_FIELD_NUMBER = 31;
    public static final int SIGNOFLOTTERY_FIELD_NUMBER = 32;
    public static final int TAXVARIANT_FIELD_NUMBER = 26;
    private static final long serialVersionUID = 0L;
    /**
     * A single shared empty message. newBuilder, toBuilder and getDefaultInstance all rely on this
     * one instance.
     */
    private static final PrAnswGetTableParamKKT DEFAULT_INSTANCE = new PrAnswGetTableParamKKT();
    /**
     * parsePartialFrom builds the message without checking whether required fields are set.
     */
    @Deprecated
    public static final Parser<PrAnswGetTableParamKKT>
        PARSER = new AbstractParser<PrAnswGetTableParamKKT>() {
      @Override
      public PrAnswGetTableParamKKT parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) {
        return new PrAnswGetTableParamKKT(input, extensionRegistry);
      }
    };

        /**
         * Cached result of isInitialized: -1 means not yet computed, 0 means a required field or
         * nested message is missing, 1 means complete. Once the answer is stored it is never
         * recomputed, so anything that changes field presence must not reuse this instance.
         */
        private byte memoizedIsInitialized = -1;
    /**
     * Each string field holds either a String or a ByteString; writeString and computeStringSize
     * accept both. The field is volatile so a form converted on one thread is seen whole by
     * others.
     */
    private volatile java.lang.Object kKTSerialNumber_;
    private volatile Object model_;
    private volatile Object firmwareVersion_;

        /**
         * Volatile because a string getter can swap the decoded String into this slot after
         * construction, and the message may be read from several threads.
         */
        private volatile java.lang.Object fNSerialNumber_;
    private volatile Object cpl_;
    private volatile Object kKTNumber_;

        /**
         * Each string field holds either a String or a ByteString and is converted lazily by its
         * getters. It is volatile so a converted value written by one thread is seen whole by
         * others. Racing conversions are harmless because both forms carry the same text.
         */
        private volatile Object fFDVersionFN_;
    /**
     * Text fields are declared Object so each can hold either the parsed ByteString or a decoded
     * String. Volatile makes a cached swap between the two forms visible to other threads without
     * locking.
     */
    private volatile Object fFDVersionKKT_;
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
     * Each optional field owns one presence bit. Fields past the first 32 spill into bitField1_:
     * for example, taxVariant is 0x02000000 in bitField0_, while signOfAgent is 0x00000001 in
     * bitField1_.
     */
    private int bitField1_;
    private int oFDPort_;
    private boolean automaticMode_;
    private boolean printerAutomatic_;
    private boolean calcOnlineSign_;
    private boolean bSOSing_;

        /**
         * Presence bits for the optional fields of this message. For example, 0x00108000 means
         * only the KKT version string and the date-time are set. A has-method must test the bit,
         * because the value field alone cannot tell an unset field from one sent with its default
         * value.
         */
        private int bitField0_;
    private boolean signOfLottery_;
    private boolean signOfGambling_;
    private boolean saleExcisableGoods_;
    private boolean serviceSign_;
    private boolean dataEncryption_;
    private boolean offlineMode_;
    private GeneralStructures.PrDateTime_T dateTime_;
    private int kKTReason_;
    private int reason_;
    private int documentNumber_;
    private boolean fiscal_;
    private long maxGoodsQty_;
    private long maxCheckSum_;
    private long maxGoodsSum_;
    private GeneralStructures.PrDateTime_T kKTDate_;
    private GeneralStructures.PrDateTime_T firmwareDate_;
    private GeneralStructures.PrError_T err_;
    private int requestID_;

    private PrAnswGetTableParamKKT(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    private PrAnswGetTableParamKKT() {
      kKTSerialNumber_ = "";
      model_ = "";
      firmwareVersion_ = "";
      fNSerialNumber_ = "";
      cpl_ = "";
      kKTNumber_ = "";
      fFDVersionFN_ = "";
      fFDVersionKKT_ = "";
      fFDVersionTotal_ = "";
      organizationName_ = "";
      organizationINN_ = "";
      addressSettle_ = "";
      placeSettle_ = "";
      taxVariant_ = "";
      signOfAgent_ = "";
      automaticNumber_ = "";
      oFDOrganizationName_ = "";
      oFDINN_ = "";
      oFDURL_ = "";
      fNSWebSite_ = "";
      senderEmail_ = "";
    }

    @java.lang.Override
    public final UnknownFieldSet
        getUnknownFields() {
      return this.unknownFields;
    }

      private PrAnswGetTableParamKKT(CodedInputStream input,
          ExtensionRegistryLite extensionRegistry) {
        this();
        try {
          // A null registry is rejected before any input is read.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          UnknownFieldSet.Builder unknownFields =
              com.google.protobuf.UnknownFieldSet.newBuilder();
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              // Each tag is (field number << 3) | wire type. So 8 is field 1 as a varint, 18 is
              // field 2 length-delimited, and 130 is field 16 length-delimited (16 << 3 = 128,
              // plus 2). A new field needs its own case with the matching tag and presence bit.
              switch (tag) {
                // readTag returns 0 at the end of input, which ends the loop normally.
                case 0:
                  done = true;
                  break;
                case 8: {
                  bitField0_ |= 0x00000001;
                  // A uint32 is kept in a Java int, so values above 2147483647 come back negative;
                  // 4294967295 reads as -1. The same holds for documentNumber_, reason_,
                  // kKTReason_ and oFDPort_.
                  requestID_ = input.readUInt32();
                  break;
                }
                // If the same embedded message appears more than once in the input, the later copy
                // is merged into the earlier one instead of replacing it. The presence bit tells
                // whether an earlier copy exists to merge into.
                case 18: {
                  GeneralStructures.PrError_T.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000002) != 0)) {
                    subBuilder = err_.toBuilder();
                  }
                  err_ = input.readMessage(GeneralStructures.PrError_T.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(err_);
                    err_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000002;
                  break;
                }
                case 26: {
                  // Text fields are stored here as raw bytes. UTF-8 validity is only checked
                  // later, when the String getter decodes them.
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00000004;
                  kKTSerialNumber_ = bs;
                  break;
                }
                case 34: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00000008;
                  model_ = bs;
                  break;
                }
                case 42: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00000010;
                  firmwareVersion_ = bs;
                  break;
                }
                case 50: {
                  GeneralStructures.PrDateTime_T.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000020) != 0)) {
                    subBuilder = firmwareDate_.toBuilder();
                  }
                  firmwareDate_ = input.readMessage(GeneralStructures.PrDateTime_T.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(firmwareDate_);
                    firmwareDate_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000020;
                  break;
                }
                case 58: {
                  GeneralStructures.PrDateTime_T.Builder subBuilder = null;
                  if (((bitField0_ & 0x00000040) != 0)) {
                    subBuilder = kKTDate_.toBuilder();
                  }
                  kKTDate_ = input.readMessage(GeneralStructures.PrDateTime_T.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(kKTDate_);
                    kKTDate_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00000040;
                  break;
                }
                case 66: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00000080;
                  fNSerialNumber_ = bs;
                  break;
                }
                case 74: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00000100;
                  cpl_ = bs;
                  break;
                }
                case 80: {
                  bitField0_ |= 0x00000200;
                  // A uint64 is kept in a signed long, so values of 2^63 or more come back
                  // negative. The same holds for maxCheckSum_ and maxGoodsQty_.
                  maxGoodsSum_ = input.readUInt64();
                  break;
                }
                case 88: {
                  bitField0_ |= 0x00000400;
                  maxCheckSum_ = input.readUInt64();
                  break;
                }
                case 96: {
                  bitField0_ |= 0x00000800;
                  maxGoodsQty_ = input.readUInt64();
                  break;
                }
                case 104: {
                  bitField0_ |= 0x00001000;
                  fiscal_ = input.readBool();
                  break;
                }
                case 114: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00002000;
                  kKTNumber_ = bs;
                  break;
                }
                case 122: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00004000;
                  fFDVersionFN_ = bs;
                  break;
                }
                case 130: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00008000;
                  fFDVersionKKT_ = bs;
                  break;
                }
                case 138: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00010000;
                  fFDVersionTotal_ = bs;
                  break;
                }
                case 144: {
                  bitField0_ |= 0x00020000;
                  documentNumber_ = input.readUInt32();
                  break;
                }
                case 152: {
                  bitField0_ |= 0x00040000;
                  reason_ = input.readUInt32();
                  break;
                }
                case 160: {
                  bitField0_ |= 0x00080000;
                  kKTReason_ = input.readUInt32();
                  break;
                }
                case 170: {
                  GeneralStructures.PrDateTime_T.Builder subBuilder = null;
                  if (((bitField0_ & 0x00100000) != 0)) {
                    subBuilder = dateTime_.toBuilder();
                  }
                  dateTime_ = input.readMessage(GeneralStructures.PrDateTime_T.PARSER, extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(dateTime_);
                    dateTime_ = subBuilder.buildPartial();
                  }
                  bitField0_ |= 0x00100000;
                  break;
                }
                case 178: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00200000;
                  organizationName_ = bs;
                  break;
                }
                case 186: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00400000;
                  organizationINN_ = bs;
                  break;
                }
                case 194: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x00800000;
                  addressSettle_ = bs;
                  break;
                }
                case 202: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x01000000;
                  placeSettle_ = bs;
                  break;
                }
                case 210: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField0_ |= 0x02000000;
                  taxVariant_ = bs;
                  break;
                }
                case 216: {
                  bitField0_ |= 0x04000000;
                  offlineMode_ = input.readBool();
                  break;
                }
                case 224: {
                  bitField0_ |= 0x08000000;
                  dataEncryption_ = input.readBool();
                  break;
                }
                case 232: {
                  bitField0_ |= 0x10000000;
                  serviceSign_ = input.readBool();
                  break;
                }
                case 240: {
                  bitField0_ |= 0x20000000;
                  saleExcisableGoods_ = input.readBool();
                  break;
                }
                case 248: {
                  bitField0_ |= 0x40000000;
                  signOfGambling_ = input.readBool();
                  break;
                }
                case 256: {
                  bitField0_ |= 0x80000000;
                  signOfLottery_ = input.readBool();
                  break;
                }
                // Field 32 used the last bit of bitField0_ (0x80000000). From field 33 on, the
                // presence bits continue in bitField1_, starting again at 0x00000001, so
                // has-methods for these fields must test bitField1_.
                case 266: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField1_ |= 0x00000001;
                  signOfAgent_ = bs;
                  break;
                }
                case 272: {
                  bitField1_ |= 0x00000002;
                  bSOSing_ = input.readBool();
                  break;
                }
                case 280: {
                  bitField1_ |= 0x00000004;
                  calcOnlineSign_ = input.readBool();
                  break;
                }
                case 288: {
                  bitField1_ |= 0x00000008;
                  printerAutomatic_ = input.readBool();
                  break;
                }
                case 296: {
                  bitField1_ |= 0x00000010;
                  automaticMode_ = input.readBool();
                  break;
                }
                case 306: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField1_ |= 0x00000020;
                  automaticNumber_ = bs;
                  break;
                }
                case 314: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField1_ |= 0x00000040;
                  oFDOrganizationName_ = bs;
                  break;
                }
                case 322: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField1_ |= 0x00000080;
                  oFDINN_ = bs;
                  break;
                }
                case 330: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField1_ |= 0x00000100;
                  oFDURL_ = bs;
                  break;
                }
                case 336: {
                  bitField1_ |= 0x00000200;
                  oFDPort_ = input.readUInt32();
                  break;
                }
                case 346: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField1_ |= 0x00000400;
                  fNSWebSite_ = bs;
                  break;
                }
                case 354: {
                  com.google.protobuf.ByteString bs = input.readBytes();
                  bitField1_ |= 0x00000800;
                  senderEmail_ = bs;
                  break;
                }
                // Unrecognized fields are kept in unknownFields rather than dropped, so they
                // survive re-serialization. A false return stops parsing.
                default: {
                  if (!parseUnknownField(input, unknownFields,
                                         extensionRegistry, tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
          } catch (IOException e) {
            // Plain I/O failures are wrapped so callers only see InvalidProtocolBufferException,
            // with whatever was read so far attached.
            throw new InvalidProtocolBufferException(e)
                .setUnfinishedMessage(this);
          } finally {
            // This runs on both success and failure, so the partial message attached to a thrown
            // exception still carries the unknown fields collected so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
          }
        } catch (Throwable undeclared$) {
          // Rethrows checked exceptions without declaring them
          throw Builder.rethrow$(undeclared$);
        }
      }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return internal_static_PrAnswGetTableParamKKT_descriptor;
    }

    /**
     * This binds the reflection accessors to this class and its Builder on first use.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return internal_static_PrAnswGetTableParamKKT_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PrAnswGetTableParamKKT.class, Builder.class);
    }
    /**
     * Presence comes from the bit, not the value. A field sent as 0 reports true and an absent one
     * reports false, while getRequestID returns 0 in both cases.
     */
    @Override
    public boolean hasRequestID() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    @Override
    public int getRequestID() {
      return requestID_;
    }
    @Override
    public boolean hasErr() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * This never returns null. An absent err yields the default instance, so hasErr is the only
     * way to tell "absent" from "present but empty".
     */
    @Override
    public GeneralStructures.PrError_T getErr() {
      return err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : err_;
    }
    @Override
    public GeneralStructures.PrError_TOrBuilder getErrOrBuilder() {
      return err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : err_;
    }
    @Override
    public boolean hasKKTSerialNumber() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * The field holds either the raw ByteString or a decoded String. Decoded text replaces the
     * bytes only when they are valid UTF-8. Otherwise the bytes are kept, so
     * getKKTSerialNumberBytes still returns them unchanged, and every call here decodes again with
     * replacement characters.
     */
    @Override
    public String getKKTSerialNumber() {
      Object ref = kKTSerialNumber_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          kKTSerialNumber_ = s;
        }
        return s;
      }
    }
    /**
     * The String form is encoded once and the ByteString is cached in its place. Both forms carry
     * the same text, so if the two getters race, a conversion is repeated but no value changes.
     */
    @Override
    public com.google.protobuf.ByteString
        getKKTSerialNumberBytes() {
      Object ref = kKTSerialNumber_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        kKTSerialNumber_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    @Override
    public boolean hasModel() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * This uses the same lazy decoding and caching rules as getKKTSerialNumber.
     */
    @Override
    public String getModel() {
      Object ref = model_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          model_ = s;
        }
        return s;
      }
    }
    @Override
    public com.google.protobuf.ByteString
        getModelBytes() {
      Object ref = model_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        model_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    @Override
    public boolean hasFirmwareVersion() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    @Override
    public String getFirmwareVersion() {
      Object ref = firmwareVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          firmwareVersion_ = s;
        }
        return s;
      }
    }
    @Override
    public com.google.protobuf.ByteString
        getFirmwareVersionBytes() {
      Object ref = firmwareVersion_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        firmwareVersion_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    @Override
    public boolean hasFirmwareDate() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * An absent firmwareDate yields the default instance rather than null; use hasFirmwareDate to
     * tell the cases apart.
     */
    @Override
    public GeneralStructures.PrDateTime_T getFirmwareDate() {
      return firmwareDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : firmwareDate_;
    }
    @Override
    public GeneralStructures.PrDateTime_TOrBuilder getFirmwareDateOrBuilder() {
      return firmwareDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : firmwareDate_;
    }
    @Override
    public boolean hasKKTDate() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    @Override
    public GeneralStructures.PrDateTime_T getKKTDate() {
      return kKTDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : kKTDate_;
    }
    @Override
    public GeneralStructures.PrDateTime_TOrBuilder getKKTDateOrBuilder() {
      return kKTDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : kKTDate_;
    }
    @Override
    public boolean hasFNSerialNumber() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    @Override
    public String getFNSerialNumber() {
      Object ref = fNSerialNumber_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          fNSerialNumber_ = s;
        }
        return s;
      }
    }
    @Override
    public com.google.protobuf.ByteString
        getFNSerialNumberBytes() {
      Object ref = fNSerialNumber_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        fNSerialNumber_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    @Override
    public boolean hasCpl() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    @Override
    public String getCpl() {
      Object ref = cpl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          cpl_ = s;
        }
        return s;
      }
    }
    @Override
    public com.google.protobuf.ByteString
        getCplBytes() {
      Object ref = cpl_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        cpl_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    @Override
    public boolean hasMaxGoodsSum() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    @Override
    public long getMaxGoodsSum() {
      return maxGoodsSum_;
    }
    @Override
    public boolean hasMaxCheckSum() {
      return ((bitField0_ & 0x00000400) != 0);
    }
    @Override
    public long getMaxCheckSum() {
      return maxCheckSum_;
    }
    @Override
    public boolean hasMaxGoodsQty() {
      return ((bitField0_ & 0x00000800) != 0);
    }
    @Override
    public long getMaxGoodsQty() {
      return maxGoodsQty_;
    }
    @Override
    public boolean hasFiscal() {
      return ((bitField0_ & 0x00001000) != 0);
    }
    /**
     * The result is false both when the field was sent as false and when it was absent; hasFiscal
     * separates the two.
     */
    @Override
    public boolean getFiscal() {
      return fiscal_;
    }
    @Override
    public boolean hasKKTNumber() {
      return ((bitField0_ & 0x00002000) != 0);
    }
    @Override
    public String getKKTNumber() {
      Object ref = kKTNumber_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          kKTNumber_ = s;
        }
        return s;
      }
    }
    @Override
    public com.google.protobuf.ByteString
        getKKTNumberBytes() {
      Object ref = kKTNumber_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (String) ref);
        kKTNumber_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    @Override
    public boolean hasFFDVersionFN() {
      return ((bitField0_ & 0x00004000) != 0);
    }
    @Override
    public String getFFDVersionFN() {
      Object ref = fFDVersionFN_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          fFDVersionFN_ = s;
        }
        return s;
      }
    }

        @Override
        public ByteString getFFDVersionFNBytes() {
            // After this call the field holds the encoded bytes, so a later getFFDVersionFN call
            // decodes them again.
            Object ref = fFDVersionFN_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                fFDVersionFN_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasFFDVersionKKT() {
            return ((bitField0_ & 0x00008000) != 0);
        }

        @Override
        public String getFFDVersionKKT() {
            Object ref = fFDVersionKKT_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                // Not a String means the field still holds the raw bytes as received, and they are
                // decoded here.
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // The decoded String is cached only for valid UTF-8. Invalid bytes decode with
                // replacement characters, so caching them would make the Bytes getter return
                // different bytes from those received.
                if (bs.isValidUtf8()) {
                    fFDVersionKKT_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getFFDVersionKKTBytes() {
            Object ref = fFDVersionKKT_;
            if (ref instanceof String) {
                // The encoded form replaces the String in the field, so repeated calls return the
                // same ByteString without encoding again.
                ByteString b = ByteString.copyFromUtf8((String) ref);
                fFDVersionKKT_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasFFDVersionTotal() {
            return ((bitField0_ & 0x00010000) != 0);
        }

        @Override
        public String getFFDVersionTotal() {
            Object ref = fFDVersionTotal_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    fFDVersionTotal_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getFFDVersionTotalBytes() {
            Object ref = fFDVersionTotal_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                fFDVersionTotal_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasDocumentNumber() {
            return ((bitField0_ & 0x00020000) != 0);
        }

        @Override
        public int getDocumentNumber() {
            return documentNumber_;
        }

        @Override
        public boolean hasReason() {
            return ((bitField0_ & 0x00040000) != 0);
        }

        @Override
        public int getReason() {
            // As with the document number, an absent reason reads as the default value. Presence
            // comes only from hasReason.
            return reason_;
        }

        @Override
        public boolean hasKKTReason() {
            return ((bitField0_ & 0x00080000) != 0);
        }

        @Override
        public int getKKTReason() {
            // An absent value reads as the default; hasKKTReason tells whether it was sent.
            return kKTReason_;
        }

        @Override
        public boolean hasDateTime() {
            return ((bitField0_ & 0x00100000) != 0);
        }

        @Override
        public GeneralStructures.PrDateTime_T getDateTime() {
            // The getter never returns null: an absent date-time yields the shared default
            // instance. Callers must use hasDateTime to tell the two cases apart.
            return dateTime_ == null
                    ? GeneralStructures.PrDateTime_T.getDefaultInstance()
                    : dateTime_;
        }

        @Override
        public GeneralStructures.PrDateTime_TOrBuilder getDateTimeOrBuilder() {
            // This falls back to the same default instance as getDateTime, so an absent field can
            // be read through the OrBuilder view.
            return dateTime_ == null
                    ? GeneralStructures.PrDateTime_T.getDefaultInstance()
                    : dateTime_;
        }

        @Override
        public boolean hasOrganizationName() {
            return ((bitField0_ & 0x00200000) != 0);
        }

        /**
         * Decodes on first call after parsing and keeps the String only when the bytes are valid
         * UTF-8. This is the same rule every string getter in this class follows.
         */
        @Override
        public String getOrganizationName() {
            Object ref = organizationName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    organizationName_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getOrganizationNameBytes() {
            Object ref = organizationName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                organizationName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOrganizationINN() {
            return ((bitField0_ & 0x00400000) != 0);
        }

        @Override
        public String getOrganizationINN() {
            Object ref = organizationINN_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    organizationINN_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getOrganizationINNBytes() {
            Object ref = organizationINN_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                organizationINN_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasAddressSettle() {
            return ((bitField0_ & 0x00800000) != 0);
        }

        @Override
        public String getAddressSettle() {
            Object ref = addressSettle_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    addressSettle_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getAddressSettleBytes() {
            Object ref = addressSettle_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                addressSettle_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasPlaceSettle() {
            return ((bitField0_ & 0x01000000) != 0);
        }

        @Override
        public String getPlaceSettle() {
            Object ref = placeSettle_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    placeSettle_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getPlaceSettleBytes() {
            Object ref = placeSettle_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                placeSettle_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasTaxVariant() {
            return ((bitField0_ & 0x02000000) != 0);
        }

        @Override
        public String getTaxVariant() {
            Object ref = taxVariant_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    taxVariant_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getTaxVariantBytes() {
            Object ref = taxVariant_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                taxVariant_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOfflineMode() {
            return ((bitField0_ & 0x04000000) != 0);
        }

        /**
         * An absent flag reads as false here only because that is the field's stored value. Use
         * hasOfflineMode to tell "not sent" from "sent as false".
         */
        @Override
        public boolean getOfflineMode() {
            return offlineMode_;
        }

        @Override
        public boolean hasDataEncryption() {
            return ((bitField0_ & 0x08000000) != 0);
        }

        @Override
        public boolean getDataEncryption() {
            return dataEncryption_;
        }

        @Override
        public boolean hasServiceSign() {
            return ((bitField0_ & 0x10000000) != 0);
        }

        @Override
        public boolean getServiceSign() {
            return serviceSign_;
        }

        @Override
        public boolean hasSaleExcisableGoods() {
            return ((bitField0_ & 0x20000000) != 0);
        }

        @Override
        public boolean getSaleExcisableGoods() {
            return saleExcisableGoods_;
        }

        @Override
        public boolean hasSignOfGambling() {
            return ((bitField0_ & 0x40000000) != 0);
        }

        @Override
        public boolean getSignOfGambling() {
            return signOfGambling_;
        }

        @Override
        public boolean hasSignOfLottery() {
            // 0x80000000 is the sign bit of an int, so this test compares against zero with !=
            // rather than >. A greater-than test would report the field as absent whenever it is
            // set.
            return ((bitField0_ & 0x80000000) != 0);
        }

        @Override
        public boolean getSignOfLottery() {
            // The presence of this flag lives in the top bit of bitField0_; the value is kept in
            // its own field.
            return signOfLottery_;
        }

        @Override
        public boolean hasSignOfAgent() {
            // The first field tracked in bitField1_, so its presence is not in bitField0_.
            return ((bitField1_ & 0x00000001) != 0);
        }

        @Override
        public String getSignOfAgent() {
            Object ref = signOfAgent_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Same rule as the other string fields: only a valid decoding replaces the raw
                // bytes.
                if (bs.isValidUtf8()) {
                    signOfAgent_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getSignOfAgentBytes() {
            Object ref = signOfAgent_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                signOfAgent_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasBSOSing() {
            return ((bitField1_ & 0x00000002) != 0);
        }

        @Override
        public boolean getBSOSing() {
            return bSOSing_;
        }

        @Override
        public boolean hasCalcOnlineSign() {
            return ((bitField1_ & 0x00000004) != 0);
        }

        @Override
        public boolean getCalcOnlineSign() {
            return calcOnlineSign_;
        }

        @Override
        public boolean hasPrinterAutomatic() {
            return ((bitField1_ & 0x00000008) != 0);
        }

        @Override
        public boolean getPrinterAutomatic() {
            return printerAutomatic_;
        }

        @Override
        public boolean hasAutomaticMode() {
            return ((bitField1_ & 0x00000010) != 0);
        }

        @Override
        public boolean getAutomaticMode() {
            return automaticMode_;
        }

        @Override
        public boolean hasAutomaticNumber() {
            return ((bitField1_ & 0x00000020) != 0);
        }

        @Override
        public String getAutomaticNumber() {
            Object ref = automaticNumber_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    automaticNumber_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getAutomaticNumberBytes() {
            Object ref = automaticNumber_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                automaticNumber_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOFDOrganizationName() {
            return ((bitField1_ & 0x00000040) != 0);
        }

        @Override
        public String getOFDOrganizationName() {
            Object ref = oFDOrganizationName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    oFDOrganizationName_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getOFDOrganizationNameBytes() {
            Object ref = oFDOrganizationName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                oFDOrganizationName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOFDINN() {
            return ((bitField1_ & 0x00000080) != 0);
        }

        @Override
        public String getOFDINN() {
            Object ref = oFDINN_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    oFDINN_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getOFDINNBytes() {
            Object ref = oFDINN_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                oFDINN_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOFDURL() {
            return ((bitField1_ & 0x00000100) != 0);
        }

        @Override
        public String getOFDURL() {
            Object ref = oFDURL_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    oFDURL_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getOFDURLBytes() {
            Object ref = oFDURL_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                oFDURL_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOFDPort() {
            return ((bitField1_ & 0x00000200) != 0);
        }

        @Override
        public int getOFDPort() {
            // An absent port reads as the field's stored default. Check hasOFDPort before using
            // the value for a connection.
            return oFDPort_;
        }

        @Override
        public boolean hasFNSWebSite() {
            return ((bitField1_ & 0x00000400) != 0);
        }

        @Override
        public String getFNSWebSite() {
            Object ref = fNSWebSite_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    fNSWebSite_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getFNSWebSiteBytes() {
            Object ref = fNSWebSite_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                fNSWebSite_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasSenderEmail() {
            return ((bitField1_ & 0x00000800) != 0);
        }

        @Override
        public String getSenderEmail() {
            Object ref = senderEmail_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    senderEmail_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getSenderEmailBytes() {
            Object ref = senderEmail_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                senderEmail_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            // A cached 0 returns at once without re-running the checks.
            if (isInitialized == 0) {
                return false;
            }

            // Each required field that is absent fails the check and stores 0, so later calls skip
            // the whole list.
            if (!hasRequestID()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasErr()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasKKTSerialNumber()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasModel()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFirmwareVersion()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFirmwareDate()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasKKTDate()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFNSerialNumber()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCpl()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMaxGoodsSum()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMaxCheckSum()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMaxGoodsQty()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFiscal()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Required nested messages must be complete as well, not merely present. These calls
            // run only after the presence checks above have passed.
            if (!getErr().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getFirmwareDate().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getKKTDate().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // The date-time is optional: an absent value passes, but a present one must itself be
            // complete.
            if (hasDateTime()) {
                if (!getDateTime().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            // Reached only when every check passed, so later calls return true from the cache.
            memoizedIsInitialized = 1;
            return true;
        }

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
    /**
     * This builder uses the same presence-bit layout as the message. For example, 0x00000004 marks
     * kKTSerialNumber and 0x00000020 marks firmwareDate in bitField0_.
     */
        /**
         * Mutable builder. Each optional field owns one bit in bitField0_. A setter or merge sets
         * that bit and a clear removes it, and has*() reads only the bit, never the value.
         */
    /**
     * Protobuf type {@code PrAnswGetTableParamKKT}
     */
    /**
     * Mutable builder. Every setter and clearer calls onChanged before returning, so a parent
     * builder holding this one is told of the change.
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<PrAnswGetTableParamKKT.Builder> implements
        PrAnswGetTableParamKKTOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PrAnswGetTableParamKKTOuterClass.internal_static_PrAnswGetTableParamKKT_descriptor;
      }

      @Override
      protected GeneratedMessageV3.FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PrAnswGetTableParamKKTOuterClass.internal_static_PrAnswGetTableParamKKT_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PrAnswGetTableParamKKT.class, PrAnswGetTableParamKKT.Builder.class);
      }

      // Construct using PrAnswGetTableParamKKT.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          GeneratedMessageV3.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getErrFieldBuilder();
          getFirmwareDateFieldBuilder();
          getKKTDateFieldBuilder();
          getDateTimeFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        requestID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        if (errBuilder_ == null) {
          err_ = null;
        } else {
          errBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        kKTSerialNumber_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        model_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        firmwareVersion_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        if (firmwareDateBuilder_ == null) {
          firmwareDate_ = null;
        } else {
          firmwareDateBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000020);
        if (kKTDateBuilder_ == null) {
          kKTDate_ = null;
        } else {
          kKTDateBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000040);
        fNSerialNumber_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        cpl_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        maxGoodsSum_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000200);
        maxCheckSum_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000400);
        maxGoodsQty_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000800);
        fiscal_ = false;
        bitField0_ = (bitField0_ & ~0x00001000);
        kKTNumber_ = "";
        bitField0_ = (bitField0_ & ~0x00002000);
        fFDVersionFN_ = "";
        bitField0_ = (bitField0_ & ~0x00004000);
        fFDVersionKKT_ = "";
        bitField0_ = (bitField0_ & ~0x00008000);
        fFDVersionTotal_ = "";
        bitField0_ = (bitField0_ & ~0x00010000);
        documentNumber_ = 0;
        bitField0_ = (bitField0_ & ~0x00020000);
        reason_ = 0;
        bitField0_ = (bitField0_ & ~0x00040000);
        kKTReason_ = 0;
        bitField0_ = (bitField0_ & ~0x00080000);
        if (dateTimeBuilder_ == null) {
          dateTime_ = null;
        } else {
          dateTimeBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00100000);
        organizationName_ = "";
        bitField0_ = (bitField0_ & ~0x00200000);
        organizationINN_ = "";
        bitField0_ = (bitField0_ & ~0x00400000);
        addressSettle_ = "";
        bitField0_ = (bitField0_ & ~0x00800000);
        placeSettle_ = "";
        bitField0_ = (bitField0_ & ~0x01000000);
        taxVariant_ = "";
        bitField0_ = (bitField0_ & ~0x02000000);
        offlineMode_ = false;
        bitField0_ = (bitField0_ & ~0x04000000);
        dataEncryption_ = false;
        bitField0_ = (bitField0_ & ~0x08000000);
        serviceSign_ = false;
        bitField0_ = (bitField0_ & ~0x10000000);
        saleExcisableGoods_ = false;
        bitField0_ = (bitField0_ & ~0x20000000);
        signOfGambling_ = false;
        bitField0_ = (bitField0_ & ~0x40000000);
        signOfLottery_ = false;
        bitField0_ = (bitField0_ & ~0x80000000);
        signOfAgent_ = "";
        bitField1_ = (bitField1_ & ~0x00000001);
        bSOSing_ = false;
        bitField1_ = (bitField1_ & ~0x00000002);
        calcOnlineSign_ = false;
        bitField1_ = (bitField1_ & ~0x00000004);
        printerAutomatic_ = false;
        bitField1_ = (bitField1_ & ~0x00000008);
        automaticMode_ = false;
        bitField1_ = (bitField1_ & ~0x00000010);
        automaticNumber_ = "";
        bitField1_ = (bitField1_ & ~0x00000020);
        oFDOrganizationName_ = "";
        bitField1_ = (bitField1_ & ~0x00000040);
        oFDINN_ = "";
        bitField1_ = (bitField1_ & ~0x00000080);
        oFDURL_ = "";
        bitField1_ = (bitField1_ & ~0x00000100);
        oFDPort_ = 0;
        bitField1_ = (bitField1_ & ~0x00000200);
        fNSWebSite_ = "";
        bitField1_ = (bitField1_ & ~0x00000400);
        senderEmail_ = "";
        bitField1_ = (bitField1_ & ~0x00000800);
        return this;
      }

      @Override
      public PrAnswGetTableParamKKT getDefaultInstanceForType() {
        return PrAnswGetTableParamKKT.getDefaultInstance();
      }

      @Override
      public PrAnswGetTableParamKKT build() {
        PrAnswGetTableParamKKT result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public PrAnswGetTableParamKKT buildPartial() {
        PrAnswGetTableParamKKT result = new PrAnswGetTableParamKKT(this);
        int from_bitField0_ = bitField0_;
        int from_bitField1_ = bitField1_;
        int to_bitField0_ = 0;
        int to_bitField1_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.requestID_ = requestID_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        if (errBuilder_ == null) {
          result.err_ = err_;
        } else {
          result.err_ = errBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.kKTSerialNumber_ = kKTSerialNumber_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.model_ = model_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.firmwareVersion_ = firmwareVersion_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        if (firmwareDateBuilder_ == null) {
          result.firmwareDate_ = firmwareDate_;
        } else {
          result.firmwareDate_ = firmwareDateBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        if (kKTDateBuilder_ == null) {
          result.kKTDate_ = kKTDate_;
        } else {
          result.kKTDate_ = kKTDateBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.fNSerialNumber_ = fNSerialNumber_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.cpl_ = cpl_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.maxGoodsSum_ = maxGoodsSum_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.maxCheckSum_ = maxCheckSum_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.maxGoodsQty_ = maxGoodsQty_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.fiscal_ = fiscal_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.kKTNumber_ = kKTNumber_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.fFDVersionFN_ = fFDVersionFN_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00008000;
        }
        result.fFDVersionKKT_ = fFDVersionKKT_;
        if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
          to_bitField0_ |= 0x00010000;
        }
        result.fFDVersionTotal_ = fFDVersionTotal_;
        if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
          to_bitField0_ |= 0x00020000;
        }
        result.documentNumber_ = documentNumber_;
        if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
          to_bitField0_ |= 0x00040000;
        }
        result.reason_ = reason_;
        if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
          to_bitField0_ |= 0x00080000;
        }
        result.kKTReason_ = kKTReason_;
        if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
          to_bitField0_ |= 0x00100000;
        }
        if (dateTimeBuilder_ == null) {
          result.dateTime_ = dateTime_;
        } else {
          result.dateTime_ = dateTimeBuilder_.build();
        }
        if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
          to_bitField0_ |= 0x00200000;
        }
        result.organizationName_ = organizationName_;
        if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
          to_bitField0_ |= 0x00400000;
        }
        result.organizationINN_ = organizationINN_;
        if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
          to_bitField0_ |= 0x00800000;
        }
        result.addressSettle_ = addressSettle_;
        if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
          to_bitField0_ |= 0x01000000;
        }
        result.placeSettle_ = placeSettle_;
        if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
          to_bitField0_ |= 0x02000000;
        }
        result.taxVariant_ = taxVariant_;
        if (((from_bitField0_ & 0x04000000) == 0x04000000)) {
          to_bitField0_ |= 0x04000000;
        }
        result.offlineMode_ = offlineMode_;
        if (((from_bitField0_ & 0x08000000) == 0x08000000)) {
          to_bitField0_ |= 0x08000000;
        }
        result.dataEncryption_ = dataEncryption_;
        if (((from_bitField0_ & 0x10000000) == 0x10000000)) {
          to_bitField0_ |= 0x10000000;
        }
        result.serviceSign_ = serviceSign_;
        if (((from_bitField0_ & 0x20000000) == 0x20000000)) {
          to_bitField0_ |= 0x20000000;
        }
        result.saleExcisableGoods_ = saleExcisableGoods_;
        if (((from_bitField0_ & 0x40000000) == 0x40000000)) {
          to_bitField0_ |= 0x40000000;
        }
        result.signOfGambling_ = signOfGambling_;
        if (((from_bitField0_ & 0x80000000) == 0x80000000)) {
          to_bitField0_ |= 0x80000000;
        }
        result.signOfLottery_ = signOfLottery_;
        if (((from_bitField1_ & 0x00000001) == 0x00000001)) {
          to_bitField1_ |= 0x00000001;
        }
        result.signOfAgent_ = signOfAgent_;
        if (((from_bitField1_ & 0x00000002) == 0x00000002)) {
          to_bitField1_ |= 0x00000002;
        }
        result.bSOSing_ = bSOSing_;
        if (((from_bitField1_ & 0x00000004) == 0x00000004)) {
          to_bitField1_ |= 0x00000004;
        }
        result.calcOnlineSign_ = calcOnlineSign_;
        if (((from_bitField1_ & 0x00000008) == 0x00000008)) {
          to_bitField1_ |= 0x00000008;
        }
        result.printerAutomatic_ = printerAutomatic_;
        if (((from_bitField1_ & 0x00000010) == 0x00000010)) {
          to_bitField1_ |= 0x00000010;
        }
        result.automaticMode_ = automaticMode_;
        if (((from_bitField1_ & 0x00000020) == 0x00000020)) {
          to_bitField1_ |= 0x00000020;
        }
        result.automaticNumber_ = automaticNumber_;
        if (((from_bitField1_ & 0x00000040) == 0x00000040)) {
          to_bitField1_ |= 0x00000040;
        }
        result.oFDOrganizationName_ = oFDOrganizationName_;
        if (((from_bitField1_ & 0x00000080) == 0x00000080)) {
          to_bitField1_ |= 0x00000080;
        }
        result.oFDINN_ = oFDINN_;
        if (((from_bitField1_ & 0x00000100) == 0x00000100)) {
          to_bitField1_ |= 0x00000100;
        }
        result.oFDURL_ = oFDURL_;
        if (((from_bitField1_ & 0x00000200) == 0x00000200)) {
          to_bitField1_ |= 0x00000200;
        }
        result.oFDPort_ = oFDPort_;
        if (((from_bitField1_ & 0x00000400) == 0x00000400)) {
          to_bitField1_ |= 0x00000400;
        }
        result.fNSWebSite_ = fNSWebSite_;
        if (((from_bitField1_ & 0x00000800) == 0x00000800)) {
          to_bitField1_ |= 0x00000800;
        }
        result.senderEmail_ = senderEmail_;
        result.bitField0_ = to_bitField0_;
        result.bitField1_ = to_bitField1_;
        onBuilt();
        return result;
      }

      private boolean automaticMode_;

      /**
       * Bit 0x00000002. A bare boolean cannot tell false from unset, so only the presence bit can.
       */
      private boolean bSOSing_ ;

            /**
             * Bits used here: 0x20 firmwareDate, 0x40 kKTDate, 0x80 fNSerialNumber, 0x100 cpl,
             * 0x200 maxGoodsSum, 0x400 maxCheckSum, 0x800 maxGoodsQty, 0x1000 fiscal, 0x2000
             * kKTNumber, 0x4000 fFDVersionFN, 0x8000 fFDVersionKKT, 0x10000 fFDVersionTotal.
             */
            private int bitField0_;
      // Presence bits of the optional fields held in this part.
      private int bitField1_;
      private boolean calcOnlineSign_;
      private boolean dataEncryption_;
      private SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> dateTimeBuilder_;

      /**
       * The date and time lives either in dateTime_ or, once getDateTimeFieldBuilder has run, in
       * dateTimeBuilder_. It is never held in both.
       */
      private GeneralStructures.PrDateTime_T dateTime_;
      private int documentNumber_;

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

      /**
       * Starts as an empty String with its presence bit clear.
       */
      private Object fFDVersionTotal_ = "";
      private java.lang.Object organizationName_ = "";
      private java.lang.Object organizationINN_ = "";
      private java.lang.Object addressSettle_ = "";
      private java.lang.Object placeSettle_ = "";
      private java.lang.Object taxVariant_ = "";

      /**
       * Starts as the empty String with its presence bit unset. A setter may later store a
       * ByteString in place of the String.
       */
      private Object signOfAgent_ = "";

      /**
       * Bit 0x00000020. The string fields after it take 0x40, 0x80, 0x100, 0x400 and 0x800 in the
       * same way.
       */
      private Object automaticNumber_ = "";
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
            public boolean hasFNSerialNumber() {
                return ((bitField0_ & 0x00000080) != 0);
            }
            // String fields hold either a String or ByteString; valid UTF-8 is cached as String.
            public String getFNSerialNumber() {
                java.lang.Object ref = fNSerialNumber_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    // Only valid UTF-8 replaces the bytes. Invalid input keeps the original
                    // ByteString, so every call decodes again (with replacement characters), and
                    // getFNSerialNumberBytes still returns the bytes exactly as stored.
                    if (bs.isValidUtf8()) {
                        fNSerialNumber_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getFNSerialNumberBytes() {
                java.lang.Object ref = fNSerialNumber_;
                // The cached String is swapped for its UTF-8 bytes. The next getFNSerialNumber
                // call decodes again and swaps back, so alternating the two getters converts every
                // time.
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    fNSerialNumber_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public PrAnswGetTableParamKKT.Builder setFNSerialNumber(
                    String value) {
                // Null is never stored. Use clearFNSerialNumber to make the field absent.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                fNSerialNumber_ = value;
                onChanged();
                return this;
            }
            /**
             * Afterwards hasFNSerialNumber() is false and the getter returns the default
             * instance's value, not null.
             */
            public PrAnswGetTableParamKKT.Builder clearFNSerialNumber() {
                bitField0_ = (bitField0_ & ~0x00000080);
                fNSerialNumber_ = getDefaultInstance().getFNSerialNumber();
                onChanged();
                return this;
            }
            /**
             * The bytes are stored without a UTF-8 check. Invalid bytes set here come back
             * unchanged from the Bytes getter but altered from the String getter.
             */
            public PrAnswGetTableParamKKT.Builder setFNSerialNumberBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                fNSerialNumber_ = value;
                onChanged();
                return this;
            }
            public boolean hasCpl() {
                return ((bitField0_ & 0x00000100) != 0);
            }
            /**
             * Same String/ByteString caching and rules as fNSerialNumber, with presence bit 0x100.
             */
            public String getCpl() {
                java.lang.Object ref = cpl_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        cpl_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getCplBytes() {
                java.lang.Object ref = cpl_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    cpl_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public PrAnswGetTableParamKKT.Builder setCpl(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                cpl_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearCpl() {
                bitField0_ = (bitField0_ & ~0x00000100);
                cpl_ = getDefaultInstance().getCpl();
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setCplBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                cpl_ = value;
                onChanged();
                return this;
            }

            /**
             * Reads 0 while unset. Only hasMaxGoodsSum() tells an explicit 0 apart from an absent
             * value.
             */
            private long maxGoodsSum_ ;
            public boolean hasMaxGoodsSum() {
                return ((bitField0_ & 0x00000200) != 0);
            }
            public long getMaxGoodsSum() {
                return maxGoodsSum_;
            }
            public PrAnswGetTableParamKKT.Builder setMaxGoodsSum(long value) {
                bitField0_ |= 0x00000200;
                maxGoodsSum_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearMaxGoodsSum() {
                bitField0_ = (bitField0_ & ~0x00000200);
                // Clearing restores the zero default and drops the presence bit, so the field
                // looks exactly as if it had never been set.
                maxGoodsSum_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Same scalar rules as maxGoodsSum, with presence bit 0x400.
             */
            private long maxCheckSum_ ;
            public boolean hasMaxCheckSum() {
                return ((bitField0_ & 0x00000400) != 0);
            }
            public long getMaxCheckSum() {
                return maxCheckSum_;
            }
            public PrAnswGetTableParamKKT.Builder setMaxCheckSum(long value) {
                bitField0_ |= 0x00000400;
                maxCheckSum_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearMaxCheckSum() {
                bitField0_ = (bitField0_ & ~0x00000400);
                maxCheckSum_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Same scalar rules as maxGoodsSum, with presence bit 0x800.
             */
            private long maxGoodsQty_ ;
            public boolean hasMaxGoodsQty() {
                return ((bitField0_ & 0x00000800) != 0);
            }
            public long getMaxGoodsQty() {
                return maxGoodsQty_;
            }
            public PrAnswGetTableParamKKT.Builder setMaxGoodsQty(long value) {
                bitField0_ |= 0x00000800;
                maxGoodsQty_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearMaxGoodsQty() {
                bitField0_ = (bitField0_ & ~0x00000800);
                maxGoodsQty_ = 0L;
                onChanged();
                return this;
            }

            /**
             * getFiscal() is false both when unset and when explicitly set to false. Check
             * hasFiscal() to tell these apart.
             */
            private boolean fiscal_ ;
            public boolean hasFiscal() {
                return ((bitField0_ & 0x00001000) != 0);
            }
            public boolean getFiscal() {
                return fiscal_;
            }
            public PrAnswGetTableParamKKT.Builder setFiscal(boolean value) {
                bitField0_ |= 0x00001000;
                fiscal_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearFiscal() {
                bitField0_ = (bitField0_ & ~0x00001000);
                fiscal_ = false;
                onChanged();
                return this;
            }

            /**
             * Holds the date only while kKTDateBuilder_ is null. Once the field builder exists,
             * the value lives there and this stays null.
             */
            private GeneralStructures.PrDateTime_T kKTDate_ = null;
            private SingleFieldBuilderV3<
                    GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> kKTDateBuilder_;
            public boolean hasKKTDate() {
                return ((bitField0_ & 0x00000040) != 0);
            }
            /**
             * Never returns null. When unset it returns the empty default date, so callers must
             * use hasKKTDate() to detect absence.
             */
            public GeneralStructures.PrDateTime_T getKKTDate() {
                if (kKTDateBuilder_ == null) {
                    return kKTDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : kKTDate_;
                } else {
                    return kKTDateBuilder_.getMessage();
                }
            }
            public PrAnswGetTableParamKKT.Builder setKKTDate(GeneralStructures.PrDateTime_T value) {
                if (kKTDateBuilder_ == null) {
                    // The null check here covers only the direct path. With a field builder
                    // present, the value goes to setMessage instead.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    kKTDate_ = value;
                    onChanged();
                } else {
                    kKTDateBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000040;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setKKTDate(
                    GeneralStructures.PrDateTime_T.Builder builderForValue) {
                if (kKTDateBuilder_ == null) {
                    // The builder is built now, so later edits to builderForValue do not reach
                    // this field.
                    kKTDate_ = builderForValue.build();
                    onChanged();
                } else {
                    kKTDateBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000040;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder mergeKKTDate(GeneralStructures.PrDateTime_T value) {
                if (kKTDateBuilder_ == null) {
                    // A merge happens only when a non-default date is already present. Otherwise
                    // value replaces the field outright. Example: if the stored date has its
                    // fields set and value sets only some of them, the fields set in value
                    // overwrite and the others remain.
                    if (((bitField0_ & 0x00000040) != 0) &&
                            kKTDate_ != null &&
                            kKTDate_ != GeneralStructures.PrDateTime_T.getDefaultInstance()) {
                        kKTDate_ =
                                GeneralStructures.PrDateTime_T.newBuilder(kKTDate_).mergeFrom(value).buildPartial();
                    } else {
                        kKTDate_ = value;
                    }
                    onChanged();
                } else {
                    kKTDateBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000040;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearKKTDate() {
                if (kKTDateBuilder_ == null) {
                    // The field builder, if any, is emptied but kept, so later access still goes
                    // through it.
                    kKTDate_ = null;
                    onChanged();
                } else {
                    kKTDateBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }
            public GeneralStructures.PrDateTime_T.Builder getKKTDateBuilder() {
                // Asking for the builder marks the field present even if nothing is written to it.
                // hasKKTDate() then returns true and the date is empty.
                bitField0_ |= 0x00000040;
                onChanged();
                return getKKTDateFieldBuilder().getBuilder();
            }
            /**
             * Returns the live field builder when one exists, so its result can change as that
             * builder is edited.
             */
            public GeneralStructures.PrDateTime_TOrBuilder getKKTDateOrBuilder() {
                if (kKTDateBuilder_ != null) {
                    return kKTDateBuilder_.getMessageOrBuilder();
                } else {
                    return kKTDate_ == null ?
                            GeneralStructures.PrDateTime_T.getDefaultInstance() : kKTDate_;
                }
            }
            // Created lazily; from then on the builder holds the value instead of kKTDate_.
            private SingleFieldBuilderV3<
                    GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>
            getKKTDateFieldBuilder() {
                // getKKTDate() must be read before kKTDate_ is nulled, or the current date would
                // be lost when the field builder takes over.
                if (kKTDateBuilder_ == null) {
                    kKTDateBuilder_ = new SingleFieldBuilderV3<
                            GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>(
                            getKKTDate(),
                            getParentForChildren(),
                            isClean());
                    // From here on every read goes through kKTDateBuilder_. Reading kKTDate_
                    // directly would see null.
                    kKTDate_ = null;
                }
                return kKTDateBuilder_;
            }
            /**
             * Same storage rules as kKTDate, with presence bit 0x20.
             */
            public PrAnswGetTableParamKKT.Builder setFirmwareDate(
                    GeneralStructures.PrDateTime_T value) {
                if (firmwareDateBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    firmwareDate_ = value;
                    onChanged();
                } else {
                    firmwareDateBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000020;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setFirmwareDate(
                    GeneralStructures.PrDateTime_T.Builder builderForValue) {
                if (firmwareDateBuilder_ == null) {
                    firmwareDate_ = builderForValue.build();
                    onChanged();
                } else {
                    firmwareDateBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000020;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder mergeFirmwareDate(GeneralStructures.PrDateTime_T value) {
                if (firmwareDateBuilder_ == null) {
                    // Merges only into a present, non-default date. Otherwise value replaces the
                    // field.
                    if (((bitField0_ & 0x00000020) != 0) &&
                            firmwareDate_ != null &&
                            firmwareDate_ != GeneralStructures.PrDateTime_T.getDefaultInstance()) {
                        firmwareDate_ =
                                GeneralStructures.PrDateTime_T.newBuilder(firmwareDate_).mergeFrom(value).buildPartial();
                    } else {
                        firmwareDate_ = value;
                    }
                    onChanged();
                } else {
                    firmwareDateBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000020;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearFirmwareDate() {
                // The field builder is emptied but kept, as for kKTDate.
                if (firmwareDateBuilder_ == null) {
                    firmwareDate_ = null;
                    onChanged();
                } else {
                    firmwareDateBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }
            public GeneralStructures.PrDateTime_T.Builder getFirmwareDateBuilder() {
                // Marks firmwareDate present even if the returned builder is never changed.
                bitField0_ |= 0x00000020;
                onChanged();
                return getFirmwareDateFieldBuilder().getBuilder();
            }
            public GeneralStructures.PrDateTime_TOrBuilder getFirmwareDateOrBuilder() {
                if (firmwareDateBuilder_ != null) {
                    return firmwareDateBuilder_.getMessageOrBuilder();
                } else {
                    return firmwareDate_ == null ?
                            GeneralStructures.PrDateTime_T.getDefaultInstance() : firmwareDate_;
                }
            }
            // Created lazily; from then on the builder holds the value instead of firmwareDate_.
            private SingleFieldBuilderV3<
                    GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>
            getFirmwareDateFieldBuilder() {
                if (firmwareDateBuilder_ == null) {
                    firmwareDateBuilder_ = new SingleFieldBuilderV3<
                            GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>(
                            getFirmwareDate(),
                            getParentForChildren(),
                            isClean());
                    // After this, firmwareDate_ stays null and firmwareDateBuilder_ owns the
                    // value.
                    firmwareDate_ = null;
                }
                return firmwareDateBuilder_;
            }
            public boolean hasKKTNumber() {
                return ((bitField0_ & 0x00002000) != 0);
            }
            /**
             * Same String/ByteString caching as fNSerialNumber, with presence bit 0x2000.
             */
            public String getKKTNumber() {
                java.lang.Object ref = kKTNumber_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        kKTNumber_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getKKTNumberBytes() {
                java.lang.Object ref = kKTNumber_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    kKTNumber_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public PrAnswGetTableParamKKT.Builder setKKTNumber(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                kKTNumber_ = value;
                onChanged();
                return this;
            }
            /**
             * hasKKTNumber() turns false and the value returns to the default instance's string.
             */
            public PrAnswGetTableParamKKT.Builder clearKKTNumber() {
                bitField0_ = (bitField0_ & ~0x00002000);
                kKTNumber_ = getDefaultInstance().getKKTNumber();
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setKKTNumberBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                kKTNumber_ = value;
                onChanged();
                return this;
            }
            public boolean hasFFDVersionFN() {
                return ((bitField0_ & 0x00004000) != 0);
            }
            /**
             * Same String/ByteString caching as fNSerialNumber, with presence bit 0x4000.
             */
            public String getFFDVersionFN() {
                java.lang.Object ref = fFDVersionFN_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        fFDVersionFN_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getFFDVersionFNBytes() {
                java.lang.Object ref = fFDVersionFN_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    fFDVersionFN_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public PrAnswGetTableParamKKT.Builder setFFDVersionFN(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00004000;
                fFDVersionFN_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearFFDVersionFN() {
                bitField0_ = (bitField0_ & ~0x00004000);
                fFDVersionFN_ = getDefaultInstance().getFFDVersionFN();
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setFFDVersionFNBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00004000;
                fFDVersionFN_ = value;
                onChanged();
                return this;
            }
            public boolean hasFFDVersionKKT() {
                return ((bitField0_ & 0x00008000) != 0);
            }
            /**
             * Same String/ByteString caching as fNSerialNumber, with presence bit 0x8000.
             */
            public String getFFDVersionKKT() {
                java.lang.Object ref = fFDVersionKKT_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        fFDVersionKKT_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getFFDVersionKKTBytes() {
                java.lang.Object ref = fFDVersionKKT_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    fFDVersionKKT_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public PrAnswGetTableParamKKT.Builder setFFDVersionKKT(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                fFDVersionKKT_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearFFDVersionKKT() {
                bitField0_ = (bitField0_ & ~0x00008000);
                fFDVersionKKT_ = getDefaultInstance().getFFDVersionKKT();
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setFFDVersionKKTBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                fFDVersionKKT_ = value;
                onChanged();
                return this;
            }
            public boolean hasFFDVersionTotal() {
                return ((bitField0_ & 0x00010000) != 0);
            }
            /**
             * Same String/ByteString caching as fNSerialNumber, with presence bit 0x10000.
             */
            public String getFFDVersionTotal() {
                java.lang.Object ref = fFDVersionTotal_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        fFDVersionTotal_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getFFDVersionTotalBytes() {
                java.lang.Object ref = fFDVersionTotal_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    fFDVersionTotal_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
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
}
