/*
 * Holds one protobuf message type, PrAnswGetStatusKKT, which has eighteen numbered fields, along
 * with its Builder and the file descriptor the protobuf runtime uses to reflect over it. Incoming
 * bytes go through PARSER. PARSER calls a stream constructor that reads tag by tag into private
 * fields and sets one bit per field seen in a presence mask. writeTo, getSerializedSize, equals
 * and hashCode all walk that mask, so only present fields count. A Builder holds the same fields
 * in mutable form, and buildPartial copies them into a new message. The static initializer at the
 * end must finish before getDescriptor or any reflective access, because both read the fields it
 * assigns.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto;

import com.google.protobuf.AbstractParser;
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static holder for the message class and its descriptor. The private constructor stops it from
 * being instantiated, so everything is reached through its static members and nested types.
 */
public final class PrAnswGetStatusKKTOuterClass {
  private PrAnswGetStatusKKTOuterClass() {}
  /**
   * The body is empty, so calling this overload leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // ExtensionRegistry extends ExtensionRegistryLite, so the cast sends the full-registry
    // overload to the lite one, which also does nothing.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view implemented by both the message and its Builder, so code that only reads fields
   * can take either one. Each field has a has-method that reports presence and a getter that
   * returns the field's default when it is absent. Nested message fields also get an OrBuilder
   * getter. On a Builder, that getter can expose the live nested builder without building it.
   */
  public interface PrAnswGetStatusKKTOrBuilder extends
      // @@protoc_insertion_point(interface_extends:PrAnswGetStatusKKT)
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
    GeneralStructures.PrError_T getErr();
    /**
     * <code>required .PrError_T Err = 2;</code>
     */
    GeneralStructures.PrError_TOrBuilder getErrOrBuilder();

    /**
     * <code>required .PrDateTime_T KKTDate = 3;</code>
     */
    boolean hasKKTDate();
    /**
     * <code>required .PrDateTime_T KKTDate = 3;</code>
     */
    GeneralStructures.PrDateTime_T getKKTDate();
    /**
     * <code>required .PrDateTime_T KKTDate = 3;</code>
     */
    GeneralStructures.PrDateTime_TOrBuilder getKKTDateOrBuilder();

    /**
     * <code>optional bool PaperPresence = 4;</code>
     */
    boolean hasPaperPresence();
    /**
     * <code>optional bool PaperPresence = 4;</code>
     */
    boolean getPaperPresence();

    /**
     * <code>optional uint32 ShiftState = 5;</code>
     */
    boolean hasShiftState();
    /**
     * <code>optional uint32 ShiftState = 5;</code>
     */
    int getShiftState();

    /**
     * <code>optional uint32 ShiftNumber = 6;</code>
     */
    boolean hasShiftNumber();
    /**
     * <code>optional uint32 ShiftNumber = 6;</code>
     */
    int getShiftNumber();

    /**
     * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
     */
    boolean hasShiftOpenDate();
    /**
     * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
     */
    GeneralStructures.PrDateTime_T getShiftOpenDate();
    /**
     * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
     */
    GeneralStructures.PrDateTime_TOrBuilder getShiftOpenDateOrBuilder();

    /**
     * <code>required bool CheckIsOpen = 8;</code>
     */
    boolean hasCheckIsOpen();
    /**
     * <code>required bool CheckIsOpen = 8;</code>
     */
    boolean getCheckIsOpen();

    /**
     * <code>optional uint32 LastDocNum = 9;</code>
     */
    boolean hasLastDocNum();
    /**
     * <code>optional uint32 LastDocNum = 9;</code>
     */
    int getLastDocNum();

    /**
     * <code>optional .PrDateTime_T LastDocDate = 10;</code>
     */
    boolean hasLastDocDate();
    /**
     * <code>optional .PrDateTime_T LastDocDate = 10;</code>
     */
    GeneralStructures.PrDateTime_T getLastDocDate();
    /**
     * <code>optional .PrDateTime_T LastDocDate = 10;</code>
     */
    GeneralStructures.PrDateTime_TOrBuilder getLastDocDateOrBuilder();

    /**
     * <code>optional uint32 CheckLastNum = 11;</code>
     */
    boolean hasCheckLastNum();
    /**
     * <code>optional uint32 CheckLastNum = 11;</code>
     */
    int getCheckLastNum();

    /**
     * <code>required uint32 CheckGoodsQty = 12;</code>
     */
    boolean hasCheckGoodsQty();
    /**
     * <code>required uint32 CheckGoodsQty = 12;</code>
     */
    int getCheckGoodsQty();

    /**
     * <code>required uint32 FNStatus = 13;</code>
     */
    boolean hasFNStatus();
    /**
     * <code>required uint32 FNStatus = 13;</code>
     */
    int getFNStatus();

    /**
     * <code>required string FNSerialNumber = 14;</code>
     */
    boolean hasFNSerialNumber();
    /**
     * <code>required string FNSerialNumber = 14;</code>
     */
    String getFNSerialNumber();
    /**
     * <code>required string FNSerialNumber = 14;</code>
     */
    com.google.protobuf.ByteString
        getFNSerialNumberBytes();

    /**
     * <code>optional uint64 CashBalance = 15;</code>
     */
    boolean hasCashBalance();
    /**
     * <code>optional uint64 CashBalance = 15;</code>
     */
    long getCashBalance();

    /**
     * <code>optional uint32 BacklogDocumentsCounter = 16;</code>
     */
    boolean hasBacklogDocumentsCounter();
    /**
     * <code>optional uint32 BacklogDocumentsCounter = 16;</code>
     */
    int getBacklogDocumentsCounter();

    /**
     * <code>optional uint32 BacklogDocumentFirstNumber = 17;</code>
     */
    boolean hasBacklogDocumentFirstNumber();
    /**
     * <code>optional uint32 BacklogDocumentFirstNumber = 17;</code>
     */
    int getBacklogDocumentFirstNumber();

