package com.fyber.currency;

/**
 * Stand-in for the Fyber SDK, which no registry serves here: no offer wall or currency comes
 * unless a test delivers it through the callbacks kept here.
 */
public class VirtualCurrencyResponse {

    private final double deltaOfCoins;

    public VirtualCurrencyResponse(double deltaOfCoins) {
        this.deltaOfCoins = deltaOfCoins;
    }

    public double getDeltaOfCoins() {
        return deltaOfCoins;
    }
}
