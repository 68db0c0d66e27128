/*
 * Bundles a cash box's OFD and print settings into one mutable holder whose accessors and
 * constructors Lombok generates.
 */
package ru.telrotor.cashbox.sdk.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import ru.telrotor.cashbox.sdk.domain.settings.OfdSettings;
import ru.telrotor.cashbox.sdk.domain.settings.PrintSettings;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CashBoxSettings {
    /**
     * Both fields stay null after the no-argument constructor until their setters are called.
     */
    private OfdSettings ofdSettings;
    private PrintSettings printSettings;
}