    /**
     * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
     */
    boolean hasBacklogDocumentFirstDateTime();
    /**
     * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
     */
    GeneralStructures.PrDateTime_T getBacklogDocumentFirstDateTime();
    /**
     * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
     */
    GeneralStructures.PrDateTime_TOrBuilder getBacklogDocumentFirstDateTimeOrBuilder();
  }
  /**
   * Protobuf type {@code PrAnswGetStatusKKT}
   */
  public  static final class PrAnswGetStatusKKT extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:PrAnswGetStatusKKT)
      PrAnswGetStatusKKTOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use PrAnswGetStatusKKT.newBuilder() to construct.
    private PrAnswGetStatusKKT(GeneratedMessageV3.Builder<?> builder) {
      // Used by buildPartial. The superclass constructor takes the builder's unknown fields, and
      // buildPartial then copies the declared fields and presence mask into the new instance
      // itself.
      super(builder);
    }
    /**
     * Used for the default instance and as the first step of the parsing constructor. The string
     * field starts as an empty String, not null, because getFNSerialNumber casts any non-String
     * value to ByteString and would throw on a null reference.
     */
    private PrAnswGetStatusKKT() {
      fNSerialNumber_ = "";
    }

    /**
     * Returns fields found on the wire whose numbers this type does not declare. Keeping them lets
     * writeTo emit them again, so a parse followed by a serialize does not drop data.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads one message from the stream. Each wire tag packs the field number and wire type as
     * number * 8 + type. For example, tag 8 is field 1 as a varint (1*8+0), tag 18 is field 2
     * length-delimited (2*8+2), and tag 146 is field 18 length-delimited (18*8+2). Java matches
     * switch cases by value, so the default branch placed before the numbered cases still handles
     * only tags that match no listed case.
     */
    private PrAnswGetStatusKKT(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Runs the no-argument constructor first, so the string field already holds "" before any
      // tag is read.
      this();
      // A null registry is rejected at once rather than surfacing later from inside a nested
      // readMessage call.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Collects undeclared fields while reading. They are frozen into this.unknownFields in the
      // finally block, so even a failed parse leaves a partial message with its unknown fields
      // attached.
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of input, which is the normal way this loop ends.
            case 0:
              done = true;
              break;
            default: {
              // parseUnknownField stores the field in the builder and returns true. It returns
              // false for a tag that closes an enclosing group, and that stops the loop here.
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 8: {
              // Presence bits follow 1 << (fieldNumber - 1). Field 1 is 0x1, field 14 is 0x2000,
              // and field 18 is 0x20000.
              bitField0_ |= 0x00000001;
              // An unsigned 32-bit value lands in a signed Java int, so wire values above
              // 2147483647 come back negative. For example, 4294967295 reads as -1.
              requestID_ = input.readUInt32();
              break;
            }
            case 18: {
              GeneralStructures.PrError_T.Builder subBuilder = null;
              // If field 2 already appeared earlier in the same input, the new occurrence is
              // merged into the previous value instead of replacing it. A nested message split
              // across two occurrences therefore keeps sub-fields from both.
              if (((bitField0_ & 0x00000002) != 0)) {
                subBuilder = err_.toBuilder();
              }
              err_ = input.readMessage(GeneralStructures.PrError_T.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(err_);
                // buildPartial is used so that nested messages missing required sub-fields do not
                // fail the parse here. Those gaps are reported later by isInitialized.
                err_ = subBuilder.buildPartial();
              }
              // The bit is set only after readMessage has returned. If the nested read throws,
              // field 2 stays marked absent.
              bitField0_ |= 0x00000002;
              break;
            }
            // Tag 26 is 3*8+2. A repeated KKTDate is merged with the earlier one, the same way as
            // Err.
            case 26: {
              GeneralStructures.PrDateTime_T.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) != 0)) {
                subBuilder = kKTDate_.toBuilder();
              }
              kKTDate_ = input.readMessage(GeneralStructures.PrDateTime_T.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(kKTDate_);
                kKTDate_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              // Tag 32 is 4*8+0. readBool treats any nonzero varint as true, so 1 and 2 both
              // decode to true.
              paperPresence_ = input.readBool();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              // Tag 40 is 5*8+0. Like the other uint32 fields, the result is a signed int that can
              // be negative for large wire values.
              shiftState_ = input.readUInt32();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              shiftNumber_ = input.readUInt32();
              break;
            }
            // Tag 58 is 7*8+2, the optional ShiftOpenDate. A repeat is merged into the earlier
            // value, as for the required timestamp.
            case 58: {
              GeneralStructures.PrDateTime_T.Builder subBuilder = null;
              if (((bitField0_ & 0x00000040) != 0)) {
                subBuilder = shiftOpenDate_.toBuilder();
              }
              shiftOpenDate_ = input.readMessage(GeneralStructures.PrDateTime_T.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(shiftOpenDate_);
                shiftOpenDate_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000040;
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              // Tag 64 is 8*8+0. The bit is set even when the decoded value is false, which is
              // what satisfies the required-field check.
              checkIsOpen_ = input.readBool();
              break;
            }
            case 72: {
              bitField0_ |= 0x00000100;
              lastDocNum_ = input.readUInt32();
              break;
            }
            // Tag 82 is 10*8+2. It uses the same merge-on-repeat handling as the other nested
            // timestamps.
            case 82: {
              GeneralStructures.PrDateTime_T.Builder subBuilder = null;
              if (((bitField0_ & 0x00000200) != 0)) {
                subBuilder = lastDocDate_.toBuilder();
              }
              lastDocDate_ = input.readMessage(GeneralStructures.PrDateTime_T.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(lastDocDate_);
                lastDocDate_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000200;
              break;
            }
            case 88: {
              bitField0_ |= 0x00000400;
              checkLastNum_ = input.readUInt32();
              break;
            }
            case 96: {
              bitField0_ |= 0x00000800;
              checkGoodsQty_ = input.readUInt32();
              break;
            }
            case 104: {
              bitField0_ |= 0x00001000;
              fNStatus_ = input.readUInt32();
              break;
            }
            case 114: {
              // Field 14 is kept as raw bytes. UTF-8 decoding is deferred to getFNSerialNumber, so
              // invalid byte sequences do not make the parse fail.
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00002000;
              fNSerialNumber_ = bs;
              break;
            }
            case 120: {
              bitField0_ |= 0x00004000;
              // An unsigned 64-bit value goes into a signed long, so wire values of 2^63 or more
              // appear negative when read as a long.
              cashBalance_ = input.readUInt64();
              break;
            }
            // Tag 128 is 16*8+0. From field 16 upward the tag takes two bytes on the wire, but
            // readTag returns the decoded number, so the case still matches 128.
            case 128: {
              bitField0_ |= 0x00008000;
              backlogDocumentsCounter_ = input.readUInt32();
              break;
            }
            case 136: {
              bitField0_ |= 0x00010000;
              backlogDocumentFirstNumber_ = input.readUInt32();
              break;
            }
            // Tag 146 is 18*8+2, the last declared field. It also merges repeats into the value
            // already read.
            case 146: {
              GeneralStructures.PrDateTime_T.Builder subBuilder = null;
              if (((bitField0_ & 0x00020000) != 0)) {
                subBuilder = backlogDocumentFirstDateTime_.toBuilder();
              }
              backlogDocumentFirstDateTime_ = input.readMessage(GeneralStructures.PrDateTime_T.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(backlogDocumentFirstDateTime_);
                backlogDocumentFirstDateTime_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00020000;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception, so Builder.mergeFrom can recover
        // the fields read before the error.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Any other I/O failure is wrapped into the same exception type and also carries the
        // partial message.
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and failure alike. The partial message attached above therefore still
        // carries the unknown fields read so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the message descriptor that the outer class's static initializer took from the file
     * descriptor.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PrAnswGetStatusKKTOuterClass.internal_static_PrAnswGetStatusKKT_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds reflective accessors to the message and Builder
      // classes on first use. Reflective calls such as Builder.setField go through this table.
      return PrAnswGetStatusKKTOuterClass.internal_static_PrAnswGetStatusKKT_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PrAnswGetStatusKKT.class, PrAnswGetStatusKKT.Builder.class);
    }

    /**
     * Presence mask covering all eighteen fields with bit 1 << (fieldNumber - 1). A number left at
     * 0 or a bool left at false can still be present, so every has-method reads this mask instead
     * of comparing against the default.
     */
    private int bitField0_;
    public static final int REQUESTID_FIELD_NUMBER = 1;
    private int requestID_;
    /**
     * <code>required uint32 RequestID = 1;</code>
     */
    public boolean hasRequestID() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>required uint32 RequestID = 1;</code>
     */
    public int getRequestID() {
      // Returns 0 both when field 1 is absent and when it was sent as 0. hasRequestID is the only
      // way to tell these cases apart.
      return requestID_;
    }

    public static final int ERR_FIELD_NUMBER = 2;
    private GeneralStructures.PrError_T err_;
    /**
     * <code>required .PrError_T Err = 2;</code>
     */
    public boolean hasErr() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>required .PrError_T Err = 2;</code>
     */
    public GeneralStructures.PrError_T getErr() {
      // A message built without field 2 has err_ set to null. The getter returns the PrError_T
      // default instance in that case, so callers must use hasErr to tell an absent field from an
      // empty one.
      return err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : err_;
    }
    /**
     * <code>required .PrError_T Err = 2;</code>
     */
    public GeneralStructures.PrError_TOrBuilder getErrOrBuilder() {
      // The stored message already implements the OrBuilder view, so the same object is returned
      // as for getErr.
      return err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : err_;
    }

    public static final int KKTDATE_FIELD_NUMBER = 3;
    private GeneralStructures.PrDateTime_T kKTDate_;
    /**
     * <code>required .PrDateTime_T KKTDate = 3;</code>
     */
    public boolean hasKKTDate() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>required .PrDateTime_T KKTDate = 3;</code>
     */
    public GeneralStructures.PrDateTime_T getKKTDate() {
      // Same null-to-default substitution as getErr, applied to the required timestamp in field 3.
      return kKTDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : kKTDate_;
    }
    /**
     * <code>required .PrDateTime_T KKTDate = 3;</code>
     */
    public GeneralStructures.PrDateTime_TOrBuilder getKKTDateOrBuilder() {
      return kKTDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : kKTDate_;
    }

    public static final int PAPERPRESENCE_FIELD_NUMBER = 4;
    private boolean paperPresence_;
    /**
     * <code>optional bool PaperPresence = 4;</code>
     */
    public boolean hasPaperPresence() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>optional bool PaperPresence = 4;</code>
     */
    public boolean getPaperPresence() {
      // An absent field 4 reads as false, exactly like a present false. hasPaperPresence
      // distinguishes the two cases.
      return paperPresence_;
    }

    public static final int SHIFTSTATE_FIELD_NUMBER = 5;
    private int shiftState_;
    /**
     * <code>optional uint32 ShiftState = 5;</code>
     */
    public boolean hasShiftState() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>optional uint32 ShiftState = 5;</code>
     */
    public int getShiftState() {
      return shiftState_;
    }

    public static final int SHIFTNUMBER_FIELD_NUMBER = 6;
    private int shiftNumber_;
    /**
     * <code>optional uint32 ShiftNumber = 6;</code>
     */
    public boolean hasShiftNumber() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <code>optional uint32 ShiftNumber = 6;</code>
     */
    public int getShiftNumber() {
      return shiftNumber_;
    }

    public static final int SHIFTOPENDATE_FIELD_NUMBER = 7;
    private GeneralStructures.PrDateTime_T shiftOpenDate_;
    /**
     * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
     */
    public boolean hasShiftOpenDate() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
     */
    public GeneralStructures.PrDateTime_T getShiftOpenDate() {
      // For an absent ShiftOpenDate this returns the PrDateTime_T default instance rather than
      // null. isInitialized checks the nested value only when the bit is set.
      return shiftOpenDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : shiftOpenDate_;
    }
    /**
     * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
     */
    public GeneralStructures.PrDateTime_TOrBuilder getShiftOpenDateOrBuilder() {
      return shiftOpenDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : shiftOpenDate_;
    }

    public static final int CHECKISOPEN_FIELD_NUMBER = 8;
    private boolean checkIsOpen_;
    /**
     * <code>required bool CheckIsOpen = 8;</code>
     */
    public boolean hasCheckIsOpen() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * <code>required bool CheckIsOpen = 8;</code>
     */
    public boolean getCheckIsOpen() {
      return checkIsOpen_;
    }

    public static final int LASTDOCNUM_FIELD_NUMBER = 9;
    private int lastDocNum_;
    /**
     * <code>optional uint32 LastDocNum = 9;</code>
     */
    public boolean hasLastDocNum() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    /**
     * <code>optional uint32 LastDocNum = 9;</code>
     */
    public int getLastDocNum() {
      return lastDocNum_;
    }

    public static final int LASTDOCDATE_FIELD_NUMBER = 10;
    private GeneralStructures.PrDateTime_T lastDocDate_;
    /**
     * <code>optional .PrDateTime_T LastDocDate = 10;</code>
     */
    public boolean hasLastDocDate() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    /**
     * <code>optional .PrDateTime_T LastDocDate = 10;</code>
     */
    public GeneralStructures.PrDateTime_T getLastDocDate() {
      return lastDocDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : lastDocDate_;
    }
    /**
     * <code>optional .PrDateTime_T LastDocDate = 10;</code>
     */
    public GeneralStructures.PrDateTime_TOrBuilder getLastDocDateOrBuilder() {
      return lastDocDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : lastDocDate_;
    }

    public static final int CHECKLASTNUM_FIELD_NUMBER = 11;
    private int checkLastNum_;
    /**
     * <code>optional uint32 CheckLastNum = 11;</code>
     */
    public boolean hasCheckLastNum() {
      return ((bitField0_ & 0x00000400) != 0);
    }
    /**
     * <code>optional uint32 CheckLastNum = 11;</code>
     */
    public int getCheckLastNum() {
      return checkLastNum_;
    }

    public static final int CHECKGOODSQTY_FIELD_NUMBER = 12;
    private int checkGoodsQty_;
    /**
     * <code>required uint32 CheckGoodsQty = 12;</code>
     */
    public boolean hasCheckGoodsQty() {
      return ((bitField0_ & 0x00000800) != 0);
    }
    /**
     * <code>required uint32 CheckGoodsQty = 12;</code>
     */
    public int getCheckGoodsQty() {
      return checkGoodsQty_;
    }

    public static final int FNSTATUS_FIELD_NUMBER = 13;
    private int fNStatus_;
    /**
     * <code>required uint32 FNStatus = 13;</code>
     */
    public boolean hasFNStatus() {
      return ((bitField0_ & 0x00001000) != 0);
    }
    /**
     * <code>required uint32 FNStatus = 13;</code>
     */
    public int getFNStatus() {
      return fNStatus_;
    }

    public static final int FNSERIALNUMBER_FIELD_NUMBER = 14;
    /**
     * Holds either a String or a ByteString. Parsing stores bytes, the Builder may store either
     * form, and each getter swaps in the form it just produced. Because the field is volatile, a
     * swapped reference becomes visible to other threads reading the same message.
     */
    private volatile Object fNSerialNumber_;
    /**
     * <code>required string FNSerialNumber = 14;</code>
     */
    public boolean hasFNSerialNumber() {
      return ((bitField0_ & 0x00002000) != 0);
    }
    /**
     * <code>required string FNSerialNumber = 14;</code>
     */
    public String getFNSerialNumber() {
      // If the reference is still bytes, they are decoded. The decoded String replaces the bytes
      // only when they are valid UTF-8. Invalid input is therefore decoded again on every call and
      // keeps its exact bytes for getFNSerialNumberBytes and writeTo.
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
    /**
     * <code>required string FNSerialNumber = 14;</code>
     */
    public com.google.protobuf.ByteString
        getFNSerialNumberBytes() {
      // The reverse cache: a String is encoded to UTF-8 once and the ByteString is stored. After
      // this call, getFNSerialNumber decodes again and caches the String back, because the bytes
      // are valid.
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

    public static final int CASHBALANCE_FIELD_NUMBER = 15;
    private long cashBalance_;
    /**
     * <code>optional uint64 CashBalance = 15;</code>
     */
    public boolean hasCashBalance() {
      return ((bitField0_ & 0x00004000) != 0);
    }
    /**
     * <code>optional uint64 CashBalance = 15;</code>
     */
    public long getCashBalance() {
      // Returns the raw 64-bit pattern. Amounts of 2^63 or more show as negative under signed long
      // arithmetic and comparisons.
      return cashBalance_;
    }

    public static final int BACKLOGDOCUMENTSCOUNTER_FIELD_NUMBER = 16;
    private int backlogDocumentsCounter_;
    /**
     * <code>optional uint32 BacklogDocumentsCounter = 16;</code>
     */
    public boolean hasBacklogDocumentsCounter() {
      return ((bitField0_ & 0x00008000) != 0);
    }
    /**
     * <code>optional uint32 BacklogDocumentsCounter = 16;</code>
     */
    public int getBacklogDocumentsCounter() {
      return backlogDocumentsCounter_;
    }

    public static final int BACKLOGDOCUMENTFIRSTNUMBER_FIELD_NUMBER = 17;
    private int backlogDocumentFirstNumber_;
    /**
     * <code>optional uint32 BacklogDocumentFirstNumber = 17;</code>
     */
    public boolean hasBacklogDocumentFirstNumber() {
      return ((bitField0_ & 0x00010000) != 0);
    }
    /**
     * <code>optional uint32 BacklogDocumentFirstNumber = 17;</code>
     */
    public int getBacklogDocumentFirstNumber() {
      return backlogDocumentFirstNumber_;
    }

    public static final int BACKLOGDOCUMENTFIRSTDATETIME_FIELD_NUMBER = 18;
    private GeneralStructures.PrDateTime_T backlogDocumentFirstDateTime_;
    /**
     * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
     */
    public boolean hasBacklogDocumentFirstDateTime() {
      return ((bitField0_ & 0x00020000) != 0);
    }
    /**
     * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
     */
    public GeneralStructures.PrDateTime_T getBacklogDocumentFirstDateTime() {
      return backlogDocumentFirstDateTime_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : backlogDocumentFirstDateTime_;
    }
    /**
     * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
     */
    public GeneralStructures.PrDateTime_TOrBuilder getBacklogDocumentFirstDateTimeOrBuilder() {
      return backlogDocumentFirstDateTime_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : backlogDocumentFirstDateTime_;
    }

    /**
     * Three-state cache: -1 means not yet checked, 0 means it failed, 1 means it passed. Fields
     * are written only during construction and buildPartial, so the answer is computed once and
     * reused.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // The seven required fields are RequestID, Err, KKTDate, CheckIsOpen, CheckGoodsQty,
      // FNStatus and FNSerialNumber. A message from parsePartialFrom or buildPartial may lack any
      // of them, and Builder.build throws when this check fails.
      if (!hasRequestID()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasErr()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasKKTDate()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasCheckIsOpen()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasCheckGoodsQty()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasFNStatus()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasFNSerialNumber()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Required nested messages must themselves pass their own isInitialized.
      if (!getErr().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!getKKTDate().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Optional nested timestamps are checked only when their bit is set, so an absent
      // ShiftOpenDate, LastDocDate or BacklogDocumentFirstDateTime cannot fail the check.
      if (hasShiftOpenDate()) {
        if (!getShiftOpenDate().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasLastDocDate()) {
        if (!getLastDocDate().isInitialized()) {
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
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Writes present fields in field-number order, then the unknown fields. Absent fields are
      // skipped entirely, so a present 0 and an absent field serialize differently. For example,
      // ShiftState set to 0 writes the two bytes 0x28 0x00 (tag 5*8+0, then value 0), while an
      // unset ShiftState writes nothing.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeUInt32(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // Writes the tag, a varint length, then the nested bytes. The length comes from the nested
        // message's own getSerializedSize.
        output.writeMessage(2, getErr());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeMessage(3, getKKTDate());
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        output.writeBool(4, paperPresence_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        output.writeUInt32(5, shiftState_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        output.writeUInt32(6, shiftNumber_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        output.writeMessage(7, getShiftOpenDate());
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        output.writeBool(8, checkIsOpen_);
      }
      if (((bitField0_ & 0x00000100) != 0)) {
        output.writeUInt32(9, lastDocNum_);
      }
      if (((bitField0_ & 0x00000200) != 0)) {
        output.writeMessage(10, getLastDocDate());
      }
      if (((bitField0_ & 0x00000400) != 0)) {
        output.writeUInt32(11, checkLastNum_);
      }
      if (((bitField0_ & 0x00000800) != 0)) {
        output.writeUInt32(12, checkGoodsQty_);
      }
      if (((bitField0_ & 0x00001000) != 0)) {
        output.writeUInt32(13, fNStatus_);
      }
      if (((bitField0_ & 0x00002000) != 0)) {
        // writeString takes the Object field. It encodes a String as UTF-8 or writes a ByteString
        // unchanged, so writing never forces a decode.
        GeneratedMessageV3.writeString(output, 14, fNSerialNumber_);
      }
      if (((bitField0_ & 0x00004000) != 0)) {
        output.writeUInt64(15, cashBalance_);
      }
      if (((bitField0_ & 0x00008000) != 0)) {
        output.writeUInt32(16, backlogDocumentsCounter_);
      }
      if (((bitField0_ & 0x00010000) != 0)) {
        output.writeUInt32(17, backlogDocumentFirstNumber_);
      }
      if (((bitField0_ & 0x00020000) != 0)) {
        output.writeMessage(18, getBacklogDocumentFirstDateTime());
      }
      // Unknown fields always go last, after field 18, whatever position they had in the parsed
      // input.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1 and is filled on the first call. The size is requested again
      // whenever this message is nested in another or written with a length prefix, so the field
      // walk happens once.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        // Example: RequestID 300 costs one tag byte plus two varint bytes, 3 bytes in total.
        size += CodedOutputStream
          .computeUInt32Size(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(2, getErr());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(3, getKKTDate());
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += CodedOutputStream
          .computeBoolSize(4, paperPresence_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(5, shiftState_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(6, shiftNumber_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(7, getShiftOpenDate());
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        size += CodedOutputStream
          .computeBoolSize(8, checkIsOpen_);
      }
      if (((bitField0_ & 0x00000100) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(9, lastDocNum_);
      }
      if (((bitField0_ & 0x00000200) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(10, getLastDocDate());
      }
      if (((bitField0_ & 0x00000400) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(11, checkLastNum_);
      }
      if (((bitField0_ & 0x00000800) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(12, checkGoodsQty_);
      }
      if (((bitField0_ & 0x00001000) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(13, fNStatus_);
      }
      if (((bitField0_ & 0x00002000) != 0)) {
        // computeStringSize also takes the Object field. For a String it counts the UTF-8 length
        // without keeping the encoded bytes.
        size += GeneratedMessageV3.computeStringSize(14, fNSerialNumber_);
      }
      if (((bitField0_ & 0x00004000) != 0)) {
        size += CodedOutputStream
          .computeUInt64Size(15, cashBalance_);
      }
      if (((bitField0_ & 0x00008000) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(16, backlogDocumentsCounter_);
      }
      if (((bitField0_ & 0x00010000) != 0)) {
        size += CodedOutputStream
          .computeUInt32Size(17, backlogDocumentFirstNumber_);
      }
      if (((bitField0_ & 0x00020000) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(18, getBacklogDocumentFirstDateTime());
      }
      // Unknown fields are counted as well, matching what writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Objects of any other class are handed to the superclass comparison instead.
      if (!(obj instanceof PrAnswGetStatusKKT)) {
        return super.equals(obj);
      }
      PrAnswGetStatusKKT other = (PrAnswGetStatusKKT) obj;

      // Presence must match first, so a present 0 and an absent field compare unequal even though
      // both getters return 0. Values are compared only for fields present on both sides.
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
      if (hasKKTDate() != other.hasKKTDate()) return false;
      if (hasKKTDate()) {
        if (!getKKTDate()
            .equals(other.getKKTDate())) return false;
      }
      if (hasPaperPresence() != other.hasPaperPresence()) return false;
      if (hasPaperPresence()) {
        if (getPaperPresence()
            != other.getPaperPresence()) return false;
      }
      if (hasShiftState() != other.hasShiftState()) return false;
      if (hasShiftState()) {
        if (getShiftState()
            != other.getShiftState()) return false;
      }
      if (hasShiftNumber() != other.hasShiftNumber()) return false;
      if (hasShiftNumber()) {
        if (getShiftNumber()
            != other.getShiftNumber()) return false;
      }
      if (hasShiftOpenDate() != other.hasShiftOpenDate()) return false;
      if (hasShiftOpenDate()) {
        if (!getShiftOpenDate()
            .equals(other.getShiftOpenDate())) return false;
      }
      if (hasCheckIsOpen() != other.hasCheckIsOpen()) return false;
      if (hasCheckIsOpen()) {
        if (getCheckIsOpen()
            != other.getCheckIsOpen()) return false;
      }
      if (hasLastDocNum() != other.hasLastDocNum()) return false;
      if (hasLastDocNum()) {
        if (getLastDocNum()
            != other.getLastDocNum()) return false;
      }
      if (hasLastDocDate() != other.hasLastDocDate()) return false;
      if (hasLastDocDate()) {
        if (!getLastDocDate()
            .equals(other.getLastDocDate())) return false;
      }
      if (hasCheckLastNum() != other.hasCheckLastNum()) return false;
      if (hasCheckLastNum()) {
        if (getCheckLastNum()
            != other.getCheckLastNum()) return false;
      }
      if (hasCheckGoodsQty() != other.hasCheckGoodsQty()) return false;
      if (hasCheckGoodsQty()) {
        if (getCheckGoodsQty()
            != other.getCheckGoodsQty()) return false;
      }
      if (hasFNStatus() != other.hasFNStatus()) return false;
      if (hasFNStatus()) {
        if (getFNStatus()
            != other.getFNStatus()) return false;
      }
      if (hasFNSerialNumber() != other.hasFNSerialNumber()) return false;
      if (hasFNSerialNumber()) {
        // Compares decoded Strings, so two messages holding the same text, one as a String and one
        // as a ByteString, compare equal.
        if (!getFNSerialNumber()
            .equals(other.getFNSerialNumber())) return false;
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
      // Unknown fields take part, so messages that differ only in undeclared wire fields are
      // unequal.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // A value of 0 means not yet computed. If the real hash happens to be 0, it is recomputed on
      // every call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Seeded with 41, then mixed with the descriptor's hash. Each present field adds 37 * hash +
      // fieldNumber and then 53 * hash + value, so the same value in different fields hashes
      // differently. Absent fields add nothing, which matches equals ignoring their values.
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
      if (hasKKTDate()) {
        hash = (37 * hash) + KKTDATE_FIELD_NUMBER;
        hash = (53 * hash) + getKKTDate().hashCode();
      }
      if (hasPaperPresence()) {
        hash = (37 * hash) + PAPERPRESENCE_FIELD_NUMBER;
        // hashBoolean yields the same two ints as Boolean.hashCode, one for true and one for
        // false.
        hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
            getPaperPresence());
      }
      if (hasShiftState()) {
        hash = (37 * hash) + SHIFTSTATE_FIELD_NUMBER;
        hash = (53 * hash) + getShiftState();
      }
      if (hasShiftNumber()) {
        hash = (37 * hash) + SHIFTNUMBER_FIELD_NUMBER;
        hash = (53 * hash) + getShiftNumber();
      }
      if (hasShiftOpenDate()) {
        hash = (37 * hash) + SHIFTOPENDATE_FIELD_NUMBER;
        hash = (53 * hash) + getShiftOpenDate().hashCode();
      }
      if (hasCheckIsOpen()) {
        hash = (37 * hash) + CHECKISOPEN_FIELD_NUMBER;
        hash = (53 * hash) + com.google.protobuf.Internal.hashBoolean(
            getCheckIsOpen());
      }
      if (hasLastDocNum()) {
        hash = (37 * hash) + LASTDOCNUM_FIELD_NUMBER;
        hash = (53 * hash) + getLastDocNum();
      }
      if (hasLastDocDate()) {
        hash = (37 * hash) + LASTDOCDATE_FIELD_NUMBER;
        hash = (53 * hash) + getLastDocDate().hashCode();
      }
      if (hasCheckLastNum()) {
        hash = (37 * hash) + CHECKLASTNUM_FIELD_NUMBER;
        hash = (53 * hash) + getCheckLastNum();
      }
      if (hasCheckGoodsQty()) {
        hash = (37 * hash) + CHECKGOODSQTY_FIELD_NUMBER;
        hash = (53 * hash) + getCheckGoodsQty();
      }
      if (hasFNStatus()) {
        hash = (37 * hash) + FNSTATUS_FIELD_NUMBER;
        hash = (53 * hash) + getFNStatus();
      }
      if (hasFNSerialNumber()) {
        hash = (37 * hash) + FNSERIALNUMBER_FIELD_NUMBER;
        hash = (53 * hash) + getFNSerialNumber().hashCode();
      }
      if (hasCashBalance()) {
        hash = (37 * hash) + CASHBALANCE_FIELD_NUMBER;
        // hashLong folds the high and low 32 bits together, as Long.hashCode does, so the whole
        // 64-bit balance affects the hash.
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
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
      // Unknown fields are mixed in last with multiplier 29, consistent with equals comparing
      // them.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static PrAnswGetStatusKKT parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Every byte-oriented overload delegates to PARSER. Through AbstractParser, it throws
      // InvalidProtocolBufferException for malformed data and also when a required field is
      // missing after parsing.
      return PARSER.parseFrom(data);
    }
    public static PrAnswGetStatusKKT parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrAnswGetStatusKKT parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrAnswGetStatusKKT parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrAnswGetStatusKKT parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrAnswGetStatusKKT parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrAnswGetStatusKKT parseFrom(InputStream input)
        throws IOException {
      // Stream overloads use parseWithIOException. It unwraps a wrapped IOException, so callers
      // see the underlying stream failure rather than a protocol exception.
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PrAnswGetStatusKKT parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static PrAnswGetStatusKKT parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix, then exactly that many bytes as one message, so several
      // messages can sit back to back in one stream. It returns null when the stream is already at
      // its end.
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static PrAnswGetStatusKKT parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static PrAnswGetStatusKKT parseFrom(
        CodedInputStream input)
        throws IOException {
      // Same unwrapping as the InputStream overloads, for callers that already hold a
      // CodedInputStream.
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PrAnswGetStatusKKT parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // New builders start from the default instance. toBuilder recognizes it and returns an empty
      // Builder without running a merge.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PrAnswGetStatusKKT prototype) {
      // Copies the prototype's present fields into a fresh builder through the typed mergeFrom.
      // Absent fields stay at their defaults.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has no present fields, so the merge is skipped for it.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Used when this message sits inside another message's builder. The parent is passed in so
      // that edits here can be reported to it through onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code PrAnswGetStatusKKT}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:PrAnswGetStatusKKT)
        PrAnswGetStatusKKTOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        // Same descriptor the message class returns, so reflection on a builder and on its built
        // message sees one field layout.
        return PrAnswGetStatusKKTOuterClass.internal_static_PrAnswGetStatusKKT_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PrAnswGetStatusKKTOuterClass.internal_static_PrAnswGetStatusKKT_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PrAnswGetStatusKKT.class, PrAnswGetStatusKKT.Builder.class);
      }

      // Construct using PrAnswGetStatusKKTOuterClass.PrAnswGetStatusKKT.newBuilder()
      private Builder() {
        // The Builder keeps its own presence mask and fields. Each of the five nested message
        // fields is held either in its plain field or, once a field builder has been requested, in
        // that field builder. The get...FieldBuilder methods null the plain field when they create
        // the builder.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Child-builder form used by newBuilderForType(BuilderParent). The parent receives change
        // notifications from onChanged.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // When the library's alwaysUseFieldBuilders flag is set, all five nested fields switch to
        // field builders at construction. Otherwise each switches lazily on its first
        // get...Builder call.
        if (GeneratedMessageV3.alwaysUseFieldBuilders) {
          getErrFieldBuilder();
          getKKTDateFieldBuilder();
          getShiftOpenDateFieldBuilder();
          getLastDocDateFieldBuilder();
          getBacklogDocumentFirstDateTimeFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        // super.clear resets the unknown fields. The lines below reset every declared field and
        // presence bit. Existing nested field builders are cleared in place rather than dropped.
        super.clear();
        requestID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        if (errBuilder_ == null) {
          err_ = null;
        } else {
          errBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        if (kKTDateBuilder_ == null) {
          kKTDate_ = null;
        } else {
          kKTDateBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        paperPresence_ = false;
        bitField0_ = (bitField0_ & ~0x00000008);
        shiftState_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        shiftNumber_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        if (shiftOpenDateBuilder_ == null) {
          shiftOpenDate_ = null;
        } else {
          shiftOpenDateBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000040);
        checkIsOpen_ = false;
        bitField0_ = (bitField0_ & ~0x00000080);
        lastDocNum_ = 0;
        bitField0_ = (bitField0_ & ~0x00000100);
        if (lastDocDateBuilder_ == null) {
          lastDocDate_ = null;
        } else {
          lastDocDateBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000200);
        checkLastNum_ = 0;
        bitField0_ = (bitField0_ & ~0x00000400);
        checkGoodsQty_ = 0;
        bitField0_ = (bitField0_ & ~0x00000800);
        fNStatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00001000);
        // Reset to "" rather than null, so getFNSerialNumber finds a String to return.
        fNSerialNumber_ = "";
        bitField0_ = (bitField0_ & ~0x00002000);
        cashBalance_ = 0L;
        bitField0_ = (bitField0_ & ~0x00004000);
        backlogDocumentsCounter_ = 0;
        bitField0_ = (bitField0_ & ~0x00008000);
        backlogDocumentFirstNumber_ = 0;
        bitField0_ = (bitField0_ & ~0x00010000);
        if (backlogDocumentFirstDateTimeBuilder_ == null) {
          backlogDocumentFirstDateTime_ = null;
        } else {
          backlogDocumentFirstDateTimeBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00020000);
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return PrAnswGetStatusKKTOuterClass.internal_static_PrAnswGetStatusKKT_descriptor;
      }

      @Override
      public PrAnswGetStatusKKT getDefaultInstanceForType() {
        return PrAnswGetStatusKKT.getDefaultInstance();
      }

      @Override
      public PrAnswGetStatusKKT build() {
        // Throws an unchecked UninitializedMessageException when a required field is missing or a
        // required nested message is incomplete. Use buildPartial to get the message anyway.
        PrAnswGetStatusKKT result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public PrAnswGetStatusKKT buildPartial() {
        // Copies the fields whose bits are set into a new message and builds the result's mask
        // from scratch. Clearing a field on the builder and building again therefore yields a
        // message without that field. The builder stays usable afterwards.
        PrAnswGetStatusKKT result = new PrAnswGetStatusKKT(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.requestID_ = requestID_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          if (errBuilder_ == null) {
            result.err_ = err_;
          } else {
            // build() on the field builder takes a snapshot of the nested state. Without a field
            // builder, the stored nested message is shared directly.
            result.err_ = errBuilder_.build();
          }
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          if (kKTDateBuilder_ == null) {
            result.kKTDate_ = kKTDate_;
          } else {
            result.kKTDate_ = kKTDateBuilder_.build();
          }
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.paperPresence_ = paperPresence_;
          to_bitField0_ |= 0x00000008;
        }
        if (((from_bitField0_ & 0x00000010) != 0)) {
          result.shiftState_ = shiftState_;
          to_bitField0_ |= 0x00000010;
        }
        if (((from_bitField0_ & 0x00000020) != 0)) {
          result.shiftNumber_ = shiftNumber_;
          to_bitField0_ |= 0x00000020;
        }
        if (((from_bitField0_ & 0x00000040) != 0)) {
          if (shiftOpenDateBuilder_ == null) {
            result.shiftOpenDate_ = shiftOpenDate_;
          } else {
            result.shiftOpenDate_ = shiftOpenDateBuilder_.build();
          }
          to_bitField0_ |= 0x00000040;
        }
        if (((from_bitField0_ & 0x00000080) != 0)) {
          result.checkIsOpen_ = checkIsOpen_;
          to_bitField0_ |= 0x00000080;
        }
        if (((from_bitField0_ & 0x00000100) != 0)) {
          result.lastDocNum_ = lastDocNum_;
          to_bitField0_ |= 0x00000100;
        }
        if (((from_bitField0_ & 0x00000200) != 0)) {
          if (lastDocDateBuilder_ == null) {
            result.lastDocDate_ = lastDocDate_;
          } else {
            result.lastDocDate_ = lastDocDateBuilder_.build();
          }
          to_bitField0_ |= 0x00000200;
        }
        if (((from_bitField0_ & 0x00000400) != 0)) {
          result.checkLastNum_ = checkLastNum_;
          to_bitField0_ |= 0x00000400;
        }
        if (((from_bitField0_ & 0x00000800) != 0)) {
          result.checkGoodsQty_ = checkGoodsQty_;
          to_bitField0_ |= 0x00000800;
        }
        if (((from_bitField0_ & 0x00001000) != 0)) {
          result.fNStatus_ = fNStatus_;
          to_bitField0_ |= 0x00001000;
        }
        if (((from_bitField0_ & 0x00002000) != 0)) {
          to_bitField0_ |= 0x00002000;
        }
        // The string reference is copied whether or not bit 0x2000 is set. When unset it holds ""
        // from construction or clear, and the result's mask still marks the field absent.
        result.fNSerialNumber_ = fNSerialNumber_;
        if (((from_bitField0_ & 0x00004000) != 0)) {
          result.cashBalance_ = cashBalance_;
          to_bitField0_ |= 0x00004000;
        }
        if (((from_bitField0_ & 0x00008000) != 0)) {
          result.backlogDocumentsCounter_ = backlogDocumentsCounter_;
          to_bitField0_ |= 0x00008000;
        }
        if (((from_bitField0_ & 0x00010000) != 0)) {
          result.backlogDocumentFirstNumber_ = backlogDocumentFirstNumber_;
          to_bitField0_ |= 0x00010000;
        }
        if (((from_bitField0_ & 0x00020000) != 0)) {
          if (backlogDocumentFirstDateTimeBuilder_ == null) {
            result.backlogDocumentFirstDateTime_ = backlogDocumentFirstDateTime_;
          } else {
            result.backlogDocumentFirstDateTime_ = backlogDocumentFirstDateTimeBuilder_.build();
          }
          to_bitField0_ |= 0x00020000;
        }
        // The result's mask holds only the bits copied above, so no field can be present in the
        // message without its value having been transferred.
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
        // Same-type messages take the typed path below. Any other Message is merged reflectively
        // by the superclass through descriptors.
        if (other instanceof PrAnswGetStatusKKT) {
          return mergeFrom((PrAnswGetStatusKKT)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(PrAnswGetStatusKKT other) {
        // Merging the default instance changes nothing, so the method returns early. Otherwise
        // present scalars overwrite this builder's values, present nested messages merge into the
        // existing ones, and fields absent in other leave this builder untouched.
        if (other == PrAnswGetStatusKKT.getDefaultInstance()) return this;
        if (other.hasRequestID()) {
          setRequestID(other.getRequestID());
        }
        if (other.hasErr()) {
          // Merges rather than replaces. If this builder's Err has one sub-field set and other's
          // Err sets a different one, the result keeps both.
          mergeErr(other.getErr());
        }
        if (other.hasKKTDate()) {
          mergeKKTDate(other.getKKTDate());
        }
        if (other.hasPaperPresence()) {
          setPaperPresence(other.getPaperPresence());
        }
        if (other.hasShiftState()) {
          setShiftState(other.getShiftState());
        }
        if (other.hasShiftNumber()) {
          setShiftNumber(other.getShiftNumber());
        }
        if (other.hasShiftOpenDate()) {
          mergeShiftOpenDate(other.getShiftOpenDate());
        }
        if (other.hasCheckIsOpen()) {
          setCheckIsOpen(other.getCheckIsOpen());
        }
        if (other.hasLastDocNum()) {
          setLastDocNum(other.getLastDocNum());
        }
        if (other.hasLastDocDate()) {
          mergeLastDocDate(other.getLastDocDate());
        }
        if (other.hasCheckLastNum()) {
          setCheckLastNum(other.getCheckLastNum());
        }
        if (other.hasCheckGoodsQty()) {
          setCheckGoodsQty(other.getCheckGoodsQty());
        }
        if (other.hasFNStatus()) {
          setFNStatus(other.getFNStatus());
        }
        if (other.hasFNSerialNumber()) {
          bitField0_ |= 0x00002000;
          // Copies the raw reference, String or ByteString, so the merge does no UTF-8 decoding or
          // encoding.
          fNSerialNumber_ = other.fNSerialNumber_;
          onChanged();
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
        // Unknown fields from other are added to this builder's set, not substituted for it.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // Same rules as the message's isInitialized, but nothing is cached, because the builder
        // can change between calls.
        if (!hasRequestID()) {
          return false;
        }
        if (!hasErr()) {
          return false;
        }
        if (!hasKKTDate()) {
          return false;
        }
        if (!hasCheckIsOpen()) {
          return false;
        }
        if (!hasCheckGoodsQty()) {
          return false;
        }
        if (!hasFNStatus()) {
          return false;
        }
        if (!hasFNSerialNumber()) {
          return false;
        }
        if (!getErr().isInitialized()) {
          return false;
        }
        if (!getKKTDate().isInitialized()) {
          return false;
        }
        if (hasShiftOpenDate()) {
          if (!getShiftOpenDate().isInitialized()) {
            return false;
          }
        }
        if (hasLastDocDate()) {
          if (!getLastDocDate().isInitialized()) {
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

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        PrAnswGetStatusKKT parsedMessage = null;
        try {
          // Parses into a temporary message and then merges it in. On a parse error, the partial
          // message taken from the exception is still merged in the finally block before the
          // exception propagates, so fields read before the failure end up in this builder.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (PrAnswGetStatusKKT) e.getUnfinishedMessage();
          // unwrapIOException rethrows the underlying IOException when the failure came from the
          // stream, and the protocol exception otherwise.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Builder-side presence mask with the same bit layout as the message's. buildPartial
       * translates it into the result's mask.
       */
      private int bitField0_;

      private int requestID_ ;
      /**
       * <code>required uint32 RequestID = 1;</code>
       */
      public boolean hasRequestID() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>required uint32 RequestID = 1;</code>
       */
      public int getRequestID() {
        return requestID_;
      }
      /**
       * <code>required uint32 RequestID = 1;</code>
       */
      public Builder setRequestID(int value) {
        // The bit is set together with the value, so setRequestID(0) makes field 1 present and it
        // will be written.
        bitField0_ |= 0x00000001;
        requestID_ = value;
        // onChanged marks this builder as modified and forwards the notice to a parent builder
        // when this one is nested.
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 RequestID = 1;</code>
       */
      public Builder clearRequestID() {
        // Clears both bit and value. Because field 1 is required, build() fails until it is set
        // again.
        bitField0_ = (bitField0_ & ~0x00000001);
        requestID_ = 0;
        onChanged();
        return this;
      }

      private GeneralStructures.PrError_T err_ ;
      /**
       * Optional field builder for Err. While it exists, err_ stays null and every read and write
       * goes through it.
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrError_T, GeneralStructures.PrError_T.Builder, GeneralStructures.PrError_TOrBuilder> errBuilder_;
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      public boolean hasErr() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      public GeneralStructures.PrError_T getErr() {
        // Reads from whichever holder is active. Without a field builder, a null err_ reads as the
        // PrError_T default instance.
        if (errBuilder_ == null) {
          return err_ == null ? GeneralStructures.PrError_T.getDefaultInstance() : err_;
        } else {
          return errBuilder_.getMessage();
        }
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      public Builder setErr(GeneralStructures.PrError_T value) {
        if (errBuilder_ == null) {
          // The null check guards only the plain path. With a field builder active, the value goes
          // to setMessage instead.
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
          GeneralStructures.PrError_T.Builder builderForValue) {
        if (errBuilder_ == null) {
          // build() takes a snapshot, so later edits to builderForValue do not reach this field.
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
      public Builder mergeErr(GeneralStructures.PrError_T value) {
        if (errBuilder_ == null) {
          // Merges sub-fields only when a non-default value is already present. Otherwise it
          // assigns directly, since merging into nothing or into the default instance gives the
          // same result as plain assignment.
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
       * <code>required .PrError_T Err = 2;</code>
       */
      public Builder clearErr() {
        if (errBuilder_ == null) {
          err_ = null;
          onChanged();
        } else {
          errBuilder_.clear();
        }
        // Clears presence after the value, so hasErr is false and build() fails until Err is set
        // again.
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      public GeneralStructures.PrError_T.Builder getErrBuilder() {
        // Marks Err present before handing out the nested builder, so even when the caller sets
        // nothing, the field counts as present with default contents.
        bitField0_ |= 0x00000002;
        onChanged();
        return getErrFieldBuilder().getBuilder();
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      public GeneralStructures.PrError_TOrBuilder getErrOrBuilder() {
        if (errBuilder_ != null) {
          // With a field builder active, reads reflect uncommitted nested edits without building a
          // message.
          return errBuilder_.getMessageOrBuilder();
        } else {
          return err_ == null ?
              GeneralStructures.PrError_T.getDefaultInstance() : err_;
        }
      }
      /**
       * <code>required .PrError_T Err = 2;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrError_T, GeneralStructures.PrError_T.Builder, GeneralStructures.PrError_TOrBuilder>
          getErrFieldBuilder() {
        if (errBuilder_ == null) {
          // Created on first request, seeded with the current value. The plain field is then
          // nulled so that only the field builder holds Err from now on.
          errBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              GeneralStructures.PrError_T, GeneralStructures.PrError_T.Builder, GeneralStructures.PrError_TOrBuilder>(
                  getErr(),
                  getParentForChildren(),
                  isClean());
          err_ = null;
        }
        return errBuilder_;
      }

      private GeneralStructures.PrDateTime_T kKTDate_ ;
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> kKTDateBuilder_;
      /**
       * <code>required .PrDateTime_T KKTDate = 3;</code>
       */
      public boolean hasKKTDate() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>required .PrDateTime_T KKTDate = 3;</code>
       */
      public GeneralStructures.PrDateTime_T getKKTDate() {
        if (kKTDateBuilder_ == null) {
          // Same two-holder lookup as for Err, applied to the required timestamp in field 3.
          return kKTDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : kKTDate_;
        } else {
          return kKTDateBuilder_.getMessage();
        }
      }
      /**
       * <code>required .PrDateTime_T KKTDate = 3;</code>
       */
      public Builder setKKTDate(GeneralStructures.PrDateTime_T value) {
        if (kKTDateBuilder_ == null) {
          // Null is rejected on the plain path. A set KKTDate counts toward the required check
          // only if its own required sub-fields are filled.
          if (value == null) {
            throw new NullPointerException();
          }
          kKTDate_ = value;
          onChanged();
        } else {
          kKTDateBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>required .PrDateTime_T KKTDate = 3;</code>
       */
      public Builder setKKTDate(
          GeneralStructures.PrDateTime_T.Builder builderForValue) {
        if (kKTDateBuilder_ == null) {
          kKTDate_ = builderForValue.build();
          onChanged();
        } else {
          kKTDateBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>required .PrDateTime_T KKTDate = 3;</code>
       */
      public Builder mergeKKTDate(GeneralStructures.PrDateTime_T value) {
        if (kKTDateBuilder_ == null) {
          // Same merge rule as Err: a sub-field merge over a present non-default value, otherwise
          // a replacement.
          if (((bitField0_ & 0x00000004) != 0) &&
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
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>required .PrDateTime_T KKTDate = 3;</code>
       */
      public Builder clearKKTDate() {
        if (kKTDateBuilder_ == null) {
          kKTDate_ = null;
          onChanged();
        } else {
          kKTDateBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      /**
       * <code>required .PrDateTime_T KKTDate = 3;</code>
       */
      public GeneralStructures.PrDateTime_T.Builder getKKTDateBuilder() {
        // Marks KKTDate present before returning the nested builder, so the field is written even
        // if left at its defaults.
        bitField0_ |= 0x00000004;
        onChanged();
        return getKKTDateFieldBuilder().getBuilder();
      }
      /**
       * <code>required .PrDateTime_T KKTDate = 3;</code>
       */
      public GeneralStructures.PrDateTime_TOrBuilder getKKTDateOrBuilder() {
        if (kKTDateBuilder_ != null) {
          return kKTDateBuilder_.getMessageOrBuilder();
        } else {
          return kKTDate_ == null ?
              GeneralStructures.PrDateTime_T.getDefaultInstance() : kKTDate_;
        }
      }
      /**
       * <code>required .PrDateTime_T KKTDate = 3;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>
          getKKTDateFieldBuilder() {
        if (kKTDateBuilder_ == null) {
          // Lazily wraps the current KKTDate in a field builder and nulls kKTDate_, moving
          // ownership to the wrapper.
          kKTDateBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>(
                  getKKTDate(),
                  getParentForChildren(),
                  isClean());
          kKTDate_ = null;
        }
        return kKTDateBuilder_;
      }

      private boolean paperPresence_ ;
      /**
       * <code>optional bool PaperPresence = 4;</code>
       */
      public boolean hasPaperPresence() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * <code>optional bool PaperPresence = 4;</code>
       */
      public boolean getPaperPresence() {
        return paperPresence_;
      }
      /**
       * <code>optional bool PaperPresence = 4;</code>
       */
      public Builder setPaperPresence(boolean value) {
        // setPaperPresence(false) still marks field 4 present, so false is written and
        // hasPaperPresence returns true.
        bitField0_ |= 0x00000008;
        paperPresence_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional bool PaperPresence = 4;</code>
       */
      public Builder clearPaperPresence() {
        bitField0_ = (bitField0_ & ~0x00000008);
        paperPresence_ = false;
        onChanged();
        return this;
      }

      private int shiftState_ ;
      /**
       * <code>optional uint32 ShiftState = 5;</code>
       */
      public boolean hasShiftState() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * <code>optional uint32 ShiftState = 5;</code>
       */
      public int getShiftState() {
        return shiftState_;
      }
      /**
       * <code>optional uint32 ShiftState = 5;</code>
       */
      public Builder setShiftState(int value) {
        // Takes the unsigned 32-bit value as an int bit pattern. Passing -1 writes the wire value
        // 4294967295.
        bitField0_ |= 0x00000010;
        shiftState_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 ShiftState = 5;</code>
       */
      public Builder clearShiftState() {
        bitField0_ = (bitField0_ & ~0x00000010);
        shiftState_ = 0;
        onChanged();
        return this;
      }

      private int shiftNumber_ ;
      /**
       * <code>optional uint32 ShiftNumber = 6;</code>
       */
      public boolean hasShiftNumber() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <code>optional uint32 ShiftNumber = 6;</code>
       */
      public int getShiftNumber() {
        return shiftNumber_;
      }
      /**
       * <code>optional uint32 ShiftNumber = 6;</code>
       */
      public Builder setShiftNumber(int value) {
        // Setting 0 still marks field 6 present, unlike leaving it unset.
        bitField0_ |= 0x00000020;
        shiftNumber_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 ShiftNumber = 6;</code>
       */
      public Builder clearShiftNumber() {
        bitField0_ = (bitField0_ & ~0x00000020);
        shiftNumber_ = 0;
        onChanged();
        return this;
      }

      private GeneralStructures.PrDateTime_T shiftOpenDate_ ;
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> shiftOpenDateBuilder_;
      /**
       * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
       */
      public boolean hasShiftOpenDate() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      /**
       * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
       */
      public GeneralStructures.PrDateTime_T getShiftOpenDate() {
        if (shiftOpenDateBuilder_ == null) {
          return shiftOpenDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : shiftOpenDate_;
        } else {
          return shiftOpenDateBuilder_.getMessage();
        }
      }
      /**
       * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
       */
      public Builder setShiftOpenDate(GeneralStructures.PrDateTime_T value) {
        if (shiftOpenDateBuilder_ == null) {
          if (value == null) {
            // ShiftOpenDate is optional, so leaving it unset does not block build(). Once it is
            // set, though, its own required sub-fields must be initialized.
            throw new NullPointerException();
          }
          shiftOpenDate_ = value;
          onChanged();
        } else {
          shiftOpenDateBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000040;
        return this;
      }
      /**
       * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
       */
      public Builder setShiftOpenDate(
          GeneralStructures.PrDateTime_T.Builder builderForValue) {
        if (shiftOpenDateBuilder_ == null) {
          shiftOpenDate_ = builderForValue.build();
          onChanged();
        } else {
          shiftOpenDateBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000040;
        return this;
      }
      /**
       * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
       */
      public Builder mergeShiftOpenDate(GeneralStructures.PrDateTime_T value) {
        if (shiftOpenDateBuilder_ == null) {
          // Same merge rule as the required timestamps: merge into a present non-default value,
          // otherwise replace.
          if (((bitField0_ & 0x00000040) != 0) &&
              shiftOpenDate_ != null &&
              shiftOpenDate_ != GeneralStructures.PrDateTime_T.getDefaultInstance()) {
            shiftOpenDate_ =
              GeneralStructures.PrDateTime_T.newBuilder(shiftOpenDate_).mergeFrom(value).buildPartial();
          } else {
            shiftOpenDate_ = value;
          }
          onChanged();
        } else {
          shiftOpenDateBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000040;
        return this;
      }
      /**
       * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
       */
      public Builder clearShiftOpenDate() {
        if (shiftOpenDateBuilder_ == null) {
          shiftOpenDate_ = null;
          onChanged();
        } else {
          shiftOpenDateBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }
      /**
       * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
       */
      public GeneralStructures.PrDateTime_T.Builder getShiftOpenDateBuilder() {
        // Calling this alone makes the optional ShiftOpenDate present, so it is then written by
        // writeTo and checked by isInitialized.
        bitField0_ |= 0x00000040;
        onChanged();
        return getShiftOpenDateFieldBuilder().getBuilder();
      }
      /**
       * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
       */
      public GeneralStructures.PrDateTime_TOrBuilder getShiftOpenDateOrBuilder() {
        if (shiftOpenDateBuilder_ != null) {
          return shiftOpenDateBuilder_.getMessageOrBuilder();
        } else {
          return shiftOpenDate_ == null ?
              GeneralStructures.PrDateTime_T.getDefaultInstance() : shiftOpenDate_;
        }
      }
      /**
       * <code>optional .PrDateTime_T ShiftOpenDate = 7;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>
          getShiftOpenDateFieldBuilder() {
        if (shiftOpenDateBuilder_ == null) {
          // Moves ShiftOpenDate into a field builder on first use. From then on shiftOpenDate_
          // stays null.
          shiftOpenDateBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>(
                  getShiftOpenDate(),
                  getParentForChildren(),
                  isClean());
          shiftOpenDate_ = null;
        }
        return shiftOpenDateBuilder_;
      }

      private boolean checkIsOpen_ ;
      /**
       * <code>required bool CheckIsOpen = 8;</code>
       */
      public boolean hasCheckIsOpen() {
        return ((bitField0_ & 0x00000080) != 0);
      }
      /**
       * <code>required bool CheckIsOpen = 8;</code>
       */
      public boolean getCheckIsOpen() {
        return checkIsOpen_;
      }
      /**
       * <code>required bool CheckIsOpen = 8;</code>
       */
      public Builder setCheckIsOpen(boolean value) {
        // Required, so even false must be set explicitly. build() checks the bit, not the value.
        bitField0_ |= 0x00000080;
        checkIsOpen_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required bool CheckIsOpen = 8;</code>
       */
      public Builder clearCheckIsOpen() {
        bitField0_ = (bitField0_ & ~0x00000080);
        checkIsOpen_ = false;
        onChanged();
        return this;
      }

      private int lastDocNum_ ;
      /**
       * <code>optional uint32 LastDocNum = 9;</code>
       */
      public boolean hasLastDocNum() {
        return ((bitField0_ & 0x00000100) != 0);
      }
      /**
       * <code>optional uint32 LastDocNum = 9;</code>
       */
      public int getLastDocNum() {
        return lastDocNum_;
      }
      /**
       * <code>optional uint32 LastDocNum = 9;</code>
       */
      public Builder setLastDocNum(int value) {
        // Setting 0 marks field 9 present. writeTo then emits tag 72 followed by a zero byte.
        bitField0_ |= 0x00000100;
        lastDocNum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 LastDocNum = 9;</code>
       */
      public Builder clearLastDocNum() {
        bitField0_ = (bitField0_ & ~0x00000100);
        lastDocNum_ = 0;
        onChanged();
        return this;
      }

      private GeneralStructures.PrDateTime_T lastDocDate_ ;
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> lastDocDateBuilder_;
      /**
       * <code>optional .PrDateTime_T LastDocDate = 10;</code>
       */
      public boolean hasLastDocDate() {
        return ((bitField0_ & 0x00000200) != 0);
      }
      /**
       * <code>optional .PrDateTime_T LastDocDate = 10;</code>
       */
      public GeneralStructures.PrDateTime_T getLastDocDate() {
        if (lastDocDateBuilder_ == null) {
          return lastDocDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : lastDocDate_;
        } else {
          return lastDocDateBuilder_.getMessage();
        }
      }
      /**
       * <code>optional .PrDateTime_T LastDocDate = 10;</code>
       */
      public Builder setLastDocDate(GeneralStructures.PrDateTime_T value) {
        // LastDocDate is optional. When set, isInitialized requires its nested required fields.
        if (lastDocDateBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          lastDocDate_ = value;
          onChanged();
        } else {
          lastDocDateBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000200;
        return this;
      }
      /**
       * <code>optional .PrDateTime_T LastDocDate = 10;</code>
       */
      public Builder setLastDocDate(
          GeneralStructures.PrDateTime_T.Builder builderForValue) {
        if (lastDocDateBuilder_ == null) {
          lastDocDate_ = builderForValue.build();
          onChanged();
        } else {
          lastDocDateBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000200;
        return this;
      }
      /**
       * <code>optional .PrDateTime_T LastDocDate = 10;</code>
       */
      public Builder mergeLastDocDate(GeneralStructures.PrDateTime_T value) {
        if (lastDocDateBuilder_ == null) {
          // Merges into an existing non-default LastDocDate. Otherwise the incoming value replaces
          // it.
          if (((bitField0_ & 0x00000200) != 0) &&
              lastDocDate_ != null &&
              lastDocDate_ != GeneralStructures.PrDateTime_T.getDefaultInstance()) {
            lastDocDate_ =
              GeneralStructures.PrDateTime_T.newBuilder(lastDocDate_).mergeFrom(value).buildPartial();
          } else {
            lastDocDate_ = value;
          }
          onChanged();
        } else {
          lastDocDateBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000200;
        return this;
      }
      /**
       * <code>optional .PrDateTime_T LastDocDate = 10;</code>
       */
      public Builder clearLastDocDate() {
        if (lastDocDateBuilder_ == null) {
          lastDocDate_ = null;
          onChanged();
        } else {
          lastDocDateBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000200);
        return this;
      }
      /**
       * <code>optional .PrDateTime_T LastDocDate = 10;</code>
       */
      public GeneralStructures.PrDateTime_T.Builder getLastDocDateBuilder() {
        // Marks LastDocDate present even if the caller never changes the returned builder.
        bitField0_ |= 0x00000200;
        onChanged();
        return getLastDocDateFieldBuilder().getBuilder();
      }
      /**
       * <code>optional .PrDateTime_T LastDocDate = 10;</code>
       */
      public GeneralStructures.PrDateTime_TOrBuilder getLastDocDateOrBuilder() {
        if (lastDocDateBuilder_ != null) {
          return lastDocDateBuilder_.getMessageOrBuilder();
        } else {
          return lastDocDate_ == null ?
              GeneralStructures.PrDateTime_T.getDefaultInstance() : lastDocDate_;
        }
      }
      /**
       * <code>optional .PrDateTime_T LastDocDate = 10;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>
          getLastDocDateFieldBuilder() {
        if (lastDocDateBuilder_ == null) {
          lastDocDateBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>(
                  getLastDocDate(),
                  getParentForChildren(),
                  isClean());
          lastDocDate_ = null;
        }
        return lastDocDateBuilder_;
      }

      private int checkLastNum_ ;
      /**
       * <code>optional uint32 CheckLastNum = 11;</code>
       */
      public boolean hasCheckLastNum() {
        return ((bitField0_ & 0x00000400) != 0);
      }
      /**
       * <code>optional uint32 CheckLastNum = 11;</code>
       */
      public int getCheckLastNum() {
        return checkLastNum_;
      }
      /**
       * <code>optional uint32 CheckLastNum = 11;</code>
       */
      public Builder setCheckLastNum(int value) {
        // Setting CheckLastNum marks field 11 present even for 0.
        bitField0_ |= 0x00000400;
        checkLastNum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 CheckLastNum = 11;</code>
       */
      public Builder clearCheckLastNum() {
        bitField0_ = (bitField0_ & ~0x00000400);
        checkLastNum_ = 0;
        onChanged();
        return this;
      }

      private int checkGoodsQty_ ;
      /**
       * <code>required uint32 CheckGoodsQty = 12;</code>
       */
      public boolean hasCheckGoodsQty() {
        return ((bitField0_ & 0x00000800) != 0);
      }
      /**
       * <code>required uint32 CheckGoodsQty = 12;</code>
       */
      public int getCheckGoodsQty() {
        return checkGoodsQty_;
      }
      /**
       * <code>required uint32 CheckGoodsQty = 12;</code>
       */
      public Builder setCheckGoodsQty(int value) {
        // Required. Leaving it unset makes build() throw even though the getter returns 0.
        bitField0_ |= 0x00000800;
        checkGoodsQty_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 CheckGoodsQty = 12;</code>
       */
      public Builder clearCheckGoodsQty() {
        bitField0_ = (bitField0_ & ~0x00000800);
        checkGoodsQty_ = 0;
        onChanged();
        return this;
      }

      private int fNStatus_ ;
      /**
       * <code>required uint32 FNStatus = 13;</code>
       */
      public boolean hasFNStatus() {
        return ((bitField0_ & 0x00001000) != 0);
      }
      /**
       * <code>required uint32 FNStatus = 13;</code>
       */
      public int getFNStatus() {
        return fNStatus_;
      }
      /**
       * <code>required uint32 FNStatus = 13;</code>
       */
      public Builder setFNStatus(int value) {
        // Required like CheckGoodsQty. The bit, not the value, satisfies isInitialized.
        bitField0_ |= 0x00001000;
        fNStatus_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 FNStatus = 13;</code>
       */
      public Builder clearFNStatus() {
        bitField0_ = (bitField0_ & ~0x00001000);
        fNStatus_ = 0;
        onChanged();
        return this;
      }

      /**
       * Builder-side string holder, starting as "". Like the message's field, it holds either a
       * String or a ByteString depending on the last setter or getter.
       */
      private Object fNSerialNumber_ = "";
      /**
       * <code>required string FNSerialNumber = 14;</code>
       */
      public boolean hasFNSerialNumber() {
        return ((bitField0_ & 0x00002000) != 0);
      }
      /**
       * <code>required string FNSerialNumber = 14;</code>
       */
      public String getFNSerialNumber() {
        Object ref = fNSerialNumber_;
        // Caches the decoded String only when the bytes are valid UTF-8, the same rule as the
        // message getter.
        if (!(ref instanceof String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            fNSerialNumber_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>required string FNSerialNumber = 14;</code>
       */
      public com.google.protobuf.ByteString
          getFNSerialNumberBytes() {
        Object ref = fNSerialNumber_;
        // Encodes a String once and keeps the bytes, so buildPartial passes the ByteString form to
        // the message.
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
      /**
       * <code>required string FNSerialNumber = 14;</code>
       */
      public Builder setFNSerialNumber(
          String value) {
        // Rejects null. The empty string is accepted and still sets the presence bit, which
        // satisfies the required check.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        fNSerialNumber_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string FNSerialNumber = 14;</code>
       */
      public Builder clearFNSerialNumber() {
        bitField0_ = (bitField0_ & ~0x00002000);
        // Restores the default instance's "" and clears the bit, so build() fails until a value is
        // set again.
        fNSerialNumber_ = getDefaultInstance().getFNSerialNumber();
        onChanged();
        return this;
      }
      /**
       * <code>required string FNSerialNumber = 14;</code>
       */
      public Builder setFNSerialNumberBytes(
          com.google.protobuf.ByteString value) {
        // Stores the bytes without checking UTF-8. getFNSerialNumber decodes them later and
        // substitutes replacement characters for invalid sequences.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00002000;
        fNSerialNumber_ = value;
        onChanged();
        return this;
      }

      private long cashBalance_ ;
      /**
       * <code>optional uint64 CashBalance = 15;</code>
       */
      public boolean hasCashBalance() {
        return ((bitField0_ & 0x00004000) != 0);
      }
      /**
       * <code>optional uint64 CashBalance = 15;</code>
       */
      public long getCashBalance() {
        return cashBalance_;
      }
      /**
       * <code>optional uint64 CashBalance = 15;</code>
       */
      public Builder setCashBalance(long value) {
        // Takes the unsigned 64-bit amount as a long bit pattern. Passing -1 writes the wire value
        // 2^64 - 1.
        bitField0_ |= 0x00004000;
        cashBalance_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint64 CashBalance = 15;</code>
       */
      public Builder clearCashBalance() {
        bitField0_ = (bitField0_ & ~0x00004000);
        cashBalance_ = 0L;
        onChanged();
        return this;
      }

      private int backlogDocumentsCounter_ ;
      /**
       * <code>optional uint32 BacklogDocumentsCounter = 16;</code>
       */
      public boolean hasBacklogDocumentsCounter() {
        return ((bitField0_ & 0x00008000) != 0);
      }
      /**
       * <code>optional uint32 BacklogDocumentsCounter = 16;</code>
       */
      public int getBacklogDocumentsCounter() {
        return backlogDocumentsCounter_;
      }
      /**
       * <code>optional uint32 BacklogDocumentsCounter = 16;</code>
       */
      public Builder setBacklogDocumentsCounter(int value) {
        // Setting 0 still marks field 16 present, so a zero counter is sent rather than omitted.
        bitField0_ |= 0x00008000;
        backlogDocumentsCounter_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 BacklogDocumentsCounter = 16;</code>
       */
      public Builder clearBacklogDocumentsCounter() {
        bitField0_ = (bitField0_ & ~0x00008000);
        backlogDocumentsCounter_ = 0;
        onChanged();
        return this;
      }

      private int backlogDocumentFirstNumber_ ;
      /**
       * <code>optional uint32 BacklogDocumentFirstNumber = 17;</code>
       */
      public boolean hasBacklogDocumentFirstNumber() {
        return ((bitField0_ & 0x00010000) != 0);
      }
      /**
       * <code>optional uint32 BacklogDocumentFirstNumber = 17;</code>
       */
      public int getBacklogDocumentFirstNumber() {
        return backlogDocumentFirstNumber_;
      }
      /**
       * <code>optional uint32 BacklogDocumentFirstNumber = 17;</code>
       */
      public Builder setBacklogDocumentFirstNumber(int value) {
        // Like the other uint32 setters, a negative int is written as its unsigned 32-bit value.
        bitField0_ |= 0x00010000;
        backlogDocumentFirstNumber_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 BacklogDocumentFirstNumber = 17;</code>
       */
      public Builder clearBacklogDocumentFirstNumber() {
        bitField0_ = (bitField0_ & ~0x00010000);
        backlogDocumentFirstNumber_ = 0;
        onChanged();
        return this;
      }

      private GeneralStructures.PrDateTime_T backlogDocumentFirstDateTime_ ;
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> backlogDocumentFirstDateTimeBuilder_;
      /**
       * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
       */
      public boolean hasBacklogDocumentFirstDateTime() {
        return ((bitField0_ & 0x00020000) != 0);
      }
      /**
       * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
       */
      public GeneralStructures.PrDateTime_T getBacklogDocumentFirstDateTime() {
        if (backlogDocumentFirstDateTimeBuilder_ == null) {
          return backlogDocumentFirstDateTime_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : backlogDocumentFirstDateTime_;
        } else {
          return backlogDocumentFirstDateTimeBuilder_.getMessage();
        }
      }
      /**
       * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
       */
      public Builder setBacklogDocumentFirstDateTime(GeneralStructures.PrDateTime_T value) {
        // Optional last timestamp. When set, isInitialized checks its nested required fields.
        if (backlogDocumentFirstDateTimeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          backlogDocumentFirstDateTime_ = value;
          onChanged();
        } else {
          backlogDocumentFirstDateTimeBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00020000;
        return this;
      }
      /**
       * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
       */
      public Builder setBacklogDocumentFirstDateTime(
          GeneralStructures.PrDateTime_T.Builder builderForValue) {
        if (backlogDocumentFirstDateTimeBuilder_ == null) {
          backlogDocumentFirstDateTime_ = builderForValue.build();
          onChanged();
        } else {
          backlogDocumentFirstDateTimeBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00020000;
        return this;
      }
      /**
       * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
       */
      public Builder mergeBacklogDocumentFirstDateTime(GeneralStructures.PrDateTime_T value) {
        if (backlogDocumentFirstDateTimeBuilder_ == null) {
          // Merges into a present non-default value, otherwise replaces, using the same rule as
          // the other nested fields.
          if (((bitField0_ & 0x00020000) != 0) &&
              backlogDocumentFirstDateTime_ != null &&
              backlogDocumentFirstDateTime_ != GeneralStructures.PrDateTime_T.getDefaultInstance()) {
            backlogDocumentFirstDateTime_ =
              GeneralStructures.PrDateTime_T.newBuilder(backlogDocumentFirstDateTime_).mergeFrom(value).buildPartial();
          } else {
            backlogDocumentFirstDateTime_ = value;
          }
          onChanged();
        } else {
          backlogDocumentFirstDateTimeBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00020000;
        return this;
      }
      /**
       * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
       */
      public Builder clearBacklogDocumentFirstDateTime() {
        if (backlogDocumentFirstDateTimeBuilder_ == null) {
          backlogDocumentFirstDateTime_ = null;
          onChanged();
        } else {
          backlogDocumentFirstDateTimeBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00020000);
        return this;
      }
      /**
       * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
       */
      public GeneralStructures.PrDateTime_T.Builder getBacklogDocumentFirstDateTimeBuilder() {
        // Marks field 18 present before returning the nested builder, so it will be written even
        // with default contents.
        bitField0_ |= 0x00020000;
        onChanged();
        return getBacklogDocumentFirstDateTimeFieldBuilder().getBuilder();
      }
      /**
       * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
       */
      public GeneralStructures.PrDateTime_TOrBuilder getBacklogDocumentFirstDateTimeOrBuilder() {
        if (backlogDocumentFirstDateTimeBuilder_ != null) {
          return backlogDocumentFirstDateTimeBuilder_.getMessageOrBuilder();
        } else {
          return backlogDocumentFirstDateTime_ == null ?
              GeneralStructures.PrDateTime_T.getDefaultInstance() : backlogDocumentFirstDateTime_;
        }
      }
      /**
       * <code>optional .PrDateTime_T BacklogDocumentFirstDateTime = 18;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>
          getBacklogDocumentFirstDateTimeFieldBuilder() {
        if (backlogDocumentFirstDateTimeBuilder_ == null) {
          // Lazily moves field 18 into a field builder. backlogDocumentFirstDateTime_ is nulled so
          // that only one holder is active.
          backlogDocumentFirstDateTimeBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>(
                  getBacklogDocumentFirstDateTime(),
                  getParentForChildren(),
                  isClean());
          backlogDocumentFirstDateTime_ = null;
        }
        return backlogDocumentFirstDateTimeBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Overridden only to narrow the return type to Builder. The behavior is the superclass's.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Adds the given unknown fields to the builder's set. The override only narrows the return
        // type.
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:PrAnswGetStatusKKT)
    }

    // @@protoc_insertion_point(class_scope:PrAnswGetStatusKKT)
    private static final PrAnswGetStatusKKT DEFAULT_INSTANCE;
    static {
      // Created once, during class initialization, with every field absent. newBuilder, toBuilder
      // and the typed mergeFrom start from or compare against this single shared instance by
      // reference.
      DEFAULT_INSTANCE = new PrAnswGetStatusKKT();
    }

    public static PrAnswGetStatusKKT getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * parsePartialFrom goes through the stream constructor, which does not check required fields.
     * The parseFrom methods inherited from AbstractParser add that check.
     */
    @Deprecated public static final Parser<PrAnswGetStatusKKT>
        PARSER = new AbstractParser<PrAnswGetStatusKKT>() {
      @Override
      public PrAnswGetStatusKKT parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new PrAnswGetStatusKKT(input, extensionRegistry);
      }
    };

    public static Parser<PrAnswGetStatusKKT> parser() {
      // Returns the same PARSER instance that all the static parse methods use.
      return PARSER;
    }

    @Override
    public Parser<PrAnswGetStatusKKT> getParserForType() {
      // Lets library code reach the parser from an instance without naming this class.
      return PARSER;
    }

    @Override
    public PrAnswGetStatusKKT getDefaultInstanceForType() {
      // Same shared instance as getDefaultInstance. Builders use it to reset the string field.
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Message descriptor and reflection accessor table. Both are assigned once by the static
   * initializer below and read by getDescriptor and internalGetFieldAccessorTable.
   */
  private static final Descriptors.Descriptor
    internal_static_PrAnswGetStatusKKT_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_PrAnswGetStatusKKT_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    // Returns the file descriptor that the assigner callback stores while this class is being
    // initialized.
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor passed to the protobuf runtime, which parses it. It must agree
    // with the field numbers, types and labels used throughout this class.
    String[] descriptorData = {
      "\n\030PrAnswGetStatusKKT.proto\032\027GeneralStruc" +
      "tures.proto\"\371\003\n\022PrAnswGetStatusKKT\022\021\n\tRe" +
      "questID\030\001 \002(\r\022\027\n\003Err\030\002 \002(\0132\n.PrError_T\022\036" +
      "\n\007KKTDate\030\003 \002(\0132\r.PrDateTime_T\022\025\n\rPaperP" +
      "resence\030\004 \001(\b\022\022\n\nShiftState\030\005 \001(\r\022\023\n\013Sh" +
      "iftNumber\030\006 \001(\r\022$\n\rShiftOpenDate\030\007 \001(\0132\r" +
      ".PrDateTime_T\022\023\n\013CheckIsOpen\030\010 \002(\b\022\022\n\nLa" +
      "stDocNum\030\t \001(\r\022\"\n\013LastDocDate\030\n \001(\0132\r.Pr" +
      "DateTime_T\022\024\n\014CheckLastNum\030\013 \001(\r\022\025\n\rChec" +
      "kGoodsQty\030\014 \002(\r\022\020\n\010FNStatus\030\r \002(\r\022\026\n\016FNSe" +
      "rialNumber\030\016 \002(\t\022\023\n\013CashBalance\030\017 \001(\004\022\037\n" +
      "\027BacklogDocumentsCounter\030\020 \001(\r\022\"\n\032Backlog" +
      "DocumentFirstNumber\030\021 \001(\r\0223\n\034BacklogDocu" +
      "mentFirstDateTime\030\022 \001(\0132\r.PrDateTime_TB0" +
      "\n.com.melrinia.cashdesk.hardware.mercurius_" +
      "proto"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @Override
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            // The callback receives the built file descriptor and stores it in the static field.
            // Returning null means no extension registry is needed to reread options.
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor, resolving the nested types it references against
    // GeneralStructures' descriptor.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          GeneralStructures.getDescriptor(),
        }, assigner);
    // The message is the first message type, at index 0, in this file's descriptor.
    internal_static_PrAnswGetStatusKKT_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Property names in field-number order. The accessor table maps each one to the matching has,
    // get and set methods on the message and the Builder, so a name must match those methods
    // exactly.
    internal_static_PrAnswGetStatusKKT_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_PrAnswGetStatusKKT_descriptor,
        new String[] { "RequestID", "Err", "KKTDate", "PaperPresence", "ShiftState", "ShiftNumber", "ShiftOpenDate", "CheckIsOpen", "LastDocNum", "LastDocDate", "CheckLastNum", "CheckGoodsQty", "FNStatus", "FNSerialNumber", "CashBalance", "BacklogDocumentsCounter", "BacklogDocumentFirstNumber", "BacklogDocumentFirstDateTime", });
    GeneralStructures.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
