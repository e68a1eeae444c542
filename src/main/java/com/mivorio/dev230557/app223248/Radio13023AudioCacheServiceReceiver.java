/*
 * BroadcastReceiver with a radio activity field; onReceive returns without reading the intent.
 */
package com.mivorio.dev230557.app223248;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Radio13023AudioCacheServiceReceiver extends BroadcastReceiver
{
	Radio13023 radio;

	@Override
	public void onReceive(Context context, Intent intent)
	{

	}
}
