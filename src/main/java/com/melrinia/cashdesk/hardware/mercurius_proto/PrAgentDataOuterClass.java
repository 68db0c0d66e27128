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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PrAgentDataOuterClass {
    private static final Descriptors.Descriptor internal_static_PrAgentData_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_PrAgentData_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\u0011PrAgentData.proto\"\u00fa\u0001\n\u000bPrAgentData\u0012\u001c\n\u0014PayingAgentOperation\u0018\u0001 \u0001(\t\u0012\u0018\n\u0010PayingAgentPhone\u0018\u0002 \u0001(\t\u0012$\n\u001cReceivePaymentsOperatorPhone\u0018\u0003 \u0001(\t\u0012\"\n\u001aMoneyTransferOperatorPhone\u0018\u0004 \u0001(\t\u0012!\n\u0019MoneyTransferOperatorName\u0018\u0005 \u0001(\t\u0012$\n\u001cMoneyTransferOperatorAddress\u0018\u0006 \u0001(\t\u0012 \n\u0018MoneyTransferOperatorINN\u0018\u0007 \u0001(\tB-\n+com.bifit.cashdesk.hardware.mercurius_proto" //$NON-NLS-1$
    };
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                PrAgentDataOuterClass.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{}, assigner);
        internal_static_PrAgentData_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_PrAgentData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
                internal_static_PrAgentData_descriptor,
                new String[]{"PayingAgentOperation", "PayingAgentPhone", //$NON-NLS-1$ //$NON-NLS-2$
                        "ReceivePaymentsOperatorPhone", "MoneyTransferOperatorPhone", //$NON-NLS-1$ //$NON-NLS-2$
                        "MoneyTransferOperatorName", "MoneyTransferOperatorAddress", //$NON-NLS-1$ //$NON-NLS-2$
                        "MoneyTransferOperatorINN",});//$NON-NLS-1$
    }

    private PrAgentDataOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface PrAgentDataOrBuilder extends MessageOrBuilder {

        /**
         * <pre>
         * Операция платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentOperation = 1;</code>
         */
        boolean hasPayingAgentOperation();

        /**
         * <pre>
         * Операция платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentOperation = 1;</code>
         */
        String getPayingAgentOperation();

        /**
         * <pre>
         * Операция платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentOperation = 1;</code>
         */
        ByteString getPayingAgentOperationBytes();

        /**
         * <pre>
         * Телефон платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentPhone = 2;</code>
         */
        boolean hasPayingAgentPhone();

        /**
         * <pre>
         * Телефон платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentPhone = 2;</code>
         */
        String getPayingAgentPhone();

        /**
         * <pre>
         * Телефон платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentPhone = 2;</code>
         */
        ByteString getPayingAgentPhoneBytes();

        /**
         * <pre>
         * Телефон оператора по приему платежей
         * </pre>
         *
         * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
         */
        boolean hasReceivePaymentsOperatorPhone();

        /**
         * <pre>
         * Телефон оператора по приему платежей
         * </pre>
         *
         * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
         */
        String getReceivePaymentsOperatorPhone();

        /**
         * <pre>
         * Телефон оператора по приему платежей
         * </pre>
         *
         * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
         */
        ByteString getReceivePaymentsOperatorPhoneBytes();

        /**
         * <pre>
         * Телефон оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorPhone = 4;</code>
         */
        boolean hasMoneyTransferOperatorPhone();

        /**
         * <pre>
         * Телефон оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorPhone = 4;</code>
         */
        String getMoneyTransferOperatorPhone();

        /**
         * <pre>
         * Телефон оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorPhone = 4;</code>
         */
        ByteString getMoneyTransferOperatorPhoneBytes();

        /**
         * <pre>
         * Наименование оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorName = 5;</code>
         */
        boolean hasMoneyTransferOperatorName();

        /**
         * <pre>
         * Наименование оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorName = 5;</code>
         */
        String getMoneyTransferOperatorName();

        /**
         * <pre>
         * Наименование оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorName = 5;</code>
         */
        ByteString getMoneyTransferOperatorNameBytes();

        /**
         * <pre>
         * Адрес оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorAddress = 6;</code>
         */
        boolean hasMoneyTransferOperatorAddress();

        /**
         * <pre>
         * Адрес оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorAddress = 6;</code>
         */
        String getMoneyTransferOperatorAddress();

        /**
         * <pre>
         * Адрес оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorAddress = 6;</code>
         */
        ByteString getMoneyTransferOperatorAddressBytes();

        /**
         * <pre>
         * ИНН оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorINN = 7;</code>
         */
        boolean hasMoneyTransferOperatorINN();

        /**
         * <pre>
         * ИНН оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorINN = 7;</code>
         */
        String getMoneyTransferOperatorINN();

        /**
         * <pre>
         * ИНН оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorINN = 7;</code>
         */
        ByteString getMoneyTransferOperatorINNBytes();
    }

    /**
     * <pre>
     * Данные о платежном агенте
     * </pre>
     * <p>
     * Protobuf type {@code PrAgentData}
     */
    public static final class PrAgentData extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:PrAgentData)
            PrAgentDataOrBuilder {
        public static final int PAYINGAGENTOPERATION_FIELD_NUMBER = 1;
        public static final int PAYINGAGENTPHONE_FIELD_NUMBER = 2;
        public static final int RECEIVEPAYMENTSOPERATORPHONE_FIELD_NUMBER = 3;
        public static final int MONEYTRANSFEROPERATORPHONE_FIELD_NUMBER = 4;
        public static final int MONEYTRANSFEROPERATORNAME_FIELD_NUMBER = 5;
        public static final int MONEYTRANSFEROPERATORADDRESS_FIELD_NUMBER = 6;
        public static final int MONEYTRANSFEROPERATORINN_FIELD_NUMBER = 7;
        private static final long serialVersionUID = 0;
        private static final PrAgentData DEFAULT_INSTANCE = new PrAgentData();
        @Deprecated
        public static final Parser<PrAgentData> PARSER = new AbstractParser<PrAgentData>() {
            @Override
            public PrAgentData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new PrAgentData(input, extensionRegistry);
            }
        };
        private byte memoizedIsInitialized = -1;
        private volatile Object payingAgentOperation_;
        private volatile Object payingAgentPhone_;
        private volatile Object receivePaymentsOperatorPhone_;
        private volatile Object moneyTransferOperatorPhone_;
        private volatile Object moneyTransferOperatorName_;
        private volatile Object moneyTransferOperatorAddress_;
        private volatile Object moneyTransferOperatorINN_;
        private int bitField0_;

        // Use PrAgentData.newBuilder() to construct.
        private PrAgentData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private PrAgentData() {
            payingAgentOperation_ = ""; //$NON-NLS-1$
            payingAgentPhone_ = ""; //$NON-NLS-1$
            receivePaymentsOperatorPhone_ = ""; //$NON-NLS-1$
            moneyTransferOperatorPhone_ = ""; //$NON-NLS-1$
            moneyTransferOperatorName_ = ""; //$NON-NLS-1$
            moneyTransferOperatorAddress_ = ""; //$NON-NLS-1$
            moneyTransferOperatorINN_ = ""; //$NON-NLS-1$
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private PrAgentData(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.UnknownFieldSet.Builder unknownFields =
                    com.google.protobuf.UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            payingAgentOperation_ = bs;
                            break;
                        }
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            payingAgentPhone_ = bs;
                            break;
                        }
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            receivePaymentsOperatorPhone_ = bs;
                            break;
                        }
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            moneyTransferOperatorPhone_ = bs;
                            break;
                        }
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            moneyTransferOperatorName_ = bs;
                            break;
                        }
                        case 50: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000020;
                            moneyTransferOperatorAddress_ = bs;
                            break;
                        }
                        case 58: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000040;
                            moneyTransferOperatorINN_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return PrAgentDataOuterClass.internal_static_PrAgentData_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PrAgentDataOuterClass.internal_static_PrAgentData_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            PrAgentData.class, PrAgentData.Builder.class);
        }

        /**
         * <pre>
         * Операция платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentOperation = 1;</code>
         */
        @Override
        public boolean hasPayingAgentOperation() {
            return ((this.bitField0_ & 0x00000001) != 0);
        }

        /**
         * <pre>
         * Операция платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentOperation = 1;</code>
         */
        @Override
        public String getPayingAgentOperation() {
            Object ref = this.payingAgentOperation_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.payingAgentOperation_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * Операция платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentOperation = 1;</code>
         */
        @Override
        public ByteString getPayingAgentOperationBytes() {
            Object ref = this.payingAgentOperation_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.payingAgentOperation_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Телефон платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentPhone = 2;</code>
         */
        @Override
        public boolean hasPayingAgentPhone() {
            return ((this.bitField0_ & 0x00000002) != 0);
        }

        /**
         * <pre>
         * Телефон платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentPhone = 2;</code>
         */
        @Override
        public String getPayingAgentPhone() {
            Object ref = this.payingAgentPhone_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.payingAgentPhone_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * Телефон платежного агента
         * </pre>
         *
         * <code>optional string PayingAgentPhone = 2;</code>
         */
        @Override
        public ByteString getPayingAgentPhoneBytes() {
            Object ref = this.payingAgentPhone_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.payingAgentPhone_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Телефон оператора по приему платежей
         * </pre>
         *
         * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
         */
        @Override
        public boolean hasReceivePaymentsOperatorPhone() {
            return ((this.bitField0_ & 0x00000004) != 0);
        }

        /**
         * <pre>
         * Телефон оператора по приему платежей
         * </pre>
         *
         * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
         */
        @Override
        public String getReceivePaymentsOperatorPhone() {
            Object ref = this.receivePaymentsOperatorPhone_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.receivePaymentsOperatorPhone_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * Телефон оператора по приему платежей
         * </pre>
         *
         * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
         */
        @Override
        public ByteString getReceivePaymentsOperatorPhoneBytes() {
            Object ref = this.receivePaymentsOperatorPhone_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.receivePaymentsOperatorPhone_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Телефон оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorPhone = 4;</code>
         */
        @Override
        public boolean hasMoneyTransferOperatorPhone() {
            return ((this.bitField0_ & 0x00000008) != 0);
        }

        /**
         * <pre>
         * Телефон оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorPhone = 4;</code>
         */
        @Override
        public String getMoneyTransferOperatorPhone() {
            Object ref = this.moneyTransferOperatorPhone_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.moneyTransferOperatorPhone_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * Телефон оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorPhone = 4;</code>
         */
        @Override
        public ByteString getMoneyTransferOperatorPhoneBytes() {
            Object ref = this.moneyTransferOperatorPhone_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.moneyTransferOperatorPhone_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Наименование оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorName = 5;</code>
         */
        @Override
        public boolean hasMoneyTransferOperatorName() {
            return ((this.bitField0_ & 0x00000010) != 0);
        }

        /**
         * <pre>
         * Наименование оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorName = 5;</code>
         */
        @Override
        public String getMoneyTransferOperatorName() {
            Object ref = this.moneyTransferOperatorName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.moneyTransferOperatorName_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * Наименование оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorName = 5;</code>
         */
        @Override
        public ByteString getMoneyTransferOperatorNameBytes() {
            Object ref = this.moneyTransferOperatorName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.moneyTransferOperatorName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * Адрес оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorAddress = 6;</code>
         */
        @Override
        public boolean hasMoneyTransferOperatorAddress() {
            return ((this.bitField0_ & 0x00000020) != 0);
        }

        /**
         * <pre>
         * Адрес оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorAddress = 6;</code>
         */
        @Override
        public String getMoneyTransferOperatorAddress() {
            Object ref = this.moneyTransferOperatorAddress_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.moneyTransferOperatorAddress_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * Адрес оператора по переводу денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorAddress = 6;</code>
         */
        @Override
        public ByteString getMoneyTransferOperatorAddressBytes() {
            Object ref = this.moneyTransferOperatorAddress_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.moneyTransferOperatorAddress_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * ИНН оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorINN = 7;</code>
         */
        @Override
        public boolean hasMoneyTransferOperatorINN() {
            return ((this.bitField0_ & 0x00000040) != 0);
        }

        /**
         * <pre>
         * ИНН оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorINN = 7;</code>
         */
        @Override
        public String getMoneyTransferOperatorINN() {
            Object ref = this.moneyTransferOperatorINN_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.moneyTransferOperatorINN_ = s;
                }
                return s;
            }
        }

        /**
         * <pre>
         * ИНН оператора перевода денежных средств
         * </pre>
         *
         * <code>optional string MoneyTransferOperatorINN = 7;</code>
         */
        @Override
        public ByteString getMoneyTransferOperatorINNBytes() {
            Object ref = this.moneyTransferOperatorINN_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                this.moneyTransferOperatorINN_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((this.bitField0_ & 0x00000001) != 0)) {
                GeneratedMessageV3.writeString(output, 1, this.payingAgentOperation_);
            }
            if (((this.bitField0_ & 0x00000002) != 0)) {
                GeneratedMessageV3.writeString(output, 2, this.payingAgentPhone_);
            }
            if (((this.bitField0_ & 0x00000004) != 0)) {
                GeneratedMessageV3.writeString(output, 3, this.receivePaymentsOperatorPhone_);
            }
            if (((this.bitField0_ & 0x00000008) != 0)) {
                GeneratedMessageV3.writeString(output, 4, this.moneyTransferOperatorPhone_);
            }
            if (((this.bitField0_ & 0x00000010) != 0)) {
                GeneratedMessageV3.writeString(output, 5, this.moneyTransferOperatorName_);
            }
            if (((this.bitField0_ & 0x00000020) != 0)) {
                GeneratedMessageV3.writeString(output, 6, this.moneyTransferOperatorAddress_);
            }
            if (((this.bitField0_ & 0x00000040) != 0)) {
                GeneratedMessageV3.writeString(output, 7, this.moneyTransferOperatorINN_);
            }
            this.unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((this.bitField0_ & 0x00000001) != 0)) {
                size += GeneratedMessageV3.computeStringSize(1, this.payingAgentOperation_);
            }
            if (((this.bitField0_ & 0x00000002) != 0)) {
                size += GeneratedMessageV3.computeStringSize(2, this.payingAgentPhone_);
            }
            if (((this.bitField0_ & 0x00000004) != 0)) {
                size += GeneratedMessageV3.computeStringSize(3, this.receivePaymentsOperatorPhone_);
            }
            if (((this.bitField0_ & 0x00000008) != 0)) {
                size += GeneratedMessageV3.computeStringSize(4, this.moneyTransferOperatorPhone_);
            }
            if (((this.bitField0_ & 0x00000010) != 0)) {
                size += GeneratedMessageV3.computeStringSize(5, this.moneyTransferOperatorName_);
            }
            if (((this.bitField0_ & 0x00000020) != 0)) {
                size += GeneratedMessageV3.computeStringSize(6, this.moneyTransferOperatorAddress_);
            }
            if (((this.bitField0_ & 0x00000040) != 0)) {
                size += GeneratedMessageV3.computeStringSize(7, this.moneyTransferOperatorINN_);
            }
            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof PrAgentData)) {
                return super.equals(obj);
            }
            PrAgentData other = (PrAgentData) obj;

            if (hasPayingAgentOperation() != other.hasPayingAgentOperation()) {
                return false;
            }
            if (hasPayingAgentOperation()) {
                if (!getPayingAgentOperation().equals(other.getPayingAgentOperation())) {
                    return false;
                }
            }
            if (hasPayingAgentPhone() != other.hasPayingAgentPhone()) {
                return false;
            }
            if (hasPayingAgentPhone()) {
                if (!getPayingAgentPhone().equals(other.getPayingAgentPhone())) {
                    return false;
                }
            }
            if (hasReceivePaymentsOperatorPhone() != other.hasReceivePaymentsOperatorPhone()) {
                return false;
            }
            if (hasReceivePaymentsOperatorPhone()) {
                if (!getReceivePaymentsOperatorPhone()
                        .equals(other.getReceivePaymentsOperatorPhone())) {
                    return false;
                }
            }
            if (hasMoneyTransferOperatorPhone() != other.hasMoneyTransferOperatorPhone()) {
                return false;
            }
            if (hasMoneyTransferOperatorPhone()) {
                if (!getMoneyTransferOperatorPhone()
                        .equals(other.getMoneyTransferOperatorPhone())) {
                    return false;
                }
            }
            if (hasMoneyTransferOperatorName() != other.hasMoneyTransferOperatorName()) {
                return false;
            }
            if (hasMoneyTransferOperatorName()) {
                if (!getMoneyTransferOperatorName()
                        .equals(other.getMoneyTransferOperatorName())) {
                    return false;
                }
            }
            if (hasMoneyTransferOperatorAddress() != other.hasMoneyTransferOperatorAddress()) {
                return false;
            }
            if (hasMoneyTransferOperatorAddress()) {
                if (!getMoneyTransferOperatorAddress()
                        .equals(other.getMoneyTransferOperatorAddress())) {
                    return false;
                }
            }
            if (hasMoneyTransferOperatorINN() != other.hasMoneyTransferOperatorINN()) {
                return false;
            }
            if (hasMoneyTransferOperatorINN()) {
                if (!getMoneyTransferOperatorINN().equals(other.getMoneyTransferOperatorINN())) {
                    return false;
                }
            }
            if (!this.unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasPayingAgentOperation()) {
                hash = (37 * hash) + PAYINGAGENTOPERATION_FIELD_NUMBER;
                hash = (53 * hash) + getPayingAgentOperation().hashCode();
            }
            if (hasPayingAgentPhone()) {
                hash = (37 * hash) + PAYINGAGENTPHONE_FIELD_NUMBER;
                hash = (53 * hash) + getPayingAgentPhone().hashCode();
            }
            if (hasReceivePaymentsOperatorPhone()) {
                hash = (37 * hash) + RECEIVEPAYMENTSOPERATORPHONE_FIELD_NUMBER;
                hash = (53 * hash) + getReceivePaymentsOperatorPhone().hashCode();
            }
            if (hasMoneyTransferOperatorPhone()) {
                hash = (37 * hash) + MONEYTRANSFEROPERATORPHONE_FIELD_NUMBER;
                hash = (53 * hash) + getMoneyTransferOperatorPhone().hashCode();
            }
            if (hasMoneyTransferOperatorName()) {
                hash = (37 * hash) + MONEYTRANSFEROPERATORNAME_FIELD_NUMBER;
                hash = (53 * hash) + getMoneyTransferOperatorName().hashCode();
            }
            if (hasMoneyTransferOperatorAddress()) {
                hash = (37 * hash) + MONEYTRANSFEROPERATORADDRESS_FIELD_NUMBER;
                hash = (53 * hash) + getMoneyTransferOperatorAddress().hashCode();
            }
            if (hasMoneyTransferOperatorINN()) {
                hash = (37 * hash) + MONEYTRANSFEROPERATORINN_FIELD_NUMBER;
                hash = (53 * hash) + getMoneyTransferOperatorINN().hashCode();
            }
            hash = (29 * hash) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static PrAgentData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PrAgentData parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PrAgentData parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PrAgentData parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PrAgentData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static PrAgentData parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static PrAgentData parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static PrAgentData parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static PrAgentData parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static PrAgentData parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static PrAgentData parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static PrAgentData parseFrom(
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

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(PrAgentData prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static PrAgentData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PrAgentData> parser() {
            return PARSER;
        }

        @Override
        public Parser<PrAgentData> getParserForType() {
            return PARSER;
        }

        @Override
        public PrAgentData getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * <pre>
         * Данные о платежном агенте
         * </pre>
         * <p>
         * Protobuf type {@code PrAgentData}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:PrAgentData)
                PrAgentDataOrBuilder {
            private int bitField0_;
            private Object payingAgentOperation_ = ""; //$NON-NLS-1$
            private Object payingAgentPhone_ = ""; //$NON-NLS-1$
            private Object receivePaymentsOperatorPhone_ = ""; //$NON-NLS-1$
            private Object moneyTransferOperatorPhone_ = ""; //$NON-NLS-1$
            private Object moneyTransferOperatorName_ = ""; //$NON-NLS-1$
            private Object moneyTransferOperatorAddress_ = ""; //$NON-NLS-1$
            private Object moneyTransferOperatorINN_ = ""; //$NON-NLS-1$

            // Construct using PrAgentData.newBuilder()
            private Builder() {

                this.maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);

                this.maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor
            getDescriptor() {
                return PrAgentDataOuterClass.internal_static_PrAgentData_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PrAgentDataOuterClass.internal_static_PrAgentData_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                PrAgentData.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            @Override
            public Builder clear() {
                super.clear();
                this.payingAgentOperation_ = ""; //$NON-NLS-1$
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                this.payingAgentPhone_ = ""; //$NON-NLS-1$
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.receivePaymentsOperatorPhone_ = ""; //$NON-NLS-1$
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.moneyTransferOperatorPhone_ = ""; //$NON-NLS-1$
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                this.moneyTransferOperatorName_ = ""; //$NON-NLS-1$
                this.bitField0_ = (this.bitField0_ & ~0x00000010);
                this.moneyTransferOperatorAddress_ = ""; //$NON-NLS-1$
                this.bitField0_ = (this.bitField0_ & ~0x00000020);
                this.moneyTransferOperatorINN_ = ""; //$NON-NLS-1$
                this.bitField0_ = (this.bitField0_ & ~0x00000040);
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return PrAgentDataOuterClass.internal_static_PrAgentData_descriptor;
            }

            @Override
            public PrAgentData getDefaultInstanceForType() {
                return PrAgentData.getDefaultInstance();
            }

            @Override
            public PrAgentData build() {
                PrAgentData result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public PrAgentData buildPartial() {
                PrAgentData result = new PrAgentData(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) != 0)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.payingAgentOperation_ = this.payingAgentOperation_;
                if (((from_bitField0_ & 0x00000002) != 0)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.payingAgentPhone_ = this.payingAgentPhone_;
                if (((from_bitField0_ & 0x00000004) != 0)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.receivePaymentsOperatorPhone_ = this.receivePaymentsOperatorPhone_;
                if (((from_bitField0_ & 0x00000008) != 0)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.moneyTransferOperatorPhone_ = this.moneyTransferOperatorPhone_;
                if (((from_bitField0_ & 0x00000010) != 0)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.moneyTransferOperatorName_ = this.moneyTransferOperatorName_;
                if (((from_bitField0_ & 0x00000020) != 0)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.moneyTransferOperatorAddress_ = this.moneyTransferOperatorAddress_;
                if (((from_bitField0_ & 0x00000040) != 0)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.moneyTransferOperatorINN_ = this.moneyTransferOperatorINN_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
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
                    int index,
                    Object value) {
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
                if (other instanceof PrAgentData) {
                    return this.mergeFrom((PrAgentData) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(PrAgentData other) {
                if (other == PrAgentData.getDefaultInstance()) {
                    return this;
                }
                if (other.hasPayingAgentOperation()) {
                    this.bitField0_ |= 0x00000001;
                    this.payingAgentOperation_ = other.payingAgentOperation_;
                    this.onChanged();
                }
                if (other.hasPayingAgentPhone()) {
                    this.bitField0_ |= 0x00000002;
                    this.payingAgentPhone_ = other.payingAgentPhone_;
                    this.onChanged();
                }
                if (other.hasReceivePaymentsOperatorPhone()) {
                    this.bitField0_ |= 0x00000004;
                    this.receivePaymentsOperatorPhone_ = other.receivePaymentsOperatorPhone_;
                    this.onChanged();
                }
                if (other.hasMoneyTransferOperatorPhone()) {
                    this.bitField0_ |= 0x00000008;
                    this.moneyTransferOperatorPhone_ = other.moneyTransferOperatorPhone_;
                    this.onChanged();
                }
                if (other.hasMoneyTransferOperatorName()) {
                    this.bitField0_ |= 0x00000010;
                    this.moneyTransferOperatorName_ = other.moneyTransferOperatorName_;
                    this.onChanged();
                }
                if (other.hasMoneyTransferOperatorAddress()) {
                    this.bitField0_ |= 0x00000020;
                    this.moneyTransferOperatorAddress_ = other.moneyTransferOperatorAddress_;
                    this.onChanged();
                }
                if (other.hasMoneyTransferOperatorINN()) {
                    this.bitField0_ |= 0x00000040;
                    this.moneyTransferOperatorINN_ = other.moneyTransferOperatorINN_;
                    this.onChanged();
                }
                this.mergeUnknownFields(other.unknownFields);
                this.onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                PrAgentData parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (PrAgentData) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <pre>
             * Операция платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentOperation = 1;</code>
             */
            @Override
            public boolean hasPayingAgentOperation() {
                return ((this.bitField0_ & 0x00000001) != 0);
            }

            /**
             * <pre>
             * Операция платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentOperation = 1;</code>
             */
            @Override
            public String getPayingAgentOperation() {
                Object ref = this.payingAgentOperation_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.payingAgentOperation_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * Операция платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentOperation = 1;</code>
             */
            @Override
            public ByteString getPayingAgentOperationBytes() {
                Object ref = this.payingAgentOperation_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.payingAgentOperation_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * Операция платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentOperation = 1;</code>
             */
            public Builder setPayingAgentOperation(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000001;
                this.payingAgentOperation_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Операция платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentOperation = 1;</code>
             */
            public Builder clearPayingAgentOperation() {
                this.bitField0_ = (this.bitField0_ & ~0x00000001);
                this.payingAgentOperation_ = getDefaultInstance().getPayingAgentOperation();
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Операция платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentOperation = 1;</code>
             */
            public Builder setPayingAgentOperationBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000001;
                this.payingAgentOperation_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Телефон платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentPhone = 2;</code>
             */
            @Override
            public boolean hasPayingAgentPhone() {
                return ((this.bitField0_ & 0x00000002) != 0);
            }

            /**
             * <pre>
             * Телефон платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentPhone = 2;</code>
             */
            @Override
            public String getPayingAgentPhone() {
                Object ref = this.payingAgentPhone_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.payingAgentPhone_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * Телефон платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentPhone = 2;</code>
             */
            @Override
            public ByteString getPayingAgentPhoneBytes() {
                Object ref = this.payingAgentPhone_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.payingAgentPhone_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * Телефон платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentPhone = 2;</code>
             */
            public Builder setPayingAgentPhone(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000002;
                this.payingAgentPhone_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Телефон платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentPhone = 2;</code>
             */
            public Builder clearPayingAgentPhone() {
                this.bitField0_ = (this.bitField0_ & ~0x00000002);
                this.payingAgentPhone_ = getDefaultInstance().getPayingAgentPhone();
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Телефон платежного агента
             * </pre>
             *
             * <code>optional string PayingAgentPhone = 2;</code>
             */
            public Builder setPayingAgentPhoneBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000002;
                this.payingAgentPhone_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Телефон оператора по приему платежей
             * </pre>
             *
             * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
             */
            @Override
            public boolean hasReceivePaymentsOperatorPhone() {
                return ((this.bitField0_ & 0x00000004) != 0);
            }

            /**
             * <pre>
             * Телефон оператора по приему платежей
             * </pre>
             *
             * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
             */
            @Override
            public String getReceivePaymentsOperatorPhone() {
                Object ref = this.receivePaymentsOperatorPhone_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.receivePaymentsOperatorPhone_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * Телефон оператора по приему платежей
             * </pre>
             *
             * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
             */
            @Override
            public ByteString getReceivePaymentsOperatorPhoneBytes() {
                Object ref = this.receivePaymentsOperatorPhone_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.receivePaymentsOperatorPhone_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * Телефон оператора по приему платежей
             * </pre>
             *
             * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
             */
            public Builder setReceivePaymentsOperatorPhone(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000004;
                this.receivePaymentsOperatorPhone_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Телефон оператора по приему платежей
             * </pre>
             *
             * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
             */
            public Builder clearReceivePaymentsOperatorPhone() {
                this.bitField0_ = (this.bitField0_ & ~0x00000004);
                this.receivePaymentsOperatorPhone_ = getDefaultInstance().getReceivePaymentsOperatorPhone();
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Телефон оператора по приему платежей
             * </pre>
             *
             * <code>optional string ReceivePaymentsOperatorPhone = 3;</code>
             */
            public Builder setReceivePaymentsOperatorPhoneBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000004;
                this.receivePaymentsOperatorPhone_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Телефон оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorPhone = 4;</code>
             */
            @Override
            public boolean hasMoneyTransferOperatorPhone() {
                return ((this.bitField0_ & 0x00000008) != 0);
            }

            /**
             * <pre>
             * Телефон оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorPhone = 4;</code>
             */
            @Override
            public String getMoneyTransferOperatorPhone() {
                Object ref = this.moneyTransferOperatorPhone_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.moneyTransferOperatorPhone_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * Телефон оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorPhone = 4;</code>
             */
            @Override
            public ByteString getMoneyTransferOperatorPhoneBytes() {
                Object ref = this.moneyTransferOperatorPhone_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.moneyTransferOperatorPhone_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * Телефон оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorPhone = 4;</code>
             */
            public Builder setMoneyTransferOperatorPhone(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000008;
                this.moneyTransferOperatorPhone_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Телефон оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorPhone = 4;</code>
             */
            public Builder clearMoneyTransferOperatorPhone() {
                this.bitField0_ = (this.bitField0_ & ~0x00000008);
                this.moneyTransferOperatorPhone_ = getDefaultInstance().getMoneyTransferOperatorPhone();
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Телефон оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorPhone = 4;</code>
             */
            public Builder setMoneyTransferOperatorPhoneBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000008;
                this.moneyTransferOperatorPhone_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Наименование оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorName = 5;</code>
             */
            @Override
            public boolean hasMoneyTransferOperatorName() {
                return ((this.bitField0_ & 0x00000010) != 0);
            }

            /**
             * <pre>
             * Наименование оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorName = 5;</code>
             */
            @Override
            public String getMoneyTransferOperatorName() {
                Object ref = this.moneyTransferOperatorName_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.moneyTransferOperatorName_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * Наименование оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorName = 5;</code>
             */
            @Override
            public ByteString getMoneyTransferOperatorNameBytes() {
                Object ref = this.moneyTransferOperatorName_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.moneyTransferOperatorName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * Наименование оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorName = 5;</code>
             */
            public Builder setMoneyTransferOperatorName(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000010;
                this.moneyTransferOperatorName_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Наименование оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorName = 5;</code>
             */
            public Builder clearMoneyTransferOperatorName() {
                this.bitField0_ = (this.bitField0_ & ~0x00000010);
                this.moneyTransferOperatorName_ = getDefaultInstance().getMoneyTransferOperatorName();
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Наименование оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorName = 5;</code>
             */
            public Builder setMoneyTransferOperatorNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000010;
                this.moneyTransferOperatorName_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Адрес оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorAddress = 6;</code>
             */
            @Override
            public boolean hasMoneyTransferOperatorAddress() {
                return ((this.bitField0_ & 0x00000020) != 0);
            }

            /**
             * <pre>
             * Адрес оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorAddress = 6;</code>
             */
            @Override
            public String getMoneyTransferOperatorAddress() {
                Object ref = this.moneyTransferOperatorAddress_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.moneyTransferOperatorAddress_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * Адрес оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorAddress = 6;</code>
             */
            @Override
            public ByteString getMoneyTransferOperatorAddressBytes() {
                Object ref = this.moneyTransferOperatorAddress_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.moneyTransferOperatorAddress_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * Адрес оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorAddress = 6;</code>
             */
            public Builder setMoneyTransferOperatorAddress(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000020;
                this.moneyTransferOperatorAddress_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Адрес оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorAddress = 6;</code>
             */
            public Builder clearMoneyTransferOperatorAddress() {
                this.bitField0_ = (this.bitField0_ & ~0x00000020);
                this.moneyTransferOperatorAddress_ = getDefaultInstance().getMoneyTransferOperatorAddress();
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * Адрес оператора по переводу денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorAddress = 6;</code>
             */
            public Builder setMoneyTransferOperatorAddressBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000020;
                this.moneyTransferOperatorAddress_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * ИНН оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorINN = 7;</code>
             */
            @Override
            public boolean hasMoneyTransferOperatorINN() {
                return ((this.bitField0_ & 0x00000040) != 0);
            }

            /**
             * <pre>
             * ИНН оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorINN = 7;</code>
             */
            @Override
            public String getMoneyTransferOperatorINN() {
                Object ref = this.moneyTransferOperatorINN_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.moneyTransferOperatorINN_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * ИНН оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorINN = 7;</code>
             */
            @Override
            public ByteString getMoneyTransferOperatorINNBytes() {
                Object ref = this.moneyTransferOperatorINN_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    this.moneyTransferOperatorINN_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * ИНН оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorINN = 7;</code>
             */
            public Builder setMoneyTransferOperatorINN(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000040;
                this.moneyTransferOperatorINN_ = value;
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * ИНН оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorINN = 7;</code>
             */
            public Builder clearMoneyTransferOperatorINN() {
                this.bitField0_ = (this.bitField0_ & ~0x00000040);
                this.moneyTransferOperatorINN_ = getDefaultInstance().getMoneyTransferOperatorINN();
                this.onChanged();
                return this;
            }

            /**
             * <pre>
             * ИНН оператора перевода денежных средств
             * </pre>
             *
             * <code>optional string MoneyTransferOperatorINN = 7;</code>
             */
            public Builder setMoneyTransferOperatorINNBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 0x00000040;
                this.moneyTransferOperatorINN_ = value;
                this.onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final com.google.protobuf.UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }


        }
    }
}
