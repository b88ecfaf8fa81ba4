package com.fyber;

import android.app.Activity;

/**
 * Stand-in for the Fyber SDK, which no registry serves here: no offer wall or currency comes
 * unless a test delivers it through the callbacks kept here.
 */
public class Fyber {

    public static Fyber with(String appId, Activity activity) {
        return new Fyber();
    }

    public Fyber withUserId(String id) {
        return this;
    }

    public Fyber withSecurityToken(String token) {
        return this;
    }

    public void start() {
    }
}
