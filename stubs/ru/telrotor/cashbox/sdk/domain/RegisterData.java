// Stand-in for a data class of the fiscal-core SDK (ru.telrotor.cashbox.sdk.domain, not shipped with the
// app): the JSON the fiscal core reads and writes, with the fields the app sets and reads.
package ru.telrotor.cashbox.sdk.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RegisterData {
    private String rnm;
    private String orgInn;
}
