/*
 * Listener for token updates, page selection by position, and error notification.
 */
package com.zennora.networkmanagerbooster.ui.listener;

public interface SpeedFragmentListener {
    void updateToken();
    void setPage(int position);
    void error();
}
