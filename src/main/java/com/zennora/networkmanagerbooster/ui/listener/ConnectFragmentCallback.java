/*
 * Callback with one no-argument update() notification, passing no data.
 */
package com.zennora.networkmanagerbooster.ui.listener;

public interface ConnectFragmentCallback {
    void update();
}
