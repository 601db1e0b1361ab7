/*
 * Robolectric tests of the overview menu and its item screens, alarms and their history, operation
 * counters, efficiency, filters and detailed readings, against the unit ahu. openOverviewItem
 * opens one row of the overview menu into a SelectOverviewItem, and rowsOf reads that screen's
 * visible rows. Tests set registers before opening, then check the rows shown and any registers
 * written back.
 */
package com.Velrotra.komfovent_C5_app;

import static com.Velrotra.komfovent_C5_app.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Velrotra.komfovent_C5_app.DataStructures.ActualAlarmsData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class OverviewTest extends AhuTestBase {

	private SelectOverviewItem openOverviewItem(int row) throws Exception {
		return openMenuItem(0, MenuOverview.class, row, SelectOverviewItem.class);
	}

	private static List<String> rowsOf(SelectOverviewItem item) {
		return rows(list(item, R.id.lv_items_gray_list));
	}

	@Test
	public void overviewListsOnlyWhatTheUnitHas() throws Exception {
		// With register 2199 at 0 the filter entry is left out, so four rows remain.
		ahu.set(2199, 0);	// no filters
		startApp("COMFORT 1");
		// The menu is built from the collected data, so the test waits for all of it before
		// opening.
		assertTrue(until(() -> GlobalData.getInstance().isAllDataCollected(), 10000));
		openMenu(0);
		assertEquals(Arrays.asList("Alarms", "Operation counters", "Efficiency status", "Detailed information"),
				rows(list(top(MenuOverview.class), R.id.lv_items_gray_list)));
		assertTrue(pausesAndResumes(top(MenuOverview.class)));
	}

	@Test
	public void actualAlarmsShowCodeAndDescriptionAndClearOnDelete() throws Exception {
		// Register 999 holds the alarm count, three here.
		ahu.set(999, 3);
		ahu.set(1002, 222);		// one of the codes 220-225 that share a description
		SelectOverviewItem alarms = openOverviewItem(0);
		assertEquals(Arrays.asList("Code 2 = Alarm 2", "Code 131 = Alarm 131", "Code 222 = Alarm 225"), rowsOf(alarms));

		click(alarms.getWindow().getDecorView(), R.id.fl_delete_item_button);
		assertEquals(alarms.getString(R.string.TXT_DELETE_ACTUAL_ALARMS_MSG), confirmation());
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		// Confirmed deletion closes the screen, writes 0 to registers 999 and 1000, and the next
		// poll drops the count in ActualAlarmsData to 0.
		assertTrue(until(() -> alarms.isDestroyed(), 15000));
		assertEquals(0, ahu.get(999));
		assertEquals(0, ahu.get(1000));
		assertTrue(until(() -> ActualAlarmsData.NumberOfActualAlarms == 0, 15000));
	}

	@Test
	public void modeButtonOpensTheActualAlarmsWhileAnAlarmIsActive() throws Exception {
		// With register 20013 at 0x4002 the mode button opens the actual alarms instead of the
		// mode list.
		ahu.set(20013, 0x4002);
		startApp("COMFORT 1");
		click(main.getWindow().getDecorView(), R.id.button_change_mode);
		SelectOverviewItem alarms = top(SelectOverviewItem.class);
		step(300);
		assertEquals(Arrays.asList("Code 2 = Alarm 2", "Code 131 = Alarm 131"), rowsOf(alarms));
	}

	@Test
	public void alarmHistoryListsRecordsAndReusesThemWithinThirtySeconds() throws Exception {
		SelectOverviewItem item = openOverviewItem(0);
		click(item.getWindow().getDecorView(), R.id.fl_history_item_button);
		// The title turns to the alarm-history text once the records are shown.
		assertTrue(until(() -> text(item, R.id.tv_item_name).equals(item.getString(R.string.TXT_ALARM_HIST)), 15000));
		step(300);
		// Some time fields print unpadded, e.g. 08:18:5.
		List<String> history = Arrays.asList("2026/11/20 10:05:30 Code 2 = Alarm 2",
				"2026/12/1 08:18:5 Code 131 = Alarm 131", "2025/03/4 23:00:0 Code 14 = Alarm 14");
		assertEquals(history, rowsOf(item));

		// Reopening within thirty seconds after register 1100 changes must give the same records,
		// so they are reused, not read again.
		ahu.set(1100, 2020);
		click(item.getWindow().getDecorView(), R.id.ib_go_back);
		assertEquals(item.getString(R.string.TXT_ALARM), text(item, R.id.tv_item_name));
		click(item.getWindow().getDecorView(), R.id.fl_history_item_button);
		step(300);
		assertEquals(history, rowsOf(item));
	}

	@Test
	public void operationCountersShowHoursAndResetTheTappedOne() throws Exception {
		SelectOverviewItem counters = openOverviewItem(1);
		assertEquals(Arrays.asList("Air heater = 1520 h", "Supply fan = 8760 h", "Exhaust fan = 8700 h", "Heat exchanger = 8000 h"),
				rowsOf(counters));

		clickRow(list(counters, R.id.lv_items_gray_list), 1);
		// Resetting the supply fan asks with its own message, then clears 2211 and leaves the
		// exhaust counter at 2213 as 8700.
		assertEquals(counters.getString(R.string.TXT_DEL_SUPPLY_FAN_OPERATION_COUNTER_MSG), confirmation());
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		assertTrue(until(() -> rowsOf(counters).get(1).equals("Supply fan = 0 h"), 15000));
		assertEquals(0, ahu.get(2211));
		assertEquals(8700, ahu.get(2213));
	}

	@Test
	public void withoutHeaterTheFirstCounterIsTheSupplyFan() throws Exception {
		// With register 20016 at 0x0040 the heater row is dropped, so row 2 is the heat exchanger:
		// resetting it clears 2220 and leaves the heater's 2209 at 1520.
		ahu.set(20016, 0x0040);
		SelectOverviewItem counters = openOverviewItem(1);
		assertEquals(Arrays.asList("Supply fan = 8760 h", "Exhaust fan = 8700 h", "Heat exchanger = 8000 h"), rowsOf(counters));

		clickRow(list(counters, R.id.lv_items_gray_list), 2);
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		assertTrue(until(() -> ahu.get(2220) == 0, 15000));
		assertEquals(1520, ahu.get(2209));
	}

	@Test
	public void efficiencyAndFilterStatusShowTheUnitsValues() throws Exception {
		ahu.set(2200, 150);		// no valid thermal efficiency
		ahu.set(2203, 900);		// under 1 kW: in W
		assertEquals(Arrays.asList("Heat exchanger thermal efficiency = ---", "Energy saving = 64%", "Heat recovery = 900 W"),
				rowsOf(openOverviewItem(2)));
		// Closing the efficiency screen returns to the overview menu, where row 3 is the filters.
		top().finish();
		clickRow(list(top(MenuOverview.class), R.id.lv_items_gray_list), 3);
		step(300);
		assertEquals(Arrays.asList("Outdoor air filter = 35 %", "Exhaust air filter = 40 %"), rowsOf(top(SelectOverviewItem.class)));
	}

	@Test
	@Config(qualifiers = "h1000dp")
	public void detailedInformationShowsEachPresentPart() throws Exception {
		// Temperatures are in tenths: -5 reads -0.5 °C.
		ahu.set(2005, -5);	// supply air just below zero
		assertEquals(Arrays.asList("Supply air temperature = -0.5 °C", "Extract air temperature = 22.5 °C",
				"Outdoor air temperature = -5.0 °C", "Return water temperature = 35.0 °C", "Air quality = 650 ppm",
				"Supply air humidity = 45 %", "Supply air flow = 1180 m³/h", "Exhaust air flow = 1090 m³/h",
				"Supply fan level = 5 %", "Exhaust fan level = 5 %", "Heat exchanger level = 8 %",
				"Recirculation level = 3 %", "Water heater level = 2 %", "Electric heater level = 1 %", "Water cooler level = 0 %",
				"DX level = 0 %", "Heat pump level = 0 %", "Humidity control level = 1 %"),
				rowsOf(openOverviewItem(4)));
	}
}
