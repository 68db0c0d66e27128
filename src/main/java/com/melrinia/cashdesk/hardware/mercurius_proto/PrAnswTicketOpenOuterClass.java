/*
 * Defines the protocol-buffer message PrAnswTicketOpen and its descriptor: a required unsigned
 * RequestID, a required nested PrError_T named Err, and optional unsigned CheckNumber and
 * ShiftNumber. The outer class's static block builds the file descriptor first, and the message
 * class and its Builder then read field metadata from it for reflection. Incoming bytes go through
 * PARSER into the private stream constructor, which records each field it reads as a bit in
 * bitField0_. Callers build outgoing messages with Builder, and build() rejects them unless both
 * required fields are present. writeTo and getSerializedSize then emit or measure only the fields
 * whose bits are set.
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

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for the descriptor state only; the private constructor keeps it from being instantiated,
 * and all real behaviour is in the nested message, Builder and interface.
 */
public final class PrAnswTicketOpenOuterClass {
    /**
     * Descriptor of the single message type in this file, taken from the built file descriptor in
     * the static block; both the message and Builder return it from getDescriptor.
     */
    private static final Descriptors.Descriptor internal_static_PrAnswTicketOpen_descriptor;
    /**
     * Maps each field name to its reflective getter and setter; ensureFieldAccessorsInitialized
     * binds it lazily to the message and Builder classes on first reflective use.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_PrAnswTicketOpen_fieldAccessorTable;

    private PrAnswTicketOpenOuterClass() {
    }

    /**
     * Delegates to the Lite overload; because that overload's body is empty, calling either one
     * leaves the registry unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Assigned inside the assigner callback while the static block runs, so getDescriptor returns
     * null if read before class initialisation finishes.
     */
    private static Descriptors.FileDescriptor descriptor;

    public static void registerAllExtensions(ExtensionRegistryLite ignoredRegistry) {
    }

