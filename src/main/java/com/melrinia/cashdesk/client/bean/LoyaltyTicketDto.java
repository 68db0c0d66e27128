/*
 * Describes one loyalty ticket. It holds a name, a loyalty type and value, accumulated points with
 * their limit, a period balance split into opening, income, outcome and closing parts, begin and
 * end dates, and nomenclature rules. All fields are mutable and nullable, and the class neither
 * checks them nor computes anything from them.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;
import java.util.List;

public class LoyaltyTicketDto {

    private String name;
    private LoyaltyTypeDto type;
    private BigDecimal value;
    //лимит накопленных баллов
    private BigDecimal limit;
    //кол-во накопленных баллов
    private BigDecimal score;
    //остаток на начало периода
    private Long beginScore;
    //приход
    private Long incomeScore;
    //расход
    private Long outcomeScore;
    //остаток на конец периода
    private Long endScore;
    /**
     * Boxed Longs, null until set; nothing checks that beginDate comes before endDate.
     */
    private Long beginDate;
    private Long endDate;
    /**
     * Not set by the constructor, so it stays null until setNomenclatureRules is called. The
     * setter stores the caller's list itself.
     */
    private List<LoyaltyNomenclatureRule> nomenclatureRules;

    public LoyaltyTicketDto() {
    }

    /**
     * Arguments map one to one onto the first eleven fields. beginScore, incomeScore,
     * outcomeScore, endScore, beginDate and endDate are six Longs in a row, so a misordered call
     * still compiles and stores values in the wrong fields.
     */
    public LoyaltyTicketDto(String name, LoyaltyTypeDto type, BigDecimal value, BigDecimal limit, BigDecimal score, Long beginScore, Long incomeScore, Long outcomeScore, Long endScore, Long beginDate, Long endDate) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.limit = limit;
        this.score = score;
        this.beginScore = beginScore;
        this.incomeScore = incomeScore;
        this.outcomeScore = outcomeScore;
        this.endScore = endScore;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LoyaltyTypeDto getType() {
        return type;
    }

    public void setType(LoyaltyTypeDto type) {
        this.type = type;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal getLimit() {
        return limit;
    }

    public void setLimit(BigDecimal limit) {
        this.limit = limit;
    }

    /**
     * limit and score are BigDecimal while the four balances are Long, so comparing score with
     * endScore needs BigDecimal.valueOf(endScore).
     */
    public BigDecimal getScore() {
        return score;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    /**
     * The four balances are stored separately and never checked against each other. For example,
     * 100, 30, 20 and 110 are accepted as they are, but so is any other combination.
     */
    public Long getBeginScore() {
        return beginScore;
    }

    public void setBeginScore(Long beginScore) {
        this.beginScore = beginScore;
    }

    public Long getIncomeScore() {
        return incomeScore;
    }

    public void setIncomeScore(Long incomeScore) {
        this.incomeScore = incomeScore;
    }

    public Long getOutcomeScore() {
        return outcomeScore;
    }

    public void setOutcomeScore(Long outcomeScore) {
        this.outcomeScore = outcomeScore;
    }

    public Long getEndScore() {
        return endScore;
    }

    public void setEndScore(Long endScore) {
        this.endScore = endScore;
    }

    public Long getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Long beginDate) {
        this.beginDate = beginDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public List<LoyaltyNomenclatureRule> getNomenclatureRules() {
        return nomenclatureRules;
    }

    public void setNomenclatureRules(List<LoyaltyNomenclatureRule> nomenclatureRules) {
        this.nomenclatureRules = nomenclatureRules;
    }
}
