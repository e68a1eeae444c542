package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Builds dialog 0, the startup dialog every screen's onCreateDialog(0) asks for.
 */
final class DialogFactory {

	private DialogFactory() {
	}

	/**
	 * The message is set here, even though it is empty, because an AlertDialog shows a message set
	 * later only if it had one when created.
	 */
	static Dialog createDialog(Activity activity) {
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.startup_dialog_title)
				.setMessage("")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	/**
	 * Fills in the text each time the dialog is shown, so it follows the current resources.
	 */
	static void prepareDialog(Dialog dialog) {
		AlertDialog alert = (AlertDialog) dialog;
		// The app name fills the placeholder in startup_dialog_text.
		alert.setMessage(alert.getContext().getString(R.string.startup_dialog_text,
				alert.getContext().getString(R.string.app_name)));
	}
}
