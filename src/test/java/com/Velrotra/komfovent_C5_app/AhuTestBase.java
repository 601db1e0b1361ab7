package com.Velrotra.komfovent_C5_app;

import static com.Velrotra.komfovent_C5_app.AppHost.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.CheckBox;

import c5.AhuStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A test against a fresh stand-in AHU on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AhuTestBase {

	protected AhuStandIn ahu;
	protected MainActivity main;

	@Before
	public void startAhu() throws Exception {
		// Port 0 lets the system pick a free port, so each test gets its own unit.
		ahu = new AhuStandIn("127.0.0.1", 0);
	}

	@After
	public void stopAhu() throws Exception {
		ahu.close();
	}

	/** Starts the app and waits until the mode button shows the text. */
	protected MainActivity startApp(String shown) throws Exception {
		main = start(ahu);
		// Allows up to 20 s for the first data to reach the mode button.
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals(shown), 20000));
		return main;
	}

	/** Opens the menu and the item of it at the row. */
	protected void openMenu(int row) {
		click(main.getWindow().getDecorView(), R.id.ib_go_menu);
		clickRow(list(top(Settings.class), R.id.lv_items_blue_list), row);
	}

	/** Sets the screen's on/off check box, goes back and confirms the change. */
	protected static void switchAndConfirm(Activity screen, boolean on) {
		((CheckBox) screen.findViewById(R.id.cb_enable)).setChecked(on);
		// Going back after a change raises a confirmation dialog, and Save in it keeps the change.
		click(screen.getWindow().getDecorView(), R.id.ib_go_back);
		click(dialog(R.id.tv_message), R.id.ib_button_save);
	}

	/** Sends the app to the background from the top screen and back; true if the screen's pause reached its lifecycle callbacks. */
	protected static boolean pausesAndResumes(Activity screen) {
		boolean[] paused = {false};
		screen.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityPaused(Activity a) { paused[0] = true; }
			public void onActivityCreated(Activity a, Bundle state) { }
			public void onActivityStarted(Activity a) { }
			public void onActivityResumed(Activity a) { }
			public void onActivityStopped(Activity a) { }
			public void onActivitySaveInstanceState(Activity a, Bundle state) { }
			public void onActivityDestroyed(Activity a) { }
		});
		// The 50 ms step lets work posted during the pause run before the resume.
		pauseTop();
		step(50);
		resumeTop();
		return paused[0];
	}

	/** Starts the app, waits for the unit's data, opens the menu item at menuRow and in it the row itemRow. */
	protected <T extends Activity> T openMenuItem(int menuRow, Class<? extends Activity> menu, int itemRow, Class<T> item) throws Exception {
		startApp("COMFORT 1");
		// The menu opens only after all data has arrived, so its screens show the unit's values.
		assertTrue(until(() -> GlobalData.getInstance().isAllDataCollected(), 10000));
		openMenu(menuRow);
		// A null menu means the row of the main menu opens the item screen itself.
		if (menu == null) return top(item);
		clickRow(list(top(menu), R.id.lv_items_gray_list), itemRow);
		T opened = top(item);
		// Lets the opened screen load and draw its first values before the test reads it.
		step(300);
		return opened;
	}
}
