/*
 * Holds a shift-close answer record with 21 numbered fields and converts it to and from the
 * protobuf binary wire format. It also provides a mutable Builder and a read-only interface that
 * the message and the Builder both implement. The static block builds the message descriptor from
 * an embedded serialized schema that depends on two other descriptor classes; reflection-based
 * access goes through the field accessor table created there. Incoming bytes pass through PARSER
 * into a private constructor that reads tag by tag, and outgoing bytes leave through writeTo,
 * which getSerializedSize mirrors. Each field's presence is one bit in bitField0_, and
 * isInitialized needs six fields present: RequestID, Err, FNError, FNOverflow, FNFail and
 * OFDtimeout.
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
 * Outer holder class with only static members plus the nested message, Builder and read-only
 * interface. Everything else in the program reaches the schema through getDescriptor here or
 * through the nested message's own static methods.
 */
public final class PrAnswShiftCloseOuterClass {

    /**
     * Root file descriptor. It is not final because it is assigned inside the anonymous assigner
     * callback, and Java does not allow an inner class to assign a static final field. It stays
     * null until the static block has run internalBuildGeneratedFileFrom.
     */
    private static Descriptors.FileDescriptor
            descriptor;
    /**
     * Descriptor of the message type this class wraps, taken from the file descriptor's message
     * list. The message, the Builder and the reflective accessors all share this one instance.
     */
    private static final Descriptors.Descriptor
            internal_static_PrAnswShiftClose_descriptor;
    /**
     * Table that maps each field name to reflective getters and setters. It is created unbound
     * here and bound to the concrete message and Builder classes on first use through
     * ensureFieldAccessorsInitialized.
     */
    private static final GeneratedMessageV3.FieldAccessorTable
            internal_static_PrAnswShiftClose_fieldAccessorTable;
    static {
        // Serialized schema split into concatenated string pieces. internalBuildGeneratedFileFrom
        // parses it byte for byte, so any edit that corrupts an escape or a length makes this
        // static initializer throw, and the class then fails to load.
        String[] descriptorData = {
                "\n\026PrAnswShiftClose.proto\032\027GeneralStructur" +
                        "es.proto\032\020PrCounters.proto\"\321\004\n\020PrAnswShift" +
                        "Close\022\021\n\tRequestID\030\001 \002(\r\022\027\n\003Err\030\002 \002(\0132\n." +
                        "PrError_T\022\022\n\nShiftState\030\003 \001(\r\022$\n\rShiftDa" +
                        "teTime\030\004 \001(\0132\r.PrDateTime_T\022\023\n\013ShiftNumb" +
                        "er\030\005 \001(\r\022\023\n\013ShiftDocNum\030\006 \001(\r\022\022\n\nFiscalS" +
                        "ign\030\007 \001(\004\022\"\n\rCountersType1\030\010 \001(\0132\013.PrCou" +
                        "nters\022\"\n\rCountersType2\030\t \001(\0132\013.PrCounter" +
                        "s\022\"\n\rCountersType3\030\n \001(\0132\013.PrCounters\022\"\n" +
                        "\rCountersType4\030\013 \001(\0132\013.PrCounters\022\026\n\016Numb" +
                        "erOfChecks\030\014 \001(\r\022\031\n\021NumberOfDocuments\030\r " +
                        "\001(\r\022\023\n\013CashBalance\030\016 \001(\004\022\037\n\027BacklogDocum" +
                        "entsCounter\030\017 \001(\r\022\"\n\032BacklogDocumentFirs" +
                        "tNumber\030\020 \001(\r\0223\n\034BacklogDocumentFirstDat" +
                        "eTime\030\021 \001(\0132\r.PrDateTime_T\022\017\n\007FNError\030\022 " +
                        "\002(\010\022\022\n\nFNOverflow\030\023 \002(\010\022\016\n\006FNFail\030\024 \002(\010\022" +
                        "\022\n\nOFDtimeout\030\025 \002(\010B0\n.com.melrinia.cashdesk" +
                        ".hardware.mercurius_proto"
        };
        // Callback that receives the built root descriptor and stores it in the static field.
        // Returning null means this file supplies no extension registry to the descriptor builder.
        Descriptors.FileDescriptor.
                InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.
                        InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the file descriptor from the serialized pieces and from the already built
        // descriptors of the two files it imports. Those dependency descriptors must exist before
        // this call, and calling their getDescriptor methods ensures their classes are
        // initialized.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[] {
                                GeneralStructures.getDescriptor(),
                                PrCountersOuterClass.getDescriptor(),
                        }, assigner);
        // Takes the first message type declared in the file; getMessageTypes returns types in
        // declaration order. This assignment must follow the build call, because getDescriptor
        // returns null before it.
        internal_static_PrAnswShiftClose_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // Each name is the camel-case property name that the accessor table uses to find the
        // matching has, get, set and clear methods by reflection. The order must match the
        // descriptor's field order, so adding or renaming a field needs a matching entry here.
        internal_static_PrAnswShiftClose_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_PrAnswShiftClose_descriptor,
                new String[] { "RequestID", "Err", "ShiftState", "ShiftDateTime", "ShiftNumber", "ShiftDocNum",
                        "FiscalSign", "CountersType1", "CountersType2", "CountersType3", "CountersType4", "NumberOfChecks",
                        "NumberOfDocuments", "CashBalance", "BacklogDocumentsCounter", "BacklogDocumentFirstNumber",
                        "BacklogDocumentFirstDateTime", "FNError", "FNOverflow", "FNFail", "OFDtimeout", });
        // These calls touch the dependency classes again and discard the results. Their only
        // effect is that both classes are fully initialized once this class has finished loading.
        GeneralStructures.getDescriptor();
        PrCountersOuterClass.getDescriptor();
    }

    /**
     * Private constructor: the holder has only static members and is never instantiated.
     */
    private PrAnswShiftCloseOuterClass() {}
    /**
     * The body is empty, so calling this adds nothing to the registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Overload for the full registry. The cast selects the lite overload, so the call forwards to
     * it rather than recursing into this method.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }
    /**
     * Returns the descriptor stored by the assigner callback. It is non-null once the static
     * initializer has completed.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Immutable message. Its fields are assigned only by the parsing constructor, the no-argument
     * constructor and Builder.buildPartial; the memoized size, hash and initialization flag are
     * caches, not content.
     */
    public static final class PrAnswShiftClose extends
            GeneratedMessageV3 implements
            
            PrAnswShiftCloseOrBuilder {
        /**
         * Fixed version number for Java serialization of the message object.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Shared, stateless parser. parsePartialFrom builds a message through the private stream
         * constructor and does not check required fields. The inherited parseFrom methods of
         * AbstractParser also call isInitialized and throw if any required field is missing.
         */
        @Deprecated
        public static final Parser<PrAnswShiftClose> PARSER =
                new AbstractParser<PrAnswShiftClose>() {
                    public PrAnswShiftClose parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        // Every stream parse creates a new message object, so parsed results never
                        // share mutable state with each other.
                        return new PrAnswShiftClose(input, extensionRegistry);
                    }
                };
        /**
         * Field numbers identify fields on the wire. A field's tag is (number << 3) | wire type,
         * so field 1 with wire type 0 (varint) gives tag 8, the value the parsing constructor
         * switches on.
         */
        public static final int REQUESTID_FIELD_NUMBER = 1;
        /**
         * Stores an unsigned 32-bit value in a signed Java int. A wire value of 4294967295 reads
         * back as -1, and values above 2147483647 look negative.
         */
        private int requestID_;


        /**
         * Field 2 is a nested message, so its tag uses wire type 2: (2 << 3) | 2 = 18.
         */
        public static final int ERR_FIELD_NUMBER = 2;
        /**
         * Null until the field is parsed or built. getErr substitutes the default instance, so
         * callers never receive null from it.
         */
        private GeneralStructures.PrError_T err_;


        public static final int SHIFTSTATE_FIELD_NUMBER = 3;
        /**
         * Unsigned 32-bit varint carried in an int, like requestID_.
         */
        private int shiftState_;


        public static final int SHIFTDATETIME_FIELD_NUMBER = 4;
        /**
         * Nested date-time message, null when absent. The getters fall back to the PrDateTime_T
         * default instance.
         */
        private GeneralStructures.PrDateTime_T shiftDateTime_;


        public static final int SHIFTNUMBER_FIELD_NUMBER = 5;
        private int shiftNumber_;


        public static final int SHIFTDOCNUM_FIELD_NUMBER = 6;
        private int shiftDocNum_;


        public static final int FISCALSIGN_FIELD_NUMBER = 7;
        /**
         * Unsigned 64-bit value carried in a signed long. A wire value at or above 2^63 reads as
         * negative.
         */
        private long fiscalSign_;


        /**
         * Fields 8 through 11 are four independent PrCounters messages with tags 66, 74, 82 and 90
         * and presence bits 0x80, 0x100, 0x200 and 0x400.
         */
        public static final int COUNTERSTYPE1_FIELD_NUMBER = 8;
        private PrCountersOuterClass.PrCounters countersType1_;


        public static final int COUNTERSTYPE2_FIELD_NUMBER = 9;
        private PrCountersOuterClass.PrCounters countersType2_;


        public static final int COUNTERSTYPE3_FIELD_NUMBER = 10;
        private PrCountersOuterClass.PrCounters countersType3_;


        public static final int COUNTERSTYPE4_FIELD_NUMBER = 11;
        private PrCountersOuterClass.PrCounters countersType4_;


        public static final int NUMBEROFCHECKS_FIELD_NUMBER = 12;
        /**
         * Unsigned 32-bit counter, handled like the other uint32 fields.
         */
        private int numberOfChecks_;


        public static final int NUMBEROFDOCUMENTS_FIELD_NUMBER = 13;
        private int numberOfDocuments_;


        public static final int CASHBALANCE_FIELD_NUMBER = 14;
        /**
         * Unsigned 64-bit value carried in a long, like fiscalSign_. A balance above
         * Long.MAX_VALUE appears negative here.
         */
        private long cashBalance_;


        /**
         * Field numbers from 16 up produce tags of 128 or more, which take two bytes on the wire.
         */
        public static final int BACKLOGDOCUMENTSCOUNTER_FIELD_NUMBER = 15;
        private int backlogDocumentsCounter_;


        public static final int BACKLOGDOCUMENTFIRSTNUMBER_FIELD_NUMBER = 16;
        private int backlogDocumentFirstNumber_;


        public static final int BACKLOGDOCUMENTFIRSTDATETIME_FIELD_NUMBER = 17;
        /**
         * Nested date-time message for field 17, null when absent.
         */
        private GeneralStructures.PrDateTime_T backlogDocumentFirstDateTime_;


        /**
         * Fields 18 to 21 are booleans that isInitialized requires. A stored false cannot be told
         * apart from absent without the matching has method.
         */
        public static final int FNERROR_FIELD_NUMBER = 18;
        private boolean fNError_;

        public static final int FNOVERFLOW_FIELD_NUMBER = 19;
        private boolean fNOverflow_;

        public static final int FNFAIL_FIELD_NUMBER = 20;
        private boolean fNFail_;

        public static final int OFDTIMEOUT_FIELD_NUMBER = 21;
        private boolean oFDtimeout_;

        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means required data is known to be
         * missing, and 1 means the message is known to be complete. Caching works because the
         * message does not change after construction.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Used by Builder.buildPartial. The superclass constructor takes the builder's unknown
         * fields, and buildPartial then assigns the field values and bitField0_ directly.
         */
        private PrAnswShiftClose(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }
        /**
         * Sets every field to its empty value. This constructor creates DEFAULT_INSTANCE and is
         * the first step of the parsing constructor; bitField0_ stays 0, so no field counts as
         * present.
         */
        private PrAnswShiftClose() {
            requestID_ = 0;
            err_ = null;
            shiftState_ = 0;
            shiftDateTime_ = null;
            shiftNumber_ = 0;
            shiftDocNum_ = 0;
            fiscalSign_ = 0L;
            countersType1_ = null;
            countersType2_ = null;
            countersType3_ = null;
            countersType4_ = null;
            numberOfChecks_ = 0;
            numberOfDocuments_ = 0;
            cashBalance_ = 0L;
            backlogDocumentsCounter_ = 0;
            backlogDocumentFirstNumber_ = 0;
            backlogDocumentFirstDateTime_ = null;
            fNError_ = false;
            fNOverflow_ = false;
            fNFail_ = false;
            oFDtimeout_ = false;
        }

        /**
         * Returns the fields whose tags this schema does not know. They are kept so that writeTo
         * emits them again unchanged.
         */
        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            return this.unknownFields;
        }
        /**
         * Reads one message from the stream. Each loop pass reads a tag and dispatches on it,
         * until the end of input (tag 0) or an end-group tag that parseUnknownField reports by
         * returning false. Tags not listed in the switch go into unknownFields rather than being
         * dropped.
         */
        private PrAnswShiftClose(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starting from defaults means a field that never appears in the input keeps 0, null
            // or false and has its presence bit clear.
            this();
            // A null registry is rejected before any byte is consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Unknown fields collect in a local builder and are frozen into the message in the
            // finally block, so a failed parse still leaves a usable unfinished message.
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                // The loop ends only when done is set. A repeated known tag simply runs its case
                // again.
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of input. Any other value is (field number <<
                    // 3) | wire type.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // The position of the default label does not matter, because Java matches
                        // all case values first. Only tags not listed fall through to
                        // parseUnknownField, which stores the field and returns false only for an
                        // end-group tag.
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with wire type 0. Its presence bit is bit 0.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            requestID_ = input.readUInt32();
                            break;
                        }
                        // Tag 18 is (2 << 3) | 2, a length-delimited nested message. If Err
                        // already appeared earlier in the stream, the new copy is merged into the
                        // old one instead of replacing it: a first Err with one subfield and a
                        // second with a different subfield end up as one Err holding both, while a
                        // scalar set in both takes the later value.
                        case 18: {
                            GeneralStructures.PrError_T.Builder subBuilder = null;
                            // The bit test is the only sign that an earlier Err was read, because
                            // err_ was reset to null by the no-argument constructor.
                            if (((bitField0_ & 0x00000002) != 0)) {
                                subBuilder = err_.toBuilder();
                            }
                            err_ = input.readMessage(GeneralStructures.PrError_T.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(err_);
                                // buildPartial is used so that a nested message missing its own
                                // required fields does not fail here; completeness is checked
                                // later by isInitialized.
                                err_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        // Tag 24 is (3 << 3) | 0, a varint.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            shiftState_ = input.readUInt32();
                            break;
                        }
                        // Tag 34 is (4 << 3) | 2. A repeat is handled with the same merge as Err.
                        case 34: {
                            GeneralStructures.PrDateTime_T.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000008) != 0)) {
                                subBuilder = shiftDateTime_.toBuilder();
                            }
                            shiftDateTime_ = input.readMessage(GeneralStructures.PrDateTime_T.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(shiftDateTime_);
                                shiftDateTime_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000008;
                            break;
                        }
                        // Tag 40 is field 5 as a varint; tag 48 below is field 6.
                        case 40: {
                            bitField0_ |= 0x00000010;
                            shiftNumber_ = input.readUInt32();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            shiftDocNum_ = input.readUInt32();
                            break;
                        }
                        // Tag 56 is field 7, read as an unsigned 64-bit varint into a long.
                        case 56: {
                            bitField0_ |= 0x00000040;
                            fiscalSign_ = input.readUInt64();
                            break;
                        }
                        // Tag 66 is (8 << 3) | 2. The four counter blocks use tags 66, 74, 82 and
                        // 90, and each repeat is merged into the earlier occurrence.
                        case 66: {
                            PrCountersOuterClass.PrCounters.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000080) != 0)) {
                                subBuilder = countersType1_.toBuilder();
                            }
                            countersType1_ = input.readMessage(PrCountersOuterClass.PrCounters.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(countersType1_);
                                countersType1_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000080;
                            break;
                        }
                        // Tag 74 is (9 << 3) | 2 and goes to the second counters block.
                        case 74: {
                            PrCountersOuterClass.PrCounters.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000100) != 0)) {
                                subBuilder = countersType2_.toBuilder();
                            }
                            countersType2_ = input.readMessage(PrCountersOuterClass.PrCounters.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(countersType2_);
                                countersType2_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000100;
                            break;
                        }
                        // Tag 82 is (10 << 3) | 2 and goes to the third counters block.
                        case 82: {
                            PrCountersOuterClass.PrCounters.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000200) != 0)) {
                                subBuilder = countersType3_.toBuilder();
                            }
                            countersType3_ = input.readMessage(PrCountersOuterClass.PrCounters.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(countersType3_);
                                countersType3_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000200;
                            break;
                        }
                        // Tag 90 is (11 << 3) | 2 and goes to the fourth counters block.
                        case 90: {
                            PrCountersOuterClass.PrCounters.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000400) != 0)) {
                                subBuilder = countersType4_.toBuilder();
                            }
                            countersType4_ = input.readMessage(PrCountersOuterClass.PrCounters.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(countersType4_);
                                countersType4_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00000400;
                            break;
                        }
                        // Tag 96 is field 12; tag 104 below is field 13, both unsigned 32-bit
                        // varints.
                        case 96: {
                            bitField0_ |= 0x00000800;
                            numberOfChecks_ = input.readUInt32();
                            break;
                        }
                        case 104: {
                            bitField0_ |= 0x00001000;
                            numberOfDocuments_ = input.readUInt32();
                            break;
                        }
                        // Tag 112 is field 14, read as an unsigned 64-bit varint.
                        case 112: {
                            bitField0_ |= 0x00002000;
                            cashBalance_ = input.readUInt64();
                            break;
                        }
                        // Tag 120 is field 15, the last field whose tag fits in a single byte.
                        case 120: {
                            bitField0_ |= 0x00004000;
                            backlogDocumentsCounter_ = input.readUInt32();
                            break;
                        }
                        // Tag 128 is 16 << 3. It takes two bytes on the wire (0x80 0x01), but
                        // readTag returns the decoded value, so the case label stays the plain
                        // number.
                        case 128: {
                            bitField0_ |= 0x00008000;
                            backlogDocumentFirstNumber_ = input.readUInt32();
                            break;
                        }
                        // Tag 138 is (17 << 3) | 2, a nested date-time merged on repeat like the
                        // others.
                        case 138: {
                            GeneralStructures.PrDateTime_T.Builder subBuilder = null;
                            if (((bitField0_ & 0x00010000) != 0)) {
                                subBuilder = backlogDocumentFirstDateTime_.toBuilder();
                            }
                            backlogDocumentFirstDateTime_ = input.readMessage(GeneralStructures.PrDateTime_T.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(backlogDocumentFirstDateTime_);
                                backlogDocumentFirstDateTime_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 0x00010000;
                            break;
                        }
                        // Tag 144 is 18 << 3. Booleans arrive as varints, and readBool treats any
                        // nonzero value as true.
                        case 144: {
                            bitField0_ |= 0x00020000;
                            fNError_ = input.readBool();
                            break;
                        }
                        // Tag 152 is field 19; tags 160 and 168 below are fields 20 and 21.
                        case 152: {
                            bitField0_ |= 0x00040000;
                            fNOverflow_ = input.readBool();
                            break;
                        }
                        case 160: {
                            bitField0_ |= 0x00080000;
                            fNFail_ = input.readBool();
                            break;
                        }
                        // Field 21 uses the highest presence bit, 0x00100000, which is 1 << 20.
                        case 168: {
                            bitField0_ |= 0x00100000;
                            oFDtimeout_ = input.readBool();
                            break;
                        }
                    }
                }
            }  catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches what was parsed so far, so callers such as Builder.mergeFrom can
                // recover it through getUnfinishedMessage.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Plain I/O errors are wrapped, so every failure leaves this constructor as an
                // InvalidProtocolBufferException carrying the partial message.
                throw new com.google.protobuf.InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so unknownFields is never left null on a
                // message that escapes through an exception.
                this.unknownFields = unknownFields.build();
                // Marks extension storage immutable as the last step of parsing.
                makeExtensionsImmutable();
            }
        }
        /**
         * Returns the descriptor instance the outer class built in its static block.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PrAnswShiftCloseOuterClass.internal_static_PrAnswShiftClose_descriptor;
        }

        /**
         * Binds the shared accessor table to this message class and its Builder on first use;
         * later calls find it already bound.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PrAnswShiftCloseOuterClass.internal_static_PrAnswShiftClose_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PrAnswShiftClose.class, PrAnswShiftClose.Builder.class);
        }

        /**
         * Presence mask with bit n-1 for field number n: field 1 is 0x1, field 17 is 0x10000 and
         * field 21 is 0x100000. Only the parsing constructor and buildPartial set it.
         */
        private int bitField0_;

        /**
         * Presence is read from the mask. getRequestID returns the stored value regardless, which
         * is 0 when the field is absent.
         */
        public boolean hasRequestID() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        public int getRequestID() {
            return requestID_;
        }

        public boolean hasErr() {
            return ((bitField0_ & 0x00000002) != 0);
        }

        /**
         * Never returns null: an absent Err yields the shared PrError_T default instance. Use
         * hasErr to tell an absent Err from an empty one.
         */
        public GeneralStructures.PrError_T getErr() {
            return err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : err_;
        }

        /**
         * Returns the same object as getErr, because an immutable message has no separate builder
         * view.
         */
        public GeneralStructures.PrError_TOrBuilder getErrOrBuilder() {
            return err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : err_;
        }

        public boolean hasShiftState() {
            return ((bitField0_ & 0x00000004) != 0);
        }

        /**
         * Returns 0 when ShiftState is absent; hasShiftState tells the two cases apart.
         */
        public int getShiftState() {
            return shiftState_;
        }

        public boolean hasShiftDateTime() {
            return ((bitField0_ & 0x00000008) != 0);
        }

        /**
         * Falls back to the date-time default instance when absent, as getErr does.
         */
        public GeneralStructures.PrDateTime_T getShiftDateTime() {
            return shiftDateTime_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : shiftDateTime_;
        }

        public GeneralStructures.PrDateTime_TOrBuilder getShiftDateTimeOrBuilder() {
            return shiftDateTime_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : shiftDateTime_;
        }

        public boolean hasShiftNumber() {
            return ((bitField0_ & 0x00000010) != 0);
        }

        public int getShiftNumber() {
            return shiftNumber_;
        }

        public boolean hasShiftDocNum() {
            return ((bitField0_ & 0x00000020) != 0);
        }

        public int getShiftDocNum() {
            return shiftDocNum_;
        }

        /**
         * Presence is separate from value: a fiscal sign of 0 with the bit set is written to the
         * wire, and 0 with the bit clear is not.
         */
        public boolean hasFiscalSign() {
            return ((bitField0_ & 0x00000040) != 0);
        }

        public long getFiscalSign() {
            return fiscalSign_;
        }

        public boolean hasCountersType1() {
            return ((bitField0_ & 0x00000080) != 0);
        }

        /**
         * Each counters getter falls back to the PrCounters default instance when its block is
         * absent, so callers can read nested values without a null check.
         */
        public PrCountersOuterClass.PrCounters getCountersType1() {
            return countersType1_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType1_;
        }

        public PrCountersOuterClass.PrCountersOrBuilder getCountersType1OrBuilder() {
            return countersType1_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType1_;
        }

        public boolean hasCountersType2() {
            return ((bitField0_ & 0x00000100) != 0);
        }

        public PrCountersOuterClass.PrCounters getCountersType2() {
            return countersType2_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType2_;
        }

        public PrCountersOuterClass.PrCountersOrBuilder getCountersType2OrBuilder() {
            return countersType2_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType2_;
        }

        public boolean hasCountersType3() {
            return ((bitField0_ & 0x00000200) != 0);
        }

        public PrCountersOuterClass.PrCounters getCountersType3() {
            return countersType3_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType3_;
        }

        public PrCountersOuterClass.PrCountersOrBuilder getCountersType3OrBuilder() {
            return countersType3_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType3_;
        }

        public boolean hasCountersType4() {
            return ((bitField0_ & 0x00000400) != 0);
        }

        public PrCountersOuterClass.PrCounters getCountersType4() {
            return countersType4_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType4_;
        }

        public PrCountersOuterClass.PrCountersOrBuilder getCountersType4OrBuilder() {
            return countersType4_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType4_;
        }

        public boolean hasNumberOfChecks() {
            return ((bitField0_ & 0x00000800) != 0);
        }

        public int getNumberOfChecks() {
            return numberOfChecks_;
        }

        public boolean hasNumberOfDocuments() {
            return ((bitField0_ & 0x00001000) != 0);
        }

        public int getNumberOfDocuments() {
            return numberOfDocuments_;
        }

        public boolean hasCashBalance() {
            return ((bitField0_ & 0x00002000) != 0);
        }

        /**
         * Returns the raw long. Values carried as unsigned above Long.MAX_VALUE come back
         * negative.
         */
        public long getCashBalance() {
            return cashBalance_;
        }

        public boolean hasBacklogDocumentsCounter() {
            return ((bitField0_ & 0x00004000) != 0);
        }

        public int getBacklogDocumentsCounter() {
            return backlogDocumentsCounter_;
        }

        public boolean hasBacklogDocumentFirstNumber() {
            return ((bitField0_ & 0x00008000) != 0);
        }

        public int getBacklogDocumentFirstNumber() {
            return backlogDocumentFirstNumber_;
        }

        public boolean hasBacklogDocumentFirstDateTime() {
            return ((bitField0_ & 0x00010000) != 0);
        }

        /**
         * Falls back to the date-time default instance when absent.
         */
        public GeneralStructures.PrDateTime_T getBacklogDocumentFirstDateTime() {
            return backlogDocumentFirstDateTime_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : backlogDocumentFirstDateTime_;
        }

        public GeneralStructures.PrDateTime_TOrBuilder getBacklogDocumentFirstDateTimeOrBuilder() {
            return backlogDocumentFirstDateTime_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : backlogDocumentFirstDateTime_;
        }

        public boolean hasFNError() {
            return ((bitField0_ & 0x00020000) != 0);
        }

        /**
         * FNError is one of the required booleans. A message without it fails isInitialized even
         * though this getter returns false.
         */
        public boolean getFNError() {
            return fNError_;
        }

        public boolean hasFNOverflow() {
            return ((bitField0_ & 0x00040000) != 0);
        }

        public boolean getFNOverflow() {
            return fNOverflow_;
        }

        public boolean hasFNFail() {
            return ((bitField0_ & 0x00080000) != 0);
        }

        public boolean getFNFail() {
            return fNFail_;
        }

        public boolean hasOFDtimeout() {
            return ((bitField0_ & 0x00100000) != 0);
        }

        public boolean getOFDtimeout() {
            return oFDtimeout_;
        }
        /**
         * Checks the presence of required fields first, then the completeness of nested messages.
         * The result is cached in memoizedIsInitialized, so later calls return immediately.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // All six required fields must be present. For example, bytes that lack field 1
            // produce a message that returns false here and makes parseFrom throw.
            if (!hasRequestID()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasErr()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFNError()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFNOverflow()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFNFail()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasOFDtimeout()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Err is required and must itself be complete. The hasErr check above guarantees a
            // real value rather than the default instance.
            if (!getErr().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Optional nested messages are checked only when present, so an absent ShiftDateTime
            // does not fail the check but a present, incomplete one does.
            if (hasShiftDateTime()) {
                if (!getShiftDateTime().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (hasCountersType1()) {
                if (!getCountersType1().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (hasCountersType2()) {
                if (!getCountersType2().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (hasCountersType3()) {
                if (!getCountersType3().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (hasCountersType4()) {
                if (!getCountersType4().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (hasBacklogDocumentFirstDateTime()) {
                if (!getBacklogDocumentFirstDateTime().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            // Records success so later calls take the early return.
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes present fields in ascending field-number order, then the unknown fields. It does
         * not call isInitialized, so a message made with buildPartial can be written without its
         * required fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) != 0)) {
                // writeUInt32 treats the int as unsigned, so a stored -1 goes out as 4294967295 in
                // a five-byte varint.
                output.writeUInt32(1, requestID_);
            }
            if (((bitField0_ & 0x00000002) != 0)) {
                // getErr substitutes the default instance if the stored reference is null, so
                // writeMessage always receives an object.
                output.writeMessage(2, getErr());
            }
            if (((bitField0_ & 0x00000004) != 0)) {
                output.writeUInt32(3, shiftState_);
            }
            if (((bitField0_ & 0x00000008) != 0)) {
                output.writeMessage(4, getShiftDateTime());
            }
            if (((bitField0_ & 0x00000010) != 0)) {
                output.writeUInt32(5, shiftNumber_);
            }
            if (((bitField0_ & 0x00000020) != 0)) {
                output.writeUInt32(6, shiftDocNum_);
            }
            if (((bitField0_ & 0x00000040) != 0)) {
                // Written as an unsigned 64-bit varint, so negative longs take the maximum ten
                // bytes.
                output.writeUInt64(7, fiscalSign_);
            }
            if (((bitField0_ & 0x00000080) != 0)) {
                output.writeMessage(8, getCountersType1());
            }
            if (((bitField0_ & 0x00000100) != 0)) {
                output.writeMessage(9, getCountersType2());
            }
            if (((bitField0_ & 0x00000200) != 0)) {
                output.writeMessage(10, getCountersType3());
            }
            if (((bitField0_ & 0x00000400) != 0)) {
                output.writeMessage(11, getCountersType4());
            }
            if (((bitField0_ & 0x00000800) != 0)) {
                output.writeUInt32(12, numberOfChecks_);
            }
            if (((bitField0_ & 0x00001000) != 0)) {
                output.writeUInt32(13, numberOfDocuments_);
            }
            if (((bitField0_ & 0x00002000) != 0)) {
                output.writeUInt64(14, cashBalance_);
            }
            if (((bitField0_ & 0x00004000) != 0)) {
                output.writeUInt32(15, backlogDocumentsCounter_);
            }
            if (((bitField0_ & 0x00008000) != 0)) {
                output.writeUInt32(16, backlogDocumentFirstNumber_);
            }
            if (((bitField0_ & 0x00010000) != 0)) {
                output.writeMessage(17, getBacklogDocumentFirstDateTime());
            }
            if (((bitField0_ & 0x00020000) != 0)) {
                // Booleans are written only when their bit is set, including a false value, which
                // the required check depends on.
                output.writeBool(18, fNError_);
            }
            if (((bitField0_ & 0x00040000) != 0)) {
                output.writeBool(19, fNOverflow_);
            }
            if (((bitField0_ & 0x00080000) != 0)) {
                output.writeBool(20, fNFail_);
            }
            if (((bitField0_ & 0x00100000) != 0)) {
                output.writeBool(21, oFDtimeout_);
            }
            // Unknown fields come last, so data this schema does not know survives a
            // parse-and-write round trip.
            unknownFields.writeTo(output);
        }

        /**
         * Mirrors writeTo field for field, and the two must stay in step. The result is cached in
         * memoizedSize, where -1 means not yet computed. For example, a message holding only
         * RequestID = 5 costs 1 tag byte plus 1 value byte, giving 2.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;
            size = 0;
            if (((bitField0_ & 0x00000001) != 0)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, requestID_);
            }
            if (((bitField0_ & 0x00000002) != 0)) {
                // computeMessageSize counts the tag, the length prefix and the nested message's
                // own serialized size.
                size += CodedOutputStream
                        .computeMessageSize(2, getErr());
            }
            if (((bitField0_ & 0x00000004) != 0)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, shiftState_);
            }
            if (((bitField0_ & 0x00000008) != 0)) {
                size += CodedOutputStream
                        .computeMessageSize(4, getShiftDateTime());
            }
            if (((bitField0_ & 0x00000010) != 0)) {
                size += CodedOutputStream
                        .computeUInt32Size(5, shiftNumber_);
            }
            if (((bitField0_ & 0x00000020) != 0)) {
                size += CodedOutputStream
                        .computeUInt32Size(6, shiftDocNum_);
            }
            if (((bitField0_ & 0x00000040) != 0)) {
                // An unsigned 64-bit varint of 300 needs two bytes, so with the one-byte tag the
                // field costs 3.
                size += CodedOutputStream
                        .computeUInt64Size(7, fiscalSign_);
            }
            if (((bitField0_ & 0x00000080) != 0)) {
                size += CodedOutputStream
                        .computeMessageSize(8, getCountersType1());
            }
            if (((bitField0_ & 0x00000100) != 0)) {
                size += CodedOutputStream
                        .computeMessageSize(9, getCountersType2());
            }
            if (((bitField0_ & 0x00000200) != 0)) {
                size += CodedOutputStream
                        .computeMessageSize(10, getCountersType3());
            }
            if (((bitField0_ & 0x00000400) != 0)) {
                size += CodedOutputStream
                        .computeMessageSize(11, getCountersType4());
            }
            if (((bitField0_ & 0x00000800) != 0)) {
                size += CodedOutputStream
                        .computeUInt32Size(12, numberOfChecks_);
            }
            if (((bitField0_ & 0x00001000) != 0)) {
                size += CodedOutputStream
                        .computeUInt32Size(13, numberOfDocuments_);
            }
            if (((bitField0_ & 0x00002000) != 0)) {
                size += CodedOutputStream
                        .computeUInt64Size(14, cashBalance_);
            }
            if (((bitField0_ & 0x00004000) != 0)) {
                size += CodedOutputStream
                        .computeUInt32Size(15, backlogDocumentsCounter_);
            }
            if (((bitField0_ & 0x00008000) != 0)) {
                size += CodedOutputStream
                        .computeUInt32Size(16, backlogDocumentFirstNumber_);
            }
            if (((bitField0_ & 0x00010000) != 0)) {
                size += CodedOutputStream
                        .computeMessageSize(17, getBacklogDocumentFirstDateTime());
            }
            // Each present boolean from field 18 on costs 3 bytes: two for its tag, which is 128
            // or more, and one for the value.
            if (((bitField0_ & 0x00020000) != 0)) {
                size += CodedOutputStream
                        .computeBoolSize(18, fNError_);
            }
            if (((bitField0_ & 0x00040000) != 0)) {
                size += CodedOutputStream
                        .computeBoolSize(19, fNOverflow_);
            }
            if (((bitField0_ & 0x00080000) != 0)) {
                size += CodedOutputStream
                        .computeBoolSize(20, fNFail_);
            }
            if (((bitField0_ & 0x00100000) != 0)) {
                size += CodedOutputStream
                        .computeBoolSize(21, oFDtimeout_);
            }
            // Adding the unknown fields makes the size match exactly what writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Two messages are equal when the same fields are present with equal values and their
         * unknown fields match. Presence counts on its own, so RequestID 0 marked present is not
         * equal to RequestID absent.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Objects of other types go to the superclass comparison.
            if (!(obj instanceof PrAnswShiftClose)) {
                return super.equals(obj);
            }
            PrAnswShiftClose other = (PrAnswShiftClose) obj;

            if (hasRequestID() != other.hasRequestID()) return false;
            if (hasRequestID()) {
                // Values are compared only when both sides have the field, so fields absent on
                // both sides are skipped.
                if (getRequestID()
                        != other.getRequestID()) return false;
            }
            if (hasErr() != other.hasErr()) return false;
            if (hasErr()) {
                // Nested messages are compared with their own equals, which applies the same
                // presence-then-value rule recursively.
                if (!getErr()
                        .equals(other.getErr())) return false;
            }
            if (hasShiftState() != other.hasShiftState()) return false;
            if (hasShiftState()) {
                if (getShiftState()
                        != other.getShiftState()) return false;
            }
            if (hasShiftDateTime() != other.hasShiftDateTime()) return false;
            if (hasShiftDateTime()) {
                if (!getShiftDateTime()
                        .equals(other.getShiftDateTime())) return false;
            }
            if (hasShiftNumber() != other.hasShiftNumber()) return false;
            if (hasShiftNumber()) {
                if (getShiftNumber()
                        != other.getShiftNumber()) return false;
            }
            if (hasShiftDocNum() != other.hasShiftDocNum()) return false;
            if (hasShiftDocNum()) {
                if (getShiftDocNum()
                        != other.getShiftDocNum()) return false;
            }
            if (hasFiscalSign() != other.hasFiscalSign()) return false;
            if (hasFiscalSign()) {
                if (getFiscalSign()
                        != other.getFiscalSign()) return false;
            }
            if (hasCountersType1() != other.hasCountersType1()) return false;
            if (hasCountersType1()) {
                if (!getCountersType1()
                        .equals(other.getCountersType1())) return false;
            }
            if (hasCountersType2() != other.hasCountersType2()) return false;
            if (hasCountersType2()) {
                if (!getCountersType2()
                        .equals(other.getCountersType2())) return false;
            }
            if (hasCountersType3() != other.hasCountersType3()) return false;
            if (hasCountersType3()) {
                if (!getCountersType3()
                        .equals(other.getCountersType3())) return false;
            }
            if (hasCountersType4() != other.hasCountersType4()) return false;
            if (hasCountersType4()) {
                if (!getCountersType4()
                        .equals(other.getCountersType4())) return false;
            }
            if (hasNumberOfChecks() != other.hasNumberOfChecks()) return false;
            if (hasNumberOfChecks()) {
                if (getNumberOfChecks()
                        != other.getNumberOfChecks()) return false;
            }
            if (hasNumberOfDocuments() != other.hasNumberOfDocuments()) return false;
            if (hasNumberOfDocuments()) {
                if (getNumberOfDocuments()
                        != other.getNumberOfDocuments()) return false;
            }
            if (hasCashBalance() != other.hasCashBalance()) return false;
            if (hasCashBalance()) {
                if (getCashBalance()
                        != other.getCashBalance()) return false;
            }
            if (hasBacklogDocumentsCounter() != other.hasBacklogDocumentsCounter()) return false;
            if (hasBacklogDocumentsCounter()) {
                if (getBacklogDocumentsCounter()
                        != other.getBacklogDocumentsCounter()) return false;
            }
            if (hasBacklogDocumentFirstNumber() != other.hasBacklogDocumentFirstNumber()) return false;
            if (hasBacklogDocumentFirstNumber()) {
                if (getBacklogDocumentFirstNumber()
                        != other.getBacklogDocumentFirstNumber()) return false;
            }
            if (hasBacklogDocumentFirstDateTime() != other.hasBacklogDocumentFirstDateTime()) return false;
            if (hasBacklogDocumentFirstDateTime()) {
                if (!getBacklogDocumentFirstDateTime()
                        .equals(other.getBacklogDocumentFirstDateTime())) return false;
            }
            if (hasFNError() != other.hasFNError()) return false;
            if (hasFNError()) {
                if (getFNError()
                        != other.getFNError()) return false;
            }
            if (hasFNOverflow() != other.hasFNOverflow()) return false;
            if (hasFNOverflow()) {
                if (getFNOverflow()
                        != other.getFNOverflow()) return false;
            }
            if (hasFNFail() != other.hasFNFail()) return false;
            if (hasFNFail()) {
                if (getFNFail()
                        != other.getFNFail()) return false;
            }
            if (hasOFDtimeout() != other.hasOFDtimeout()) return false;
            if (hasOFDtimeout()) {
                if (getOFDtimeout()
                        != other.getOFDtimeout()) return false;
            }
            // Unknown fields take part, so two messages that differ only in unrecognized data are
            // not equal.
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Mixes the descriptor hash and, for each present field, its field number and value, using
         * multipliers 37 and 53. Absent fields add nothing, which keeps the hash consistent with
         * equals. It is cached in memoizedHashCode, where 0 means not yet computed, so a hash that
         * happens to be 0 is recomputed on each call.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasRequestID()) {
                // For RequestID = 7 present, a running hash h becomes 53 * (37 * h + 1) + 7. The
                // int arithmetic wraps on overflow, which is intended for hashing.
                hash = (37 * hash) + REQUESTID_FIELD_NUMBER;
                hash = (53 * hash) + getRequestID();
            }
            if (hasErr()) {
                hash = (37 * hash) + ERR_FIELD_NUMBER;
                hash = (53 * hash) + getErr().hashCode();
            }
            if (hasShiftState()) {
                hash = (37 * hash) + SHIFTSTATE_FIELD_NUMBER;
                hash = (53 * hash) + getShiftState();
            }
            if (hasShiftDateTime()) {
                hash = (37 * hash) + SHIFTDATETIME_FIELD_NUMBER;
                hash = (53 * hash) + getShiftDateTime().hashCode();
            }
            if (hasShiftNumber()) {
                hash = (37 * hash) + SHIFTNUMBER_FIELD_NUMBER;
                hash = (53 * hash) + getShiftNumber();
            }
            if (hasShiftDocNum()) {
                hash = (37 * hash) + SHIFTDOCNUM_FIELD_NUMBER;
                hash = (53 * hash) + getShiftDocNum();
            }
            if (hasFiscalSign()) {
                hash = (37 * hash) + FISCALSIGN_FIELD_NUMBER;
                // Internal.hashLong folds the two 32-bit halves together, the same way
                // Long.hashCode does.
                hash = (53 * hash) + Internal.hashLong(
                        getFiscalSign());
            }
            if (hasCountersType1()) {
                hash = (37 * hash) + COUNTERSTYPE1_FIELD_NUMBER;
                hash = (53 * hash) + getCountersType1().hashCode();
            }
            if (hasCountersType2()) {
                hash = (37 * hash) + COUNTERSTYPE2_FIELD_NUMBER;
                hash = (53 * hash) + getCountersType2().hashCode();
            }
            if (hasCountersType3()) {
                hash = (37 * hash) + COUNTERSTYPE3_FIELD_NUMBER;
                hash = (53 * hash) + getCountersType3().hashCode();
            }
            if (hasCountersType4()) {
                hash = (37 * hash) + COUNTERSTYPE4_FIELD_NUMBER;
                hash = (53 * hash) + getCountersType4().hashCode();
            }
            if (hasNumberOfChecks()) {
                hash = (37 * hash) + NUMBEROFCHECKS_FIELD_NUMBER;
                hash = (53 * hash) + getNumberOfChecks();
            }
            if (hasNumberOfDocuments()) {
                hash = (37 * hash) + NUMBEROFDOCUMENTS_FIELD_NUMBER;
                hash = (53 * hash) + getNumberOfDocuments();
            }
            if (hasCashBalance()) {
                hash = (37 * hash) + CASHBALANCE_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashLong(
                        getCashBalance());
            }
            if (hasBacklogDocumentsCounter()) {
                hash = (37 * hash) + BACKLOGDOCUMENTSCOUNTER_FIELD_NUMBER;
                hash = (53 * hash) + getBacklogDocumentsCounter();
            }
            if (hasBacklogDocumentFirstNumber()) {
                hash = (37 * hash) + BACKLOGDOCUMENTFIRSTNUMBER_FIELD_NUMBER;
                hash = (53 * hash) + getBacklogDocumentFirstNumber();
            }
            if (hasBacklogDocumentFirstDateTime()) {
                hash = (37 * hash) + BACKLOGDOCUMENTFIRSTDATETIME_FIELD_NUMBER;
                hash = (53 * hash) + getBacklogDocumentFirstDateTime().hashCode();
            }
            if (hasFNError()) {
                hash = (37 * hash) + FNERROR_FIELD_NUMBER;
                // Internal.hashBoolean gives the same values as Boolean.hashCode, so true and
                // false contribute different constants.
                hash = (53 * hash) + Internal.hashBoolean(
                        getFNError());
            }
            if (hasFNOverflow()) {
                hash = (37 * hash) + FNOVERFLOW_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashBoolean(
                        getFNOverflow());
            }
            if (hasFNFail()) {
                hash = (37 * hash) + FNFAIL_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashBoolean(
                        getFNFail());
            }
            if (hasOFDtimeout()) {
                hash = (37 * hash) + OFDTIMEOUT_FIELD_NUMBER;
                hash = (53 * hash) + Internal.hashBoolean(
                        getOFDtimeout());
            }
            // Unknown fields are mixed in last with multiplier 29.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Each byte-source parseFrom delegates to PARSER, which parses and then throws
         * InvalidProtocolBufferException if any required field is missing.
         */
        public static PrAnswShiftClose parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static PrAnswShiftClose parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static PrAnswShiftClose parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static PrAnswShiftClose parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static PrAnswShiftClose parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static PrAnswShiftClose parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream variants go through parseWithIOException, so plain I/O failures surface as
         * IOException rather than wrapped parse errors.
         */
        public static PrAnswShiftClose parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static PrAnswShiftClose parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix, then exactly that many bytes as one message. It returns
         * null when the stream is already at its end before the prefix.
         */
        public static PrAnswShiftClose parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }
        public static PrAnswShiftClose parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Parses from the current position of a stream the caller has already wrapped; reading
         * continues until tag 0 or the stream's limit.
         */
        public static PrAnswShiftClose parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }
        public static PrAnswShiftClose parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Returns a new, empty Builder each time.
         */
        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Starting from the default instance gives an empty Builder, because toBuilder skips the
         * merge for that instance.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies the prototype's present fields into a new Builder. Because the message is
         * immutable, later Builder edits never reach the prototype.
         */
        public static Builder newBuilder(PrAnswShiftClose prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * Merging the default instance would copy nothing, so that case takes a plain new Builder.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a Builder attached to a parent, used when this message is edited as a nested
         * field of another builder, so that changes propagate to the parent through onChanged.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * Mutable counterpart with its own bitField0_ and field copies. Each nested field is held
         * either directly or, once its nested builder has been requested, inside a
         * SingleFieldBuilderV3, never both. build() turns the state into an immutable message and
         * enforces the required fields.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
                
                PrAnswShiftCloseOuterClass.PrAnswShiftCloseOrBuilder {
            /**
             * Gives the same descriptor as the message class, so reflective code can start from
             * either type.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return PrAnswShiftCloseOuterClass.internal_static_PrAnswShiftClose_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PrAnswShiftCloseOuterClass.internal_static_PrAnswShiftClose_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                PrAnswShiftClose.class, PrAnswShiftClose.Builder.class);
            }
            /**
             * Builder with no parent. onChanged then has no one to notify.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // The parent is kept by the superclass and receives change notifications.
                super(parent);
                maybeForceBuilderInitialization();
            }
            /**
             * When the global flag alwaysUseFieldBuilders is set, all seven nested fields move
             * into field builders at once instead of on the first getXxxBuilder call.
             */
            private void maybeForceBuilderInitialization() {
                if (PrAnswShiftClose.alwaysUseFieldBuilders) {
                    getErrFieldBuilder();
                    getShiftDateTimeFieldBuilder();
                    getCountersType1FieldBuilder();
                    getCountersType2FieldBuilder();
                    getCountersType3FieldBuilder();
                    getCountersType4FieldBuilder();
                    getBacklogDocumentFirstDateTimeFieldBuilder();
                }
            }
            /**
             * Resets every field and clears its bit. A nested field either drops its reference or
             * clears its field builder, depending on which of the two currently holds the value.
             * super.clear first resets the unknown fields.
             */
            @Override
            public Builder clear() {
                super.clear();
                requestID_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                // Once errBuilder_ exists it owns the value and err_ stays null, so clearing must
                // go through that builder.
                if (errBuilder_ == null) {
                    err_ = null;
                } else {
                    errBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                shiftState_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                if (shiftDateTimeBuilder_ == null) {
                    shiftDateTime_ = null;
                } else {
                    shiftDateTimeBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000008);
                shiftNumber_ = 0;
                bitField0_ = (bitField0_ & ~0x00000010);
                shiftDocNum_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                fiscalSign_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000040);
                if (countersType1Builder_ == null) {
                    countersType1_ = null;
                } else {
                    countersType1Builder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000080);
                if (countersType2Builder_ == null) {
                    countersType2_ = null;
                } else {
                    countersType2Builder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000100);
                if (countersType3Builder_ == null) {
                    countersType3_ = null;
                } else {
                    countersType3Builder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000200);
                if (countersType4Builder_ == null) {
                    countersType4_ = null;
                } else {
                    countersType4Builder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000400);
                numberOfChecks_ = 0;
                bitField0_ = (bitField0_ & ~0x00000800);
                numberOfDocuments_ = 0;
                bitField0_ = (bitField0_ & ~0x00001000);
                cashBalance_ = 0L;
                bitField0_ = (bitField0_ & ~0x00002000);
                backlogDocumentsCounter_ = 0;
                bitField0_ = (bitField0_ & ~0x00004000);
                backlogDocumentFirstNumber_ = 0;
                bitField0_ = (bitField0_ & ~0x00008000);
                if (backlogDocumentFirstDateTimeBuilder_ == null) {
                    backlogDocumentFirstDateTime_ = null;
                } else {
                    backlogDocumentFirstDateTimeBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00010000);
                fNError_ = false;
                bitField0_ = (bitField0_ & ~0x00020000);
                fNOverflow_ = false;
                bitField0_ = (bitField0_ & ~0x00040000);
                fNFail_ = false;
                bitField0_ = (bitField0_ & ~0x00080000);
                oFDtimeout_ = false;
                bitField0_ = (bitField0_ & ~0x00100000);
                return this;
            }

            /**
             * Same descriptor the message class reports.
             */
            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return PrAnswShiftCloseOuterClass.internal_static_PrAnswShiftClose_descriptor;
            }

            /**
             * Returns the shared empty message, which mergeFrom compares against by identity.
             */
            @Override
            public PrAnswShiftClose getDefaultInstanceForType() {
                return PrAnswShiftClose.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException naming the missing required fields, for example
             * when setRequestID was never called. buildPartial skips this check.
             */
            @Override
            public PrAnswShiftClose build() {
                PrAnswShiftClose result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies only fields whose bit is set into a new message and rebuilds its presence
             * mask. Unset fields keep Java defaults of 0, null or false, which match what the
             * getters expect for absent fields.
             */
            @Override
            public PrAnswShiftClose buildPartial() {
                PrAnswShiftClose result = new PrAnswShiftClose(this);
                // A snapshot of the mask is read once; later changes to this Builder do not affect
                // the result.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    result.requestID_ = requestID_;
                    to_bitField0_ |= 0x00000001;
                }
                if (((from_bitField0_ & 0x00000002) != 0)) {
                    // With a field builder active, its build() supplies the nested message;
                    // otherwise the reference held directly is shared with the result, which works
                    // because messages are immutable.
                    if (errBuilder_ == null) {
                        result.err_ = err_;
                    } else {
                        result.err_ = errBuilder_.build();
                    }
                    to_bitField0_ |= 0x00000002;
                }
                if (((from_bitField0_ & 0x00000004) != 0)) {
                    result.shiftState_ = shiftState_;
                    to_bitField0_ |= 0x00000004;
                }
                if (((from_bitField0_ & 0x00000008) != 0)) {
                    if (shiftDateTimeBuilder_ == null) {
                        result.shiftDateTime_ = shiftDateTime_;
                    } else {
                        result.shiftDateTime_ = shiftDateTimeBuilder_.build();
                    }
                    to_bitField0_ |= 0x00000008;
                }
                if (((from_bitField0_ & 0x00000010) != 0)) {
                    result.shiftNumber_ = shiftNumber_;
                    to_bitField0_ |= 0x00000010;
                }
                if (((from_bitField0_ & 0x00000020) != 0)) {
                    result.shiftDocNum_ = shiftDocNum_;
                    to_bitField0_ |= 0x00000020;
                }
                if (((from_bitField0_ & 0x00000040) != 0)) {
                    result.fiscalSign_ = fiscalSign_;
                    to_bitField0_ |= 0x00000040;
                }
                if (((from_bitField0_ & 0x00000080) != 0)) {
                    if (countersType1Builder_ == null) {
                        result.countersType1_ = countersType1_;
                    } else {
                        result.countersType1_ = countersType1Builder_.build();
                    }
                    to_bitField0_ |= 0x00000080;
                }
                if (((from_bitField0_ & 0x00000100) != 0)) {
                    if (countersType2Builder_ == null) {
                        result.countersType2_ = countersType2_;
                    } else {
                        result.countersType2_ = countersType2Builder_.build();
                    }
                    to_bitField0_ |= 0x00000100;
                }
                if (((from_bitField0_ & 0x00000200) != 0)) {
                    if (countersType3Builder_ == null) {
                        result.countersType3_ = countersType3_;
                    } else {
                        result.countersType3_ = countersType3Builder_.build();
                    }
                    to_bitField0_ |= 0x00000200;
                }
                if (((from_bitField0_ & 0x00000400) != 0)) {
                    if (countersType4Builder_ == null) {
                        result.countersType4_ = countersType4_;
                    } else {
                        result.countersType4_ = countersType4Builder_.build();
                    }
                    to_bitField0_ |= 0x00000400;
                }
                if (((from_bitField0_ & 0x00000800) != 0)) {
                    result.numberOfChecks_ = numberOfChecks_;
                    to_bitField0_ |= 0x00000800;
                }
                if (((from_bitField0_ & 0x00001000) != 0)) {
                    result.numberOfDocuments_ = numberOfDocuments_;
                    to_bitField0_ |= 0x00001000;
                }
                if (((from_bitField0_ & 0x00002000) != 0)) {
                    result.cashBalance_ = cashBalance_;
                    to_bitField0_ |= 0x00002000;
                }
                if (((from_bitField0_ & 0x00004000) != 0)) {
                    result.backlogDocumentsCounter_ = backlogDocumentsCounter_;
                    to_bitField0_ |= 0x00004000;
                }
                if (((from_bitField0_ & 0x00008000) != 0)) {
                    result.backlogDocumentFirstNumber_ = backlogDocumentFirstNumber_;
                    to_bitField0_ |= 0x00008000;
                }
                if (((from_bitField0_ & 0x00010000) != 0)) {
                    if (backlogDocumentFirstDateTimeBuilder_ == null) {
                        result.backlogDocumentFirstDateTime_ = backlogDocumentFirstDateTime_;
                    } else {
                        result.backlogDocumentFirstDateTime_ = backlogDocumentFirstDateTimeBuilder_.build();
                    }
                    to_bitField0_ |= 0x00010000;
                }
                if (((from_bitField0_ & 0x00020000) != 0)) {
                    result.fNError_ = fNError_;
                    to_bitField0_ |= 0x00020000;
                }
                if (((from_bitField0_ & 0x00040000) != 0)) {
                    result.fNOverflow_ = fNOverflow_;
                    to_bitField0_ |= 0x00040000;
                }
                if (((from_bitField0_ & 0x00080000) != 0)) {
                    result.fNFail_ = fNFail_;
                    to_bitField0_ |= 0x00080000;
                }
                if (((from_bitField0_ & 0x00100000) != 0)) {
                    result.oFDtimeout_ = oFDtimeout_;
                    to_bitField0_ |= 0x00100000;
                }
                // The mask is assigned rather than OR-ed, so the result has exactly the copied
                // bits.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * Delegates to the superclass copy of the builder state.
             */
            @Override
            public Builder clone() {
                return super.clone();
            }
            /**
             * The reflective mutators delegate to the superclass, which routes them through the
             * field accessor table to this class's typed setters.
             */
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
             * A message of the same type takes the typed merge below; any other message is merged
             * reflectively, field by field through descriptors.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof PrAnswShiftClose) {
                    return mergeFrom((PrAnswShiftClose)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }
            /**
             * Scalars present in other overwrite this Builder's values, nested messages present in
             * other are merged into the existing ones, and fields absent in other are left
             * untouched. For example, ShiftNumber 3 here and 4 in other gives 4; merging the
             * default instance returns immediately.
             */
            public Builder mergeFrom(PrAnswShiftClose other) {
                if (other == PrAnswShiftClose.getDefaultInstance()) return this;
                if (other.hasRequestID()) {
                    setRequestID(other.getRequestID());
                }
                if (other.hasErr()) {
                    mergeErr(other.getErr());
                }
                if (other.hasShiftState()) {
                    setShiftState(other.getShiftState());
                }
                if (other.hasShiftDateTime()) {
                    mergeShiftDateTime(other.getShiftDateTime());
                }
                if (other.hasShiftNumber()) {
                    setShiftNumber(other.getShiftNumber());
                }
                if (other.hasShiftDocNum()) {
                    setShiftDocNum(other.getShiftDocNum());
                }
                if (other.hasFiscalSign()) {
                    setFiscalSign(other.getFiscalSign());
                }
                if (other.hasCountersType1()) {
                    mergeCountersType1(other.getCountersType1());
                }
                if (other.hasCountersType2()) {
                    mergeCountersType2(other.getCountersType2());
                }
                if (other.hasCountersType3()) {
                    mergeCountersType3(other.getCountersType3());
                }
                if (other.hasCountersType4()) {
                    mergeCountersType4(other.getCountersType4());
                }
                if (other.hasNumberOfChecks()) {
                    setNumberOfChecks(other.getNumberOfChecks());
                }
                if (other.hasNumberOfDocuments()) {
                    setNumberOfDocuments(other.getNumberOfDocuments());
                }
                if (other.hasCashBalance()) {
                    setCashBalance(other.getCashBalance());
                }
                if (other.hasBacklogDocumentsCounter()) {
                    setBacklogDocumentsCounter(other.getBacklogDocumentsCounter());
                }
                if (other.hasBacklogDocumentFirstNumber()) {
                    setBacklogDocumentFirstNumber(other.getBacklogDocumentFirstNumber());
                }
                if (other.hasBacklogDocumentFirstDateTime()) {
                    mergeBacklogDocumentFirstDateTime(other.getBacklogDocumentFirstDateTime());
                }
                if (other.hasFNError()) {
                    setFNError(other.getFNError());
                }
                if (other.hasFNOverflow()) {
                    setFNOverflow(other.getFNOverflow());
                }
                if (other.hasFNFail()) {
                    setFNFail(other.getFNFail());
                }
                if (other.hasOFDtimeout()) {
                    setOFDtimeout(other.getOFDtimeout());
                }
                // Unknown fields from other are added to the ones already collected.
                this.mergeUnknownFields(other.unknownFields);
                // A single notification covers the whole merge, so a parent builder sees one
                // change.
                onChanged();
                return this;
            }

            /**
             * Same rules as the message's isInitialized but uncached, since the Builder's content
             * can change between calls.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasRequestID()) {
                    return false;
                }
                if (!hasErr()) {
                    return false;
                }
                if (!hasFNError()) {
                    return false;
                }
                if (!hasFNOverflow()) {
                    return false;
                }
                if (!hasFNFail()) {
                    return false;
                }
                if (!hasOFDtimeout()) {
                    return false;
                }
                if (!getErr().isInitialized()) {
                    return false;
                }
                if (hasShiftDateTime()) {
                    if (!getShiftDateTime().isInitialized()) {
                        return false;
                    }
                }
                if (hasCountersType1()) {
                    if (!getCountersType1().isInitialized()) {
                        return false;
                    }
                }
                if (hasCountersType2()) {
                    if (!getCountersType2().isInitialized()) {
                        return false;
                    }
                }
                if (hasCountersType3()) {
                    if (!getCountersType3().isInitialized()) {
                        return false;
                    }
                }
                if (hasCountersType4()) {
                    if (!getCountersType4().isInitialized()) {
                        return false;
                    }
                }
                if (hasBacklogDocumentFirstDateTime()) {
                    if (!getBacklogDocumentFirstDateTime().isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Parses the stream into a temporary message and merges it. On a parse error, whatever
             * was read before the failure is still merged in the finally block before the
             * exception propagates. unwrapIOException rethrows the underlying IOException when the
             * error wraps one.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                PrAnswShiftClose parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PrAnswShiftClose) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }
            /**
             * Builder presence mask with the same bit layout as the message's, so buildPartial can
             * test the same masks.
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
             * Setters mark the field present, store the value and notify any parent. They return
             * this, so calls can be chained.
             */
            public Builder setRequestID(int value) {
                bitField0_ |= 0x00000001;
                requestID_ = value;
                onChanged();
                return this;
            }

            /**
             * Clearing resets both bit and value, so hasRequestID becomes false and getRequestID
             * returns 0.
             */
            public Builder clearRequestID() {
                bitField0_ = (bitField0_ & ~0x00000001);
                requestID_ = 0;
                onChanged();
                return this;
            }

            private GeneralStructures.PrError_T err_;
            /**
             * Created lazily by getErrFieldBuilder; once non-null it is the only holder of the Err
             * value.
             */
            private SingleFieldBuilderV3<
                    GeneralStructures.PrError_T, GeneralStructures.PrError_T.Builder, GeneralStructures.PrError_TOrBuilder> errBuilder_;

            public boolean hasErr() {
                return ((bitField0_ & 0x00000002) != 0);
            }

            /**
             * Reads from the field builder when one exists, otherwise returns the direct reference
             * or the default instance.
             */
            public GeneralStructures.PrError_T getErr() {
                if (errBuilder_ == null) {
                    return err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : err_;
                }
                else {
                    return errBuilder_.getMessage();
                }
            }

            /**
             * On the direct path a null value is rejected; on the field-builder path the value is
             * handed to setMessage. Either way the presence bit is set afterwards.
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
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * The passed builder is built immediately, so later edits to builderForValue do not
             * reach this Builder.
             */
            public Builder setErr(
                    GeneralStructures.PrError_T.Builder builderForValue) {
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
             * If Err is already present and not the default instance, the value is merged into it;
             * otherwise it replaces it. For example, an existing Err with one subfield merged with
             * a value that has another subfield keeps both.
             */
            public Builder mergeErr(GeneralStructures.PrError_T value) {
                if (errBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) != 0) && err_ != null && err_ != GeneralStructures.PrError_T.getDefaultInstance()) {
                        err_ = GeneralStructures.PrError_T.newBuilder(err_).mergeFrom(value).buildPartial();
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
             * Drops the value from whichever holder currently owns it, then clears the bit.
             */
            public Builder clearErr() {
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
             * Marks Err present before returning the nested builder, so even an untouched nested
             * builder makes hasErr true and Err is written as an empty message.
             */
            public GeneralStructures.PrError_T.Builder getErrBuilder() {
                bitField0_ |= 0x00000002;
                onChanged();
                return getErrFieldBuilder().getBuilder();
            }

            /**
             * Returns a live read-only view when a field builder exists, so the caller sees later
             * edits made through it.
             */
            public GeneralStructures.PrError_TOrBuilder getErrOrBuilder() {
                if (errBuilder_ != null) {
                    return errBuilder_.getMessageOrBuilder();
                } else {
                    return err_ == null ?
                            GeneralStructures.PrError_T.getDefaultInstance() : err_;
                }
            }

            /**
             * Moves the current value, or the default instance, into a new field builder with this
             * Builder as parent, then nulls err_ so the value lives in exactly one place.
             */
            private SingleFieldBuilderV3<
                    GeneralStructures.PrError_T, GeneralStructures.PrError_T.Builder, GeneralStructures.PrError_TOrBuilder>
            getErrFieldBuilder() {
                if (errBuilder_ == null) {
                    errBuilder_ = new SingleFieldBuilderV3<>(getErr(),
                            getParentForChildren(),
                            isClean());
                    err_ = null;
                }
                return errBuilder_;
            }

            private int shiftState_;

            public boolean hasShiftState() {
                return ((bitField0_ & 0x00000004) != 0);
            }

            public int getShiftState() {
                return shiftState_;
            }

            /**
             * Any int is accepted; negative values go to the wire as large unsigned numbers.
             */
            public Builder setShiftState(int value) {
                bitField0_ |= 0x00000004;
                shiftState_ = value;
                onChanged();
                return this;
            }

            public Builder clearShiftState() {
                bitField0_ = (bitField0_ & ~0x00000004);
                shiftState_ = 0;
                onChanged();
                return this;
            }

            private GeneralStructures.PrDateTime_T shiftDateTime_;
            private SingleFieldBuilderV3<
                    GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> shiftDateTimeBuilder_;

            public boolean hasShiftDateTime() {
                return ((bitField0_ & 0x00000008) != 0);
            }

            /**
             * Builder-side getter: field builder first, then the direct reference, then the
             * default instance.
             */
            public GeneralStructures.PrDateTime_T getShiftDateTime() {
                if (shiftDateTimeBuilder_ == null) {
                    return shiftDateTime_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : shiftDateTime_;
                }
                else {
                    return shiftDateTimeBuilder_.getMessage();
                }
            }

            /**
             * Replaces any existing date-time outright; use mergeShiftDateTime to combine
             * subfields.
             */
            public Builder setShiftDateTime(GeneralStructures.PrDateTime_T value) {
                if (shiftDateTimeBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    shiftDateTime_ = value;
                    onChanged();
                } else {
                    shiftDateTimeBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000008;
                return this;
            }

            public Builder setShiftDateTime(
                    GeneralStructures.PrDateTime_T.Builder builderForValue) {
                if (shiftDateTimeBuilder_ == null) {
                    shiftDateTime_ = builderForValue.build();
                    onChanged();
                } else {
                    shiftDateTimeBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000008;
                return this;
            }

            /**
             * Merges into an existing non-default value, otherwise stores the value, as mergeErr
             * does.
             */
            public Builder mergeShiftDateTime(GeneralStructures.PrDateTime_T value) {
                if (shiftDateTimeBuilder_ == null) {
                    if (((bitField0_ & 0x00000008) != 0) && shiftDateTime_ != null && shiftDateTime_ != GeneralStructures.PrDateTime_T.getDefaultInstance()) {
                        shiftDateTime_ = GeneralStructures.PrDateTime_T.newBuilder(shiftDateTime_).mergeFrom(value).buildPartial();
                    } else {
                        shiftDateTime_ = value;
                    }
                    onChanged();
                } else {
                    shiftDateTimeBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000008;
                return this;
            }

            public Builder clearShiftDateTime() {
                if (shiftDateTimeBuilder_ == null) {
                    shiftDateTime_ = null;
                    onChanged();
                } else {
                    shiftDateTimeBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000008);
                return this;
            }

            /**
             * Marks ShiftDateTime present and moves its value into a field builder; the returned
             * nested builder edits it in place.
             */
            public GeneralStructures.PrDateTime_T.Builder getShiftDateTimeBuilder() {
                bitField0_ |= 0x00000008;
                onChanged();
                return getShiftDateTimeFieldBuilder().getBuilder();
            }

            public GeneralStructures.PrDateTime_TOrBuilder getShiftDateTimeOrBuilder() {
                if (shiftDateTimeBuilder_ != null) {
                    return shiftDateTimeBuilder_.getMessageOrBuilder();
                } else {
                    return shiftDateTime_ == null ?
                            GeneralStructures.PrDateTime_T.getDefaultInstance() : shiftDateTime_;
                }
            }

            /**
             * Lazily creates the field builder and hands ownership of the value to it.
             */
            private SingleFieldBuilderV3<
                    GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>
            getShiftDateTimeFieldBuilder() {
                if (shiftDateTimeBuilder_ == null) {
                    shiftDateTimeBuilder_ = new SingleFieldBuilderV3<>(getShiftDateTime(),
                            getParentForChildren(),
                            isClean());
                    shiftDateTime_ = null;
                }
                return shiftDateTimeBuilder_;
            }

            private int shiftNumber_;

            public boolean hasShiftNumber() {
                return ((bitField0_ & 0x00000010) != 0);
            }

            public int getShiftNumber() {
                return shiftNumber_;
            }

            /**
             * Sets the value and marks ShiftNumber present.
             */
            public Builder setShiftNumber(int value) {
                bitField0_ |= 0x00000010;
                shiftNumber_ = value;
                onChanged();
                return this;
            }

            public Builder clearShiftNumber() {
                bitField0_ = (bitField0_ & ~0x00000010);
                shiftNumber_ = 0;
                onChanged();
                return this;
            }

            private int shiftDocNum_;

            public boolean hasShiftDocNum() {
                return ((bitField0_ & 0x00000020) != 0);
            }

            public int getShiftDocNum() {
                return shiftDocNum_;
            }

            /**
             * Sets the value and marks ShiftDocNum present.
             */
            public Builder setShiftDocNum(int value) {
                bitField0_ |= 0x00000020;
                shiftDocNum_ = value;
                onChanged();
                return this;
            }

            public Builder clearShiftDocNum() {
                bitField0_ = (bitField0_ & ~0x00000020);
                shiftDocNum_ = 0;
                onChanged();
                return this;
            }

            private long fiscalSign_;

            public boolean hasFiscalSign() {
                return ((bitField0_ & 0x00000040) != 0);
            }

            public long getFiscalSign() {
                return fiscalSign_;
            }

            /**
             * Accepts any long; negative values are written as unsigned 64-bit.
             */
            public Builder setFiscalSign(long value) {
                bitField0_ |= 0x00000040;
                fiscalSign_ = value;
                onChanged();
                return this;
            }

            public Builder clearFiscalSign() {
                bitField0_ = (bitField0_ & ~0x00000040);
                fiscalSign_ = 0L;
                onChanged();
                return this;
            }

            private PrCountersOuterClass.PrCounters countersType1_;
            private SingleFieldBuilderV3<
                    PrCountersOuterClass.PrCounters, PrCountersOuterClass.PrCounters.Builder, PrCountersOuterClass.PrCountersOrBuilder> countersType1Builder_;

            public boolean hasCountersType1() {
                return ((bitField0_ & 0x00000080) != 0);
            }

            public PrCountersOuterClass.PrCounters getCountersType1() {
                if (countersType1Builder_ == null) {
                    return countersType1_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType1_;
                }
                else {
                    return countersType1Builder_.getMessage();
                }
            }

            /**
             * The four counters fields share this set, merge, clear and builder pattern, each with
             * its own bit and field builder.
             */
            public Builder setCountersType1(PrCountersOuterClass.PrCounters value) {
                if (countersType1Builder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    countersType1_ = value;
                    onChanged();
                } else {
                    countersType1Builder_.setMessage(value);
                }
                bitField0_ |= 0x00000080;
                return this;
            }

            public Builder setCountersType1(
                    PrCountersOuterClass.PrCounters.Builder builderForValue) {
                if (countersType1Builder_ == null) {
                    countersType1_ = builderForValue.build();
                    onChanged();
                } else {
                    countersType1Builder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000080;
                return this;
            }

            public Builder mergeCountersType1(PrCountersOuterClass.PrCounters value) {
                if (countersType1Builder_ == null) {
                    // The check against the default instance is by identity, so only the shared
                    // default object is replaced outright.
                    if (((bitField0_ & 0x00000080) != 0) && countersType1_ != null && countersType1_ != PrCountersOuterClass.PrCounters.getDefaultInstance()) {
                        countersType1_ = PrCountersOuterClass.PrCounters.newBuilder(countersType1_).mergeFrom(value).buildPartial();
                    } else {
                        countersType1_ = value;
                    }
                    onChanged();
                } else {
                    countersType1Builder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000080;
                return this;
            }

            public Builder clearCountersType1() {
                if (countersType1Builder_ == null) {
                    countersType1_ = null;
                    onChanged();
                } else {
                    countersType1Builder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000080);
                return this;
            }

            /**
             * Marks the first counters block present even if the returned builder is never edited.
             */
            public PrCountersOuterClass.PrCounters.Builder getCountersType1Builder() {
                bitField0_ |= 0x00000080;
                onChanged();
                return getCountersType1FieldBuilder().getBuilder();
            }

            public PrCountersOuterClass.PrCountersOrBuilder getCountersType1OrBuilder() {
                if (countersType1Builder_ != null) {
                    return countersType1Builder_.getMessageOrBuilder();
                } else {
                    return countersType1_ == null ?
                            PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType1_;
                }
            }

            /**
             * After this call countersType1_ is null, and all access goes through
             * countersType1Builder_.
             */
            private SingleFieldBuilderV3<
                    PrCountersOuterClass.PrCounters, PrCountersOuterClass.PrCounters.Builder, PrCountersOuterClass.PrCountersOrBuilder>
            getCountersType1FieldBuilder() {
                if (countersType1Builder_ == null) {
                    countersType1Builder_ = new SingleFieldBuilderV3<>(getCountersType1(),
                            getParentForChildren(),
                            isClean());
                    countersType1_ = null;
                }
                return countersType1Builder_;
            }

            private PrCountersOuterClass.PrCounters countersType2_;
            private SingleFieldBuilderV3<
                    PrCountersOuterClass.PrCounters, PrCountersOuterClass.PrCounters.Builder, PrCountersOuterClass.PrCountersOrBuilder> countersType2Builder_;

            public boolean hasCountersType2() {
                return ((bitField0_ & 0x00000100) != 0);
            }

            public PrCountersOuterClass.PrCounters getCountersType2() {
                if (countersType2Builder_ == null) {
                    return countersType2_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType2_;
                }
                else {
                    return countersType2Builder_.getMessage();
                }
            }

            public Builder setCountersType2(PrCountersOuterClass.PrCounters value) {
                if (countersType2Builder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    countersType2_ = value;
                    onChanged();
                } else {
                    countersType2Builder_.setMessage(value);
                }
                bitField0_ |= 0x00000100;
                return this;
            }

            public Builder setCountersType2(
                    PrCountersOuterClass.PrCounters.Builder builderForValue) {
                if (countersType2Builder_ == null) {
                    countersType2_ = builderForValue.build();
                    onChanged();
                } else {
                    countersType2Builder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000100;
                return this;
            }

            /**
             * Merges into the second counters block with the same rule as the first.
             */
            public Builder mergeCountersType2(PrCountersOuterClass.PrCounters value) {
                if (countersType2Builder_ == null) {
                    if (((bitField0_ & 0x00000100) != 0) && countersType2_ != null && countersType2_ != PrCountersOuterClass.PrCounters.getDefaultInstance()) {
                        countersType2_ = PrCountersOuterClass.PrCounters.newBuilder(countersType2_).mergeFrom(value).buildPartial();
                    } else {
                        countersType2_ = value;
                    }
                    onChanged();
                } else {
                    countersType2Builder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000100;
                return this;
            }

            public Builder clearCountersType2() {
                if (countersType2Builder_ == null) {
                    countersType2_ = null;
                    onChanged();
                } else {
                    countersType2Builder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000100);
                return this;
            }

            public PrCountersOuterClass.PrCounters.Builder getCountersType2Builder() {
                bitField0_ |= 0x00000100;
                onChanged();
                return getCountersType2FieldBuilder().getBuilder();
            }

            public PrCountersOuterClass.PrCountersOrBuilder getCountersType2OrBuilder() {
                if (countersType2Builder_ != null) {
                    return countersType2Builder_.getMessageOrBuilder();
                } else {
                    return countersType2_ == null ?
                            PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType2_;
                }
            }

            /**
             * Moves ownership of the second counters block into its field builder.
             */
            private SingleFieldBuilderV3<
                    PrCountersOuterClass.PrCounters, PrCountersOuterClass.PrCounters.Builder, PrCountersOuterClass.PrCountersOrBuilder>
            getCountersType2FieldBuilder() {
                if (countersType2Builder_ == null) {
                    countersType2Builder_ = new SingleFieldBuilderV3<>(getCountersType2(),
                            getParentForChildren(),
                            isClean());
                    countersType2_ = null;
                }
                return countersType2Builder_;
            }

            private PrCountersOuterClass.PrCounters countersType3_;
            private SingleFieldBuilderV3<
                    PrCountersOuterClass.PrCounters, PrCountersOuterClass.PrCounters.Builder, PrCountersOuterClass.PrCountersOrBuilder> countersType3Builder_;

            public boolean hasCountersType3() {
                return ((bitField0_ & 0x00000200) != 0);
            }

            public PrCountersOuterClass.PrCounters getCountersType3() {
                if (countersType3Builder_ == null) {
                    return countersType3_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType3_;
                }
                else {
                    return countersType3Builder_.getMessage();
                }
            }

            public Builder setCountersType3(PrCountersOuterClass.PrCounters value) {
                if (countersType3Builder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    countersType3_ = value;
                    onChanged();
                } else {
                    countersType3Builder_.setMessage(value);
                }
                bitField0_ |= 0x00000200;
                return this;
            }

            public Builder setCountersType3(
                    PrCountersOuterClass.PrCounters.Builder builderForValue) {
                if (countersType3Builder_ == null) {
                    countersType3_ = builderForValue.build();
                    onChanged();
                } else {
                    countersType3Builder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000200;
                return this;
            }

            /**
             * Merges into the third counters block with the same rule.
             */
            public Builder mergeCountersType3(PrCountersOuterClass.PrCounters value) {
                if (countersType3Builder_ == null) {
                    if (((bitField0_ & 0x00000200) != 0) && countersType3_ != null && countersType3_ != PrCountersOuterClass.PrCounters.getDefaultInstance()) {
                        countersType3_ = PrCountersOuterClass.PrCounters.newBuilder(countersType3_).mergeFrom(value).buildPartial();
                    } else {
                        countersType3_ = value;
                    }
                    onChanged();
                } else {
                    countersType3Builder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000200;
                return this;
            }

            public Builder clearCountersType3() {
                if (countersType3Builder_ == null) {
                    countersType3_ = null;
                    onChanged();
                } else {
                    countersType3Builder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000200);
                return this;
            }

            public PrCountersOuterClass.PrCounters.Builder getCountersType3Builder() {
                bitField0_ |= 0x00000200;
                onChanged();
                return getCountersType3FieldBuilder().getBuilder();
            }

            public PrCountersOuterClass.PrCountersOrBuilder getCountersType3OrBuilder() {
                if (countersType3Builder_ != null) {
                    return countersType3Builder_.getMessageOrBuilder();
                } else {
                    return countersType3_ == null ?
                            PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType3_;
                }
            }

            /**
             * Moves ownership of the third counters block into its field builder.
             */
            private SingleFieldBuilderV3<
                    PrCountersOuterClass.PrCounters, PrCountersOuterClass.PrCounters.Builder, PrCountersOuterClass.PrCountersOrBuilder>
            getCountersType3FieldBuilder() {
                if (countersType3Builder_ == null) {
                    countersType3Builder_ = new SingleFieldBuilderV3<>(getCountersType3(),
                            getParentForChildren(),
                            isClean());
                    countersType3_ = null;
                }
                return countersType3Builder_;
            }

            private PrCountersOuterClass.PrCounters countersType4_;
            private SingleFieldBuilderV3<
                    PrCountersOuterClass.PrCounters, PrCountersOuterClass.PrCounters.Builder, PrCountersOuterClass.PrCountersOrBuilder> countersType4Builder_;

            public boolean hasCountersType4() {
                return ((bitField0_ & 0x00000400) != 0);
            }

            public PrCountersOuterClass.PrCounters getCountersType4() {
                if (countersType4Builder_ == null) {
                    return countersType4_ == null ? PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType4_;
                }
                else {
                    return countersType4Builder_.getMessage();
                }
            }

            public Builder setCountersType4(PrCountersOuterClass.PrCounters value) {
                if (countersType4Builder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    countersType4_ = value;
                    onChanged();
                } else {
                    countersType4Builder_.setMessage(value);
                }
                bitField0_ |= 0x00000400;
                return this;
            }

            public Builder setCountersType4(
                    PrCountersOuterClass.PrCounters.Builder builderForValue) {
                if (countersType4Builder_ == null) {
                    countersType4_ = builderForValue.build();
                    onChanged();
                } else {
                    countersType4Builder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000400;
                return this;
            }

            /**
             * Merges into the fourth counters block with the same rule.
             */
            public Builder mergeCountersType4(PrCountersOuterClass.PrCounters value) {
                if (countersType4Builder_ == null) {
                    if (((bitField0_ & 0x00000400) != 0) && countersType4_ != null && countersType4_ != PrCountersOuterClass.PrCounters.getDefaultInstance()) {
                        countersType4_ = PrCountersOuterClass.PrCounters.newBuilder(countersType4_).mergeFrom(value).buildPartial();
                    } else {
                        countersType4_ = value;
                    }
                    onChanged();
                } else {
                    countersType4Builder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000400;
                return this;
            }

            public Builder clearCountersType4() {
                if (countersType4Builder_ == null) {
                    countersType4_ = null;
                    onChanged();
                } else {
                    countersType4Builder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000400);
                return this;
            }

            public PrCountersOuterClass.PrCounters.Builder getCountersType4Builder() {
                bitField0_ |= 0x00000400;
                onChanged();
                return getCountersType4FieldBuilder().getBuilder();
            }

            public PrCountersOuterClass.PrCountersOrBuilder getCountersType4OrBuilder() {
                if (countersType4Builder_ != null) {
                    return countersType4Builder_.getMessageOrBuilder();
                } else {
                    return countersType4_ == null ?
                            PrCountersOuterClass.PrCounters.getDefaultInstance() : countersType4_;
                }
            }

            /**
             * Moves ownership of the fourth counters block into its field builder.
             */
            private SingleFieldBuilderV3<
                    PrCountersOuterClass.PrCounters, PrCountersOuterClass.PrCounters.Builder, PrCountersOuterClass.PrCountersOrBuilder>
            getCountersType4FieldBuilder() {
                if (countersType4Builder_ == null) {
                    countersType4Builder_ = new SingleFieldBuilderV3<>(getCountersType4(),
                            getParentForChildren(),
                            isClean());
                    countersType4_ = null;
                }
                return countersType4Builder_;
            }

            private int numberOfChecks_;

            public boolean hasNumberOfChecks() {
                return ((bitField0_ & 0x00000800) != 0);
            }

            public int getNumberOfChecks() {
                return numberOfChecks_;
            }

            /**
             * Sets the value and marks NumberOfChecks present.
             */
            public Builder setNumberOfChecks(int value) {
                bitField0_ |= 0x00000800;
                numberOfChecks_ = value;
                onChanged();
                return this;
            }

            public Builder clearNumberOfChecks() {
                bitField0_ = (bitField0_ & ~0x00000800);
                numberOfChecks_ = 0;
                onChanged();
                return this;
            }

            private int numberOfDocuments_;

            public boolean hasNumberOfDocuments() {
                return ((bitField0_ & 0x00001000) != 0);
            }

            public int getNumberOfDocuments() {
                return numberOfDocuments_;
            }

            /**
             * Sets the value and marks NumberOfDocuments present.
             */
            public Builder setNumberOfDocuments(int value) {
                bitField0_ |= 0x00001000;
                numberOfDocuments_ = value;
                onChanged();
                return this;
            }

            public Builder clearNumberOfDocuments() {
                bitField0_ = (bitField0_ & ~0x00001000);
                numberOfDocuments_ = 0;
                onChanged();
                return this;
            }

            private long cashBalance_;

            public boolean hasCashBalance() {
                return ((bitField0_ & 0x00002000) != 0);
            }

            public long getCashBalance() {
                return cashBalance_;
            }

            /**
             * Any long is accepted and written as unsigned 64-bit.
             */
            public Builder setCashBalance(long value) {
                bitField0_ |= 0x00002000;
                cashBalance_ = value;
                onChanged();
                return this;
            }

            public Builder clearCashBalance() {
                bitField0_ = (bitField0_ & ~0x00002000);
                cashBalance_ = 0L;
                onChanged();
                return this;
            }

            private int backlogDocumentsCounter_;

            public boolean hasBacklogDocumentsCounter() {
                return ((bitField0_ & 0x00004000) != 0);
            }

            public int getBacklogDocumentsCounter() {
                return backlogDocumentsCounter_;
            }

            /**
             * Sets the value and marks BacklogDocumentsCounter present.
             */
            public Builder setBacklogDocumentsCounter(int value) {
                bitField0_ |= 0x00004000;
                backlogDocumentsCounter_ = value;
                onChanged();
                return this;
            }

            public Builder clearBacklogDocumentsCounter() {
                bitField0_ = (bitField0_ & ~0x00004000);
                backlogDocumentsCounter_ = 0;
                onChanged();
                return this;
            }

            private int backlogDocumentFirstNumber_;

            public boolean hasBacklogDocumentFirstNumber() {
                return ((bitField0_ & 0x00008000) != 0);
            }

            public int getBacklogDocumentFirstNumber() {
                return backlogDocumentFirstNumber_;
            }

            /**
             * Sets the value and marks BacklogDocumentFirstNumber present.
             */
            public Builder setBacklogDocumentFirstNumber(int value) {
                bitField0_ |= 0x00008000;
                backlogDocumentFirstNumber_ = value;
                onChanged();
                return this;
            }

            public Builder clearBacklogDocumentFirstNumber() {
                bitField0_ = (bitField0_ & ~0x00008000);
                backlogDocumentFirstNumber_ = 0;
                onChanged();
                return this;
            }

            private GeneralStructures.PrDateTime_T backlogDocumentFirstDateTime_;
            private SingleFieldBuilderV3<
                    GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> backlogDocumentFirstDateTimeBuilder_;

            public boolean hasBacklogDocumentFirstDateTime() {
                return ((bitField0_ & 0x00010000) != 0);
            }

            public GeneralStructures.PrDateTime_T getBacklogDocumentFirstDateTime() {
                if (backlogDocumentFirstDateTimeBuilder_ == null) {
                    return backlogDocumentFirstDateTime_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : backlogDocumentFirstDateTime_;
                }
                else {
                    return backlogDocumentFirstDateTimeBuilder_.getMessage();
                }
            }

            public Builder setBacklogDocumentFirstDateTime(GeneralStructures.PrDateTime_T value) {
                if (backlogDocumentFirstDateTimeBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    backlogDocumentFirstDateTime_ = value;
                    onChanged();
                } else {
                    backlogDocumentFirstDateTimeBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00010000;
                return this;
            }

            public Builder setBacklogDocumentFirstDateTime(
                    GeneralStructures.PrDateTime_T.Builder builderForValue) {
                if (backlogDocumentFirstDateTimeBuilder_ == null) {
                    backlogDocumentFirstDateTime_ = builderForValue.build();
                    onChanged();
                } else {
                    backlogDocumentFirstDateTimeBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00010000;
                return this;
            }

            /**
             * Merges into an existing non-default date-time, otherwise stores the value.
             */
            public Builder mergeBacklogDocumentFirstDateTime(GeneralStructures.PrDateTime_T value) {
                if (backlogDocumentFirstDateTimeBuilder_ == null) {
                    if (((bitField0_ & 0x00010000) != 0) && backlogDocumentFirstDateTime_ != null && backlogDocumentFirstDateTime_ != GeneralStructures.PrDateTime_T.getDefaultInstance()) {
                        backlogDocumentFirstDateTime_ = GeneralStructures.PrDateTime_T.newBuilder(backlogDocumentFirstDateTime_).mergeFrom(value).buildPartial();
                    } else {
                        backlogDocumentFirstDateTime_ = value;
                    }
                    onChanged();
                } else {
                    backlogDocumentFirstDateTimeBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00010000;
                return this;
            }

            public Builder clearBacklogDocumentFirstDateTime() {
                if (backlogDocumentFirstDateTimeBuilder_ == null) {
                    backlogDocumentFirstDateTime_ = null;
                    onChanged();
                } else {
                    backlogDocumentFirstDateTimeBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00010000);
                return this;
            }

            /**
             * Marks the field present before returning its nested builder.
             */
            public GeneralStructures.PrDateTime_T.Builder getBacklogDocumentFirstDateTimeBuilder() {
                bitField0_ |= 0x00010000;
                onChanged();
                return getBacklogDocumentFirstDateTimeFieldBuilder().getBuilder();
            }

            public GeneralStructures.PrDateTime_TOrBuilder getBacklogDocumentFirstDateTimeOrBuilder() {
                if (backlogDocumentFirstDateTimeBuilder_ != null) {
                    return backlogDocumentFirstDateTimeBuilder_.getMessageOrBuilder();
                } else {
                    return backlogDocumentFirstDateTime_ == null ?
                            GeneralStructures.PrDateTime_T.getDefaultInstance() : backlogDocumentFirstDateTime_;
                }
            }

            /**
             * Lazily creates the field builder and nulls the direct reference.
             */
            private SingleFieldBuilderV3<
                    GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>
            getBacklogDocumentFirstDateTimeFieldBuilder() {
                if (backlogDocumentFirstDateTimeBuilder_ == null) {
                    backlogDocumentFirstDateTimeBuilder_ = new SingleFieldBuilderV3<>(getBacklogDocumentFirstDateTime(),
                            getParentForChildren(),
                            isClean());
                    backlogDocumentFirstDateTime_ = null;
                }
                return backlogDocumentFirstDateTimeBuilder_;
            }

            private boolean fNError_ ;
            public boolean hasFNError() {
                return ((bitField0_ & 0x00020000) != 0);
            }
            public boolean getFNError() {
                return fNError_;
            }
            /**
             * Setting false still marks FNError present, which is what the required check looks
             * for.
             */
            public Builder setFNError(boolean value) {
                bitField0_ |= 0x00020000;
                fNError_ = value;
                onChanged();
                return this;
            }
            /**
             * Clearing a required boolean makes build() fail until it is set again.
             */
            public Builder clearFNError() {
                bitField0_ = (bitField0_ & ~0x00020000);
                fNError_ = false;
                onChanged();
                return this;
            }

            private boolean fNOverflow_ ;
            public boolean hasFNOverflow() {
                return ((bitField0_ & 0x00040000) != 0);
            }
            public boolean getFNOverflow() {
                return fNOverflow_;
            }
            /**
             * Setting false still marks FNOverflow present.
             */
            public Builder setFNOverflow(boolean value) {
                bitField0_ |= 0x00040000;
                fNOverflow_ = value;
                onChanged();
                return this;
            }
            public Builder clearFNOverflow() {
                bitField0_ = (bitField0_ & ~0x00040000);
                fNOverflow_ = false;
                onChanged();
                return this;
            }

            private boolean fNFail_ ;
            public boolean hasFNFail() {
                return ((bitField0_ & 0x00080000) != 0);
            }
            public boolean getFNFail() {
                return fNFail_;
            }
            /**
             * Setting false still marks FNFail present.
             */
            public Builder setFNFail(boolean value) {
                bitField0_ |= 0x00080000;
                fNFail_ = value;
                onChanged();
                return this;
            }
            public Builder clearFNFail() {
                bitField0_ = (bitField0_ & ~0x00080000);
                fNFail_ = false;
                onChanged();
                return this;
            }

            private boolean oFDtimeout_ ;
            public boolean hasOFDtimeout() {
                return ((bitField0_ & 0x00100000) != 0);
            }
            public boolean getOFDtimeout() {
                return oFDtimeout_;
            }
            /**
             * Setting false still marks OFDtimeout present; clearing it makes build() fail until
             * it is set again.
             */
            public Builder setOFDtimeout(boolean value) {
                bitField0_ |= 0x00100000;
                oFDtimeout_ = value;
                onChanged();
                return this;
            }
            public Builder clearOFDtimeout() {
                bitField0_ = (bitField0_ & ~0x00100000);
                oFDtimeout_ = false;
                onChanged();
                return this;
            }
            /**
             * Replaces the whole unknown-field set; the override only narrows the return type.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            /**
             * Adds to the existing unknown fields rather than replacing them.
             */
            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            // @@protoc_insertion_point(builder_scope:PrAnswShiftClose)
        }
        // @@protoc_insertion_point(class_scope:PrAnswShiftClose)

        private static final PrAnswShiftClose DEFAULT_INSTANCE;
        static {
            // Empty message with no presence bits set. mergeFrom and toBuilder compare against it
            // by identity, and newBuilder starts from it.
            DEFAULT_INSTANCE = new PrAnswShiftClose();
        }

        /**
         * Always returns the same shared instance.
         */
        public static PrAnswShiftClose getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the same PARSER object as the public field and getParserForType.
         */
        public static com.google.protobuf.Parser<PrAnswShiftClose>
        parser() {
            return PARSER;
        }

        @Override
        public com.google.protobuf.Parser<PrAnswShiftClose> getParserForType() {
            return PARSER;
        }

        /**
         * Lets generic code reach the shared empty message from any instance.
         */
        @Override
        public PrAnswShiftClose getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view implemented by both the message and its Builder, so code can read either
     * without building. The OrBuilder getters return nested values as read-only views.
     */
    public interface PrAnswShiftCloseOrBuilder extends
            // @@protoc_insertion_point(interface_extends:PrAnswShiftClose)
            MessageOrBuilder {

        /**
         * RequestID is one of the six fields isInitialized requires.
         */
        boolean hasRequestID();

        int getRequestID();
        boolean hasErr();

        /**
         * Implementations return a default instance rather than null when Err is absent.
         */
        GeneralStructures.PrError_T getErr();

        GeneralStructures.PrError_TOrBuilder getErrOrBuilder();
        boolean hasShiftState();

        int getShiftState();
        boolean hasShiftDateTime();

        GeneralStructures.PrDateTime_T getShiftDateTime();

        GeneralStructures.PrDateTime_TOrBuilder getShiftDateTimeOrBuilder();
        boolean hasShiftNumber();

        int getShiftNumber();
        boolean hasShiftDocNum();

        int getShiftDocNum();
        boolean hasFiscalSign();

        /**
         * Value is unsigned 64-bit on the wire.
         */
        long getFiscalSign();
        boolean hasCountersType1();

        PrCountersOuterClass.PrCounters getCountersType1();

        PrCountersOuterClass.PrCountersOrBuilder getCountersType1OrBuilder();
        boolean hasCountersType2();

        PrCountersOuterClass.PrCounters getCountersType2();

        PrCountersOuterClass.PrCountersOrBuilder getCountersType2OrBuilder();
        boolean hasCountersType3();

        PrCountersOuterClass.PrCounters getCountersType3();

        PrCountersOuterClass.PrCountersOrBuilder getCountersType3OrBuilder();
        boolean hasCountersType4();

        PrCountersOuterClass.PrCounters getCountersType4();

        PrCountersOuterClass.PrCountersOrBuilder getCountersType4OrBuilder();
        boolean hasNumberOfChecks();

        int getNumberOfChecks();
        boolean hasNumberOfDocuments();

        int getNumberOfDocuments();
        boolean hasCashBalance();

        long getCashBalance();
        boolean hasBacklogDocumentsCounter();

        int getBacklogDocumentsCounter();
        boolean hasBacklogDocumentFirstNumber();

        int getBacklogDocumentFirstNumber();
        boolean hasBacklogDocumentFirstDateTime();

        GeneralStructures.PrDateTime_T getBacklogDocumentFirstDateTime();

        GeneralStructures.PrDateTime_TOrBuilder getBacklogDocumentFirstDateTimeOrBuilder();

        /**
         * Each boolean pair gives presence through the has method and the value through the get
         * method; get returns false when the field is absent.
         */
        boolean hasFNError();
        boolean getFNError();

        boolean hasFNOverflow();
        boolean getFNOverflow();

        boolean hasFNFail();
        boolean getFNFail();

        boolean hasOFDtimeout();
        boolean getOFDtimeout();
    }

}
