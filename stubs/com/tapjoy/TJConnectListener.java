package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK, which no registry serves here: no connection, content or balance
 * comes unless a test delivers it through what is kept here.
 */
public interface TJConnectListener {

    void onConnectSuccess();

    void onConnectFailure();
}
