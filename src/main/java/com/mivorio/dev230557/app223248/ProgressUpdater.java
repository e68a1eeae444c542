/*
 * Updates the playback position on each run and reschedules itself one second later while the
 * service is playing. With a seek bar it moves the bar and the time text. Without one it refreshes
 * the playback state, updates only the time text and posts itself on the time view instead.
 */
package com.mivorio.dev230557.app223248;

final class ProgressUpdater implements Runnable {
  final Radio13023 radio;

  ProgressUpdater(Radio13023 radio) {
    this.radio = radio;
  }

  @Override
  public final void run() {
    if (radio.audioService != null) {
      if (radio.seekBar != null) {
        int currentPosition = radio.audioService.getCurrentPosition();
        // A position of -1 shows "0:00", though the bar is still given -1.
        if (currentPosition != -1) {
          radio.seekBar.setProgress(currentPosition);
          String formatted = TimeFormatter.format(currentPosition);
          radio.setTimeText(formatted);
        } else {
          radio.seekBar.setProgress(currentPosition);
          radio.setTimeText("0:00");
        }

        if (radio.audioService.isPlaying()) {
          radio.seekBar.postDelayed(radio.progressUpdater, 1000L);
        }
      } else {
        radio.refreshPlaybackState();
        int currentPosition = radio.audioService.getCurrentPosition();
        if (currentPosition != -1) {
          String formatted = TimeFormatter.format(currentPosition);
          radio.setTimeText(formatted);
        } else {
          radio.setTimeText("0:00");
        }

        if (radio.audioService.isPlaying()) {
          radio.currentTimeView.postDelayed(radio.progressUpdater, 1000L);
        }
      }
    }
  }
}
