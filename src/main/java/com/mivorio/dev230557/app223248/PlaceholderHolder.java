/*
 * Creates one shared PlaceholderToken when this class is first initialized.
 */
package com.mivorio.dev230557.app223248;

final class PlaceholderHolder {
    public static final PlaceholderToken token = new PlaceholderToken();
}
