package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * The action bar look and the menu items every screen shares.
 */
final class ActionBarHelper {

	/**
	 * Static helpers only; never instantiated.
	 */
	private ActionBarHelper() {
	}

	static int getActionBarColor(Context context) {
		return context.getResources().getColor(R.color.actionbar_color);
	}

	/**
	 * Up display and home clicks are switched together, so the icon reacts exactly when it shows
	 * the Up arrow.
	 */
	static void initActionBar(ActionBar actionBar, boolean showHomeAsUp) {
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
		actionBar.setHomeButtonEnabled(showHomeAsUp);
	}

	/**
	 * Paints the bar; onStart passes getSupportActionBar() unchecked, so a missing bar is skipped.
	 */
	static void applyColor(ActionBar actionBar, int color) {
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(color));
		}
	}

	static void addCommonItems(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.common_options_menu, menu);
	}

	/**
	 * Home finishes the activity and settings opens SettingsActivity, both returning true; any
	 * other id returns false so the caller can handle it.
	 */
	static boolean handleMenuItem(Activity activity, MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			activity.finish();
			return true;
		}
		if (id == R.id.settings) {
			activity.startActivity(new Intent(activity, SettingsActivity.class));
			return true;
		}
		return false;
	}

	/**
	 * The name shared items are attributed to: the app's name.
	 */
	static String getShareTitle(Context context, int unused) {
		return context.getString(R.string.app_name);
	}
}
