/*
 * Encodes whether an adjustment is a discount or an increase, and whether it is a fixed amount or
 * a percentage, as codes 0 to 3. fromCode reads the private field directly and returns null for
 * any other code.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum DiscountOrIncreaseType {
	DISCOUNT_AMOUNT("Скидка по сумме", 0),
	DISCOUNT_PERCENTAGE("Скидка в %", 1),
	INCREASE_AMOUNT("Надбавка по сумме", 2),
	INCREASE_PERCENTAGE("Надбавка в %", 3);

	private String description;
	private int code;

	DiscountOrIncreaseType(String description, int code) {
		this.description = description;
		this.code = code;
	}

	public static DiscountOrIncreaseType fromCode(int code) {
		for (DiscountOrIncreaseType type : DiscountOrIncreaseType.values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}

	public String getDescription() {
		return description;
	}

	public int getCode() {
		return code;
	}
}
