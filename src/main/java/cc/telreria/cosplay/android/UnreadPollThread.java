package cc.telreria.cosplay.android;

import android.os.Message;

import cc.telreria.cosplay.android.api.InfoMineManager;
import cc.telreria.cosplay.android.app.TelreriaApplication;

public class UnreadPollThread extends Thread
{
	
	final MainActivity activity;
	
	public UnreadPollThread(MainActivity activity)
	{
		this.activity = activity;
	}
	
	public void run()
	{
		// Loops until interrupted, sleeping 60 s (60 * 1000 ms) and then sending the count as what
		// 1. Any other exception is printed and the loop goes on.
		while (true)
		{
			try
			{
				Thread.sleep(60 * 1000);
				Message msg = TelreriaApplication.myHandler.obtainMessage();
				msg.what = 1;
				msg.obj = InfoMineManager.getInstance().getNotificationCount();
				TelreriaApplication.myHandler.sendMessage(msg);
			} catch (InterruptedException e)
			{
				return;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
