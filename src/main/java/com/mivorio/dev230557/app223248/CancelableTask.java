/*
 * Subtype of Cancelable that adds no methods of its own.
 */
package com.mivorio.dev230557.app223248;

public interface CancelableTask extends Cancelable {}
