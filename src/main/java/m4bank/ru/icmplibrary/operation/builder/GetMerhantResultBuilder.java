/*
 * Decodes a terminal's binary TLV reply into a merchant-id result. BerTlvDecoder returns the
 * response tag's children as hex strings keyed by tag code. The terminal-group value is then cut
 * into fixed-width chunks, and each chunk is turned from hex into text. A builder is always
 * returned, but it is filled only when the group value holds at least one full chunk.
 */
package m4bank.ru.icmplibrary.operation.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import m4bank.ru.icmplibrary.dto.MerchantIdResultData;
import m4bank.ru.icmplibrary.operation.emv.tlv.HexUtil;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpTransactionTag;

public class GetMerhantResultBuilder {

    /**
     * Лимит id мерчанта (лимит)
     */
    private final int lengthTerminalId = 16;

    private BerTlvDecoder berTlvDecoder;

    public GetMerhantResultBuilder() {
        this.berTlvDecoder = new BerTlvDecoder();
    }

    /**
     * @param length макс длинна
     */
    public MerchantIdResultData.Builder build(byte[] result, long[] length) {
        MerchantIdResultData.Builder builder = new MerchantIdResultData.Builder();

        if ((result != null) && (result.length > 0)) {

            HexUtil.toFormattedHexString(result);
            Map map = this.berTlvDecoder.decode(result, length);
            if ((map != null) && (!map.isEmpty())) {
                return appendBuilderFromTlvMap(builder, map);
            }

        }
        return builder;
    }

    private MerchantIdResultData.Builder appendBuilderFromTlvMap(MerchantIdResultData.Builder builder, Map<String, String> map) {

        String terminalIgroup = map.get(IcmpTransactionTag.RESPONSE_TERMINAL_IG_GROUP.getCodeTag());

        // A value shorter than 16 characters leaves the builder without an id list or a result
        // code.
        if (terminalIgroup != null && terminalIgroup.length() >= this.lengthTerminalId) {


            List<String> tids = new ArrayList<>();

            // For example, a 40-character value yields chunks of 16, 16 and 8 characters, and the
            // last, shorter chunk is kept as its own id.
            while (terminalIgroup.length() > 0) {

                int end = terminalIgroup.length() < this.lengthTerminalId ? terminalIgroup.length() : this.lengthTerminalId;
                tids.add(createTid(terminalIgroup.substring(0, end)));

                // обрубаем данные с tid
                terminalIgroup = terminalIgroup.substring(end, terminalIgroup.length());
            }
            builder.setMerchantIdDataList(tids);
            // "0" is set only on this path, after at least one id was parsed.
            builder.setResultCode("0");
        }

        return builder;
    }

    /**
     * Конвертация из хекс формата в строку
     */
    private String createTid(String hex) {
        // Two hex characters form one byte, high digit first, so "41" becomes 0x41. The bytes are
        // then built into a String with the platform default charset.
        int l = hex.length();
        byte[] data = new byte[l / 2];
        for (int i = 0; i < l; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return new String(data);
    }

    /**
     * Convert hex String to byte[]
     */
    public static byte[] hexStringToByteArray(String hexString) {
        // Uses the same two-characters-per-byte decoding as createTid, but returns the raw bytes
        // instead of text.
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

}
