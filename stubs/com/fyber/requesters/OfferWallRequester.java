package com.fyber.requesters;

import android.content.Context;

/**
 * Stand-in for the Fyber SDK, which no registry serves here: no offer wall or currency comes
 * unless a test delivers it through the callbacks kept here.
 */
public class OfferWallRequester {

    public static RequestCallback callback;

    private final RequestCallback requestCallback;

    private OfferWallRequester(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    public static OfferWallRequester create(RequestCallback requestCallback) {
        return new OfferWallRequester(requestCallback);
    }

    public OfferWallRequester closeOnRedirect(boolean close) {
        return this;
    }

    public void request(Context context) {
        callback = requestCallback;
    }
}
