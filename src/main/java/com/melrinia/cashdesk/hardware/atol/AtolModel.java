package com.melrinia.cashdesk.hardware.atol;

/**
 * Модели ККТ АТОЛ: код модели в настройках драйвера и название.
 */
public enum AtolModel {
    ATOL_11F(67, "АТОЛ 11Ф"),
    ATOL_15F(78, "АТОЛ 15Ф"),
    ATOL_20F(81, "АТОЛ 20Ф"),
    ATOL_22F(63, "АТОЛ 22Ф"),
    ATOL_25F(57, "АТОЛ 25Ф"),
    ATOL_30F(61, "АТОЛ 30Ф"),
    ATOL_50F(80, "АТОЛ 50Ф"),
    ATOL_55F(62, "АТОЛ 55Ф"),
    ATOL_77F(69, "АТОЛ 77Ф"),
    ATOL_90F(72, "АТОЛ 90Ф"),
    ATOL_91F(82, "АТОЛ 91Ф"),
    ATOL_92F(84, "АТОЛ 92Ф"),
    ATOL_150F(90, "АТОЛ 150Ф");

    private final int code;
    private final String name;

    AtolModel(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Код из настроек драйвера (текст с числом); неизвестный код дает null.
     */
    public static AtolModel findByCode(String code) {
        for (AtolModel model : values()) {
            if (String.valueOf(model.code).equals(code)) {
                return model;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
