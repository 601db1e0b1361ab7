/*
 * Robolectric tests of the scheduling screens, program mode, operation programs, holidays and
 * recirculation schedules, each checked against the unit ahu. openScheduler opens one row of the
 * scheduling menu as whatever activity that row starts. In a list the bottom button opens a new
 * item, which after its rows are filled is saved by the same button; inside an opened item a row
 * edit is written at once and the bottom button deletes the item. Each step is checked in the
 * registers and in the redrawn list. Times and dates are packed into one word, the first field in
 * the high byte.
 */
package com.Velrotra.komfovent_C5_app;

import static com.Velrotra.komfovent_C5_app.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

public class SchedulingTest extends AhuTestBase {

	private Activity openScheduler(int row) throws Exception {
		// Typed as Activity because the three rows open different screens.
		return openMenuItem(1, MenuScheduling.class, row, Activity.class);
	}

	private static ListView items(Activity a) {
		return list(a, R.id.lv_items_gray_list);
	}

	/**
	 * The hour text is set straight into its field, and enter on the minutes field finishes the
	 * dialog.
	 */
	private static void setTime(Activity a, int row, String first, String second) {
		clickRow(items(a), row);
		Dialog d = dialog(R.id.et_number_picker_hour_value);
		((android.widget.TextView) d.findViewById(R.id.et_number_picker_hour_value)).setText(first);
		enter(d, R.id.et_number_picker_minutes_value, second);
	}

	/** Sets the dialog's field, holds the button down and returns the first value that the field steps to. */
	private static String firstHeldStep(Dialog d, int fieldId, String from, int buttonId) {
		TextView field = (TextView) d.findViewById(fieldId);
		field.setText(from);
		press(d.findViewById(buttonId));
		// The field is read as soon as its text differs, so the result is the first step, not a
		// later repeat.
		assertTrue(until(() -> !field.getText().toString().equals(from), 5000));
		String step = field.getText().toString();
		release(d.findViewById(buttonId));
		return step;
	}

	private static void confirmBottomButton(Activity a) {
		click(a.getWindow().getDecorView(), R.id.fl_add_new_item_button);
		click(dialog(R.id.tv_message), R.id.ib_button_save);
	}

	@Test
	public void programModeCheckBoxSwitchesProgramModeOnAndOff() throws Exception {
		Activity programs = openScheduler(0);
		// Switching program mode on writes 6 to register 99 and 1 to register 0, then closes the
		// screen.
		switchAndConfirm(programs, true);
		assertTrue(until(() -> programs.isDestroyed(), 15000));
		assertTrue(pausesAndResumes(top(MenuScheduling.class)));
		assertEquals(6, ahu.get(99));
		assertEquals(1, ahu.get(0));

		// Waits for the poll to bring 6 into ModeData so the reopened screen shows its box
		// checked.
		assertTrue(until(() -> com.Velrotra.komfovent_C5_app.DataStructures.ModeData.OpModeSelection == 6, 15000));
		clickRow(list(top(MenuScheduling.class), R.id.lv_items_gray_list), 0);
		Activity again = top(SchedulerSelectOperationProgram.class);
		assertTrue(((CheckBox) again.findViewById(R.id.cb_enable)).isChecked());
		switchAndConfirm(again, false);
		// Switching off writes 0 to register 0 and 1 to register 99.
		assertTrue(until(() -> ahu.get(0) == 0, 15000));
		assertEquals(1, ahu.get(99));
	}

