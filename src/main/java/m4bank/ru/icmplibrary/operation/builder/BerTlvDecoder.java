package m4bank.ru.icmplibrary.operation.builder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvParser;
import com.payneteasy.tlv.BerTlvs;
import com.payneteasy.tlv.IBerTlvLogger;
import m4bank.ru.icmplibrary.operation.enums.transaction.IcmpTransactionTag;

/**
 *         Decode hex string data to tlv class
 */
public class BerTlvDecoder {

    /**
     * Decode from hex string to array with Responce tag
     *
     * @param recvData hex String data for operation
     * @param lengths  длина данных в lengths[0]
     * @return responce tagi array or null if there is no response tag
     */
    public Map decode(byte[] recvData, long[] lengths) {

        // Parser debug output is switched off by passing a logger that discards every message.
        final BerTlvParser pars = new BerTlvParser(EMPTY_LOGGER);
        // Only lengths[0] bytes of recvData are parsed, starting at offset 0; later elements of
        // lengths are ignored.
        final BerTlvs tlvs = pars.parse(recvData, 0, (int) lengths[0]);

        final byte[] responceTag = IcmpTransactionTag.RESPONSE.getByteTag();
        final BerTag responce = new BerTag(responceTag, 0, responceTag.length);

        // The result is null, not an empty map, when nothing was parsed, the response tag is
        // absent, or it has no nested values.
        if (tlvs.getList() != null && tlvs.getList().size() > 0) {

            BerTlv berTlv = tlvs.find(responce);
            if ((berTlv != null) && ((berTlv.getValues() != null) && (!berTlv.getValues().isEmpty()))) {
                // Only the tags nested inside the response tag are returned; top-level tags beside
                // it are dropped.
                return convertByteToHexTagInArray(berTlv.getValues());
            }
        }

        return null;
    }

    /**
     * Преобразует массив тег данных в хекс формат для доступа по имени тега
     *
     * @param responceTags теги ответа
     * @return массив с данными в хекс формате
     */
    private Map convertByteToHexTagInArray(List<BerTlv> responceTags) {

        Map<String, String> tagMap = new HashMap<>();
        if ((responceTags == null) || responceTags.isEmpty()) {
            return tagMap;
        }
        // Keys are tag strings with hyphens and outer spaces removed; a repeated tag keeps only
        // its last value.
        for (BerTlv tag : responceTags) {
            String bertag = tag.getTag().toString();
            bertag = deleteSpecialSymbol(bertag);
            tagMap.put(bertag, getValueTag(bertag, tag));
        }
        return tagMap;
    }

    /**
     * Получаем значение тега в зависиммости
     * от его типа
     */
    private String getValueTag(String bertag, BerTlv tag) {


        // These two tags are returned as text, all others as hex, so callers must not hex-decode
        // them again.
        if (bertag.equals(IcmpTransactionTag.REFERENCE_TRANSACTION.getCodeTag())
                || (bertag.equals(IcmpTransactionTag.RESPONSE_MASKED_PAN.getCodeTag()))) {
            return tag.getTextValue();
        }
        return tag.getHexValue();
    }

    private String deleteSpecialSymbol(String value) {
        if (value != null) {
            return value.replace("-", "").trim();
        }
        return value;
    }

    private static final IBerTlvLogger EMPTY_LOGGER = new IBerTlvLogger() {
        @Override
        public boolean isDebugEnabled() {
            return false;
        }

        @Override
        public void debug(String message, Object... args) {

        }
    };

}
