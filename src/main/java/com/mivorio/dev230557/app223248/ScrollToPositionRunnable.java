/*
 * When run, scrolls the given ScrollView to the radio's saved trackInfoScrollY offset, keeping the
 * horizontal position at 0.
 */
package com.mivorio.dev230557.app223248;

import android.widget.ScrollView;

final class ScrollToPositionRunnable implements Runnable {
  final Radio13023 radio;
  final ScrollView scrollView;

  ScrollToPositionRunnable(Radio13023 radio, ScrollView scrollView) {
    this.radio = radio;
    this.scrollView = scrollView;
  }

  @Override
  public final void run() {
    scrollView.scrollTo(0, radio.trackInfoScrollY);
  }
}
