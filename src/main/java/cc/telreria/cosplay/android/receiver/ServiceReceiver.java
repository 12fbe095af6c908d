/*
 * Restarts UploadPhotosService on the retry broadcast, but only while retryPending is set.
 */
package cc.telreria.cosplay.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cc.telreria.cosplay.android.util.StringUtils;

public class ServiceReceiver extends BroadcastReceiver {
	/**
	 * Static so UploadHandler can set it after a failed upload; it is cleared before the service
	 * starts, so a repeated retry broadcast does nothing until another failure sets it.
	 */
	public static boolean retryPending=false;
    @Override
    public void onReceive(Context context, Intent intent) {
        if(StringUtils.isValid(intent.getAction())){
            if (intent.getAction().equals("com.uploadphotoservice.retry")&&retryPending) {
            	retryPending=false;
                context.startService(new Intent("cc.telreria.cosplay.android.service.UploadPhotosService").setPackage(context.getPackageName()));
            }
        }
    }

}
