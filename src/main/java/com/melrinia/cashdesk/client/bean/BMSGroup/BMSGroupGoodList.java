package com.melrinia.cashdesk.client.bean.BMSGroup;

/**
 * Goods of a BMS Group receipt.
 */
public class BMSGroupGoodList {
}
