/*
 * Timer task that sets the static MainActivity.exitPressed flag back to false when it fires.
 */
package cc.telreria.cosplay.android;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask
{

	final MainActivity activity;

	 ResetFlagTask(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		MainActivity.exitPressed = false;
	}

}
