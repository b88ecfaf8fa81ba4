package com.fyber.ads;

/**
 * Stand-in for the Fyber SDK, which no registry serves here: no offer wall or currency comes
 * unless a test delivers it through the callbacks kept here.
 */
public enum AdFormat {
    OFFER_WALL
}
