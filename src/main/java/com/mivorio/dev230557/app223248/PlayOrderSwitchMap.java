/*
 * Package-private final class with only an empty constructor.
 */
package com.mivorio.dev230557.app223248;

final class PlayOrderSwitchMap {

    PlayOrderSwitchMap() {
    }
}
