/*
 * Robolectric tests of the main screen's paged dials, the close prompt on back and the background
 * timeout, run against the unit ahu. page reads the current page's text from the screen summary;
 * switchPage clicks the page button until the title changes, and nextPage then waits for the dials
 * to settle before returning it. The timeout tests set beforeStart so that the update service's
 * start time is moved back by reflection.
 */
package com.Velrotra.komfovent_C5_app;

import static com.Velrotra.komfovent_C5_app.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioGroup;


import com.Velrotra.komfovent_C5_app.DataStructures.FunctionsData;

import java.lang.reflect.Field;

import org.junit.Test;

public class MainScreenTest extends AhuTestBase {

	private String page() {
		// Takes the third " | "-separated field of the screen text, which carries the current
		// page's title and values.
		return screen(main).split(" \\| ")[2];
	}

	/** Presses the page button until the page changes (it does nothing while a dial still moves). */
	private void switchPage() {
		String before = title();
		assertTrue(until(() -> {
			main.findViewById(R.id.FragmentContainer).findViewById(R.id.ib_change_frag_view).performClick();
			step(100);
			return !title().equals(before);
		}, 20000));
	}

	/** Switches the page and waits until its dials settle. */
	private String nextPage() {
		switchPage();
		// Settled means two reads 500 ms apart agree; a dial still moving changes the text between
		// them.
		assertTrue(until(() -> { String p = page(); step(500); return p.equals(page()); }, 20000));	// dials settled
		return page();
	}

	private String title() {
		return text(main.findViewById(R.id.FragmentContainer), R.id.tv_item_name);
	}

	private int checkedRadio() {
		return ((RadioGroup) main.findViewById(R.id.FragmentPositionIndication)).getCheckedRadioButtonId();
	}

	@Test
	public void pagesShowTheUnitsValuesInTurn() throws Exception {
		ahu.set(458, 1);	// flows in l/s
		startApp("COMFORT 1");
		assertTrue(until(() -> page().equals("Temperature 21.2 22.5 "), 10000));
		assertEquals(R.id.radio0, checkedRadio());

		// With register 458 at 1 the flows read in l/s.
		assertEquals("Air flow 1180 l/s 1090 l/s", nextPage());
		assertEquals(R.id.radio1, checkedRadio());
		assertEquals("Air quality 45 %RH 650 ppm", nextPage());
		assertEquals(R.id.radio2, checkedRadio());
		assertEquals("Energy saving 2.5  kW 64", nextPage());
		assertEquals(R.id.radio3, checkedRadio());
		// After the fourth page the pages wrap back to temperature and radio0.
		assertEquals("Temperature 21.2 22.5 ", nextPage());
		assertEquals(R.id.radio0, checkedRadio());
	}

	@Test
	public void airQualitySwitchedOffWhileItsDialMovesLetsThePagesGoOn() throws Exception {
		startApp("COMFORT 1");
		assertTrue(nextPage().startsWith("Air flow"));
		// switchPage rather than nextPage, so the air-quality dial is still moving when its
		// function is switched off below.
		switchPage();
		ahu.set(499, 0);
		FunctionsData.AirQualityCtrlSwitch = 0;		// off while the air quality dial still moves up to 650 ppm
		assertTrue(nextPage().startsWith("Energy saving"));
	}

	@Test
	public void singleFlowUnitWithoutFunctionsOrHeatExchangerHasTwoPages() throws Exception {
		ahu.set(20003, 0x0004);			// single flow, no heat exchanger
		for (int a : new int[]{499, 516, 527}) ahu.set(a, 0);	// air quality, on demand, humidity off
		startApp("COMFORT 1");
		// Extract temperature hides and radios 2 and 3 go, so only two pages alternate.
		assertTrue(until(() -> main.findViewById(R.id.tv_extract_temperature).getVisibility() == View.INVISIBLE, 10000));
		assertEquals(View.GONE, main.findViewById(R.id.radio2).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.radio3).getVisibility());

		assertTrue(nextPage().startsWith("Air flow"));
		assertTrue(nextPage().startsWith("Temperature"));
	}

	@Test
	public void backAsksBeforeClosingAndCancelKeepsPolling() throws Exception {
		startApp("COMFORT 1");
		main.onBackPressed();
		assertEquals(main.getString(R.string.TXT_APP_CLOSE_MSG), confirmation());
		click(dialog(R.id.tv_message), R.id.ib_button_cancel);
		assertNull(dialog(R.id.tv_message));

		// After cancel, a mode change in the unit must still reach the screen, showing polling
		// went on.
		ahu.set(20018, 0x0204);
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("ECONOMY 2"), 15000));
	}

	@Test
	public void fiveMinutesInTheBackgroundCloseTheApp() throws Exception {
		startApp("COMFORT 1");
		// 300000 ms is five minutes, so the service's start time lies the full timeout back when
		// it starts.
		beforeStart = service -> setStartTime(service, System.currentTimeMillis() - 300000);
		pauseTop();

		NotUsingAppAlert alert = top(NotUsingAppAlert.class);
		assertEquals(main.getString(R.string.TXT_APP_AUTOCLOSE_MSG), text(alert, R.id.tv_message));
		assertFalse(GlobalData.getInstance().isApplicationWorking());
		ahu.set(20018, 0x0204);
		step(5000);
		assertEquals("COMFORT 1", text(main, R.id.tv_item_name));	// the polling loop has stopped
	}

	@Test
	public void comingBackWithinFiveMinutesKeepsTheAppOpen() throws Exception {
		startApp("COMFORT 1");
		// 295000 ms leaves five seconds of the five minutes; resuming after 100 ms must keep
		// MainActivity on top and polling alive.
		beforeStart = service -> setStartTime(service, System.currentTimeMillis() - 295000);
		pauseTop();
		step(100);
		resumeTop();
		step(7000);

		assertTrue(top() instanceof MainActivity);
		ahu.set(20018, 0x0204);
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("ECONOMY 2"), 15000));
	}

	/**
	 * Only UpdateManagerService instances are changed; its private StartServiceTime field is set
	 * by reflection, and a missing field fails the test through RuntimeException.
	 */
	private static void setStartTime(Object service, long time) {
		if (!(service instanceof UpdateManagerService)) return;
		try {
			Field f = UpdateManagerService.class.getDeclaredField("StartServiceTime");
			f.setAccessible(true);
			f.setLong(service, time);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
