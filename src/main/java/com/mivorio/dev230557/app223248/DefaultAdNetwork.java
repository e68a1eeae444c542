/*
 * Takes every behavior unchanged from AdNetworkBase and adds nothing.
 */
package com.mivorio.dev230557.app223248;

public final class DefaultAdNetwork extends AdNetworkBase {
}
