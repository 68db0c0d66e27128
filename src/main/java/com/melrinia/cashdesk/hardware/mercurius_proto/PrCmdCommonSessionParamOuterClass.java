/*
 * Defines a protocol-buffer message with four fields (a uint32 request id, a string session id, a
 * nested PrInUserParam and a bool print flag) and the mutable Builder that produces it. Incoming
 * bytes go through PARSER into the private stream constructor, which fills the fields and a
 * presence bitmask; writeTo emits them again, and getSerializedSize computes the length it will
 * write. The outer class's static block must build the file descriptor before either class uses
 * reflection, and that build depends on PrInUserParamOuterClass's descriptor. Request id, session
 * id and user param must all be present for isInitialized and Builder.build to succeed, while the
 * print flag is optional.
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
 * Non-instantiable holder for the schema objects shared by the message and its Builder: the file
 * descriptor, the message descriptor and the reflection accessor table, all set once in the static
 * initializer.
 */
public final class PrCmdCommonSessionParamOuterClass {

  private PrCmdCommonSessionParamOuterClass() {
  }

  /**
   * Forwards to the lite overload, whose body is empty, so neither overload adds anything to the
   * registry.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite) registry);
  }

  /**
   * Descriptor of the single message type, taken as entry 0 of the file descriptor's message list;
   * both getDescriptor methods and getDescriptorForType return it.
   */
  private static final Descriptors.Descriptor internal_static_PrCmdCommonSessionParam_descriptor;

  /**
   * Maps descriptor fields to accessor methods for reflective get and set; the binding to concrete
   * classes happens lazily in ensureFieldAccessorsInitialized.
   */
  private static final GeneratedMessageV3.FieldAccessorTable internal_static_PrCmdCommonSessionParam_fieldAccessorTable;

  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * Written only inside the assigner callback during static initialization, which is why it cannot
   * be final.
   */
  private static Descriptors.FileDescriptor descriptor;

  static {
    // Serialized schema for the file; internalBuildGeneratedFileFrom parses it and links it
    // against the dependency descriptors passed alongside it, so PrInUserParamOuterClass must be
    // initialized first.
    String[] descriptorData = {
        "\n\035PrCmdCommonSessionParam.proto\032\023PrInUse" +
            "rParam.proto\"t\n\027PrCmdCommonSessionParam" +
            "\022\021\n\tRequestID\030\001 \002(\r\022\021\n\tSessionID\030\002 \002(\t\022!" +
            "\n\tUserParam\030\003 \002(\0132\016.PrInUserParam\022\020\n\010Pri" +
            "ntDoc\030\004 \001(\bB0\n.com.melrinia.cashdesk.hardwa" +
            "re.mercurius_proto"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {

          // Called back once the file descriptor is built; it captures the root and returns null
          // because there are no extensions to register.
          public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
            new Descriptors.FileDescriptor[] {
                PrInUserParamOuterClass.getDescriptor(),
            }, assigner);
    // Must run after the assigner has stored the descriptor, otherwise getDescriptor would still
    // return null here.
    internal_static_PrCmdCommonSessionParam_descriptor =
        getDescriptor().getMessageTypes().get(0);
    // The four names must match the accessor suffixes (hasRequestID, getRequestID, setRequestID
    // and so on) on the message and Builder, because the table binds methods by these names.
    internal_static_PrCmdCommonSessionParam_fieldAccessorTable = new
        GeneratedMessageV3.FieldAccessorTable(
        internal_static_PrCmdCommonSessionParam_descriptor,
        new String[] { "RequestID", "SessionID", "UserParam", "PrintDoc", });
    PrInUserParamOuterClass.getDescriptor();
  }

  /**
   * Read-only view implemented by both the message and the Builder, so callers can read fields
   * from either a built message or a builder still being filled.
   */
  public interface PrCmdCommonSessionParamOrBuilder extends
      MessageOrBuilder {

    /**
     * Each has method reports presence from the bitmask, separately from the getter, because a
     * getter returns 0, false or an empty value when the field is absent.
     */
    boolean hasRequestID();

    int getRequestID();

    boolean hasSessionID();

    String getSessionID();

    /**
     * Returns the session id as UTF-8 bytes, which matters when the raw bytes must be kept exactly
     * as received.
     */
    ByteString getSessionIDBytes();

    boolean hasUserParam();

    PrInUserParamOuterClass.PrInUserParam getUserParam();

    PrInUserParamOuterClass.PrInUserParamOrBuilder getUserParamOrBuilder();

    boolean hasPrintDoc();

    boolean getPrintDoc();
  }

  /**
   * Protobuf type {@code PrCmdCommonSessionParam}
   */
  public static final class PrCmdCommonSessionParam extends
      GeneratedMessageV3 implements
      PrCmdCommonSessionParamOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Field numbers used on the wire; they are also mixed into hashCode so the same value in
     * different fields hashes differently.
     */
    public static final int REQUESTID_FIELD_NUMBER = 1;
    public static final int SESSIONID_FIELD_NUMBER = 2;
    public static final int USERPARAM_FIELD_NUMBER = 3;
    public static final int PRINTDOC_FIELD_NUMBER = 4;
    /**
     * Empty instance with every presence bit clear; newBuilder, getDefaultInstance and the
     * Builder's clearSessionID all rely on it.
     */
    private static final PrCmdCommonSessionParam DEFAULT_INSTANCE;

    @Deprecated
    public static final Parser<PrCmdCommonSessionParam>
        PARSER = new AbstractParser<PrCmdCommonSessionParam>() {
      public PrCmdCommonSessionParam parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new PrCmdCommonSessionParam(input, extensionRegistry);
      }
    };

