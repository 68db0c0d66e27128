package ru.fenvavo.cardreaderlib.data;

import java.util.List;

/**
 * Pairs a list of merchant id strings with the result code of the operation that produced it.
 */
public class TerminalIdResultDataConv {
    private List<String> merchantIdDataList;
    private String resultCode;

    /**
     * конструктор, присваивает значения
     * @param merchantIdDataList - список tid
     * @param resultCode - код операции
     */
    public TerminalIdResultDataConv(List<String> merchantIdDataList, String resultCode) {
        // The list is kept by reference, so later changes made by the caller show through.
        this.merchantIdDataList = merchantIdDataList;
        this.resultCode = resultCode;
    }

    /**
     * геттер
     * @return - возвращает значение
     */
    public List<String> getMerchantIdDataList() {
        return merchantIdDataList;
    }

    /**
     * геттер
     * @return - возвращает значение
     */
    public String getResultCode() {
        return resultCode;
    }

    /**
     * переопределяем метод вывода на экран
     * @return - возвращаем сконвертированые данные
     */
	@Override
	public String toString() {
		String result = "";
		// Items are joined with no separator. A null list throws NullPointerException here.
		for(String item: this.getMerchantIdDataList())
			result +=item;
		return  (resultCode!=null ? "Result Code"+this.getResultCode() : "")+
			"MerchantList"+result
			;
	}

}
