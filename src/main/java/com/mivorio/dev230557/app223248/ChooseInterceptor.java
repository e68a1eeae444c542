package com.mivorio.dev230557.app223248;

/**
 * Asked before a chosen activity is recorded; true swallows the choice.
 */
interface ChooseInterceptor {
    /**
     * false lets the choice be recorded as usual.
     */
    boolean intercept();
}
