package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK, which no registry serves here: no connection, content or balance
 * comes unless a test delivers it through what is kept here.
 */
public class TJPlacement {

    public final TJPlacementListener listener;
    public boolean contentReady;
    public int shown;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    public void requestContent() {
        contentReady = false;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        shown++;
        listener.onContentShow(this);
    }
}
