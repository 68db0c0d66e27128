// Stand-in for a data class of the fiscal-core SDK (ru.telrotor.cashbox.sdk.domain, not shipped with the
// app): the JSON the fiscal core reads and writes, with the fields the app sets and reads.
package ru.telrotor.cashbox.sdk.domain;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeviceInfo {
    private String deviceSerial;
    private String fiscalSerial;
    private long lastDocumentNumber;
    private long sessionNumber;
    private boolean sessionIsOpen;
    private int versionRegistered;
    private FiscalData lastDocumentFiscalData;
}
