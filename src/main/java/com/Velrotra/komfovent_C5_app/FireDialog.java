/*
 * Builds dialogs on demand. The kinds are a confirmation message, one numeric value with min and
 * max, a two-part time or date, single and multiple choice lists, and three text fields for
 * connection settings. Each builder creates a new Dialog and fills it from its arguments and
 * resource strings. It widens the window to 80 percent of GlobalData.screenSize[0] and returns the
 * dialog unshown, so the caller shows it. The latest dialog and its controls are kept in fields,
 * so each call overwrites the previous ones, and EditHoliday creates a new FireDialog for every
 * dialog it opens.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.ModeData;

/**
 * 
 * Klasė dialogams generuoti pagal poreikį
 * 
 * 
 * 
 */
public class FireDialog {

	/**
	 * The most recently built dialog, replaced by every builder.
	 */
	private Dialog dialog;
	/**
	 * Labels for the connection dialog, loaded from resources in changeThreeValuesDialog.
	 */
	private String AHU_NAME;
	private String AHU_IP_ADDRESS;
	private String AHU_PORT;

	// day month hour minutes
	private TextView message;
	/**
	 * Views of whichever dialog was built last.
	 */
	private TextView fValue;
	private TextView sValue;
	private TextView separator;
	/**
	 * Labels reloaded from resources on each EditTimeDialog call.
	 */
	private String DESCRIPTION_TXT_DAY;
	private String DESCRIPTION_TXT_MONTH;
	private String DESCRIPTION_TXT_HOUR;
	private String DESCRIPTION_TXT_MIN;

	private TextView maximalValue;
	private TextView minimalValue;
	private EditText currentValue;
	/**
	 * Width read from GlobalData each time a dialog is sized.
	 */
	private int screenWidth;
	private GlobalData globalData = GlobalData.getInstance();

	private EditText currentHourValue;

	private EditText currentMinutesValue;

	/**
	 * Confirmation dialog with no title bar that shows msg. No button is wired here, which is left
	 * to the caller.
	 */
	public Dialog ConfirmDialog(String msg, Context context) {
		// Create dialog
		dialog = new Dialog(context);
		// Title removal must come before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.confirmation_dialog);
		// find controls
		message = (TextView) dialog.findViewById(R.id.tv_message);
		message.setText(msg);

		// Change layout parameters ti fill weight
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// Copying the current attributes keeps every setting except the width set below.
		lp.copyFrom(dialog.getWindow().getAttributes());
		screenWidth = globalData.screenSize[0];
		// Multiplying before dividing keeps integer precision: 1080 gives 86400 / 100 = 864, and
		// 1081 also gives 864 because the remainder is dropped.
		lp.width = screenWidth * 80 / 100; // width
		// set new params to dialog window
		dialog.getWindow().setAttributes(lp);

		return dialog;

	}

