package com.mivorio.dev230557.app223248;

/**
 * Instances only come from PlaceholderHolder.
 */
public final class PlaceholderToken {
	PlaceholderToken() {
	}
}