    static {
      // Created with the no-arg constructor, so its session id is the empty string and all
      // presence bits are clear.
      DEFAULT_INSTANCE = new PrCmdCommonSessionParam();
    }

    /**
     * Presence bits: 0x1 requestID, 0x2 sessionID, 0x4 userParam, 0x8 printDoc. A message parsed
     * from only a request id and a print flag holds 0x9, so hasSessionID and hasUserParam are
     * false.
     */
    private int bitField0_;

    private int requestID_;

    /**
     * Holds either a String or the raw ByteString read from the wire; the getters convert between
     * the two lazily and cache the result, and volatile makes that cached write visible across
     * threads.
     */
    private volatile Object sessionID_;

    /**
     * Stays null when the field is absent; the getters substitute PrInUserParam's default
     * instance.
     */
    private PrInUserParamOuterClass.PrInUserParam userParam_;

    private boolean printDoc_;

    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true. Caching holds because
     * the presence bits of a built message are not changed after construction.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Used by Builder.buildPartial, which assigns the fields and the bitmask directly after this
     * returns.
     */
    private PrCmdCommonSessionParam(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }

    /**
     * Gives sessionID_ a non-null starting value; used for DEFAULT_INSTANCE and as the first step
     * of stream parsing.
     */
    private PrCmdCommonSessionParam() {
      sessionID_ = "";
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
      return this.unknownFields;
    }

    /**
     * Reads tag and value pairs until the input ends. Each tag is the field number shifted left
     * three bits OR the wire type, so field 2 with length-delimited type 2 gives (2 << 3) | 2 =
     * 18, and field 4 with varint type 0 gives 32.
     */
    private PrCmdCommonSessionParam(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // A null registry is rejected up front, before any bytes are consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at end of input, which ends the loop through case 0.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              bitField0_ |= 0x00000001;
              // An unsigned 32-bit value is stored in a signed int, so values above 2147483647
              // read back negative, for example 3000000000 becomes -1294967296.
              requestID_ = input.readUInt32();
              break;
            }
            case 18: {
              // The bytes are stored undecoded; getSessionID decodes them on first access.
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              sessionID_ = bs;
              break;
            }
            case 26: {
              // A message field seen more than once is merged into the earlier value rather than
              // replacing it, which is why the previous value is pulled into a builder when bit
              // 0x4 is already set.
              PrInUserParamOuterClass.PrInUserParam.Builder subBuilder =
                  null;
              if (((bitField0_ & 0x00000004) != 0)) {
                subBuilder = userParam_.toBuilder();
              }
              userParam_ = input.readMessage(PrInUserParamOuterClass
                      .PrInUserParam.PARSER,
                  extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(userParam_);
                userParam_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              printDoc_ = input.readBool();
              break;
            }
            default: {
              // Unrecognized fields are kept in unknownFields so writeTo writes them back; a false
              // return means an end-group tag was read, which also ends parsing.
              if (!parseUnknownField(input, unknownFields,
                  extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching this lets callers recover the fields read before the error, as
        // Builder.mergeFrom does.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O errors are wrapped so the parser reports a single exception type that still
        // carries the partial message.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike, so an unfinished message still carries the unknown
        // fields read so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
      return internal_static_PrCmdCommonSessionParam_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      // Binding to the accessor methods happens on the first call; later calls return the already
      // initialized table.
      return internal_static_PrCmdCommonSessionParam_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PrCmdCommonSessionParam.class,
              PrCmdCommonSessionParam.Builder.class);
    }

    public boolean hasRequestID() {
      return ((bitField0_ & 0x00000001) != 0);
    }

    /**
     * Returns 0 when the field is absent; check hasRequestID to tell the difference.
     */
    public int getRequestID() {
      return requestID_;
    }

    public boolean hasSessionID() {
      return ((bitField0_ & 0x00000002) != 0);
    }

    /**
     * When the stored value is still bytes, decodes them; the String is cached back only if the
     * bytes are valid UTF-8, so invalid input keeps its original bytes for serialization and is
     * decoded again on each call.
     */
    public String getSessionID() {
      Object ref = sessionID_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          sessionID_ = s;
        }
        return s;
      }
    }

