/*
 * Single-method callback interface; update takes no arguments and returns nothing.
 */
package com.synonia.topwifikeymanager.ui.listener;

public interface ConnectFragmentCallback {
    void update();
}
