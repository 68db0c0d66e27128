package ru.elsatra.PMCore.Devices.Readers.Welbera.generic_SDK.util;

/**
 * Stand-in for the Welbera reader SDK sample's transaction settings (outside SDK, not in the first
 * commit): the encryption mode byte the reader's card data is read with (0x40: track data
 * encrypted; high bit: encrypted track block present).
 */
public class TransData {
    public static byte encryptedMode = 0;
}
