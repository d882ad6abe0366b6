/*
 * Reacts to any broadcast it receives by logging the intent's action and starting a new
 * UpdateCheckThread for the context, passing true.
 */
package com.privenex.document.function.print.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privenex.util.CMLog;
import com.privenex.document.function.print.UpdateCheckThread;

public class UpdateCheckReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CMLog.e("Receiver", "update check receiver start : " + intent.getAction());
		new UpdateCheckThread(context, true).start();
	}

}
