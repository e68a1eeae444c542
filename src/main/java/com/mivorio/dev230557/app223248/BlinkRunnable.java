/*
 * Makes the time display blink: each run shows or hides it according to the radio's playlistReady
 * flag, then flips that flag for the next run.
 */
package com.mivorio.dev230557.app223248;

import android.view.View;

final class BlinkRunnable implements Runnable {
  final Radio13023 radio;

  BlinkRunnable(Radio13023 radio) {
    this.radio = radio;
  }

  @Override
  public final void run() {
    if (radio.currentTimeView != null) {
      if (radio.playlistReady) {
        radio.currentTimeView.setVisibility(View.VISIBLE);
      } else {
        radio.currentTimeView.setVisibility(View.INVISIBLE);
      }
      radio.playlistReady = !radio.playlistReady;
    }
  }
}
