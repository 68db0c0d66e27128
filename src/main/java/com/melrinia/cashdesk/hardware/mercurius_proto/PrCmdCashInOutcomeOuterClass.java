/*
 * Defines a protobuf message with three required values: a nested PrCmdCommonSessionParam, an
 * unsigned 32-bit OperType and an unsigned 64-bit Amount. It also holds the message's reader,
 * writer, builder and descriptor. Incoming bytes go through the static parseFrom methods or
 * PARSER, which run the private stream constructor to fill fields and presence bits; outgoing
 * bytes come from writeTo, sized by getSerializedSize. Values are assembled in the mutable Builder
 * and frozen either with build, which rejects a message missing any required field, or with
 * buildPartial, which does not. The static block at the end of the outer class builds the
 * descriptor and field accessor table that the reflective methods of both classes read.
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
 * Holder that cannot be instantiated; it owns the file-level descriptor built in its closing
 * static block and nests the message, its read interface and its builder.
 */
public final class PrCmdCashInOutcomeOuterClass {
  private PrCmdCashInOutcomeOuterClass() {}
  /**
   * The message declares no extensions, so there is nothing to add to the registry and the body
   * stays empty.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Narrows the full registry to its lite base type so both overloads share the one empty
   * implementation.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view implemented by both the immutable message and its Builder, so callers can read
   * QueryParams, OperType and Amount without knowing which of the two they hold.
   */
  public interface PrCmdCashInOutcomeOrBuilder extends
      // @@protoc_insertion_point(interface_extends:PrCmdCashInOutcome)
      MessageOrBuilder {

    /**
     * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
     * @return Whether the queryParams field is set.
     */
    boolean hasQueryParams();
    /**
     * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
     * @return The queryParams.
     */
    PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam getQueryParams();
    /**
     * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
     */
    PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParamOrBuilder getQueryParamsOrBuilder();

    /**
     * <code>required uint32 OperType = 2;</code>
     * @return Whether the operType field is set.
     */
    boolean hasOperType();
    /**
     * <code>required uint32 OperType = 2;</code>
     * @return The operType.
     */
    int getOperType();

    /**
     * <code>required uint64 Amount = 3;</code>
     * @return Whether the amount field is set.
     */
    boolean hasAmount();
    /**
     * <code>required uint64 Amount = 3;</code>
     * @return The amount.
     */
    long getAmount();
  }
  /**
   * Protobuf type {@code PrCmdCashInOutcome}
   */
  public static final class PrCmdCashInOutcome extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:PrCmdCashInOutcome)
      PrCmdCashInOutcomeOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use PrCmdCashInOutcome.newBuilder() to construct.
    private PrCmdCashInOutcome(GeneratedMessageV3.Builder<?> builder) {
      // Only hands the builder to the base class; field values and presence bits are copied
      // afterwards by Builder.buildPartial.
      super(builder);
    }
    /**
     * Leaves every field at its Java default (null, 0, 0L) with no presence bits set; used for
     * DEFAULT_INSTANCE and as the start of stream parsing.
     */
    private PrCmdCashInOutcome() {
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reached through PARSER.parsePartialFrom, it reads tags until end of input, stores known
     * fields with their presence bits and keeps everything else as unknown fields so they survive
     * re-serialization. Required fields are not checked here; that is left to isInitialized.
     */
    private PrCmdCashInOutcome(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry fails at once rather than later when the nested message is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // Each tag packs the field number and wire type as (number << 3) | type; readTag returns
          // 0 at end of input.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) | 2 = 10.
            case 10: {
              PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.Builder subBuilder = null;
              // If QueryParams already appeared earlier in the same input, the new occurrence is
              // merged into the old one instead of replacing it, as the wire format requires for a
              // singular message field.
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
            // Tag 16 is field 2 as a varint: (2 << 3) | 0 = 16. A later occurrence overwrites an
            // earlier one, so the last value wins.
            case 16: {
              bitField0_ |= 0x00000002;
              // The unsigned 32-bit value is kept in a signed int, so values above 2147483647 read
              // back negative through getOperType; 4294967295 becomes -1.
              operType_ = input.readUInt32();
              break;
            }
            // Tag 24 is field 3 as a varint: (3 << 3) | 0 = 24; as with OperType, the last
            // occurrence wins.
            case 24: {
              bitField0_ |= 0x00000004;
              // The unsigned 64-bit amount lives in a signed long, so values of 2^63 and above
              // come back negative from getAmount.
              amount_ = input.readUInt64();
              break;
            }
            default: {
              // Unrecognised tags are copied into unknownFields; a false return means an end-group
              // tag was met, which also ends this message.
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching the half-filled message lets callers such as Builder.mergeFrom recover the
        // fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other read failures are wrapped so this constructor throws only
        // InvalidProtocolBufferException.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so even an unfinished message carries the unknown
        // fields read so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Comes from the outer class's static block, which has to have run before this is read.
      return PrCmdCashInOutcomeOuterClass.internal_static_PrCmdCashInOutcome_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // Maps field names to reflective accessors for the generic Message API; the table fills
      // itself in on first use.
      return PrCmdCashInOutcomeOuterClass.internal_static_PrCmdCashInOutcome_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PrCmdCashInOutcome.class, PrCmdCashInOutcome.Builder.class);
    }

    /**
     * Presence bits: 0x1 QueryParams, 0x2 OperType, 0x4 Amount. These bits, not the field values,
     * decide the has methods, serialization, equality and hashing.
     */
    private int bitField0_;
    public static final int QUERYPARAMS_FIELD_NUMBER = 1;
    private PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam queryParams_;
    /**
     * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
     * @return Whether the queryParams field is set.
     */
    @Override
    public boolean hasQueryParams() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
     * @return The queryParams.
     */
    @Override
    public PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam getQueryParams() {
      // Never returns null: an absent nested message reads as that type's default instance, so
      // only hasQueryParams tells "unset" from "set to default".
      return queryParams_ == null ? PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.getDefaultInstance() : queryParams_;
    }
    /**
     * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
     */
    @Override
    public PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParamOrBuilder getQueryParamsOrBuilder() {
      return queryParams_ == null ? PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.getDefaultInstance() : queryParams_;
    }

    public static final int OPERTYPE_FIELD_NUMBER = 2;
    private int operType_;
    /**
     * <code>required uint32 OperType = 2;</code>
     * @return Whether the operType field is set.
     */
    @Override
    public boolean hasOperType() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>required uint32 OperType = 2;</code>
     * @return The operType.
     */
    @Override
    public int getOperType() {
      // Returns 0 when unset; only hasOperType separates that from an explicit 0.
      return operType_;
    }

    public static final int AMOUNT_FIELD_NUMBER = 3;
    private long amount_;
    /**
     * <code>required uint64 Amount = 3;</code>
     * @return Whether the amount field is set.
     */
    @Override
    public boolean hasAmount() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>required uint64 Amount = 3;</code>
     * @return The amount.
     */
    @Override
    public long getAmount() {
      return amount_;
    }

    /**
     * Cached answer of isInitialized: -1 not yet computed, 0 false, 1 true. The message's fields
     * do not change after construction, so the check runs once.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // All three fields are required: a message missing any of them, or whose QueryParams is
      // itself incomplete, counts as uninitialized and Builder.build rejects it.
      if (!hasQueryParams()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasOperType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAmount()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Runs after the presence checks, so the nested check is only reached when QueryParams is
      // present.
      if (!getQueryParams().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields are written in field-number order and only when their bit is set; an explicit 0
      // with its bit set is still written.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeMessage(1, getQueryParams());
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeUInt32(2, operType_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeUInt64(3, amount_);
      }
      // Unknown fields kept from parsing are appended unchanged, so data this class does not model
      // is passed on.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1; once computed the size is reused for every later call.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(1, getQueryParams());
      }
      // Example: OperType 5 costs 2 bytes (1 tag byte, 1 varint byte); Amount 300 costs 3 bytes (1
      // tag byte, 2 varint bytes because 300 needs 9 bits).
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(2, operType_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeUInt64Size(3, amount_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Objects of another class are handed to the base-class comparison.
      if (!(obj instanceof PrCmdCashInOutcome)) {
        return super.equals(obj);
      }
      PrCmdCashInOutcome other = (PrCmdCashInOutcome) obj;

      // Presence is compared before value, so a message with OperType set to 0 and one with
      // OperType unset are unequal even though both getters return 0.
      if (hasQueryParams() != other.hasQueryParams()) return false;
      if (hasQueryParams()) {
        if (!getQueryParams()
            .equals(other.getQueryParams())) return false;
      }
      if (hasOperType() != other.hasOperType()) return false;
      if (hasOperType()) {
        if (getOperType()
            != other.getOperType()) return false;
      }
      if (hasAmount() != other.hasAmount()) return false;
      if (hasAmount()) {
        if (getAmount()
            != other.getAmount()) return false;
      }
      // Unknown fields take part too, so two messages with identical known fields but different
      // extra input are not equal.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 doubles as "not yet computed"; a hash that really comes out as 0 is simply recomputed on
      // each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // The descriptor and each present field's number are mixed in with different primes, so the
      // same value in different fields yields different hashes.
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasQueryParams()) {
        hash = (37 * hash) + QUERYPARAMS_FIELD_NUMBER;
        hash = (53 * hash) + getQueryParams().hashCode();
      }
      if (hasOperType()) {
        hash = (37 * hash) + OPERTYPE_FIELD_NUMBER;
        hash = (53 * hash) + getOperType();
      }
      if (hasAmount()) {
        hash = (37 * hash) + AMOUNT_FIELD_NUMBER;
        // Internal.hashLong folds the 64-bit amount into an int by XOR of its high and low 32
        // bits.
        hash = (53 * hash) + Internal.hashLong(
            getAmount());
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Byte-based overloads parse one whole message; the library parser then throws
     * InvalidProtocolBufferException if the result fails isInitialized.
     */
    public static PrCmdCashInOutcome parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdCashInOutcome parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrCmdCashInOutcome parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdCashInOutcome parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrCmdCashInOutcome parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdCashInOutcome parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream overloads declare IOException, so a failing read of the underlying stream reaches the
     * caller as an IOException.
     */
    public static PrCmdCashInOutcome parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PrCmdCashInOutcome parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Delimited variants first read a varint length prefix and parse exactly that many bytes, so
     * several messages can follow one another on one stream.
     */
    public static PrCmdCashInOutcome parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static PrCmdCashInOutcome parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static PrCmdCashInOutcome parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PrCmdCashInOutcome parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starting from the default instance gives a builder with no values and no presence bits.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PrCmdCashInOutcome prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so a plain new Builder suffices; any other
      // message is merged in field by field.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Builder nested under a parent builder, which it notifies of its changes.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code PrCmdCashInOutcome}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:PrCmdCashInOutcome)
        PrCmdCashInOutcomeOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PrCmdCashInOutcomeOuterClass.internal_static_PrCmdCashInOutcome_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PrCmdCashInOutcomeOuterClass.internal_static_PrCmdCashInOutcome_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PrCmdCashInOutcome.class, PrCmdCashInOutcome.Builder.class);
      }

      // Construct using PrCmdCashInOutcome.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // With alwaysUseFieldBuilders set, the nested field builder is created at once; otherwise
        // QueryParams stays a plain reference until getQueryParamsBuilder asks for it.
        if (PrCmdCashInOutcome.alwaysUseFieldBuilders) {
          getQueryParamsFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        super.clear();
        // Clears whichever storage currently holds QueryParams, then resets all three bits and
        // values so the builder matches a new one.
        if (queryParamsBuilder_ == null) {
          queryParams_ = null;
        } else {
          queryParamsBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000001);
        operType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        amount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return PrCmdCashInOutcomeOuterClass.internal_static_PrCmdCashInOutcome_descriptor;
      }

      @Override
      public PrCmdCashInOutcome getDefaultInstanceForType() {
        return PrCmdCashInOutcome.getDefaultInstance();
      }

      @Override
      public PrCmdCashInOutcome build() {
        // buildPartial copies whatever is set; this check then throws
        // UninitializedMessageException if any required field is missing.
        PrCmdCashInOutcome result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public PrCmdCashInOutcome buildPartial() {
        // Copies only fields whose bits are set, and unset ones keep the no-arg constructor's
        // defaults. No required-field check is made, so the result can be incomplete.
        PrCmdCashInOutcome result = new PrCmdCashInOutcome(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          if (queryParamsBuilder_ == null) {
            result.queryParams_ = queryParams_;
          } else {
            // When the field builder exists it is the only holder of the value, because
            // queryParams_ was nulled when it was created.
            result.queryParams_ = queryParamsBuilder_.build();
          }
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.operType_ = operType_;
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.amount_ = amount_;
          to_bitField0_ |= 0x00000004;
        }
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
      @Override
      public Builder mergeFrom(Message other) {
        // Same-type messages take the field-wise path below; any other Message is merged
        // reflectively by the base class.
        if (other instanceof PrCmdCashInOutcome) {
          return mergeFrom((PrCmdCashInOutcome)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(PrCmdCashInOutcome other) {
        // Merging the default instance changes nothing, so it returns at once.
        if (other == PrCmdCashInOutcome.getDefaultInstance()) return this;
        // QueryParams from other is merged field by field, while OperType and Amount present in
        // other overwrite the values here; fields absent in other are left alone.
        if (other.hasQueryParams()) {
          mergeQueryParams(other.getQueryParams());
        }
        if (other.hasOperType()) {
          setOperType(other.getOperType());
        }
        if (other.hasAmount()) {
          setAmount(other.getAmount());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // Same rule as the message's isInitialized but not cached, because a builder's fields can
        // change between calls.
        if (!hasQueryParams()) {
          return false;
        }
        if (!hasOperType()) {
          return false;
        }
        if (!hasAmount()) {
          return false;
        }
        if (!getQueryParams().isInitialized()) {
          return false;
        }
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        PrCmdCashInOutcome parsedMessage = null;
        try {
          // parsePartialFrom skips the required-field check, so an incomplete message is still
          // merged.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error the fields read so far are still merged in the finally block before
          // the error is rethrown, so this builder may end up partly updated.
          parsedMessage = (PrCmdCashInOutcome) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message: 0x1 QueryParams, 0x2 OperType, 0x4 Amount.
       */
      private int bitField0_;

      /**
       * QueryParams lives in exactly one place: this plain reference until queryParamsBuilder_ is
       * created, and from then on only inside that field builder.
       */
      private PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam queryParams_;
      private SingleFieldBuilderV3<
          PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam, PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.Builder, PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParamOrBuilder> queryParamsBuilder_;
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       * @return Whether the queryParams field is set.
       */
      @Override
      public boolean hasQueryParams() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       * @return The queryParams.
       */
      @Override
      public PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam getQueryParams() {
        // The two branches follow the two storage modes of QueryParams; neither returns null.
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
        // The explicit null check belongs to the plain-reference path; the other path hands the
        // value straight to the field builder.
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
          // The argument is built once into an immutable message, so later edits to
          // builderForValue do not reach this builder.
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
        if (queryParamsBuilder_ == null) {
          // Merges only into a value that is present and not the default; otherwise value replaces
          // it. Example: if the held value sets one field and value sets another, the result
          // carries both, and a field set in both takes the one from value.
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
        // The bit is cleared in both storage modes, so hasQueryParams is false afterwards.
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       */
      public PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.Builder getQueryParamsBuilder() {
        // The bit is set before any edit, so hasQueryParams reports true even if the caller never
        // touches the returned builder.
        bitField0_ |= 0x00000001;
        onChanged();
        return getQueryParamsFieldBuilder().getBuilder();
      }
      /**
       * <code>required .PrCmdCommonSessionParam QueryParams = 1;</code>
       */
      @Override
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
        if (queryParamsBuilder_ == null) {
          // Seeds the field builder with the current value (the default when unset) and then drops
          // queryParams_, so all later reads and writes go through the field builder.
          queryParamsBuilder_ = new SingleFieldBuilderV3<
              PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam, PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParam.Builder, PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParamOrBuilder>(
                  getQueryParams(),
                  getParentForChildren(),
                  isClean());
          queryParams_ = null;
        }
        return queryParamsBuilder_;
      }

      private int operType_ ;
      /**
       * <code>required uint32 OperType = 2;</code>
       * @return Whether the operType field is set.
       */
      @Override
      public boolean hasOperType() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>required uint32 OperType = 2;</code>
       * @return The operType.
       */
      @Override
      public int getOperType() {
        return operType_;
      }
      /**
       * <code>required uint32 OperType = 2;</code>
       * @param value The operType to set.
       * @return This builder for chaining.
       */
      public Builder setOperType(int value) {

        // Accepts any int; an unsigned value above 2147483647 is passed in two's-complement form,
        // e.g. -1 for 4294967295.
        operType_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 OperType = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearOperType() {
        // Resets both bit and value, so a cleared field is neither written nor counted as present.
        bitField0_ = (bitField0_ & ~0x00000002);
        operType_ = 0;
        onChanged();
        return this;
      }

      private long amount_ ;
      /**
       * <code>required uint64 Amount = 3;</code>
       * @return Whether the amount field is set.
       */
      @Override
      public boolean hasAmount() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>required uint64 Amount = 3;</code>
       * @return The amount.
       */
      @Override
      public long getAmount() {
        return amount_;
      }
      /**
       * <code>required uint64 Amount = 3;</code>
       * @param value The amount to set.
       * @return This builder for chaining.
       */
      public Builder setAmount(long value) {

        // Likewise a negative long stands for the upper half of the unsigned 64-bit range, e.g. -1
        // for 2^64 - 1.
        amount_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>required uint64 Amount = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearAmount() {
        bitField0_ = (bitField0_ & ~0x00000004);
        amount_ = 0L;
        onChanged();
        return this;
      }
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


      // @@protoc_insertion_point(builder_scope:PrCmdCashInOutcome)
    }

    // @@protoc_insertion_point(class_scope:PrCmdCashInOutcome)
    private static final PrCmdCashInOutcome DEFAULT_INSTANCE;
    static {
      // Built by the no-arg constructor, so no field is set; getDefaultInstance, newBuilder and
      // toBuilder all use this one object.
      DEFAULT_INSTANCE = new PrCmdCashInOutcome();
    }

    public static PrCmdCashInOutcome getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Every parse creates a new message through the stream constructor; parsePartialFrom itself
     * makes no required-field check, which the library's parseFrom adds on top.
     */
    @Deprecated public static final Parser<PrCmdCashInOutcome>
        PARSER = new AbstractParser<PrCmdCashInOutcome>() {
      @Override
      public PrCmdCashInOutcome parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new PrCmdCashInOutcome(input, extensionRegistry);
      }
    };

    public static Parser<PrCmdCashInOutcome> parser() {
      return PARSER;
    }

    @Override
    public Parser<PrCmdCashInOutcome> getParserForType() {
      return PARSER;
    }

    @Override
    public PrCmdCashInOutcome getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  private static final Descriptors.Descriptor
    internal_static_PrCmdCashInOutcome_descriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable
      internal_static_PrCmdCashInOutcome_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor of the defining file, handed to the library as it stands.
    String[] descriptorData = {
      "\n\030PrCmdCashInOutcome.proto\032\035PrCmdCommonS" +
      "essionParam.proto\"e\n\022PrCmdCashInOutcome\022" +
      "-\n\013QueryParams\030\001 \002(\0132\030.PrCmdCommonSessio" +
      "nParam\022\020\n\010OperType\030\002 \002(\r\022\016\n\006Amount\030\003 \002(\004" +
      "B0\n.com.melrinia.cashdesk.hardware.mercuriu" +
      "s_proto"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            // Keeps the built root so getDescriptor can return it; returning null means no
            // extensions need registering.
            descriptor = root;
            return null;
          }
        };
    // The dependency's file descriptor is passed in so the nested type used by QueryParams can be
    // resolved.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          PrCmdCommonSessionParamOuterClass.getDescriptor(),
        }, assigner);
    // The message type at index 0 is this message's descriptor, read by both getDescriptor methods
    // and the accessor table.
    internal_static_PrCmdCashInOutcome_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Names are listed in field-number order and must match the descriptor's fields and the
    // accessor method names, or the reflective table cannot bind them.
    internal_static_PrCmdCashInOutcome_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_PrCmdCashInOutcome_descriptor,
        new String[] { "QueryParams", "OperType", "Amount", });
    PrCmdCommonSessionParamOuterClass.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
