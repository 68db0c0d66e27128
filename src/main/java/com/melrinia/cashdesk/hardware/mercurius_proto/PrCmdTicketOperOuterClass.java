/*
 * Defines one immutable message type with 23 numbered fields, along with a mutable Builder and a
 * read-only interface that both of them implement. Seven of the fields are required scalars or
 * strings, and three are nested messages of types declared in sibling outer classes. Presence is
 * tracked with one bit per field in an int bitmask. The parsing constructor, writeTo and
 * getSerializedSize all use that bitmask to decide which fields exist on the wire. Builders
 * collect values, buildPartial copies them into a fresh message, and build also checks the
 * required fields. A static initializer rebuilds the schema descriptor from serialized data and
 * the three dependency descriptors, and reflection-based access relies on that descriptor.
 */
package com.melrinia.cashdesk.hardware.mercurius_proto;

/**
 * Holds only static members and nested types. The message class, its builder and the schema
 * descriptor are all reached through it.
 */
public final class PrCmdTicketOperOuterClass {
  /**
   * The private constructor blocks instantiation, because every member here is static or a nested
   * type.
   */
  private PrCmdTicketOperOuterClass() {}
  /**
   * The body is empty, so the registry passed in comes back unchanged whatever it already holds.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Overload for the full registry type. Its single call below routes to the lite overload, so
   * both entry points share one body.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The explicit upcast picks the lite overload instead of calling this method again, which
    // would recurse without end.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view shared by the message and its Builder, so callers can inspect either one
   * without building. Each field has a has method that reports presence and a get method that
   * returns the value or its default; string fields also expose raw bytes.
   */
  public interface PrCmdTicketOperOrBuilder extends
      // @@protoc_insertion_point(interface_extends:PrCmdTicketOper)
      com.google.protobuf.MessageOrBuilder {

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
    java.lang.String getSessionID();
    /**
     * <code>required string SessionID = 2;</code>
     * @return The bytes for sessionID.
     */
    com.google.protobuf.ByteString
        getSessionIDBytes();

    /**
     * <code>required string Name = 3;</code>
     * @return Whether the name field is set.
     */
    boolean hasName();
    /**
     * <code>required string Name = 3;</code>
     * @return The name.
     */
    java.lang.String getName();
    /**
     * <code>required string Name = 3;</code>
     * @return The bytes for name.
     */
    com.google.protobuf.ByteString
        getNameBytes();

    /**
     * <code>required uint64 Price = 4;</code>
     * @return Whether the price field is set.
     */
    boolean hasPrice();
    /**
     * <code>required uint64 Price = 4;</code>
     * @return The price.
     */
    long getPrice();

    /**
     * <code>optional string MeasureTitle = 5;</code>
     * @return Whether the measureTitle field is set.
     */
    boolean hasMeasureTitle();
    /**
     * <code>optional string MeasureTitle = 5;</code>
     * @return The measureTitle.
     */
    java.lang.String getMeasureTitle();
    /**
     * <code>optional string MeasureTitle = 5;</code>
     * @return The bytes for measureTitle.
     */
    com.google.protobuf.ByteString
        getMeasureTitleBytes();

    /**
     * <code>required uint32 Count = 6;</code>
     * @return Whether the count field is set.
     */
    boolean hasCount();
    /**
     * <code>required uint32 Count = 6;</code>
     * @return The count.
     */
    int getCount();

    /**
     * <code>required uint64 SumWithDiscount = 7;</code>
     * @return Whether the sumWithDiscount field is set.
     */
    boolean hasSumWithDiscount();
    /**
     * <code>required uint64 SumWithDiscount = 7;</code>
     * @return The sumWithDiscount.
     */
    long getSumWithDiscount();

    /**
     * <code>required uint32 TaxNum = 8;</code>
     * @return Whether the taxNum field is set.
     */
    boolean hasTaxNum();
    /**
     * <code>required uint32 TaxNum = 8;</code>
     * @return The taxNum.
     */
    int getTaxNum();

    /**
     * <code>optional uint32 TaxSum = 9;</code>
     * @return Whether the taxSum field is set.
     */
    boolean hasTaxSum();
    /**
     * <code>optional uint32 TaxSum = 9;</code>
     * @return The taxSum.
     */
    int getTaxSum();

    /**
     * <code>optional uint32 CalculationSubject = 10;</code>
     * @return Whether the calculationSubject field is set.
     */
    boolean hasCalculationSubject();
    /**
     * <code>optional uint32 CalculationSubject = 10;</code>
     * @return The calculationSubject.
     */
    int getCalculationSubject();

    /**
     * <code>optional uint32 PaymentMethod = 11;</code>
     * @return Whether the paymentMethod field is set.
     */
    boolean hasPaymentMethod();
    /**
     * <code>optional uint32 PaymentMethod = 11;</code>
     * @return The paymentMethod.
     */
    int getPaymentMethod();

    /**
     * <code>optional uint32 Plu = 12;</code>
     * @return Whether the plu field is set.
     */
    boolean hasPlu();
    /**
     * <code>optional uint32 Plu = 12;</code>
     * @return The plu.
     */
    int getPlu();

    /**
     * <code>optional uint32 Section = 13;</code>
     * @return Whether the section field is set.
     */
    boolean hasSection();
    /**
     * <code>optional uint32 Section = 13;</code>
     * @return The section.
     */
    int getSection();

    /**
     * <code>optional uint32 Excise = 14;</code>
     * @return Whether the excise field is set.
     */
    boolean hasExcise();
    /**
     * <code>optional uint32 Excise = 14;</code>
     * @return The excise.
     */
    int getExcise();

    /**
     * <code>optional string Declaration = 15;</code>
     * @return Whether the declaration field is set.
     */
    boolean hasDeclaration();
    /**
     * <code>optional string Declaration = 15;</code>
     * @return The declaration.
     */
    java.lang.String getDeclaration();
    /**
     * <code>optional string Declaration = 15;</code>
     * @return The bytes for declaration.
     */
    com.google.protobuf.ByteString
        getDeclarationBytes();

    /**
     * <code>optional string CodCountry = 16;</code>
     * @return Whether the codCountry field is set.
     */
    boolean hasCodCountry();
    /**
     * <code>optional string CodCountry = 16;</code>
     * @return The codCountry.
     */
    java.lang.String getCodCountry();
    /**
     * <code>optional string CodCountry = 16;</code>
     * @return The bytes for codCountry.
     */
    com.google.protobuf.ByteString
        getCodCountryBytes();

    /**
     * <code>optional uint32 Agent = 17;</code>
     * @return Whether the agent field is set.
     */
    boolean hasAgent();
    /**
     * <code>optional uint32 Agent = 17;</code>
     * @return The agent.
     */
    int getAgent();

    /**
     * <code>optional .PrAgentData AgentData = 18;</code>
     * @return Whether the agentData field is set.
     */
    boolean hasAgentData();
    /**
     * <code>optional .PrAgentData AgentData = 18;</code>
     * @return The agentData.
     */
    com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData getAgentData();
    /**
     * <code>optional .PrAgentData AgentData = 18;</code>
     */
    com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentDataOrBuilder getAgentDataOrBuilder();

    /**
     * <code>optional .PrPurveyorData PurveyorData = 19;</code>
     * @return Whether the purveyorData field is set.
     */
    boolean hasPurveyorData();
    /**
     * <code>optional .PrPurveyorData PurveyorData = 19;</code>
     * @return The purveyorData.
     */
    com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData getPurveyorData();
    /**
     * <code>optional .PrPurveyorData PurveyorData = 19;</code>
     */
    com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorDataOrBuilder getPurveyorDataOrBuilder();

    /**
     * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
     * @return Whether the goodCodeData field is set.
     */
    boolean hasGoodCodeData();
    /**
     * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
     * @return The goodCodeData.
     */
    com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData getGoodCodeData();
    /**
     * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
     */
    com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeDataOrBuilder getGoodCodeDataOrBuilder();

    /**
     * <code>optional string AdditionalAttribute = 21;</code>
     * @return Whether the additionalAttribute field is set.
     */
    boolean hasAdditionalAttribute();
    /**
     * <code>optional string AdditionalAttribute = 21;</code>
     * @return The additionalAttribute.
     */
    java.lang.String getAdditionalAttribute();
    /**
     * <code>optional string AdditionalAttribute = 21;</code>
     * @return The bytes for additionalAttribute.
     */
    com.google.protobuf.ByteString
        getAdditionalAttributeBytes();

    /**
     * <code>optional int64 DiscountSum = 22;</code>
     * @return Whether the discountSum field is set.
     */
    boolean hasDiscountSum();
    /**
     * <code>optional int64 DiscountSum = 22;</code>
     * @return The discountSum.
     */
    long getDiscountSum();

    /**
     * <code>optional string ExtTextData = 23;</code>
     * @return Whether the extTextData field is set.
     */
    boolean hasExtTextData();
    /**
     * <code>optional string ExtTextData = 23;</code>
     * @return The extTextData.
     */
    java.lang.String getExtTextData();
    /**
     * <code>optional string ExtTextData = 23;</code>
     * @return The bytes for extTextData.
     */
    com.google.protobuf.ByteString
        getExtTextDataBytes();
  }
  /**
   * Protobuf type {@code PrCmdTicketOper}
   */
  public  static final class PrCmdTicketOper extends
      com.google.protobuf.GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:PrCmdTicketOper)
      PrCmdTicketOperOrBuilder {
  /**
   * Fixed serial version for Java serialization of this message class.
   */
  private static final long serialVersionUID = 0L;
    // Use PrCmdTicketOper.newBuilder() to construct.
    private PrCmdTicketOper(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
      // Used only by Builder.buildPartial, which assigns every field and the presence bits
      // directly after this call. The super call gives the base class its share of the builder's
      // state.
      super(builder);
    }
    /**
     * Starts every string field as the empty string rather than null. The getters cast the stored
     * Object to String or ByteString, and writeTo passes it on, so a null would break both.
     * Numeric fields start at Java's zero, and the three nested-message fields stay null, which
     * their getters turn into default instances.
     */
    private PrCmdTicketOper() {
      sessionID_ = "";
      name_ = "";
      measureTitle_ = "";
      declaration_ = "";
      codCountry_ = "";
      additionalAttribute_ = "";
      extTextData_ = "";
    }

    /**
     * Returns fields whose tags this type does not know. The parsing constructor keeps them so
     * that writeTo can emit them again.
     */
    @java.lang.Override
    public final com.google.protobuf.UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * Reads fields in wire order until the stream ends. A value seen more than once for a scalar
     * or string field overwrites the earlier one, while repeated nested messages are merged. Any
     * parse error still leaves a partly filled message attached to the exception.
     */
    private PrCmdTicketOper(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Runs the default constructor first so that every string field is non-null even when its
      // tag never appears in the input.
      this();
      // A null registry is rejected before any byte is read, so no partial state is created.
      if (extensionRegistry == null) {
        throw new java.lang.NullPointerException();
      }
      // Collects every tag that no case below handles. The result is frozen into unknownFields in
      // the finally block.
      com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        // The loop ends either at end of input or when parseUnknownField reports a group-end tag.
        // Otherwise each iteration consumes exactly one field.
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 when the input is exhausted, and no valid field can have tag 0, so
            // this case is the normal way out.
            case 0:
              done = true;
              break;
            // Java dispatches a switch by value, so placing this default first does not stop the
            // numbered cases below from matching. Only tags that match no case end up here.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // A tag is (field number << 3) | wire type. For example, 8 = (1 << 3) | 0 means field
            // 1 as a varint. The presence bit is set along with the value, so a transmitted 0
            // still counts as present.
            case 8: {
              bitField0_ |= 0x00000001;
              requestID_ = input.readUInt32();
              break;
            }
            // 18 = (2 << 3) | 2, which is field 2, length-delimited. The raw ByteString is stored
            // without decoding; getSessionID converts it on first use, and invalid UTF-8 is not
            // rejected here.
            case 18: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000002;
              sessionID_ = bs;
              break;
            }
            case 26: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000004;
              name_ = bs;
              break;
            }
            // 32 = (4 << 3) | 0. The uint64 goes into a signed long, so wire values above
            // Long.MAX_VALUE read back as negative numbers while keeping the same 64 bits.
            case 32: {
              bitField0_ |= 0x00000008;
              price_ = input.readUInt64();
              break;
            }
            case 42: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00000010;
              measureTitle_ = bs;
              break;
            }
            // 48 = (6 << 3) | 0. A uint32 lands in a signed int: 4294967295 on the wire reads back
            // as -1, and writeUInt32 later restores the same unsigned value.
            case 48: {
              bitField0_ |= 0x00000020;
              count_ = input.readUInt32();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              sumWithDiscount_ = input.readUInt64();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              taxNum_ = input.readUInt32();
              break;
            }
            case 72: {
              bitField0_ |= 0x00000100;
              taxSum_ = input.readUInt32();
              break;
            }
            case 80: {
              bitField0_ |= 0x00000200;
              calculationSubject_ = input.readUInt32();
              break;
            }
            case 88: {
              bitField0_ |= 0x00000400;
              paymentMethod_ = input.readUInt32();
              break;
            }
            case 96: {
              bitField0_ |= 0x00000800;
              plu_ = input.readUInt32();
              break;
            }
            case 104: {
              bitField0_ |= 0x00001000;
              section_ = input.readUInt32();
              break;
            }
            case 112: {
              bitField0_ |= 0x00002000;
              excise_ = input.readUInt32();
              break;
            }
            case 122: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00004000;
              declaration_ = bs;
              break;
            }
            // 130 = (16 << 3) | 2. Tags from field 16 upward take two varint bytes on the wire,
            // but readTag returns the decoded number, so the case value is still a plain int.
            case 130: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00008000;
              codCountry_ = bs;
              break;
            }
            case 136: {
              bitField0_ |= 0x00010000;
              agent_ = input.readUInt32();
              break;
            }
            // 146 = (18 << 3) | 2. If AgentData already appeared earlier in the same input, the
            // new occurrence is merged into the old one through a builder instead of replacing it.
            // So two partial copies combine field by field.
            case 146: {
              com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.Builder subBuilder = null;
              if (((bitField0_ & 0x00020000) != 0)) {
                subBuilder = agentData_.toBuilder();
              }
              // The nested message is parsed with the same registry, and the outer presence bit is
              // set only after parsing succeeds.
              agentData_ = input.readMessage(com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(agentData_);
                // buildPartial is used because a nested required field may still be missing at
                // this point. The outer isInitialized decides later whether that matters.
                agentData_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00020000;
              break;
            }
            // 154 = (19 << 3) | 2. This uses the same merge-on-repeat rule as AgentData, applied
            // to PurveyorData.
            case 154: {
              com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.Builder subBuilder = null;
              if (((bitField0_ & 0x00040000) != 0)) {
                subBuilder = purveyorData_.toBuilder();
              }
              purveyorData_ = input.readMessage(com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(purveyorData_);
                purveyorData_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00040000;
              break;
            }
            // 162 = (20 << 3) | 2. GoodCodeData is also merged when repeated. It is the one nested
            // field whose initialization the outer isInitialized checks.
            case 162: {
              com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.Builder subBuilder = null;
              if (((bitField0_ & 0x00080000) != 0)) {
                subBuilder = goodCodeData_.toBuilder();
              }
              goodCodeData_ = input.readMessage(com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(goodCodeData_);
                goodCodeData_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00080000;
              break;
            }
            case 170: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00100000;
              additionalAttribute_ = bs;
              break;
            }
            // 176 = (22 << 3) | 0. This is the only signed integer field, read with readInt64. A
            // negative value such as -1 travels as a 10-byte varint.
            case 176: {
              bitField0_ |= 0x00200000;
              discountSum_ = input.readInt64();
              break;
            }
            // 186 = (23 << 3) | 2, the highest field number. Like the other strings, it stays as
            // bytes until its getter runs.
            case 186: {
              com.google.protobuf.ByteString bs = input.readBytes();
              bitField0_ |= 0x00400000;
              extTextData_ = bs;
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        // Attaching the partly filled message lets Builder.mergeFrom recover and merge whatever
        // was read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        // Any other I/O failure is wrapped so that callers see one exception type, and the partial
        // message is attached here too.
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike, so even an unfinished message carries the unknown
        // fields read so far and an immutable extension state.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Comes from the outer class's static initializer, so it is only valid once that initializer
     * has finished.
     */
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return PrCmdTicketOperOuterClass.internal_static_PrCmdTicketOper_descriptor;
    }

    /**
     * Reflection-based access, such as setField through the descriptor, goes through this table.
     * ensureFieldAccessorsInitialized binds the accessor methods on first use.
     */
    @java.lang.Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PrCmdTicketOperOuterClass.internal_static_PrCmdTicketOper_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              PrCmdTicketOper.class, PrCmdTicketOper.Builder.class);
    }

    /**
     * Presence bitmask in which field n uses bit 1 << (n - 1). For example, field 1 is 0x00000001,
     * field 18 is 0x00020000 and field 23 is 0x00400000. A message with only RequestID and Name
     * set has the value 0x1 | 0x4 = 0x5.
     */
    private int bitField0_;
    /**
     * These field-number constants feed hashCode, so two messages holding the same value in
     * different fields still hash differently.
     */
    public static final int REQUESTID_FIELD_NUMBER = 1;
    private int requestID_;
    /**
     * <code>required uint32 RequestID = 1;</code>
     * @return Whether the requestID field is set.
     */
    @java.lang.Override
    public boolean hasRequestID() {
      // Presence comes from the bit, not from the value, so a RequestID explicitly set to 0
      // reports true here.
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>required uint32 RequestID = 1;</code>
     * @return The requestID.
     */
    @java.lang.Override
    public int getRequestID() {
      // Returns 0 when the field is unset, which means hasRequestID is the only way to tell
      // "absent" from "zero".
      return requestID_;
    }

    public static final int SESSIONID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. Each getter swaps in the other form after converting,
     * and volatile makes the swapped-in reference visible to other threads reading the same
     * message.
     */
    private volatile java.lang.Object sessionID_;
    /**
     * <code>required string SessionID = 2;</code>
     * @return Whether the sessionID field is set.
     */
    @java.lang.Override
    public boolean hasSessionID() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <code>required string SessionID = 2;</code>
     * @return The sessionID.
     */
    @java.lang.Override
    public java.lang.String getSessionID() {
      // A String is returned at once. Bytes are decoded, and the decoded String replaces them only
      // when the bytes are valid UTF-8. Invalid bytes therefore stay cached as bytes, are decoded
      // again on every call, and are written back out unchanged.
      java.lang.Object ref = sessionID_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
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
    @java.lang.Override
    public com.google.protobuf.ByteString
        getSessionIDBytes() {
      // Encodes the String form once and caches the bytes in its place. writeTo and
      // getSerializedSize can then reuse them, and a later getSessionID decodes them again.
      java.lang.Object ref = sessionID_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        sessionID_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int NAME_FIELD_NUMBER = 3;
    /**
     * Follows the same String/ByteString caching rules as sessionID_.
     */
    private volatile java.lang.Object name_;
    /**
     * <code>required string Name = 3;</code>
     * @return Whether the name field is set.
     */
    @java.lang.Override
    public boolean hasName() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <code>required string Name = 3;</code>
     * @return The name.
     */
    @java.lang.Override
    public java.lang.String getName() {
      // Decodes lazily and caches only valid UTF-8, exactly as getSessionID does.
      java.lang.Object ref = name_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          name_ = s;
        }
        return s;
      }
    }
    /**
     * <code>required string Name = 3;</code>
     * @return The bytes for name.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getNameBytes() {
      java.lang.Object ref = name_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        name_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int PRICE_FIELD_NUMBER = 4;
    /**
     * Declared uint64 but stored in a Java long, so callers that need the unsigned value must read
     * it with Long.toUnsignedString or a similar call.
     */
    private long price_;
    /**
     * <code>required uint64 Price = 4;</code>
     * @return Whether the price field is set.
     */
    @java.lang.Override
    public boolean hasPrice() {
      return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * <code>required uint64 Price = 4;</code>
     * @return The price.
     */
    @java.lang.Override
    public long getPrice() {
      return price_;
    }

    public static final int MEASURETITLE_FIELD_NUMBER = 5;
    /**
     * MeasureTitle is optional and is not checked in isInitialized. Its empty-string default is
     * returned when the field is absent.
     */
    private volatile java.lang.Object measureTitle_;
    /**
     * <code>optional string MeasureTitle = 5;</code>
     * @return Whether the measureTitle field is set.
     */
    @java.lang.Override
    public boolean hasMeasureTitle() {
      return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * <code>optional string MeasureTitle = 5;</code>
     * @return The measureTitle.
     */
    @java.lang.Override
    public java.lang.String getMeasureTitle() {
      java.lang.Object ref = measureTitle_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          measureTitle_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string MeasureTitle = 5;</code>
     * @return The bytes for measureTitle.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMeasureTitleBytes() {
      java.lang.Object ref = measureTitle_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        measureTitle_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int COUNT_FIELD_NUMBER = 6;
    /**
     * Count is required, and isInitialized returns false when its bit is clear, even if the value
     * is 0.
     */
    private int count_;
    /**
     * <code>required uint32 Count = 6;</code>
     * @return Whether the count field is set.
     */
    @java.lang.Override
    public boolean hasCount() {
      return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * <code>required uint32 Count = 6;</code>
     * @return The count.
     */
    @java.lang.Override
    public int getCount() {
      return count_;
    }

    public static final int SUMWITHDISCOUNT_FIELD_NUMBER = 7;
    private long sumWithDiscount_;
    /**
     * <code>required uint64 SumWithDiscount = 7;</code>
     * @return Whether the sumWithDiscount field is set.
     */
    @java.lang.Override
    public boolean hasSumWithDiscount() {
      return ((bitField0_ & 0x00000040) != 0);
    }
    /**
     * <code>required uint64 SumWithDiscount = 7;</code>
     * @return The sumWithDiscount.
     */
    @java.lang.Override
    public long getSumWithDiscount() {
      return sumWithDiscount_;
    }

    public static final int TAXNUM_FIELD_NUMBER = 8;
    private int taxNum_;
    /**
     * <code>required uint32 TaxNum = 8;</code>
     * @return Whether the taxNum field is set.
     */
    @java.lang.Override
    public boolean hasTaxNum() {
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * <code>required uint32 TaxNum = 8;</code>
     * @return The taxNum.
     */
    @java.lang.Override
    public int getTaxNum() {
      return taxNum_;
    }

    public static final int TAXSUM_FIELD_NUMBER = 9;
    /**
     * TaxSum is optional uint32, and hasTaxSum separates "absent" from an explicit 0.
     */
    private int taxSum_;
    /**
     * <code>optional uint32 TaxSum = 9;</code>
     * @return Whether the taxSum field is set.
     */
    @java.lang.Override
    public boolean hasTaxSum() {
      return ((bitField0_ & 0x00000100) != 0);
    }
    /**
     * <code>optional uint32 TaxSum = 9;</code>
     * @return The taxSum.
     */
    @java.lang.Override
    public int getTaxSum() {
      return taxSum_;
    }

    public static final int CALCULATIONSUBJECT_FIELD_NUMBER = 10;
    private int calculationSubject_;
    /**
     * <code>optional uint32 CalculationSubject = 10;</code>
     * @return Whether the calculationSubject field is set.
     */
    @java.lang.Override
    public boolean hasCalculationSubject() {
      return ((bitField0_ & 0x00000200) != 0);
    }
    /**
     * <code>optional uint32 CalculationSubject = 10;</code>
     * @return The calculationSubject.
     */
    @java.lang.Override
    public int getCalculationSubject() {
      return calculationSubject_;
    }

    public static final int PAYMENTMETHOD_FIELD_NUMBER = 11;
    private int paymentMethod_;
    /**
     * <code>optional uint32 PaymentMethod = 11;</code>
     * @return Whether the paymentMethod field is set.
     */
    @java.lang.Override
    public boolean hasPaymentMethod() {
      return ((bitField0_ & 0x00000400) != 0);
    }
    /**
     * <code>optional uint32 PaymentMethod = 11;</code>
     * @return The paymentMethod.
     */
    @java.lang.Override
    public int getPaymentMethod() {
      return paymentMethod_;
    }

    public static final int PLU_FIELD_NUMBER = 12;
    private int plu_;
    /**
     * <code>optional uint32 Plu = 12;</code>
     * @return Whether the plu field is set.
     */
    @java.lang.Override
    public boolean hasPlu() {
      return ((bitField0_ & 0x00000800) != 0);
    }
    /**
     * <code>optional uint32 Plu = 12;</code>
     * @return The plu.
     */
    @java.lang.Override
    public int getPlu() {
      return plu_;
    }

    public static final int SECTION_FIELD_NUMBER = 13;
    private int section_;
    /**
     * <code>optional uint32 Section = 13;</code>
     * @return Whether the section field is set.
     */
    @java.lang.Override
    public boolean hasSection() {
      return ((bitField0_ & 0x00001000) != 0);
    }
    /**
     * <code>optional uint32 Section = 13;</code>
     * @return The section.
     */
    @java.lang.Override
    public int getSection() {
      return section_;
    }

    public static final int EXCISE_FIELD_NUMBER = 14;
    private int excise_;
    /**
     * <code>optional uint32 Excise = 14;</code>
     * @return Whether the excise field is set.
     */
    @java.lang.Override
    public boolean hasExcise() {
      return ((bitField0_ & 0x00002000) != 0);
    }
    /**
     * <code>optional uint32 Excise = 14;</code>
     * @return The excise.
     */
    @java.lang.Override
    public int getExcise() {
      return excise_;
    }

    public static final int DECLARATION_FIELD_NUMBER = 15;
    /**
     * Declaration is an optional string and uses the same lazy conversion as the other string
     * fields.
     */
    private volatile java.lang.Object declaration_;
    /**
     * <code>optional string Declaration = 15;</code>
     * @return Whether the declaration field is set.
     */
    @java.lang.Override
    public boolean hasDeclaration() {
      return ((bitField0_ & 0x00004000) != 0);
    }
    /**
     * <code>optional string Declaration = 15;</code>
     * @return The declaration.
     */
    @java.lang.Override
    public java.lang.String getDeclaration() {
      java.lang.Object ref = declaration_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          declaration_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string Declaration = 15;</code>
     * @return The bytes for declaration.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDeclarationBytes() {
      java.lang.Object ref = declaration_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        declaration_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int CODCOUNTRY_FIELD_NUMBER = 16;
    private volatile java.lang.Object codCountry_;
    /**
     * <code>optional string CodCountry = 16;</code>
     * @return Whether the codCountry field is set.
     */
    @java.lang.Override
    public boolean hasCodCountry() {
      return ((bitField0_ & 0x00008000) != 0);
    }
    /**
     * <code>optional string CodCountry = 16;</code>
     * @return The codCountry.
     */
    @java.lang.Override
    public java.lang.String getCodCountry() {
      java.lang.Object ref = codCountry_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          codCountry_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string CodCountry = 16;</code>
     * @return The bytes for codCountry.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCodCountryBytes() {
      java.lang.Object ref = codCountry_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        codCountry_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int AGENT_FIELD_NUMBER = 17;
    /**
     * Agent is an optional uint32 scalar. It is separate from the AgentData message stored in
     * field 18.
     */
    private int agent_;
    /**
     * <code>optional uint32 Agent = 17;</code>
     * @return Whether the agent field is set.
     */
    @java.lang.Override
    public boolean hasAgent() {
      return ((bitField0_ & 0x00010000) != 0);
    }
    /**
     * <code>optional uint32 Agent = 17;</code>
     * @return The agent.
     */
    @java.lang.Override
    public int getAgent() {
      return agent_;
    }

    public static final int AGENTDATA_FIELD_NUMBER = 18;
    /**
     * Stays null until parsing or buildPartial assigns it. The getters below hide the null behind
     * the type's default instance.
     */
    private com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData agentData_;
    /**
     * <code>optional .PrAgentData AgentData = 18;</code>
     * @return Whether the agentData field is set.
     */
    @java.lang.Override
    public boolean hasAgentData() {
      return ((bitField0_ & 0x00020000) != 0);
    }
    /**
     * <code>optional .PrAgentData AgentData = 18;</code>
     * @return The agentData.
     */
    @java.lang.Override
    public com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData getAgentData() {
      // Never returns null: an absent field yields PrAgentData's shared default instance, so
      // hasAgentData is the only way to tell absence from an empty value.
      return agentData_ == null ? com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.getDefaultInstance() : agentData_;
    }
    /**
     * <code>optional .PrAgentData AgentData = 18;</code>
     */
    @java.lang.Override
    public com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentDataOrBuilder getAgentDataOrBuilder() {
      // The message is immutable, so the same object serves as its own OrBuilder view.
      return agentData_ == null ? com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.getDefaultInstance() : agentData_;
    }

    public static final int PURVEYORDATA_FIELD_NUMBER = 19;
    private com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData purveyorData_;
    /**
     * <code>optional .PrPurveyorData PurveyorData = 19;</code>
     * @return Whether the purveyorData field is set.
     */
    @java.lang.Override
    public boolean hasPurveyorData() {
      return ((bitField0_ & 0x00040000) != 0);
    }
    /**
     * <code>optional .PrPurveyorData PurveyorData = 19;</code>
     * @return The purveyorData.
     */
    @java.lang.Override
    public com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData getPurveyorData() {
      return purveyorData_ == null ? com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.getDefaultInstance() : purveyorData_;
    }
    /**
     * <code>optional .PrPurveyorData PurveyorData = 19;</code>
     */
    @java.lang.Override
    public com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorDataOrBuilder getPurveyorDataOrBuilder() {
      return purveyorData_ == null ? com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.getDefaultInstance() : purveyorData_;
    }

    public static final int GOODCODEDATA_FIELD_NUMBER = 20;
    /**
     * GoodCodeData has its initialization checked by isInitialized whenever it is present.
     */
    private com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData goodCodeData_;
    /**
     * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
     * @return Whether the goodCodeData field is set.
     */
    @java.lang.Override
    public boolean hasGoodCodeData() {
      return ((bitField0_ & 0x00080000) != 0);
    }
    /**
     * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
     * @return The goodCodeData.
     */
    @java.lang.Override
    public com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData getGoodCodeData() {
      return goodCodeData_ == null ? com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.getDefaultInstance() : goodCodeData_;
    }
    /**
     * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
     */
    @java.lang.Override
    public com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeDataOrBuilder getGoodCodeDataOrBuilder() {
      return goodCodeData_ == null ? com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.getDefaultInstance() : goodCodeData_;
    }

    public static final int ADDITIONALATTRIBUTE_FIELD_NUMBER = 21;
    private volatile java.lang.Object additionalAttribute_;
    /**
     * <code>optional string AdditionalAttribute = 21;</code>
     * @return Whether the additionalAttribute field is set.
     */
    @java.lang.Override
    public boolean hasAdditionalAttribute() {
      return ((bitField0_ & 0x00100000) != 0);
    }
    /**
     * <code>optional string AdditionalAttribute = 21;</code>
     * @return The additionalAttribute.
     */
    @java.lang.Override
    public java.lang.String getAdditionalAttribute() {
      java.lang.Object ref = additionalAttribute_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          additionalAttribute_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string AdditionalAttribute = 21;</code>
     * @return The bytes for additionalAttribute.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAdditionalAttributeBytes() {
      java.lang.Object ref = additionalAttribute_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        additionalAttribute_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    public static final int DISCOUNTSUM_FIELD_NUMBER = 22;
    /**
     * Unlike the uint64 sums, this field is a signed int64, so negative values are meaningful as
     * written. Each one costs ten bytes on the wire.
     */
    private long discountSum_;
    /**
     * <code>optional int64 DiscountSum = 22;</code>
     * @return Whether the discountSum field is set.
     */
    @java.lang.Override
    public boolean hasDiscountSum() {
      return ((bitField0_ & 0x00200000) != 0);
    }
    /**
     * <code>optional int64 DiscountSum = 22;</code>
     * @return The discountSum.
     */
    @java.lang.Override
    public long getDiscountSum() {
      return discountSum_;
    }

    public static final int EXTTEXTDATA_FIELD_NUMBER = 23;
    /**
     * ExtTextData is the last field in the schema, and its presence bit 0x00400000 is the highest
     * one in use.
     */
    private volatile java.lang.Object extTextData_;
    /**
     * <code>optional string ExtTextData = 23;</code>
     * @return Whether the extTextData field is set.
     */
    @java.lang.Override
    public boolean hasExtTextData() {
      return ((bitField0_ & 0x00400000) != 0);
    }
    /**
     * <code>optional string ExtTextData = 23;</code>
     * @return The extTextData.
     */
    @java.lang.Override
    public java.lang.String getExtTextData() {
      java.lang.Object ref = extTextData_;
      if (ref instanceof java.lang.String) {
        return (java.lang.String) ref;
      } else {
        com.google.protobuf.ByteString bs = 
            (com.google.protobuf.ByteString) ref;
        java.lang.String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          extTextData_ = s;
        }
        return s;
      }
    }
    /**
     * <code>optional string ExtTextData = 23;</code>
     * @return The bytes for extTextData.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getExtTextDataBytes() {
      java.lang.Object ref = extTextData_;
      if (ref instanceof java.lang.String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8(
                (java.lang.String) ref);
        extTextData_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }

    /**
     * Cache for isInitialized: -1 means not computed yet, 0 means false and 1 means true. Caching
     * is sound because a built message never changes.
     */
    private byte memoizedIsInitialized = -1;
    @java.lang.Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // The checks run in field order and stop at the first missing required field. For example, a
      // message lacking only Price stores 0 and returns false, and every later call returns false
      // without re-checking.
      if (!hasRequestID()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSessionID()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPrice()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasCount()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSumWithDiscount()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTaxNum()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Of the three nested messages, only GoodCodeData's own isInitialized is consulted, and only
      // when it is present. An absent GoodCodeData passes.
      if (hasGoodCodeData()) {
        if (!getGoodCodeData().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      // Reached only when all seven required fields are present and any GoodCodeData is
      // initialized.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes only fields whose presence bit is set, in ascending field-number order, then appends
     * the unknown fields. getSerializedSize must count exactly the same pieces for length prefixes
     * to stay correct.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeUInt32(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // writeString accepts the stored Object, so a cached ByteString is written without
        // re-encoding and a String is encoded as UTF-8.
        com.google.protobuf.GeneratedMessageV3.writeString(output, 2, sessionID_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 3, name_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        output.writeUInt64(4, price_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 5, measureTitle_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        output.writeUInt32(6, count_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        output.writeUInt64(7, sumWithDiscount_);
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        output.writeUInt32(8, taxNum_);
      }
      if (((bitField0_ & 0x00000100) != 0)) {
        output.writeUInt32(9, taxSum_);
      }
      if (((bitField0_ & 0x00000200) != 0)) {
        output.writeUInt32(10, calculationSubject_);
      }
      if (((bitField0_ & 0x00000400) != 0)) {
        output.writeUInt32(11, paymentMethod_);
      }
      if (((bitField0_ & 0x00000800) != 0)) {
        output.writeUInt32(12, plu_);
      }
      if (((bitField0_ & 0x00001000) != 0)) {
        output.writeUInt32(13, section_);
      }
      if (((bitField0_ & 0x00002000) != 0)) {
        output.writeUInt32(14, excise_);
      }
      if (((bitField0_ & 0x00004000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 15, declaration_);
      }
      if (((bitField0_ & 0x00008000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 16, codCountry_);
      }
      if (((bitField0_ & 0x00010000) != 0)) {
        output.writeUInt32(17, agent_);
      }
      if (((bitField0_ & 0x00020000) != 0)) {
        // Goes through the getter rather than the raw field, so a null field can never reach
        // writeMessage.
        output.writeMessage(18, getAgentData());
      }
      if (((bitField0_ & 0x00040000) != 0)) {
        output.writeMessage(19, getPurveyorData());
      }
      if (((bitField0_ & 0x00080000) != 0)) {
        output.writeMessage(20, getGoodCodeData());
      }
      if (((bitField0_ & 0x00100000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 21, additionalAttribute_);
      }
      if (((bitField0_ & 0x00200000) != 0)) {
        output.writeInt64(22, discountSum_);
      }
      if (((bitField0_ & 0x00400000) != 0)) {
        com.google.protobuf.GeneratedMessageV3.writeString(output, 23, extTextData_);
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // memoizedSize starts at -1 and stores the first computed size, which is safe because the
      // message cannot change afterwards.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) != 0)) {
        // For example, RequestID = 5 costs 2 bytes: one for tag 8 and one for the varint 5. A
        // value of -1 costs 1 + 5 bytes, because uint32 encoding treats it as 4294967295.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, requestID_);
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        // For example, a name "abc" under field 3 costs 1 tag byte, 1 length byte and 3 data
        // bytes, 5 in total. Longer or multibyte strings grow the length varint.
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(2, sessionID_);
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(3, name_);
      }
      if (((bitField0_ & 0x00000008) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(4, price_);
      }
      if (((bitField0_ & 0x00000010) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(5, measureTitle_);
      }
      if (((bitField0_ & 0x00000020) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(6, count_);
      }
      if (((bitField0_ & 0x00000040) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(7, sumWithDiscount_);
      }
      if (((bitField0_ & 0x00000080) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(8, taxNum_);
      }
      if (((bitField0_ & 0x00000100) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(9, taxSum_);
      }
      if (((bitField0_ & 0x00000200) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(10, calculationSubject_);
      }
      if (((bitField0_ & 0x00000400) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(11, paymentMethod_);
      }
      if (((bitField0_ & 0x00000800) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(12, plu_);
      }
      if (((bitField0_ & 0x00001000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(13, section_);
      }
      if (((bitField0_ & 0x00002000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(14, excise_);
      }
      if (((bitField0_ & 0x00004000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(15, declaration_);
      }
      if (((bitField0_ & 0x00008000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(16, codCountry_);
      }
      if (((bitField0_ & 0x00010000) != 0)) {
        // Field 17's tag is 136, which needs two varint bytes, so this entry costs at least 3
        // bytes even for Agent = 0.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(17, agent_);
      }
      if (((bitField0_ & 0x00020000) != 0)) {
        // computeMessageSize adds the tag, the nested message's length prefix and its own
        // serialized size.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(18, getAgentData());
      }
      if (((bitField0_ & 0x00040000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(19, getPurveyorData());
      }
      if (((bitField0_ & 0x00080000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(20, getGoodCodeData());
      }
      if (((bitField0_ & 0x00100000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(21, additionalAttribute_);
      }
      if (((bitField0_ & 0x00200000) != 0)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(22, discountSum_);
      }
      if (((bitField0_ & 0x00400000) != 0)) {
        size += com.google.protobuf.GeneratedMessageV3.computeStringSize(23, extTextData_);
      }
      // Unknown fields are counted last, matching their position at the end of writeTo.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Two messages are equal only when every field has the same presence and, where present, the
     * same value, and their unknown fields match too.
     */
    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof PrCmdTicketOper)) {
        // When the other object is not this type, the base class's descriptor-based comparison
        // decides.
        return super.equals(obj);
      }
      PrCmdTicketOper other = (PrCmdTicketOper) obj;

      // Presence is compared before value. A message with TaxSum explicitly 0 is therefore not
      // equal to one with TaxSum unset, even though both getters return 0.
      if (hasRequestID() != other.hasRequestID()) return false;
      if (hasRequestID()) {
        if (getRequestID()
            != other.getRequestID()) return false;
      }
      if (hasSessionID() != other.hasSessionID()) return false;
      if (hasSessionID()) {
        // Uses the decoded String, so two copies holding the same valid UTF-8 bytes compare equal
        // whether either one has been decoded yet or not.
        if (!getSessionID()
            .equals(other.getSessionID())) return false;
      }
      if (hasName() != other.hasName()) return false;
      if (hasName()) {
        if (!getName()
            .equals(other.getName())) return false;
      }
      if (hasPrice() != other.hasPrice()) return false;
      if (hasPrice()) {
        if (getPrice()
            != other.getPrice()) return false;
      }
      if (hasMeasureTitle() != other.hasMeasureTitle()) return false;
      if (hasMeasureTitle()) {
        if (!getMeasureTitle()
            .equals(other.getMeasureTitle())) return false;
      }
      if (hasCount() != other.hasCount()) return false;
      if (hasCount()) {
        if (getCount()
            != other.getCount()) return false;
      }
      if (hasSumWithDiscount() != other.hasSumWithDiscount()) return false;
      if (hasSumWithDiscount()) {
        if (getSumWithDiscount()
            != other.getSumWithDiscount()) return false;
      }
      if (hasTaxNum() != other.hasTaxNum()) return false;
      if (hasTaxNum()) {
        if (getTaxNum()
            != other.getTaxNum()) return false;
      }
      if (hasTaxSum() != other.hasTaxSum()) return false;
      if (hasTaxSum()) {
        if (getTaxSum()
            != other.getTaxSum()) return false;
      }
      if (hasCalculationSubject() != other.hasCalculationSubject()) return false;
      if (hasCalculationSubject()) {
        if (getCalculationSubject()
            != other.getCalculationSubject()) return false;
      }
      if (hasPaymentMethod() != other.hasPaymentMethod()) return false;
      if (hasPaymentMethod()) {
        if (getPaymentMethod()
            != other.getPaymentMethod()) return false;
      }
      if (hasPlu() != other.hasPlu()) return false;
      if (hasPlu()) {
        if (getPlu()
            != other.getPlu()) return false;
      }
      if (hasSection() != other.hasSection()) return false;
      if (hasSection()) {
        if (getSection()
            != other.getSection()) return false;
      }
      if (hasExcise() != other.hasExcise()) return false;
      if (hasExcise()) {
        if (getExcise()
            != other.getExcise()) return false;
      }
      if (hasDeclaration() != other.hasDeclaration()) return false;
      if (hasDeclaration()) {
        if (!getDeclaration()
            .equals(other.getDeclaration())) return false;
      }
      if (hasCodCountry() != other.hasCodCountry()) return false;
      if (hasCodCountry()) {
        if (!getCodCountry()
            .equals(other.getCodCountry())) return false;
      }
      if (hasAgent() != other.hasAgent()) return false;
      if (hasAgent()) {
        if (getAgent()
            != other.getAgent()) return false;
      }
      if (hasAgentData() != other.hasAgentData()) return false;
      if (hasAgentData()) {
        if (!getAgentData()
            .equals(other.getAgentData())) return false;
      }
      if (hasPurveyorData() != other.hasPurveyorData()) return false;
      if (hasPurveyorData()) {
        if (!getPurveyorData()
            .equals(other.getPurveyorData())) return false;
      }
      if (hasGoodCodeData() != other.hasGoodCodeData()) return false;
      if (hasGoodCodeData()) {
        if (!getGoodCodeData()
            .equals(other.getGoodCodeData())) return false;
      }
      if (hasAdditionalAttribute() != other.hasAdditionalAttribute()) return false;
      if (hasAdditionalAttribute()) {
        if (!getAdditionalAttribute()
            .equals(other.getAdditionalAttribute())) return false;
      }
      if (hasDiscountSum() != other.hasDiscountSum()) return false;
      if (hasDiscountSum()) {
        if (getDiscountSum()
            != other.getDiscountSum()) return false;
      }
      if (hasExtTextData() != other.hasExtTextData()) return false;
      if (hasExtTextData()) {
        if (!getExtTextData()
            .equals(other.getExtTextData())) return false;
      }
      // Compared last so that a difference in a known field ends the check early.
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    @java.lang.Override
    public int hashCode() {
      // A stored 0 means "not yet computed". A message whose hash really is 0 recomputes it on
      // every call but still returns the same result.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts at 41 and mixes in the descriptor's hash (19 * 41 + d = 779 + d) so that different
      // message types with equal field values tend to hash apart.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasRequestID()) {
        // Each present field adds its number times 37, then its value times 53, so the same value
        // in a different field changes the result. Absent fields add nothing.
        hash = (37 * hash) + REQUESTID_FIELD_NUMBER;
        hash = (53 * hash) + getRequestID();
      }
      if (hasSessionID()) {
        hash = (37 * hash) + SESSIONID_FIELD_NUMBER;
        hash = (53 * hash) + getSessionID().hashCode();
      }
      if (hasName()) {
        hash = (37 * hash) + NAME_FIELD_NUMBER;
        hash = (53 * hash) + getName().hashCode();
      }
      if (hasPrice()) {
        hash = (37 * hash) + PRICE_FIELD_NUMBER;
        // hashLong folds both 32-bit halves of the 64-bit price into one int, so prices that
        // differ only in their high bits still hash differently.
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getPrice());
      }
      if (hasMeasureTitle()) {
        hash = (37 * hash) + MEASURETITLE_FIELD_NUMBER;
        hash = (53 * hash) + getMeasureTitle().hashCode();
      }
      if (hasCount()) {
        hash = (37 * hash) + COUNT_FIELD_NUMBER;
        hash = (53 * hash) + getCount();
      }
      if (hasSumWithDiscount()) {
        hash = (37 * hash) + SUMWITHDISCOUNT_FIELD_NUMBER;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getSumWithDiscount());
      }
      if (hasTaxNum()) {
        hash = (37 * hash) + TAXNUM_FIELD_NUMBER;
        hash = (53 * hash) + getTaxNum();
      }
      if (hasTaxSum()) {
        hash = (37 * hash) + TAXSUM_FIELD_NUMBER;
        hash = (53 * hash) + getTaxSum();
      }
      if (hasCalculationSubject()) {
        hash = (37 * hash) + CALCULATIONSUBJECT_FIELD_NUMBER;
        hash = (53 * hash) + getCalculationSubject();
      }
      if (hasPaymentMethod()) {
        hash = (37 * hash) + PAYMENTMETHOD_FIELD_NUMBER;
        hash = (53 * hash) + getPaymentMethod();
      }
      if (hasPlu()) {
        hash = (37 * hash) + PLU_FIELD_NUMBER;
        hash = (53 * hash) + getPlu();
      }
      if (hasSection()) {
        hash = (37 * hash) + SECTION_FIELD_NUMBER;
        hash = (53 * hash) + getSection();
      }
      if (hasExcise()) {
        hash = (37 * hash) + EXCISE_FIELD_NUMBER;
        hash = (53 * hash) + getExcise();
      }
      if (hasDeclaration()) {
        hash = (37 * hash) + DECLARATION_FIELD_NUMBER;
        hash = (53 * hash) + getDeclaration().hashCode();
      }
      if (hasCodCountry()) {
        hash = (37 * hash) + CODCOUNTRY_FIELD_NUMBER;
        hash = (53 * hash) + getCodCountry().hashCode();
      }
      if (hasAgent()) {
        hash = (37 * hash) + AGENT_FIELD_NUMBER;
        hash = (53 * hash) + getAgent();
      }
      if (hasAgentData()) {
        hash = (37 * hash) + AGENTDATA_FIELD_NUMBER;
        hash = (53 * hash) + getAgentData().hashCode();
      }
      if (hasPurveyorData()) {
        hash = (37 * hash) + PURVEYORDATA_FIELD_NUMBER;
        hash = (53 * hash) + getPurveyorData().hashCode();
      }
      if (hasGoodCodeData()) {
        hash = (37 * hash) + GOODCODEDATA_FIELD_NUMBER;
        hash = (53 * hash) + getGoodCodeData().hashCode();
      }
      if (hasAdditionalAttribute()) {
        hash = (37 * hash) + ADDITIONALATTRIBUTE_FIELD_NUMBER;
        hash = (53 * hash) + getAdditionalAttribute().hashCode();
      }
      if (hasDiscountSum()) {
        hash = (37 * hash) + DISCOUNTSUM_FIELD_NUMBER;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
            getDiscountSum());
      }
      if (hasExtTextData()) {
        hash = (37 * hash) + EXTTEXTDATA_FIELD_NUMBER;
        hash = (53 * hash) + getExtTextData().hashCode();
      }
      // Unknown fields go in with multiplier 29 after all known fields. The total is then cached.
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload delegates to PARSER. Parsing a whole input this way fails with
     * InvalidProtocolBufferException when a required field is missing.
     */
    public static PrCmdTicketOper parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdTicketOper parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrCmdTicketOper parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdTicketOper parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static PrCmdTicketOper parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static PrCmdTicketOper parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The InputStream and CodedInputStream variants go through parseWithIOException, so stream
     * failures surface as the IOException the caller declared.
     */
    public static PrCmdTicketOper parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PrCmdTicketOper parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix before the message body, which lets several messages sit back
     * to back on one stream.
     */
    public static PrCmdTicketOper parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static PrCmdTicketOper parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static PrCmdTicketOper parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static PrCmdTicketOper parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @java.lang.Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, which toBuilder answers with a fresh, empty Builder.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies every present field of prototype into a fresh builder, including merged nested
     * messages and unknown fields.
     */
    public static Builder newBuilder(PrCmdTicketOper prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @java.lang.Override
    public Builder toBuilder() {
      // Skips the merge for the default instance because it carries nothing to copy.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a builder attached to a parent builder, so this child's changes mark the parent as
     * modified.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code PrCmdTicketOper}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:PrCmdTicketOper)
        PrCmdTicketOperOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return PrCmdTicketOperOuterClass.internal_static_PrCmdTicketOper_descriptor;
      }

      @java.lang.Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PrCmdTicketOperOuterClass.internal_static_PrCmdTicketOper_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                PrCmdTicketOper.class, PrCmdTicketOper.Builder.class);
      }

      // Construct using com.melrinia.cashdesk.hardware.mercurius_proto.PrCmdTicketOperOuterClass.PrCmdTicketOper.newBuilder()
      private Builder() {
        // The plain constructor has no parent, so change notifications stop at this builder.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Creates the three nested field builders up front only when the library-wide
       * alwaysUseFieldBuilders flag is on. Otherwise they are made on first use.
       */
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getAgentDataFieldBuilder();
          getPurveyorDataFieldBuilder();
          getGoodCodeDataFieldBuilder();
        }
      }
      @java.lang.Override
      public Builder clear() {
        // Resets every field to its default and clears its bit. For nested messages that already
        // have a field builder, the builder is cleared rather than dropped, so any child builder
        // handed out earlier stays attached.
        super.clear();
        requestID_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        sessionID_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        name_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        price_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        measureTitle_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        count_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        sumWithDiscount_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        taxNum_ = 0;
        bitField0_ = (bitField0_ & ~0x00000080);
        taxSum_ = 0;
        bitField0_ = (bitField0_ & ~0x00000100);
        calculationSubject_ = 0;
        bitField0_ = (bitField0_ & ~0x00000200);
        paymentMethod_ = 0;
        bitField0_ = (bitField0_ & ~0x00000400);
        plu_ = 0;
        bitField0_ = (bitField0_ & ~0x00000800);
        section_ = 0;
        bitField0_ = (bitField0_ & ~0x00001000);
        excise_ = 0;
        bitField0_ = (bitField0_ & ~0x00002000);
        declaration_ = "";
        bitField0_ = (bitField0_ & ~0x00004000);
        codCountry_ = "";
        bitField0_ = (bitField0_ & ~0x00008000);
        agent_ = 0;
        bitField0_ = (bitField0_ & ~0x00010000);
        if (agentDataBuilder_ == null) {
          agentData_ = null;
        } else {
          agentDataBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00020000);
        if (purveyorDataBuilder_ == null) {
          purveyorData_ = null;
        } else {
          purveyorDataBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00040000);
        if (goodCodeDataBuilder_ == null) {
          goodCodeData_ = null;
        } else {
          goodCodeDataBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00080000);
        additionalAttribute_ = "";
        bitField0_ = (bitField0_ & ~0x00100000);
        discountSum_ = 0L;
        bitField0_ = (bitField0_ & ~0x00200000);
        extTextData_ = "";
        bitField0_ = (bitField0_ & ~0x00400000);
        return this;
      }

      @java.lang.Override
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return PrCmdTicketOperOuterClass.internal_static_PrCmdTicketOper_descriptor;
      }

      @java.lang.Override
      public PrCmdTicketOper getDefaultInstanceForType() {
        return PrCmdTicketOper.getDefaultInstance();
      }

      /**
       * build adds the required-field check on top of buildPartial. A builder missing, say, TaxNum
       * throws an uninitialized-message exception here.
       */
      @java.lang.Override
      public PrCmdTicketOper build() {
        PrCmdTicketOper result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @java.lang.Override
      public PrCmdTicketOper buildPartial() {
        // Copies the builder's fields into a new message and assembles its bitmask in
        // to_bitField0_. For example, builder bits 0x5 give result bits 0x5, with RequestID and
        // Name carried over.
        PrCmdTicketOper result = new PrCmdTicketOper(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.requestID_ = requestID_;
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          to_bitField0_ |= 0x00000002;
        }
        // String fields are copied whether or not their bit is set. The value is either "" or the
        // set value, so the message's string field is never null.
        result.sessionID_ = sessionID_;
        if (((from_bitField0_ & 0x00000004) != 0)) {
          to_bitField0_ |= 0x00000004;
        }
        result.name_ = name_;
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.price_ = price_;
          to_bitField0_ |= 0x00000008;
        }
        if (((from_bitField0_ & 0x00000010) != 0)) {
          to_bitField0_ |= 0x00000010;
        }
        result.measureTitle_ = measureTitle_;
        if (((from_bitField0_ & 0x00000020) != 0)) {
          result.count_ = count_;
          to_bitField0_ |= 0x00000020;
        }
        if (((from_bitField0_ & 0x00000040) != 0)) {
          result.sumWithDiscount_ = sumWithDiscount_;
          to_bitField0_ |= 0x00000040;
        }
        if (((from_bitField0_ & 0x00000080) != 0)) {
          result.taxNum_ = taxNum_;
          to_bitField0_ |= 0x00000080;
        }
        if (((from_bitField0_ & 0x00000100) != 0)) {
          result.taxSum_ = taxSum_;
          to_bitField0_ |= 0x00000100;
        }
        if (((from_bitField0_ & 0x00000200) != 0)) {
          result.calculationSubject_ = calculationSubject_;
          to_bitField0_ |= 0x00000200;
        }
        if (((from_bitField0_ & 0x00000400) != 0)) {
          result.paymentMethod_ = paymentMethod_;
          to_bitField0_ |= 0x00000400;
        }
        if (((from_bitField0_ & 0x00000800) != 0)) {
          result.plu_ = plu_;
          to_bitField0_ |= 0x00000800;
        }
        if (((from_bitField0_ & 0x00001000) != 0)) {
          result.section_ = section_;
          to_bitField0_ |= 0x00001000;
        }
        if (((from_bitField0_ & 0x00002000) != 0)) {
          result.excise_ = excise_;
          to_bitField0_ |= 0x00002000;
        }
        if (((from_bitField0_ & 0x00004000) != 0)) {
          to_bitField0_ |= 0x00004000;
        }
        result.declaration_ = declaration_;
        if (((from_bitField0_ & 0x00008000) != 0)) {
          to_bitField0_ |= 0x00008000;
        }
        result.codCountry_ = codCountry_;
        if (((from_bitField0_ & 0x00010000) != 0)) {
          result.agent_ = agent_;
          to_bitField0_ |= 0x00010000;
        }
        if (((from_bitField0_ & 0x00020000) != 0)) {
          // When a field builder exists it holds the current value, so its build output is used.
          // Otherwise the plain field is copied.
          if (agentDataBuilder_ == null) {
            result.agentData_ = agentData_;
          } else {
            result.agentData_ = agentDataBuilder_.build();
          }
          to_bitField0_ |= 0x00020000;
        }
        if (((from_bitField0_ & 0x00040000) != 0)) {
          if (purveyorDataBuilder_ == null) {
            result.purveyorData_ = purveyorData_;
          } else {
            result.purveyorData_ = purveyorDataBuilder_.build();
          }
          to_bitField0_ |= 0x00040000;
        }
        if (((from_bitField0_ & 0x00080000) != 0)) {
          if (goodCodeDataBuilder_ == null) {
            result.goodCodeData_ = goodCodeData_;
          } else {
            result.goodCodeData_ = goodCodeDataBuilder_.build();
          }
          to_bitField0_ |= 0x00080000;
        }
        if (((from_bitField0_ & 0x00100000) != 0)) {
          to_bitField0_ |= 0x00100000;
        }
        result.additionalAttribute_ = additionalAttribute_;
        if (((from_bitField0_ & 0x00200000) != 0)) {
          result.discountSum_ = discountSum_;
          to_bitField0_ |= 0x00200000;
        }
        if (((from_bitField0_ & 0x00400000) != 0)) {
          to_bitField0_ |= 0x00400000;
        }
        result.extTextData_ = extTextData_;
        // Presence bits are written once at the end, after all values have been assigned.
        result.bitField0_ = to_bitField0_;
        // Marks the builder clean, so the next change notifies the parent builder again.
        onBuilt();
        return result;
      }

      /**
       * The pass-through overrides from here to addRepeatedField exist so that each returns this
       * Builder type for call chaining.
       */
      @java.lang.Override
      public Builder clone() {
        return super.clone();
      }
      @java.lang.Override
      public Builder setField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          java.lang.Object value) {
        return super.setField(field, value);
      }
      @java.lang.Override
      public Builder clearField(
          com.google.protobuf.Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @java.lang.Override
      public Builder clearOneof(
          com.google.protobuf.Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @java.lang.Override
      public Builder setRepeatedField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          int index, java.lang.Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @java.lang.Override
      public Builder addRepeatedField(
          com.google.protobuf.Descriptors.FieldDescriptor field,
          java.lang.Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * The same concrete type takes the field-by-field path below, while any other message type
       * falls back to the descriptor-driven merge in the base class.
       */
      @java.lang.Override
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof PrCmdTicketOper) {
          return mergeFrom((PrCmdTicketOper)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merges in only the fields present in other. Scalars and strings overwrite, nested messages
       * merge, and absent fields leave this builder unchanged.
       */
      public Builder mergeFrom(PrCmdTicketOper other) {
        // The default instance has nothing present, so merging it is a no-op. The check compares
        // identity only.
        if (other == PrCmdTicketOper.getDefaultInstance()) return this;
        if (other.hasRequestID()) {
          setRequestID(other.getRequestID());
        }
        if (other.hasSessionID()) {
          // The string is copied in its stored form, String or ByteString, without decoding. The
          // bit is set directly rather than through setSessionID, so no null check or conversion
          // happens.
          bitField0_ |= 0x00000002;
          sessionID_ = other.sessionID_;
          onChanged();
        }
        if (other.hasName()) {
          bitField0_ |= 0x00000004;
          name_ = other.name_;
          onChanged();
        }
        if (other.hasPrice()) {
          setPrice(other.getPrice());
        }
        if (other.hasMeasureTitle()) {
          bitField0_ |= 0x00000010;
          measureTitle_ = other.measureTitle_;
          onChanged();
        }
        if (other.hasCount()) {
          setCount(other.getCount());
        }
        if (other.hasSumWithDiscount()) {
          setSumWithDiscount(other.getSumWithDiscount());
        }
        if (other.hasTaxNum()) {
          setTaxNum(other.getTaxNum());
        }
        if (other.hasTaxSum()) {
          setTaxSum(other.getTaxSum());
        }
        if (other.hasCalculationSubject()) {
          setCalculationSubject(other.getCalculationSubject());
        }
        if (other.hasPaymentMethod()) {
          setPaymentMethod(other.getPaymentMethod());
        }
        if (other.hasPlu()) {
          setPlu(other.getPlu());
        }
        if (other.hasSection()) {
          setSection(other.getSection());
        }
        if (other.hasExcise()) {
          setExcise(other.getExcise());
        }
        if (other.hasDeclaration()) {
          bitField0_ |= 0x00004000;
          declaration_ = other.declaration_;
          onChanged();
        }
        if (other.hasCodCountry()) {
          bitField0_ |= 0x00008000;
          codCountry_ = other.codCountry_;
          onChanged();
        }
        if (other.hasAgent()) {
          setAgent(other.getAgent());
        }
        if (other.hasAgentData()) {
          // Nested messages are merged into any existing value instead of replacing it, as
          // mergeAgentData shows.
          mergeAgentData(other.getAgentData());
        }
        if (other.hasPurveyorData()) {
          mergePurveyorData(other.getPurveyorData());
        }
        if (other.hasGoodCodeData()) {
          mergeGoodCodeData(other.getGoodCodeData());
        }
        if (other.hasAdditionalAttribute()) {
          bitField0_ |= 0x00100000;
          additionalAttribute_ = other.additionalAttribute_;
          onChanged();
        }
        if (other.hasDiscountSum()) {
          setDiscountSum(other.getDiscountSum());
        }
        if (other.hasExtTextData()) {
          bitField0_ |= 0x00400000;
          extTextData_ = other.extTextData_;
          onChanged();
        }
        // Unknown fields from other are combined with this builder's own, and onChanged then
        // notifies any parent.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Same rules as the message's isInitialized but not cached, because the builder's contents
       * can change between calls.
       */
      @java.lang.Override
      public final boolean isInitialized() {
        if (!hasRequestID()) {
          return false;
        }
        if (!hasSessionID()) {
          return false;
        }
        if (!hasName()) {
          return false;
        }
        if (!hasPrice()) {
          return false;
        }
        if (!hasCount()) {
          return false;
        }
        if (!hasSumWithDiscount()) {
          return false;
        }
        if (!hasTaxNum()) {
          return false;
        }
        if (hasGoodCodeData()) {
          if (!getGoodCodeData().isInitialized()) {
            return false;
          }
        }
        return true;
      }

      /**
       * Parses a possibly incomplete message. On failure, whatever was read is still merged in the
       * finally block before the original IOException is rethrown, so the builder keeps any fields
       * that arrived.
       */
      @java.lang.Override
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        PrCmdTicketOper parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (PrCmdTicketOper) e.getUnfinishedMessage();
          // unwrapIOException rethrows the underlying IOException when one caused the failure, and
          // otherwise rethrows this exception itself.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Same bit layout as the message's bitField0_: field n uses bit 1 << (n - 1).
       */
      private int bitField0_;

      private int requestID_ ;
      /**
       * <code>required uint32 RequestID = 1;</code>
       * @return Whether the requestID field is set.
       */
      @java.lang.Override
      public boolean hasRequestID() {
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>required uint32 RequestID = 1;</code>
       * @return The requestID.
       */
      @java.lang.Override
      public int getRequestID() {
        return requestID_;
      }
      /**
       * <code>required uint32 RequestID = 1;</code>
       * @param value The requestID to set.
       * @return This builder for chaining.
       */
      public Builder setRequestID(int value) {
        // Accepts any int with no range check. A negative value is written as a large uint32, so
        // -1 is sent as 4294967295.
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
        // Clears the bit and zeroes the value, so hasRequestID turns false and isInitialized fails
        // until it is set again.
        bitField0_ = (bitField0_ & ~0x00000001);
        requestID_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object sessionID_ = "";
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
      public java.lang.String getSessionID() {
        // Same lazy decoding as the message getter. Bytes are replaced by the String only when
        // they are valid UTF-8.
        java.lang.Object ref = sessionID_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            sessionID_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string SessionID = 2;</code>
       * @return The bytes for sessionID.
       */
      public com.google.protobuf.ByteString
          getSessionIDBytes() {
        // Encodes a held String once and keeps the bytes, so repeated calls return the same
        // ByteString.
        java.lang.Object ref = sessionID_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          sessionID_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string SessionID = 2;</code>
       * @param value The sessionID to set.
       * @return This builder for chaining.
       */
      public Builder setSessionID(
          java.lang.String value) {
        // Null is rejected, but the empty string is accepted and still marks the field present,
        // which satisfies the required-field check.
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
        // Restores the default instance's value, the empty string, so the stored Object is never
        // null after clearing.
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
          com.google.protobuf.ByteString value) {
        // Stores the bytes without any UTF-8 check. Invalid bytes are kept and decoded leniently
        // by getSessionID.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        sessionID_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object name_ = "";
      /**
       * <code>required string Name = 3;</code>
       * @return Whether the name field is set.
       */
      public boolean hasName() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <code>required string Name = 3;</code>
       * @return The name.
       */
      public java.lang.String getName() {
        java.lang.Object ref = name_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            name_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>required string Name = 3;</code>
       * @return The bytes for name.
       */
      public com.google.protobuf.ByteString
          getNameBytes() {
        java.lang.Object ref = name_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          name_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>required string Name = 3;</code>
       * @param value The name to set.
       * @return This builder for chaining.
       */
      public Builder setName(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        name_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required string Name = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearName() {
        bitField0_ = (bitField0_ & ~0x00000004);
        name_ = getDefaultInstance().getName();
        onChanged();
        return this;
      }
      /**
       * <code>required string Name = 3;</code>
       * @param value The bytes for name to set.
       * @return This builder for chaining.
       */
      public Builder setNameBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
        name_ = value;
        onChanged();
        return this;
      }

      private long price_ ;
      /**
       * <code>required uint64 Price = 4;</code>
       * @return Whether the price field is set.
       */
      @java.lang.Override
      public boolean hasPrice() {
        return ((bitField0_ & 0x00000008) != 0);
      }
      /**
       * <code>required uint64 Price = 4;</code>
       * @return The price.
       */
      @java.lang.Override
      public long getPrice() {
        return price_;
      }
      /**
       * <code>required uint64 Price = 4;</code>
       * @param value The price to set.
       * @return This builder for chaining.
       */
      public Builder setPrice(long value) {
        // Any long is accepted. Negative values become uint64 values above 2^63 on the wire; -1,
        // for instance, is sent as 18446744073709551615.
        bitField0_ |= 0x00000008;
        price_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint64 Price = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearPrice() {
        bitField0_ = (bitField0_ & ~0x00000008);
        price_ = 0L;
        onChanged();
        return this;
      }

      private java.lang.Object measureTitle_ = "";
      /**
       * <code>optional string MeasureTitle = 5;</code>
       * @return Whether the measureTitle field is set.
       */
      public boolean hasMeasureTitle() {
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * <code>optional string MeasureTitle = 5;</code>
       * @return The measureTitle.
       */
      public java.lang.String getMeasureTitle() {
        java.lang.Object ref = measureTitle_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            measureTitle_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string MeasureTitle = 5;</code>
       * @return The bytes for measureTitle.
       */
      public com.google.protobuf.ByteString
          getMeasureTitleBytes() {
        java.lang.Object ref = measureTitle_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          measureTitle_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string MeasureTitle = 5;</code>
       * @param value The measureTitle to set.
       * @return This builder for chaining.
       */
      public Builder setMeasureTitle(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Setting MeasureTitle marks it present, so writeTo emits it even when the value is the empty
  // string.
  bitField0_ |= 0x00000010;
        measureTitle_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string MeasureTitle = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearMeasureTitle() {
        bitField0_ = (bitField0_ & ~0x00000010);
        measureTitle_ = getDefaultInstance().getMeasureTitle();
        onChanged();
        return this;
      }
      /**
       * <code>optional string MeasureTitle = 5;</code>
       * @param value The bytes for measureTitle to set.
       * @return This builder for chaining.
       */
      public Builder setMeasureTitleBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000010;
        measureTitle_ = value;
        onChanged();
        return this;
      }

      private int count_ ;
      /**
       * <code>required uint32 Count = 6;</code>
       * @return Whether the count field is set.
       */
      @java.lang.Override
      public boolean hasCount() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <code>required uint32 Count = 6;</code>
       * @return The count.
       */
      @java.lang.Override
      public int getCount() {
        return count_;
      }
      /**
       * <code>required uint32 Count = 6;</code>
       * @param value The count to set.
       * @return This builder for chaining.
       */
      public Builder setCount(int value) {
        // Count is required, so only this setter or a merge can satisfy isInitialized for it.
        bitField0_ |= 0x00000020;
        count_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 Count = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearCount() {
        bitField0_ = (bitField0_ & ~0x00000020);
        count_ = 0;
        onChanged();
        return this;
      }

      private long sumWithDiscount_ ;
      /**
       * <code>required uint64 SumWithDiscount = 7;</code>
       * @return Whether the sumWithDiscount field is set.
       */
      @java.lang.Override
      public boolean hasSumWithDiscount() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      /**
       * <code>required uint64 SumWithDiscount = 7;</code>
       * @return The sumWithDiscount.
       */
      @java.lang.Override
      public long getSumWithDiscount() {
        return sumWithDiscount_;
      }
      /**
       * <code>required uint64 SumWithDiscount = 7;</code>
       * @param value The sumWithDiscount to set.
       * @return This builder for chaining.
       */
      public Builder setSumWithDiscount(long value) {
        // Uses the same unsigned-in-long rule as setPrice.
        bitField0_ |= 0x00000040;
        sumWithDiscount_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint64 SumWithDiscount = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearSumWithDiscount() {
        bitField0_ = (bitField0_ & ~0x00000040);
        sumWithDiscount_ = 0L;
        onChanged();
        return this;
      }

      private int taxNum_ ;
      /**
       * <code>required uint32 TaxNum = 8;</code>
       * @return Whether the taxNum field is set.
       */
      @java.lang.Override
      public boolean hasTaxNum() {
        return ((bitField0_ & 0x00000080) != 0);
      }
      /**
       * <code>required uint32 TaxNum = 8;</code>
       * @return The taxNum.
       */
      @java.lang.Override
      public int getTaxNum() {
        return taxNum_;
      }
      /**
       * <code>required uint32 TaxNum = 8;</code>
       * @param value The taxNum to set.
       * @return This builder for chaining.
       */
      public Builder setTaxNum(int value) {
        bitField0_ |= 0x00000080;
        taxNum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>required uint32 TaxNum = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearTaxNum() {
        bitField0_ = (bitField0_ & ~0x00000080);
        taxNum_ = 0;
        onChanged();
        return this;
      }

      private int taxSum_ ;
      /**
       * <code>optional uint32 TaxSum = 9;</code>
       * @return Whether the taxSum field is set.
       */
      @java.lang.Override
      public boolean hasTaxSum() {
        return ((bitField0_ & 0x00000100) != 0);
      }
      /**
       * <code>optional uint32 TaxSum = 9;</code>
       * @return The taxSum.
       */
      @java.lang.Override
      public int getTaxSum() {
        return taxSum_;
      }
      /**
       * <code>optional uint32 TaxSum = 9;</code>
       * @param value The taxSum to set.
       * @return This builder for chaining.
       */
      public Builder setTaxSum(int value) {
        // Optional field: clearing it with clearTaxSum removes it from the wire instead of sending
        // 0.
        bitField0_ |= 0x00000100;
        taxSum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 TaxSum = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearTaxSum() {
        bitField0_ = (bitField0_ & ~0x00000100);
        taxSum_ = 0;
        onChanged();
        return this;
      }

      private int calculationSubject_ ;
      /**
       * <code>optional uint32 CalculationSubject = 10;</code>
       * @return Whether the calculationSubject field is set.
       */
      @java.lang.Override
      public boolean hasCalculationSubject() {
        return ((bitField0_ & 0x00000200) != 0);
      }
      /**
       * <code>optional uint32 CalculationSubject = 10;</code>
       * @return The calculationSubject.
       */
      @java.lang.Override
      public int getCalculationSubject() {
        return calculationSubject_;
      }
      /**
       * <code>optional uint32 CalculationSubject = 10;</code>
       * @param value The calculationSubject to set.
       * @return This builder for chaining.
       */
      public Builder setCalculationSubject(int value) {
        bitField0_ |= 0x00000200;
        calculationSubject_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 CalculationSubject = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearCalculationSubject() {
        bitField0_ = (bitField0_ & ~0x00000200);
        calculationSubject_ = 0;
        onChanged();
        return this;
      }

      private int paymentMethod_ ;
      /**
       * <code>optional uint32 PaymentMethod = 11;</code>
       * @return Whether the paymentMethod field is set.
       */
      @java.lang.Override
      public boolean hasPaymentMethod() {
        return ((bitField0_ & 0x00000400) != 0);
      }
      /**
       * <code>optional uint32 PaymentMethod = 11;</code>
       * @return The paymentMethod.
       */
      @java.lang.Override
      public int getPaymentMethod() {
        return paymentMethod_;
      }
      /**
       * <code>optional uint32 PaymentMethod = 11;</code>
       * @param value The paymentMethod to set.
       * @return This builder for chaining.
       */
      public Builder setPaymentMethod(int value) {
        bitField0_ |= 0x00000400;
        paymentMethod_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 PaymentMethod = 11;</code>
       * @return This builder for chaining.
       */
      public Builder clearPaymentMethod() {
        bitField0_ = (bitField0_ & ~0x00000400);
        paymentMethod_ = 0;
        onChanged();
        return this;
      }

      private int plu_ ;
      /**
       * <code>optional uint32 Plu = 12;</code>
       * @return Whether the plu field is set.
       */
      @java.lang.Override
      public boolean hasPlu() {
        return ((bitField0_ & 0x00000800) != 0);
      }
      /**
       * <code>optional uint32 Plu = 12;</code>
       * @return The plu.
       */
      @java.lang.Override
      public int getPlu() {
        return plu_;
      }
      /**
       * <code>optional uint32 Plu = 12;</code>
       * @param value The plu to set.
       * @return This builder for chaining.
       */
      public Builder setPlu(int value) {
        bitField0_ |= 0x00000800;
        plu_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 Plu = 12;</code>
       * @return This builder for chaining.
       */
      public Builder clearPlu() {
        bitField0_ = (bitField0_ & ~0x00000800);
        plu_ = 0;
        onChanged();
        return this;
      }

      private int section_ ;
      /**
       * <code>optional uint32 Section = 13;</code>
       * @return Whether the section field is set.
       */
      @java.lang.Override
      public boolean hasSection() {
        return ((bitField0_ & 0x00001000) != 0);
      }
      /**
       * <code>optional uint32 Section = 13;</code>
       * @return The section.
       */
      @java.lang.Override
      public int getSection() {
        return section_;
      }
      /**
       * <code>optional uint32 Section = 13;</code>
       * @param value The section to set.
       * @return This builder for chaining.
       */
      public Builder setSection(int value) {
        bitField0_ |= 0x00001000;
        section_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 Section = 13;</code>
       * @return This builder for chaining.
       */
      public Builder clearSection() {
        bitField0_ = (bitField0_ & ~0x00001000);
        section_ = 0;
        onChanged();
        return this;
      }

      private int excise_ ;
      /**
       * <code>optional uint32 Excise = 14;</code>
       * @return Whether the excise field is set.
       */
      @java.lang.Override
      public boolean hasExcise() {
        return ((bitField0_ & 0x00002000) != 0);
      }
      /**
       * <code>optional uint32 Excise = 14;</code>
       * @return The excise.
       */
      @java.lang.Override
      public int getExcise() {
        return excise_;
      }
      /**
       * <code>optional uint32 Excise = 14;</code>
       * @param value The excise to set.
       * @return This builder for chaining.
       */
      public Builder setExcise(int value) {
        bitField0_ |= 0x00002000;
        excise_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 Excise = 14;</code>
       * @return This builder for chaining.
       */
      public Builder clearExcise() {
        bitField0_ = (bitField0_ & ~0x00002000);
        excise_ = 0;
        onChanged();
        return this;
      }

      private java.lang.Object declaration_ = "";
      /**
       * <code>optional string Declaration = 15;</code>
       * @return Whether the declaration field is set.
       */
      public boolean hasDeclaration() {
        return ((bitField0_ & 0x00004000) != 0);
      }
      /**
       * <code>optional string Declaration = 15;</code>
       * @return The declaration.
       */
      public java.lang.String getDeclaration() {
        java.lang.Object ref = declaration_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            declaration_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string Declaration = 15;</code>
       * @return The bytes for declaration.
       */
      public com.google.protobuf.ByteString
          getDeclarationBytes() {
        java.lang.Object ref = declaration_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          declaration_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string Declaration = 15;</code>
       * @param value The declaration to set.
       * @return This builder for chaining.
       */
      public Builder setDeclaration(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Declaration follows the same null-rejecting, presence-setting pattern as the required strings,
  // even though it is optional.
  bitField0_ |= 0x00004000;
        declaration_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string Declaration = 15;</code>
       * @return This builder for chaining.
       */
      public Builder clearDeclaration() {
        bitField0_ = (bitField0_ & ~0x00004000);
        declaration_ = getDefaultInstance().getDeclaration();
        onChanged();
        return this;
      }
      /**
       * <code>optional string Declaration = 15;</code>
       * @param value The bytes for declaration to set.
       * @return This builder for chaining.
       */
      public Builder setDeclarationBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00004000;
        declaration_ = value;
        onChanged();
        return this;
      }

      private java.lang.Object codCountry_ = "";
      /**
       * <code>optional string CodCountry = 16;</code>
       * @return Whether the codCountry field is set.
       */
      public boolean hasCodCountry() {
        return ((bitField0_ & 0x00008000) != 0);
      }
      /**
       * <code>optional string CodCountry = 16;</code>
       * @return The codCountry.
       */
      public java.lang.String getCodCountry() {
        java.lang.Object ref = codCountry_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            codCountry_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string CodCountry = 16;</code>
       * @return The bytes for codCountry.
       */
      public com.google.protobuf.ByteString
          getCodCountryBytes() {
        java.lang.Object ref = codCountry_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          codCountry_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string CodCountry = 16;</code>
       * @param value The codCountry to set.
       * @return This builder for chaining.
       */
      public Builder setCodCountry(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
        codCountry_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string CodCountry = 16;</code>
       * @return This builder for chaining.
       */
      public Builder clearCodCountry() {
        bitField0_ = (bitField0_ & ~0x00008000);
        codCountry_ = getDefaultInstance().getCodCountry();
        onChanged();
        return this;
      }
      /**
       * <code>optional string CodCountry = 16;</code>
       * @param value The bytes for codCountry to set.
       * @return This builder for chaining.
       */
      public Builder setCodCountryBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00008000;
        codCountry_ = value;
        onChanged();
        return this;
      }

      private int agent_ ;
      /**
       * <code>optional uint32 Agent = 17;</code>
       * @return Whether the agent field is set.
       */
      @java.lang.Override
      public boolean hasAgent() {
        return ((bitField0_ & 0x00010000) != 0);
      }
      /**
       * <code>optional uint32 Agent = 17;</code>
       * @return The agent.
       */
      @java.lang.Override
      public int getAgent() {
        return agent_;
      }
      /**
       * <code>optional uint32 Agent = 17;</code>
       * @param value The agent to set.
       * @return This builder for chaining.
       */
      public Builder setAgent(int value) {
        // Sets the scalar Agent field only and leaves field 18, AgentData, untouched.
        bitField0_ |= 0x00010000;
        agent_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional uint32 Agent = 17;</code>
       * @return This builder for chaining.
       */
      public Builder clearAgent() {
        bitField0_ = (bitField0_ & ~0x00010000);
        agent_ = 0;
        onChanged();
        return this;
      }

      /**
       * At any moment only one of these two holds AgentData. Once the field builder exists,
       * agentData_ is nulled and every read and write goes through agentDataBuilder_.
       */
      private com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData agentData_;
      private com.google.protobuf.SingleFieldBuilderV3<
          com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData, com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.Builder, com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentDataOrBuilder> agentDataBuilder_;
      /**
       * <code>optional .PrAgentData AgentData = 18;</code>
       * @return Whether the agentData field is set.
       */
      public boolean hasAgentData() {
        return ((bitField0_ & 0x00020000) != 0);
      }
      /**
       * <code>optional .PrAgentData AgentData = 18;</code>
       * @return The agentData.
       */
      public com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData getAgentData() {
        // Without a field builder, a null field reads as the default instance. With one, the
        // builder supplies the current message.
        if (agentDataBuilder_ == null) {
          return agentData_ == null ? com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.getDefaultInstance() : agentData_;
        } else {
          return agentDataBuilder_.getMessage();
        }
      }
      /**
       * <code>optional .PrAgentData AgentData = 18;</code>
       */
      public Builder setAgentData(com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData value) {
        // The null check applies on the plain-field path. The field-builder path hands the value
        // to setMessage, and the bit is set either way.
        if (agentDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          agentData_ = value;
          onChanged();
        } else {
          agentDataBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00020000;
        return this;
      }
      /**
       * <code>optional .PrAgentData AgentData = 18;</code>
       */
      public Builder setAgentData(
          com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.Builder builderForValue) {
        if (agentDataBuilder_ == null) {
          // Calls build on the given builder, so any check that build makes on the nested value
          // applies here before storing.
          agentData_ = builderForValue.build();
          onChanged();
        } else {
          agentDataBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00020000;
        return this;
      }
      /**
       * <code>optional .PrAgentData AgentData = 18;</code>
       */
      public Builder mergeAgentData(com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData value) {
        // Merges only when a non-default value is already present, combining fields through a
        // temporary builder and buildPartial. Otherwise value simply replaces the field. For
        // example, existing {a set} merged with {b set} gives {a, b}.
        if (agentDataBuilder_ == null) {
          if (((bitField0_ & 0x00020000) != 0) &&
              agentData_ != null &&
              agentData_ != com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.getDefaultInstance()) {
            agentData_ =
              com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.newBuilder(agentData_).mergeFrom(value).buildPartial();
          } else {
            agentData_ = value;
          }
          onChanged();
        } else {
          agentDataBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00020000;
        return this;
      }
      /**
       * <code>optional .PrAgentData AgentData = 18;</code>
       */
      public Builder clearAgentData() {
        if (agentDataBuilder_ == null) {
          // Drops the value and the bit. With a field builder in use, it is cleared in place so
          // that references handed out earlier stay attached.
          agentData_ = null;
          onChanged();
        } else {
          agentDataBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00020000);
        return this;
      }
      /**
       * <code>optional .PrAgentData AgentData = 18;</code>
       */
      public com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.Builder getAgentDataBuilder() {
        // Sets the presence bit before returning the child builder, so merely asking for it makes
        // AgentData present, even if the caller then changes nothing.
        bitField0_ |= 0x00020000;
        onChanged();
        return getAgentDataFieldBuilder().getBuilder();
      }
      /**
       * <code>optional .PrAgentData AgentData = 18;</code>
       */
      public com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentDataOrBuilder getAgentDataOrBuilder() {
        // Reads through the field builder when one exists, which avoids building a message just to
        // inspect it.
        if (agentDataBuilder_ != null) {
          return agentDataBuilder_.getMessageOrBuilder();
        } else {
          return agentData_ == null ?
              com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.getDefaultInstance() : agentData_;
        }
      }
      /**
       * <code>optional .PrAgentData AgentData = 18;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData, com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.Builder, com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentDataOrBuilder> 
          getAgentDataFieldBuilder() {
        // Creates the field builder lazily, seeded with the current value, this builder as parent
        // and the current clean state. It then nulls agentData_ so the value lives in exactly one
        // place.
        if (agentDataBuilder_ == null) {
          agentDataBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData, com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentData.Builder, com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.PrAgentDataOrBuilder>(
                  getAgentData(),
                  getParentForChildren(),
                  isClean());
          agentData_ = null;
        }
        return agentDataBuilder_;
      }

      /**
       * PurveyorData uses the same two-holder arrangement as AgentData: either the plain field or
       * its field builder holds the value.
       */
      private com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData purveyorData_;
      private com.google.protobuf.SingleFieldBuilderV3<
          com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData, com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.Builder, com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorDataOrBuilder> purveyorDataBuilder_;
      /**
       * <code>optional .PrPurveyorData PurveyorData = 19;</code>
       * @return Whether the purveyorData field is set.
       */
      public boolean hasPurveyorData() {
        return ((bitField0_ & 0x00040000) != 0);
      }
      /**
       * <code>optional .PrPurveyorData PurveyorData = 19;</code>
       * @return The purveyorData.
       */
      public com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData getPurveyorData() {
        if (purveyorDataBuilder_ == null) {
          return purveyorData_ == null ? com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.getDefaultInstance() : purveyorData_;
        } else {
          return purveyorDataBuilder_.getMessage();
        }
      }
      /**
       * <code>optional .PrPurveyorData PurveyorData = 19;</code>
       */
      public Builder setPurveyorData(com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData value) {
        if (purveyorDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          purveyorData_ = value;
          onChanged();
        } else {
          purveyorDataBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00040000;
        return this;
      }
      /**
       * <code>optional .PrPurveyorData PurveyorData = 19;</code>
       */
      public Builder setPurveyorData(
          com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.Builder builderForValue) {
        if (purveyorDataBuilder_ == null) {
          purveyorData_ = builderForValue.build();
          onChanged();
        } else {
          purveyorDataBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00040000;
        return this;
      }
      /**
       * <code>optional .PrPurveyorData PurveyorData = 19;</code>
       */
      public Builder mergePurveyorData(com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData value) {
        // Same merge rule as mergeAgentData: combine with an existing non-default value, otherwise
        // replace.
        if (purveyorDataBuilder_ == null) {
          if (((bitField0_ & 0x00040000) != 0) &&
              purveyorData_ != null &&
              purveyorData_ != com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.getDefaultInstance()) {
            purveyorData_ =
              com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.newBuilder(purveyorData_).mergeFrom(value).buildPartial();
          } else {
            purveyorData_ = value;
          }
          onChanged();
        } else {
          purveyorDataBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00040000;
        return this;
      }
      /**
       * <code>optional .PrPurveyorData PurveyorData = 19;</code>
       */
      public Builder clearPurveyorData() {
        if (purveyorDataBuilder_ == null) {
          purveyorData_ = null;
          onChanged();
        } else {
          purveyorDataBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00040000);
        return this;
      }
      /**
       * <code>optional .PrPurveyorData PurveyorData = 19;</code>
       */
      public com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.Builder getPurveyorDataBuilder() {
        // As with AgentData, requesting the child builder marks PurveyorData present immediately.
        bitField0_ |= 0x00040000;
        onChanged();
        return getPurveyorDataFieldBuilder().getBuilder();
      }
      /**
       * <code>optional .PrPurveyorData PurveyorData = 19;</code>
       */
      public com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorDataOrBuilder getPurveyorDataOrBuilder() {
        if (purveyorDataBuilder_ != null) {
          return purveyorDataBuilder_.getMessageOrBuilder();
        } else {
          return purveyorData_ == null ?
              com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.getDefaultInstance() : purveyorData_;
        }
      }
      /**
       * <code>optional .PrPurveyorData PurveyorData = 19;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData, com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.Builder, com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorDataOrBuilder> 
          getPurveyorDataFieldBuilder() {
        // Lazily moves the value into a new field builder, then nulls the plain field.
        if (purveyorDataBuilder_ == null) {
          purveyorDataBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData, com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorData.Builder, com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.PrPurveyorDataOrBuilder>(
                  getPurveyorData(),
                  getParentForChildren(),
                  isClean());
          purveyorData_ = null;
        }
        return purveyorDataBuilder_;
      }

      /**
       * GoodCodeData uses the same holder scheme, and its initialization also decides the outer
       * isInitialized when present.
       */
      private com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData goodCodeData_;
      private com.google.protobuf.SingleFieldBuilderV3<
          com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData, com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.Builder, com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeDataOrBuilder> goodCodeDataBuilder_;
      /**
       * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
       * @return Whether the goodCodeData field is set.
       */
      public boolean hasGoodCodeData() {
        return ((bitField0_ & 0x00080000) != 0);
      }
      /**
       * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
       * @return The goodCodeData.
       */
      public com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData getGoodCodeData() {
        if (goodCodeDataBuilder_ == null) {
          return goodCodeData_ == null ? com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.getDefaultInstance() : goodCodeData_;
        } else {
          return goodCodeDataBuilder_.getMessage();
        }
      }
      /**
       * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
       */
      public Builder setGoodCodeData(com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData value) {
        if (goodCodeDataBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          goodCodeData_ = value;
          onChanged();
        } else {
          goodCodeDataBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00080000;
        return this;
      }
      /**
       * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
       */
      public Builder setGoodCodeData(
          com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.Builder builderForValue) {
        if (goodCodeDataBuilder_ == null) {
          // build on the given builder checks the nested message, so a GoodCodeData missing its
          // own required fields fails here instead of later.
          goodCodeData_ = builderForValue.build();
          onChanged();
        } else {
          goodCodeDataBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00080000;
        return this;
      }
      /**
       * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
       */
      public Builder mergeGoodCodeData(com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData value) {
        // Same merge rule as the other nested fields. The merged result comes from buildPartial,
        // so it may still be uninitialized until isInitialized runs.
        if (goodCodeDataBuilder_ == null) {
          if (((bitField0_ & 0x00080000) != 0) &&
              goodCodeData_ != null &&
              goodCodeData_ != com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.getDefaultInstance()) {
            goodCodeData_ =
              com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.newBuilder(goodCodeData_).mergeFrom(value).buildPartial();
          } else {
            goodCodeData_ = value;
          }
          onChanged();
        } else {
          goodCodeDataBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00080000;
        return this;
      }
      /**
       * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
       */
      public Builder clearGoodCodeData() {
        if (goodCodeDataBuilder_ == null) {
          goodCodeData_ = null;
          onChanged();
        } else {
          goodCodeDataBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00080000);
        return this;
      }
      /**
       * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
       */
      public com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.Builder getGoodCodeDataBuilder() {
        bitField0_ |= 0x00080000;
        onChanged();
        return getGoodCodeDataFieldBuilder().getBuilder();
      }
      /**
       * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
       */
      public com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeDataOrBuilder getGoodCodeDataOrBuilder() {
        if (goodCodeDataBuilder_ != null) {
          return goodCodeDataBuilder_.getMessageOrBuilder();
        } else {
          return goodCodeData_ == null ?
              com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.getDefaultInstance() : goodCodeData_;
        }
      }
      /**
       * <code>optional .PrGoodCodeData GoodCodeData = 20;</code>
       */
      private com.google.protobuf.SingleFieldBuilderV3<
          com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData, com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.Builder, com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeDataOrBuilder> 
          getGoodCodeDataFieldBuilder() {
        // Creates the GoodCodeData field builder on first use and moves the current value into it.
        if (goodCodeDataBuilder_ == null) {
          goodCodeDataBuilder_ = new com.google.protobuf.SingleFieldBuilderV3<
              com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData, com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeData.Builder, com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.PrGoodCodeDataOrBuilder>(
                  getGoodCodeData(),
                  getParentForChildren(),
                  isClean());
          goodCodeData_ = null;
        }
        return goodCodeDataBuilder_;
      }

      private java.lang.Object additionalAttribute_ = "";
      /**
       * <code>optional string AdditionalAttribute = 21;</code>
       * @return Whether the additionalAttribute field is set.
       */
      public boolean hasAdditionalAttribute() {
        return ((bitField0_ & 0x00100000) != 0);
      }
      /**
       * <code>optional string AdditionalAttribute = 21;</code>
       * @return The additionalAttribute.
       */
      public java.lang.String getAdditionalAttribute() {
        java.lang.Object ref = additionalAttribute_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            additionalAttribute_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string AdditionalAttribute = 21;</code>
       * @return The bytes for additionalAttribute.
       */
      public com.google.protobuf.ByteString
          getAdditionalAttributeBytes() {
        java.lang.Object ref = additionalAttribute_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          additionalAttribute_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string AdditionalAttribute = 21;</code>
       * @param value The additionalAttribute to set.
       * @return This builder for chaining.
       */
      public Builder setAdditionalAttribute(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00100000;
        additionalAttribute_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string AdditionalAttribute = 21;</code>
       * @return This builder for chaining.
       */
      public Builder clearAdditionalAttribute() {
        // Resets to the default instance's empty string and clears presence, so the field is no
        // longer written.
        bitField0_ = (bitField0_ & ~0x00100000);
        additionalAttribute_ = getDefaultInstance().getAdditionalAttribute();
        onChanged();
        return this;
      }
      /**
       * <code>optional string AdditionalAttribute = 21;</code>
       * @param value The bytes for additionalAttribute to set.
       * @return This builder for chaining.
       */
      public Builder setAdditionalAttributeBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00100000;
        additionalAttribute_ = value;
        onChanged();
        return this;
      }

      private long discountSum_ ;
      /**
       * <code>optional int64 DiscountSum = 22;</code>
       * @return Whether the discountSum field is set.
       */
      @java.lang.Override
      public boolean hasDiscountSum() {
        return ((bitField0_ & 0x00200000) != 0);
      }
      /**
       * <code>optional int64 DiscountSum = 22;</code>
       * @return The discountSum.
       */
      @java.lang.Override
      public long getDiscountSum() {
        return discountSum_;
      }
      /**
       * <code>optional int64 DiscountSum = 22;</code>
       * @param value The discountSum to set.
       * @return This builder for chaining.
       */
      public Builder setDiscountSum(long value) {
        // Any long is accepted, negative values included, because the field is signed.
        bitField0_ |= 0x00200000;
        discountSum_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional int64 DiscountSum = 22;</code>
       * @return This builder for chaining.
       */
      public Builder clearDiscountSum() {
        bitField0_ = (bitField0_ & ~0x00200000);
        discountSum_ = 0L;
        onChanged();
        return this;
      }

      private java.lang.Object extTextData_ = "";
      /**
       * <code>optional string ExtTextData = 23;</code>
       * @return Whether the extTextData field is set.
       */
      public boolean hasExtTextData() {
        return ((bitField0_ & 0x00400000) != 0);
      }
      /**
       * <code>optional string ExtTextData = 23;</code>
       * @return The extTextData.
       */
      public java.lang.String getExtTextData() {
        java.lang.Object ref = extTextData_;
        if (!(ref instanceof java.lang.String)) {
          com.google.protobuf.ByteString bs =
              (com.google.protobuf.ByteString) ref;
          java.lang.String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            extTextData_ = s;
          }
          return s;
        } else {
          return (java.lang.String) ref;
        }
      }
      /**
       * <code>optional string ExtTextData = 23;</code>
       * @return The bytes for extTextData.
       */
      public com.google.protobuf.ByteString
          getExtTextDataBytes() {
        java.lang.Object ref = extTextData_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8(
                  (java.lang.String) ref);
          extTextData_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      /**
       * <code>optional string ExtTextData = 23;</code>
       * @param value The extTextData to set.
       * @return This builder for chaining.
       */
      public Builder setExtTextData(
          java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Marks ExtTextData present, including for an empty string.
  bitField0_ |= 0x00400000;
        extTextData_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string ExtTextData = 23;</code>
       * @return This builder for chaining.
       */
      public Builder clearExtTextData() {
        bitField0_ = (bitField0_ & ~0x00400000);
        extTextData_ = getDefaultInstance().getExtTextData();
        onChanged();
        return this;
      }
      /**
       * <code>optional string ExtTextData = 23;</code>
       * @param value The bytes for extTextData to set.
       * @return This builder for chaining.
       */
      public Builder setExtTextDataBytes(
          com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00400000;
        extTextData_ = value;
        onChanged();
        return this;
      }
      /**
       * Overridden only to return this Builder type. The base class replaces the whole
       * unknown-field set.
       */
      @java.lang.Override
      public final Builder setUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      /**
       * Combines with the existing unknown fields rather than replacing them, which mergeFrom
       * relies on.
       */
      @java.lang.Override
      public final Builder mergeUnknownFields(
          final com.google.protobuf.UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:PrCmdTicketOper)
    }

    // @@protoc_insertion_point(class_scope:PrCmdTicketOper)
    private static final PrCmdTicketOper DEFAULT_INSTANCE;
    static {
      // Built with the no-argument constructor, so it has no presence bits, empty strings and null
      // nested fields. Builders and default comparisons all rely on this one shared object.
      DEFAULT_INSTANCE = new PrCmdTicketOper();
    }

    /**
     * Returns the same shared instance on every call, which is why identity checks such as the one
     * in mergeFrom work.
     */
    public static PrCmdTicketOper getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Every parse creates a new message through the parsing constructor. The field is marked
     * deprecated in favour of parser(), which returns the same object.
     */
    @java.lang.Deprecated public static final com.google.protobuf.Parser<PrCmdTicketOper>
        PARSER = new com.google.protobuf.AbstractParser<PrCmdTicketOper>() {
      @java.lang.Override
      public PrCmdTicketOper parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Leaves required fields unchecked. AbstractParser's non-partial parseFrom methods perform
        // that check after this returns.
        return new PrCmdTicketOper(input, extensionRegistry);
      }
    };

    /**
     * Preferred accessor for PARSER, since direct use of the field is deprecated.
     */
    public static com.google.protobuf.Parser<PrCmdTicketOper> parser() {
      return PARSER;
    }

    /**
     * The instance form of parser(), used when only a message object is at hand.
     */
    @java.lang.Override
    public com.google.protobuf.Parser<PrCmdTicketOper> getParserForType() {
      return PARSER;
    }

    @java.lang.Override
    public PrCmdTicketOper getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Both fields are assigned once in the static block below, and the message's getDescriptor and
   * accessor table read them afterwards.
   */
  private static final com.google.protobuf.Descriptors.Descriptor
    internal_static_PrCmdTicketOper_descriptor;
  private static final 
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
      internal_static_PrCmdTicketOper_fieldAccessorTable;

  /**
   * Returns the file-level descriptor built by the static block. It is null until that block has
   * run.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema for this file, split across string literals and parsed by
    // internalBuildGeneratedFileFrom. The tags, field numbers and required/optional rules in the
    // code above must stay consistent with it.
    java.lang.String[] descriptorData = {
      "\n\025PrCmdTicketOper.proto\032\021PrAgentData.prot" +
      "o\032\024PrPurveyorData.proto\032\024PrGoodCodeData.p" +
      "roto\"\201\004\n\017PrCmdTicketOper\022\021\n\tRequestID\030\001 " +
      "\002(\r\022\021\n\tSessionID\030\002 \002(\t\022\014\n\004Name\030\003 \002(\t\022\r\n\005" +
      "Price\030\004 \002(\004\022\024\n\014MeasureTitle\030\005 \001(\t\022\r\n\005Cou" +
      "nt\030\006 \002(\r\022\027\n\017SumWithDiscount\030\007 \002(\004\022\016\n\006Tax" +
      "Num\030\010 \002(\r\022\016\n\006TaxSum\030\t \001(\r\022\032\n\022Calculation" +
      "Subject\030\n \001(\r\022\025\n\rPaymentMethod\030\013 \001(\r\022\013\n\003" +
      "Plu\030\014 \001(\r\022\017\n\007Section\030\r \001(\r\022\016\n\006Excise\030\016 \001" +
      "(\r\022\023\n\013Declaration\030\017 \001(\t\022\022\n\nCodCountry\030\020" +
      " \001(\t\022\r\n\005Agent\030\021 \001(\r\022\037\n\tAgentData\030\022 \001(\0132\014" +
      ".PrAgentData\022%\n\014PurveyorData\030\023 \001(\0132\017.PrP" +
      "urveyorData\022%\n\014GoodCodeData\030\024 \001(\0132\017.PrGo" +
      "odCodeData\022\033\n\023AdditionalAttribute\030\025 \001(\t\022" +
      "\023\n\013DiscountSum\030\026 \001(\003\022\023\n\013ExtTextData\030\027 \001(" +
      "\tB0\n.com.melrinia.cashdesk.hardware.mercuri" +
      "us_proto"
    };
    // The callback stores the built root descriptor in the static field. Returning null means no
    // extension registry is needed.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          @java.lang.Override
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor from the serialized data and the three dependency descriptors.
    // Calling their getDescriptor methods makes those outer classes finish their own static setup
    // first.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.getDescriptor(),
          com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.getDescriptor(),
          com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.getDescriptor(),
        }, assigner);
    // This file defines a single message type, so it is taken at index 0 of the file's message
    // types.
    internal_static_PrCmdTicketOper_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // One name per field, in descriptor field order, and reflection derives accessor names from
    // each entry. "RequestID", for example, maps to getRequestID, hasRequestID and setRequestID,
    // so renaming a method breaks reflective access.
    internal_static_PrCmdTicketOper_fieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        internal_static_PrCmdTicketOper_descriptor,
        new java.lang.String[] { "RequestID", "SessionID", "Name", "Price", "MeasureTitle", "Count", "SumWithDiscount", "TaxNum", "TaxSum", "CalculationSubject", "PaymentMethod", "Plu", "Section", "Excise", "Declaration", "CodCountry", "Agent", "AgentData", "PurveyorData", "GoodCodeData", "AdditionalAttribute", "DiscountSum", "ExtTextData", });
    // The returned values are discarded. These calls only make sure the dependency outer classes
    // have been initialized.
    com.melrinia.cashdesk.hardware.mercurius_proto.PrAgentDataOuterClass.getDescriptor();
    com.melrinia.cashdesk.hardware.mercurius_proto.PrPurveyorDataOuterClass.getDescriptor();
    com.melrinia.cashdesk.hardware.mercurius_proto.PrGoodCodeDataOuterClass.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
