/*
 * Shows a function's parameters as a list with an enable checkbox, and hands the checkbox state
 * back to the caller as the activity result. The caller passes the title, item names and values as
 * intent extras, and the values are packed into a Bundle for ModesParamAdapter. When the user taps
 * a row, the title's position in the function_menu_items resource array decides which FireDialog
 * opens. Numeric entry is then handed to SmartValueSelecting. Resuming marks the app active in
 * GlobalData, and pausing starts UpdateManagerService.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;

/**
 * 
 * Expand Edit List layout for Edit functions in the application
 * 
 * 
 */
public class EditHoliday extends Activity {

	// activity buttons
	private ImageButton btnGoToMenu;
	private ImageButton positionAndReturnLine;
	private CheckBox funEnabe;
	// layouts
	private ListView functionsParamList;

	// defines
	private GlobalData globalData = GlobalData.getInstance();
	/**
	 * Localized labels for the edit dialogs, reloaded at every onCreate. Being static, all
	 * instances share the text loaded last.
	 */
	private static String ITEM_NAME_SETPOINT;
	private static String ITEM_NAME_OVR;
	private static String ITEM_NAME_MODE;
	private static String ITEM_NAME_COMFORT;
	private static String ITEM_NAME_ECONOMY;
	private static String ITEM_NAME_SPECIAL;
	private static String ITEM_NAME_ALL_TIME;
	private static String ITEM_NAME_IF_ON;
	private static String ITEM_NAME_IF_OFF;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Labels are loaded before the list listener is installed, so they are set before any tap
		// reads them.
		ITEM_NAME_SETPOINT = getResources().getString(R.string.TXT_SETPOINT);
		ITEM_NAME_OVR = getResources().getString(R.string.TXT_OVR);
		ITEM_NAME_MODE = getResources().getString(R.string.TXT_MODE);
		ITEM_NAME_COMFORT = getResources().getString(R.string.TXT_COMFORT);
		ITEM_NAME_ECONOMY = getResources().getString(R.string.TXT_ECONOMY);
		ITEM_NAME_SPECIAL = getResources().getString(R.string.TXT_SPECIAL);
		ITEM_NAME_ALL_TIME = getResources().getString(R.string.TXT_ALL_TIME);
		ITEM_NAME_IF_ON = getResources().getString(R.string.TXT_IF_ON);
		ITEM_NAME_IF_OFF = getResources().getString(R.string.TXT_IF_OFF);
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws. The flag then
		// hides the status bar.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.simple_gray_list_with_on_off_layout);
		positionAndReturnLine = (ImageButton) findViewById(R.id.ib_go_back);

		btnGoToMenu = (ImageButton) findViewById(R.id.ib_go_to_home);
		funEnabe = (CheckBox) findViewById(R.id.cb_enable);
		
		// The home button is hidden, which leaves the back button and back key as the visible ways
		// to leave.
		btnGoToMenu.setVisibility(View.GONE);

