/*
 * Callback that signals completion through one no-argument finishHack() call.
 */
package com.zennora.networkmanagerbooster.ui.listener;

public interface HackCallback{
    void finishHack();
}