	@Test
	public void operationProgramsAreListedAddedEditedAndDeleted() throws Exception {
		Activity programs = openScheduler(0);
		assertEquals(Arrays.asList("Program 1", "Program 2"), rows(items(programs)));

		click(programs.getWindow().getDecorView(), R.id.fl_add_new_item_button);
		clickRow(items(programs), 0);
		choose(dialog(R.id.lv_select_from_list), 4);		// Economy 2
		clickRow(items(programs), 1);
		// Sat and Sun are day bits 5 and 6, so the days word is 0x60.
		choose(dialog(R.id.lv_select_from_list), 5, 6);	// Sat, Sun
		setTime(programs, 2, "8", "15");
		setTime(programs, 3, "18", "45");
		assertEquals(Arrays.asList("Mode = Economy 2", "Weekdays = Sat/Sun", "Start time = 8:15", "Stop time = 18:45"), rows(items(programs)));
		confirmBottomButton(programs);
		// Program 3's mode 4 goes to 210, days, start and stop to 207 to 209: 8:15 is 0x080F,
		// 18:45 is 0x122D.
		assertTrue(until(() -> ahu.get(210) == 4, 15000));
		assertEquals(Arrays.asList(0x60, 0x080F, 0x122D), Arrays.asList(ahu.get(207), ahu.get(208), ahu.get(209)));
		assertTrue(until(() -> rows(items(programs)).equals(Arrays.asList("Program 1", "Program 2", "Program 3")), 15000));

		clickRow(items(programs), 0);
		// Opens program 1, then its mode row; Economy 1 writes 3 to register 202.
		clickRow(items(programs), 0);
		choose(dialog(R.id.lv_select_from_list), 3);		// Economy 1
		assertTrue(until(() -> ahu.get(202) == 3, 15000));
		assertTrue(until(() -> rows(items(programs)).get(0).equals("Mode = Economy 1"), 10000));

		// Deleting program 1 zeroes its registers 199, 200 and 202.
		confirmBottomButton(programs);
		assertTrue(until(() -> ahu.get(199) == 0 && ahu.get(200) == 0 && ahu.get(202) == 0, 15000));
		assertTrue(until(() -> rows(items(programs)).equals(Arrays.asList("Program 1", "Program 2")), 15000));
	}

	@Test
	public void programWindowsOfferOnlyRealModesAndKeepDaysAndTimesConsistent() throws Exception {
		// Day bit 1 is Tuesday, so program 2 opens with only that day checked.
		ahu.set(203, 0x02);		// program 2 on Tuesday only
		Activity programs = openScheduler(0);
		click(programs.getWindow().getDecorView(), R.id.fl_add_new_item_button);
		clickRow(items(programs), 0);
		ListView modes = (ListView) dialog(R.id.lv_select_from_list).findViewById(R.id.lv_select_from_list);
		// The mode list offers exactly one entry per item of not_full_list_of_modes_no_program.
		assertEquals(programs.getResources().getStringArray(R.array.not_full_list_of_modes_no_program).length, modes.getCount());
		click(dialog(R.id.lv_select_from_list), R.id.ib_button_cancel);
		programs.onBackPressed();
		step(300);

		clickRow(items(programs), 1);
		clickRow(items(programs), 1);
		ListView days = (ListView) dialog(R.id.lv_select_from_list).findViewById(R.id.lv_select_from_list);
		assertEquals(1, days.getCheckedItemCount());
		assertTrue(days.isItemChecked(1));
		click(dialog(R.id.lv_select_from_list), R.id.ib_button_cancel);

		clickRow(items(programs), 2);
		Dialog time = dialog(R.id.et_number_picker_hour_value);
		assertEquals("09", firstHeldStep(time, R.id.et_number_picker_hour_value, "10", R.id.ib_button_decrease_hour));
		click(time, R.id.ib_button_cancel);

		// Program 2 stops at 23:00; a start of 23:30 pulls the stop along, so 204 and 205 both
		// become 0x171E.
		setTime(programs, 2, "23", "30");	// later than its stop time 23:00
		assertTrue(until(() -> ahu.get(204) == 0x171E && ahu.get(205) == 0x171E, 15000));
	}

