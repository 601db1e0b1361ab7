package com.Velrotra.komfovent_C5_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import c5.AhuStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does what Android would do for the app. It writes the connection setting, creates MainActivity,
 * runs every service and opens every activity the app starts, delivers results of finished activities and
 * advances the paused main looper in small steps while the app's real threads work.
 * Run: mvn -q test -Dtest=AppHost -Dahu=127.0.0.1:1502 -Dseconds=30   (prints the main screen when it changes)
 * Its static helpers start and drive the app in every test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/**
	 * Each name must be a view id in the main layout. An unknown name makes getIdentifier return
	 * 0, and screen then throws NullPointerException.
	 */
	private static final String[] ICONS = {"iv_fan", "iv_flow_up", "iv_flow_down", "iv_recirc", "iv_heating", "iv_cooling",
			"iv_recuperation", "iv_hum", "iv_nigh_cool", "iv_hand", "iv_alarm", "iv_program", "iv_bag"};

	/**
	 * Kept in step with requestCodes. Index 0 is MainActivity, and the last entry is the screen on
	 * top.
	 */
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private static final List<Integer> requestCodes = new ArrayList<>();
	/**
	 * resetState does not clear this, so every onStartCommand in one run gets a new, rising id.
	 */
	private static int startId;
	/** Called with each service the app starts, after onCreate and before onStartCommand (tests may adjust it). */
	public static Consumer<Service> beforeStart = s -> { };

	@Test
	public void run() throws Exception {
		String ahu = System.getProperty("ahu", "127.0.0.1:1502");
		long seconds = Long.parseLong(System.getProperty("seconds", "30"));
		MainActivity main = start(ahu);
		String shown = "";
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			step(200);
			String now = screen(main);
			if (!now.equals(shown)) {
				System.out.println(now);
				shown = now;
			}
		}
	}

	/** Resets the app's static state, writes Komfovent_config.cfg for the address and starts MainActivity. */
	public static MainActivity start(String ahuAddress) throws Exception {
		// The leading 1 marks this entry as the one in use.
		return startWithConfig("1,Stand-in," + ahuAddress);
	}

	/** The same with the whole content of Komfovent_config.cfg ("flag,name,ip:port" triples). */
	public static MainActivity startWithConfig(String config) throws Exception {
		resetState();
		writeConfig(config);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		stack.add(main);
		// -1 means MainActivity never receives a result.
		requestCodes.add(-1);
		return main.get();
	}

	public static MainActivity start(AhuStandIn ahu) throws Exception {
		return start("127.0.0.1:" + ahu.getPort());
	}

	/** A loopback port that passes each request on to the unit's port and each reply back in two parts, 100 ms apart. */
	public static ServerSocket splittingProxy(int port, int unitPort) throws IOException {
		// Bound to loopback only, with a backlog of 50.
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			while (!server.isClosed()) {
				try {
					// Each accepted app connection gets its own connection to the unit.
					Socket app = server.accept(), unit = new Socket("127.0.0.1", unitPort);
					daemon(() -> pass(app.getInputStream(), unit.getOutputStream(), 0, app, unit));
					// Replies are split after 5 bytes: a 12-byte reply goes as 5 bytes, then 7
					// bytes 100 ms later. Requests go whole, because their firstPart is 0.
					daemon(() -> pass(unit.getInputStream(), app.getOutputStream(), 5, app, unit));
				} catch (Exception e) { }
			}
		});
		return server;
	}

	private interface Job { void run() throws Exception; }

	private static void daemon(Job job) {
		// Exceptions are dropped, so a closed socket ends a proxy thread without output.
		Thread t = new Thread(() -> { try { job.run(); } catch (Exception e) { } });
		// Daemon threads do not keep the test JVM running.
		t.setDaemon(true);
		t.start();
	}

	private static void pass(InputStream in, OutputStream out, int firstPart, Socket a, Socket b) throws Exception {
		byte[] buf = new byte[1024];
		try {
			for (int n; (n = in.read(buf)) > 0; ) {
				// A firstPart of 0 sends all n bytes at once.
				int first = firstPart == 0 ? n : Math.min(firstPart, n);
				out.write(buf, 0, first);
				out.flush();
				if (first < n) {
					Thread.sleep(100);
					out.write(buf, first, n - first);
				}
			}
		} finally {
			// Both sockets are closed when either direction ends, so the read in the other thread
			// fails and the pair stops together.
			a.close();
			b.close();
		}
	}

	public static void writeConfig(String content) throws Exception {
		// Replaces the whole file.
		FileOutputStream out = new FileOutputStream(configFile());
		out.write(content.getBytes("UTF-8"));
		out.close();
	}

	public static File configFile() {
		return new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, Defines.CFG_FILE_NAME);
	}

	/** Advances the app by about ms milliseconds of real and looper time. */
	public static void step(long ms) {
		// Real time, not looper time, bounds the loop, so the app's own threads get the same span.
		long end = System.currentTimeMillis() + ms;
		// This is a do-while loop, so even step(0) runs one round.
		do {
			// Services run first, so any started in the last round get onStartCommand before the
			// looper runs what they post.
			runStartedServices();
			ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
			// Runs after the looper, so activities started by this round's messages open in the
			// same round.
			openStartedActivities();
			closeFinishedActivities();
			try {
				// Gives the app's real threads time between looper slices.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Steps until the condition holds; false if it did not within maxMs. */
	public static boolean until(BooleanSupplier condition, long maxMs) {
		long end = System.currentTimeMillis() + maxMs;
		// The condition is checked before each step. A condition that already holds returns at
		// once, and the wait can exceed maxMs by one step.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) return false;
			step(50);
		}
		return true;
	}

	/** The app goes to the background (the top activity pauses) or comes back. */
	public static void pauseTop() {
		// The top is the last entry of stack. With an empty stack this throws.
		stack.get(stack.size() - 1).pause();
	}

	public static void resumeTop() {
		stack.get(stack.size() - 1).resume();
	}

	public static Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T top(Class<T> type) {
		// Waits up to 15 s for an activity of the type to be on top, and gives null otherwise.
		return until(() -> type.isInstance(top()), 15000) ? (T) top() : null;
	}

	/** The newest dialog on screen that holds the view id (a confirmation holds tv_message), or null. */
	public static Dialog dialog(int viewId) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Goes from newest to oldest, skipping dismissed dialogs that ShadowDialog still lists.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && d.findViewById(viewId) != null) return d;
		}
		return null;
	}

	/** Waits for a confirmation dialog on screen and gives its message. */
	public static String confirmation() {
		until(() -> dialog(R.id.tv_message) != null, 15000);
		// Throws NullPointerException if no dialog appeared within the wait.
		return ((TextView) dialog(R.id.tv_message).findViewById(R.id.tv_message)).getText().toString();
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Lets the click's effects, such as a started activity, happen before the caller goes on.
		step(50);
	}

	public static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		step(50);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The rows of a list on screen, each as its texts joined by " = " (name = value). */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<>();
			collectTexts((ViewGroup) list.getChildAt(i), texts);
			rows.add(String.join(" = ", texts));
		}
		return rows;
	}

	public static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** Types a value into a dialog's field and presses Save. */
	public static void enter(Dialog dialog, int fieldId, String value) {
		((TextView) dialog.findViewById(fieldId)).setText(value);
		click(dialog, R.id.ib_button_save);
	}

	/** Checks an item of a picker dialog and presses Save. */
	public static void choose(Dialog dialog, int... positions) {
		ListView items = (ListView) dialog.findViewById(R.id.lv_select_from_list);
		for (int i = 0; i < items.getCount(); i++) {
			boolean checked = false;
			// Every position not listed is unchecked, so exactly the given positions end up
			// checked.
			for (int p : positions) checked |= p == i;
			items.setItemChecked(i, checked);
		}
		click(dialog, R.id.ib_button_save);
	}

	/** Clicks a list's row as a finger would (on a scrolled list too). */
	public static void clickRow(ListView list, int position) {
		// getChildAt counts visible rows only, so the position is shifted by the first visible
		// one. The row must be on screen.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		step(50);
	}

	/** Puts a finger on the view and holds it past the long-press time. */
	public static void press(View view) {
		// Down time and event time are 0. Idling past the long-press timeout lets the long press
		// fire while the finger is down.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
	}

	/** Lifts the finger put on the view by press. */
	public static void release(View view) {
		// An event time of 1000 lies after the long-press timeout waited in press.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
		step(50);
	}

	/** The main screen as one line: mode button, time, the page's texts and the status icons shown. */
	public static String screen(MainActivity main) {
		StringBuilder s = new StringBuilder();
		s.append(text(main, R.id.tv_item_name));
		View time = main.findViewById(R.id.tv_time);
		// A hidden time view adds nothing, not even its separator.
		if (time.getVisibility() == View.VISIBLE) s.append(" | ").append(((TextView) time).getText());
		s.append(" |");
		appendTexts((ViewGroup) main.findViewById(R.id.FragmentContainer), s);
		s.append(" | icons:");
		for (String icon : ICONS) {
			int id = main.getResources().getIdentifier(icon, "id", main.getPackageName());
			// substring(3) drops the iv_ prefix, so iv_fan is shown as fan.
			if (main.findViewById(id).getVisibility() == View.VISIBLE) s.append(' ').append(icon.substring(3));
		}
		return s.toString();
	}

	private static void collectTexts(ViewGroup group, List<String> texts) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) continue;
			// Hidden views and their children are skipped. Empty texts are left out here, unlike
			// in appendTexts.
			if (child instanceof ViewGroup) collectTexts((ViewGroup) child, texts);
			else if (child instanceof TextView && ((TextView) child).getText().length() > 0) texts.add(((TextView) child).getText().toString());
		}
	}

	private static void appendTexts(ViewGroup group, StringBuilder s) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) continue;
			if (child instanceof ViewGroup) appendTexts((ViewGroup) child, s);
			else if (child instanceof TextView) s.append(' ').append(((TextView) child).getText());
		}
	}

	private static void runStartedServices() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				ServiceController<? extends Service> service = Robolectric.buildService(type, intent).create();
				beforeStart.accept(service.get());
				// beforeStart sees the service after onCreate and before onStartCommand.
				service.startCommand(0, ++startId);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void openStartedActivities() {
		Application app = RuntimeEnvironment.getApplication();
		for (IntentForResult started; (started = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
				// The current top is paused before the new activity is created, as Android does.
				stack.get(stack.size() - 1).pause();
				stack.add(Robolectric.buildActivity(type, started.intent).setup());
				requestCodes.add(started.requestCode);
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private static void closeFinishedActivities() {
		// size > 1 keeps MainActivity at the bottom even when it finishes.
		while (stack.size() > 1 && top().isFinishing()) {
			ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
			int requestCode = requestCodes.remove(requestCodes.size() - 1);
			// The finished screen is destroyed before the screen below gets its result and
			// resumes.
			done.pause().stop().destroy();
			Activity previous = top();
			// A negative request code means no result is delivered.
			if (requestCode >= 0) {
				// The result comes before the resume, the order in which Android calls
				// onActivityResult and onResume.
				shadowOf(previous).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
						shadowOf(done.get()).getResultIntent());
			}
			stack.get(stack.size() - 1).resume();
		}
	}

	/** The app's static state lives on from test to test: set it back to a fresh start. */
	public static void resetState() throws Exception {
		stack.clear();
		beforeStart = s -> { };
		requestCodes.clear();
		// These flags must reach the old instance before the field below is cleared.
		GlobalData old = GlobalData.getInstance();
		old.setOnResumeState(true);		// ends the inactivity watch of an earlier run
		old.setApplicationState(false);	// an earlier MainActivity stops polling
		setStatic(GlobalData.class, "instance", null);
		setStatic(MyServiceManager.class, "instance", null);
		String pkg = "com.Velrotra.komfovent_C5_app.DataStructures.";
		for (String name : new String[]{"AHUOnOffStateData", "ActualAlarmsData", "AlarmsHistoryData", "ControlPanelData_1",
				"ControlPanelData_2", "FunctionsData", "HolidayData", "ModeData", "MonitoringData_1", "MonitoringData_2",
				"OperationProgramData", "RecirculationData", "ServiceData", "SettingsData"}) {
			clearStatics(Class.forName(pkg + name));
		}
		clearStatics(ConnectAndDataSendService.class);
		// Without this, dialog could return a dialog from an earlier test.
		ShadowDialog.reset();
		Application app = RuntimeEnvironment.getApplication();
		// Drains services and activities an earlier test started but never ran, so they do not
		// open in this test.
		while (shadowOf(app).getNextStartedService() != null) { }
		while (shadowOf(app).getNextStartedActivityForResult() != null) { }
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	private static void clearStatics(Class<?> type) throws Exception {
		for (Field f : type.getDeclaredFields()) {
			// Final statics are skipped, so final collections keep their content between tests.
			if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
			f.setAccessible(true);
			Object value = f.get(null);
			// Strings and other object types are left as they are. Bundles become null, and int
			// arrays are zeroed in place.
			if (f.getType() == int.class) f.setInt(null, 0);
			else if (f.getType() == boolean.class) f.setBoolean(null, false);
			else if (value instanceof int[]) Arrays.fill((int[]) value, 0);
			else if (value instanceof Collection) ((Collection<?>) value).clear();
			else if (value instanceof Bundle) f.set(null, null);
		}
	}
}
