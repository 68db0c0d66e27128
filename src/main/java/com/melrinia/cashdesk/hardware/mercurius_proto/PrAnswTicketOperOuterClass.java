/*
 * Defines the protobuf message PrAnswTicketOper and converts it to and from the wire format. It
 * has eight required fields: a request ID, a nested PrError_T, check and session numbers as
 * unsigned 32-bit values, and four unsigned 64-bit totals. An immutable message comes either from
 * parsing bytes through PARSER, which runs the stream constructor, or from filling a Builder and
 * calling build or buildPartial. Both the message and the builder record each field's presence as
 * one bit of bitField0_, and that mask drives serialization, size, equality, hashing and the
 * required-field check. The outer class's static block builds the file descriptor that links this
 * type to GeneralStructures, so it has run before any descriptor or reflection lookup succeeds.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto;

import com.melrinia.cashdesk.hardware.mercurius_proto.GeneralStructures.PrError_T;
import com.melrinia.cashdesk.hardware.mercurius_proto.GeneralStructures.PrError_TOrBuilder;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for the message type and its descriptor state; the private constructor below keeps it
 * from being instantiated.
 */
public final class PrAnswTicketOperOuterClass {
  private PrAnswTicketOperOuterClass() {}
  /**
   * Does nothing, because the shown schema declares no extensions to register.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Delegates to the lite overload through an upcast, so both registry kinds take the same (empty)
   * path.
   */
  public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
  }
  /**
   * Read-only view shared by the immutable message and its Builder, so callers can read fields
   * from either one. Each field has a has method for presence, separate from its value, because an
   * unset field still returns 0 or a default instance.
   */
  public interface PrAnswTicketOperOrBuilder extends
      // @@protoc_insertion_point(interface_extends:PrAnswTicketOper)
      MessageOrBuilder {

    /**
     * <code>required uint32 RequestID = 1;</code>
     */
    boolean hasRequestID();
    /**
     * <code>required uint32 RequestID = 1;</code>
     */
    int getRequestID();

    /**
     * <code>required .PrError_T Err = 2;</code>
     */
    boolean hasErr();
    /**
     * <code>required .PrError_T Err = 2;</code>
     */
    PrError_T getErr();
    /**
     * <code>required .PrError_T Err = 2;</code>
     */
    PrError_TOrBuilder getErrOrBuilder();

    /**
     * <code>required uint32 CheckNumber = 3;</code>
     */
    boolean hasCheckNumber();
    /**
     * <code>required uint32 CheckNumber = 3;</code>
     */
    int getCheckNumber();

    /**
     * <code>required uint32 SessionNumber = 4;</code>
     */
    boolean hasSessionNumber();
    /**
     * <code>required uint32 SessionNumber = 4;</code>
     */
    int getSessionNumber();

    /**
     * <code>required uint64 CheckSum = 5;</code>
     */
    boolean hasCheckSum();
    /**
     * <code>required uint64 CheckSum = 5;</code>
     */
    long getCheckSum();

    /**
     * <code>required uint64 GoodsNum = 6;</code>
     */
    boolean hasGoodsNum();
    /**
     * <code>required uint64 GoodsNum = 6;</code>
     */
    long getGoodsNum();

    /**
     * <code>required uint64 GoodsSum = 7;</code>
     */
    boolean hasGoodsSum();
    /**
     * <code>required uint64 GoodsSum = 7;</code>
     */
    long getGoodsSum();

    /**
     * <code>required uint64 TaxSum = 8;</code>
     */
    boolean hasTaxSum();
    /**
     * <code>required uint64 TaxSum = 8;</code>
     */
    long getTaxSum();
  }
  /**
   * Protobuf type {@code PrAnswTicketOper}
   */
  public static final class PrAnswTicketOper extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:PrAnswTicketOper)
      PrAnswTicketOperOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use PrAnswTicketOper.newBuilder() to construct.
    private PrAnswTicketOper(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Leaves every field at 0 or null and bitField0_ at 0, so the instance reports no field
     * present; DEFAULT_INSTANCE is built this way.
     */
    private PrAnswTicketOper() {
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Parses one message from the stream and records each field's presence as it reads it, without
     * checking that required fields arrived. Callers reach it through PARSER.parsePartialFrom, and
     * parseFrom checks completeness afterwards.
     */
    private PrAnswTicketOper(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected up front rather than failing later inside nested message or
      // unknown-field parsing.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Collects tags this schema does not know, so they can be written back unchanged by writeTo.
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // Reads tags until end of input or until parseUnknownField reports an end-group tag.
        // Fields may arrive in any order and may repeat; for scalars the last value wins.
        while (!done) {
          // A tag is the field number shifted left by 3, OR-ed with the wire type. For example,
          // field 1 as a varint is (1<<3)|0 = 8, and field 2 length-delimited is (2<<3)|2 = 18.
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of the input, which ends the message normally.
            case 0:
              done = true;
              break;
            // Java matches cases by value, so placing default first does not shadow the numbered
            // cases below. Unrecognised tags are stored in unknownFields; a false return means an
            // end-group tag was met and parsing stops.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Bit 0x01 marks RequestID as present; the bits 0x02 through 0x80 follow field numbers
            // 2 through 8 in the same way.
            case 8: {
              bitField0_ |= 0x00000001;
              requestID_ = input.readUInt32();
              break;
            }
            // If Err appears more than once, the later occurrence is merged into the earlier one
            // instead of replacing it, as protobuf requires for embedded messages.
            case 18: {
              PrError_T.Builder subBuilder = null;
              // Bit 0x02 set here means an earlier Err was already read, so its contents are kept
              // as the base of the merge.
              if (((bitField0_ & 0x00000002) != 0)) {
                subBuilder = err_.toBuilder();
              }
              // Reads a length-prefixed nested message and parses it with PrError_T's own parser.
              err_ = input.readMessage(PrError_T.PARSER, extensionRegistry);
              // buildPartial is used so that a nested message missing required fields still
              // merges; completeness is checked later by isInitialized.
              if (subBuilder != null) {
                subBuilder.mergeFrom(err_);
                err_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            // An unsigned 32-bit value is stored in a Java int, so values above 2147483647 read
            // back as negative. For example, 4000000000 becomes -294967296.
            case 24: {
              bitField0_ |= 0x00000004;
              checkNumber_ = input.readUInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              sessionNumber_ = input.readUInt32();
              break;
            }
            // The four uint64 fields live in Java longs, so values of 2^63 or more appear negative
            // through the getters while keeping their bits on the wire.
            case 40: {
              bitField0_ |= 0x00000010;
              checkSum_ = input.readUInt64();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              goodsNum_ = input.readUInt64();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              goodsSum_ = input.readUInt64();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              taxSum_ = input.readUInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception, so Builder.mergeFrom can still
        // merge the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Wraps plain I/O failures so that every parse error reaches callers as
        // InvalidProtocolBufferException carrying the partial message.
        throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so the unfinished message attached to an exception
        // also has its unknown fields set.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the descriptor assigned in the outer class's static block; it is valid only after
     * that block has run.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PrAnswTicketOperOuterClass.internal_static_PrAnswTicketOper_descriptor;
    }

    /**
     * The accessor table lets reflective calls such as getField and setField reach the typed
     * accessors by field name; it is completed lazily on first use.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PrAnswTicketOperOuterClass.internal_static_PrAnswTicketOper_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PrAnswTicketOper.class, PrAnswTicketOper.Builder.class);
    }

    /**
     * Presence mask with one bit per field, from 0x01 for RequestID to 0x80 for TaxSum. A field
     * whose bit is clear is left out of writeTo, getSerializedSize, equals and hashCode.
     */
    private int bitField0_;
    public static final int REQUESTID_FIELD_NUMBER = 1;
    /**
     * Holds 0 when RequestID is absent, so getRequestID cannot tell unset from zero; hasRequestID
     * answers that.
     */
    private int requestID_;
    /**
     * <code>required uint32 RequestID = 1;</code>
     */
    @Override
    public boolean hasRequestID() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>required uint32 RequestID = 1;</code>
     */
    @Override
    public int getRequestID() {
      return requestID_;
    }

    public static final int ERR_FIELD_NUMBER = 2;
    /**
     * Stays null when Err was never set, for example on DEFAULT_INSTANCE; the getters substitute
     * the default instance.
     */
    private PrError_T err_;
    /**
     * <code>required .PrError_T Err = 2;</code>
     */
    @Override
    public boolean hasErr() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>required .PrError_T Err = 2;</code>
     */
    @Override
    public PrError_T getErr() {
      // Never returns null: when the field is absent, callers get PrError_T's default instance
      // rather than null.
      return err_ == null ? PrError_T.getDefaultInstance() : err_;
    }
    /**
     * <code>required .PrError_T Err = 2;</code>
     */
    @Override
    public PrError_TOrBuilder getErrOrBuilder() {
      return err_ == null ? PrError_T.getDefaultInstance() : err_;
    }

    public static final int CHECKNUMBER_FIELD_NUMBER = 3;
    private int checkNumber_;
    /**
     * <code>required uint32 CheckNumber = 3;</code>
     */
    @Override
    public boolean hasCheckNumber() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>required uint32 CheckNumber = 3;</code>
     */
    @Override
    public int getCheckNumber() {
      return checkNumber_;
    }

    public static final int SESSIONNUMBER_FIELD_NUMBER = 4;
    private int sessionNumber_;
    /**
     * <code>required uint32 SessionNumber = 4;</code>
     */
    @Override
    public boolean hasSessionNumber() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>required uint32 SessionNumber = 4;</code>
     */
    @Override
    public int getSessionNumber() {
      return sessionNumber_;
    }

    public static final int CHECKSUM_FIELD_NUMBER = 5;
    private long checkSum_;
    /**
     * <code>required uint64 CheckSum = 5;</code>
     */
    @Override
    public boolean hasCheckSum() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>required uint64 CheckSum = 5;</code>
     */
    @Override
    public long getCheckSum() {
      return checkSum_;
    }

    public static final int GOODSNUM_FIELD_NUMBER = 6;
    private long goodsNum_;
    /**
     * <code>required uint64 GoodsNum = 6;</code>
     */
    @Override
    public boolean hasGoodsNum() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <code>required uint64 GoodsNum = 6;</code>
     */
    @Override
    public long getGoodsNum() {
      return goodsNum_;
    }

    public static final int GOODSSUM_FIELD_NUMBER = 7;
    private long goodsSum_;
    /**
     * <code>required uint64 GoodsSum = 7;</code>
     */
    @Override
    public boolean hasGoodsSum() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <code>required uint64 GoodsSum = 7;</code>
     */
    @Override
    public long getGoodsSum() {
      return goodsSum_;
    }

    public static final int TAXSUM_FIELD_NUMBER = 8;
    private long taxSum_;
    /**
     * <code>required uint64 TaxSum = 8;</code>
     */
    @Override
    public boolean hasTaxSum() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * <code>required uint64 TaxSum = 8;</code>
     */
    @Override
    public long getTaxSum() {
      return taxSum_;
    }

    /**
     * Cache of the required-field check: -1 means not yet computed, 0 means incomplete, and 1
     * means complete. Caching works because the message cannot change after it is built.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // Each of the eight required fields is checked in field order, and the first missing one
      // makes the message incomplete.
      if (!hasRequestID()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasErr()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasCheckNumber()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSessionNumber()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasCheckSum()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasGoodsNum()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasGoodsSum()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTaxSum()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Runs only after hasErr has passed, and also requires the nested PrError_T to be complete
      // by its own rules.
      if (!getErr().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields are written in field-number order and only when their presence bit is set, so an
      // unset field takes no bytes even though it is required.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeUInt32(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeMessage(2, getErr());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeUInt32(3, checkNumber_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        output.writeUInt32(4, sessionNumber_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        output.writeUInt64(5, checkSum_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        output.writeUInt64(6, goodsNum_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        output.writeUInt64(7, goodsSum_);
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        output.writeUInt64(8, taxSum_);
      }
      // Unknown fields kept from parsing are written after the known ones, so data from a newer
      // schema passes through unchanged.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // -1 marks the size as not yet computed; once computed it is stored in memoizedSize and
      // reused.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        // Each entry counts the tag plus the varint value. For example, RequestID = 300 costs 1
        // tag byte plus 2 value bytes, 3 in all, while a uint64 field holding 0 costs 2 bytes.
        size += CodedOutputStream
          .computeUInt32Size(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(2, getErr());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(3, checkNumber_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(4, sessionNumber_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        size += CodedOutputStream
          .computeUInt64Size(5, checkSum_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        size += CodedOutputStream
          .computeUInt64Size(6, goodsNum_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        size += CodedOutputStream
          .computeUInt64Size(7, goodsSum_);
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        size += CodedOutputStream
          .computeUInt64Size(8, taxSum_);
      }
      // Adds the bytes of the retained unknown fields, which writeTo also emits, so the two always
      // agree.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // A different type is handed to the base class comparison rather than being treated as
      // unequal here.
      if (!(obj instanceof PrAnswTicketOper)) {
        return super.equals(obj);
      }
      PrAnswTicketOper other = (PrAnswTicketOper) obj;

      // Presence must match before values are compared, so an absent field differs from a field
      // explicitly set to 0.
      if (hasRequestID() != other.hasRequestID()) return false;
      if (hasRequestID()) {
        if (getRequestID()
            != other.getRequestID()) return false;
      }
      if (hasErr() != other.hasErr()) return false;
      if (hasErr()) {
        if (!getErr()
            .equals(other.getErr())) return false;
      }
      if (hasCheckNumber() != other.hasCheckNumber()) return false;
      if (hasCheckNumber()) {
        if (getCheckNumber()
            != other.getCheckNumber()) return false;
      }
      if (hasSessionNumber() != other.hasSessionNumber()) return false;
      if (hasSessionNumber()) {
        if (getSessionNumber()
            != other.getSessionNumber()) return false;
      }
      if (hasCheckSum() != other.hasCheckSum()) return false;
      if (hasCheckSum()) {
        if (getCheckSum()
            != other.getCheckSum()) return false;
      }
      if (hasGoodsNum() != other.hasGoodsNum()) return false;
      if (hasGoodsNum()) {
        if (getGoodsNum()
            != other.getGoodsNum()) return false;
      }
      if (hasGoodsSum() != other.hasGoodsSum()) return false;
      if (hasGoodsSum()) {
        if (getGoodsSum()
            != other.getGoodsSum()) return false;
      }
      if (hasTaxSum() != other.hasTaxSum()) return false;
      if (hasTaxSum()) {
        if (getTaxSum()
            != other.getTaxSum()) return false;
      }
      // Unknown fields also take part, so two messages with equal known fields but different
      // unknown data are unequal.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed; a hash that really came out as 0 is recomputed on each call,
      // with the same result.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixes in the descriptor's hash, then for each present field its number (multiplied by 37)
      // and its value (multiplied by 53), so messages equal under equals hash alike.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasRequestID()) {
        hash = (37 * hash) + REQUESTID_FIELD_NUMBER;
        hash = (53 * hash) + getRequestID();
      }
      if (hasErr()) {
        hash = (37 * hash) + ERR_FIELD_NUMBER;
        hash = (53 * hash) + getErr().hashCode();
      }
      if (hasCheckNumber()) {
        hash = (37 * hash) + CHECKNUMBER_FIELD_NUMBER;
        hash = (53 * hash) + getCheckNumber();
      }
      if (hasSessionNumber()) {
        hash = (37 * hash) + SESSIONNUMBER_FIELD_NUMBER;
        hash = (53 * hash) + getSessionNumber();
      }
      if (hasCheckSum()) {
        hash = (37 * hash) + CHECKSUM_FIELD_NUMBER;
        // Internal.hashLong folds the 64-bit value into an int, because adding a long directly
        // would not fit the int hash.
        hash = (53 * hash) + Internal.hashLong(
            getCheckSum());
      }
      if (hasGoodsNum()) {
        hash = (37 * hash) + GOODSNUM_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getGoodsNum());
      }
      if (hasGoodsSum()) {
        hash = (37 * hash) + GOODSSUM_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getGoodsSum());
      }
      if (hasTaxSum()) {
        hash = (37 * hash) + TAXSUM_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
            getTaxSum());
      }
      // Unknown fields are folded in last, which matches their part in equals.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Each parseFrom overload goes through PARSER, which also throws when a required field is
     * missing, unlike parsePartialFrom.
     */
    public static PrAnswTicketOper parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrAnswTicketOper parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrAnswTicketOper parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrAnswTicketOper parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * A byte array must hold exactly one message; bytes of a following message would be read as
     * more fields of this one.
     */
    public static PrAnswTicketOper parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrAnswTicketOper parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * This overload reads the stream to its end, and the wrapper rethrows I/O errors as
     * IOException instead of the protobuf exception type.
     */
    public static PrAnswTicketOper parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PrAnswTicketOper parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * share one stream; it returns null when the stream is already at its end.
     */
    public static PrAnswTicketOper parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static PrAnswTicketOper parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from the current position of an existing coded stream until the message ends.
     */
    public static PrAnswTicketOper parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PrAnswTicketOper parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the empty default instance, so a new builder has no field present.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies only the fields present in prototype, plus its unknown fields, into the fresh
     * builder.
     */
    public static Builder newBuilder(PrAnswTicketOper prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * Skipping the merge for DEFAULT_INSTANCE avoids copying a message that holds nothing.
     */
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Builder attached to a parent, so edits made through a nested builder notify the enclosing
     * message builder.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code PrAnswTicketOper}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:PrAnswTicketOper)
        PrAnswTicketOperOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PrAnswTicketOperOuterClass.internal_static_PrAnswTicketOper_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PrAnswTicketOperOuterClass.internal_static_PrAnswTicketOper_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PrAnswTicketOper.class, PrAnswTicketOper.Builder.class);
      }

      /**
       * A top-level builder with no parent; it may create the Err field builder right away when
       * the library asks for it.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When alwaysUseFieldBuilders is set, the Err field builder is created at construction
       * instead of on first getErrBuilder call.
       */
      private void maybeForceBuilderInitialization() {
        if (PrAnswTicketOper.alwaysUseFieldBuilders) {
          getErrFieldBuilder();
        }
      }
      /**
       * Zeroes every value and clears its presence bit, leaving the builder equal to a new one
       * apart from the parent link.
       */
      @Override
      public Builder clear() {
        super.clear();
        requestID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        // Once a field builder exists it owns the Err value, so it is cleared in place rather than
        // dropped.
        if (errBuilder_ == null) {
          err_ = null;
        } else {
          errBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        checkNumber_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        sessionNumber_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        checkSum_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        goodsNum_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        goodsSum_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        taxSum_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000080);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return PrAnswTicketOperOuterClass.internal_static_PrAnswTicketOper_descriptor;
      }

      @Override
      public PrAnswTicketOper getDefaultInstanceForType() {
        return PrAnswTicketOper.getDefaultInstance();
      }

      /**
       * Throws UninitializedMessageException if any of the eight required fields, or a required
       * part of Err, is missing; buildPartial skips this check.
       */
      @Override
      public PrAnswTicketOper build() {
        PrAnswTicketOper result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies only present fields into a new message and rebuilds its mask from scratch, so the
       * result's presence bits match the builder's exactly.
       */
      @Override
      public PrAnswTicketOper buildPartial() {
        PrAnswTicketOper result = new PrAnswTicketOper(this);
        // The bits are read once into a local and the new mask is built in to_bitField0_, so no
        // bits leak into the result except those for copied fields.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.requestID_ = requestID_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          // Reads Err from whichever holder currently owns it: the plain field, or the field
          // builder once that exists.
          if (errBuilder_ == null) {
            result.err_ = err_;
          } else {
            result.err_ = errBuilder_.build();
          }
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.checkNumber_ = checkNumber_;
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.sessionNumber_ = sessionNumber_;
          to_bitField0_ |= 0x00000008;
        }
        if (((from_bitField0_ & 0x00000010) != 0)) {
          result.checkSum_ = checkSum_;
          to_bitField0_ |= 0x00000010;
        }
        if (((from_bitField0_ & 0x00000020) != 0)) {
          result.goodsNum_ = goodsNum_;
          to_bitField0_ |= 0x00000020;
        }
        if (((from_bitField0_ & 0x00000040) != 0)) {
          result.goodsSum_ = goodsSum_;
          to_bitField0_ |= 0x00000040;
        }
        if (((from_bitField0_ & 0x00000080) != 0)) {
          result.taxSum_ = taxSum_;
          to_bitField0_ |= 0x00000080;
        }
        // Installed last, after every value has been copied, so the mask never claims a field that
        // was not set.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * A message of this same type takes the typed field-by-field merge; any other message goes
       * through the reflective merge in the base class.
       */
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof PrAnswTicketOper) {
          return mergeFrom((PrAnswTicketOper)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Present fields in other overwrite scalars here, Err is merged recursively, and unknown
       * fields are appended. Absent fields in other leave this builder's values alone.
       */
      public Builder mergeFrom(PrAnswTicketOper other) {
        // Merging the default instance changes nothing, so it returns at once without calling
        // onChanged.
        if (other == PrAnswTicketOper.getDefaultInstance()) return this;
        if (other.hasRequestID()) {
          setRequestID(other.getRequestID());
        }
        // Merges into any existing Err instead of replacing it, matching how repeated Err tags are
        // handled during parsing.
        if (other.hasErr()) {
          mergeErr(other.getErr());
        }
        if (other.hasCheckNumber()) {
          setCheckNumber(other.getCheckNumber());
        }
        if (other.hasSessionNumber()) {
          setSessionNumber(other.getSessionNumber());
        }
        if (other.hasCheckSum()) {
          setCheckSum(other.getCheckSum());
        }
        if (other.hasGoodsNum()) {
          setGoodsNum(other.getGoodsNum());
        }
        if (other.hasGoodsSum()) {
          setGoodsSum(other.getGoodsSum());
        }
        if (other.hasTaxSum()) {
          setTaxSum(other.getTaxSum());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Same required-field rules as the message version, but recomputed on every call because the
       * builder can still change.
       */
      @Override
      public final boolean isInitialized() {
        if (!hasRequestID()) {
          return false;
        }
        if (!hasErr()) {
          return false;
        }
        if (!hasCheckNumber()) {
          return false;
        }
        if (!hasSessionNumber()) {
          return false;
        }
        if (!hasCheckSum()) {
          return false;
        }
        if (!hasGoodsNum()) {
          return false;
        }
        if (!hasGoodsSum()) {
          return false;
        }
        if (!hasTaxSum()) {
          return false;
        }
        if (!getErr().isInitialized()) {
          return false;
        }
        return true;
      }

      /**
       * Parses and merges in one step. On a parse error the fields read so far are still merged,
       * through the finally block, before the exception is rethrown.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        PrAnswTicketOper parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // The unfinished message comes from the stream constructor's catch blocks, so the fields
          // read before the error can still be merged.
          parsedMessage = (PrAnswTicketOper) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          // Null only when parsing failed before any partial message existed; otherwise the merge
          // runs on success and on failure.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own presence mask; its bit layout matches the message's, which lets
       * buildPartial copy bits one for one.
       */
      private int bitField0_;

      private int requestID_ ;
      /**
       * <code>required uint32 RequestID = 1;</code>
       */
      @Override
      public boolean hasRequestID() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>required uint32 RequestID = 1;</code>
       */
      @Override
      public int getRequestID() {
        return requestID_;
      }
      /**
       * <code>required uint32 RequestID = 1;</code>
       */
      public Builder setRequestID(int value) {
        // Sets the presence bit as well as the value, so hasRequestID becomes true even for 0;
        // onChanged notifies any parent builder.
        bitField0_ |= 0x00000001;
        requestID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 RequestID = 1;</code>
       */
      public Builder clearRequestID() {
        // Clearing the bit, not just the value, is what makes hasRequestID false again and removes
        // the field from output.
        bitField0_ = (bitField0_ & ~0x00000001);
        requestID_ = 0;
        onChanged();
        return this;
      }

      /**
       * The Err value is held in err_ until getErrFieldBuilder is first called; from then on
       * errBuilder_ holds it and err_ stays null.
       */
      private PrError_T err_;
      private SingleFieldBuilderV3<
          PrError_T, PrError_T.Builder, PrError_TOrBuilder> errBuilder_;
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      @Override
      public boolean hasErr() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      @Override
      public PrError_T getErr() {
        // Reads from errBuilder_ once it exists, because err_ has been nulled at that point.
        if (errBuilder_ == null) {
          return err_ == null ? PrError_T.getDefaultInstance() : err_;
        } else {
          return errBuilder_.getMessage();
        }
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      public Builder setErr(PrError_T value) {
        // Null is rejected here only on the plain-field path; with a field builder, the value goes
        // straight to setMessage.
        if (errBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          err_ = value;
          onChanged();
        } else {
          errBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      public Builder setErr(
          PrError_T.Builder builderForValue) {
        // Builds the given builder now, so later edits to builderForValue do not reach this field.
        if (errBuilder_ == null) {
          err_ = builderForValue.build();
          onChanged();
        } else {
          errBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      public Builder mergeErr(PrError_T value) {
        // Merges only when an Err is already present and is a real value; otherwise the incoming
        // value replaces it. This avoids merging into an unset or default placeholder.
        if (errBuilder_ == null) {
          // Both the presence bit and a non-null, non-default err_ are required; if either is
          // missing, the plain assignment below is taken.
          if (((bitField0_ & 0x00000002) != 0) &&
              err_ != null &&
              err_ != PrError_T.getDefaultInstance()) {
            err_ =
              PrError_T.newBuilder(err_).mergeFrom(value).buildPartial();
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
       * <code>required .PrError_T Err = 2;</code>
       */
      public Builder clearErr() {
        // Drops the value and the presence bit. If a field builder exists, it is cleared and kept.
        if (errBuilder_ == null) {
          err_ = null;
          onChanged();
        } else {
          errBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      public PrError_T.Builder getErrBuilder() {
        // Marks Err as present before any edit is made, so hasErr is true as soon as a nested
        // builder is handed out, even if it is never changed.
        bitField0_ |= 0x00000002;
        onChanged();
        return getErrFieldBuilder().getBuilder();
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      @Override
      public PrError_TOrBuilder getErrOrBuilder() {
        if (errBuilder_ != null) {
          return errBuilder_.getMessageOrBuilder();
        } else {
          return err_ == null ?
              PrError_T.getDefaultInstance() : err_;
        }
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      private SingleFieldBuilderV3<
          PrError_T, PrError_T.Builder, PrError_TOrBuilder>
          getErrFieldBuilder() {
        // Creates the field builder lazily, seeded with the current Err, or with the default
        // instance if Err is unset.
        if (errBuilder_ == null) {
          errBuilder_ = new SingleFieldBuilderV3<>(
                  getErr(),
                  getParentForChildren(),
                  isClean());
          // From here on the field builder owns the value, and every Err accessor checks
          // errBuilder_ first; getErr is evaluated above before this line, so the value is not
          // lost.
          err_ = null;
        }
        return errBuilder_;
      }

      private int checkNumber_ ;
      /**
       * <code>required uint32 CheckNumber = 3;</code>
       */
      @Override
      public boolean hasCheckNumber() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>required uint32 CheckNumber = 3;</code>
       */
      @Override
      public int getCheckNumber() {
        return checkNumber_;
      }
      /**
       * <code>required uint32 CheckNumber = 3;</code>
       */
      public Builder setCheckNumber(int value) {
        bitField0_ |= 0x00000004;
        checkNumber_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 CheckNumber = 3;</code>
       */
      public Builder clearCheckNumber() {
        bitField0_ = (bitField0_ & ~0x00000004);
        checkNumber_ = 0;
        onChanged();
        return this;
      }

      private int sessionNumber_ ;
      /**
       * <code>required uint32 SessionNumber = 4;</code>
       */
      @Override
      public boolean hasSessionNumber() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * <code>required uint32 SessionNumber = 4;</code>
       */
      @Override
      public int getSessionNumber() {
        return sessionNumber_;
      }
      /**
       * <code>required uint32 SessionNumber = 4;</code>
       */
      public Builder setSessionNumber(int value) {
        bitField0_ |= 0x00000008;
        sessionNumber_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 SessionNumber = 4;</code>
       */
      public Builder clearSessionNumber() {
        bitField0_ = (bitField0_ & ~0x00000008);
        sessionNumber_ = 0;
        onChanged();
        return this;
      }

      private long checkSum_ ;
      /**
       * <code>required uint64 CheckSum = 5;</code>
       */
      @Override
      public boolean hasCheckSum() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * <code>required uint64 CheckSum = 5;</code>
       */
      @Override
      public long getCheckSum() {
        return checkSum_;
      }
      /**
       * <code>required uint64 CheckSum = 5;</code>
       */
      public Builder setCheckSum(long value) {
        // The uint64 setters take a long; the bits are sent as-is, so a negative long is encoded
        // as the matching unsigned value.
        bitField0_ |= 0x00000010;
        checkSum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint64 CheckSum = 5;</code>
       */
      public Builder clearCheckSum() {
        bitField0_ = (bitField0_ & ~0x00000010);
        checkSum_ = 0L;
        onChanged();
        return this;
      }

      private long goodsNum_ ;
      /**
       * <code>required uint64 GoodsNum = 6;</code>
       */
      @Override
      public boolean hasGoodsNum() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <code>required uint64 GoodsNum = 6;</code>
       */
      @Override
      public long getGoodsNum() {
        return goodsNum_;
      }
      /**
       * <code>required uint64 GoodsNum = 6;</code>
       */
      public Builder setGoodsNum(long value) {
        bitField0_ |= 0x00000020;
        goodsNum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint64 GoodsNum = 6;</code>
       */
      public Builder clearGoodsNum() {
        bitField0_ = (bitField0_ & ~0x00000020);
        goodsNum_ = 0L;
        onChanged();
        return this;
      }

      private long goodsSum_ ;
      /**
       * <code>required uint64 GoodsSum = 7;</code>
       */
      @Override
      public boolean hasGoodsSum() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      /**
       * <code>required uint64 GoodsSum = 7;</code>
       */
      @Override
      public long getGoodsSum() {
        return goodsSum_;
      }
      /**
       * <code>required uint64 GoodsSum = 7;</code>
       */
      public Builder setGoodsSum(long value) {
        bitField0_ |= 0x00000040;
        goodsSum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint64 GoodsSum = 7;</code>
       */
      public Builder clearGoodsSum() {
        bitField0_ = (bitField0_ & ~0x00000040);
        goodsSum_ = 0L;
        onChanged();
        return this;
      }

      private long taxSum_ ;
      /**
       * <code>required uint64 TaxSum = 8;</code>
       */
      @Override
      public boolean hasTaxSum() {
        return ((bitField0_ & 0x00000080) != 0);
      }
      /**
       * <code>required uint64 TaxSum = 8;</code>
       */
      @Override
      public long getTaxSum() {
        return taxSum_;
      }
      /**
       * <code>required uint64 TaxSum = 8;</code>
       */
      public Builder setTaxSum(long value) {
        bitField0_ |= 0x00000080;
        taxSum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint64 TaxSum = 8;</code>
       */
      public Builder clearTaxSum() {
        bitField0_ = (bitField0_ & ~0x00000080);
        taxSum_ = 0L;
        onChanged();
        return this;
      }
      /**
       * The overrides of setUnknownFields and mergeUnknownFields only narrow the return type to
       * this Builder for chaining.
       */
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:PrAnswTicketOper)
    }

    // @@protoc_insertion_point(class_scope:PrAnswTicketOper)
    private static final PrAnswTicketOper DEFAULT_INSTANCE;
    static {
      // Built with the no-argument constructor, so it has no field present; newBuilder and
      // toBuilder start from it.
      DEFAULT_INSTANCE = new PrAnswTicketOper();
    }

    /**
     * The single shared empty instance; mergeFrom and toBuilder compare against it by reference.
     */
    public static PrAnswTicketOper getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Every parse entry point funnels through this parser. parsePartialFrom does not check
     * required fields, while the library's parseFrom methods check them after parsing.
     */
    @Deprecated public static final Parser<PrAnswTicketOper>
        PARSER = new AbstractParser<PrAnswTicketOper>() {
      @Override
      public PrAnswTicketOper parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // All decoding happens in the stream constructor; a failure there leaves the partial
        // message on the thrown exception.
        return new PrAnswTicketOper(input, extensionRegistry);
      }
    };

    public static Parser<PrAnswTicketOper> parser() {
      return PARSER;
    }

    @Override
    public Parser<PrAnswTicketOper> getParserForType() {
      return PARSER;
    }

    @Override
    public PrAnswTicketOper getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Both fields are set once in the static block below and read by getDescriptor and
   * internalGetFieldAccessorTable.
   */
  private static final Descriptors.Descriptor
    internal_static_PrAnswTicketOper_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_PrAnswTicketOper_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final, because it is assigned inside the assigner callback rather than directly in the
   * static block.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema data for this file, passed unchanged to the descriptor builder.
    String[] descriptorData = {
      "\n\026PrAnswTicketOper.proto\032\027GeneralStructu" +
      "res.proto\"\260\001\n\020PrAnswTicketOper\022\021\n\tReque" +
      "stID\030\001 \002(\r\022\027\n\003Err\030\002 \002(\0132\n.PrError_T\022\023\n\013C" +
      "heckNumber\030\003 \002(\r\022\025\n\rSessionNumber\030\004 \002(\r" +
      "\022\020\n\010CheckSum\030\005 \002(\004\022\020\n\010GoodsNum\030\006 \002(\004\022\020\n" +
      "\010GoodsSum\030\007 \002(\004\022\016\n\006TaxSum\030\010 \002(\004B0\n.com." +
      "melrinia.cashdesk.hardware.mercurius_proto"
    };
    // The callback receives the built file descriptor and stores it; returning null means no
    // extension registry needs filling.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
      public ExtensionRegistry assignDescriptors(
          Descriptors.FileDescriptor root) {
        descriptor = root;
        return null;
      }
    };
    // Builds this file's descriptor against GeneralStructures' descriptor, which has to resolve
    // before the Err field's PrError_T type can be linked.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          GeneralStructures.getDescriptor(),
        }, assigner);
    // Index 0 works because the file declares only this one message type.
    internal_static_PrAnswTicketOper_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names must match the accessor names (getRequestID, hasErr and so on), because the table
    // finds the typed methods by them, in field order.
    internal_static_PrAnswTicketOper_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_PrAnswTicketOper_descriptor,
        new String[] { "RequestID", "Err", "CheckNumber", "SessionNumber", "CheckSum", "GoodsNum", "GoodsSum", "TaxSum", });
    // Touches the dependency again so that GeneralStructures' static set-up has also finished
    // before this block ends.
    GeneralStructures.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
