/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.welbera.marker;

public interface Marker {
}
