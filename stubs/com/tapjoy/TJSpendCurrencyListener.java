package com.tapjoy;

/**
 * Stand-in for the Tapjoy SDK, which no registry serves here: no connection, content or balance
 * comes unless a test delivers it through what is kept here.
 */
public interface TJSpendCurrencyListener {

    void onSpendCurrencyResponse(String currencyName, int balance);

    void onSpendCurrencyResponseFailure(String error);
}
