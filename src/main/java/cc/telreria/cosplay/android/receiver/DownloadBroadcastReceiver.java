/*
 * Hands each received broadcast's intent and context to a new DownloadCompleteTask thread, so the
 * query and unzip happen off onReceive's thread.
 */
package cc.telreria.cosplay.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new Thread(new DownloadCompleteTask(DownloadBroadcastReceiver.this, intent, context))
		.start();
	}

}
