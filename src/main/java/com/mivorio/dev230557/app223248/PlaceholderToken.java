package com.mivorio.dev230557.app223248;

/**
 * The private constructor means instances only come from PlaceholderHolder.
 */
public final class PlaceholderToken {
	private PlaceholderToken() {
	}

	PlaceholderToken(byte unused) {
		this();
	}
}
