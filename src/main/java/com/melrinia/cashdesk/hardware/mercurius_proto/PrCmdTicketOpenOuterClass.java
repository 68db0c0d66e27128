/*
 * Defines the PrCmdTicketOpen protocol buffer message: an immutable value type, its mutable
 * Builder, a wire-format parser and the descriptor plumbing that reflection relies on. Bytes come
 * in through PARSER, which runs the private stream constructor; it reads tag after tag and sets
 * one presence bit in bitField0_ per field seen. Bytes go out through writeTo and
 * getSerializedSize, which walk the same bits in field-number order. A Builder gathers values with
 * the same bit layout, buildPartial copies them into a new message, and build rejects a result
 * that lacks QueryParams, PaymentType or TaxVariant. The static block at the bottom builds the
 * file descriptor from serialized schema data plus the session-parameter dependency, and the
 * message descriptor and accessor table are taken from it.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.nio.ByteBuffer;

/**
 * Holder for the file-level descriptor state shared by the message and its Builder. The private
 * constructor keeps it from being instantiated, and the static fields are filled only by the
 * static initializer at the end of the class.
 */
public final class PrCmdTicketOpenOuterClass {
  /**
   * Descriptor of the only message type in this file. The static block assigns it from
   * getMessageTypes().get(0), so both getDescriptor methods below return this same object.
   */
  private static final Descriptors.Descriptor
    internal_static_PrCmdTicketOpen_descriptor;
  /**
   * Table that lets reflective access (setField, getField and similar) reach the sixteen typed
   * accessors by property name. It is built in the static block and bound to the concrete classes
   * lazily through ensureFieldAccessorsInitialized.
   */
  private static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_PrCmdTicketOpen_fieldAccessorTable;
  /**
   * Not final because it is assigned inside the anonymous assigner callback during static
   * initialization, not by a direct initializer.
   */
  private static Descriptors.FileDescriptor descriptor;
  private PrCmdTicketOpenOuterClass() {}
  /**
   * Forwards to the lite overload, whose body is empty, so a registry passed here gains no
   * entries.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view implemented by both the message and its Builder, so code that only reads values
   * can accept either one.
   */
  public interface PrCmdTicketOpenOrBuilder extends
      MessageOrBuilder {
    /**
     * Each field has a hasX method that tests its presence bit and a getX method that returns the
     * stored value, which is the type's default (0, empty string or the nested default instance)
     * when the field was never set.
     */
    boolean hasQueryParams();
    PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam getQueryParams();
    PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParamOrBuilder getQueryParamsOrBuilder();
    boolean hasPaymentType();
    int getPaymentType();
    boolean hasTaxVariant();
    int getTaxVariant();
    boolean hasAutomatNum();
    int getAutomatNum();
    boolean hasCustomerName();
    String getCustomerName();
    /**
     * String fields also offer a ByteString view holding the UTF-8 encoding, letting callers move
     * raw bytes without decoding them.
     */
    ByteString
        getCustomerNameBytes();
    boolean hasCustomerINN();
    String getCustomerINN();
    ByteString
        getCustomerINNBytes();
    boolean hasSenderEmail();
    String getSenderEmail();
    ByteString
        getSenderEmailBytes();
    boolean hasAddressSettle();
    String getAddressSettle();
    ByteString
        getAddressSettleBytes();
    boolean hasPlaceSettle();
    String getPlaceSettle();
    ByteString
        getPlaceSettleBytes();
    boolean hasCorrectionType();
    int getCorrectionType();
    boolean hasCauseName();
    String getCauseName();
    ByteString
        getCauseNameBytes();
    boolean hasCauseDocDate();
    String getCauseDocDate();
    ByteString
        getCauseDocDateBytes();
    boolean hasCauseDocNum();
    String getCauseDocNum();
    ByteString
        getCauseDocNumBytes();
    boolean hasAdditionalAttribute();
    String getAdditionalAttribute();
    ByteString
        getAdditionalAttributeBytes();
    boolean hasUserAttributeName();
    String getUserAttributeName();
    ByteString
        getUserAttributeNameBytes();
    boolean hasUserAttributeVal();
    String getUserAttributeVal();
    ByteString
        getUserAttributeValBytes();
  }
  /**
   * Protobuf type {@code PrCmdTicketOpen}
   */
  public  static final class PrCmdTicketOpen extends
      GeneratedMessageV3 implements
      PrCmdTicketOpenOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use PrCmdTicketOpen.newBuilder() to construct.
    private PrCmdTicketOpen(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Sets every string field to an empty String so getters never see null; int fields stay 0 and
     * queryParams_ stays null. Both DEFAULT_INSTANCE and the parsing constructor start from this
     * state.
     */
    private PrCmdTicketOpen() {
      customerName_ = "";
      customerINN_ = "";
      senderEmail_ = "";
      addressSettle_ = "";
      placeSettle_ = "";
      causeName_ = "";
      causeDocDate_ = "";
      causeDocNum_ = "";
      additionalAttribute_ = "";
      userAttributeName_ = "";
      userAttributeVal_ = "";
    }
    /**
     * Returns the unrecognized fields captured during parsing, so data carrying tags unknown to
     * this schema survives a parse and reserialize cycle.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parsing constructor called by PARSER. It reads until end of input or an end-group tag,
     * stores each recognized field and sets its bit, and diverts anything else into the
     * unknown-field set. It does not check required fields; that check belongs to isInitialized
     * and build.
     */
    private PrCmdTicketOpen(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected before any byte is read, so a failed call consumes nothing
      // from the stream.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // A tag packs the field number and wire type as (number << 3) | type; readTag returns 0
          // at the end of input, which ends the loop in the case below.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Java matches a switch by value, not by order, so this default placed first still
            // only catches tags with no case. parseUnknownField returns false on an end-group tag,
            // which also stops the loop.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). If QueryParams was already seen,
            // the earlier value is turned into a builder and the new one is merged over it, so
            // repeated occurrences merge rather than replace.
            case 10: {
              PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) != 0)) {
                subBuilder = queryParams_.toBuilder();
              }
              queryParams_ = input.readMessage(PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(queryParams_);
                queryParams_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
              break;
            }
            // Tag 16 is field 2 with varint wire type 0. readUInt32 yields a Java int, so an
            // unsigned value above 2147483647, such as 4294967295, reads back as a negative number
            // like -1.
            case 16: {
              bitField0_ |= 0x00000002;
              paymentType_ = input.readUInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              taxVariant_ = input.readUInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              automatNum_ = input.readUInt32();
              break;
            }
            // Tag 42 is field 5 as length-delimited (5 << 3 | 2). The raw bytes are stored without
            // UTF-8 decoding, which is put off until a String getter first asks for them.
            case 42: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              customerName_ = bs;
              break;
            }
            case 50: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000020;
              customerINN_ = bs;
              break;
            }
            case 58: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000040;
              senderEmail_ = bs;
              break;
            }
            case 66: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000080;
              addressSettle_ = bs;
              break;
            }
            case 74: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000100;
              placeSettle_ = bs;
              break;
            }
            // Tag 80 is field 10 with varint wire type (10 << 3 | 0). It is read like the other
            // uint32 fields, with the same sign wrap for large values.
            case 80: {
              bitField0_ |= 0x00000200;
              correctionType_ = input.readUInt32();
              break;
            }
            case 90: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000400;
              causeName_ = bs;
              break;
            }
            case 98: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000800;
              causeDocDate_ = bs;
              break;
            }
            case 106: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00001000;
              causeDocNum_ = bs;
              break;
            }
            case 114: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00002000;
              additionalAttribute_ = bs;
              break;
            }
            case 122: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00004000;
              userAttributeName_ = bs;
              break;
            }
            // Tag 130 is field 16 as length-delimited (16 << 3 | 2). It is the only tag here above
            // 127, so on the wire it takes two varint bytes, while readTag still returns the plain
            // value 130.
            case 130: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00008000;
              userAttributeVal_ = bs;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches this partly filled object to the exception so a caller such as
        // Builder.mergeFrom can recover the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // A plain I/O error is wrapped into the protobuf exception type so that callers handle a
        // single checked exception and still get the unfinished message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so unknown fields read so far are kept even when
        // parsing aborts midway.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PrCmdTicketOpenOuterClass.internal_static_PrCmdTicketOpen_descriptor;
    }
    /**
     * Binds the shared accessor table to this class and its Builder on first use; reflective calls
     * like getField go through it.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PrCmdTicketOpenOuterClass.internal_static_PrCmdTicketOpen_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PrCmdTicketOpen.class, PrCmdTicketOpen.Builder.class);
    }
    /**
     * Presence bits for the immutable message: field n uses bit n-1, so field 1 is 0x1, field 10
     * is 0x200 (1 << 9) and field 16 is 0x8000. Only buildPartial and the parsing constructor set
     * it.
     */
    private int bitField0_;
    public static final int QUERYPARAMS_FIELD_NUMBER = 1;
    private PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam queryParams_;
    /**
     * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
     */
    public boolean hasQueryParams() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
     */
    public PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam getQueryParams() {
      // Never returns null: when the nested message is absent it yields that type's default
      // instance, so callers must use hasQueryParams to tell absent from empty.
      return queryParams_ == null ? PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.getDefaultInstance() : queryParams_;
    }
    /**
     * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
     */
    public PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParamOrBuilder getQueryParamsOrBuilder() {
      return queryParams_ == null ? PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.getDefaultInstance() : queryParams_;
    }
    public static final int PAYMENTTYPE_FIELD_NUMBER = 2;
    private int paymentType_;
    /**
     * <code>required uint32 PaymentType = 2;</code>
     */
    public boolean hasPaymentType() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>required uint32 PaymentType = 2;</code>
     */
    public int getPaymentType() {
      return paymentType_;
    }
    public static final int TAXVARIANT_FIELD_NUMBER = 3;
    private int taxVariant_;
    /**
     * <code>required uint32 TaxVariant = 3;</code>
     */
    public boolean hasTaxVariant() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>required uint32 TaxVariant = 3;</code>
     */
    public int getTaxVariant() {
      return taxVariant_;
    }
    public static final int AUTOMATNUM_FIELD_NUMBER = 4;
    private int automatNum_;
    /**
     * <code>optional uint32 AutomatNum = 4;</code>
     */
    public boolean hasAutomatNum() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>optional uint32 AutomatNum = 4;</code>
     */
    public int getAutomatNum() {
      return automatNum_;
    }
    public static final int CUSTOMERNAME_FIELD_NUMBER = 5;
    /**
     * Holds either a String or a ByteString, whichever form was last produced. Volatile so that a
     * conversion cached by one thread is visible to others; a race at worst repeats the
     * conversion.
     */
    private volatile Object customerName_;
    /**
     * <code>optional string CustomerName = 5;</code>
     */
    public boolean hasCustomerName() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>optional string CustomerName = 5;</code>
     */
    public String getCustomerName() {
      // Returns the String form at once when it is cached. Otherwise it decodes the bytes and
      // caches the String only if they are valid UTF-8, so invalid input is decoded again on each
      // call while its original bytes stay in place for reserialization.
      Object ref = customerName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          customerName_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string CustomerName = 5;</code>
     */
    public ByteString
        getCustomerNameBytes() {
      // Encodes a cached String to UTF-8 once and keeps the ByteString in its place, so repeated
      // byte access and writeTo avoid encoding again.
      Object ref = customerName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        customerName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public static final int CUSTOMERINN_FIELD_NUMBER = 6;
    /**
     * Same String or ByteString scheme as customerName_, tracked by presence bit 0x20 and written
     * as field 6.
     */
    private volatile Object customerINN_;
    /**
     * <code>optional string CustomerINN = 6;</code>
     */
    public boolean hasCustomerINN() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <code>optional string CustomerINN = 6;</code>
     */
    public String getCustomerINN() {
      // Decodes and caches in the same way as getCustomerName, keeping the bytes when they are not
      // valid UTF-8.
      Object ref = customerINN_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          customerINN_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string CustomerINN = 6;</code>
     */
    public ByteString
        getCustomerINNBytes() {
      Object ref = customerINN_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        customerINN_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public static final int SENDEREMAIL_FIELD_NUMBER = 7;
    /**
     * Lazily converted String or ByteString for field 7, with presence bit 0x40.
     */
    private volatile Object senderEmail_;
    /**
     * <code>optional string SenderEmail = 7;</code>
     */
    public boolean hasSenderEmail() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <code>optional string SenderEmail = 7;</code>
     */
    public String getSenderEmail() {
      Object ref = senderEmail_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          senderEmail_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string SenderEmail = 7;</code>
     */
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
    public static final int ADDRESSSETTLE_FIELD_NUMBER = 8;
    /**
     * Lazily converted String or ByteString for field 8, with presence bit 0x80.
     */
    private volatile Object addressSettle_;
    /**
     * <code>optional string AddressSettle = 8;</code>
     */
    public boolean hasAddressSettle() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * <code>optional string AddressSettle = 8;</code>
     */
    public String getAddressSettle() {
      Object ref = addressSettle_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          addressSettle_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string AddressSettle = 8;</code>
     */
    public ByteString
        getAddressSettleBytes() {
      Object ref = addressSettle_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        addressSettle_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public static final int PLACESETTLE_FIELD_NUMBER = 9;
    /**
     * Lazily converted String or ByteString for field 9, with presence bit 0x100.
     */
    private volatile Object placeSettle_;
    /**
     * <code>optional string PlaceSettle = 9;</code>
     */
    public boolean hasPlaceSettle() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    /**
     * <code>optional string PlaceSettle = 9;</code>
     */
    public String getPlaceSettle() {
      Object ref = placeSettle_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          placeSettle_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string PlaceSettle = 9;</code>
     */
    public ByteString
        getPlaceSettleBytes() {
      Object ref = placeSettle_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        placeSettle_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public static final int CORRECTIONTYPE_FIELD_NUMBER = 10;
    /**
     * Plain int storage for field 10; its presence bit is 0x200, and when unset the getter returns
     * 0.
     */
    private int correctionType_;
    /**
     * <code>optional uint32 CorrectionType = 10;</code>
     */
    public boolean hasCorrectionType() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    /**
     * <code>optional uint32 CorrectionType = 10;</code>
     */
    public int getCorrectionType() {
      return correctionType_;
    }
    public static final int CAUSENAME_FIELD_NUMBER = 11;
    /**
     * Lazily converted String or ByteString for field 11, with presence bit 0x400.
     */
    private volatile Object causeName_;
    /**
     * <code>optional string CauseName = 11;</code>
     */
    public boolean hasCauseName() {
      return ((bitField0_ & 0x00000400) != 0);
    }
    /**
     * <code>optional string CauseName = 11;</code>
     */
    public String getCauseName() {
      Object ref = causeName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          causeName_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string CauseName = 11;</code>
     */
    public ByteString
        getCauseNameBytes() {
      Object ref = causeName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        causeName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public static final int CAUSEDOCDATE_FIELD_NUMBER = 12;
    /**
     * Lazily converted String or ByteString for field 12, with presence bit 0x800. It is stored as
     * text; this class does not parse it.
     */
    private volatile Object causeDocDate_;
    /**
     * <code>optional string CauseDocDate = 12;</code>
     */
    public boolean hasCauseDocDate() {
      return ((bitField0_ & 0x00000800) != 0);
    }
    /**
     * <code>optional string CauseDocDate = 12;</code>
     */
    public String getCauseDocDate() {
      Object ref = causeDocDate_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          causeDocDate_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string CauseDocDate = 12;</code>
     */
    public ByteString
        getCauseDocDateBytes() {
      Object ref = causeDocDate_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        causeDocDate_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public static final int CAUSEDOCNUM_FIELD_NUMBER = 13;
    /**
     * Lazily converted String or ByteString for field 13, with presence bit 0x1000.
     */
    private volatile Object causeDocNum_;
    /**
     * <code>optional string CauseDocNum = 13;</code>
     */
    public boolean hasCauseDocNum() {
      return ((bitField0_ & 0x00001000) != 0);
    }
    /**
     * <code>optional string CauseDocNum = 13;</code>
     */
    public String getCauseDocNum() {
      Object ref = causeDocNum_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          causeDocNum_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string CauseDocNum = 13;</code>
     */
    public ByteString
        getCauseDocNumBytes() {
      Object ref = causeDocNum_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        causeDocNum_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public static final int ADDITIONALATTRIBUTE_FIELD_NUMBER = 14;
    /**
     * Lazily converted String or ByteString for field 14, with presence bit 0x2000.
     */
    private volatile Object additionalAttribute_;
    /**
     * <code>optional string AdditionalAttribute = 14;</code>
     */
    public boolean hasAdditionalAttribute() {
      return ((bitField0_ & 0x00002000) != 0);
    }
    /**
     * <code>optional string AdditionalAttribute = 14;</code>
     */
    public String getAdditionalAttribute() {
      Object ref = additionalAttribute_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          additionalAttribute_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string AdditionalAttribute = 14;</code>
     */
    public ByteString
        getAdditionalAttributeBytes() {
      Object ref = additionalAttribute_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        additionalAttribute_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public static final int USERATTRIBUTENAME_FIELD_NUMBER = 15;
    /**
     * Lazily converted String or ByteString for field 15, with presence bit 0x4000.
     */
    private volatile Object userAttributeName_;
    /**
     * <code>optional string UserAttributeName = 15;</code>
     */
    public boolean hasUserAttributeName() {
      return ((bitField0_ & 0x00004000) != 0);
    }
    /**
     * <code>optional string UserAttributeName = 15;</code>
     */
    public String getUserAttributeName() {
      Object ref = userAttributeName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          userAttributeName_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string UserAttributeName = 15;</code>
     */
    public ByteString
        getUserAttributeNameBytes() {
      Object ref = userAttributeName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        userAttributeName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    public static final int USERATTRIBUTEVAL_FIELD_NUMBER = 16;
    /**
     * Lazily converted String or ByteString for field 16, with presence bit 0x8000, the highest
     * bit in use.
     */
    private volatile Object userAttributeVal_;
    /**
     * <code>optional string UserAttributeVal = 16;</code>
     */
    public boolean hasUserAttributeVal() {
      return ((bitField0_ & 0x00008000) != 0);
    }
    /**
     * <code>optional string UserAttributeVal = 16;</code>
     */
    public String getUserAttributeVal() {
      Object ref = userAttributeVal_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          userAttributeVal_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string UserAttributeVal = 16;</code>
     */
    public ByteString
        getUserAttributeValBytes() {
      Object ref = userAttributeVal_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        userAttributeVal_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * Cached result of isInitialized: -1 means not yet computed, 0 means false and 1 means true.
     * Caching holds because the message cannot change after it is built.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * True only when QueryParams, PaymentType and TaxVariant are all present and the nested
     * QueryParams message is itself initialized. Builder.build and the parseFrom methods depend on
     * this check to reject incomplete messages.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;
      if (!hasQueryParams()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPaymentType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTaxVariant()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getQueryParams().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    /**
     * Writes only the fields whose bits are set, in ascending field number, then appends the
     * unknown fields. String fields are written from whichever form is stored, so this method
     * never changes the cache.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeMessage(1, getQueryParams());
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeUInt32(2, paymentType_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeUInt32(3, taxVariant_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        output.writeUInt32(4, automatNum_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        GeneratedMessageV3.writeString(output, 5, customerName_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        GeneratedMessageV3.writeString(output, 6, customerINN_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        GeneratedMessageV3.writeString(output, 7, senderEmail_);
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        GeneratedMessageV3.writeString(output, 8, addressSettle_);
      }
      if (((bitField0_ & 0x00000100) != 0)) {
        GeneratedMessageV3.writeString(output, 9, placeSettle_);
      }
      if (((bitField0_ & 0x00000200) != 0)) {
        output.writeUInt32(10, correctionType_);
      }
      if (((bitField0_ & 0x00000400) != 0)) {
        GeneratedMessageV3.writeString(output, 11, causeName_);
      }
      if (((bitField0_ & 0x00000800) != 0)) {
        GeneratedMessageV3.writeString(output, 12, causeDocDate_);
      }
      if (((bitField0_ & 0x00001000) != 0)) {
        GeneratedMessageV3.writeString(output, 13, causeDocNum_);
      }
      if (((bitField0_ & 0x00002000) != 0)) {
        GeneratedMessageV3.writeString(output, 14, additionalAttribute_);
      }
      if (((bitField0_ & 0x00004000) != 0)) {
        GeneratedMessageV3.writeString(output, 15, userAttributeName_);
      }
      if (((bitField0_ & 0x00008000) != 0)) {
        GeneratedMessageV3.writeString(output, 16, userAttributeVal_);
      }
      unknownFields.writeTo(output);
    }
    /**
     * Sums the same fields writeTo emits and caches the total in memoizedSize. For example,
     * PaymentType 3 adds computeUInt32Size(2, 3) = 2 bytes, one for the tag and one for the value.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(1, getQueryParams());
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(2, paymentType_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(3, taxVariant_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(4, automatNum_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        size += GeneratedMessageV3.computeStringSize(5, customerName_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        size += GeneratedMessageV3.computeStringSize(6, customerINN_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        size += GeneratedMessageV3.computeStringSize(7, senderEmail_);
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        size += GeneratedMessageV3.computeStringSize(8, addressSettle_);
      }
      if (((bitField0_ & 0x00000100) != 0)) {
        size += GeneratedMessageV3.computeStringSize(9, placeSettle_);
      }
      if (((bitField0_ & 0x00000200) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(10, correctionType_);
      }
      if (((bitField0_ & 0x00000400) != 0)) {
        size += GeneratedMessageV3.computeStringSize(11, causeName_);
      }
      if (((bitField0_ & 0x00000800) != 0)) {
        size += GeneratedMessageV3.computeStringSize(12, causeDocDate_);
      }
      if (((bitField0_ & 0x00001000) != 0)) {
        size += GeneratedMessageV3.computeStringSize(13, causeDocNum_);
      }
      if (((bitField0_ & 0x00002000) != 0)) {
        size += GeneratedMessageV3.computeStringSize(14, additionalAttribute_);
      }
      if (((bitField0_ & 0x00004000) != 0)) {
        size += GeneratedMessageV3.computeStringSize(15, userAttributeName_);
      }
      if (((bitField0_ & 0x00008000) != 0)) {
        size += GeneratedMessageV3.computeStringSize(16, userAttributeVal_);
      }
      // Unknown fields count toward the size because writeTo also emits them.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }
    /**
     * Two messages are equal when every field agrees in both presence and value and their
     * unknown-field sets match. An object of another type falls back to the superclass comparison.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof PrCmdTicketOpen)) {
        return super.equals(obj);
      }
      PrCmdTicketOpen other = (PrCmdTicketOpen) obj;
      // Presence is compared first, so an unset PaymentType and one explicitly set to 0 are not
      // equal even though both getters return 0.
      if (hasQueryParams() != other.hasQueryParams()) return false;
      if (hasQueryParams()) {
        if (!getQueryParams()
            .equals(other.getQueryParams())) return false;
      }
      if (hasPaymentType() != other.hasPaymentType()) return false;
      if (hasPaymentType()) {
        if (getPaymentType()
            != other.getPaymentType()) return false;
      }
      if (hasTaxVariant() != other.hasTaxVariant()) return false;
      if (hasTaxVariant()) {
        if (getTaxVariant()
            != other.getTaxVariant()) return false;
      }
      if (hasAutomatNum() != other.hasAutomatNum()) return false;
      if (hasAutomatNum()) {
        if (getAutomatNum()
            != other.getAutomatNum()) return false;
      }
      if (hasCustomerName() != other.hasCustomerName()) return false;
      if (hasCustomerName()) {
        if (!getCustomerName()
            .equals(other.getCustomerName())) return false;
      }
      if (hasCustomerINN() != other.hasCustomerINN()) return false;
      if (hasCustomerINN()) {
        if (!getCustomerINN()
            .equals(other.getCustomerINN())) return false;
      }
      if (hasSenderEmail() != other.hasSenderEmail()) return false;
      if (hasSenderEmail()) {
        if (!getSenderEmail()
            .equals(other.getSenderEmail())) return false;
      }
      if (hasAddressSettle() != other.hasAddressSettle()) return false;
      if (hasAddressSettle()) {
        if (!getAddressSettle()
            .equals(other.getAddressSettle())) return false;
      }
      if (hasPlaceSettle() != other.hasPlaceSettle()) return false;
      if (hasPlaceSettle()) {
        if (!getPlaceSettle()
            .equals(other.getPlaceSettle())) return false;
      }
      if (hasCorrectionType() != other.hasCorrectionType()) return false;
      if (hasCorrectionType()) {
        if (getCorrectionType()
            != other.getCorrectionType()) return false;
      }
      if (hasCauseName() != other.hasCauseName()) return false;
      if (hasCauseName()) {
        if (!getCauseName()
            .equals(other.getCauseName())) return false;
      }
      if (hasCauseDocDate() != other.hasCauseDocDate()) return false;
      if (hasCauseDocDate()) {
        if (!getCauseDocDate()
            .equals(other.getCauseDocDate())) return false;
      }
      if (hasCauseDocNum() != other.hasCauseDocNum()) return false;
      if (hasCauseDocNum()) {
        if (!getCauseDocNum()
            .equals(other.getCauseDocNum())) return false;
      }
      if (hasAdditionalAttribute() != other.hasAdditionalAttribute()) return false;
      if (hasAdditionalAttribute()) {
        if (!getAdditionalAttribute()
            .equals(other.getAdditionalAttribute())) return false;
      }
      if (hasUserAttributeName() != other.hasUserAttributeName()) return false;
      if (hasUserAttributeName()) {
        if (!getUserAttributeName()
            .equals(other.getUserAttributeName())) return false;
      }
      if (hasUserAttributeVal() != other.hasUserAttributeVal()) return false;
      if (hasUserAttributeVal()) {
        if (!getUserAttributeVal()
            .equals(other.getUserAttributeVal())) return false;
      }
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }
    /**
     * The hash is computed once and stored; since 0 stands for not computed, a hash that happens
     * to be 0 is recomputed on every call.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Seeded with 41 and the descriptor's hash; each present field then mixes in its number and
      // value. For example, a PaymentType of 3 turns the running hash h into 53 * (37 * h + 2) +
      // 3.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasQueryParams()) {
        hash = (37 * hash) + QUERYPARAMS_FIELD_NUMBER;
        hash = (53 * hash) + getQueryParams().hashCode();
      }
      if (hasPaymentType()) {
        hash = (37 * hash) + PAYMENTTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getPaymentType();
      }
      if (hasTaxVariant()) {
        hash = (37 * hash) + TAXVARIANT_FIELD_NUMBER;
        hash = (53 * hash) + getTaxVariant();
      }
      if (hasAutomatNum()) {
        hash = (37 * hash) + AUTOMATNUM_FIELD_NUMBER;
        hash = (53 * hash) + getAutomatNum();
      }
      if (hasCustomerName()) {
        hash = (37 * hash) + CUSTOMERNAME_FIELD_NUMBER;
        hash = (53 * hash) + getCustomerName().hashCode();
      }
      if (hasCustomerINN()) {
        hash = (37 * hash) + CUSTOMERINN_FIELD_NUMBER;
        hash = (53 * hash) + getCustomerINN().hashCode();
      }
      if (hasSenderEmail()) {
        hash = (37 * hash) + SENDEREMAIL_FIELD_NUMBER;
        hash = (53 * hash) + getSenderEmail().hashCode();
      }
      if (hasAddressSettle()) {
        hash = (37 * hash) + ADDRESSSETTLE_FIELD_NUMBER;
        hash = (53 * hash) + getAddressSettle().hashCode();
      }
      if (hasPlaceSettle()) {
        hash = (37 * hash) + PLACESETTLE_FIELD_NUMBER;
        hash = (53 * hash) + getPlaceSettle().hashCode();
      }
      if (hasCorrectionType()) {
        hash = (37 * hash) + CORRECTIONTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getCorrectionType();
      }
      if (hasCauseName()) {
        hash = (37 * hash) + CAUSENAME_FIELD_NUMBER;
        hash = (53 * hash) + getCauseName().hashCode();
      }
      if (hasCauseDocDate()) {
        hash = (37 * hash) + CAUSEDOCDATE_FIELD_NUMBER;
        hash = (53 * hash) + getCauseDocDate().hashCode();
      }
      if (hasCauseDocNum()) {
        hash = (37 * hash) + CAUSEDOCNUM_FIELD_NUMBER;
        hash = (53 * hash) + getCauseDocNum().hashCode();
      }
      if (hasAdditionalAttribute()) {
        hash = (37 * hash) + ADDITIONALATTRIBUTE_FIELD_NUMBER;
        hash = (53 * hash) + getAdditionalAttribute().hashCode();
      }
      if (hasUserAttributeName()) {
        hash = (37 * hash) + USERATTRIBUTENAME_FIELD_NUMBER;
        hash = (53 * hash) + getUserAttributeName().hashCode();
      }
      if (hasUserAttributeVal()) {
        hash = (37 * hash) + USERATTRIBUTEVAL_FIELD_NUMBER;
        hash = (53 * hash) + getUserAttributeVal().hashCode();
      }
      // Unknown fields feed into the hash as well, matching equals, which also compares them.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }
    /**
     * All parseFrom overloads delegate to PARSER, and the library's AbstractParser throws
     * InvalidProtocolBufferException if the decoded message fails isInitialized, so a missing
     * required field is reported here.
     */
    public static PrCmdTicketOpen parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdTicketOpen parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrCmdTicketOpen parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdTicketOpen parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrCmdTicketOpen parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdTicketOpen parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream-based variants go through parseWithIOException so a real I/O failure surfaces as
     * IOException rather than as a wrapped protocol error.
     */
    public static PrCmdTicketOpen parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PrCmdTicketOpen parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix before the message body, which lets several messages be read
     * one after another from a single stream.
     */
    public static PrCmdTicketOpen parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static PrCmdTicketOpen parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static PrCmdTicketOpen parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PrCmdTicketOpen parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // The default instance turns into a fresh empty Builder in toBuilder, so every builder
      // starts with no fields present.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PrCmdTicketOpen prototype) {
      // Starts empty and merges the prototype, so only the fields present in the prototype are
      // set.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      // Skips the merge for the default instance since it has nothing to copy; any other message
      // is merged into a new Builder field by field.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // The parent receives change notifications when this builder sits inside an enclosing
      // builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code PrCmdTicketOpen}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        PrCmdTicketOpenOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PrCmdTicketOpenOuterClass.internal_static_PrCmdTicketOpen_descriptor;
      }
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PrCmdTicketOpenOuterClass.internal_static_PrCmdTicketOpen_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PrCmdTicketOpen.class, PrCmdTicketOpen.Builder.class);
      }
      // Construct using PrCmdTicketOpen.newBuilder()
      private Builder() {
        // Creating the nested field builder eagerly only happens when the library-wide
        // alwaysUseFieldBuilders flag is on; otherwise it waits until getQueryParamsBuilder is
        // called.
        maybeForceBuilderInitialization();
      }
      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (PrCmdTicketOpen.alwaysUseFieldBuilders) {
          getQueryParamsFieldBuilder();
        }
      }
      /**
       * Resets every field to its default and clears all sixteen presence bits. QueryParams is
       * cleared through its nested builder when one exists, so that builder object stays linked.
       */
      public Builder clear() {
        super.clear();
        if (queryParamsBuilder_ == null) {
          queryParams_ = null;
        } else {
          queryParamsBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        paymentType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        taxVariant_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        automatNum_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        customerName_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        customerINN_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        senderEmail_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        addressSettle_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        placeSettle_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        correctionType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000200);
        causeName_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        causeDocDate_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        causeDocNum_ = "";
        bitField0_ = (bitField0_ & ~0x00001000);
        additionalAttribute_ = "";
        bitField0_ = (bitField0_ & ~0x00002000);
        userAttributeName_ = "";
        bitField0_ = (bitField0_ & ~0x00004000);
        userAttributeVal_ = "";
        bitField0_ = (bitField0_ & ~0x00008000);
        return this;
      }
      public Descriptors.Descriptor
          getDescriptorForType() {
        return PrCmdTicketOpenOuterClass.internal_static_PrCmdTicketOpen_descriptor;
      }
      public PrCmdTicketOpen getDefaultInstanceForType() {
        return PrCmdTicketOpen.getDefaultInstance();
      }
      /**
       * Same as buildPartial but throws if a required field is missing or the nested QueryParams
       * is incomplete; buildPartial skips this check.
       */
      public PrCmdTicketOpen build() {
        PrCmdTicketOpen result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      /**
       * Copies values into a new message and rebuilds the presence bits from this builder's bits.
       * String fields are copied whether or not their bit is set, so an unset field carries its
       * default and is hidden by the cleared bit.
       */
      public PrCmdTicketOpen buildPartial() {
        PrCmdTicketOpen result = new PrCmdTicketOpen(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          if (queryParamsBuilder_ == null) {
            result.queryParams_ = queryParams_;
          } else {
            // When a nested builder is in use, the value is taken from it, so edits made through
            // getQueryParamsBuilder show up in the result.
            result.queryParams_ = queryParamsBuilder_.build();
          }
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.paymentType_ = paymentType_;
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.taxVariant_ = taxVariant_;
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.automatNum_ = automatNum_;
          to_bitField0_ |= 0x00000008;
        }
        if (((from_bitField0_ & 0x00000010) != 0)) {
          to_bitField0_ |= 0x00000010;
        }
        result.customerName_ = customerName_;
        if (((from_bitField0_ & 0x00000020) != 0)) {
          to_bitField0_ |= 0x00000020;
        }
        result.customerINN_ = customerINN_;
        if (((from_bitField0_ & 0x00000040) != 0)) {
          to_bitField0_ |= 0x00000040;
        }
        result.senderEmail_ = senderEmail_;
        if (((from_bitField0_ & 0x00000080) != 0)) {
          to_bitField0_ |= 0x00000080;
        }
        result.addressSettle_ = addressSettle_;
        if (((from_bitField0_ & 0x00000100) != 0)) {
          to_bitField0_ |= 0x00000100;
        }
        result.placeSettle_ = placeSettle_;
        if (((from_bitField0_ & 0x00000200) != 0)) {
          result.correctionType_ = correctionType_;
          to_bitField0_ |= 0x00000200;
        }
        if (((from_bitField0_ & 0x00000400) != 0)) {
          to_bitField0_ |= 0x00000400;
        }
        result.causeName_ = causeName_;
        if (((from_bitField0_ & 0x00000800) != 0)) {
          to_bitField0_ |= 0x00000800;
        }
        result.causeDocDate_ = causeDocDate_;
        if (((from_bitField0_ & 0x00001000) != 0)) {
          to_bitField0_ |= 0x00001000;
        }
        result.causeDocNum_ = causeDocNum_;
        if (((from_bitField0_ & 0x00002000) != 0)) {
          to_bitField0_ |= 0x00002000;
        }
        result.additionalAttribute_ = additionalAttribute_;
        if (((from_bitField0_ & 0x00004000) != 0)) {
          to_bitField0_ |= 0x00004000;
        }
        result.userAttributeName_ = userAttributeName_;
        if (((from_bitField0_ & 0x00008000) != 0)) {
          to_bitField0_ |= 0x00008000;
        }
        result.userAttributeVal_ = userAttributeVal_;
        result.bitField0_ = to_bitField0_;
        // Tells the superclass that a message was produced from this state, which governs whether
        // later edits notify a parent builder.
        onBuilt();
        return result;
      }
      public Builder clone() {
        return super.clone();
      }
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * Typed messages take the field-by-field path below; any other Message goes through the
       * generic descriptor-based merge in the superclass.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof PrCmdTicketOpen) {
          return mergeFrom((PrCmdTicketOpen)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      /**
       * Scalar and string fields present in other overwrite this builder's values, QueryParams is
       * merged recursively, and fields absent in other leave existing values unchanged. Unknown
       * fields are merged last.
       */
      public Builder mergeFrom(PrCmdTicketOpen other) {
        // Merging the default instance changes nothing, so it returns at once and skips the change
        // notification.
        if (other == PrCmdTicketOpen.getDefaultInstance()) return this;
        if (other.hasQueryParams()) {
          mergeQueryParams(other.getQueryParams());
        }
        if (other.hasPaymentType()) {
          setPaymentType(other.getPaymentType());
        }
        if (other.hasTaxVariant()) {
          setTaxVariant(other.getTaxVariant());
        }
        if (other.hasAutomatNum()) {
          setAutomatNum(other.getAutomatNum());
        }
        if (other.hasCustomerName()) {
          bitField0_ |= 0x00000010;
          // Copies the stored object as is, String or ByteString, so no decoding or encoding
          // happens during a merge.
          customerName_ = other.customerName_;
          onChanged();
        }
        if (other.hasCustomerINN()) {
          bitField0_ |= 0x00000020;
          customerINN_ = other.customerINN_;
          onChanged();
        }
        if (other.hasSenderEmail()) {
          bitField0_ |= 0x00000040;
          senderEmail_ = other.senderEmail_;
          onChanged();
        }
        if (other.hasAddressSettle()) {
          bitField0_ |= 0x00000080;
          addressSettle_ = other.addressSettle_;
          onChanged();
        }
        if (other.hasPlaceSettle()) {
          bitField0_ |= 0x00000100;
          placeSettle_ = other.placeSettle_;
          onChanged();
        }
        if (other.hasCorrectionType()) {
          setCorrectionType(other.getCorrectionType());
        }
        if (other.hasCauseName()) {
          bitField0_ |= 0x00000400;
          causeName_ = other.causeName_;
          onChanged();
        }
        if (other.hasCauseDocDate()) {
          bitField0_ |= 0x00000800;
          causeDocDate_ = other.causeDocDate_;
          onChanged();
        }
        if (other.hasCauseDocNum()) {
          bitField0_ |= 0x00001000;
          causeDocNum_ = other.causeDocNum_;
          onChanged();
        }
        if (other.hasAdditionalAttribute()) {
          bitField0_ |= 0x00002000;
          additionalAttribute_ = other.additionalAttribute_;
          onChanged();
        }
        if (other.hasUserAttributeName()) {
          bitField0_ |= 0x00004000;
          userAttributeName_ = other.userAttributeName_;
          onChanged();
        }
        if (other.hasUserAttributeVal()) {
          bitField0_ |= 0x00008000;
          userAttributeVal_ = other.userAttributeVal_;
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }
      /**
       * Applies the same required-field rules as the message's isInitialized but without caching,
       * because a builder can change between calls.
       */
      public final boolean isInitialized() {
        if (!hasQueryParams()) {
          return false;
        }
        if (!hasPaymentType()) {
          return false;
        }
        if (!hasTaxVariant()) {
          return false;
        }
        if (!getQueryParams().isInitialized()) {
          return false;
        }
        return true;
      }
      /**
       * Parses with parsePartialFrom so missing required fields do not fail here. If parsing
       * fails, the fields read before the error are still merged in the finally block, and then
       * the underlying IOException is rethrown.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        PrCmdTicketOpen parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (PrCmdTicketOpen) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Presence bits for the builder, using the same layout as the message: field n is bit n-1.
       */
      private int bitField0_;
      private PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam queryParams_;
      /**
       * Once created, this nested builder holds the QueryParams value and queryParams_ is nulled,
       * so each accessor checks which of the two is active before reading or writing.
       */
      private SingleFieldBuilderV3<
          PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam, PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.Builder, PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParamOrBuilder> queryParamsBuilder_;
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       */
      public boolean hasQueryParams() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       */
      public PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam getQueryParams() {
        // Reads from the nested builder when one exists; otherwise it returns the stored message
        // or the default instance, so the result is never null.
        if (queryParamsBuilder_ == null) {
          return queryParams_ == null ? PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.getDefaultInstance() : queryParams_;
        } else {
          return queryParamsBuilder_.getMessage();
        }
      }
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       */
      public Builder setQueryParams(PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam value) {
        // Rejects null on the plain path; either way the field's presence bit is set after the
        // value is stored.
        if (queryParamsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          queryParams_ = value;
          onChanged();
        } else {
          queryParamsBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       */
      public Builder setQueryParams(
          PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.Builder builderForValue) {
        if (queryParamsBuilder_ == null) {
          // Builds the passed builder right away, so later edits to builderForValue do not affect
          // this field.
          queryParams_ = builderForValue.build();
          onChanged();
        } else {
          queryParamsBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       */
      public Builder mergeQueryParams(PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam value) {
        // Merges only when a non-default value is already present; otherwise the incoming message
        // replaces the field. Either way the field becomes present.
        if (queryParamsBuilder_ == null) {
          if (((bitField0_ & 0x00000001) != 0) &&
              queryParams_ != null &&
              queryParams_ != PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.getDefaultInstance()) {
            queryParams_ =
              PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.newBuilder(queryParams_).mergeFrom(value).buildPartial();
          } else {
            queryParams_ = value;
          }
          onChanged();
        } else {
          queryParamsBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       */
      public Builder clearQueryParams() {
        if (queryParamsBuilder_ == null) {
          queryParams_ = null;
          onChanged();
        } else {
          queryParamsBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       */
      public PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.Builder getQueryParamsBuilder() {
        // Marks the field present before returning the nested builder, so merely asking for it
        // makes the next built message contain QueryParams, even if nothing is set on it.
        bitField0_ |= 0x00000001;
        onChanged();
        return getQueryParamsFieldBuilder().getBuilder();
      }
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       */
      public PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParamOrBuilder getQueryParamsOrBuilder() {
        if (queryParamsBuilder_ != null) {
          return queryParamsBuilder_.getMessageOrBuilder();
        } else {
          return queryParams_ == null ?
              PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.getDefaultInstance() : queryParams_;
        }
      }
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       */
      private SingleFieldBuilderV3<
          PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam, PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.Builder, PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParamOrBuilder> 
          getQueryParamsFieldBuilder() {
        // Created on first use with the current value, this builder's parent for change events and
        // its clean state; queryParams_ is then nulled so the nested builder becomes the only
        // copy.
        if (queryParamsBuilder_ == null) {
          queryParamsBuilder_ = new SingleFieldBuilderV3<
              PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam, PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.Builder, PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParamOrBuilder>(
                  getQueryParams(),
                  getParentForChildren(),
                  isClean());
          queryParams_ = null;
        }
        return queryParamsBuilder_;
      }
      /**
       * Builder storage for field 2; a value of 0 is only meaningful together with its presence
       * bit.
       */
      private int paymentType_ ;
      /**
       * <code>required uint32 PaymentType = 2;</code>
       */
      public boolean hasPaymentType() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>required uint32 PaymentType = 2;</code>
       */
      public int getPaymentType() {
        return paymentType_;
      }
      /**
       * <code>required uint32 PaymentType = 2;</code>
       */
      public Builder setPaymentType(int value) {
        // Accepts any int; on the wire it is written as unsigned 32-bit, so -1 goes out as
        // 4294967295 and takes five varint bytes.
        bitField0_ |= 0x00000002;
        paymentType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 PaymentType = 2;</code>
       */
      public Builder clearPaymentType() {
        // Clearing both resets the value to 0 and drops the bit, so build will fail again until
        // PaymentType is set.
        bitField0_ = (bitField0_ & ~0x00000002);
        paymentType_ = 0;
        onChanged();
        return this;
      }
      private int taxVariant_ ;
      /**
       * <code>required uint32 TaxVariant = 3;</code>
       */
      public boolean hasTaxVariant() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>required uint32 TaxVariant = 3;</code>
       */
      public int getTaxVariant() {
        return taxVariant_;
      }
      /**
       * <code>required uint32 TaxVariant = 3;</code>
       */
      public Builder setTaxVariant(int value) {
        bitField0_ |= 0x00000004;
        taxVariant_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 TaxVariant = 3;</code>
       */
      public Builder clearTaxVariant() {
        // Clearing drops the bit of a required field, so build fails until setTaxVariant is called
        // again.
        bitField0_ = (bitField0_ & ~0x00000004);
        taxVariant_ = 0;
        onChanged();
        return this;
      }
      private int automatNum_ ;
      /**
       * <code>optional uint32 AutomatNum = 4;</code>
       */
      public boolean hasAutomatNum() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * <code>optional uint32 AutomatNum = 4;</code>
       */
      public int getAutomatNum() {
        return automatNum_;
      }
      /**
       * <code>optional uint32 AutomatNum = 4;</code>
       */
      public Builder setAutomatNum(int value) {
        // Optional field; setting it to 0 still marks it present, so writeTo will emit it.
        bitField0_ |= 0x00000008;
        automatNum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 AutomatNum = 4;</code>
       */
      public Builder clearAutomatNum() {
        bitField0_ = (bitField0_ & ~0x00000008);
        automatNum_ = 0;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 5, held as either a String or a ByteString; empty and absent at
       * first.
       */
      private Object customerName_ = "";
      /**
       * <code>optional string CustomerName = 5;</code>
       */
      public boolean hasCustomerName() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * <code>optional string CustomerName = 5;</code>
       */
      public String getCustomerName() {
        // Decodes stored bytes on demand and caches the String only when they are valid UTF-8,
        // like the message getter.
        Object ref = customerName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            customerName_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string CustomerName = 5;</code>
       */
      public ByteString
          getCustomerNameBytes() {
        // Converts a stored String to UTF-8 bytes once and keeps them, so later byte reads and
        // buildPartial reuse the encoding.
        Object ref = customerName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          customerName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string CustomerName = 5;</code>
       */
      public Builder setCustomerName(
          String value) {
        // Null is rejected; an empty String is accepted and marks the field present, which differs
        // from an unset field.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        customerName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string CustomerName = 5;</code>
       */
      public Builder clearCustomerName() {
        // Resets to the default instance's value, an empty string, and drops the presence bit so
        // writeTo skips the field.
        bitField0_ = (bitField0_ & ~0x00000010);
        customerName_ = getDefaultInstance().getCustomerName();
        onChanged();
        return this;
      }
      /**
       * <code>optional string CustomerName = 5;</code>
       */
      public Builder setCustomerNameBytes(
          ByteString value) {
        // Stores the bytes as given; any decoding to text happens later in getCustomerName, which
        // caches the result only for valid UTF-8.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        customerName_ = value;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 6; the accessors below follow the same String or ByteString scheme
       * with bit 0x20.
       */
      private Object customerINN_ = "";
      /**
       * <code>optional string CustomerINN = 6;</code>
       */
      public boolean hasCustomerINN() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <code>optional string CustomerINN = 6;</code>
       */
      public String getCustomerINN() {
        Object ref = customerINN_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            customerINN_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string CustomerINN = 6;</code>
       */
      public ByteString
          getCustomerINNBytes() {
        Object ref = customerINN_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          customerINN_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string CustomerINN = 6;</code>
       */
      public Builder setCustomerINN(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        // Stored as a String; getCustomerINNBytes will encode and cache it on first byte access.
        customerINN_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string CustomerINN = 6;</code>
       */
      public Builder clearCustomerINN() {
        bitField0_ = (bitField0_ & ~0x00000020);
        customerINN_ = getDefaultInstance().getCustomerINN();
        onChanged();
        return this;
      }
      /**
       * <code>optional string CustomerINN = 6;</code>
       */
      public Builder setCustomerINNBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        customerINN_ = value;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 7, presence bit 0x40, with the same lazy conversion.
       */
      private Object senderEmail_ = "";
      /**
       * <code>optional string SenderEmail = 7;</code>
       */
      public boolean hasSenderEmail() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      /**
       * <code>optional string SenderEmail = 7;</code>
       */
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
      /**
       * <code>optional string SenderEmail = 7;</code>
       */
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
      /**
       * <code>optional string SenderEmail = 7;</code>
       */
      public Builder setSenderEmail(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        senderEmail_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string SenderEmail = 7;</code>
       */
      public Builder clearSenderEmail() {
        bitField0_ = (bitField0_ & ~0x00000040);
        senderEmail_ = getDefaultInstance().getSenderEmail();
        onChanged();
        return this;
      }
      /**
       * <code>optional string SenderEmail = 7;</code>
       */
      public Builder setSenderEmailBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        senderEmail_ = value;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 8, presence bit 0x80, with the same lazy conversion.
       */
      private Object addressSettle_ = "";
      /**
       * <code>optional string AddressSettle = 8;</code>
       */
      public boolean hasAddressSettle() {
        return ((bitField0_ & 0x00000080) != 0);
      }
      /**
       * <code>optional string AddressSettle = 8;</code>
       */
      public String getAddressSettle() {
        Object ref = addressSettle_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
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
       * <code>optional string AddressSettle = 8;</code>
       */
      public ByteString
          getAddressSettleBytes() {
        Object ref = addressSettle_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          addressSettle_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string AddressSettle = 8;</code>
       */
      public Builder setAddressSettle(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        addressSettle_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string AddressSettle = 8;</code>
       */
      public Builder clearAddressSettle() {
        bitField0_ = (bitField0_ & ~0x00000080);
        addressSettle_ = getDefaultInstance().getAddressSettle();
        onChanged();
        return this;
      }
      /**
       * <code>optional string AddressSettle = 8;</code>
       */
      public Builder setAddressSettleBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        addressSettle_ = value;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 9, presence bit 0x100, with the same lazy conversion.
       */
      private Object placeSettle_ = "";
      /**
       * <code>optional string PlaceSettle = 9;</code>
       */
      public boolean hasPlaceSettle() {
        return ((bitField0_ & 0x00000100) != 0);
      }
      /**
       * <code>optional string PlaceSettle = 9;</code>
       */
      public String getPlaceSettle() {
        Object ref = placeSettle_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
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
       * <code>optional string PlaceSettle = 9;</code>
       */
      public ByteString
          getPlaceSettleBytes() {
        Object ref = placeSettle_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          placeSettle_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string PlaceSettle = 9;</code>
       */
      public Builder setPlaceSettle(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        placeSettle_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string PlaceSettle = 9;</code>
       */
      public Builder clearPlaceSettle() {
        bitField0_ = (bitField0_ & ~0x00000100);
        placeSettle_ = getDefaultInstance().getPlaceSettle();
        onChanged();
        return this;
      }
      /**
       * <code>optional string PlaceSettle = 9;</code>
       */
      public Builder setPlaceSettleBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        placeSettle_ = value;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 10, an optional uint32 with presence bit 0x200; clearing resets it
       * to 0.
       */
      private int correctionType_ ;
      /**
       * <code>optional uint32 CorrectionType = 10;</code>
       */
      public boolean hasCorrectionType() {
        return ((bitField0_ & 0x00000200) != 0);
      }
      /**
       * <code>optional uint32 CorrectionType = 10;</code>
       */
      public int getCorrectionType() {
        return correctionType_;
      }
      /**
       * <code>optional uint32 CorrectionType = 10;</code>
       */
      public Builder setCorrectionType(int value) {
        // Any int is accepted and marked present; as with PaymentType, a negative value is written
        // as a large unsigned number.
        bitField0_ |= 0x00000200;
        correctionType_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 CorrectionType = 10;</code>
       */
      public Builder clearCorrectionType() {
        bitField0_ = (bitField0_ & ~0x00000200);
        correctionType_ = 0;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 11, presence bit 0x400, with the same lazy conversion.
       */
      private Object causeName_ = "";
      /**
       * <code>optional string CauseName = 11;</code>
       */
      public boolean hasCauseName() {
        return ((bitField0_ & 0x00000400) != 0);
      }
      /**
       * <code>optional string CauseName = 11;</code>
       */
      public String getCauseName() {
        Object ref = causeName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            causeName_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string CauseName = 11;</code>
       */
      public ByteString
          getCauseNameBytes() {
        Object ref = causeName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          causeName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string CauseName = 11;</code>
       */
      public Builder setCauseName(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        causeName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string CauseName = 11;</code>
       */
      public Builder clearCauseName() {
        bitField0_ = (bitField0_ & ~0x00000400);
        causeName_ = getDefaultInstance().getCauseName();
        onChanged();
        return this;
      }
      /**
       * <code>optional string CauseName = 11;</code>
       */
      public Builder setCauseNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000400;
        causeName_ = value;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 12, presence bit 0x800; the text is stored as given, with no date
       * parsing or validation here.
       */
      private Object causeDocDate_ = "";
      /**
       * <code>optional string CauseDocDate = 12;</code>
       */
      public boolean hasCauseDocDate() {
        return ((bitField0_ & 0x00000800) != 0);
      }
      /**
       * <code>optional string CauseDocDate = 12;</code>
       */
      public String getCauseDocDate() {
        Object ref = causeDocDate_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            causeDocDate_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string CauseDocDate = 12;</code>
       */
      public ByteString
          getCauseDocDateBytes() {
        Object ref = causeDocDate_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          causeDocDate_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string CauseDocDate = 12;</code>
       */
      public Builder setCauseDocDate(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
        causeDocDate_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string CauseDocDate = 12;</code>
       */
      public Builder clearCauseDocDate() {
        bitField0_ = (bitField0_ & ~0x00000800);
        causeDocDate_ = getDefaultInstance().getCauseDocDate();
        onChanged();
        return this;
      }
      /**
       * <code>optional string CauseDocDate = 12;</code>
       */
      public Builder setCauseDocDateBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000800;
        causeDocDate_ = value;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 13, presence bit 0x1000, with the same lazy conversion.
       */
      private Object causeDocNum_ = "";
      /**
       * <code>optional string CauseDocNum = 13;</code>
       */
      public boolean hasCauseDocNum() {
        return ((bitField0_ & 0x00001000) != 0);
      }
      /**
       * <code>optional string CauseDocNum = 13;</code>
       */
      public String getCauseDocNum() {
        Object ref = causeDocNum_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            causeDocNum_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string CauseDocNum = 13;</code>
       */
      public ByteString
          getCauseDocNumBytes() {
        Object ref = causeDocNum_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          causeDocNum_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string CauseDocNum = 13;</code>
       */
      public Builder setCauseDocNum(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
        causeDocNum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string CauseDocNum = 13;</code>
       */
      public Builder clearCauseDocNum() {
        bitField0_ = (bitField0_ & ~0x00001000);
        causeDocNum_ = getDefaultInstance().getCauseDocNum();
        onChanged();
        return this;
      }
      /**
       * <code>optional string CauseDocNum = 13;</code>
       */
      public Builder setCauseDocNumBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00001000;
        causeDocNum_ = value;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 14, presence bit 0x2000, with the same lazy conversion.
       */
      private Object additionalAttribute_ = "";
      /**
       * <code>optional string AdditionalAttribute = 14;</code>
       */
      public boolean hasAdditionalAttribute() {
        return ((bitField0_ & 0x00002000) != 0);
      }
      /**
       * <code>optional string AdditionalAttribute = 14;</code>
       */
      public String getAdditionalAttribute() {
        Object ref = additionalAttribute_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            additionalAttribute_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string AdditionalAttribute = 14;</code>
       */
      public ByteString
          getAdditionalAttributeBytes() {
        Object ref = additionalAttribute_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          additionalAttribute_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string AdditionalAttribute = 14;</code>
       */
      public Builder setAdditionalAttribute(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        additionalAttribute_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string AdditionalAttribute = 14;</code>
       */
      public Builder clearAdditionalAttribute() {
        bitField0_ = (bitField0_ & ~0x00002000);
        additionalAttribute_ = getDefaultInstance().getAdditionalAttribute();
        onChanged();
        return this;
      }
      /**
       * <code>optional string AdditionalAttribute = 14;</code>
       */
      public Builder setAdditionalAttributeBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        additionalAttribute_ = value;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 15, presence bit 0x4000, with the same lazy conversion.
       */
      private Object userAttributeName_ = "";
      /**
       * <code>optional string UserAttributeName = 15;</code>
       */
      public boolean hasUserAttributeName() {
        return ((bitField0_ & 0x00004000) != 0);
      }
      /**
       * <code>optional string UserAttributeName = 15;</code>
       */
      public String getUserAttributeName() {
        Object ref = userAttributeName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            userAttributeName_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string UserAttributeName = 15;</code>
       */
      public ByteString
          getUserAttributeNameBytes() {
        Object ref = userAttributeName_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          userAttributeName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string UserAttributeName = 15;</code>
       */
      public Builder setUserAttributeName(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
        userAttributeName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string UserAttributeName = 15;</code>
       */
      public Builder clearUserAttributeName() {
        bitField0_ = (bitField0_ & ~0x00004000);
        userAttributeName_ = getDefaultInstance().getUserAttributeName();
        onChanged();
        return this;
      }
      /**
       * <code>optional string UserAttributeName = 15;</code>
       */
      public Builder setUserAttributeNameBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
        userAttributeName_ = value;
        onChanged();
        return this;
      }
      /**
       * Builder copy of field 16, presence bit 0x8000, the last field in both the bit layout and
       * the wire order.
       */
      private Object userAttributeVal_ = "";
      /**
       * <code>optional string UserAttributeVal = 16;</code>
       */
      public boolean hasUserAttributeVal() {
        return ((bitField0_ & 0x00008000) != 0);
      }
      /**
       * <code>optional string UserAttributeVal = 16;</code>
       */
      public String getUserAttributeVal() {
        Object ref = userAttributeVal_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            userAttributeVal_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string UserAttributeVal = 16;</code>
       */
      public ByteString
          getUserAttributeValBytes() {
        Object ref = userAttributeVal_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          userAttributeVal_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string UserAttributeVal = 16;</code>
       */
      public Builder setUserAttributeVal(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
        userAttributeVal_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string UserAttributeVal = 16;</code>
       */
      public Builder clearUserAttributeVal() {
        bitField0_ = (bitField0_ & ~0x00008000);
        // Resetting from the default instance gives an empty string, so the builder never holds
        // null in a string field.
        userAttributeVal_ = getDefaultInstance().getUserAttributeVal();
        onChanged();
        return this;
      }
      /**
       * <code>optional string UserAttributeVal = 16;</code>
       */
      public Builder setUserAttributeValBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
        userAttributeVal_ = value;
        onChanged();
        return this;
      }
      /**
       * Replaces, rather than merges, the unknown fields that buildPartial will carry into the
       * message.
       */
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }
      /**
       * Merges the given unknown fields into the existing ones; mergeFrom uses this to carry over
       * fields with unrecognized tags.
       */
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }
    /**
     * Shared empty message with every field absent. getDefaultInstance returns it, and mergeFrom
     * and toBuilder compare against it by identity to skip needless work.
     */
    private static final PrCmdTicketOpen DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PrCmdTicketOpen();
    }
    public static PrCmdTicketOpen getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }
    /**
     * Turns input into a message through the parsing constructor without checking required fields;
     * the parseFrom helpers inherited from AbstractParser add that check. parser() and
     * getParserForType return this same instance.
     */
    @Deprecated
    public static final Parser<PrCmdTicketOpen>
        PARSER = new AbstractParser<PrCmdTicketOpen>() {
      public PrCmdTicketOpen parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new PrCmdTicketOpen(input, extensionRegistry);
      }
    };
    public static Parser<PrCmdTicketOpen> parser() {
      return PARSER;
    }
    @Override
    public Parser<PrCmdTicketOpen> getParserForType() {
      return PARSER;
    }
    public PrCmdTicketOpen getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }
  }
  static {
    // Serialized schema for this file, kept as an escaped string. Its field numbers and types must
    // match the tags and accessors above, or reflective access and parsing will disagree.
    String[] descriptorData = {
      "\n\025PrCmdTicketOpen.proto\032\035PrCmdCommonSessi" +
      "onParam.proto\"\221\003\n\017PrCmdTicketOpen\022-\n\013Que" +
      "ryParams\030\001 \002(\0132\030.PrCmdCommonSessionParam" +
      "\022\023\n\013PaymentType\030\002 \002(\r\022\022\n\nTaxVariant\030\003 \002(" +
      "\r\022\022\n\nAutomatNum\030\004 \001(\r\022\024\n\014CustomerName\030\005 " +
      "\001(\t\022\023\n\013CustomerINN\030\006 \001(\t\022\023\n\013SenderEmail\030" +
      "\007 \001(\t\022\025\n\rAddressSettle\030\010 \001(\t\022\023\n\013PlaceSet" +
      "tle\030\t \001(\t\022\026\n\016CorrectionType\030\n \001(\r\022\021\n\tCau" +
      "seName\030\013 \001(\t\022\024\n\014CauseDocDate\030\014 \001(\t\022\023\n\013Ca" +
      "useDocNum\030\r \001(\t\022\033\n\023AdditionalAttribute\030\016" +
      " \001(\t\022\031\n\021UserAttributeName\030\017 \001(\t\022\030\n\020User" +
      "AttributeVal\030\020 \001(\tB0\n.com.melrinia.cashdesk" +
      ".hardware.mercurius_proto"
    };
    // Callback that receives the built file descriptor and stores it in the static field;
    // returning null means no extension registry is needed.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor from the serialized data and links it to the session-parameter
    // file's descriptor, so that file's class must initialize first; calling its getDescriptor
    // here forces that.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          PrCmdCommonSessionParamOuterClass.getDescriptor(),
        }, assigner);
    // The message descriptor is fetched by index 0, so this file is expected to hold exactly one
    // message type.
    internal_static_PrCmdTicketOpen_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Property names in field-number order, from 1 to 16; each name must match the suffix of its
    // hasX, getX and setX methods, since the accessor table finds those methods by name.
    internal_static_PrCmdTicketOpen_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_PrCmdTicketOpen_descriptor,
        new String[] { "QueryParams", "PaymentType", "TaxVariant", "AutomatNum", "CustomerName", "CustomerINN", "SenderEmail", "AddressSettle", "PlaceSettle", "CorrectionType", "CauseName", "CauseDocDate", "CauseDocNum", "AdditionalAttribute", "UserAttributeName", "UserAttributeVal", });
    // Calls the dependency's getDescriptor once more after setup, which keeps that class loaded
    // and initialized together with this one.
    PrCmdCommonSessionParamOuterClass.getDescriptor();
  }
}
