package com.lornerex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornerex.constant.Constants;
import com.lornerex.util.Utils;

/**
 * Starts LorneRexService on broadcast. From Android 8.0 this has to use startForegroundService;
 * older versions use startService.
 */
public class AutoStart extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent myIntent = new Intent(context, LorneRexService.class);
		myIntent.setAction(Constants.INTENT_ACTION.STARTFOREGROUND_ACTION);
		if (Utils.isAndroid26()) {
			context.startForegroundService(myIntent);
		} else {
			context.startService(myIntent);
		}
	}
}
