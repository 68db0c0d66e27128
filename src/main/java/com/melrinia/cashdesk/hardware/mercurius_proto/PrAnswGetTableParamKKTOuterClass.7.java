package com.melrinia.cashdesk.hardware.mercurius_proto;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.SingleFieldBuilderV3;

/**
 * Holder class for the PrAnswGetTableParamKKT message and its Builder.
 */
public final class PrAnswGetTableParamKKTOuterClass {

    /**
     * Immutable message. Each string field is stored as an Object that holds either a String or a
     * ByteString, so it can be decoded lazily.
     */
    public static final class PrAnswGetTableParamKKT extends GeneratedMessageV3
            implements PrAnswGetTableParamKKTOrBuilder {

        /**
         * Volatile because a string getter can swap the decoded String into this slot after
         * construction, and the message may be read from several threads.
         */
        private volatile java.lang.Object fNSerialNumber_;
        private volatile java.lang.Object cpl_;
        private volatile java.lang.Object kKTNumber_;
        private volatile java.lang.Object fFDVersionFN_;
        private volatile java.lang.Object fFDVersionKKT_;
        private volatile java.lang.Object fFDVersionTotal_;
        /**
         * Presence bits for the optional fields, kept separately from the Builder's own
         * bitField0_.
         */
        private int bitField0_;
        private boolean fiscal_;
        private long maxGoodsQty_;
        private long maxCheckSum_;
        private long maxGoodsSum_;
        private GeneralStructures.PrDateTime_T kKTDate_;
        private GeneralStructures.PrDateTime_T firmwareDate_;

        /**
         * Mutable builder. Each optional field owns one bit in bitField0_. A setter or merge sets
         * that bit and a clear removes it, and has*() reads only the bit, never the value.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
                PrAnswGetTableParamKKTOrBuilder {

            /**
             * Bits used here: 0x20 firmwareDate, 0x40 kKTDate, 0x80 fNSerialNumber, 0x100 cpl,
             * 0x200 maxGoodsSum, 0x400 maxCheckSum, 0x800 maxGoodsQty, 0x1000 fiscal, 0x2000
             * kKTNumber, 0x4000 fFDVersionFN, 0x8000 fFDVersionKKT, 0x10000 fFDVersionTotal.
             */
            private int bitField0_;

            private java.lang.Object fNSerialNumber_ = "";
            public boolean hasFNSerialNumber() {
                return ((bitField0_ & 0x00000080) != 0);
            }
            // String fields hold either a String or ByteString; valid UTF-8 is cached as String.
            public String getFNSerialNumber() {
                java.lang.Object ref = fNSerialNumber_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    // Only valid UTF-8 replaces the bytes. Invalid input keeps the original
                    // ByteString, so every call decodes again (with replacement characters), and
                    // getFNSerialNumberBytes still returns the bytes exactly as stored.
                    if (bs.isValidUtf8()) {
                        fNSerialNumber_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getFNSerialNumberBytes() {
                java.lang.Object ref = fNSerialNumber_;
                // The cached String is swapped for its UTF-8 bytes. The next getFNSerialNumber
                // call decodes again and swaps back, so alternating the two getters converts every
                // time.
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    fNSerialNumber_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public PrAnswGetTableParamKKT.Builder setFNSerialNumber(
                    String value) {
                // Null is never stored. Use clearFNSerialNumber to make the field absent.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                fNSerialNumber_ = value;
                onChanged();
                return this;
            }
            /**
             * Afterwards hasFNSerialNumber() is false and the getter returns the default
             * instance's value, not null.
             */
            public PrAnswGetTableParamKKT.Builder clearFNSerialNumber() {
                bitField0_ = (bitField0_ & ~0x00000080);
                fNSerialNumber_ = getDefaultInstance().getFNSerialNumber();
                onChanged();
                return this;
            }
            /**
             * The bytes are stored without a UTF-8 check. Invalid bytes set here come back
             * unchanged from the Bytes getter but altered from the String getter.
             */
            public PrAnswGetTableParamKKT.Builder setFNSerialNumberBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000080;
                fNSerialNumber_ = value;
                onChanged();
                return this;
            }

            private java.lang.Object cpl_ = "";
            public boolean hasCpl() {
                return ((bitField0_ & 0x00000100) != 0);
            }
            /**
             * Same String/ByteString caching and rules as fNSerialNumber, with presence bit 0x100.
             */
            public String getCpl() {
                java.lang.Object ref = cpl_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        cpl_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getCplBytes() {
                java.lang.Object ref = cpl_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    cpl_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public PrAnswGetTableParamKKT.Builder setCpl(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                cpl_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearCpl() {
                bitField0_ = (bitField0_ & ~0x00000100);
                cpl_ = getDefaultInstance().getCpl();
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setCplBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000100;
                cpl_ = value;
                onChanged();
                return this;
            }

            /**
             * Reads 0 while unset. Only hasMaxGoodsSum() tells an explicit 0 apart from an absent
             * value.
             */
            private long maxGoodsSum_ ;
            public boolean hasMaxGoodsSum() {
                return ((bitField0_ & 0x00000200) != 0);
            }
            public long getMaxGoodsSum() {
                return maxGoodsSum_;
            }
            public PrAnswGetTableParamKKT.Builder setMaxGoodsSum(long value) {
                bitField0_ |= 0x00000200;
                maxGoodsSum_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearMaxGoodsSum() {
                bitField0_ = (bitField0_ & ~0x00000200);
                // Clearing restores the zero default and drops the presence bit, so the field
                // looks exactly as if it had never been set.
                maxGoodsSum_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Same scalar rules as maxGoodsSum, with presence bit 0x400.
             */
            private long maxCheckSum_ ;
            public boolean hasMaxCheckSum() {
                return ((bitField0_ & 0x00000400) != 0);
            }
            public long getMaxCheckSum() {
                return maxCheckSum_;
            }
            public PrAnswGetTableParamKKT.Builder setMaxCheckSum(long value) {
                bitField0_ |= 0x00000400;
                maxCheckSum_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearMaxCheckSum() {
                bitField0_ = (bitField0_ & ~0x00000400);
                maxCheckSum_ = 0L;
                onChanged();
                return this;
            }

            /**
             * Same scalar rules as maxGoodsSum, with presence bit 0x800.
             */
            private long maxGoodsQty_ ;
            public boolean hasMaxGoodsQty() {
                return ((bitField0_ & 0x00000800) != 0);
            }
            public long getMaxGoodsQty() {
                return maxGoodsQty_;
            }
            public PrAnswGetTableParamKKT.Builder setMaxGoodsQty(long value) {
                bitField0_ |= 0x00000800;
                maxGoodsQty_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearMaxGoodsQty() {
                bitField0_ = (bitField0_ & ~0x00000800);
                maxGoodsQty_ = 0L;
                onChanged();
                return this;
            }

            /**
             * getFiscal() is false both when unset and when explicitly set to false. Check
             * hasFiscal() to tell these apart.
             */
            private boolean fiscal_ ;
            public boolean hasFiscal() {
                return ((bitField0_ & 0x00001000) != 0);
            }
            public boolean getFiscal() {
                return fiscal_;
            }
            public PrAnswGetTableParamKKT.Builder setFiscal(boolean value) {
                bitField0_ |= 0x00001000;
                fiscal_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearFiscal() {
                bitField0_ = (bitField0_ & ~0x00001000);
                fiscal_ = false;
                onChanged();
                return this;
            }

            /**
             * Holds the date only while kKTDateBuilder_ is null. Once the field builder exists,
             * the value lives there and this stays null.
             */
            private GeneralStructures.PrDateTime_T kKTDate_ = null;
            private SingleFieldBuilderV3<
                    GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> kKTDateBuilder_;
            public boolean hasKKTDate() {
                return ((bitField0_ & 0x00000040) != 0);
            }
            /**
             * Never returns null. When unset it returns the empty default date, so callers must
             * use hasKKTDate() to detect absence.
             */
            public GeneralStructures.PrDateTime_T getKKTDate() {
                if (kKTDateBuilder_ == null) {
                    return kKTDate_ == null ? GeneralStructures.PrDateTime_T.getDefaultInstance() : kKTDate_;
                } else {
                    return kKTDateBuilder_.getMessage();
                }
            }
            public PrAnswGetTableParamKKT.Builder setKKTDate(GeneralStructures.PrDateTime_T value) {
                if (kKTDateBuilder_ == null) {
                    // The null check here covers only the direct path. With a field builder
                    // present, the value goes to setMessage instead.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    kKTDate_ = value;
                    onChanged();
                } else {
                    kKTDateBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000040;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setKKTDate(
                    GeneralStructures.PrDateTime_T.Builder builderForValue) {
                if (kKTDateBuilder_ == null) {
                    // The builder is built now, so later edits to builderForValue do not reach
                    // this field.
                    kKTDate_ = builderForValue.build();
                    onChanged();
                } else {
                    kKTDateBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000040;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder mergeKKTDate(GeneralStructures.PrDateTime_T value) {
                if (kKTDateBuilder_ == null) {
                    // A merge happens only when a non-default date is already present. Otherwise
                    // value replaces the field outright. Example: if the stored date has its
                    // fields set and value sets only some of them, the fields set in value
                    // overwrite and the others remain.
                    if (((bitField0_ & 0x00000040) != 0) &&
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
                bitField0_ |= 0x00000040;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearKKTDate() {
                if (kKTDateBuilder_ == null) {
                    // The field builder, if any, is emptied but kept, so later access still goes
                    // through it.
                    kKTDate_ = null;
                    onChanged();
                } else {
                    kKTDateBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000040);
                return this;
            }
            public GeneralStructures.PrDateTime_T.Builder getKKTDateBuilder() {
                // Asking for the builder marks the field present even if nothing is written to it.
                // hasKKTDate() then returns true and the date is empty.
                bitField0_ |= 0x00000040;
                onChanged();
                return getKKTDateFieldBuilder().getBuilder();
            }
            /**
             * Returns the live field builder when one exists, so its result can change as that
             * builder is edited.
             */
            public GeneralStructures.PrDateTime_TOrBuilder getKKTDateOrBuilder() {
                if (kKTDateBuilder_ != null) {
                    return kKTDateBuilder_.getMessageOrBuilder();
                } else {
                    return kKTDate_ == null ?
                            GeneralStructures.PrDateTime_T.getDefaultInstance() : kKTDate_;
                }
            }
            // Created lazily; from then on the builder holds the value instead of kKTDate_.
            private SingleFieldBuilderV3<
                    GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>
            getKKTDateFieldBuilder() {
                // getKKTDate() must be read before kKTDate_ is nulled, or the current date would
                // be lost when the field builder takes over.
                if (kKTDateBuilder_ == null) {
                    kKTDateBuilder_ = new SingleFieldBuilderV3<
                            GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>(
                            getKKTDate(),
                            getParentForChildren(),
                            isClean());
                    // From here on every read goes through kKTDateBuilder_. Reading kKTDate_
                    // directly would see null.
                    kKTDate_ = null;
                }
                return kKTDateBuilder_;
            }

            private GeneralStructures.PrDateTime_T firmwareDate_ = null;
            private SingleFieldBuilderV3<
                    GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder> firmwareDateBuilder_;
            /**
             * Same storage rules as kKTDate, with presence bit 0x20.
             */
            public PrAnswGetTableParamKKT.Builder setFirmwareDate(
                    GeneralStructures.PrDateTime_T value) {
                if (firmwareDateBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    firmwareDate_ = value;
                    onChanged();
                } else {
                    firmwareDateBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000020;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setFirmwareDate(
                    GeneralStructures.PrDateTime_T.Builder builderForValue) {
                if (firmwareDateBuilder_ == null) {
                    firmwareDate_ = builderForValue.build();
                    onChanged();
                } else {
                    firmwareDateBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000020;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder mergeFirmwareDate(GeneralStructures.PrDateTime_T value) {
                if (firmwareDateBuilder_ == null) {
                    // Merges only into a present, non-default date. Otherwise value replaces the
                    // field.
                    if (((bitField0_ & 0x00000020) != 0) &&
                            firmwareDate_ != null &&
                            firmwareDate_ != GeneralStructures.PrDateTime_T.getDefaultInstance()) {
                        firmwareDate_ =
                                GeneralStructures.PrDateTime_T.newBuilder(firmwareDate_).mergeFrom(value).buildPartial();
                    } else {
                        firmwareDate_ = value;
                    }
                    onChanged();
                } else {
                    firmwareDateBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000020;
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearFirmwareDate() {
                // The field builder is emptied but kept, as for kKTDate.
                if (firmwareDateBuilder_ == null) {
                    firmwareDate_ = null;
                    onChanged();
                } else {
                    firmwareDateBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }
            public GeneralStructures.PrDateTime_T.Builder getFirmwareDateBuilder() {
                // Marks firmwareDate present even if the returned builder is never changed.
                bitField0_ |= 0x00000020;
                onChanged();
                return getFirmwareDateFieldBuilder().getBuilder();
            }
            public GeneralStructures.PrDateTime_TOrBuilder getFirmwareDateOrBuilder() {
                if (firmwareDateBuilder_ != null) {
                    return firmwareDateBuilder_.getMessageOrBuilder();
                } else {
                    return firmwareDate_ == null ?
                            GeneralStructures.PrDateTime_T.getDefaultInstance() : firmwareDate_;
                }
            }
            // Created lazily; from then on the builder holds the value instead of firmwareDate_.
            private SingleFieldBuilderV3<
                    GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>
            getFirmwareDateFieldBuilder() {
                if (firmwareDateBuilder_ == null) {
                    firmwareDateBuilder_ = new SingleFieldBuilderV3<
                            GeneralStructures.PrDateTime_T, GeneralStructures.PrDateTime_T.Builder, GeneralStructures.PrDateTime_TOrBuilder>(
                            getFirmwareDate(),
                            getParentForChildren(),
                            isClean());
                    // After this, firmwareDate_ stays null and firmwareDateBuilder_ owns the
                    // value.
                    firmwareDate_ = null;
                }
                return firmwareDateBuilder_;
            }

            private java.lang.Object kKTNumber_ = "";
            public boolean hasKKTNumber() {
                return ((bitField0_ & 0x00002000) != 0);
            }
            /**
             * Same String/ByteString caching as fNSerialNumber, with presence bit 0x2000.
             */
            public String getKKTNumber() {
                java.lang.Object ref = kKTNumber_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        kKTNumber_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getKKTNumberBytes() {
                java.lang.Object ref = kKTNumber_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    kKTNumber_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public PrAnswGetTableParamKKT.Builder setKKTNumber(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                kKTNumber_ = value;
                onChanged();
                return this;
            }
            /**
             * hasKKTNumber() turns false and the value returns to the default instance's string.
             */
            public PrAnswGetTableParamKKT.Builder clearKKTNumber() {
                bitField0_ = (bitField0_ & ~0x00002000);
                kKTNumber_ = getDefaultInstance().getKKTNumber();
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setKKTNumberBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                kKTNumber_ = value;
                onChanged();
                return this;
            }

            private java.lang.Object fFDVersionFN_ = "";
            public boolean hasFFDVersionFN() {
                return ((bitField0_ & 0x00004000) != 0);
            }
            /**
             * Same String/ByteString caching as fNSerialNumber, with presence bit 0x4000.
             */
            public String getFFDVersionFN() {
                java.lang.Object ref = fFDVersionFN_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        fFDVersionFN_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getFFDVersionFNBytes() {
                java.lang.Object ref = fFDVersionFN_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    fFDVersionFN_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public PrAnswGetTableParamKKT.Builder setFFDVersionFN(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00004000;
                fFDVersionFN_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearFFDVersionFN() {
                bitField0_ = (bitField0_ & ~0x00004000);
                fFDVersionFN_ = getDefaultInstance().getFFDVersionFN();
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setFFDVersionFNBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00004000;
                fFDVersionFN_ = value;
                onChanged();
                return this;
            }

            private java.lang.Object fFDVersionKKT_ = "";
            public boolean hasFFDVersionKKT() {
                return ((bitField0_ & 0x00008000) != 0);
            }
            /**
             * Same String/ByteString caching as fNSerialNumber, with presence bit 0x8000.
             */
            public String getFFDVersionKKT() {
                java.lang.Object ref = fFDVersionKKT_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        fFDVersionKKT_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getFFDVersionKKTBytes() {
                java.lang.Object ref = fFDVersionKKT_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    fFDVersionKKT_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }
            public PrAnswGetTableParamKKT.Builder setFFDVersionKKT(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                fFDVersionKKT_ = value;
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder clearFFDVersionKKT() {
                bitField0_ = (bitField0_ & ~0x00008000);
                fFDVersionKKT_ = getDefaultInstance().getFFDVersionKKT();
                onChanged();
                return this;
            }
            public PrAnswGetTableParamKKT.Builder setFFDVersionKKTBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                fFDVersionKKT_ = value;
                onChanged();
                return this;
            }

            private java.lang.Object fFDVersionTotal_ = "";
            public boolean hasFFDVersionTotal() {
                return ((bitField0_ & 0x00010000) != 0);
            }
            /**
             * Same String/ByteString caching as fNSerialNumber, with presence bit 0x10000.
             */
            public String getFFDVersionTotal() {
                java.lang.Object ref = fFDVersionTotal_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        fFDVersionTotal_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }
            public ByteString getFFDVersionTotalBytes() {
                java.lang.Object ref = fFDVersionTotal_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8((String) ref);
                    fFDVersionTotal_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

        }
    }
}
