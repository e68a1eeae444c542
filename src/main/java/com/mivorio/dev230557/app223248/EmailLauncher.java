package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Hands mail and links to other apps.
 */
final class EmailLauncher {

	private EmailLauncher() {
	}

	/**
	 * Opens a mail app with the fields filled in; the user is told when there is none.
	 */
	static void sendEmail(Context context, String address, String subject, String text) {
		// Uri.encode keeps characters such as spaces or '+' in the address from breaking the
		// mailto URI.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(address)));
		// The address also goes in EXTRA_EMAIL, beside the mailto URI.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		try {
			start(context, intent);
		} catch (ActivityNotFoundException e) {
			// Only a missing mail app is caught; other failures propagate.
			Toast.makeText(context, R.string.no_email_app, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the URL in another app; throws ActivityNotFoundException when none takes it.
	 */
	static void launchUrl(Context context, String url) {
		// The url is not checked beforehand; Uri.parse takes any string.
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private static void start(Context context, Intent intent) {
		// Starting an activity from a context that is not an activity needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
