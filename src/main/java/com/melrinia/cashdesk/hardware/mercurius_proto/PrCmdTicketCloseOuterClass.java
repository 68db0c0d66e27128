/*
 * Defines the protobuf message PrCmdTicketClose: an immutable message class, a mutable Builder,
 * the PARSER that reads messages off the wire, and the static file descriptor that reflection and
 * the accessor table rely on. Data comes in either through Builder setters followed by build(), or
 * through PARSER, whose parsePartialFrom runs the stream constructor that reads tags one field at
 * a time. writeTo and getSerializedSize send fields back out in field-number order, followed by
 * any unknown fields. In both the message and the builder, the presence of each of the six fields
 * is one bit of bitField0_, and buildPartial carries those bits across. The outer static
 * initializer must finish before any descriptor lookup, and it depends on PrPayments' descriptor.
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
 * Holder class with a private constructor, so it is never instantiated. It groups the message type
 * and owns the static descriptor and accessor-table fields that the nested classes read.
 */
public final class PrCmdTicketCloseOuterClass {
  private PrCmdTicketCloseOuterClass() {}
  /**
   * This message declares no extensions, so the body is empty and registering does nothing.
   */
  public static void registerAllExtensions(
          ExtensionRegistryLite registry) {
  }

  /**
   * The cast is valid because ExtensionRegistry extends ExtensionRegistryLite. The call forwards
   * to the lite overload, which does nothing.
   */
  public static void registerAllExtensions(
          ExtensionRegistry registry) {
    registerAllExtensions(
            (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view shared by the finished message and its Builder, so code can read fields from
   * either without caring which it holds. An unset field returns its default (0, "", or the
   * default PrPayments), so the has methods are the only way to tell "unset" from "set to the
   * default value".
   */
  public interface PrCmdTicketCloseOrBuilder extends
          // @@protoc_insertion_point(interface_extends:PrCmdTicketClose)
          MessageOrBuilder {

    /**
     * <code>required uint32 RequestID = 1;</code>
     * @return Whether the requestID field is set.
     */
    boolean hasRequestID();
    /**
     * <code>required uint32 RequestID = 1;</code>
     * @return The requestID.
     */
    int getRequestID();

    /**
     * <code>required string SessionID = 2;</code>
     * @return Whether the sessionID field is set.
     */
    boolean hasSessionID();
    /**
     * <code>required string SessionID = 2;</code>
     * @return The sessionID.
     */
    String getSessionID();
    /**
     * <code>required string SessionID = 2;</code>
     * @return The bytes for sessionID.
     */
    ByteString
    getSessionIDBytes();

    /**
     * <code>required .PrPayments Payments = 3;</code>
     * @return Whether the payments field is set.
     */
    boolean hasPayments();
    /**
     * <code>required .PrPayments Payments = 3;</code>
     * @return The payments.
     */
    PrPaymentsOuterClass.PrPayments getPayments();
    /**
     * <code>required .PrPayments Payments = 3;</code>
     */
    PrPaymentsOuterClass.PrPaymentsOrBuilder getPaymentsOrBuilder();

    /**
     * <code>optional string CustomerEmail = 4;</code>
     * @return Whether the customerEmail field is set.
     */
    boolean hasCustomerEmail();
    /**
     * <code>optional string CustomerEmail = 4;</code>
     * @return The customerEmail.
     */
    String getCustomerEmail();
    /**
     * <code>optional string CustomerEmail = 4;</code>
     * @return The bytes for customerEmail.
     */
    ByteString
    getCustomerEmailBytes();

    /**
     * <code>optional string CustomerPhone = 5;</code>
     * @return Whether the customerPhone field is set.
     */
    boolean hasCustomerPhone();
    /**
     * <code>optional string CustomerPhone = 5;</code>
     * @return The customerPhone.
     */
    String getCustomerPhone();
    /**
     * <code>optional string CustomerPhone = 5;</code>
     * @return The bytes for customerPhone.
     */
    ByteString
    getCustomerPhoneBytes();

    /**
     * <code>optional string ExtTextData = 6;</code>
     * @return Whether the extTextData field is set.
     */
    boolean hasExtTextData();
    /**
     * <code>optional string ExtTextData = 6;</code>
     * @return The extTextData.
     */
    String getExtTextData();
    /**
     * <code>optional string ExtTextData = 6;</code>
     * @return The bytes for extTextData.
     */
    ByteString
    getExtTextDataBytes();
  }
  /**
   * Protobuf type {@code PrCmdTicketClose}
   */
  public  static final class PrCmdTicketClose extends
          GeneratedMessageV3 implements
          // @@protoc_insertion_point(message_implements:PrCmdTicketClose)
          PrCmdTicketCloseOrBuilder {
    /**
     * Fixed at 0. Java serialization compatibility is therefore not tied to the shape of this
     * class.
     */
    private static final long serialVersionUID = 0L;
    // Use PrCmdTicketClose.newBuilder() to construct.
    private PrCmdTicketClose(GeneratedMessageV3.Builder<?> builder) {
      // Field values are not copied here. Builder.buildPartial writes them into the new instance
      // right after this constructor returns.
      super(builder);
    }
    /**
     * Starts every string field as "" so no string getter can see null. Used by DEFAULT_INSTANCE
     * and, through this(), by the parsing constructor before any tag is read.
     */
    private PrCmdTicketClose() {
      sessionID_ = "";
      customerEmail_ = "";
      customerPhone_ = "";
      extTextData_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      // Holds fields whose tags this message does not recognise, collected during parsing. writeTo
      // emits them again, so unknown data survives a read and write round trip.
      return this.unknownFields;
    }
    /**
     * Parses one message from the stream. The loop runs until readTag returns 0 (end of input) or
     * parseUnknownField reports an end-group tag. Each tag is (field number << 3) | wire type,
     * which is how the case labels below map to fields. Required fields are not checked here;
     * callers such as AbstractParser.parseFrom do that afterwards.
     */
    private PrCmdTicketClose(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      this();
      // Rejects a null registry up front; it would otherwise only be needed later, when nested
      // Payments data is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Gathers unrecognised fields locally. They are attached to the message only in the finally
      // block, so this happens even when parsing fails.
      UnknownFieldSet.Builder unknownFields =
              UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at a clean end of the input, and case 0 treats that as the end of
          // the message.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 8 = (1 << 3) | 0: field 1, varint. Setting the presence bit before reading means a
            // failed read still leaves the bit set on the unfinished message.
            case 8: {
              bitField0_ |= 0x00000001;
              // readUInt32 returns a Java int. A wire value above 2147483647 comes out negative;
              // for example, 4294967295 is read as -1.
              requestID_ = input.readUInt32();
              break;
            }
            // 18 = (2 << 3) | 2: field 2, length-delimited. The raw bytes are stored and UTF-8
            // decoding is left until getSessionID is first called.
            case 18: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              sessionID_ = bs;
              break;
            }
            // 26 = (3 << 3) | 2: field 3, a nested message. If Payments already appeared earlier
            // in the same input, the new occurrence is merged into the earlier one rather than
            // replacing it.
            case 26: {
              PrPaymentsOuterClass.PrPayments.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) != 0)) {
                subBuilder = payments_.toBuilder();
              }
              // The nested message is parsed with the same extension registry, and its length
              // prefix limits how far it reads.
              payments_ = input.readMessage(PrPaymentsOuterClass.PrPayments.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(payments_);
                payments_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            // 34 = (4 << 3) | 2: field 4. Stored as raw bytes, like SessionID.
            case 34: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000008;
              customerEmail_ = bs;
              break;
            }
            // 42 = (5 << 3) | 2: field 5. Stored as raw bytes.
            case 42: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              customerPhone_ = bs;
              break;
            }
            // 50 = (6 << 3) | 2: field 6. Stored as raw bytes.
            case 50: {
              ByteString bs = input.readBytes();
              bitField0_ |= 0x00000020;
              extTextData_ = bs;
              break;
            }
            // Any other tag, including a known field number sent with an unexpected wire type,
            // goes to the unknown-field set. A false return means an end-group tag was seen, which
            // ends this message.
            default: {
              if (!parseUnknownField(
                      input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partly filled message to the exception, so Builder.mergeFrom can recover
        // the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are wrapped into the protobuf exception type, with the unfinished
        // message attached the same way.
        throw new InvalidProtocolBufferException(
                e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even an unfinished message carries the unknown
        // fields read so far.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
      // Reads the static set by the outer class's initializer, which runs before this nested class
      // can be used through the outer class.
      return PrCmdTicketCloseOuterClass.internal_static_PrCmdTicketClose_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      // The accessor table is built with names only. ensureFieldAccessorsInitialized binds it to
      // this class and Builder on first use, so reflective get and set calls work.
      return PrCmdTicketCloseOuterClass.internal_static_PrCmdTicketClose_fieldAccessorTable
              .ensureFieldAccessorsInitialized(
                      PrCmdTicketClose.class, Builder.class);
    }

    /**
     * Presence bits: 0x01 RequestID, 0x02 SessionID, 0x04 Payments, 0x08 CustomerEmail, 0x10
     * CustomerPhone, 0x20 ExtTextData. Serialization, equals, hashCode and the required-field
     * checks all test these bits rather than the values, so a RequestID explicitly set to 0 still
     * counts as present.
     */
    private int bitField0_;
    public static final int REQUESTID_FIELD_NUMBER = 1;
    /**
     * Stores the uint32 value in a signed int. Only the bit pattern matters for the wire.
     */
    private int requestID_;
    /**
     * <code>required uint32 RequestID = 1;</code>
     * @return Whether the requestID field is set.
     */
    @Override
    public boolean hasRequestID() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>required uint32 RequestID = 1;</code>
     * @return The requestID.
     */
    @Override
    public int getRequestID() {
      // Returns 0 when the field is unset; hasRequestID tells that apart from an explicit 0.
      return requestID_;
    }

    public static final int SESSIONID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString, depending on which form was last needed. volatile
     * makes a cached conversion written by one thread visible to other threads reading the same
     * message.
     */
    private volatile Object sessionID_;
    /**
     * <code>required string SessionID = 2;</code>
     * @return Whether the sessionID field is set.
     */
    @Override
    public boolean hasSessionID() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>required string SessionID = 2;</code>
     * @return The sessionID.
     */
    @Override
    public String getSessionID() {
      // When the bytes were kept raw, they are decoded on each call until they prove to be valid
      // UTF-8; only then is the String cached. Invalid bytes stay raw, so writeTo sends them
      // unchanged, while this getter returns a decoded copy with replacement characters.
      Object ref = sessionID_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          sessionID_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string SessionID = 2;</code>
     * @return The bytes for sessionID.
     */
    @Override
    public ByteString
    getSessionIDBytes() {
      // The reverse cache: a String is encoded once, and the ByteString replaces it so later size
      // and write calls reuse the same bytes.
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

    public static final int PAYMENTS_FIELD_NUMBER = 3;
    /**
     * Null until Payments is parsed or built in. The getters below substitute PrPayments' default
     * instance, so they never return null.
     */
    private PrPaymentsOuterClass.PrPayments payments_;
    /**
     * <code>required .PrPayments Payments = 3;</code>
     * @return Whether the payments field is set.
     */
    @Override
    public boolean hasPayments() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>required .PrPayments Payments = 3;</code>
     * @return The payments.
     */
    @Override
    public PrPaymentsOuterClass.PrPayments getPayments() {
      // The null check covers messages that were never given Payments, such as DEFAULT_INSTANCE.
      return payments_ == null ? PrPaymentsOuterClass.PrPayments.getDefaultInstance() : payments_;
    }
    /**
     * <code>required .PrPayments Payments = 3;</code>
     */
    @Override
    public PrPaymentsOuterClass.PrPaymentsOrBuilder getPaymentsOrBuilder() {
      return payments_ == null ? PrPaymentsOuterClass.PrPayments.getDefaultInstance() : payments_;
    }

    public static final int CUSTOMEREMAIL_FIELD_NUMBER = 4;
    /**
     * Same String-or-ByteString storage and caching as sessionID_.
     */
    private volatile Object customerEmail_;
    /**
     * <code>optional string CustomerEmail = 4;</code>
     * @return Whether the customerEmail field is set.
     */
    @Override
    public boolean hasCustomerEmail() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>optional string CustomerEmail = 4;</code>
     * @return The customerEmail.
     */
    @Override
    public String getCustomerEmail() {
      // Same lazy decoding as getSessionID. The String is cached only for valid UTF-8 bytes.
      Object ref = customerEmail_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          customerEmail_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string CustomerEmail = 4;</code>
     * @return The bytes for customerEmail.
     */
    @Override
    public ByteString
    getCustomerEmailBytes() {
      // Encodes the String once and keeps the bytes for later writes.
      Object ref = customerEmail_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        customerEmail_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CUSTOMERPHONE_FIELD_NUMBER = 5;
    /**
     * Same dual storage as sessionID_.
     */
    private volatile Object customerPhone_;
    /**
     * <code>optional string CustomerPhone = 5;</code>
     * @return Whether the customerPhone field is set.
     */
    @Override
    public boolean hasCustomerPhone() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>optional string CustomerPhone = 5;</code>
     * @return The customerPhone.
     */
    @Override
    public String getCustomerPhone() {
      // Same decoding and conditional caching as getSessionID.
      Object ref = customerPhone_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          customerPhone_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string CustomerPhone = 5;</code>
     * @return The bytes for customerPhone.
     */
    @Override
    public ByteString
    getCustomerPhoneBytes() {
      // Same encode-once caching as getSessionIDBytes.
      Object ref = customerPhone_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        customerPhone_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int EXTTEXTDATA_FIELD_NUMBER = 6;
    /**
     * Same dual storage as sessionID_.
     */
    private volatile Object extTextData_;
    /**
     * <code>optional string ExtTextData = 6;</code>
     * @return Whether the extTextData field is set.
     */
    @Override
    public boolean hasExtTextData() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <code>optional string ExtTextData = 6;</code>
     * @return The extTextData.
     */
    @Override
    public String getExtTextData() {
      // Same decoding and conditional caching as getSessionID.
      Object ref = extTextData_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          extTextData_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ExtTextData = 6;</code>
     * @return The bytes for extTextData.
     */
    @Override
    public ByteString
    getExtTextDataBytes() {
      // Same encode-once caching as getSessionIDBytes.
      Object ref = extTextData_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        extTextData_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * -1 means not yet computed, 0 means a required field is missing, and 1 means all are present.
     * Caching the answer works because a built message never changes.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) {
        return true;
      }
      if (isInitialized == 0) {
        return false;
      }

      // Only presence bits are tested, so a RequestID of 0 or an empty SessionID passes. The
      // checks run in field order and stop at the first missing field.
      if (!hasRequestID()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSessionID()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPayments()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each present field in field-number order, then the unknown fields. writeString
     * accepts the String or the ByteString form, so the stored form never has to be converted
     * first.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeUInt32(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        GeneratedMessageV3.writeString(output, 2, sessionID_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        // Goes through getPayments, which substitutes the default instance for a null payments_.
        output.writeMessage(3, getPayments());
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        GeneratedMessageV3.writeString(output, 4, customerEmail_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        GeneratedMessageV3.writeString(output, 5, customerPhone_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        GeneratedMessageV3.writeString(output, 6, extTextData_);
      }
      // Unknown fields always go last, after all known fields, whatever their original position in
      // the input.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize starts at -1 (not computed). Because the message is immutable, the first
      // result is cached and returned on later calls.
      int size = memoizedSize;
      if (size != -1) {
        return size;
      }

      // Must cover exactly the same fields and conditions as writeTo, or the size will not match
      // the bytes written. For example, RequestID 5 alone adds computeUInt32Size(1, 5) = 1 tag
      // byte + 1 value byte = 2.
      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
                .computeUInt32Size(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += GeneratedMessageV3.computeStringSize(2, sessionID_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        // Includes the nested message's tag, its length prefix and its own serialized size.
        size += CodedOutputStream
                .computeMessageSize(3, getPayments());
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += GeneratedMessageV3.computeStringSize(4, customerEmail_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        size += GeneratedMessageV3.computeStringSize(5, customerPhone_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        size += GeneratedMessageV3.computeStringSize(6, extTextData_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      // Identity shortcut. It also makes every instance equal to itself without comparing fields.
      if (obj == this) {
        return true;
      }
      if (!(obj instanceof PrCmdTicketClose)) {
        // Another type goes to the superclass comparison, which works through descriptors and
        // field values.
        return super.equals(obj);
      }
      PrCmdTicketClose other = (PrCmdTicketClose) obj;

      // Presence is compared before values, so an unset field and one explicitly set to its
      // default are not equal. Strings are compared after decoding, so String versus ByteString
      // storage makes no difference.
      if (hasRequestID() != other.hasRequestID()) return false;
      if (hasRequestID()) {
        if (getRequestID()
                != other.getRequestID()) return false;
      }
      if (hasSessionID() != other.hasSessionID()) return false;
      if (hasSessionID()) {
        if (!getSessionID()
                .equals(other.getSessionID())) return false;
      }
      if (hasPayments() != other.hasPayments()) return false;
      if (hasPayments()) {
        if (!getPayments()
                .equals(other.getPayments())) return false;
      }
      if (hasCustomerEmail() != other.hasCustomerEmail()) return false;
      if (hasCustomerEmail()) {
        if (!getCustomerEmail()
                .equals(other.getCustomerEmail())) return false;
      }
      if (hasCustomerPhone() != other.hasCustomerPhone()) return false;
      if (hasCustomerPhone()) {
        if (!getCustomerPhone()
                .equals(other.getCustomerPhone())) return false;
      }
      if (hasExtTextData() != other.hasExtTextData()) return false;
      if (hasExtTextData()) {
        if (!getExtTextData()
                .equals(other.getExtTextData())) return false;
      }
      // Unknown fields count toward equality, so two messages that differ only in unrecognised
      // data are not equal.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed. If the mix below happens to produce 0, the hash is simply
      // recomputed on every call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      // Mixes in the descriptor, then the field number and value of each present field, using the
      // multipliers 37 and 53. Unset fields contribute nothing, which keeps hashCode consistent
      // with equals.
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasRequestID()) {
        hash = (37 * hash) + REQUESTID_FIELD_NUMBER;
        // The int value is added directly, so a uint32 stored as a negative int hashes by its bit
        // pattern.
        hash = (53 * hash) + getRequestID();
      }
      if (hasSessionID()) {
        hash = (37 * hash) + SESSIONID_FIELD_NUMBER;
        hash = (53 * hash) + getSessionID().hashCode();
      }
      if (hasPayments()) {
        hash = (37 * hash) + PAYMENTS_FIELD_NUMBER;
        hash = (53 * hash) + getPayments().hashCode();
      }
      if (hasCustomerEmail()) {
        hash = (37 * hash) + CUSTOMEREMAIL_FIELD_NUMBER;
        hash = (53 * hash) + getCustomerEmail().hashCode();
      }
      if (hasCustomerPhone()) {
        hash = (37 * hash) + CUSTOMERPHONE_FIELD_NUMBER;
        hash = (53 * hash) + getCustomerPhone().hashCode();
      }
      if (hasExtTextData()) {
        hash = (37 * hash) + EXTTEXTDATA_FIELD_NUMBER;
        hash = (53 * hash) + getExtTextData().hashCode();
      }
      // Unknown fields are mixed in last, matching their part in equals.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * All the in-memory parseFrom overloads go through PARSER. AbstractParser.parseFrom also
     * rejects a message that lacks RequestID, SessionID or Payments, throwing
     * InvalidProtocolBufferException.
     */
    public static PrCmdTicketClose parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdTicketClose parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrCmdTicketClose parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdTicketClose parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrCmdTicketClose parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdTicketClose parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream variants use parseWithIOException, which surfaces the underlying I/O failure as
     * an IOException rather than a protobuf parse error.
     */
    public static PrCmdTicketClose parseFrom(InputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input);
    }
    public static PrCmdTicketClose parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes, so several messages can follow each
     * other in one stream. It returns null when the stream is already at its end.
     */
    public static PrCmdTicketClose parseDelimitedFrom(InputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseDelimitedWithIOException(PARSER, input);
    }
    public static PrCmdTicketClose parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Same as the InputStream variant, but reads from an existing CodedInputStream, which may
     * already be partway through a larger input.
     */
    public static PrCmdTicketClose parseFrom(
            CodedInputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input);
    }
    public static PrCmdTicketClose parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starting from DEFAULT_INSTANCE takes the cheap branch of toBuilder: an empty Builder with
      // no merge.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(PrCmdTicketClose prototype) {
      // Copies only the fields present in prototype; fields left unset in it stay unset.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Skips the merge for the default instance, since merging it would change nothing.
      return this == DEFAULT_INSTANCE
              ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
      // The parent link lets this Builder tell an enclosing builder when it changes, when it is
      // nested inside another message's builder.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code PrCmdTicketClose}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:PrCmdTicketClose)
            PrCmdTicketCloseOrBuilder {
      public static final Descriptors.Descriptor
      getDescriptor() {
        // Same message descriptor as the message class's getDescriptor.
        return PrCmdTicketCloseOuterClass.internal_static_PrCmdTicketClose_descriptor;
      }

      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return PrCmdTicketCloseOuterClass.internal_static_PrCmdTicketClose_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        PrCmdTicketClose.class, Builder.class);
      }

      // Construct using PrCmdTicketClose.newBuilder()
      private Builder() {
        // Runs both for a standalone Builder and for one with a parent.
        maybeForceBuilderInitialization();
      }

      private Builder(
              BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library's alwaysUseFieldBuilders flag is on, the Payments field builder is
       * created eagerly instead of on the first getPaymentsBuilder call.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getPaymentsFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        // super.clear resets the builder's unknown fields. The lines below reset every value
        // together with its presence bit.
        super.clear();
        requestID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        sessionID_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        // If a field builder already exists, it is cleared instead of discarded, so any Payments
        // builder handed out earlier stays attached.
        if (paymentsBuilder_ == null) {
          payments_ = null;
        } else {
          paymentsBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        customerEmail_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        customerPhone_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        extTextData_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      @Override
      public Descriptors.Descriptor
      getDescriptorForType() {
        return PrCmdTicketCloseOuterClass.internal_static_PrCmdTicketClose_descriptor;
      }

      @Override
      public PrCmdTicketClose getDefaultInstanceForType() {
        return PrCmdTicketClose.getDefaultInstance();
      }

      @Override
      public PrCmdTicketClose build() {
        // Fails with an UninitializedMessageException when any of the three required fields is
        // missing. Use buildPartial to get an incomplete message.
        PrCmdTicketClose result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public PrCmdTicketClose buildPartial() {
        // Builds a new message from the current state. The builder stays usable, and later changes
        // to it do not affect this result.
        PrCmdTicketClose result = new PrCmdTicketClose(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // Values are copied together with their bits. For the string fields, the stored object is
        // copied whether or not its bit is set; an unset one still holds "" or a value left by the
        // clear methods.
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.requestID_ = requestID_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          to_bitField0_ |= 0x00000002;
        }
        result.sessionID_ = sessionID_;
        // Payments is copied only when present; otherwise result.payments_ stays null and the
        // getter supplies the default. With a field builder active, it snapshots the current
        // nested state by building it.
        if (((from_bitField0_ & 0x00000004) != 0)) {
          if (paymentsBuilder_ == null) {
            result.payments_ = payments_;
          } else {
            result.payments_ = paymentsBuilder_.build();
          }
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          to_bitField0_ |= 0x00000008;
        }
        result.customerEmail_ = customerEmail_;
        if (((from_bitField0_ & 0x00000010) != 0)) {
          to_bitField0_ |= 0x00000010;
        }
        result.customerPhone_ = customerPhone_;
        if (((from_bitField0_ & 0x00000020) != 0)) {
          to_bitField0_ |= 0x00000020;
        }
        result.extTextData_ = extTextData_;
        // Replaces the result's bits as a whole, so it matches exactly the fields this builder
        // marked present.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        // This and the overrides below only call the superclass; they narrow the return type to
        // Builder so calls can be chained.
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
        // Messages of this exact type take the typed merge below. Any other Message is merged
        // through the superclass's descriptor-based path.
        if (other instanceof PrCmdTicketClose) {
          return mergeFrom((PrCmdTicketClose)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(PrCmdTicketClose other) {
        // Merging the shared default instance changes nothing, so it returns early without calling
        // onChanged.
        if (other == PrCmdTicketClose.getDefaultInstance()) return this;
        // Fields present in other overwrite this builder's values; absent ones leave them alone.
        // For example, with RequestID 7 here and only RequestID 9 in other, the result has
        // RequestID 9 and the SessionID is unchanged.
        if (other.hasRequestID()) {
          setRequestID(other.getRequestID());
        }
        if (other.hasSessionID()) {
          bitField0_ |= 0x00000002;
          // Copies the stored object, String or ByteString, without decoding it.
          sessionID_ = other.sessionID_;
          onChanged();
        }
        if (other.hasPayments()) {
          // Payments is merged field by field through mergePayments rather than replaced.
          mergePayments(other.getPayments());
        }
        if (other.hasCustomerEmail()) {
          bitField0_ |= 0x00000008;
          customerEmail_ = other.customerEmail_;
          onChanged();
        }
        if (other.hasCustomerPhone()) {
          bitField0_ |= 0x00000010;
          customerPhone_ = other.customerPhone_;
          onChanged();
        }
        if (other.hasExtTextData()) {
          bitField0_ |= 0x00000020;
          extTextData_ = other.extTextData_;
          onChanged();
        }
        // Unknown fields from other are added to this builder's own.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // Not cached, unlike the message version, because the builder can change between calls.
        if (!hasRequestID()) {
          return false;
        }
        if (!hasSessionID()) {
          return false;
        }
        if (!hasPayments()) {
          return false;
        }
        return true;
      }

      @Override
      public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        PrCmdTicketClose parsedMessage = null;
        try {
          // parsePartialFrom does not check required fields, so an incomplete message merges
          // without an error here.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error, the fields read so far are merged in the finally block before the
          // exception leaves. unwrapIOException rethrows the original IOException when the failure
          // came from I/O.
          parsedMessage = (PrCmdTicketClose) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Uses the same bit layout as the message's bitField0_, so buildPartial can copy bits one
       * for one.
       */
      private int bitField0_;

      private int requestID_ ;
      /**
       * <code>required uint32 RequestID = 1;</code>
       * @return Whether the requestID field is set.
       */
      @Override
      public boolean hasRequestID() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>required uint32 RequestID = 1;</code>
       * @return The requestID.
       */
      @Override
      public int getRequestID() {
        return requestID_;
      }
      /**
       * <code>required uint32 RequestID = 1;</code>
       * @param value The requestID to set.
       * @return This builder for chaining.
       */
      public Builder setRequestID(int value) {
        // Accepts any int. A uint32 above 2147483647 must be passed as its negative int form; for
        // example, 4294967295 is passed as -1.
        bitField0_ |= 0x00000001;
        requestID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 RequestID = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearRequestID() {
        // Clears the bit and resets the value to 0, so hasRequestID returns false afterwards.
        bitField0_ = (bitField0_ & ~0x00000001);
        requestID_ = 0;
        onChanged();
        return this;
      }

      /**
       * Holds a String or a ByteString, like the message's field, but without volatile, since a
       * builder is not shared between threads.
       */
      private Object sessionID_ = "";
      /**
       * <code>required string SessionID = 2;</code>
       * @return Whether the sessionID field is set.
       */
      public boolean hasSessionID() {
        return ((bitField0_ & 0x00000002) != 0);
      }
      /**
       * <code>required string SessionID = 2;</code>
       * @return The sessionID.
       */
      public String getSessionID() {
        // Decodes stored bytes and caches the String only when the bytes are valid UTF-8, the same
        // as the message getter.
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
      /**
       * <code>required string SessionID = 2;</code>
       * @return The bytes for sessionID.
       */
      public ByteString
      getSessionIDBytes() {
        // Encodes the String once and caches the bytes.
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
       * <code>required string SessionID = 2;</code>
       * @param value The sessionID to set.
       * @return This builder for chaining.
       */
      public Builder setSessionID(
              String value) {
        // Null is rejected. To unset the field, use clearSessionID.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        sessionID_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string SessionID = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearSessionID() {
        bitField0_ = (bitField0_ & ~0x00000002);
        // Resets to the default instance's value, "", and clears the bit.
        sessionID_ = getDefaultInstance().getSessionID();
        onChanged();
        return this;
      }
      /**
       * <code>required string SessionID = 2;</code>
       * @param value The bytes for sessionID to set.
       * @return This builder for chaining.
       */
      public Builder setSessionIDBytes(
              ByteString value) {
        // The bytes are not checked for valid UTF-8 here. Invalid bytes are written unchanged, but
        // read back through getSessionID with replacement characters.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        sessionID_ = value;
        onChanged();
        return this;
      }

      /**
       * Only one of payments_ and paymentsBuilder_ is live at a time. Once getPaymentsFieldBuilder
       * creates the field builder, payments_ is set to null and all access goes through the
       * builder.
       */
      private PrPaymentsOuterClass.PrPayments payments_;
      private SingleFieldBuilderV3<
              PrPaymentsOuterClass.PrPayments, PrPaymentsOuterClass.PrPayments.Builder, PrPaymentsOuterClass.PrPaymentsOrBuilder> paymentsBuilder_;
      /**
       * <code>required .PrPayments Payments = 3;</code>
       * @return Whether the payments field is set.
       */
      public boolean hasPayments() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>required .PrPayments Payments = 3;</code>
       * @return The payments.
       */
      public PrPaymentsOuterClass.PrPayments getPayments() {
        // Without a field builder, returns the stored message or the default; with one, returns
        // the builder's current message.
        if (paymentsBuilder_ == null) {
          return payments_ == null ? PrPaymentsOuterClass.PrPayments.getDefaultInstance() : payments_;
        } else {
          return paymentsBuilder_.getMessage();
        }
      }
      /**
       * <code>required .PrPayments Payments = 3;</code>
       */
      public Builder setPayments(PrPaymentsOuterClass.PrPayments value) {
        // In the plain path, null is rejected before the value is stored. In both paths the
        // presence bit is set afterwards.
        if (paymentsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          payments_ = value;
          onChanged();
        } else {
          paymentsBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>required .PrPayments Payments = 3;</code>
       */
      public Builder setPayments(
              PrPaymentsOuterClass.PrPayments.Builder builderForValue) {
        if (paymentsBuilder_ == null) {
          // Builds the value immediately, so later changes to builderForValue do not reach this
          // field.
          payments_ = builderForValue.build();
          onChanged();
        } else {
          paymentsBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>required .PrPayments Payments = 3;</code>
       */
      public Builder mergePayments(PrPaymentsOuterClass.PrPayments value) {
        if (paymentsBuilder_ == null) {
          // Merges field by field only when a real Payments is already present. Otherwise the
          // value is taken as is; for example, an unset field simply becomes value.
          if (((bitField0_ & 0x00000004) != 0) &&
                  payments_ != null &&
                  payments_ != PrPaymentsOuterClass.PrPayments.getDefaultInstance()) {
            payments_ =
                    PrPaymentsOuterClass.PrPayments.newBuilder(payments_).mergeFrom(value).buildPartial();
          } else {
            payments_ = value;
          }
          onChanged();
        } else {
          // With a field builder active, the merge happens inside it, so any Payments builder
          // handed out earlier sees the result.
          paymentsBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * <code>required .PrPayments Payments = 3;</code>
       */
      public Builder clearPayments() {
        if (paymentsBuilder_ == null) {
          // Without a field builder, the value is dropped. With one, it is cleared but kept, so
          // outstanding nested builders stay linked.
          payments_ = null;
          onChanged();
        } else {
          paymentsBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      /**
       * <code>required .PrPayments Payments = 3;</code>
       */
      public PrPaymentsOuterClass.PrPayments.Builder getPaymentsBuilder() {
        // Sets the presence bit at once, even if the caller never changes the returned builder. An
        // empty Payments then counts as present and is serialized.
        bitField0_ |= 0x00000004;
        onChanged();
        return getPaymentsFieldBuilder().getBuilder();
      }
      /**
       * <code>required .PrPayments Payments = 3;</code>
       */
      public PrPaymentsOuterClass.PrPaymentsOrBuilder getPaymentsOrBuilder() {
        if (paymentsBuilder_ != null) {
          // Returns a live view while a field builder exists; otherwise the stored message or the
          // default.
          return paymentsBuilder_.getMessageOrBuilder();
        } else {
          return payments_ == null ?
                  PrPaymentsOuterClass.PrPayments.getDefaultInstance() : payments_;
        }
      }
      /**
       * <code>required .PrPayments Payments = 3;</code>
       */
      private SingleFieldBuilderV3<
              PrPaymentsOuterClass.PrPayments, PrPaymentsOuterClass.PrPayments.Builder, PrPaymentsOuterClass.PrPaymentsOrBuilder>
      getPaymentsFieldBuilder() {
        // Created on first use and seeded with the current Payments value. getParentForChildren
        // wires nested changes back to this builder, and isClean passes on this builder's clean
        // state.
        if (paymentsBuilder_ == null) {
          paymentsBuilder_ = new SingleFieldBuilderV3<
                  PrPaymentsOuterClass.PrPayments, PrPaymentsOuterClass.PrPayments.Builder, PrPaymentsOuterClass.PrPaymentsOrBuilder>(
                  getPayments(),
                  getParentForChildren(),
                  isClean());
          // Drops the plain reference so the field builder becomes the single source of the value.
          payments_ = null;
        }
        return paymentsBuilder_;
      }

      /**
       * Same String-or-ByteString storage as sessionID_. It starts as "".
       */
      private Object customerEmail_ = "";
      /**
       * <code>optional string CustomerEmail = 4;</code>
       * @return Whether the customerEmail field is set.
       */
      public boolean hasCustomerEmail() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * <code>optional string CustomerEmail = 4;</code>
       * @return The customerEmail.
       */
      public String getCustomerEmail() {
        // Same conditional UTF-8 caching as getSessionID.
        Object ref = customerEmail_;
        if (!(ref instanceof String)) {
          ByteString bs =
                  (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            customerEmail_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string CustomerEmail = 4;</code>
       * @return The bytes for customerEmail.
       */
      public ByteString
      getCustomerEmailBytes() {
        // Same encode-once caching as getSessionIDBytes.
        Object ref = customerEmail_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8(
                          (String) ref);
          customerEmail_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string CustomerEmail = 4;</code>
       * @param value The customerEmail to set.
       * @return This builder for chaining.
       */
      public Builder setCustomerEmail(
              String value) {
        // Null is rejected; clearCustomerEmail unsets the field.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        customerEmail_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string CustomerEmail = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearCustomerEmail() {
        bitField0_ = (bitField0_ & ~0x00000008);
        // Resets to the default instance's "" and clears the bit.
        customerEmail_ = getDefaultInstance().getCustomerEmail();
        onChanged();
        return this;
      }
      /**
       * <code>optional string CustomerEmail = 4;</code>
       * @param value The bytes for customerEmail to set.
       * @return This builder for chaining.
       */
      public Builder setCustomerEmailBytes(
              ByteString value) {
        // The bytes are stored unchecked, as in setSessionIDBytes.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        customerEmail_ = value;
        onChanged();
        return this;
      }

      /**
       * Same dual storage as sessionID_.
       */
      private Object customerPhone_ = "";
      /**
       * <code>optional string CustomerPhone = 5;</code>
       * @return Whether the customerPhone field is set.
       */
      public boolean hasCustomerPhone() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * <code>optional string CustomerPhone = 5;</code>
       * @return The customerPhone.
       */
      public String getCustomerPhone() {
        // Same conditional UTF-8 caching as getSessionID.
        Object ref = customerPhone_;
        if (!(ref instanceof String)) {
          ByteString bs =
                  (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            customerPhone_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string CustomerPhone = 5;</code>
       * @return The bytes for customerPhone.
       */
      public ByteString
      getCustomerPhoneBytes() {
        // Same encode-once caching as getSessionIDBytes.
        Object ref = customerPhone_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8(
                          (String) ref);
          customerPhone_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string CustomerPhone = 5;</code>
       * @param value The customerPhone to set.
       * @return This builder for chaining.
       */
      public Builder setCustomerPhone(
              String value) {
        // Null is rejected; clearCustomerPhone unsets the field.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        customerPhone_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string CustomerPhone = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearCustomerPhone() {
        bitField0_ = (bitField0_ & ~0x00000010);
        // Resets to "" and clears the bit.
        customerPhone_ = getDefaultInstance().getCustomerPhone();
        onChanged();
        return this;
      }
      /**
       * <code>optional string CustomerPhone = 5;</code>
       * @param value The bytes for customerPhone to set.
       * @return This builder for chaining.
       */
      public Builder setCustomerPhoneBytes(
              ByteString value) {
        // The bytes are stored unchecked, as in setSessionIDBytes.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        customerPhone_ = value;
        onChanged();
        return this;
      }

      /**
       * Same dual storage as sessionID_.
       */
      private Object extTextData_ = "";
      /**
       * <code>optional string ExtTextData = 6;</code>
       * @return Whether the extTextData field is set.
       */
      public boolean hasExtTextData() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <code>optional string ExtTextData = 6;</code>
       * @return The extTextData.
       */
      public String getExtTextData() {
        // Same conditional UTF-8 caching as getSessionID.
        Object ref = extTextData_;
        if (!(ref instanceof String)) {
          ByteString bs =
                  (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            extTextData_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string ExtTextData = 6;</code>
       * @return The bytes for extTextData.
       */
      public ByteString
      getExtTextDataBytes() {
        // Same encode-once caching as getSessionIDBytes.
        Object ref = extTextData_;
        if (ref instanceof String) {
          ByteString b =
                  ByteString.copyFromUtf8(
                          (String) ref);
          extTextData_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string ExtTextData = 6;</code>
       * @param value The extTextData to set.
       * @return This builder for chaining.
       */
      public Builder setExtTextData(
              String value) {
        // Null is rejected; clearExtTextData unsets the field.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        extTextData_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string ExtTextData = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearExtTextData() {
        bitField0_ = (bitField0_ & ~0x00000020);
        // Resets to "" and clears the bit.
        extTextData_ = getDefaultInstance().getExtTextData();
        onChanged();
        return this;
      }
      /**
       * <code>optional string ExtTextData = 6;</code>
       * @param value The bytes for extTextData to set.
       * @return This builder for chaining.
       */
      public Builder setExtTextDataBytes(
              ByteString value) {
        // The bytes are stored unchecked, as in setSessionIDBytes.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        extTextData_ = value;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
              final UnknownFieldSet unknownFields) {
        // Both unknown-field methods only call the superclass; final stops subclasses from
        // changing how unknown data is handled.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
              final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:PrCmdTicketClose)
    }

    // @@protoc_insertion_point(class_scope:PrCmdTicketClose)
    private static final PrCmdTicketClose DEFAULT_INSTANCE;
    static {
      // All bits are zero, the strings are "" and payments_ is null. newBuilder and the merge
      // shortcuts compare against this instance by identity.
      DEFAULT_INSTANCE = new PrCmdTicketClose();
    }

    public static PrCmdTicketClose getDefaultInstance() {
      // Returns the same shared instance on every call. It has no required fields set, so its
      // isInitialized is false.
      return DEFAULT_INSTANCE;
    }

    /**
     * Marked deprecated; parser() returns the same object. parsePartialFrom runs the stream
     * constructor and does not check required fields.
     */
    @Deprecated public static final Parser<PrCmdTicketClose>
            PARSER = new AbstractParser<PrCmdTicketClose>() {
      @Override
      public PrCmdTicketClose parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return new PrCmdTicketClose(input, extensionRegistry);
      }
    };

    public static Parser<PrCmdTicketClose> parser() {
      // Preferred accessor for the same PARSER instance.
      return PARSER;
    }

    @Override
    public Parser<PrCmdTicketClose> getParserForType() {
      // Lets generic code get the parser from any message instance.
      return PARSER;
    }

    @Override
    public PrCmdTicketClose getDefaultInstanceForType() {
      // Returns the same shared instance as getDefaultInstance.
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Set once by the static initializer below, from the first message type in the file descriptor.
   */
  private static final Descriptors.Descriptor
          internal_static_PrCmdTicketClose_descriptor;
  /**
   * Built in the static initializer and bound to the classes lazily on first reflective access.
   */
  private static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_PrCmdTicketClose_fieldAccessorTable;

  public static Descriptors.FileDescriptor
  getDescriptor() {
    // Returns null only if read before the static initializer has assigned it.
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
          descriptor;
  static {
    // Serialized form of this file's descriptor, kept as string pieces. The message descriptor and
    // the accessor table are both built from it, so its contents must agree with the fields
    // declared above.
    String[] descriptorData = {
            "\n\026PrCmdTicketClose.proto\032\020PrPayments.prot" +
                    "o\"\232\001\n\020PrCmdTicketClose\022\021\n\tRequestID\030\001 \002(\r" +
                    "\022\021\n\tSessionID\030\002 \002(\t\022\035\n\010Payments\030\003 \002(\0132\013." +
                    "PrPayments\022\025\n\rCustomerEmail\030\004 \001(\t\022\025\n\rCus" +
                    "tomerPhone\030\005 \001(\t\022\023\n\013ExtTextData\030\006 \001(\tB0\n" +
                    ".com.melrinia.cashdesk.hardware.mercurius_p" +
                    "roto"
    };
    // The callback stores the built root descriptor into the static field. Returning null means no
    // extension registry is needed afterwards.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
            new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
              @Override
              public ExtensionRegistry assignDescriptors(
                      Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
              }
            };
    // PrPayments' file descriptor is passed as a dependency so the Payments field's message type
    // can be resolved.
    Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                    new Descriptors.FileDescriptor[] {
                            PrPaymentsOuterClass.getDescriptor(),
                    }, assigner);
    // Index 0 selects the first message type declared in the file descriptor.
    internal_static_PrCmdTicketClose_descriptor =
            getDescriptor().getMessageTypes().get(0);
    // The names must match the accessor suffixes used above (hasRequestID, getRequestID and so
    // on), because the table finds those methods by name. Their order follows the field order.
    internal_static_PrCmdTicketClose_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_PrCmdTicketClose_descriptor,
            new String[] { "RequestID", "SessionID", "Payments", "CustomerEmail", "CustomerPhone", "ExtTextData", });
    // Touches PrPayments' descriptor so its class is initialized; the returned value is not used.
    PrPaymentsOuterClass.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