    /**
     * Encodes a cached String once and stores the resulting bytes, so later calls return the
     * stored ByteString directly.
     */
    public ByteString getSessionIDBytes() {
      Object ref = sessionID_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        sessionID_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public boolean hasUserParam() {
      return ((bitField0_ & 0x00000004) != 0);
    }

    /**
     * Never returns null: an absent field yields PrInUserParam's default instance, so hasUserParam
     * is needed to tell absence from an empty value.
     */
    public PrInUserParamOuterClass.PrInUserParam getUserParam() {
      return userParam_ == null ? PrInUserParamOuterClass
          .PrInUserParam
          .getDefaultInstance()
          : userParam_;
    }

    public PrInUserParamOuterClass.PrInUserParamOrBuilder getUserParamOrBuilder() {
      return userParam_ == null ? PrInUserParamOuterClass
          .PrInUserParam
          .getDefaultInstance()
          : userParam_;
    }

    public boolean hasPrintDoc() {
      return ((bitField0_ & 0x00000008) != 0);
    }

    public boolean getPrintDoc() {
      return printDoc_;
    }

    /**
     * Succeeds only when request id, session id and user param are all present and the nested user
     * param itself reports initialized; the print flag may be absent. The verdict is stored in
     * memoizedIsInitialized.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      if (!hasRequestID()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSessionID()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasUserParam()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getUserParam().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      // Fields are written only when their presence bit is set, in ascending field-number order,
      // followed by the preserved unknown fields.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeUInt32(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // writeString accepts sessionID_ in either its String or its ByteString form.
        GeneratedMessageV3.writeString(output, 2, sessionID_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeMessage(3, getUserParam());
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        output.writeBool(4, printDoc_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // A memoizedSize of -1 means not yet computed; the total has to match exactly what writeTo
      // emits, since length prefixes of enclosing messages are taken from it.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
            .computeUInt32Size(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += GeneratedMessageV3.computeStringSize(2, sessionID_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream
            .computeMessageSize(3, getUserParam());
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += CodedOutputStream
            .computeBoolSize(4, printDoc_);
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
      if (!(obj instanceof PrCmdCommonSessionParam)) {
        return super.equals(obj);
      }
      PrCmdCommonSessionParam other =
          (PrCmdCommonSessionParam) obj;

      if (hasRequestID() != other.hasRequestID()) {
        return false;
      }
      if (hasRequestID()) {
        if (getRequestID()
            != other.getRequestID()) {
          return false;
        }
      }
      if (hasSessionID() != other.hasSessionID()) {
        return false;
      }
      if (hasSessionID()) {
        if (!getSessionID()
            .equals(other.getSessionID())) {
          return false;
        }
      }
      if (hasUserParam() != other.hasUserParam()) {
        return false;
      }
      if (hasUserParam()) {
        if (!getUserParam()
            .equals(other.getUserParam())) {
          return false;
        }
      }
      if (hasPrintDoc() != other.hasPrintDoc()) {
        return false;
      }
      if (hasPrintDoc()) {
        if (getPrintDoc()
            != other.getPrintDoc()) {
          return false;
        }
      }
      if (!unknownFields.equals(other.unknownFields)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // A memo of 0 means not computed, so a hash that happens to equal 0 is recomputed on every
      // call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Each present field adds its number, then its value. For request id 5 the hash becomes 37 *
      // hash + 1, then 53 times that plus 5; absent fields add nothing, in line with equals.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasRequestID()) {
        hash = (37 * hash) + REQUESTID_FIELD_NUMBER;
        hash = (53 * hash) + getRequestID();
      }
      if (hasSessionID()) {
        hash = (37 * hash) + SESSIONID_FIELD_NUMBER;
        hash = (53 * hash) + getSessionID().hashCode();
      }
      if (hasUserParam()) {
        hash = (37 * hash) + USERPARAM_FIELD_NUMBER;
        hash = (53 * hash) + getUserParam().hashCode();
      }
      if (hasPrintDoc()) {
        hash = (37 * hash) + PRINTDOC_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashBoolean(
            getPrintDoc());
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The byte-based parseFrom overloads all delegate to PARSER, which throws
     * InvalidProtocolBufferException on malformed input or when a required field is missing.
     */
    public static PrCmdCommonSessionParam parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static PrCmdCommonSessionParam parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PrCmdCommonSessionParam parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static PrCmdCommonSessionParam parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    public static PrCmdCommonSessionParam parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static PrCmdCommonSessionParam parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream-based variants go through parseWithIOException so plain I/O errors reach the caller
     * as IOException rather than wrapped.
     */
    public static PrCmdCommonSessionParam parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static PrCmdCommonSessionParam parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and parses only that many bytes, so several messages can
     * follow one another on one stream.
     */
    public static PrCmdCommonSessionParam parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static PrCmdCommonSessionParam parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static PrCmdCommonSessionParam parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }

