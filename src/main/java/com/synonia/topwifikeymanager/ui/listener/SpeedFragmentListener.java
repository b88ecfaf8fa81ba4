/*
 * Listener with three callbacks: token update, error, and a page number.
 */
package com.synonia.topwifikeymanager.ui.listener;

public interface SpeedFragmentListener {

    void updateToken();
    void error();
    void setPage(int page);
}