		// Back returns RESULT_OK with FUNCTION_STATUS set to whether the checkbox is ticked.
		positionAndReturnLine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				if (funEnabe.isChecked()) {
					data.putExtra("FUNCTION_STATUS", true);
				} else {
					data.putExtra("FUNCTION_STATUS", false);
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});

		// This path returns RESULT_OK with GO_HOME true and no FUNCTION_STATUS.
		btnGoToMenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("GO_HOME", true);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		Bundle bundle;
		// TITLE must be supplied: a null title makes the matches calls throw on the first row tap.
		String title = getIntent().getStringExtra("TITLE");
		String[] functionsArray = getIntent().getStringArrayExtra("ITEMS");
		bundle = new Bundle();

		// VALUES is read both as double[] and as String[]. A Bundle getter returns null when the
		// stored extra has the other type, so the adapter gets the caller's form under one key and
		// null under the other.
		bundle.putDoubleArray("DOUBLE", getIntent().getDoubleArrayExtra(
				"VALUES"));
		bundle.putStringArray("STRING", getIntent()
				.getStringArrayExtra("VALUES"));

		functionsParamList = (ListView) findViewById(R.id.lv_items_gray_list);

		functionsParamList.setAdapter(new ModesParamAdapter(this,
				functionsArray, bundle));

		functionsParamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// String.matches treats each array entry as a regex. Only the titles at indexes 0
				// and 3 react to taps, and every other title ignores them.
				String[] AvailableFunctions = getResources().getStringArray(
						R.array.function_menu_items);
				if (title.matches(AvailableFunctions[0])) {
					switch (position) {
					case 0:
						// The array is {min, max, current}, here 200, 10000 and 500, shown as
						// plain integers. The title is the set-point label with the digit 1
						// appended.
						showEditValueDialog(ITEM_NAME_SETPOINT + 1, new int[] {
								200, 10000, 500 }, Defines.INTEGER);
						break;

					default:
						break;
					}
				} else if (title.matches(AvailableFunctions[1])) {
					switch (position) {

					default:
						break;
					}
				} else if (title.matches(AvailableFunctions[2])) {

				} else if (title.matches(AvailableFunctions[3])) {
					switch (position) {
					case 0:
						// Row 0 offers the three override choices, and row 1 offers the five mode
						// choices.
						showChoiseItemDialog(ITEM_NAME_OVR, new String[] {
								ITEM_NAME_ALL_TIME, ITEM_NAME_IF_ON,
								ITEM_NAME_IF_OFF });
						break;
					case 1:
						showChoiseItemDialog(ITEM_NAME_MODE, new String[] {
								ITEM_NAME_COMFORT + " 1",
								ITEM_NAME_COMFORT + " 2",
								ITEM_NAME_ECONOMY + " 1",
								ITEM_NAME_ECONOMY + " 2", ITEM_NAME_SPECIAL });
						break;

					default:
						break;
					}
				} else if (title.matches(AvailableFunctions[4])) {
					switch (position) {

					default:
						break;
					}
				} else if (title.matches(AvailableFunctions[5])) {

				} else if (title.matches(AvailableFunctions[6])) {

				} else if (title.matches(AvailableFunctions[7])) {

				}

			}


			/*
			 * SHOW EDIT VALUE dialog
			 */
			private void showEditValueDialog(String title, int[] val,
					String valueType) {
				// The dialog is shown first and then handed to SmartValueSelecting.
				// EditValueDialog always receives INTEGER here, while valueType reaches only
				// SmartValueSelecting.
				Dialog d = new FireDialog().EditValueDialog(title,
						EditHoliday.this, val[0], val[1], val[2], Defines.INTEGER);
				d.show();
				// Add parameter to SmartValueSelecting Activity
				SmartValueSelecting smartValue = new SmartValueSelecting(
						EditHoliday.this, val, d, valueType);
				// enable smart value selecting
				smartValue.eanble();

			}

			/*
			 * SHOW list with items to select one
			 */
			private void showChoiseItemDialog(String title, String[] val) {

				// A dialog opens only when the title text is literally Override or Mode. Row 0 is
				// preselected for Override and row 3 for Mode.
				if (title.matches("Override")) {
					Dialog d = new FireDialog().SelectSingleItemFromListDialog(
							title, EditHoliday.this, 0, val);
					d.show();
				}
				if (title.matches("Mode")) {
					Dialog d = new FireDialog().SelectSingleItemFromListDialog(
							title, EditHoliday.this, 3, val);
					d.show();
				}

			}

		});

	}

	@Override
	public void onBackPressed() {
		// The back key runs the same code as the back image button, so FUNCTION_STATUS is set
		// before the activity finishes.
		positionAndReturnLine.performClick();
	}

	@Override
	protected void onResume() {
		// Marks the app as resumed and lets updates run again.
		globalData.setOnResumeState(true);
		globalData.setStopUpdate(false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Start service to update ahu state if application in background
		Intent intUpSer = new Intent(this, UpdateManagerService.class);
		// onPause also runs when this activity finishes, so the service is started on every exit
		// path as well.
		startService(intUpSer);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
