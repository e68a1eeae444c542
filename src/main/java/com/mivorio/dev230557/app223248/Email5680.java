/*
 * Reads an address, subject and body from string resources and passes them to EmailLauncher, then
 * records an analytics event and screen view.
 */
package com.mivorio.dev230557.app223248;

import android.content.Context;
import android.content.res.Resources;

public class Email5680 {

    public void runIntent(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        String address = resources.getString(R.string.Email5680_address);
        String subject = resources.getString(R.string.Email5680_subject);
        EmailLauncher.sendEmail(context, address, subject, resources.getString(R.string.Email5680_text));
        // Logging happens only after the send call returns, and the address and subject also serve
        // as the event's labels.
        Analytics.trackEvent("Email", address, subject);
        Analytics.trackCustomScreen("Email");
    }
}
