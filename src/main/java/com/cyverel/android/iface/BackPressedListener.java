/*
 * Callback contract for components that handle the back key themselves.
 */
package com.cyverel.android.iface;

public interface BackPressedListener {
    void onBackPressed();
}
