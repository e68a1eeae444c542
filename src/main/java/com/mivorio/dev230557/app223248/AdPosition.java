package com.mivorio.dev230557.app223248;

/**
 * Where a shown banner slides away to after a while; NONE leaves it in place.
 */
enum AdPosition {
	NONE, UP, DOWN
}
