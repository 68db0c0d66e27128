/*
 * Holds the fields TlvParser decodes from one terminal transaction record, plus the tag byte
 * sequences that parser compares against. Tags are one- or two-byte arrays built by tagOf,
 * matching the arrays readTag returns, so Arrays.equals identifies each field. Only some fields
 * have getters; the rest appear only in toString.
 */
package com.dorrania.ingenicopos;

import java.math.BigDecimal;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

import com.dorrania.hex.HexUtil2;

class TlvTransactionStruct {

    /**
     * Each int is cast to byte, keeping its low eight bits, so 0x9F is stored as -97.
     */
    private static byte[] tagOf(int tag, int subTag) {
        return new byte[]{(byte) tag, (byte) subTag};
    }

    private static byte[] tagOf(int tag) {
        return new byte[]{(byte) tag};
    }

    /**
     * Every two-byte tag begins with 1F, 5F or 9F, whose low five bits are all set, which is why
     * readTag reads a second byte; the one-byte tags 89, 5A, A1 and 4F do not have that pattern.
     */
    static final byte[] TAG_RRN = tagOf(0x1F, 0x03);
    static final byte[] TAG_AUTH_CODE = tagOf(0x89);
    static final byte[] TAG_CARD = tagOf(0x5A);
    static final byte[] TAG_CLIENT = tagOf(0x5F, 0x20);
    static final byte[] TAG_CHECK = tagOf(0x1F, 0x06);
    static final byte[] TAG_TID = tagOf(0x9F, 0x1C);
    static final byte[] TAG_CRYPTOGRAM = tagOf(0xA1);
    /**
     * TlvParser has no branch for these reserved tags, so their values are read and dropped.
     */
    static final byte[] TAG_RESERVED_1E = tagOf(0x1F, 0x1E);
    static final byte[] TAG_DATETIME = tagOf(0x1F, 0x1D);
    static final byte[] TAG_AMOUNT = tagOf(0x9F, 0x02);
    static final byte[] TAG_RESERVED_4F = tagOf(0x4F);
    static final byte[] TAG_RESERVED_LONG = tagOf(0x1F, 0x26);
    private String rrn;
    private String authCode;
    private String card;
    private String client;
    /**
     * A primitive, so it reads 0 when the record has no check tag.
     */
    private long check;
    private String tid;
    private byte[] cryptogram;
    /**
     * Stays null when the tag is absent or its digits do not parse as a date.
     */
    private Date datetime;
    /**
     * Stays null when the tag is absent or its hex digits include A to F.
     */
    private BigDecimal amount;

    String getRrn() {
        return rrn;
    }

    void setRrn(String rrn) {
        this.rrn = rrn;
    }

    void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    String getCard() {
        return card;
    }

    void setCard(String card) {
        this.card = card;
    }

    void setClient(String client) {
        this.client = client;
    }

    void setCheck(long check) {
        this.check = check;
    }

    void setTid(String tid) {
        this.tid = tid;
    }

    void setCryptogram(byte[] cryptogram) {
        this.cryptogram = cryptogram;
    }

    Date getDatetime() {
        return datetime;
    }

    void setDatetime(Date datetime) {
        this.datetime = datetime;
    }

    BigDecimal getAmount() {
        return amount;
    }

    void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * A null cryptogram prints as null because toHex returns null for a null array.
     */
    @NotNull
    @Override
    public String toString() {
        return "TlvTransactionStruct{" +
                "rrn='" + rrn + '\'' +
                ", authCode='" + authCode + '\'' +
                ", card='" + card + '\'' +
                ", client='" + client + '\'' +
                ", check='" + check + '\'' +
                ", tid='" + tid + '\'' +
                ", cryptogram='" + HexUtil2.toHex(cryptogram) + '\'' +
                ", datetime='" + datetime + '\'' +
	            ", amount='" + amount + '\'' +
	            '}';
    }
}
