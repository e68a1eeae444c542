/*
 * Removes dialog 3 and shows a long toast saying that track info could not be fetched for the
 * selected item.
 */
package com.mivorio.dev230557.app223248;

import android.widget.Toast;

final class TrackInfoUnavailableToast implements Runnable {
  final Radio13023 radio;

  TrackInfoUnavailableToast(Radio13023 radio) {
    this.radio = radio;
  }

  @Override
  public final void run() {
    radio.removeDialog(3);
    Toast.makeText(radio, "Unable to get track info for that item.", Toast.LENGTH_LONG)
        .show();
  }
}
