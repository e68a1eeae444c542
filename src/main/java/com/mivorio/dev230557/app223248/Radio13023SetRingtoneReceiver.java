/*
 * Receives the ringtone service's success and error broadcasts for the radio activity and tells
 * them apart by action; neither branch changes any state.
 */
package com.mivorio.dev230557.app223248;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Radio13023SetRingtoneReceiver extends BroadcastReceiver
{
	final Radio13023 radio;

	public Radio13023SetRingtoneReceiver(Radio13023 radio)
	{
		this.radio = radio;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if ("com.mivorio.dev230557.app223248.SetRingtoneService.RINGTONE_SET".equals(action))
		{

		}
		else if ("com.mivorio.dev230557.app223248.SetRingtoneService.ERROR".equals(action))
		{

		}
	}
}
