package com.selderix.i9000s.api.nfc.paywav;

/**
 * Stand-in for the Selderix device SDK's payWave terminal parameters (outside SDK, not in the first
 * commit): the same EMV tags as the PayPass ones, which setTermPara sends to the payWave kernel.
 */
public class TermParaData extends com.selderix.i9000s.api.nfc.paypass.TermParaData {
}
