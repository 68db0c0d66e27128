package com.selderix.i9000s.api.nfc;

/**
 * Stand-in for the Selderix device SDK's contactless events callback interface (outside SDK, not in
 * the first commit); NfcApi keeps it but calls nothing on it.
 */
public interface NfcLister {
}
