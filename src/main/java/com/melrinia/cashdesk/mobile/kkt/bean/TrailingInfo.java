/*
 * Serializable holder for header and footer rows, a maximum row length, and a bold-position array
 * for each block. The constructors and setters keep the passed list and array references, so later
 * changes by the caller show through the getters. The three-argument constructor leaves both bold
 * arrays null, so readers must allow for null there. Nothing here checks rows against maxLengthRow
 * or interprets the bold positions.
 */
package com.melrinia.cashdesk.mobile.kkt.bean;

import java.io.Serializable;
import java.util.List;

public class TrailingInfo implements Serializable {

    /**
     * Default Java serialization writes these lists as they are, so they must be serializable List
     * implementations such as ArrayList, or writing the object throws NotSerializableException.
     */
    private List<String> rowsListHeader;
    private List<String> rowsListFooter;

    private int maxLengthRow;

    private int[] boldPositionsHeader;
    private int[] boldPositionsFooter;

    public TrailingInfo(List<String> rowsListHeader, List<String> rowsListFooter, int maxLengthRow,
                        int[] boldPositionsHeader, int[] boldPositionsFooter) {
        this.rowsListHeader = rowsListHeader;
        this.rowsListFooter = rowsListFooter;
        this.maxLengthRow = maxLengthRow;
        this.boldPositionsHeader = boldPositionsHeader;
        this.boldPositionsFooter = boldPositionsFooter;
    }

    public TrailingInfo(List<String> rowsListHeader, List<String> rowsListFooter, int maxLengthRow) {
        this.rowsListHeader = rowsListHeader;
        this.rowsListFooter = rowsListFooter;
        this.maxLengthRow = maxLengthRow;
    }

    public int getMaxLengthRow() {
        return maxLengthRow;
    }

    public void setMaxLengthRow(int maxLengthRow) {
        this.maxLengthRow = maxLengthRow;
    }

    public List<String> getRowsListHeader() {
        return rowsListHeader;
    }

    public void setRowsListHeader(List<String> rowsListHeader) {
        this.rowsListHeader = rowsListHeader;
    }

    public List<String> getRowsListFooter() {
        return rowsListFooter;
    }

    public void setRowsListFooter(List<String> rowsListFooter) {
        this.rowsListFooter = rowsListFooter;
    }

    public int[] getBoldPositionsHeader() {
        return boldPositionsHeader;
    }

    public void setBoldPositionsHeader(int[] boldPositionsHeader) {
        this.boldPositionsHeader = boldPositionsHeader;
    }

    public int[] getBoldPositionsFooter() {
        return boldPositionsFooter;
    }

    public void setBoldPositionsFooter(int[] boldPositionsFooter) {
        this.boldPositionsFooter = boldPositionsFooter;
    }
}
