package com.melrinia.cashdesk.hardware.astral.pojo.response;

/**
 * Ответ на команду "печать отчета": только код результата и его описание.
 */
public class PrintReportResponse extends AbstractResponse {
}
