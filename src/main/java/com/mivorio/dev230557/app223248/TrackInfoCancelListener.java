/*
 * When the dialog is cancelled while a track info task exists, it cancels that task with
 * interruption, updates the dialog, clears the track info and removes dialog 3. With no task it
 * does nothing.
 */
package com.mivorio.dev230557.app223248;

import android.content.DialogInterface;

final class TrackInfoCancelListener implements DialogInterface.OnCancelListener {
  final Radio13023 radio;

  TrackInfoCancelListener(Radio13023 radio) {
    this.radio = radio;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    if (radio.trackInfoTask != null) {
      radio.trackInfoTask.cancel(true);
      radio.updateTrackInfoDialog();
      radio.clearTrackInfo();
      radio.removeDialog(3);
    }
  }
}
