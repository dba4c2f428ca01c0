/*
 * Ad interaction kinds; UNDEFINE stands for any unrecognized type string.
 */
package com.daldevel.universe.omb.network.bzy;

public enum InteractionType {
    APP,
    WEB,
    GDTAPP,
    DEEP_LINK,
    SDK,
    MINI_PROGRAM,
    UNDEFINE,
    MARKET_APP
}
