package com.by.mobis.sdk;

import android.view.View;

/**
 * Ids for the views the SDK builds in code, unique within the process.
 */
public class IdGenerator {

    public static int generateId() {
        return View.generateViewId();
    }

    public static int nextId() {
        return generateId();
    }
}
