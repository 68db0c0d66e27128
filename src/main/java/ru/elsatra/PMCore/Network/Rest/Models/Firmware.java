/*
 * Plain mutable holder for a minimum and a maximum version string, filled by the constructor and
 * changeable through setters.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

import org.jetbrains.annotations.NotNull;

public final class Firmware {
    @NotNull()
    private String min;
    @NotNull()
    private String max;

    @NotNull()
    public final String getMax() {
        return this.max;
    }

    @NotNull()
    public final String getMin() {
        return this.min;
    }

    public final void setMax(@NotNull()
    java.lang.String max) {
        this.max = max;
    }

    public final void setMin(@NotNull()
    java.lang.String min) {
        this.min = min;
    }

    /**
     * Both strings are stored as given; nothing here parses them or checks that min is not above
     * max.
     */
    public Firmware(@NotNull()
    java.lang.String min, @NotNull()
    java.lang.String max) {
        super();
        this.min = min;
        this.max = max;
    }
}
