// Stand-in for a data class of the fiscal-core SDK (ru.telrotor.cashbox.sdk.domain, not shipped with the
// app): the JSON the fiscal core reads and writes, with the fields the app sets and reads.
package ru.telrotor.cashbox.sdk.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CorrectionMoney {
    private long payCash;
    private long payElectron;
    private long payDeposit;
    private long payCredit;
    private long payBarter;
    private long sum_for_nds_20;
    private long sum_for_nds_10;
    private long sum_for_nds_20_120;
    private long sum_for_nds_10_110;
    private long sum_for_nds_0;
    private long sum_for_nds_free;
}
