package com.melrinia.cashdesk.hardware.mercurius_proto;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageV3;

/*
 * Holds the message PrAnswGetTableParamKKT with its accessors for the table-parameter
 * fields: string and numeric getters, boolean flags whose presence is tracked by bit
 * fields, and the initialization check.
 */
public final class PrAnswGetTableParamKKTOuterClass {

    /**
     * Reply message carrying the table parameters of the device: version strings, registration
     * data, and flags for operating modes. Presence of every optional field is tracked through
     * bitField0_ and bitField1_. isInitialized reports whether all required fields and required
     * nested messages are set.
     */
    public static final class PrAnswGetTableParamKKT extends
            GeneratedMessageV3 implements
            PrAnswGetTableParamKKTOrBuilder {

        /**
         * Cached result of isInitialized: -1 means not yet computed, 0 means a required field or
         * nested message is missing, 1 means complete. Once the answer is stored it is never
         * recomputed, so anything that changes field presence must not reuse this instance.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Each string field holds either a String or a ByteString and is converted lazily by its
         * getters. It is volatile so a converted value written by one thread is seen whole by
         * others. Racing conversions are harmless because both forms carry the same text.
         */
        private volatile Object fFDVersionFN_;

        private volatile Object fFDVersionKKT_;

        private volatile Object fFDVersionTotal_;

        private int documentNumber_;

        private int reason_;

        private int kKTReason_;

        private GeneralStructures.PrDateTime_T dateTime_;

        private volatile Object organizationName_;

        private volatile Object organizationINN_;

        private volatile Object addressSettle_;

        private volatile Object placeSettle_;

        private volatile Object taxVariant_;

        private boolean offlineMode_;

        private boolean dataEncryption_;

        private boolean serviceSign_;

        private boolean saleExcisableGoods_;

        private boolean signOfGambling_;

        private boolean signOfLottery_;

        private volatile Object signOfAgent_;

        private boolean bSOSing_;

        private boolean calcOnlineSign_;

        private boolean printerAutomatic_;

        private boolean automaticMode_;

        private volatile Object automaticNumber_;

        private volatile Object oFDOrganizationName_;

        private volatile Object oFDINN_;

        private volatile Object oFDURL_;

        private int oFDPort_;

        private volatile Object fNSWebSite_;

        private volatile Object senderEmail_;

        /**
         * Presence bits for the optional fields of this message. For example, 0x00108000 means
         * only the KKT version string and the date-time are set. A has-method must test the bit,
         * because the value field alone cannot tell an unset field from one sent with its default
         * value.
         */
        private int bitField0_;

        /**
         * Continues the presence bits once bitField0_ is full. The agent sign starts at 0x00000001
         * here, right after the lottery sign takes the top bit of bitField0_.
         */
        private int bitField1_;

        @Override
        public ByteString getFFDVersionFNBytes() {
            // After this call the field holds the encoded bytes, so a later getFFDVersionFN call
            // decodes them again.
            Object ref = fFDVersionFN_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                fFDVersionFN_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasFFDVersionKKT() {
            return ((bitField0_ & 0x00008000) != 0);
        }

        @Override
        public String getFFDVersionKKT() {
            Object ref = fFDVersionKKT_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                // Not a String means the field still holds the raw bytes as received, and they are
                // decoded here.
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // The decoded String is cached only for valid UTF-8. Invalid bytes decode with
                // replacement characters, so caching them would make the Bytes getter return
                // different bytes from those received.
                if (bs.isValidUtf8()) {
                    fFDVersionKKT_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getFFDVersionKKTBytes() {
            Object ref = fFDVersionKKT_;
            if (ref instanceof String) {
                // The encoded form replaces the String in the field, so repeated calls return the
                // same ByteString without encoding again.
                ByteString b = ByteString.copyFromUtf8((String) ref);
                fFDVersionKKT_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasFFDVersionTotal() {
            return ((bitField0_ & 0x00010000) != 0);
        }

        @Override
        public String getFFDVersionTotal() {
            Object ref = fFDVersionTotal_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    fFDVersionTotal_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getFFDVersionTotalBytes() {
            Object ref = fFDVersionTotal_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                fFDVersionTotal_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasDocumentNumber() {
            return ((bitField0_ & 0x00020000) != 0);
        }

        @Override
        public int getDocumentNumber() {
            return documentNumber_;
        }

        @Override
        public boolean hasReason() {
            return ((bitField0_ & 0x00040000) != 0);
        }

        @Override
        public int getReason() {
            // As with the document number, an absent reason reads as the default value. Presence
            // comes only from hasReason.
            return reason_;
        }

        @Override
        public boolean hasKKTReason() {
            return ((bitField0_ & 0x00080000) != 0);
        }

        @Override
        public int getKKTReason() {
            // An absent value reads as the default; hasKKTReason tells whether it was sent.
            return kKTReason_;
        }

        @Override
        public boolean hasDateTime() {
            return ((bitField0_ & 0x00100000) != 0);
        }

        @Override
        public GeneralStructures.PrDateTime_T getDateTime() {
            // The getter never returns null: an absent date-time yields the shared default
            // instance. Callers must use hasDateTime to tell the two cases apart.
            return dateTime_ == null
                    ? GeneralStructures.PrDateTime_T.getDefaultInstance()
                    : dateTime_;
        }

        @Override
        public GeneralStructures.PrDateTime_TOrBuilder getDateTimeOrBuilder() {
            // This falls back to the same default instance as getDateTime, so an absent field can
            // be read through the OrBuilder view.
            return dateTime_ == null
                    ? GeneralStructures.PrDateTime_T.getDefaultInstance()
                    : dateTime_;
        }

        @Override
        public boolean hasOrganizationName() {
            return ((bitField0_ & 0x00200000) != 0);
        }

        /**
         * Decodes on first call after parsing and keeps the String only when the bytes are valid
         * UTF-8. This is the same rule every string getter in this class follows.
         */
        @Override
        public String getOrganizationName() {
            Object ref = organizationName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    organizationName_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getOrganizationNameBytes() {
            Object ref = organizationName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                organizationName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOrganizationINN() {
            return ((bitField0_ & 0x00400000) != 0);
        }

        @Override
        public String getOrganizationINN() {
            Object ref = organizationINN_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    organizationINN_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getOrganizationINNBytes() {
            Object ref = organizationINN_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                organizationINN_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasAddressSettle() {
            return ((bitField0_ & 0x00800000) != 0);
        }

        @Override
        public String getAddressSettle() {
            Object ref = addressSettle_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    addressSettle_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getAddressSettleBytes() {
            Object ref = addressSettle_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                addressSettle_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasPlaceSettle() {
            return ((bitField0_ & 0x01000000) != 0);
        }

        @Override
        public String getPlaceSettle() {
            Object ref = placeSettle_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    placeSettle_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getPlaceSettleBytes() {
            Object ref = placeSettle_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                placeSettle_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasTaxVariant() {
            return ((bitField0_ & 0x02000000) != 0);
        }

        @Override
        public String getTaxVariant() {
            Object ref = taxVariant_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    taxVariant_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getTaxVariantBytes() {
            Object ref = taxVariant_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                taxVariant_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOfflineMode() {
            return ((bitField0_ & 0x04000000) != 0);
        }

        /**
         * An absent flag reads as false here only because that is the field's stored value. Use
         * hasOfflineMode to tell "not sent" from "sent as false".
         */
        @Override
        public boolean getOfflineMode() {
            return offlineMode_;
        }

        @Override
        public boolean hasDataEncryption() {
            return ((bitField0_ & 0x08000000) != 0);
        }

        @Override
        public boolean getDataEncryption() {
            return dataEncryption_;
        }

        @Override
        public boolean hasServiceSign() {
            return ((bitField0_ & 0x10000000) != 0);
        }

        @Override
        public boolean getServiceSign() {
            return serviceSign_;
        }

        @Override
        public boolean hasSaleExcisableGoods() {
            return ((bitField0_ & 0x20000000) != 0);
        }

        @Override
        public boolean getSaleExcisableGoods() {
            return saleExcisableGoods_;
        }

        @Override
        public boolean hasSignOfGambling() {
            return ((bitField0_ & 0x40000000) != 0);
        }

        @Override
        public boolean getSignOfGambling() {
            return signOfGambling_;
        }

        @Override
        public boolean hasSignOfLottery() {
            // 0x80000000 is the sign bit of an int, so this test compares against zero with !=
            // rather than >. A greater-than test would report the field as absent whenever it is
            // set.
            return ((bitField0_ & 0x80000000) != 0);
        }

        @Override
        public boolean getSignOfLottery() {
            // The presence of this flag lives in the top bit of bitField0_; the value is kept in
            // its own field.
            return signOfLottery_;
        }

        @Override
        public boolean hasSignOfAgent() {
            // The first field tracked in bitField1_, so its presence is not in bitField0_.
            return ((bitField1_ & 0x00000001) != 0);
        }

        @Override
        public String getSignOfAgent() {
            Object ref = signOfAgent_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Same rule as the other string fields: only a valid decoding replaces the raw
                // bytes.
                if (bs.isValidUtf8()) {
                    signOfAgent_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getSignOfAgentBytes() {
            Object ref = signOfAgent_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                signOfAgent_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasBSOSing() {
            return ((bitField1_ & 0x00000002) != 0);
        }

        @Override
        public boolean getBSOSing() {
            return bSOSing_;
        }

        @Override
        public boolean hasCalcOnlineSign() {
            return ((bitField1_ & 0x00000004) != 0);
        }

        @Override
        public boolean getCalcOnlineSign() {
            return calcOnlineSign_;
        }

        @Override
        public boolean hasPrinterAutomatic() {
            return ((bitField1_ & 0x00000008) != 0);
        }

        @Override
        public boolean getPrinterAutomatic() {
            return printerAutomatic_;
        }

        @Override
        public boolean hasAutomaticMode() {
            return ((bitField1_ & 0x00000010) != 0);
        }

        @Override
        public boolean getAutomaticMode() {
            return automaticMode_;
        }

        @Override
        public boolean hasAutomaticNumber() {
            return ((bitField1_ & 0x00000020) != 0);
        }

        @Override
        public String getAutomaticNumber() {
            Object ref = automaticNumber_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    automaticNumber_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getAutomaticNumberBytes() {
            Object ref = automaticNumber_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                automaticNumber_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOFDOrganizationName() {
            return ((bitField1_ & 0x00000040) != 0);
        }

        @Override
        public String getOFDOrganizationName() {
            Object ref = oFDOrganizationName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    oFDOrganizationName_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getOFDOrganizationNameBytes() {
            Object ref = oFDOrganizationName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                oFDOrganizationName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOFDINN() {
            return ((bitField1_ & 0x00000080) != 0);
        }

        @Override
        public String getOFDINN() {
            Object ref = oFDINN_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    oFDINN_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getOFDINNBytes() {
            Object ref = oFDINN_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                oFDINN_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOFDURL() {
            return ((bitField1_ & 0x00000100) != 0);
        }

        @Override
        public String getOFDURL() {
            Object ref = oFDURL_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    oFDURL_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getOFDURLBytes() {
            Object ref = oFDURL_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                oFDURL_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasOFDPort() {
            return ((bitField1_ & 0x00000200) != 0);
        }

        @Override
        public int getOFDPort() {
            // An absent port reads as the field's stored default. Check hasOFDPort before using
            // the value for a connection.
            return oFDPort_;
        }

        @Override
        public boolean hasFNSWebSite() {
            return ((bitField1_ & 0x00000400) != 0);
        }

        @Override
        public String getFNSWebSite() {
            Object ref = fNSWebSite_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    fNSWebSite_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getFNSWebSiteBytes() {
            Object ref = fNSWebSite_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                fNSWebSite_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public boolean hasSenderEmail() {
            return ((bitField1_ & 0x00000800) != 0);
        }

        @Override
        public String getSenderEmail() {
            Object ref = senderEmail_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    senderEmail_ = s;
                }
                return s;
            }
        }

        @Override
        public ByteString getSenderEmailBytes() {
            Object ref = senderEmail_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                senderEmail_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            // A cached 0 returns at once without re-running the checks.
            if (isInitialized == 0) {
                return false;
            }

            // Each required field that is absent fails the check and stores 0, so later calls skip
            // the whole list.
            if (!hasRequestID()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasErr()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasKKTSerialNumber()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasModel()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFirmwareVersion()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFirmwareDate()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasKKTDate()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFNSerialNumber()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCpl()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMaxGoodsSum()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMaxCheckSum()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMaxGoodsQty()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFiscal()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Required nested messages must be complete as well, not merely present. These calls
            // run only after the presence checks above have passed.
            if (!getErr().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getFirmwareDate().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getKKTDate().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // The date-time is optional: an absent value passes, but a present one must itself be
            // complete.
            if (hasDateTime()) {
                if (!getDateTime().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            // Reached only when every check passed, so later calls return true from the cache.
            memoizedIsInitialized = 1;
            return true;
        }

    }

}