    public static PrCmdCommonSessionParam parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }

    /**
     * On the default instance toBuilder returns a fresh Builder, so this starts with every
     * presence bit clear.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies only the fields set on prototype; merging into an empty builder makes it an
     * equivalent copy.
     */
    public static Builder newBuilder(PrCmdCommonSessionParam prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
      // A non-default message is copied by merging it into a new Builder; the default instance
      // needs no merge because nothing in it is set.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Used when this message is a field of another builder; the parent link lets changes here mark
     * the enclosing builder as changed.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static PrCmdCommonSessionParam getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Parser<PrCmdCommonSessionParam> parser() {
      return PARSER;
    }

    @Override
    public Parser<PrCmdCommonSessionParam> getParserForType() {
      return PARSER;
    }

    @Override
    public PrCmdCommonSessionParam getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Protobuf type {@code PrCmdCommonSessionParam}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        PrCmdCommonSessionParamOuterClass.PrCmdCommonSessionParamOrBuilder {
      public static final Descriptors.Descriptor
      getDescriptor() {
        return PrCmdCommonSessionParamOuterClass.internal_static_PrCmdCommonSessionParam_descriptor;
      }

      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return PrCmdCommonSessionParamOuterClass.internal_static_PrCmdCommonSessionParam_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PrCmdCommonSessionParam.class,
                PrCmdCommonSessionParam.Builder.class);
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }

      /**
       * When GeneratedMessageV3.alwaysUseFieldBuilders is set, switches userParam to its nested
       * field builder up front rather than on first use.
       */
      private void maybeForceBuilderInitialization() {
        if (PrCmdCommonSessionParam.alwaysUseFieldBuilders) {
          getUserParamFieldBuilder();
        }
      }

      /**
       * Resets every field to its default and clears all four presence bits; an existing nested
       * field builder is cleared rather than dropped, so it stays in use.
       */
      @Override
      public Builder clear() {
        super.clear();
        requestID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        sessionID_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        if (userParamBuilder_ == null) {
          userParam_ = null;
        } else {
          userParamBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        printDoc_ = false;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return PrCmdCommonSessionParamOuterClass.internal_static_PrCmdCommonSessionParam_descriptor;
      }

      @Override
      public PrCmdCommonSessionParam getDefaultInstanceForType() {
        return PrCmdCommonSessionParam.getDefaultInstance();
      }

      /**
       * Throws through newUninitializedMessageException when a required field is missing;
       * buildPartial returns an incomplete message instead.
       */
      @Override
      public PrCmdCommonSessionParam build() {
        PrCmdCommonSessionParam result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies each present field into a new message and rebuilds the bitmask bit by bit.
       * sessionID_ is copied even when its bit is clear, in which case it holds the empty default;
       * userParam_ is left null when absent.
       */
      @Override
      public PrCmdCommonSessionParam buildPartial() {
        PrCmdCommonSessionParam result =
            new PrCmdCommonSessionParam(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.requestID_ = requestID_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          to_bitField0_ |= 0x00000002;
        }
        result.sessionID_ = sessionID_;
        if (((from_bitField0_ & 0x00000004) != 0)) {
          if (userParamBuilder_ == null) {
            result.userParam_ = userParam_;
          } else {
            result.userParam_ = userParamBuilder_.build();
          }
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.printDoc_ = printDoc_;
          to_bitField0_ |= 0x00000008;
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
        if (other instanceof PrCmdCommonSessionParam) {
          return mergeFrom((PrCmdCommonSessionParam)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Fields set on other overwrite this builder's values, except userParam, which is merged
       * field by field; fields unset in other leave this builder untouched. The default instance
       * is skipped early since it carries nothing.
       */
      public Builder mergeFrom(PrCmdCommonSessionParam other) {
        if (other == PrCmdCommonSessionParam.getDefaultInstance()) {
          return this;
        }
        if (other.hasRequestID()) {
          setRequestID(other.getRequestID());
        }
        if (other.hasSessionID()) {
          bitField0_ |= 0x00000002;
          // The stored form, String or ByteString, is taken as is, so no decoding or encoding
          // happens during the merge.
          sessionID_ = other.sessionID_;
          onChanged();
        }
        if (other.hasUserParam()) {
          mergeUserParam(other.getUserParam());
        }
        if (other.hasPrintDoc()) {
          setPrintDoc(other.getPrintDoc());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        if (!hasRequestID()) {
          return false;
        }
        if (!hasSessionID()) {
          return false;
        }
        if (!hasUserParam()) {
          return false;
        }
        if (!getUserParam().isInitialized()) {
          return false;
        }
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // On a parse error the partial message attached to the exception is still merged in the
        // finally block before the error propagates, so fields read before the failure stay in
        // this builder.
        PrCmdCommonSessionParam parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (PrCmdCommonSessionParam) e.getUnfinishedMessage();
          // If the error wraps an IOException, that original exception is rethrown instead.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Presence bits with the same layout as the message's bitField0_; buildPartial transfers
       * them bit by bit.
       */
      private int bitField0_;

      private int requestID_;

      public boolean hasRequestID() {
        return ((bitField0_ & 0x00000001) != 0);
      }

      public int getRequestID() {
        return requestID_;
      }

      /**
       * Any int is accepted; on the wire it is written as an unsigned 32-bit value, so -1 is sent
       * as 4294967295.
       */
      public Builder setRequestID(int value) {
        bitField0_ |= 0x00000001;
        requestID_ = value;
        onChanged();
        return this;
      }

      public Builder clearRequestID() {
        bitField0_ = (bitField0_ & ~0x00000001);
        requestID_ = 0;
        onChanged();
        return this;
      }

      /**
       * Starts as the empty string so the getters need no null check.
       */
      private Object sessionID_ = "";

      public boolean hasSessionID() {
        return ((bitField0_ & 0x00000002) != 0);
      }

      /**
       * Same decoding and caching rule as the message's getSessionID.
       */
      public String getSessionID() {
        Object ref = sessionID_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            sessionID_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }

      public ByteString getSessionIDBytes() {
        Object ref = sessionID_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          sessionID_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      /**
       * Null is rejected; the String is stored as given and encoded to UTF-8 only when bytes are
       * requested or written.
       */
      public Builder setSessionID(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        sessionID_ = value;
        onChanged();
        return this;
      }

      /**
       * Restores the default instance's value, the empty string set by the message's no-arg
       * constructor.
       */
      public Builder clearSessionID() {
        bitField0_ = (bitField0_ & ~0x00000002);
        sessionID_ = getDefaultInstance().getSessionID();
        onChanged();
        return this;
      }

      /**
       * Stores the bytes without checking that they are valid UTF-8; getSessionID then decodes
       * them without caching.
       */
      public Builder setSessionIDBytes(
          ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        sessionID_ = value;
        onChanged();
        return this;
      }

      /**
       * Used only while userParamBuilder_ is null; once the field builder exists this is set to
       * null and the builder holds the value.
       */
      private PrInUserParamOuterClass.PrInUserParam userParam_;

      private SingleFieldBuilderV3<
          PrInUserParamOuterClass.PrInUserParam, PrInUserParamOuterClass.PrInUserParam.Builder,
          PrInUserParamOuterClass.PrInUserParamOrBuilder> userParamBuilder_;

      public boolean hasUserParam() {
        return ((bitField0_ & 0x00000004) != 0);
      }

      /**
       * Reads from the field builder once one exists, otherwise from userParam_ with the default
       * instance standing in for null.
       */
      public PrInUserParamOuterClass.PrInUserParam getUserParam() {
        if (userParamBuilder_ == null) {
          return userParam_ == null ? PrInUserParamOuterClass
              .PrInUserParam
              .getDefaultInstance()
              : userParam_;
        } else {
          return userParamBuilder_.getMessage();
        }
      }

      /**
       * Replaces any existing value and sets the presence bit; without a field builder a null
       * value throws NullPointerException.
       */
      public Builder setUserParam(
          PrInUserParamOuterClass.PrInUserParam value) {
        if (userParamBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          userParam_ = value;
          onChanged();
        } else {
          userParamBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }

      /**
       * Builds builderForValue immediately, so later changes to that builder do not reach this
       * field.
       */
      public Builder setUserParam(
          PrInUserParamOuterClass.PrInUserParam.Builder builderForValue) {
        if (userParamBuilder_ == null) {
          userParam_ = builderForValue.build();
          onChanged();
        } else {
          userParamBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }

      /**
       * When a non-default value is already present, the two are merged field by field with fields
       * set in value taking over; otherwise value simply replaces it. If the field was never set,
       * the bit is clear and value is stored directly.
       */
      public Builder mergeUserParam(PrInUserParamOuterClass.PrInUserParam value) {
        if (userParamBuilder_ == null) {
          if (((bitField0_ & 0x00000004) != 0) &&
              userParam_ != null &&
              userParam_ != PrInUserParamOuterClass
                  .PrInUserParam
                  .getDefaultInstance()) {
            userParam_ = PrInUserParamOuterClass
                .PrInUserParam
                .newBuilder(userParam_).mergeFrom(value).buildPartial();
          } else {
            userParam_ = value;
          }
          onChanged();
        } else {
          userParamBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }

      /**
       * Clears the presence bit as well as the value; an existing field builder is emptied but
       * kept.
       */
      public Builder clearUserParam() {
        if (userParamBuilder_ == null) {
          userParam_ = null;
          onChanged();
        } else {
          userParamBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      /**
       * Sets the presence bit at once, so hasUserParam is true even if nothing is set on the
       * returned builder; build then fails unless that nested message satisfies its own
       * isInitialized.
       */
      public PrInUserParamOuterClass.PrInUserParam.Builder getUserParamBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return getUserParamFieldBuilder().getBuilder();
      }

      /**
       * Returns the live view from the field builder when one exists, otherwise the stored value
       * or the default instance.
       */
      public PrInUserParamOuterClass.PrInUserParamOrBuilder getUserParamOrBuilder() {
        if (userParamBuilder_ != null) {
          return userParamBuilder_.getMessageOrBuilder();
        } else {
          return userParam_ == null ?
              PrInUserParamOuterClass.PrInUserParam.getDefaultInstance() : userParam_;
        }
      }

      /**
       * Creates the field builder on first use from the current value, or the default instance if
       * absent, and hands it ownership by nulling userParam_; isClean passes along whether this
       * builder has unreported changes.
       */
      private SingleFieldBuilderV3<
          PrInUserParamOuterClass.PrInUserParam, PrInUserParamOuterClass.PrInUserParam.Builder,
          PrInUserParamOuterClass.PrInUserParamOrBuilder>
      getUserParamFieldBuilder() {
        if (userParamBuilder_ == null) {
          userParamBuilder_ = new SingleFieldBuilderV3<>(
              getUserParam(),
              getParentForChildren(),
              isClean());
          userParam_ = null;
        }
        return userParamBuilder_;
      }

      private boolean printDoc_;

      public boolean hasPrintDoc() {
        return ((bitField0_ & 0x00000008) != 0);
      }

      public boolean getPrintDoc() {
        return printDoc_;
      }

      /**
       * Setting false still sets the presence bit, so hasPrintDoc tells an explicit false from
       * absence and writeTo emits the field.
       */
      public Builder setPrintDoc(boolean value) {
        bitField0_ |= 0x00000008;
        printDoc_ = value;
        onChanged();
        return this;
      }

      /**
       * Clearing the bit makes writeTo omit the field and hasPrintDoc return false.
       */
      public Builder clearPrintDoc() {
        bitField0_ = (bitField0_ & ~0x00000008);
        printDoc_ = false;
        onChanged();
        return this;
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      /**
       * mergeFrom for this message type calls this to carry over the other message's unknown
       * fields.
       */
      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }
    }
  }

}