	/**
	 * Single-value dialog in which minValue, maxValue and currValue are raw integers scaled for
	 * display according to valueType.
	 */
	public Dialog EditValueDialog(String title, Context context, int minValue,
			int maxValue, int currValue, String valueType) {
		// Create dialog
		dialog = new Dialog(context);
		dialog.setTitle(title);
		dialog.setContentView(R.layout.set_value_layout);
		// find controls
		minimalValue = (TextView) dialog.findViewById(R.id.tv_min_value);
		currentValue = (EditText) dialog.findViewById(R.id.et_number_picker_value);

		// Titles equal to the first four Oudoor_compensated_vent_items or the first two
		// Summer_night_cooling_items get phone-class input. Each array needs that many entries, or
		// the indexing throws.
		String[] a_compensatedItems = context.getResources().getStringArray(
				R.array.Oudoor_compensated_vent_items);
		String[] b_summertime = context.getResources().getStringArray(
				R.array.Summer_night_cooling_items);
		
		if (title.matches(a_compensatedItems[0])
				|| title.matches(a_compensatedItems[1])
				|| title.matches(a_compensatedItems[2])
				|| title.matches(a_compensatedItems[3])
				|| title.matches(b_summertime[0])
				|| title.matches(b_summertime[1]))

		{
			currentValue.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		
		
		maximalValue = (TextView) dialog.findViewById(R.id.tv_max_value);

		// The integer labels are set first and kept for INTEGER, while the scaled branches
		// overwrite them.
		minimalValue.setText(String.valueOf(minValue));
		maximalValue.setText(String.valueOf(maxValue));


		// For DOUBLE, min 50, max 300 and current 215 show as 5.0, 30.0 and 21.5. For DOUBLE_3, a
		// current of 1250 shows as 1.25. Any other tag leaves the current field as the layout has
		// it.
		if (valueType.matches(Defines.DOUBLE)) {
			minimalValue.setText(String.valueOf((double) minValue / 10));
			maximalValue.setText(String.valueOf((double) maxValue / 10));
			currentValue.setText(String.valueOf((double) currValue / 10));
			currentValue.setFocusable(false);
		} else if (valueType.matches(Defines.DOUBLE_3)) {
			minimalValue.setText(String.valueOf((double) minValue / 1000));
			maximalValue.setText(String.valueOf((double) maxValue / 1000));
			currentValue.setText(String.valueOf((double) currValue / 1000));
			currentValue.setFocusable(false);
		} else if (valueType.matches(Defines.INTEGER)) {
			currentValue.setText(String.valueOf(currValue));
		}		
	
		// For the set-point title, the field is greyed and disabled when
		// ModeData.TemperatureCtrlMode is 3, and every other case enables it in black. All
		// branches make it non-focusable.
		if (title.matches(Defines.TEMP_SET_POINT)) {
			if (ModeData.TemperatureCtrlMode == 3) {
				currentValue.setTextColor(Color.LTGRAY);
				currentValue.setEnabled(false);
				currentValue.setFocusable(false);				
			} else {
				currentValue.setTextColor(Color.BLACK);
				currentValue.setEnabled(true);
				currentValue.setFocusable(false);
			}

		} else {
			currentValue.setTextColor(Color.BLACK);
			currentValue.setEnabled(true);
			currentValue.setFocusable(false);
		}

		// Change layout parameters ti fill weight
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		screenWidth = globalData.screenSize[0];
		lp.width = screenWidth * 80 / 100; // width
		// set new params to dialog window
		dialog.getWindow().setAttributes(lp);

		return dialog;

	}

	/**
	 * Two-field dialog. A currValue containing ':' is read as hour and minutes, otherwise as month
	 * and day, reusing the same two edit fields.
	 */
	public Dialog EditTimeDialog(String title, Context context, String currValue) {
		DESCRIPTION_TXT_HOUR = context.getResources().getString(R.string.TXT_HOUR);
		DESCRIPTION_TXT_MIN = context.getResources().getString(R.string.TXT_MINUTES);
		DESCRIPTION_TXT_MONTH = context.getResources().getString(R.string.TXT_MONTH);
		DESCRIPTION_TXT_DAY = context.getResources().getString(R.string.TXT_DAY);

		// Create dialog
		dialog = new Dialog(context);
		dialog.setTitle(title);
		dialog.setContentView(R.layout.set_two_value_layout_eu);
		// find controls
		currentHourValue = (EditText) dialog.findViewById(R.id.et_number_picker_hour_value);
		currentMinutesValue = (EditText) dialog.findViewById(R.id.et_number_picker_minutes_value);
		separator = (TextView) dialog.findViewById(R.id.tv_time);

		fValue = (TextView) dialog.findViewById(R.id.tv_first_value);
		sValue = (TextView) dialog.findViewById(R.id.tv_second_value);

		// 07:30 fills 07 and 30, and 12/24 fills 12 and 24. A value lacking its separator yields a
		// single part, and reading time[1] then throws ArrayIndexOutOfBoundsException.
		if (currValue.contains(":")) {
			fValue.setText(DESCRIPTION_TXT_HOUR);
			sValue.setText(DESCRIPTION_TXT_MIN);

			separator.setText(":");
			String[] time = currValue.split(":");
			currentHourValue.setText(time[0]);
			currentMinutesValue.setText(time[1]);
		} else {
			fValue.setText(DESCRIPTION_TXT_MONTH);
			sValue.setText(DESCRIPTION_TXT_DAY);

			separator.setText("/");
			String[] time = currValue.split("/");
			currentHourValue.setText(time[0]);
			currentMinutesValue.setText(time[1]);
		}

		// Change layout parameters ti fill weight
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		screenWidth = globalData.screenSize[0];
		lp.width = screenWidth * 80 / 100; // width
		// set new params to dialog window
		dialog.getWindow().setAttributes(lp);

		return dialog;

	}

	/**
	 * < class: FireDialog > < metoda: onCreateDialog > < parametrai: title -
	 * dialog antraste > < params - parametrų masyvas > < aprašymas: metoda
	 * sukurianti dialogo langą su ListView langu > < isvesties reikšmė: dialogo
	 * langas >
	 */
	public Dialog SelectSingleItemFromListDialog(String title, Context context,
			int selected, String[] params) {
		// Create dialog
		dialog = new Dialog(context);
		// selected is the row index to check when the list opens, where 0 is the first entry of
		// params.
		dialog.setTitle(title);
		dialog.setContentView(R.layout.select_single_item_from_list_layout);
		// find controls
		ListView selectParams = (ListView) dialog
				.findViewById(R.id.lv_select_from_list);

		ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(context,
				R.layout.simple_list_item_single_choice_left, params);

		selectParams.setAdapter(itemsAdapter);
		selectParams.setItemChecked(selected, true);

		// Change layout parameters ti fill weight
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		screenWidth = globalData.screenSize[0];
		lp.width = (screenWidth * 80 / 100); // width
		// set new params to dialog window
		dialog.getWindow().setAttributes(lp);

		return dialog;
	}

	/**
	 * Multiple-choice list whose initial checks come from the bitmask selected, with bit i
	 * standing for row i.
	 */
	public Dialog SelectMultiItemFromListDialog(String title, Context context,
			int selected, String[] params) {
		// Create dialog
		dialog = new Dialog(context);
		dialog.setTitle(title);
		dialog.setContentView(R.layout.select_multi_item_from_list_layout);
		// find controls
		ListView selectParams = (ListView) dialog
				.findViewById(R.id.lv_select_from_list);

		ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(context,
				R.layout.simple_list_item_multi_choice_left, params);

		selectParams.setAdapter(itemsAdapter);

		// Rows 0 to 6 are cleared first, then each row whose bit is set is checked. For example,
		// selected 5 (binary 101) checks rows 0 and 2, and bits above 6 are ignored.
		clearSelection(7, selectParams);

		for (int i = 0; i < 7; i++) {
			if ((selected & (1 << i)) > 0) {
				selectParams.setItemChecked(i, true);
			}
		}

		// Change layout parameters ti fill weight
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		screenWidth = globalData.screenSize[0];
		lp.width = (screenWidth * 80 / 100); // width
		// set new params to dialog window
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	/**
	 * Unchecks rows 0 to num-1 and leaves any later rows as they are.
	 */
	public void clearSelection(int num, ListView list) {
		for (int i = 0; i < num; i++) {
			list.setItemChecked(i, false);
		}
	}

	/**
	 * Connection settings dialog. params[0], params[1] and params[2] fill the name, IP address and
	 * port fields, so params needs at least three entries.
	 */
	public Dialog changeThreeValuesDialog(String title, Context context,
			String[] params) {

		// Field labels are read from resources on every call.
		AHU_NAME = context.getResources().getString(R.string.TXT_AHU_NAME);
		AHU_IP_ADDRESS = context.getResources().getString(
				R.string.TXT_IP_ADDRESS);
		AHU_PORT = context.getResources().getString(R.string.TXT_POTR_NO);

		// Create dialog
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.set_connectivity_settings_layout);
		// find controls
		EditText upperText = (EditText) dialog.findViewById(R.id.et_ahu_name);
		EditText middleText = (EditText) dialog.findViewById(R.id.et_ahu_ip);
		EditText lowerText = (EditText) dialog.findViewById(R.id.et_ahu_port);

		TextView tbName_1 = (TextView) dialog.findViewById(R.id.tv_ahu_name_txt);
		TextView tbName_2 = (TextView) dialog.findViewById(R.id.tv_ahu_ip_txt);
		TextView tbName_3 = (TextView) dialog.findViewById(R.id.tv_ahu_port_txt);

		upperText.setText(params[0]);
		middleText.setText(params[1]);
		lowerText.setText(params[2]);

		tbName_1.setText(AHU_NAME);
		tbName_2.setText(AHU_IP_ADDRESS);
		tbName_3.setText(AHU_PORT);

		/* change layout parameters to fill weight */
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		screenWidth = globalData.screenSize[0];
		lp.width = screenWidth * 80 / 100; // width
		// set new params to dialog window
		dialog.getWindow().setAttributes(lp);

		return dialog;

	}

}
