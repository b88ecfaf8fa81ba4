package com.fyber.requesters;

import android.content.Intent;

import com.fyber.ads.AdFormat;

/**
 * Stand-in for the Fyber SDK, which no registry serves here: no offer wall or currency comes
 * unless a test delivers it through the callbacks kept here.
 */
public interface RequestCallback {

    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat adFormat);

    void onRequestError(RequestError requestError);
}
