/*
 * Mutable record describing a package: its Firmware version range, a lock flag, a status string,
 * an id, the Instruction collection it carries, and created and updated strings. Every field is
 * supplied through the constructor and has its own getter and setter. The object can be filled in
 * one call or adjusted field by field.
 */
package ru.elsatra.PMCore.Network.Rest.Models;

import org.jetbrains.annotations.NotNull;

public final class Packages {
    @NotNull()
    private Firmware firmware;
    private boolean lock;
    @NotNull()
    private String status;
    @NotNull()
    private String _id;
    /**
     * The collection reference is stored as passed, and getInstructions returns that same
     * reference. Changes a caller makes to the collection therefore show up in this object, and
     * the reverse also holds.
     */
    @NotNull()
    private java.util.Collection<Instruction> instructions;
    /**
     * Created and updated are kept as raw strings; this class does no date parsing or comparison
     * on them.
     */
    @NotNull()
    private String created;
    @NotNull()
    private String updated;

    @NotNull()
    public final Firmware getFirmware() {
        return this.firmware;
    }

    public final boolean getLock() {
        return this.lock;
    }

    @NotNull()
    public final java.lang.String getStatus() {
        return this.status;
    }

    @NotNull()
    public final java.lang.String get_id() {
        return this._id;
    }

    public final void setFirmware(@NotNull()
    Firmware firmware) {
        this.firmware = firmware;
    }

    public final void setLock(boolean lock) {
        this.lock = lock;
    }

    public final void setStatus(@NotNull()
    java.lang.String status) {
        this.status = status;
    }

    public final void set_id(@NotNull()
    java.lang.String _id) {
        this._id = _id;
    }

    @NotNull()
    public final java.lang.String getCreated() {
        return this.created;
    }

    @NotNull()
    public final java.util.Collection<Instruction> getInstructions() {
        return this.instructions;
    }

    @NotNull()
    public final java.lang.String getUpdated() {
        return this.updated;
    }

    public final void setCreated(@NotNull()
    java.lang.String created) {
        this.created = created;
    }

    public final void setInstructions(@NotNull()
    java.util.Collection<Instruction> instructions) {
        this.instructions = instructions;
    }

    public final void setUpdated(@NotNull()
    java.lang.String updated) {
        this.updated = updated;
    }

    /**
     * Status, _id, created and updated are all String parameters. Their order must match this
     * list, because swapping any two of them still compiles.
     */
    public Packages(@NotNull()
    Firmware firmware, boolean lock, @NotNull()
    java.lang.String status, @NotNull()
    java.lang.String _id, @NotNull()
    java.util.Collection<Instruction> instructions, @NotNull()
    java.lang.String created, @NotNull()
    java.lang.String updated) {
        super();
        this.firmware = firmware;
        this.lock = lock;
        this.status = status;
        this._id = _id;
        this.instructions = instructions;
        this.created = created;
        this.updated = updated;
    }
}
