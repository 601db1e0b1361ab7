package com.Velrotra.komfovent_C5_app;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host: SystemClock.sleep waits for real, as on Android. The app calls it only from background threads
 * (WaitForResult), where Robolectric's fake sleep would spin and race the main looper's clock ahead.
 */
@Implements(SystemClock.class)
public class HostSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again after the catch cleared it, so the background thread
			// can still see it and stop.
			Thread.currentThread().interrupt();
		}
	}
}
