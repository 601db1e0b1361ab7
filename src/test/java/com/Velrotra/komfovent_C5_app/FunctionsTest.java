/*
 * Robolectric tests drive the functions menu against the unit ahu, checking which functions are
 * listed, the state icon of each, and the values each edit screen shows and writes. openFunctions
 * and editFunction open the menu or one function's EditFunction screen. edit and pick open a row's
 * dialog and type a number or choose an entry, then poll ahu for up to 15 seconds until the
 * register holds the expected word. row waits before reading so the list has redrawn. Tests that
 * need another unit layout set its registers first and only then open the screens.
 */
package com.Velrotra.komfovent_C5_app;

import static com.Velrotra.komfovent_C5_app.AppHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class FunctionsTest extends AhuTestBase {

	/**
	 * Lets the looper run 300 ms so the list has laid out its rows before callers read them.
	 */
	private MenuFunctions openFunctions() throws Exception {
		MenuFunctions functions = openMenuItem(2, null, 0, MenuFunctions.class);
		step(300);
		return functions;
	}

	private EditFunction editFunction(int row) throws Exception {
		return openMenuItem(2, MenuFunctions.class, row, EditFunction.class);
	}

	/**
	 * Only rows the ListView has built as child views are read, so rows scrolled out of view are
	 * missing from the result.
	 */
	private static List<String> icons(MenuFunctions functions) {
		ListView list = list(functions, R.id.lv_items_gray_list);
		List<String> icons = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Robolectric's shadow gives the drawable resource the background came from; its entry
			// name minus the prefix is the state, e.g. pic_spec_check_not_selected gives
			// not_selected.
			int id = shadowOf(list.getChildAt(i).findViewById(R.id.iv_fun_state).getBackground()).getCreatedFromResId();
			icons.add(functions.getResources().getResourceEntryName(id).replace("pic_spec_check_", ""));
		}
		return icons;
	}

	/** Types the value into the row's dialog and saves; waits until the register holds the expected value. */
	private void edit(EditFunction f, int row, String value, int address, int expected) {
		clickRow(list(f, R.id.lv_items_gray_list), row);
		enter(dialog(R.id.et_number_picker_value), R.id.et_number_picker_value, value);
		// Registers hold 16-bit words, so the expected value is masked to match negative entries:
		// -250 & 0xFFFF is 65286.
		assertTrue("register " + address, until(() -> ahu.get(address) == (expected & 0xFFFF), 15000));
	}

	/**
	 * Unlike edit, the value is compared unmasked, and the value written for a position differs by
	 * row.
	 */
	private void pick(EditFunction f, int row, int position, int address, int expected) {
		clickRow(list(f, R.id.lv_items_gray_list), row);
		choose(dialog(R.id.lv_select_from_list), position);
		assertTrue("register " + address, until(() -> ahu.get(address) == expected, 15000));
	}

	private String row(EditFunction f, int row) {
		// Waits a second so the row shows the value read back after the write.
		step(1000);
		return rows(list(f, R.id.lv_items_gray_list)).get(row);
	}

	@Test
	public void listFollowsTheUnitAndIconsFollowSwitchAndWorkingState() throws Exception {
		MenuFunctions functions = openFunctions();
		assertEquals(Arrays.asList("Air quality control", "Operation on demand", "Outdoor compensated ventilation",
				"Summer night cooling", "Minimum temperature control", "Override function", "Humidity control",
				"Recirculation control"), rows(list(functions, R.id.lv_items_gray_list)));
		// Icons follow the row order above, so Operation on demand at index 1 is the only
		// not_selected one.
		assertEquals(Arrays.asList("enabled_selected", "not_selected", "enabled_selected", "selected", "selected",
				"selected", "selected", "enabled_selected"), icons(functions));
		assertTrue(pausesAndResumes(functions));
	}

	@Test
	@Config(qualifiers = "h240dp")
	public void onAScrolledListTheTappedFunctionOpens() throws Exception {
		ListView list = list(openFunctions(), R.id.lv_items_gray_list);
		list.setSelection(7);
		step(300);
		// Proves the list really scrolled, so the click below tests a row whose adapter position
		// is not its on-screen slot.
		assertTrue(list.getFirstVisiblePosition() > 0);
		clickRow(list, 7);
		// The edit screen receives its title as the TITLE extra, which shows which function was
		// opened.
		assertEquals("Recirculation control", top(EditFunction.class).getIntent().getStringExtra("TITLE"));
	}

	@Test
	public void singleFlowUnitWithoutSensorHumidityOrRecirculationListsFewerFunctions() throws Exception {
		// These two register values change the unit layout before the menu opens; the list then
		// drops three of its eight rows.
		ahu.set(20003, 0x0005);
		ahu.set(2012, 0);
		MenuFunctions functions = openFunctions();
		assertEquals(Arrays.asList("Air quality control", "Operation on demand", "Outdoor compensated ventilation",
				"Minimum temperature control", "Override function"), rows(list(functions, R.id.lv_items_gray_list)));
	}

	@Test
	public void enablingAndDisablingWritesTheSwitchAndTheListFollows() throws Exception {
		EditFunction onDemand = editFunction(1);
		switchAndConfirm(onDemand, true);
		assertTrue(until(() -> ahu.get(516) == 1, 15000));
		MenuFunctions functions = top(MenuFunctions.class);
		// Size is checked first so get(1) is only reached once all eight icons exist.
		assertTrue(until(() -> icons(functions).size() == 8 && icons(functions).get(1).equals("selected"), 10000));

		clickRow(list(functions, R.id.lv_items_gray_list), 0);
		EditFunction airQuality = top(EditFunction.class);
		switchAndConfirm(airQuality, false);
		assertTrue(until(() -> ahu.get(499) == 0, 15000));
		// Requiring the menu on top also proves the edit screen closed after the switch was
		// confirmed.
		assertTrue(until(() -> top() == functions && icons(functions).size() == 8 && icons(functions).get(0).equals("not_selected"), 10000));
	}

	@Test
	public void airQualitySetPointsAndModesRefusingBadValues() throws Exception {
		EditFunction f = editFunction(0);
		assertEquals(Arrays.asList("Set point 1 = 800 ppm", "Mode 1 = Comfort 1", "Set point 2 = 1200 ppm", "Mode 2 = Economy 1"),
				rows(list(f, R.id.lv_items_gray_list)));
		clickRow(list(f, R.id.lv_items_gray_list), 0);
		// Out of range, empty and malformed numbers each must raise the wrong-value toast; the
		// reset makes the latest toast this entry's own.
		for (String bad : new String[]{"5000", "", "9-5", "1,5.2"}) {
			ShadowToast.reset();
			enter(dialog(R.id.et_number_picker_value), R.id.et_number_picker_value, bad);
			assertEquals(f.getString(R.string.TXT_ERR_WRNG_VAL_MSG), ShadowToast.getTextOfLatestToast());
		}
		// A ppm set point is written unscaled: 950 becomes 950 in register 500.
		enter(dialog(R.id.et_number_picker_value), R.id.et_number_picker_value, "950");
		assertTrue(until(() -> ahu.get(500) == 950, 15000));
		assertEquals("Set point 1 = 950 ppm", row(f, 0));
		edit(f, 2, "1500", 502, 1500);
		// Mode 2 is register 503; list position 3 writes 4, shown as Economy 2.
		pick(f, 3, 3, 503, 4);
		assertEquals("Mode 2 = Economy 2", row(f, 3));
	}

	@Test
	public void outdoorCompensationTakesNegativeTemperatures() throws Exception {
		EditFunction f = editFunction(2);
		assertEquals(Arrays.asList("Winter compensation stop = -20.0 °C", "Winter compensation start = -10.0 °C",
				"Summer compensation start = 25.0 °C", "Summer compensation stop = 30.0 °C"), rows(list(f, R.id.lv_items_gray_list)));
		// Temperatures are written in tenths and may be negative: -25.0 becomes -250.
		edit(f, 0, "-25.0", 505, -250);
		assertEquals("Winter compensation stop = -25.0 °C", row(f, 0));
		edit(f, 1, "-5.5", 506, -55);
		edit(f, 2, "22.0", 507, 220);
		edit(f, 3, "28.5", 508, 285);
	}

	@Test
	public void nightCoolingMinimumTemperatureAndOnDemandSetPoints() throws Exception {
		EditFunction cooling = editFunction(3);
		edit(cooling, 0, "23.0", 515, 230);
		edit(cooling, 1, "19.5", 536, 195);
		assertEquals("Stop indoor = 19.5 °C", row(cooling, 1));
		// Finishing the edit screen and stepping brings the functions menu back on top for the
		// next clickRow.
		cooling.finish();
		step(300);

		clickRow(list(top(MenuFunctions.class), R.id.lv_items_gray_list), 4);
		EditFunction minimum = top(EditFunction.class);
		edit(minimum, 0, "16.5", 510, 165);
		minimum.finish();
		step(300);

		clickRow(list(top(MenuFunctions.class), R.id.lv_items_gray_list), 1);
		EditFunction onDemand = top(EditFunction.class);
		edit(onDemand, 0, "750", 517, 750);
		assertEquals("Set point = 750 ppm", row(onDemand, 0));
	}

	@Test
	public void overrideTypeAndModeAndHumiditySetPointsAndModes() throws Exception {
		EditFunction override = editFunction(5);
		// For the override rows the picked position is written as is: 2 gives 2, 0 gives 0.
		pick(override, 0, 2, 512, 2);
		pick(override, 1, 0, 513, 0);
		override.finish();
		step(300);

		clickRow(list(top(MenuFunctions.class), R.id.lv_items_gray_list), 6);
		EditFunction humidity = top(EditFunction.class);
		edit(humidity, 0, "50", 528, 50);
		// For the humidity modes the written value is one above the position: 1 gives 2, 2 gives
		// 3.
		pick(humidity, 1, 1, 529, 2);
		edit(humidity, 2, "65", 530, 65);
		pick(humidity, 3, 2, 531, 3);
		assertEquals("Humidity set point 2 = 65 %RH", row(humidity, 2));
	}

	@Test
	public void recirculationByAirQualityWritesItsRows() throws Exception {
		ahu.set(20025, 0x00FF);		// recirculation by air quality
		EditFunction f = editFunction(7);
		// In this layout the ppm set point is written at ten times its entry: 1000 becomes 10000
		// in register 519.
		edit(f, 0, "1000", 519, 10000);
		// This percentage is in tenths: 35 % becomes 350 in register 535.
		edit(f, 4, "35", 535, 350);
		assertEquals("Min fresh air 2 = 35 %", row(f, 4));
		assertEquals(60, ahu.get(530));	// the humidity set point 2 stays
		pick(f, 5, 1, 534, 2);
	}

	@Test
	public void recirculationByTemperatureWritesItsRows() throws Exception {
		ahu.set(20025, 0x10FF);		// recirculation by temperature
		EditFunction f = editFunction(7);
		assertEquals(Arrays.asList("Winter recirculation end = -5.0 °C", "Winter recirculation start = 0.0 °C",
				"Summer recirculation start = 26.0 °C", "Summer recirculation end = 22.0 °C"), rows(list(f, R.id.lv_items_gray_list)));
		// -3.5 becomes -35, compared as the masked word 65501.
		edit(f, 0, "-3.5", 521, -35);
		assertEquals("Winter recirculation end = -3.5 °C", row(f, 0));
		edit(f, 1, "1.0", 522, 10);
		edit(f, 2, "27.0", 523, 270);
		edit(f, 3, "21.5", 524, 215);
	}

	@Test
	public void continuousRecirculationWritesItsRows() throws Exception {
		ahu.set(20025, 0x30FF);		// continuous recirculation
		EditFunction f = editFunction(7);
		// Percentages here are written in tenths: 40 % becomes 400 at 525, 80 % becomes 800 at
		// 526.
		edit(f, 0, "40", 525, 400);
		assertEquals("Default recirculation = 40 %", row(f, 0));
		edit(f, 1, "80", 526, 800);
	}
}
