/*
 * Robolectric tests of the operation-mode list and each mode's parameter screen against the unit
 * ahu. openModes starts the app showing the given mode name and opens the mode list; pick selects
 * a row and backs out, which asks for confirmation when the mode changed. openParameters touches a
 * row's edit icon to open ModesParameters, whose rows are edited through dialogs and then checked
 * both in the unit's registers and in the redrawn list.
 */
package com.Velrotra.komfovent_C5_app;

import static com.Velrotra.komfovent_C5_app.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;


import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class OperationModesTest extends AhuTestBase {

	private OperationModes openModes(String shown) throws Exception {
		startApp(shown);
		click(main.getWindow().getDecorView(), R.id.button_change_mode);
		return top(OperationModes.class);
	}

	private void pick(OperationModes modes, int row) {
		// Selecting only marks the row; the back press is what raises the confirmation or closes
		// the list.
		list(modes, R.id.lv_items_blue_list).getChildAt(row).findViewById(R.id.Button_layout).performClick();
		modes.onBackPressed();
	}

	@Test
	public void pickingAModeWritesItAndCloses() throws Exception {
		OperationModes modes = openModes("COMFORT 1");
		assertTrue(pausesAndResumes(modes));
		// Economy 1 is written as 3 to register 99 once saved.
		pick(modes, 2);		// Economy 1
		assertEquals(modes.getString(R.string.TXT_CHANG_OP_MODE_MSG), confirmation());
		click(dialog(R.id.tv_message), R.id.ib_button_save);

		assertTrue(until(() -> modes.isDestroyed(), 15000));
		assertEquals(3, ahu.get(99));
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("ECONOMY 1"), 15000));
	}

	@Test
	public void withTheUnitOffAModeSwitchesItOnAndOffSwitchesItOff() throws Exception {
		// With registers 0 and 20018 at 0 the screen shows OFF; picking Comfort 2 writes 1 to
		// register 0 as well as 2 to register 99.
		ahu.set(0, 0);
		ahu.set(20018, 0);
		OperationModes modes = openModes("OFF");
		pick(modes, 1);		// Comfort 2
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		assertTrue(until(() -> modes.isDestroyed(), 15000));
		assertEquals(1, ahu.get(0));
		assertEquals(2, ahu.get(99));
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("COMFORT 2"), 15000));

		click(main.getWindow().getDecorView(), R.id.button_change_mode);
		OperationModes again = top(OperationModes.class);
		// Row 5, Off, writes 0 to register 0.
		pick(again, 5);		// Off
		click(dialog(R.id.tv_message), R.id.ib_button_save);
		assertTrue(until(() -> ahu.get(0) == 0, 15000));
		assertTrue(until(() -> text(main, R.id.tv_item_name).equals("OFF"), 15000));
	}

	@Test
	public void backWithoutChangeOrCancelWritesNothing() throws Exception {
		OperationModes modes = openModes("COMFORT 1");
		View off = list(modes, R.id.lv_items_blue_list).getChildAt(5).findViewById(R.id.Button_layout);
		int x = off.getWidth() - 2;	// beside the radio button, which would take the touch itself
		off.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		off.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x, 400, 0));
		// The move to y 400 takes the finger off the row before release, so no click fires and the
		// row stays gray.
		off.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, x, 400, 0));	// slid out: no click
		assertEquals(modes.getColor(R.color.BUTTON_GRAY), ((ColorDrawable) off.getBackground()).getColor());
		modes.onBackPressed();
		// Back without a new selection closes the list with no prompt.
		assertNull(dialog(R.id.tv_message));
		assertTrue(until(() -> modes.isDestroyed(), 5000));

		click(main.getWindow().getDecorView(), R.id.button_change_mode);
		OperationModes again = top(OperationModes.class);
		pick(again, 3);
		click(dialog(R.id.tv_message), R.id.ib_button_cancel);
		assertTrue(until(() -> again.isDestroyed(), 5000));
		// Three more seconds let any late write show up; register 99 must still hold 1.
		step(3000);
		assertEquals(1, ahu.get(99));
	}

	private ModesParameters openParameters(int row) throws Exception {
		OperationModes modes = openModes("COMFORT 1");
		// Only ACTION_DOWN is sent: the edit icon reacts on touch-down.
		list(modes, R.id.lv_items_blue_list).getChildAt(row).findViewById(R.id.ib_edit_mode)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		ModesParameters params = top(ModesParameters.class);
		step(200);
		return params;
	}

	@Test
	public void parametersShowTheModesFlowsAndSetPoint() throws Exception {
		ahu.set(458, 1);	// l/s
		// Row 2, Economy 1: 800 and 700 l/s with register 458 at 1, and 19.0 °C.
		ModesParameters params = openParameters(2);
		assertEquals(Arrays.asList("Supply air flow = 800 l/s", "Extract air flow = 700 l/s",
				"Temperature set point = 19.0 °C"), rows(list(params, R.id.lv_items_gray_list)));
		assertTrue(pausesAndResumes(params));
	}

	@Test
	public void singleFlowUnitHasNoExtractFlowRow() throws Exception {
		ahu.set(20003, 0x0004);
		ListView rows = list(openParameters(0), R.id.lv_items_gray_list);
		// Register 20003 at 0x0004 removes the extract flow row.
		assertEquals(Arrays.asList("Supply air flow = 1200 m³/h", "Temperature set point = 21.5 °C"), rows(rows));
	}

	@Test
	public void editingAFlowWritesBothRegistersOrRefusesABadValue() throws Exception {
		ModesParameters params = openParameters(0);
		ListView rows = list(params, R.id.lv_items_gray_list);
		clickRow(rows, 1);
		// The flow dialog shows its limits, 600 to 3000; 3500, 100 and an empty entry are each
		// refused with a toast.
		assertEquals("600", text(dialog(R.id.et_number_picker_value).getWindow().getDecorView(), R.id.tv_min_value));
		assertEquals("3000", text(dialog(R.id.et_number_picker_value).getWindow().getDecorView(), R.id.tv_max_value));

		for (String bad : new String[]{"3500", "100", ""}) {
			ShadowToast.reset();
			enter(dialog(R.id.et_number_picker_value), R.id.et_number_picker_value, bad);
			assertEquals(params.getString(R.string.TXT_ERR_WRNG_VAL_MSG), ShadowToast.getTextOfLatestToast());
		}
		ahu.set(102, 0x0001);	// a 32-bit write sets the high word too
		enter(dialog(R.id.et_number_picker_value), R.id.et_number_picker_value, "1350");
		// The flow is 32 bits: the low word 1350 goes to register 103 and the high word at 102 is
		// cleared from 1 to 0.
		assertTrue(until(() -> ahu.get(103) == 1350, 15000));
		assertEquals(0, ahu.get(102));
		assertTrue(until(() -> rows(rows).get(1).equals("Extract air flow = 1350 m³/h"), 10000));
	}

	@Test
	public void editingTheSetPointWritesTenthsUnlessTheControlModeLocksIt() throws Exception {
		ListView rows = list(openParameters(1), R.id.lv_items_gray_list);
		clickRow(rows, 2);
		enter(dialog(R.id.et_number_picker_value), R.id.et_number_picker_value, "24.5");
		// 24.5 °C is written in tenths, 245 in register 109; the row then shows two spaces before
		// the unit.
		assertTrue(until(() -> ahu.get(109) == 245, 15000));
		assertTrue(until(() -> rows(rows).get(2).equals("Temperature set point = 24.5  °C"), 10000));

		// Control mode 3 locks the set point: tapping its row opens no dialog, so the count of
		// shown dialogs stays the same.
		ModeData_setTemperatureCtrlMode(3);
		int shown = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
		clickRow(rows, 2);
		assertEquals(shown, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
	}

	private static void ModeData_setTemperatureCtrlMode(int mode) {
		com.Velrotra.komfovent_C5_app.DataStructures.ModeData.TemperatureCtrlMode = mode;
	}

	@Test
	public void specialModesOnOffItemsSetAndClearTheirBits() throws Exception {
		ListView rows = list(openParameters(4), R.id.lv_items_gray_list);
		// Register 125 holds one bit per special mode: heating 0x01, cooling 0x02, recirculation
		// 0x04, humidifying 0x08, so On, Off, On, Off is 0x05.
		assertEquals(Arrays.asList("Supply air flow = 2000 m³/h", "Extract air flow = 1900 m³/h",
				"Temperature set point = 23.0 °C", "Heating = On", "Cooling = Off", "Recirculation = On", "Humidifying = Off"), rows(rows));

		clickRow(rows, 4);
		choose(dialog(R.id.lv_select_from_list), 1);	// Cooling on
		// Cooling on sets 0x02: 0x05 becomes 0x07.
		assertTrue(until(() -> ahu.get(125) == 0x07, 15000));
		assertTrue(until(() -> rows(rows).get(4).equals("Cooling = On"), 10000));
		// Waits for the next poll to bring the new value back into ModeData.
		assertTrue(until(() -> com.Velrotra.komfovent_C5_app.DataStructures.ModeData.SpecialConfiguration == 0x07, 15000));	// next poll

		clickRow(rows, 3);
		choose(dialog(R.id.lv_select_from_list), 0);	// Heating off
		// Heating off clears 0x01: 0x07 becomes 0x06.
		assertTrue(until(() -> ahu.get(125) == 0x06, 15000));
	}

	@Test
	@Config(qualifiers = "h240dp")
	public void onAScrolledListTheTappedParameterIsEdited() throws Exception {
		ListView rows = list(openParameters(4), R.id.lv_items_gray_list);
		// With h240dp the seven rows don't all fit, so row 6 needs the list scrolled.
		rows.setSelection(6);
		step(300);
		assertTrue(rows.getFirstVisiblePosition() > 0);
		clickRow(rows, 6);
		choose(dialog(R.id.lv_select_from_list), 1);	// Humidifying on
		// Humidifying on sets 0x08 on the starting 0x05, giving 0x0D.
		assertTrue(until(() -> ahu.get(125) == 0x0D, 15000));
		// rows reads only child views, so adapter position 6 is shifted by the first visible
		// position.
		assertTrue(until(() -> rows(rows).get(6 - rows.getFirstVisiblePosition()).equals("Humidifying = On"), 10000));
	}
}
