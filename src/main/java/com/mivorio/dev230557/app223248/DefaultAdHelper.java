/*
 * Adds no members, so it keeps all behaviour inherited from AdNetworkBase.
 */
package com.mivorio.dev230557.app223248;

public final class DefaultAdHelper extends AdNetworkBase {

}
