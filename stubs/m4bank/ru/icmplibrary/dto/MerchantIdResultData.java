package m4bank.ru.icmplibrary.dto;

import java.util.List;

/**
 * Stand-in for the ICMP library's merchant id group result (not in the first commit).
 */
public class MerchantIdResultData {
    private final List<String> merchantIdDataList;
    private final String resultCode;

    private MerchantIdResultData(Builder builder) {
        this.merchantIdDataList = builder.merchantIdDataList;
        this.resultCode = builder.resultCode;
    }

    public List<String> getMerchantIdDataList() {
        return merchantIdDataList;
    }

    public String getResultCode() {
        return resultCode;
    }

    public static class Builder {
        private List<String> merchantIdDataList;
        private String resultCode;

        public Builder setMerchantIdDataList(List<String> merchantIdDataList) {
            this.merchantIdDataList = merchantIdDataList;
            return this;
        }

        public Builder setResultCode(String resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public MerchantIdResultData build() {
            return new MerchantIdResultData(this);
        }
    }
}
