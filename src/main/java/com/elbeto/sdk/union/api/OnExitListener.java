/*
 * Declares no methods; exit takes one, and the example passes null.
 */
package com.elbeto.sdk.union.api;

public interface OnExitListener {
}
