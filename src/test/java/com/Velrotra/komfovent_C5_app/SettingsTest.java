package com.Velrotra.komfovent_C5_app;

import static com.Velrotra.komfovent_C5_app.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.SettingsData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AhuTestBase {

	private MenuSettings openSettings() throws Exception {
		return openMenuItem(3, null, 0, MenuSettings.class);
	}

	/**
	 * Row 0 is temperature control, 1 flow control, 2 date and time and 3 flow units, as the tests
	 * below use them.
	 */
	private static Dialog picker(MenuSettings settings, int row) {
		clickRow(list(settings, R.id.lv_items_gray_list), row);
		return dialog(R.id.lv_select_from_list);
	}

	private static List<String> items(Dialog picker) {
		ListView list = (ListView) picker.findViewById(R.id.lv_select_from_list);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) items.add(list.getItemAtPosition(i).toString());
		return items;
	}

	/**
	 * In single-choice mode this is the highlighted entry, so it shows which value the app reads
	 * back as current.
	 */
	private static int checked(Dialog picker) {
		return ((ListView) picker.findViewById(R.id.lv_select_from_list)).getCheckedItemPosition();
	}

	@Test
	public void temperatureControlOffersWhatTheUnitHasAndWritesTheChoice() throws Exception {
		MenuSettings settings = openSettings();
		Dialog d = picker(settings, 0);
		assertEquals(List.of("Supply", "Extract", "Balance"), items(d));
		choose(d, 2);
		// The stored code is not the list position: position 2 is "Balance" here and writes 3,
		// while with "Room" added below, position 2 writes 2.
		assertTrue(until(() -> ahu.get(127) == 3, 15000));
		assertTrue(until(() -> !d.isShowing(), 5000));
		assertEquals(2, checked(picker(settings, 0)));
		// Closes the reopened picker so that the next `picker` call finds the new dialog rather
		// than this one.
		click(dialog(R.id.lv_select_from_list), R.id.ib_button_cancel);

		ahu.set(2012, 4);	// room sensor
		// Waits until the app has read the new sensor type; opening the picker earlier would still
		// list three items.
		assertTrue(until(() -> com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_1.AirQualitySensorType == 4, 15000));
		Dialog withRoom = picker(settings, 0);
		assertEquals(List.of("Supply", "Extract", "Room", "Balance"), items(withRoom));
		choose(withRoom, 2);
		assertTrue(until(() -> ahu.get(127) == 2, 15000));

		ahu.set(20003, 0x0005);		// single flow
		// Once the app sees bit 4 of the configuration, the list keeps only "Supply".
		assertTrue(until(() -> (ControlPanelData_1.AhuConfiguration & 4) != 0, 15000));
		assertEquals(List.of("Supply"), items(picker(settings, 0)));
	}

	@Test
	public void flowControlWritesTheModeAndVavAsksForCalibration() throws Exception {
		MenuSettings settings = openSettings();
		choose(picker(settings, 1), 2);		// DCV
		assertTrue(until(() -> ahu.get(126) == 2, 15000));

		choose(picker(settings, 1), 1);		// VAV
		assertEquals(settings.getString(R.string.TXT_CALIBRATE_MSG), confirmation());
		// Cancel on the calibration prompt still writes VAV to 126 but leaves 128 without the
		// calibration value.
		click(dialog(R.id.tv_message), R.id.ib_button_cancel);	// no calibration: the mode only
		assertTrue(until(() -> ahu.get(126) == 1, 15000));
		assertNotEquals(0x99C5, ahu.get(128));

		// Clearing 126 first means the later wait for 1 can only pass after a new write.
		ahu.set(126, 0);
		choose(picker(settings, 1), 1);
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		assertTrue(until(() -> ahu.get(128) == 0x99C5, 15000));
		ahu.set(128, 1);		// the unit calibrates
		// Register 128 at 1 makes the main screen show CALIBRATING, and back at 0 it returns to
		// the mode name.
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("CALIBRATING"), 15000));
		ahu.set(128, 0);		// done
		assertTrue(until(() -> ahu.get(126) == 1, 15000));
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("COMFORT 1"), 15000));
	}

	@Test
	public void dateAndTimeShowsBothClocksAndSetsTheUnitToThePhone() throws Exception {
		MenuSettings settings = openSettings();
		clickRow(list(settings, R.id.lv_items_gray_list), 2);
		String message = confirmation();
		assertTrue(message, message.contains("2026/12/10 12:31"));
		assertTrue(message, message.contains(new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date())));

		// Clears earlier toasts so that the check below only sees the toast from this save.
		ShadowToast.reset();
		// Puts a year into 453 that the phone cannot have, so the wait below only passes once the
		// app has written the year.
		ahu.set(453, 2000);
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		Calendar now = Calendar.getInstance();
		assertTrue(until(() -> ahu.get(453) == now.get(Calendar.YEAR), 15000));
		// Month sits in the high byte and day in the low byte: December 10 gives (12 << 8) | 10 =
		// 3082.
		assertEquals(((now.get(Calendar.MONTH) + 1) << 8) | now.get(Calendar.DAY_OF_MONTH), ahu.get(452));
		assertEquals(now.get(Calendar.HOUR_OF_DAY), ahu.get(449) >> 8);
		assertTrue(until(() -> settings.getString(R.string.TXT_DONE_MSG).equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void flowUnitsAreWrittenAndTheScreensFollow() throws Exception {
		MenuSettings settings = openSettings();
		Dialog d = picker(settings, 3);
		assertEquals(List.of("m³/h", "l/s", "m³/s", "Pa"), items(d));
		choose(d, 1);
		assertTrue(until(() -> ahu.get(458) == 1, 15000));
		assertTrue(until(() -> SettingsData.SettingsFlowUnits == 1, 15000));

		// Leaves both settings screens for the main one, whose changed view shows flows in the
		// units just chosen.
		click(settings.getWindow().getDecorView(), R.id.ib_go_back);
		top(Settings.class).finish();
		assertTrue(until(() -> top() == main, 5000));
		main.findViewById(R.id.FragmentContainer).findViewById(R.id.ib_change_frag_view).performClick();
		assertTrue(until(() -> screen(main).contains("Air flow 1180 l/s 1090 l/s"), 15000));

		ahu.set(20016, 0x0F80);		// no pressure control: no Pa
		assertTrue(until(() -> (ControlPanelData_1.AhuConfiguration2 & 0x60) == 0, 15000));
		// Reopens settings so the flow-unit list is rebuilt from the new configuration.
		openMenu(3);
		assertFalse(items(picker(top(MenuSettings.class), 3)).contains("Pa"));
	}
}
