package com.melrinia.cashdesk.hardware.astral.pojo.response;

import java.util.Date;

/**
 * Device identity and limits. Limits are Long, while check sums in other responses are Integer
 * kopecks, so widen before comparing.
 */
public class GetCommonInfoResponse extends AbstractResponse {

    // Наименование модели устройства
    private String model;
    // Заводской номер ККТ
    private String kktNum;
    // Заводской номер ФН
    private String fnNum;
    // Версия ФФД ФН
    private String ffdFnVer;
    // Версия ФФД ККТ
    private String ffdKktVer;
    // MAC-адрес устройства
    private String mac;
    // Версия ПО
    private String programVer;
    // Дата ПО
    private Date programDate;
    // Версия протокола
    private String protocolVer;
    // Текущие дата-время
    private Date dateTime;
    // Контрольная сумма прошивки ККТ
    private String crc;
    // Значения CPL
    private Long[] cpl;
    // Длина DPL
    private Long dpl;
    // Макс. сумма товарной позиции в коп.
    private Long maxGoodsSum;
    // Макс. итоговая сумма по чеку в коп.
    private Long maxCheckSum;
    // Макс. кол-во товаров
    private Long maxGoodsQty;

    public String getModel() {
        return model;
    }

    public String getKktNum() {
        return kktNum;
    }

    public String getFnNum() {
        return fnNum;
    }

    public String getFfdFnVer() {
        return ffdFnVer;
    }

    public String getFfdKktVer() {
        return ffdKktVer;
    }

    public String getMac() {
        return mac;
    }

    public String getProgramVer() {
        return programVer;
    }

    public Date getProgramDate() {
        return programDate;
    }

    public String getProtocolVer() {
        return protocolVer;
    }

    /**
     * Device clock as Date. Date holds an instant only, so any time zone depends on how the value
     * was filled.
     */
    public Date getDateTime() {
        return dateTime;
    }

    public String getCrc() {
        return crc;
    }

    /**
     * Returns the internal array itself, so changes made by the caller change this object.
     */
    public Long[] getCpl() {
        return cpl;
    }

    public Long getDpl() {
        return dpl;
    }

    public Long getMaxGoodsSum() {
        return maxGoodsSum;
    }

    public Long getMaxCheckSum() {
        return maxCheckSum;
    }

    public Long getMaxGoodsQty() {
        return maxGoodsQty;
    }
}
