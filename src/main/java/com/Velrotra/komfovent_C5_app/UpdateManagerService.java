/*
 * Starts a background watcher that waits up to five minutes for the shared resume flag in
 * GlobalData. On timeout it pauses the program and opens NotUsingAppAlert; if the flag appears
 * first, it clears the stop-update flag instead.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpdateManagerService extends Service
{
	private GlobalData gd = GlobalData.getInstance();
	/**
	 * Set when the instance is constructed, not on each start, so a repeated start on the same
	 * instance keeps the same window.
	 */
	private long StartServiceTime = System.currentTimeMillis();
	private long MAX_TIMEOUT = 300000; //5 минут, это 300 тыс милисекунд
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		gd.setOnResumeState(false);//сбрасываем флаг onResume
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				if(gd.mDebugEnable) { System.err.println(" = = = = = = = = = = = = = = = = = = = = = = ="); System.err.println(" = = PROGRAM STARTED STOP-SELF COUNTER = = = ="); System.err.println(" = = = = = = = = = = = = = = = = = = = = = = ="); }
				while(
				(StartServiceTime+MAX_TIMEOUT-System.currentTimeMillis()>0) && //срабатывает когда таймер не дошел до конца
				(!gd.OnResumeApear))//и onResume не вызывался
				{
				}
				
				// This uses <=, the exact opposite of the loop's time test, so the timeout branch
				// wins when both conditions hold.
				if(StartServiceTime+MAX_TIMEOUT<=System.currentTimeMillis())
				{
					if(gd.mDebugEnable) {System.err.println(" = = = = = = = = = = = = = = = = = = = = = = ="); System.err.println(" = = = = = = = PROGRAM STOPED = = = = = = = = "); System.err.println(" = = = = = = = = = = = = = = = = = = = = = = ="); }
					gd.setApplicationState(false);//ставим программу на паузу
					Intent intent = new Intent(UpdateManagerService.this, NotUsingAppAlert.class);
					// NEW_TASK is needed to start an activity from a service context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					UpdateManagerService.this.startActivity(intent);
				}else
				{
					if(gd.mDebugEnable) { System.out.println(" = = = = = = = = = = = = = = = = = = = = = = ="); System.out.println(" = = = = STOP-SELF COUNTER STOPED = = = = = = ="); System.out.println(" = = = = = = = = = = = = = = = = = = = = = = ="); }
					gd.setStopUpdate(false);
				}
			}
		});
		thread.start();
		// The service stops at once, but the watcher thread keeps running until one of the two
		// outcomes.
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
