package com.fyber.requesters;

/**
 * Stand-in for the Fyber SDK, which no registry serves here: no offer wall or currency comes
 * unless a test delivers it through the callbacks kept here.
 */
public enum RequestError {
    CONNECTION_ERROR
}
