/*
 * Declares only a package-position enum; its command fields keep Java's zero defaults.
 */
package com.welbera.keypos;

public class UpdateFirmware extends ApduCommand {

    public enum PackageState {
        FirstPackage, OtherPackage, LastPackage
    }
}
