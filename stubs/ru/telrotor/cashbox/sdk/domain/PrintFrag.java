// Stand-in for a data class of the fiscal-core SDK (ru.telrotor.cashbox.sdk.domain, not shipped with the
// app): the JSON the fiscal core reads and writes, with the fields the app sets and reads.
package ru.telrotor.cashbox.sdk.domain;

import lombok.AllArgsConstructor;
import lombok.Data;

/** One printed line: its text, font, alignment, line spacing and whether it is bold. */
@Data
@AllArgsConstructor
public class PrintFrag {
    private String text;
    private int font;
    private int align;
    private int spacing;
    private boolean bold;
}
