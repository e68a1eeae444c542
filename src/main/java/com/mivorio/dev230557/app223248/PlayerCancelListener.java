/*
 * Clears the radio's showingTrackInfo flag when the dialog this listener is attached to is
 * cancelled.
 */
package com.mivorio.dev230557.app223248;

import android.content.DialogInterface;

final class PlayerCancelListener implements DialogInterface.OnCancelListener {
  final Radio13023 radio;

  PlayerCancelListener(Radio13023 radio) {
    this.radio = radio;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    radio.showingTrackInfo = false;
  }
}
