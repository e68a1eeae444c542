/*
 * Clears the radio's showingTrackInfo flag when any button in the attached dialog is pressed,
 * whichever one it is.
 */
package com.mivorio.dev230557.app223248;

import android.content.DialogInterface;

final class PlayerClickListener implements DialogInterface.OnClickListener {
  final Radio13023 radio;

  PlayerClickListener(Radio13023 radio) {
    this.radio = radio;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    radio.showingTrackInfo = false;
  }
}