    static {
        // Serialized descriptor of the message schema that internalBuildGeneratedFileFrom parses;
        // it must agree with the field numbers the parsing constructor switches on and with the
        // accessor names below.
        String[] descriptorData = {
                "\n\026PrAnswTicketOpen.proto\032\027GeneralStructur" +
                        "es.proto\"h\n\020PrAnswTicketOpen\022\021\n\tRequestI" +
                        "D\030\001 \002(\r\022\027\n\003Err\030\002 \002(\0132\n.PrError_T\022\023\n\013Chec" +
                        "kNumber\030\003 \001(\r\022\023\n\013ShiftNumber\030\004 \001(\rB0\n.co" +
                        "m.melrinia.cashdesk.hardware.mercurius_prot" +
                        "o"
        };
        // The library calls this back with the built descriptor; storing it here is what makes
        // getDescriptor usable on the next statement, and returning null means no extension
        // registry is supplied.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        // GeneralStructures' descriptor is passed as a dependency because the Err field's type,
        // PrError_T, is declared there; building fails if that dependency cannot be resolved.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                GeneralStructures.getDescriptor(),
                        }, assigner);
        // Index 0 is taken because the schema declares one message type, so this is
        // PrAnswTicketOpen.
        internal_static_PrAnswTicketOpen_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The names must follow the field order in the descriptor, RequestID, Err, CheckNumber,
        // ShiftNumber, since the table pairs them by position with getX/setX/hasX methods.
        internal_static_PrAnswTicketOpen_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_PrAnswTicketOpen_descriptor,
                new String[]{"RequestID", "Err", "CheckNumber", "ShiftNumber",});
        GeneralStructures.getDescriptor();
    }

    /**
     * Immutable message; the fields are set only by the parsing constructor or by
     * Builder.buildPartial, and bitField0_ records which of the four were present.
     */
    public static final class PrAnswTicketOpen extends
            GeneratedMessageV3 implements
            PrAnswTicketOpenOrBuilder {
        private static final long serialVersionUID = 0L;

        /**
         * Used by buildPartial; the superclass constructor takes the builder's unknown fields, and
         * buildPartial copies the field values afterwards.
         */
        private PrAnswTicketOpen(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Leaves every field at zero or null with no presence bits, which is the state
         * DEFAULT_INSTANCE and the parsing constructor start from.
         */
        private PrAnswTicketOpen() {
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tag after tag until end of input, setting a presence bit for each known field and
         * collecting anything else into unknownFields so that re-serialising keeps it.
         */
        private PrAnswTicketOpen(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before any byte is read, so no partial message is left
            // behind in that case.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which the first case uses to stop
                    // the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 with the varint wire type (1 << 3 | 0); a repeated
                        // occurrence overwrites the earlier value.
                        case 8: {
                            this.bitField0_ |= 0x00000001;
                            this.requestID_ = input.readUInt32();
                            break;
                        }
                        // Tag 18 is field 2 with the length-delimited type (2 << 3 | 2). If Err
                        // was already read, the new copy is merged into the old one rather than
                        // replacing it, so two Err records with different subfields end up
                        // combined.
                        case 18: {
                            GeneralStructures.PrError_T.Builder subBuilder = null;
                            if ((this.bitField0_ & 0x00000002) != 0) {
                                subBuilder = this.err_.toBuilder();
                            }
                            this.err_ = input.readMessage(GeneralStructures.PrError_T.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.err_);
                                this.err_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 0x00000002;
                            break;
                        }
                        // Tag 24 is field 3 (3 << 3), a varint read as CheckNumber.
                        case 24: {
                            this.bitField0_ |= 0x00000004;
                            this.checkNumber_ = input.readUInt32();
                            break;
                        }
                        // Tag 32 is field 4 (4 << 3), a varint read as ShiftNumber.
                        case 32: {
                            this.bitField0_ |= 0x00000008;
                            this.shiftNumber_ = input.readUInt32();
                            break;
                        }
                        default: {
                            // parseUnknownField stores the field in unknownFields and returns
                            // false when the tag ends the current group, which also stops the
                            // loop.
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the fields read so far to the exception, so Builder.mergeFrom can
                // recover them with getUnfinishedMessage before rethrowing.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are wrapped so callers see one exception type that still
                // carries the partial message.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so even a partial message that is handed
                // back has a non-null unknownFields.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return PrAnswTicketOpenOuterClass.internal_static_PrAnswTicketOpen_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PrAnswTicketOpenOuterClass.internal_static_PrAnswTicketOpen_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PrAnswTicketOpen.class,
                            Builder.class
                    );
        }

        /**
         * Presence bits: 0x1 RequestID, 0x2 Err, 0x4 CheckNumber, 0x8 ShiftNumber; every hasX,
         * writeTo, getSerializedSize and buildPartial tests these masks.
         */
        private int bitField0_;
        public static final int REQUESTID_FIELD_NUMBER = 1;
        /**
         * uint32 is held in a Java int, so a wire value of 4294967295 reads back as -1; callers
         * needing the unsigned value must widen it themselves.
         */
        private int requestID_;

        @Override
        public boolean hasRequestID() {
            return ((this.bitField0_ & 0x00000001) != 0);
        }

        @Override
        public int getRequestID() {
            return this.requestID_;
        }

        public static final int ERR_FIELD_NUMBER = 2;
        private GeneralStructures.PrError_T err_;

        @Override
        public boolean hasErr() {
            return ((this.bitField0_ & 0x00000002) != 0);
        }

        @Override
        public GeneralStructures.PrError_T getErr() {
            // Never returns null: when Err was not set, the PrError_T default instance stands in,
            // so hasErr, not a null check, tells whether it was present.
            return this.err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : this.err_;
        }

        @Override
        public GeneralStructures.PrError_TOrBuilder getErrOrBuilder() {
            return this.err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : this.err_;
        }

        public static final int CHECKNUMBER_FIELD_NUMBER = 3;
        private int checkNumber_;

        @Override
        public boolean hasCheckNumber() {
            return ((this.bitField0_ & 0x00000004) != 0);
        }

        @Override
        public int getCheckNumber() {
            return this.checkNumber_;
        }

        public static final int SHIFTNUMBER_FIELD_NUMBER = 4;
        private int shiftNumber_;

        @Override
        public boolean hasShiftNumber() {
            return ((this.bitField0_ & 0x00000008) != 0);
        }

        @Override
        public int getShiftNumber() {
            return this.shiftNumber_;
        }

        /**
         * Cache with -1 for not yet computed, 0 for false and 1 for true; this is sound because
         * the message cannot change after it is built.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // RequestID and Err are the only fields checked; a message without CheckNumber or
            // ShiftNumber still counts as initialized.
            if (!hasRequestID()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasErr()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            // The nested message's own required fields also count, so an Err missing a required
            // subfield makes this message uninitialized too.
            if (!getErr().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields are written in ascending field-number order and only when their presence bit
            // is set, so a field set to 0 is still written while an unset one is skipped.
            if (((this.bitField0_ & 0x00000001) != 0)) {
                output.writeUInt32(1, this.requestID_);
            }
            if (((this.bitField0_ & 0x00000002) != 0)) {
                output.writeMessage(2, getErr());
            }
            if (((this.bitField0_ & 0x00000004) != 0)) {
                output.writeUInt32(3, this.checkNumber_);
            }
            if (((this.bitField0_ & 0x00000008) != 0)) {
                output.writeUInt32(4, this.shiftNumber_);
            }
            // Unknown fields kept from parsing are appended last, so a round-trip does not lose
            // data this version of the schema does not describe.
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize comes from the base class and holds -1 until the first call computes
            // it.
            int size = this.memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (((this.bitField0_ & 0x00000001) != 0)) {
                // Example: RequestID 5 costs 2 bytes, one for tag 8 and one for the varint 5; a
                // value of 200 costs 3 because the varint needs two bytes.
                size += CodedOutputStream.computeUInt32Size(1, this.requestID_);
            }
            if (((this.bitField0_ & 0x00000002) != 0)) {
                size += CodedOutputStream.computeMessageSize(2, getErr());
            }
            if (((this.bitField0_ & 0x00000004) != 0)) {
                size += CodedOutputStream.computeUInt32Size(3, this.checkNumber_);
            }
            if (((this.bitField0_ & 0x00000008) != 0)) {
                size += CodedOutputStream.computeUInt32Size(4, this.shiftNumber_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        /**
         * Two messages are equal only when the same fields are present with equal values and their
         * unknown fields match; values of absent fields are not compared.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PrAnswTicketOpen)) {
                // Any other type goes to the base-class comparison instead of returning false at
                // once.
                return super.equals(obj);
            }
            PrAnswTicketOpen other = (PrAnswTicketOpen) obj;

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
            if (hasShiftNumber() != other.hasShiftNumber()) return false;
            if (hasShiftNumber()) {
                if (getShiftNumber()
                        != other.getShiftNumber()) return false;
            }
            if (!this.unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // memoizedHashCode of 0 means not yet computed; a hash that really comes out as 0 is
            // simply recomputed on every call.
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            // Each present field folds in its number and its value. With only RequestID 7 set, the
            // sequence is 41, then 19*41 plus the descriptor hash, then times 37 plus 1, then
            // times 53 plus 7, then times 29 plus the unknown-fields hash.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasRequestID()) {
                hash = (37 * hash) + PrAnswTicketOpen.REQUESTID_FIELD_NUMBER;
                hash = (53 * hash) + getRequestID();
            }
            if (hasErr()) {
                hash = (37 * hash) + PrAnswTicketOpen.ERR_FIELD_NUMBER;
                hash = (53 * hash) + getErr().hashCode();
            }
            if (hasCheckNumber()) {
                hash = (37 * hash) + PrAnswTicketOpen.CHECKNUMBER_FIELD_NUMBER;
                hash = (53 * hash) + getCheckNumber();
            }
            if (hasShiftNumber()) {
                hash = (37 * hash) + PrAnswTicketOpen.SHIFTNUMBER_FIELD_NUMBER;
                hash = (53 * hash) + getShiftNumber();
            }
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        /**
         * All byte-based overloads go through PARSER, which throws if the parsed result is missing
         * RequestID or Err, as well as on malformed input.
         */
        public static PrAnswTicketOpen parseFrom(
                ByteBuffer data
        )
                throws InvalidProtocolBufferException {
            return PrAnswTicketOpen.PARSER.parseFrom(data);
        }

        public static PrAnswTicketOpen parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException {
            return PrAnswTicketOpen.PARSER.parseFrom(data, extensionRegistry);
        }

        public static PrAnswTicketOpen parseFrom(
                ByteString data
        )
                throws InvalidProtocolBufferException {
            return PrAnswTicketOpen.PARSER.parseFrom(data);
        }

        public static PrAnswTicketOpen parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException {
            return PrAnswTicketOpen.PARSER.parseFrom(data, extensionRegistry);
        }

        public static PrAnswTicketOpen parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PrAnswTicketOpen.PARSER.parseFrom(data);
        }

        public static PrAnswTicketOpen parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException {
            return PrAnswTicketOpen.PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The stream overloads use parseWithIOException so that read failures reach the caller as
         * IOException instead of being wrapped in a protocol exception.
         */
        public static PrAnswTicketOpen parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PrAnswTicketOpen.PARSER, input);
        }

        public static PrAnswTicketOpen parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry
        )
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PrAnswTicketOpen.PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read one after another from the same stream.
         */
        public static PrAnswTicketOpen parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PrAnswTicketOpen.PARSER, input);
        }

        public static PrAnswTicketOpen parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry
        )
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PrAnswTicketOpen.PARSER, input, extensionRegistry);
        }

        public static PrAnswTicketOpen parseFrom(
                CodedInputStream input
        )
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PrAnswTicketOpen.PARSER, input);
        }

        public static PrAnswTicketOpen parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry
        )
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PrAnswTicketOpen.PARSER, input, extensionRegistry);
        }

        @Override
        public PrAnswTicketOpen.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starting from DEFAULT_INSTANCE takes the toBuilder shortcut, which returns an empty
         * Builder without merging anything.
         */
        public static PrAnswTicketOpen.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies only the fields present in prototype, plus its unknown fields, into a fresh
         * Builder.
         */
        public static PrAnswTicketOpen.Builder newBuilder(PrAnswTicketOpen prototype) {
            return DEFAULT_INSTANCE
                    .toBuilder()
                    .mergeFrom(prototype);
        }

        @Override
        public PrAnswTicketOpen.Builder toBuilder() {
            // The identity check skips a pointless merge for the default instance; any other
            // message has all its set fields and unknown fields copied into the new Builder.
            return this == DEFAULT_INSTANCE
                    ? new PrAnswTicketOpen.Builder()
                    : new PrAnswTicketOpen.Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent
        ) {
            Builder builder = new PrAnswTicketOpen
                    .Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart with its own bitField0_ and field copies; build and buildPartial
         * snapshot them into a new message, and the Builder can go on being used afterwards.
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                PrAnswTicketOpenOrBuilder {

            public static final Descriptors.Descriptor
            getDescriptor() {
                return PrAnswTicketOpenOuterClass.internal_static_PrAnswTicketOpen_descriptor;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PrAnswTicketOpenOuterClass.internal_static_PrAnswTicketOpen_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                PrAnswTicketOpen.class,
                                Builder.class
                        );
            }

            private Builder() {
                // Creates the Err field builder right away only when the base class's
                // alwaysUseFieldBuilders flag is on; otherwise it is created lazily by
                // getErrFieldBuilder.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent
            ) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (PrAnswTicketOpen.alwaysUseFieldBuilders) {
                    getErrFieldBuilder();
                }
            }

            @Override
            public Builder clear() {
                // Resets each field and its presence bit; Err is cleared through errBuilder_ once
                // that builder exists, because err_ has been nulled out by then and no longer
                // holds the value.
                super.clear();
                this.requestID_ = 0;
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                if (this.errBuilder_ == null) {
                    this.err_ = null;
                } else {
                    this.errBuilder_.clear();
                }
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.checkNumber_ = 0;
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.shiftNumber_ = 0;
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return PrAnswTicketOpenOuterClass.internal_static_PrAnswTicketOpen_descriptor;
            }

            @Override
            public PrAnswTicketOpen getDefaultInstanceForType() {
                return PrAnswTicketOpen.getDefaultInstance();
            }

            @Override
            public PrAnswTicketOpen build() {
                PrAnswTicketOpen result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public PrAnswTicketOpen buildPartial() {
                PrAnswTicketOpen result = new PrAnswTicketOpen(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    result.requestID_ = this.requestID_;
                    to_bitField0_ |= 0x00000001;
                }
                if (((from_bitField0_ & 0x00000002) != 0)) {
                    if (this.errBuilder_ == null) {
                        result.err_ = this.err_;
                    } else {
                        // Once a field builder exists it holds the current Err, so it is built
                        // here instead of reading err_.
                        result.err_ = this.errBuilder_.build();
                    }
                    to_bitField0_ |= 0x00000002;
                }
                if (((from_bitField0_ & 0x00000004) != 0)) {
                    result.checkNumber_ = this.checkNumber_;
                    to_bitField0_ |= 0x00000004;
                }
                if (((from_bitField0_ & 0x00000008) != 0)) {
                    result.shiftNumber_ = this.shiftNumber_;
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
                    Object value
            ) {
                return super.setField(field, value);
            }

            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field
            ) {
                return super.clearField(field);
            }

            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof
            ) {
                return super.clearOneof(oneof);
            }

            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value
            ) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value
            ) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof PrAnswTicketOpen) {
                    return mergeFrom((PrAnswTicketOpen) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(PrAnswTicketOpen other) {
                // Merging the default instance changes nothing, so it returns early without firing
                // onChanged.
                if (other == PrAnswTicketOpen.getDefaultInstance()) return this;
                if (other.hasRequestID()) {
                    // Scalar fields present in other overwrite this Builder's values, while absent
                    // ones leave them untouched.
                    setRequestID(other.getRequestID());
                }
                if (other.hasErr()) {
                    // Err is merged subfield by subfield rather than replaced; see mergeErr.
                    mergeErr(other.getErr());
                }
                if (other.hasCheckNumber()) {
                    setCheckNumber(other.getCheckNumber());
                }
                if (other.hasShiftNumber()) {
                    setShiftNumber(other.getShiftNumber());
                }
                // Unknown fields from other are combined with this Builder's, not substituted for
                // them.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasRequestID()) {
                    return false;
                }
                if (!hasErr()) {
                    return false;
                }
                if (!getErr().isInitialized()) {
                    return false;
                }
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry
            )
                    throws IOException {
                PrAnswTicketOpen parsedMessage = null;
                try {
                    parsedMessage = PrAnswTicketOpen.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The exception carries the partial message that the parsing constructor
                    // attached, which is what makes the merge in finally possible.
                    parsedMessage = (PrAnswTicketOpen) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder-side presence bits with the same mask meanings as the message's bitField0_.
             */
            private int bitField0_;
            private int requestID_;

            @Override
            public boolean hasRequestID() {
                return ((this.bitField0_ & 0x00000001) != 0);
            }

            @Override
            public int getRequestID() {
                return this.requestID_;
            }

            /**
             * Every setter sets the presence bit and calls onChanged so that a parent builder
             * learns of the edit.
             */
            public Builder setRequestID(int value) {
                this.bitField0_ |= 0x00000001;
                this.requestID_ = value;
                onChanged();
                return this;
            }

            public Builder clearRequestID() {
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                this.requestID_ = 0;
                onChanged();
                return this;
            }

            private GeneralStructures.PrError_T err_;

            private SingleFieldBuilderV3<
                    GeneralStructures.PrError_T, GeneralStructures.PrError_T.Builder,
                    GeneralStructures.PrError_TOrBuilder> errBuilder_;

            @Override
            public boolean hasErr() {
                return ((this.bitField0_ & 0x00000002) != 0);
            }

            @Override
            public GeneralStructures.PrError_T getErr() {
                if (this.errBuilder_ == null) {
                    return this.err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : this.err_;
                } else {
                    return this.errBuilder_.getMessage();
                }
            }

            public Builder setErr(GeneralStructures.PrError_T value) {
                // A null value is rejected here only while no field builder exists; after that,
                // errBuilder_.setMessage handles the value.
                if (this.errBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.err_ = value;
                    onChanged();
                } else {
                    this.errBuilder_.setMessage(value);
                }
                this.bitField0_ |= 0x00000002;
                return this;
            }

            public Builder setErr(
                    GeneralStructures.PrError_T.Builder builderForValue
            ) {
                if (this.errBuilder_ == null) {
                    // The argument builder is built at once, so later edits to it do not reach
                    // this field.
                    this.err_ = builderForValue.build();
                    onChanged();
                } else {
                    this.errBuilder_.setMessage(builderForValue.build());
                }
                this.bitField0_ |= 0x00000002;
                return this;
            }

            public Builder mergeErr(GeneralStructures.PrError_T value) {
                // If an Err other than the default instance is already present, value's set fields
                // are layered on top of it; otherwise value simply becomes Err. For example,
                // merging into an unset Err stores value unchanged.
                if (this.errBuilder_ == null) {
                    if (((this.bitField0_ & 0x00000002) != 0) &&
                            this.err_ != null &&
                            this.err_ != GeneralStructures.PrError_T.getDefaultInstance()
                    ) {
                        this.err_ = GeneralStructures.PrError_T.newBuilder(this.err_).mergeFrom(value).buildPartial();
                    } else {
                        this.err_ = value;
                    }
                    onChanged();
                } else {
                    this.errBuilder_.mergeFrom(value);
                }
                this.bitField0_ |= 0x00000002;
                return this;
            }

            public Builder clearErr() {
                if (this.errBuilder_ == null) {
                    this.err_ = null;
                    onChanged();
                } else {
                    this.errBuilder_.clear();
                }
                // The presence bit is cleared after the value, so hasErr is false whichever
                // storage was in use.
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Marks Err present before returning its builder, so obtaining the builder alone is
             * enough for hasErr to report true.
             */
            public GeneralStructures.PrError_T.Builder getErrBuilder() {
                this.bitField0_ |= 0x00000002;
                onChanged();
                return getErrFieldBuilder().getBuilder();
            }

            @Override
            public GeneralStructures.PrError_TOrBuilder getErrOrBuilder() {
                if (this.errBuilder_ != null) {
                    return this.errBuilder_.getMessageOrBuilder();
                } else {
                    return this.err_ == null ?
                            GeneralStructures.PrError_T.getDefaultInstance() : this.err_;
                }
            }

            /**
             * On first call the current Err moves into a new field builder and err_ is nulled, so
             * from then on errBuilder_ alone owns the value and every Err accessor checks it
             * first.
             */
            private SingleFieldBuilderV3<
                    GeneralStructures.PrError_T, GeneralStructures.PrError_T.Builder,
                    GeneralStructures.PrError_TOrBuilder>
            getErrFieldBuilder() {
                if (this.errBuilder_ == null) {
                    this.errBuilder_ = new SingleFieldBuilderV3<>(
                            getErr(),
                            getParentForChildren(),
                            isClean()
                    );
                    this.err_ = null;
                }
                return this.errBuilder_;
            }

            private int checkNumber_;

            @Override
            public boolean hasCheckNumber() {
                return ((this.bitField0_ & 0x00000004) != 0);
            }

            @Override
            public int getCheckNumber() {
                return this.checkNumber_;
            }

            public Builder setCheckNumber(int value) {
                this.bitField0_ |= 0x00000004;
                this.checkNumber_ = value;
                onChanged();
                return this;
            }

            public Builder clearCheckNumber() {
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.checkNumber_ = 0;
                onChanged();
                return this;
            }

            private int shiftNumber_;

            @Override
            public boolean hasShiftNumber() {
                return ((this.bitField0_ & 0x00000008) != 0);
            }

            @Override
            public int getShiftNumber() {
                return this.shiftNumber_;
            }

            public Builder setShiftNumber(int value) {
                this.bitField0_ |= 0x00000008;
                this.shiftNumber_ = value;
                onChanged();
                return this;
            }

            public Builder clearShiftNumber() {
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                this.shiftNumber_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields
            ) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields
            ) {
                return super.mergeUnknownFields(unknownFields);
            }
        }

        /**
         * Every parse path ends here. parsePartialFrom builds through the streaming constructor
         * and does no required-field check itself; the library's parseFrom methods add that check.
         */
        @Deprecated
        public static final Parser<PrAnswTicketOpen>
                PARSER = new AbstractParser<PrAnswTicketOpen>() {
            @Override
            public PrAnswTicketOpen parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry
            )
                    throws InvalidProtocolBufferException {
                return new PrAnswTicketOpen(input, extensionRegistry);
            }
        };

        public static Parser<PrAnswTicketOpen> parser() {
            return PARSER;
        }

        @Override
        public Parser<PrAnswTicketOpen> getParserForType() {
            return PARSER;
        }

        @Override
        public PrAnswTicketOpen getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Empty message with no presence bits, shared by getDefaultInstance and used by toBuilder
         * and mergeFrom as an identity marker.
         */
        private static final PrAnswTicketOpen DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new PrAnswTicketOpen();
        }

        public static PrAnswTicketOpen getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }

    /**
     * Read-only view shared by the message and its Builder, so code that only inspects fields can
     * accept either.
     */
    public interface PrAnswTicketOpenOrBuilder extends
            MessageOrBuilder {

        /**
         * <code>required uint32 RequestID = 1;</code>
         *
         * @return Whether the requestID field is set.
         */
        boolean hasRequestID();

        /**
         * <code>required uint32 RequestID = 1;</code>
         *
         * @return The requestID.
         */
        int getRequestID();

        /**
         * <code>required .PrError_T Err = 2;</code>
         *
         * @return Whether the err field is set.
         */
        boolean hasErr();

        /**
         * <code>required .PrError_T Err = 2;</code>
         *
         * @return The err.
         */
        GeneralStructures.PrError_T getErr();

        /**
         * <code>required .PrError_T Err = 2;</code>
         */
        GeneralStructures.PrError_TOrBuilder getErrOrBuilder();

        /**
         * <code>optional uint32 CheckNumber = 3;</code>
         *
         * @return Whether the checkNumber field is set.
         */
        boolean hasCheckNumber();

        /**
         * <code>optional uint32 CheckNumber = 3;</code>
         *
         * @return The checkNumber.
         */
        int getCheckNumber();

        /**
         * <code>optional uint32 ShiftNumber = 4;</code>
         *
         * @return Whether the shiftNumber field is set.
         */
        boolean hasShiftNumber();

        /**
         * <code>optional uint32 ShiftNumber = 4;</code>
         *
         * @return The shiftNumber.
         */
        int getShiftNumber();
    }
}
