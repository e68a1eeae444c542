package com.mivorio.dev230557.app223248;

import android.app.Activity;
import android.content.Intent;

/**
 * The dashboard tiles in the order of R.array.activity_titles, activity_subtitles and
 * activity_icons; each tile opens its screen, or the e-mail composer for EMAIL.
 */
enum DashboardSection {
	RADIO(Radio13023.class),
	RSS(Rss29022.class),
	WEBSITE_104587(Website104587.class),
	WEBSITE_105586(Website105586.class),
	FACEBOOK(Facebook21975.class),
	EMAIL(null);

	final Class target;

	DashboardSection(Class target) {
		this.target = target;
	}

	/**
	 * The position must be 0 to 5; any other position throws ArrayIndexOutOfBoundsException.
	 */
	static DashboardSection forPosition(int position) {
		return values()[position];
	}

	void open(Activity activity) {
		// Only EMAIL has no target class.
		if (target == null) {
			new Email5680().runIntent(activity);
		} else {
			activity.startActivity(new Intent(activity, target));
		}
	}
}
