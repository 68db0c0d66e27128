/*
 * Holds one public key record (RID, index, expiry, algorithms, modulus, exponent) as hex strings
 * with defaults and turns it into concatenated TLV hex, like EmvAidData but with a long-form
 * length for values of 128 bytes or more. formTLVFormat() also recomputes the check value from the
 * key fields on each call and overwrites the stored one. getSha1 is a separate public helper that
 * hashes text rather than hex.
 */
package com.selderix.i9000s.api.emvkernel;

import com.selderix.i9000s.api.utils.LogUtils;

import java.security.MessageDigest;

public class EmvCapk {
    private String strRid_9F06 = "A000000333";//RID
    private String strIndex_9F22 = "0B";//公钥索引
    private String strExpirationDate_DF05 = "3230313631323331";//有效期，ASCII编码的YYYYMMDD
    private String strSha_DF06 = "01";//哈希算法，01表示SHA1
    private String strPKalg_DF07 = "01";//公钥算法，01表示RSA
    private String strMode_DF02 = "CF9FDF46B356378E9AF311B0F981B21A1F22F250FB11F55C958709E3C7241918293483289EAE688A094C02C344E2999F315A72841F489E24B1BA0056CFAB3B479D0E826452375DCDBB67E97EC2AA66F4601D774FEAEF775ACCC621BFEB65FB0053FC5F392AA5E1D4C41A4DE9FFDFDF1327C4BB874F1F63A599EE3902FE95E729FD78D4234DC7E6CF1ABABAA3F6DB29B7F05D1D901D2E76A606A8CBFFFFECBD918FA2D278BDB43B0434F5D45134BE1C2781D157D501FF43E5F1C470967CD57CE53B64D82974C8275937C5D8502A1252A8A5D6088A259B694F98648D9AF2CB0EFD9D943C69F896D49FA39702162ACB5AF29B90BADE005BC157";//公钥模
    private String strExp_DF04 = "03";//公钥指数
    private String strCheckValue_DF03 = "BD331F9996A490B33C13441066A09AD3FEB5F66C";//校验值，formTLVFormat中会重新计算

    public String getStrRid_9F06() {
        return strRid_9F06;
    }

    public void setStrRid_9F06(String strRid_9F06) {
        this.strRid_9F06 = strRid_9F06;
    }

    public String getStrIndex_9F22() {
        return strIndex_9F22;
    }

    public void setStrIndex_9F22(String strIndex_9F22) {
        this.strIndex_9F22 = strIndex_9F22;
    }

    public String getStrExpirationDate_DF05() {
        return strExpirationDate_DF05;
    }

    public void setStrExpirationDate_DF05(String strExpirationDate_DF05) {
        this.strExpirationDate_DF05 = strExpirationDate_DF05;
    }

    public String getStrSha_DF06() {
        return strSha_DF06;
    }

    public void setStrSha_DF06(String strSha_DF06) {
        this.strSha_DF06 = strSha_DF06;
    }

    public String getStrPKalg_DF07() {
        return strPKalg_DF07;
    }

    public void setStrPKalg_DF07(String strPKalg_DF07) {
        this.strPKalg_DF07 = strPKalg_DF07;
    }

    public String getStrMode_DF02() {
        return strMode_DF02;
    }

    public void setStrMode_DF02(String strMode_DF02) {
        this.strMode_DF02 = strMode_DF02;
    }

    public String getStrExp_DF04() {
        return strExp_DF04;
    }

    public void setStrExp_DF04(String strExp_DF04) {
        this.strExp_DF04 = strExp_DF04;
    }

    public String getStrCheckValue_DF03() {
        return strCheckValue_DF03;
    }

    public void setStrCheckValue_DF03(String strCheckValue_DF03) {
        this.strCheckValue_DF03 = strCheckValue_DF03;
    }

    /**
     * Hashes the UTF-8 bytes of the string itself, not hex-decoded bytes, and returns 40 lowercase
     * hex characters; null or empty input, or any exception, gives null.
     */
    public String getSha1(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
            mdTemp.update(str.getBytes("UTF-8"));
            byte[] md = mdTemp.digest();
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before the shift, and the mask keeps only the
                // high nibble: for 0xAB (-85) the int is 0xFFFFFFAB, the shift gives 0x0FFFFFFA,
                // the mask gives 0xA, so the character is 'a'.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(buf);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Decodes each hex pair to a byte before hashing; a non-hex pair or a null input is caught and
     * yields "", and an odd trailing character is ignored. The output is lowercase, while the
     * default check value is written in uppercase.
     */
    private String getSha1OfHex(String hex) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            byte[] md = MessageDigest.getInstance("SHA1").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : md) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Same layout as EmvAidData's helper, except that a value of 128 bytes or more gets "81"
     * before its length: a 176-byte modulus gives "b0", then "81b0". Values under 16 bytes are
     * padded to two digits.
     */
    private String formTLVFormat(String strT, String strTag) {
        String strR = "";
        String strLength = "";
        if (strT.isEmpty()) {
            strR = strTag + "00";
        } else {
            strLength = Integer.toHexString(strT.length() / 2);
            if (strLength.length() < 2) {
                strLength = "0" + strLength;
            } else if (((strT.length()) / 2) >= 128) {//长度不小于128字节时前面加81
                strLength = "81" + strLength;
            }
            strR = strTag + strLength + strT;
        }

        return strR;
    }

    public String formTLVFormat() {


        String str = "";

        str = formTLVFormat(strRid_9F06, "9F06");
        str += formTLVFormat(strIndex_9F22, "9F22");
        str += formTLVFormat(strExpirationDate_DF05, "DF05");
        str += formTLVFormat(strSha_DF06, "DF06");
        str += formTLVFormat(strPKalg_DF07, "DF07");

        str += formTLVFormat(strMode_DF02, "DF02");
        str += formTLVFormat(strExp_DF04, "DF04");

        // The check value is the SHA-1 of the decoded bytes of RID, index, modulus and exponent.
        // It overwrites strCheckValue_DF03 on every call, so a value passed to
        // the setter is lost. The 20-byte hash gets length "14".
        strCheckValue_DF03 = getSha1OfHex(strRid_9F06 + strIndex_9F22 + strMode_DF02 + strExp_DF04);
        str += formTLVFormat(strCheckValue_DF03, "DF03");

        LogUtils.d("formTLVFormat str1=" + str);

        return str;
    }
}
