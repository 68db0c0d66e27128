package com.melrinia.cashdesk.hardware.mercurius_proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;

/**
 * This holds the descriptor and field accessor table shared by the PrAnswGetTableParamKKT message.
 */
public final class PrAnswGetTableParamKKTOuterClass {
  private static final Descriptors.Descriptor
    internal_static_PrAnswGetTableParamKKT_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_PrAnswGetTableParamKKT_fieldAccessorTable;

  /**
   * This is the reply message whose fields are filled by the private parsing constructor. Text
   * fields are decoded from UTF-8 lazily, on first String access.
   */
  public static final class PrAnswGetTableParamKKT extends
      GeneratedMessageV3 implements
      PrAnswGetTableParamKKTOrBuilder {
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
          throw rethrow$(undeclared$);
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
     * Presence bits go one per field in field-number order. In bitField0_, 0x00000001 is field 1
     * (requestID) and 0x80000000 is field 32. In bitField1_, 0x00000001 is field 33 and 0x00000800
     * is field 44 (senderEmail).
     */
    private int bitField0_;
    private int bitField1_;
    /**
     * Text fields are declared Object so each can hold either the parsed ByteString or a decoded
     * String. Volatile makes a cached swap between the two forms visible to other threads without
     * locking.
     */
    private volatile Object fFDVersionKKT_;
    private volatile Object fFDVersionTotal_;
    private int documentNumber_;
    private int reason_;
    private int kKTReason_;
    private GeneralStructures.PrDateTime_T dateTime_;
    private volatile Object organizationName_;
    private volatile Object organizationINN_;
    private volatile Object addressSettle_;
    private volatile Object placeSettle_;
    private volatile Object taxVariant_;
    private boolean offlineMode_;
    private boolean dataEncryption_;
    private boolean serviceSign_;
    private boolean saleExcisableGoods_;
    private boolean signOfGambling_;
    private boolean signOfLottery_;
    private volatile Object signOfAgent_;
    private boolean bSOSing_;
    private boolean calcOnlineSign_;
    private boolean printerAutomatic_;
    private boolean automaticMode_;
    private volatile Object automaticNumber_;
    private volatile Object oFDOrganizationName_;
    private volatile Object oFDINN_;
    private volatile Object oFDURL_;
    private int oFDPort_;
    private volatile Object fNSWebSite_;
    private volatile Object senderEmail_;

    private int requestID_;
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

    private GeneralStructures.PrError_T err_;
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

    private volatile Object kKTSerialNumber_;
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

    private volatile Object model_;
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

    private volatile Object firmwareVersion_;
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

    private GeneralStructures.PrDateTime_T firmwareDate_;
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

    private GeneralStructures.PrDateTime_T kKTDate_;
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

    private volatile Object fNSerialNumber_;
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

    private volatile Object cpl_;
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

    private long maxGoodsSum_;
    @Override
    public boolean hasMaxGoodsSum() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    @Override
    public long getMaxGoodsSum() {
      return maxGoodsSum_;
    }

    private long maxCheckSum_;
    @Override
    public boolean hasMaxCheckSum() {
      return ((bitField0_ & 0x00000400) != 0);
    }
    @Override
    public long getMaxCheckSum() {
      return maxCheckSum_;
    }

    private long maxGoodsQty_;
    @Override
    public boolean hasMaxGoodsQty() {
      return ((bitField0_ & 0x00000800) != 0);
    }
    @Override
    public long getMaxGoodsQty() {
      return maxGoodsQty_;
    }

    private boolean fiscal_;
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

    private volatile Object kKTNumber_;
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

    private volatile Object fFDVersionFN_;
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
  }
}
