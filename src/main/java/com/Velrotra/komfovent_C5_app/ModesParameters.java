/*
 * Shows the editable parameters of one ventilation operating mode as a gray list, lets the user
 * change one row through a dialog, and writes the new value to the unit's registers. onCreate
 * reads the mode name passed as TITLE and builds the row labels with makeListDependsOnTitle from
 * the bits in ControlPanelData_1.AhuConfiguration. It then binds those labels, with the VALUES
 * bundle, to a ModesParamAdapter. A row tap parses the displayed text back into an integer, opens
 * an edit or on/off dialog from FireDialog, and wires its save button to setNewUserValue.
 * setNewUserValue picks the register from the row position and the mode name, sends it through
 * Requests and hands the dialog, list and a result bundle to WaitForResult; the dialog and the
 * flow limits are fields shared between the tap handler and the save callback.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_2;
import com.Velrotra.komfovent_C5_app.DataStructures.ModeData;
import com.Velrotra.komfovent_C5_app.DataStructures.SettingsData;

public class ModesParameters extends Activity {
	
	private ListView modesParamsList;
	
	private String[] modesParamsArray;
	
	private String title;
	
	private TextView modeName;
	
	private ImageButton positionAndReturnLine;
	
	private GlobalData globalData;
	
	private Context context;
	
	// zmienne do sprawdzania wartosci/ programowania wartosci w rejestrach
	private int minFlow = 0;
	/**
	 * Flow limits used both to open the edit dialog and to check the saved value. They are
	 * reassigned only when the tapped row is the supply or exhaust flow row, so other rows keep
	 * whatever the last flow row set, starting at 0 and 1000.
	 */
	private int maxFlow = 1000;
	
	/**
	 * Dialog currently open for editing. The save and cancel listeners refer to this field rather
	 * than a local variable, so it must point at the dialog built for the tapped row.
	 */
	private Dialog d = null;
	
	private String TXT_ERR_WRNG_VAL;

	/**
	 * Labels of the special-mode on/off rows. Any row whose label matches one of these is handled
	 * as an on/off switch instead of a number, both when opening the dialog and when saving.
	 */
	private String SPECIAL_MODE_PARAM_HEATING;
	private String SPECIAL_MODE_PARAM_COOLING;
	private String SPECIAL_MODE_PARAM_RECIRCULATION;
	private String SPECIAL_MODE_PARAM_HUM;
	private String SPECIAL_MODE_PARAM_DEHUM;

	/**
	 * Off and on labels from on_off_states indices 0 and 1. The on/off dialog lists the same
	 * array, so checked position 0 means off and 1 means on.
	 */
	private String SPECIAL_PARAM_STATE_OFF;
	private String SPECIAL_PARAM_STATE_ON;
	
	/**
	 * Same two strings as SPECIAL_PARAM_STATE_ON and SPECIAL_PARAM_STATE_OFF, passed as display
	 * text to setNewUserValue after an on/off save.
	 */
	private String TXT_ON;
	private String TXT_OFF;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		globalData =  GlobalData.getInstance();
		
		// TLUMACZENIA NAZW
		
		TXT_ERR_WRNG_VAL = getResources().getString(R.string.TXT_ERR_WRNG_VAL_MSG);

		// Indices 3 to 7 are the on/off options; makeListDependsOnTitle uses indices 0 to 2 for
		// the flow and temperature rows.
		SPECIAL_MODE_PARAM_HEATING =  context.getResources().getStringArray(R.array.All_special_mode_parameters)[3];
		SPECIAL_MODE_PARAM_COOLING =  context.getResources().getStringArray(R.array.All_special_mode_parameters)[4];
		SPECIAL_MODE_PARAM_RECIRCULATION =  context.getResources().getStringArray(R.array.All_special_mode_parameters)[5];
		SPECIAL_MODE_PARAM_HUM =  context.getResources().getStringArray(R.array.All_special_mode_parameters)[6];
		SPECIAL_MODE_PARAM_DEHUM =  context.getResources().getStringArray(R.array.All_special_mode_parameters)[7];

		SPECIAL_PARAM_STATE_OFF =  context.getResources().getStringArray(R.array.on_off_states)[0];
		SPECIAL_PARAM_STATE_ON =  context.getResources().getStringArray(R.array.on_off_states)[1];
		
		TXT_ON =  context.getResources().getStringArray(R.array.on_off_states)[1];
		TXT_OFF =  context.getResources().getStringArray(R.array.on_off_states)[0];
		
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.simple_gray_list_layout);
		
		ImageButton go_to_home = (ImageButton) findViewById(R.id.ib_go_to_home);
		go_to_home.setVisibility(View.GONE);
		
		Bundle extras = this.getIntent().getExtras();	// gdy otrzymamy z wczesniejszej aktywnosci bundla z parametrami uzupelnij parametry menu
		
		if (extras != null) {
		// TITLE is the mode name. It becomes the header text, selects the list layout in
		// makeListDependsOnTitle and is later compared against operation_modes in setNewUserValue.
		this.title = extras.getString("TITLE");
		}
		
		positionAndReturnLine = (ImageButton) findViewById(R.id.ib_go_back);
		
		//ustaw miejsce do powrotu z danego menu (kratka z kropkami)
		modeName = (TextView) findViewById(R.id.tv_item_name);
		modeName.setText(title);
		
		positionAndReturnLine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();			
			}
		});
		
		modesParamsList = (ListView) findViewById(R.id.lv_items_gray_list); 
		
		// Must run before the adapter is created, because it fills modesParamsArray, which the
		// adapter shows and the click handler indexes by position.
		makeListDependsOnTitle(title, ControlPanelData_1.AhuConfiguration);
		
		// Three equal colour stops give a solid light gray line, used only as a one-pixel divider
		// drawable.
		int[] right_left_list_divider = {getResources().getColor(R.color.LIGHT_GRAY), 
										getResources().getColor(R.color.LIGHT_GRAY),
										getResources().getColor(R.color.LIGHT_GRAY)};
		
		GradientDrawable dividerRLColorDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, right_left_list_divider);
		modesParamsList.setDivider(dividerRLColorDrawable);
		modesParamsList.setDividerHeight(1);
		
		// The VALUES bundle from the intent is handed to the adapter together with the labels
		// built above.
		modesParamsList.setAdapter(new ModesParamAdapter(this, modesParamsArray, extras.getBundle("VALUES")));
		
		// obsluga onClick wybranego elementu listy
		
		modesParamsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				// The header text is the mode name. Flow and temperature saves pass it to
				// setNewUserValue so that the register block of that mode is chosen.
				String paramTitle = modeName.getText().toString();
				
				String X = " ";
				// Unit suffixes removed from the displayed value below, so that only the number
				// remains for parsing.
				String PAfunits = getResources().getStringArray(R.array.Settings_menu_air_flow_units)[0];
				String PAkgHfunits = getResources().getStringArray(R.array.Settings_menu_air_flow_units)[1];
				String PALfunits = getResources().getStringArray(R.array.Settings_menu_air_flow_units)[2];
				String PAMfunits = getResources().getStringArray(R.array.Settings_menu_air_flow_units)[3];
				String RH = "RH%";
				String percent = "%";
				String celsius = "°C";
				//zbierz dane z wybranego wiersza
				View itemParent = view;
				TextView itemName = (TextView) itemParent.findViewById(R.id.tv_item_name);
				TextView itemParamValue = (TextView) itemParent.findViewById(R.id.tv_param_value);
				
				String title = modesParamsArray[position];
	
				// Supply and exhaust flow rows get a range from one fifth of the unit's maximum up
				// to the maximum, e.g. SupplyMaxAirFlow 1000 gives 200..1000. Integer division
				// truncates, so 1004 gives a minimum of 200.
				if (title.matches(getResources().getStringArray(R.array.mode_edit_params)[0])) {
					minFlow = ControlPanelData_2.SupplyMaxAirFlow/5;

					maxFlow = ControlPanelData_2.SupplyMaxAirFlow;
				} else if (title.matches(getResources().getStringArray(R.array.mode_edit_params)[1])) {
					minFlow = (ControlPanelData_2.ExhaustMaxAirFlow/5);
					maxFlow = ControlPanelData_2.ExhaustMaxAirFlow;
				}
				
				// AKTUALNIE WYSWIETLANE W MENU WARTOSCI
				int currentValue;
				
				// Removes spaces and every known unit, so text such as "21.5 °C" becomes "21.5"
				// before parsing.
				String fixValueString = itemParamValue.getText().toString().replace(X, "")
			                    .replace(PAfunits, "").replace(PAkgHfunits, "").replace(PALfunits, "")
			                    .replace(PAMfunits, "").replace(RH, "").replace(percent, "").replace(celsius, "");
				
				if (!fixValueString.contains(",") && !fixValueString.contains(".")) {
					
						// Labels are compared with String.matches, which treats the resource text
						// as a regular expression and needs the whole string to match. On/off rows
						// become 1 when the shown value equals the on label and 0 otherwise.
						if (itemName.getText().toString().matches(SPECIAL_MODE_PARAM_HEATING)) {
							if (itemParamValue.getText().toString().matches(SPECIAL_PARAM_STATE_ON)) { currentValue = 1; }				
							else { currentValue = 0; }
						}  else if (itemName.getText().toString().matches(SPECIAL_MODE_PARAM_COOLING)) {
							if (itemParamValue.getText().toString().matches(SPECIAL_PARAM_STATE_ON)) { currentValue = 1; }
							else { currentValue = 0; } 
						} else if (itemName.getText().toString().matches(SPECIAL_MODE_PARAM_RECIRCULATION)) {
							if (itemParamValue.getText().toString().matches(SPECIAL_PARAM_STATE_ON)) { currentValue = 1; }
							else { currentValue = 0; } 
						} else if (itemName.getText().toString().matches(SPECIAL_MODE_PARAM_HUM)) {
							if (itemParamValue.getText().toString().matches(SPECIAL_PARAM_STATE_ON)) { currentValue = 1; }
							else { currentValue = 0; } 
						} else if (itemName.getText().toString().matches(SPECIAL_MODE_PARAM_DEHUM)) {
							if (itemParamValue.getText().toString().matches(SPECIAL_PARAM_STATE_ON)) { currentValue = 1; }
							else { currentValue = 0; } 
						} else {		
							// PRZECZYTAJ AKTUALNA WARTOSC W RAPORTOWANEJ WARTOSCI
							currentValue = Integer.parseInt(fixValueString);
						}
				} else {
					// Decimal text is normalised to a dot and scaled to the integer units the
					// dialogs use. In CUBICMETERS_S flow units a non-temperature row is multiplied
					// by 1000 (0.25 gives 250), otherwise by 10 (21.5 gives 215). The cast
					// truncates, so 0.2555 gives 255.
					if (fixValueString.contains(",")) {
					fixValueString = fixValueString.replace(",", ".");
					}
					if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S && 
							!(itemName.getText().toString().matches(getResources().getStringArray(R.array.mode_edit_params)[2])) ) {
						currentValue = (int) (Float.valueOf(fixValueString) * 1000);
					} else {
						currentValue = (int) (Float.valueOf(fixValueString) * 10);
					}
		
				}
				
				if (itemName.getText().toString().matches(SPECIAL_MODE_PARAM_HEATING)
						|| itemName.getText().toString().matches(SPECIAL_MODE_PARAM_COOLING)
						|| itemName.getText().toString().matches(SPECIAL_MODE_PARAM_RECIRCULATION)
						|| itemName.getText().toString().matches(SPECIAL_MODE_PARAM_HUM)
						|| itemName.getText().toString().matches(SPECIAL_MODE_PARAM_DEHUM)) {
					
					// On/off rows open a single-choice list of on_off_states, preselected at
					// currentValue.
					d  = new FireDialog().SelectSingleItemFromListDialog(title, context, currentValue, context.getResources().getStringArray(R.array.on_off_states));
					
					d.show();
					
				} else if (itemName.getText().toString().matches(getResources().getStringArray(R.array.mode_edit_params)[2])) { // TEMPERATURE SETPOINT parameter
					// in temperature control mode 3 the setpoint is not edited
					if (ModeData.TemperatureCtrlMode != 3) {
						// The setpoint is handled in tenths, so the range 50..400 corresponds to
						// 5.0..40.0 on screen.
						d  = new FireDialog().EditValueDialog(title, ModesParameters.this, 50, 400, currentValue, "dbl");
						d.show();
						
						// SmartValueSelecting gets the same minimum, maximum, start value and
						// format as the dialog it is attached to.
						new SmartValueSelecting(ModesParameters.this, new int[] {50, 400, currentValue}, d,"dbl").eanble();
					}
					
				} else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S) {
					
					// The dbl3 format goes with the ×1000 scaling used when parsing above and when
					// checking the saved value.
					d  = new FireDialog().EditValueDialog(title, ModesParameters.this, minFlow, maxFlow, currentValue, "dbl3");
					d.show();
					
					new SmartValueSelecting(context, new int[] {minFlow, maxFlow, currentValue}, d, "dbl3").eanble();
				
				} else {
					d  = new FireDialog().EditValueDialog(title, ModesParameters.this, minFlow, maxFlow, currentValue, "int");
					d.show();
					
					new SmartValueSelecting(ModesParameters.this, new int[] {minFlow, maxFlow, currentValue}, d, "int").eanble();
					
				}
				
				// Save and cancel are bound only after a dialog exists, and they read the dialog's
				// views only when pressed.
				if (d != null) {
				// zbierz pointery do buttonow i listView
				ImageButton btn_save = (ImageButton) d.findViewById(R.id.ib_button_save);
				ImageButton btn_cancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
				TextView userSetValue = (TextView) d.findViewById(R.id.et_number_picker_value);
				ListView selectParams = (ListView) d.findViewById(R.id.lv_select_from_list);

				
				btn_cancel.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						d.dismiss();
					}
				});
				
				btn_save.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					// The row type is decided again from the label, in the same order as when the
					// dialog was opened, so each save path matches the dialog type.
					if (itemName.getText().toString().matches(SPECIAL_MODE_PARAM_HEATING)
							|| itemName.getText().toString().matches(SPECIAL_MODE_PARAM_COOLING)
							|| itemName.getText().toString().matches(SPECIAL_MODE_PARAM_RECIRCULATION)
							|| itemName.getText().toString().matches(SPECIAL_MODE_PARAM_HUM)
							|| itemName.getText().toString().matches(SPECIAL_MODE_PARAM_DEHUM)) {
						// ListView returns -1 when nothing is checked, so only position 1 sends ON
						// and every other result sends OFF. The row label, not the mode name, is
						// passed here, which is how setNewUserValue reaches its special-mode
						// branch.
						int userValue = selectParams.getCheckedItemPosition();
						String workVal;
						if (userValue == 1) {
							workVal = TXT_ON;
						} else {
						 	workVal = TXT_OFF;
						}
						
						setNewUserValue(userValue, position, itemName.getText().toString(), d, workVal);
						
					} else if (itemName.getText().toString().matches(getResources().getStringArray(R.array.mode_edit_params)[2]) ) {
						
						// Removing the separator turns tenths text into the register value, e.g.
						// "21.5" becomes 215. Text with no decimal part, such as "21", gives 21
						// and fails the 50..400 check with the error toast.
						String workVal = userSetValue.getText().toString().replace(".", "").replace(",", ""); 
						int userValue = workVal.matches("") ? 0 : Integer.parseInt(workVal);
						if (!userSetValue.getText().toString().matches("") && (userValue >= 50) && (userValue <= 400)) {	
							setNewUserValue(userValue, position, paramTitle, d, userSetValue.getText().toString());
						}  else {
							Toast.makeText(context, TXT_ERR_WRNG_VAL, Toast.LENGTH_SHORT).show();
						}
						
					} else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S) {
						
						String workVal = userSetValue.getText().toString(); 
						if (workVal.contains(",")) {
						workVal = userSetValue.getText().toString().replace(",", "."); 
						}
						// Scaled by 1000 and truncated, so "0,25" becomes 250. The result is
						// checked against the same minFlow..maxFlow range the dialog was opened
						// with.
						int userValue = workVal.matches("") ? 0 : (int) (Double.parseDouble(workVal)*1000);
						if (!userSetValue.getText().toString().matches("") && (userValue >= minFlow) && (userValue <= maxFlow)) {				
							setNewUserValue(userValue, position, paramTitle, d, userSetValue.getText().toString());
						}  else {
							Toast.makeText(context, TXT_ERR_WRNG_VAL, Toast.LENGTH_SHORT).show();
						}
						
					} else {
						
						String workVal = userSetValue.getText().toString(); 
						// Plain integer input is checked against minFlow..maxFlow. Empty text or a
						// value outside the range shows TXT_ERR_WRNG_VAL and leaves the dialog
						// open.
						int userValue = workVal.matches("") ? 0 : Integer.parseInt(workVal);
						if (!userSetValue.getText().toString().matches("") && userValue >= minFlow && userValue <= maxFlow) {
							
							setNewUserValue(userValue, position, paramTitle, d, userSetValue.getText().toString());
							
						} else {
							Toast.makeText(context, TXT_ERR_WRNG_VAL, Toast.LENGTH_SHORT).show();
						}
						
					}
					}
				});
				}
			}
		});
			
	}
	
	/*
	 * Funkcja pomocnicza. Odrzadza zawartosc listy na podstawie wykrytej konfiguracji centrali
	 * */
	
	public void makeListDependsOnTitle(String title, int ahuConfiguration) {
		
		
		// Rows are counted before allocating: two fixed rows, one more when bit 4 is clear, and
		// for the SPECIAL mode one per set option bit. 0x4000 is counted only when 0x2000 is
		// clear, so the most is 7 rows.
		int listItemsCount = 2;
		
		
		if ((ahuConfiguration & 4) == 0) { listItemsCount++; }
		
		// Because matches needs a full match, only a title equal to SPECIAL adds the option rows;
		// the same test chooses the filling branch below.
		if (title.matches("SPECIAL")) {
			if ((ahuConfiguration & 0x800) > 0) { listItemsCount++; }	
			if ((ahuConfiguration & 0x1000) > 0) { listItemsCount++; }
			if ((ahuConfiguration & 0x2000) > 0) {
				listItemsCount++;
			} else {
				if ((ahuConfiguration & 0x4000) > 0) { listItemsCount++; }
			}
			if ((ahuConfiguration & 0x40) > 0) { listItemsCount++; }
		}
		
		if (title.matches("SPECIAL")) {
			
			modesParamsArray = new String[listItemsCount];
			
			int i = 0;
			
			// Row order is fixed: index 0, then indices 1 and 2 or only 2, then 3, 4, 5, and 6 or
			// 7 as their bits allow. Example: bit 4 clear with 0x800 and 0x4000 set gives 5 rows,
			// with indices 0, 1, 2, 3 and 7.
			modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[0];
			
			if ((ahuConfiguration & 4) == 0) {
			modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[1];
			modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[2];
				if ((ahuConfiguration & 0x800) > 0) {
					modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[3];
				}
				if ((ahuConfiguration & 0x1000) > 0) {
					modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[4];
				}
				if ((ahuConfiguration & 0x40) > 0) {
					modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[5];
				}	
				if ((ahuConfiguration & 0x2000) > 0) {
					modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[6];
				} else {
					if ((ahuConfiguration & 0x4000) > 0) {
						modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[7];
					}
				}
			} else {
				// With bit 4 set the index 1 row is skipped, so the temperature row moves to
				// position 1; setNewUserValue falls through from case 1 for this layout.
				modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[2];
			
				if ((ahuConfiguration & 0x800) > 0) {
					modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[3];
				}
				if ((ahuConfiguration & 0x1000) > 0) {
					modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[4];
				}
				if ((ahuConfiguration & 0x40) > 0) {
					modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[5];
				}	
				if ((ahuConfiguration & 0x2000) > 0) {
					modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[6];
				} else {
					if ((ahuConfiguration & 0x4000) > 0) {
						modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[7];
					}
				}
			}
			
		} else {
			
			int i = 0;
			
			// Other modes get only flow and temperature rows: 2 rows when bit 4 is set, 3 when it
			// is clear.
			modesParamsArray = new String[listItemsCount];
			modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[0];
			if ((ahuConfiguration & 4) == 0) {
				modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[1];
				modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[2];
			} else {
				modesParamsArray[i++] = getResources().getStringArray(R.array.All_special_mode_parameters)[2];
			}
			
		}
	
	}

	/**
	 * Sends the new value for the row at position in the mode named by paramTitle. It then starts
	 * WaitForResult with the dialog, the list and a bundle holding workVal as display text, the
	 * position as CHILD_NO and the labels as PARAM_ARRAY.
	 */
	private void setNewUserValue(int currentValue, int position, String paramTitle, Dialog dialog, String workVal) {
		
		String modeName = "";
		
		Bundle bndl = new Bundle();
		
		// ZMIANA NA JEDNYM NIZEJ WYMIENIONYCH PARAMETROW
		switch (position) {
		// Flow values are written as two 16-bit words, high word first, starting at 101 for the
		// first mode and 5 higher for each following mode. E.g. 250 becomes {0, 250} and 70000
		// becomes {1, 4464}.
		case 0: // SUPPLY AIR FLOW PARAM
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[0])) {
				new Requests().changeUpToFiveRegistersValue(ModesParameters.this, 101, new int[] {
						(currentValue & 0xffff0000) >> 16,
						currentValue & 0x0000ffff }, Defines.CHANGE_4_VALUES_ATONCE, null );
				
				modeName = this.getResources().getStringArray(R.array.operation_modes)[0];
				bndl.putString("SAF", workVal);
				bndl.putInt("CHILD_NO", position);
			} 
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[1])) {
				new Requests().changeUpToFiveRegistersValue(ModesParameters.this, 106, new int[] {
						(currentValue & 0xffff0000) >> 16,
						currentValue & 0x0000ffff }, Defines.CHANGE_4_VALUES_ATONCE, null );
				
				modeName = this.getResources().getStringArray(R.array.operation_modes)[1];
				bndl.putString("SAF", workVal);
				bndl.putInt("CHILD_NO", position);
			} 
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[2])) {
				new Requests().changeUpToFiveRegistersValue(ModesParameters.this, 111, new int[] {
						(currentValue & 0xffff0000) >> 16,
						currentValue & 0x0000ffff }, Defines.CHANGE_4_VALUES_ATONCE, null );
				
				modeName = this.getResources().getStringArray(R.array.operation_modes)[2];
				bndl.putString("SAF", workVal);
				bndl.putInt("CHILD_NO", position);
			} 
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[3])) {
				new Requests().changeUpToFiveRegistersValue(ModesParameters.this, 116, new int[] {
						(currentValue & 0xffff0000) >> 16,
						currentValue & 0x0000ffff }, Defines.CHANGE_4_VALUES_ATONCE, null );
				
				modeName = this.getResources().getStringArray(R.array.operation_modes)[3];
				bndl.putString("SAF", workVal);
				bndl.putInt("CHILD_NO", position);
			} 
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[4])) {
				new Requests().changeUpToFiveRegistersValue(ModesParameters.this, 121, new int[] {
						(currentValue & 0xffff0000) >> 16,
						currentValue & 0x0000ffff }, Defines.CHANGE_4_VALUES_ATONCE, null );
				
				modeName = this.getResources().getStringArray(R.array.operation_modes)[4];
				bndl.putString("SAF", workVal);
				bndl.putInt("CHILD_NO", position);
			}
			
			//start new thread wait for result
			bndl.putStringArray("PARAM_ARRAY", modesParamsArray);
			
			// Gets the same request type as the multi-register write above, together with the
			// dialog and the list to refresh.
			new WaitForResult(ModesParameters.this, 
					Defines.CHANGE_4_VALUES_ATONCE, modesParamsList, 2, dialog, modeName, bndl).execute();
			
			break;
			
		case 1:	// EXHAUST AIR FLOW PARAM
						
			// Position 1 is exhaust flow only when bit 4 is clear. Its addresses are the supply
			// ones plus 2, from 103 up to 123.
			if ((ControlPanelData_1.AhuConfiguration & 4) == 0) {
				
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[0])) {
				new Requests().changeUpToFiveRegistersValue(ModesParameters.this, 103, new int[] {
						(currentValue & 0xffff0000) >> 16,
						currentValue & 0x0000ffff }, Defines.CHANGE_4_VALUES_ATONCE, null );
						
				modeName = this.getResources().getStringArray(R.array.operation_modes)[0];
				bndl.putString("EAF", workVal);
				bndl.putInt("CHILD_NO", position);
			} 
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[1])) {
				new Requests().changeUpToFiveRegistersValue(ModesParameters.this, 108, new int[] {
						(currentValue & 0xffff0000) >> 16,
						currentValue & 0x0000ffff }, Defines.CHANGE_4_VALUES_ATONCE, null );
						
				modeName = this.getResources().getStringArray(R.array.operation_modes)[1];
				bndl.putString("EAF", workVal);
				bndl.putInt("CHILD_NO", position);
			} 
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[2])) {
				new Requests().changeUpToFiveRegistersValue(ModesParameters.this, 113, new int[] {
						(currentValue & 0xffff0000) >> 16,
						currentValue & 0x0000ffff }, Defines.CHANGE_4_VALUES_ATONCE, null );
						
				modeName = this.getResources().getStringArray(R.array.operation_modes)[2];
				bndl.putString("EAF", workVal);
				bndl.putInt("CHILD_NO", position);
			} 
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[3])) {
				new Requests().changeUpToFiveRegistersValue(ModesParameters.this, 118, new int[] {
						(currentValue & 0xffff0000) >> 16,
						currentValue & 0x0000ffff }, Defines.CHANGE_4_VALUES_ATONCE, null );
						
				modeName = this.getResources().getStringArray(R.array.operation_modes)[3];
				bndl.putString("EAF", workVal);
				bndl.putInt("CHILD_NO", position);
			} 
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[4])) {
				new Requests().changeUpToFiveRegistersValue(ModesParameters.this, 123, new int[] {
						(currentValue & 0xffff0000) >> 16,
						currentValue & 0x0000ffff }, Defines.CHANGE_4_VALUES_ATONCE, null );
						
				modeName = this.getResources().getStringArray(R.array.operation_modes)[4];
				bndl.putString("EAF", workVal);
				bndl.putInt("CHILD_NO", position);
			}
			//start new thread wait for result
			bndl.putStringArray("PARAM_ARRAY", modesParamsArray);
			
			new WaitForResult(ModesParameters.this, 
					Defines.CHANGE_4_VALUES_ATONCE, modesParamsList, 2, dialog, modeName, bndl).execute();
			break;
			}
			// without the exhaust flow row the second row is the temperature setpoint: fall through
		
		case 2:
		case 3:
		case 4:
		case 5:
		case 6: // TEMPERATURE SETPOINT OR SPECIAL MODE ON/OFF PARAMS
			
			// Temperature setpoints are single registers at 105 plus 5 per mode. The value sent is
			// the tenths figure from the dialog, e.g. 215.
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[0])) {
				new Requests().changeSingleRegisterValue(ModesParameters.this, 105, currentValue, Defines.CHANGE_SINGLE_PARAM_RQ, null);
		
				modeName = this.getResources().getStringArray(R.array.operation_modes)[0];
				bndl.putString("TSP", workVal);
				bndl.putInt("CHILD_NO", position);
			} else {
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[1])) {
				new Requests().changeSingleRegisterValue(ModesParameters.this, 110, currentValue, Defines.CHANGE_SINGLE_PARAM_RQ, null);
		
				modeName = this.getResources().getStringArray(R.array.operation_modes)[1];
				bndl.putString("TSP", workVal);
				bndl.putInt("CHILD_NO", position);
			} else {
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[2])) {
				new Requests().changeSingleRegisterValue(ModesParameters.this, 115, currentValue, Defines.CHANGE_SINGLE_PARAM_RQ, null);
		
				modeName = this.getResources().getStringArray(R.array.operation_modes)[2];
				bndl.putString("TSP", workVal);
				bndl.putInt("CHILD_NO", position);
			} else {
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[3])) {
				new Requests().changeSingleRegisterValue(ModesParameters.this, 120, currentValue, Defines.CHANGE_SINGLE_PARAM_RQ, null);
		
				modeName = this.getResources().getStringArray(R.array.operation_modes)[3];
				bndl.putString("TSP", workVal);
				bndl.putInt("CHILD_NO", position);
			} else {
			if (paramTitle.matches(this.getResources().getStringArray(R.array.operation_modes)[4])) {
				new Requests().changeSingleRegisterValue(ModesParameters.this, 125, currentValue, Defines.CHANGE_SINGLE_PARAM_RQ, null);
		
				modeName = this.getResources().getStringArray(R.array.operation_modes)[4];
				bndl.putString("TSP", workVal);
				bndl.putInt("CHILD_NO", position);
			} else {	
				// No mode name matched, so paramTitle is a special-mode row label; the result is
				// filed under the last operation_modes entry.
				int cs = 0;
				modeName = this.getResources().getStringArray(R.array.operation_modes)[4];
				// Starts from the last known SpecialConfiguration, so only the bit of the edited
				// option changes: HEATING 1, COOLING 2, RECIRCULATION 4, HUM 8, DEHUM 0x10. E.g.
				// 0x05 with COOLING switched on becomes 0x07.
				cs = ModeData.SpecialConfiguration;
				//parsowanie dla wybranych ustawien parametrow trybu SPECIAL
				// HEATING
				if (paramTitle.matches(SPECIAL_MODE_PARAM_HEATING)) {
						
					if (currentValue == 1) {
					cs |= 1; 
					} else {cs &= ~1;}
					
					bndl.putString("HT_ONOFF", workVal);
					bndl.putInt("CHILD_NO", position);
				} else {
				
				if (paramTitle.matches(SPECIAL_MODE_PARAM_COOLING)) {
					
					if (currentValue == 1) {
					cs |= 2; 
					} else {cs &= ~2; }
					
					bndl.putString("CL_ONOFF", workVal);
					bndl.putInt("CHILD_NO", position);
				} else {
				if (paramTitle.matches(SPECIAL_MODE_PARAM_RECIRCULATION)) {
				
					if (currentValue == 1) {
					cs |= 4; 
					} else {cs &= ~4; }
					
					bndl.putString("RC_ONOFF", workVal);
					bndl.putInt("CHILD_NO", position);
				} else {
				if (paramTitle.matches(SPECIAL_MODE_PARAM_HUM)) {
					
					if (currentValue == 1) {
					cs |= 8; 
					} else {cs &= ~8; }
					
					bndl.putString("HM_ONOFF", workVal);
					bndl.putInt("CHILD_NO", position);
				} else {
				if (paramTitle.matches(SPECIAL_MODE_PARAM_DEHUM)) {
								
					if (currentValue == 1) {
					cs |= 0x10; 
					} else {cs &= ~0x10; }
					
					bndl.putString("DHM_ONOFF", workVal);
					bndl.putInt("CHILD_NO", position);
				}}}}}
				// The whole bit set is written to 126 in one request. If no label matched, cs is
				// written back unchanged.
				new Requests().changeSingleRegisterValue(ModesParameters.this, 126, cs, Defines.CHANGE_SINGLE_PARAM_RQ, null);
			}}}}}
			
			//start new thread wait for result
			bndl.putStringArray("PARAM_ARRAY", modesParamsArray);
		
			new WaitForResult(ModesParameters.this, 
					Defines.CHANGE_SINGLE_PARAM_RQ, modesParamsList, 2, dialog, modeName, bndl).execute();
			
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Marks the shared GlobalData as resumed and allows updates again while this screen is
		// visible.
		globalData.setOnResumeState(true);
		globalData.setStopUpdate(false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Starts UpdateManagerService on every pause. startService delivers a new start request to
		// a service that is already running instead of creating a second one.
		Intent intUpSer = new Intent(this, UpdateManagerService.class);
		startService(intUpSer);
		super.onPause();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
		
	}

}
