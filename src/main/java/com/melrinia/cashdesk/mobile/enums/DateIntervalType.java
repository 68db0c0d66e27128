/*
 * Names the date ranges offered for period selection, each with a description and a code. fromCode
 * searches the constants in order and returns null for any code outside 0 to 4.
 */
package com.melrinia.cashdesk.mobile.enums;

public enum DateIntervalType {
	SELECT_PERIOD("За период", 0),
	TODAY("За сегодня", 1),
	YESTERDAY("За вчера", 2),
	WEEK("За неделю", 3),
	MONTH("За месяц", 4);

	private String description;
	private int code;

	DateIntervalType(String description, int code) {
		this.description = description;
		this.code = code;
	}

	public static DateIntervalType fromCode(int code) {
		for (DateIntervalType type : DateIntervalType.values()) {
			if (type.getCode() == code) {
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
