/*
 * Single-method callback interface signalling completion through finishHack, with no arguments.
 */
package com.synonia.topwifikeymanager.ui.listener;

public interface HackCallback {

    void finishHack();
}
