/*
 * A plain data bean that adds device status values to FnInfo: descriptions of the current
 * document, shift, life phase, data document and warning flags as strings, the software version
 * and type, a validity date and two counts of registration reports. Each field has one getter and
 * one setter that read or replace it with no conversion or checks, so setters accept null or any
 * string. Nothing here fills the fields; callers set them and read them back.
 */
package com.melrinia.cashdesk.mobile.kkt.bean.alpha_project;

import com.melrinia.cashdesk.mobile.kkt.bean.FnInfo;

import java.util.Date;

/**
 * Информация о ФН сконфигурированном в ККТ Альфа Проект
 */
public class AlphaProjectFnInfo extends FnInfo {

    // Текущий фискальный документ
    private String currentDocDesc;

    // Состояние смены (ФН)
    private String shiftState;

    // Состояние фазы жизни ФН (ФН)
    private String lifePhaseState;

    // Документ данных (ФН)
    private String documentData;

    // Флаги предупреждения (ФН)
    private String warningFlags;

    // Версия ПО ФН
    private String fnPoVersion;

    // Тип ПО ФН
    private String fnPoType;

    // Срок действия ФН
    private Date fnValidity;

    // Кол-во оставшихся отчётов о регистрации
    private Long remainingRegistrationReports;

    // Кол-во сформированных отчётов о регистрации
    private Long madeRegistrationReports;

    public String getCurrentDocDesc() {
        return currentDocDesc;
    }

    public void setCurrentDocDesc(String currentDocDesc) {
        this.currentDocDesc = currentDocDesc;
    }

    public String getShiftState() {
        return shiftState;
    }

    public void setShiftState(String shiftState) {
        this.shiftState = shiftState;
    }

    public String getLifePhaseState() {
        return lifePhaseState;
    }

    public void setLifePhaseState(String lifePhaseState) {
        this.lifePhaseState = lifePhaseState;
    }

    public String getDocumentData() {
        return documentData;
    }

    public void setDocumentData(String documentData) {
        this.documentData = documentData;
    }

    public String getWarningFlags() {
        return warningFlags;
    }

    public void setWarningFlags(String warningFlags) {
        this.warningFlags = warningFlags;
    }

    public String getFnPoVersion() {
        return fnPoVersion;
    }

    public void setFnPoVersion(String fnPoVersion) {
        this.fnPoVersion = fnPoVersion;
    }

    public String getFnPoType() {
        return fnPoType;
    }

    public void setFnPoType(String fnPoType) {
        this.fnPoType = fnPoType;
    }

    /**
     * Returns the stored Date reference itself, not a copy, so a caller that mutates it changes
     * the value this bean holds; it is null until setFnValidity is called.
     */
    public Date getFnValidity() {
        return fnValidity;
    }

    public void setFnValidity(Date fnValidity) {
        this.fnValidity = fnValidity;
    }

    /**
     * Both report counts are boxed Long, so they are null until set, which separates an unset
     * count from zero; unboxing an unset value into a long throws NullPointerException.
     */
    public Long getRemainingRegistrationReports() {
        return remainingRegistrationReports;
    }

    public void setRemainingRegistrationReports(Long remainingRegistrationReports) {
        this.remainingRegistrationReports = remainingRegistrationReports;
    }

    public Long getMadeRegistrationReports() {
        return madeRegistrationReports;
    }

    public void setMadeRegistrationReports(Long madeRegistrationReports) {
        this.madeRegistrationReports = madeRegistrationReports;
    }

}
