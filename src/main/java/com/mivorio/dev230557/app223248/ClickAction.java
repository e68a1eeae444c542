package com.mivorio.dev230557.app223248;

/**
 * What a tap on a feed row does.
 */
public enum ClickAction {
    /**
     * This is the only constant.
     */
    OPEN_LINK_IN_APP
}