	@Test
	public void holidaysAreListedAddedEditedAndDeleted() throws Exception {
		Activity holidays = openScheduler(1);
		assertEquals(Arrays.asList("Holidays 1", "Holidays 2"), rows(items(holidays)));

		click(holidays.getWindow().getDecorView(), R.id.fl_add_new_item_button);
		clickRow(items(holidays), 1);
		// In this date dialog the hour field holds the month and the minutes field the day.
		Dialog date = dialog(R.id.et_number_picker_minutes_value);
		assertEquals("01", firstHeldStep(date, R.id.et_number_picker_minutes_value, "31", R.id.ib_button_increase_minutes));	// the day past 31
		assertEquals("09", firstHeldStep(date, R.id.et_number_picker_hour_value, "10", R.id.ib_button_decrease_hour));	// the month
		click(date, R.id.ib_button_cancel);

		clickRow(items(holidays), 0);
		choose(dialog(R.id.lv_select_from_list), 1);		// Comfort 1
		setTime(holidays, 1, "3", "10");
		setTime(holidays, 2, "3", "12");
		confirmBottomButton(holidays);
		assertTrue(until(() -> ahu.get(313) == 1, 15000));
		// Start 3/10 and end 3/12 are written as 0x030A to 310 and 0x030C to 312; Comfort 1 goes
		// to 313 as 1.
		assertEquals(Arrays.asList(0x030A, 0x030C), Arrays.asList(ahu.get(310), ahu.get(312)));
		assertTrue(until(() -> rows(items(holidays)).size() == 3, 15000));
		step(2500);	// the next poll lists the holidays in the unit's order again

		clickRow(items(holidays), 0);
		// Opens holiday 1 and its mode row; Comfort 2 writes 2 to register 303.
		clickRow(items(holidays), 0);
		choose(dialog(R.id.lv_select_from_list), 2);		// Comfort 2
		assertTrue(until(() -> ahu.get(303) == 2, 15000));
		assertTrue(until(() -> rows(items(holidays)).get(0).equals("Mode = Comfort 2"), 10000));

		// Deleting holiday 1 zeroes its registers 299, 300 and 303.
		confirmBottomButton(holidays);
		assertTrue(until(() -> ahu.get(299) == 0 && ahu.get(300) == 0 && ahu.get(303) == 0, 15000));
		assertTrue(until(() -> rows(items(holidays)).size() == 2, 15000));
	}

	@Test
	public void recirculationSchedulesAreListedAddedEditedAndDeleted() throws Exception {
		Activity schedules = openScheduler(2);
		assertEquals(Arrays.asList("Scheduling 1", "Scheduling 2"), rows(items(schedules)));
		assertTrue(pausesAndResumes(schedules));

		click(schedules.getWindow().getDecorView(), R.id.fl_add_new_item_button);
		clickRow(items(schedules), 0);
		enter(dialog(R.id.et_number_picker_value), R.id.et_number_picker_value, "40");
		clickRow(items(schedules), 1);
		// Mon and Wed are bits 0 and 2, so the days word is 0x05.
		choose(dialog(R.id.lv_select_from_list), 0, 2);	// Mon, Wed
		setTime(schedules, 2, "8", "00");	// later than the stop time: the stop time follows
		assertEquals("Stop time = 8:00", rows(items(schedules)).get(3));
		setTime(schedules, 3, "5", "00");	// earlier than the start time: the start time follows
		assertEquals("Start time = 5:00", rows(items(schedules)).get(2));
		setTime(schedules, 2, "6", "30");
		setTime(schedules, 3, "7", "0");
		confirmBottomButton(schedules);
		assertTrue(until(() -> ahu.get(410) == 40, 15000));
		// 6:30 is 0x061E and 7:00 is 0x0700, after the days at 407; the level 40 is at 410.
		assertEquals(Arrays.asList(0x05, 0x061E, 0x0700), Arrays.asList(ahu.get(407), ahu.get(408), ahu.get(409)));
		assertTrue(until(() -> rows(items(schedules)).size() == 3, 15000));

		clickRow(items(schedules), 0);
		// Opens schedule 1 and its level row; 65 is written to register 402 at once.
		clickRow(items(schedules), 0);
		enter(dialog(R.id.et_number_picker_value), R.id.et_number_picker_value, "65");
		assertTrue(until(() -> ahu.get(402) == 65, 15000));
		assertTrue(until(() -> rows(items(schedules)).get(0).startsWith("Level = 65"), 10000));

		// Deleting schedule 1 clears registers 399 and 402.
		confirmBottomButton(schedules);
		assertTrue(until(() -> ahu.get(399) == 0 && ahu.get(402) == 0, 15000));
		assertTrue(until(() -> rows(items(schedules)).size() == 2, 15000));
	}
}
