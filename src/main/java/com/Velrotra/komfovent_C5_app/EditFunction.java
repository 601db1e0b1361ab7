/*
 * Runs the edit screen for one unit function. It reads the row labels, title, function index and
 * every enable state from the launching Intent, and fills a list with current values taken from
 * the shared FunctionsData and MonitoringData_1 fields. Tapping a row opens a number or list
 * dialog. Its Save button checks or scales the entry, sends one register write through Requests,
 * and hands the dialog, the list and a result bundle to WaitForResult. Leaving by the back button
 * or the hardware back key compares the edited enable state with the original, asks for
 * confirmation when they differ, and returns a state array as the activity result.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_2;
import com.Velrotra.komfovent_C5_app.DataStructures.FunctionsData;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_1;

import java.util.regex.Pattern;

/**
 * Expects the extras ITEMS, TITLE, ITEM_NUMBER and ALL_FUNC_STATES, and answers through setResult
 * with FUNCTION_STATUS or GO_HOME. The only state that outlives one screen visit is the static
 * caption strings below.
 */
public class EditFunction extends Activity{
	
	/**
	 * Row labels from the ITEMS extra. setUpWindow passes them to the list adapter next to the
	 * value strings it builds, so both arrays are indexed by row.
	 */
	String[] functionsArray;
	/**
	 * Title from the TITLE extra. setUpWindow and the row click handler both choose their branch
	 * by matching this text against entries of function_menu_all_items.
	 */
	String title;
	private CheckBox funEnabe;
	private ListView functionsParamList;
	private TextView fWinTitle;
	private ImageButton positionAndReturnLine;
	private ImageButton btnGoToMenu;
	/**
	 * Enable states exactly as received. They are never written, so Cancel and the unchanged-exit
	 * path can hand them back as they came.
	 */
	private int[] funStateArray;
	/**
	 * Working copy of the enable states. Only the checkbox listener changes it, and only at
	 * itemNum; Save forwards the whole array as NEW_STATES.
	 */
	private int[] newFunStateArray;
	/**
	 * Bounds for the setpoint dialogs whose range depends on sensor type. The Save handlers read
	 * these fields when clicked, not when the dialog was built, so they hold whatever the most
	 * recently opened dialog assigned.
	 */
	private int minVal, maxVal;
	/**
	 * Position of this function in both state arrays, from ITEM_NUMBER with 0 as the default. The
	 * back handler compares the two arrays at this index, and the Save switch dispatches on it.
	 */
	int itemNum;
	
	/**
	 * Dialog captions are static fields reassigned from resources in every onCreate. All instances
	 * therefore share the text loaded by the most recent creation.
	 */
	private static String ITEM_NAME_SETPOINT;
	private static String ITEM_NAME_MODE;
	private static String ITEM_NAME_WINT_COMP_STP;
	private static String ITEM_NAME_WINT_COMP_STRT;
	private static String ITEM_NAME_SUMR_COMP_STP;
	private static String ITEM_NAME_SUMR_COMP_STRT;
	private static String ITEM_NAME_OVR;
	private static String ITEM_NAME_START_INDOOR;
	private static String ITEM_NAME_STOP_INDOOR;
	private static String ITEM_NAME_MIN_FRSH_AIR;
	private static String ITEM_NAME_WINT_RECIRC_END;
	private static String ITEM_NAME_WINT_RECIRC_START;
	private static String ITEM_NAME_SUMM_RECIRC_END;
	private static String ITEM_NAME_SUMM_RECIRC_START;
	private static String ITEM_NAME_DEFAULT_RECIRC;
	private static String ITEM_NAME_ACTIVATED_RECIRC;
	/**
	 * Text of the confirm dialog shown when the enable state changed. It is also passed as the
	 * wait message for the first air quality setpoint write.
	 */
	private static String TXT_CHNG_FUNCTION_STATE_MSG;
	/**
	 * Shared application state. onResume sets its resume and update flags.
	 */
	private GlobalData globalData = GlobalData.getInstance();
	
	/**
	 * Order matters in this method. Views and state arrays are prepared first. setUpWindow then
	 * looks up the list and ticks the checkbox from stored switch values. Only after that are the
	 * list styling and all listeners attached.
	 */
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Android requires the no-title feature to be requested before setContentView; calling it
		// later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.simple_gray_list_with_on_off_layout);	
		
		/*Get resources values*/
		ITEM_NAME_SETPOINT = getResources().getString(R.string.TXT_SETPOINT);
		ITEM_NAME_MODE = getResources().getString(R.string.TXT_MODE);
		ITEM_NAME_WINT_COMP_STP = getResources().getString(R.string.TXT_WINT_COMP_STOP);
		ITEM_NAME_WINT_COMP_STRT = getResources().getString(R.string.TXT_WINT_COMP_START);
		ITEM_NAME_SUMR_COMP_STP = getResources().getString(R.string.TXT_SUMR_COMP_STOP);
		ITEM_NAME_SUMR_COMP_STRT = getResources().getString(R.string.TXT_SUMR_COMP_START);
		ITEM_NAME_OVR = getResources().getString(R.string.TXT_OVR);
		ITEM_NAME_START_INDOOR = getResources().getString(R.string.TXT_START_INDOOR);
		ITEM_NAME_STOP_INDOOR = getResources().getString(R.string.TXT_STOP_INDOOR);
		ITEM_NAME_MIN_FRSH_AIR = getResources().getString(R.string.TXT_MIN_FRSH_AIR);
		ITEM_NAME_WINT_RECIRC_END = getResources().getString(R.string.TXT_WINT_RECIRC_END);
		ITEM_NAME_WINT_RECIRC_START = getResources().getString(R.string.TXT_WINT_RECIRC_START);
		ITEM_NAME_SUMM_RECIRC_END = getResources().getString(R.string.TXT_SUMM_RECIRC_END);
		ITEM_NAME_SUMM_RECIRC_START = getResources().getString(R.string.TXT_SUMM_RECIRC_START);
		ITEM_NAME_DEFAULT_RECIRC = getResources().getString(R.string.TXT_DEFAULT_RECIRC);
		ITEM_NAME_ACTIVATED_RECIRC = getResources().getString(R.string.TXT_ACTIVATED_RECIRC);
		
		TXT_CHNG_FUNCTION_STATE_MSG = getResources().getString(R.string.TXT_CHANGE_FUNCTION_STATE_MSG);
		/*Initialize views*/
		positionAndReturnLine = (ImageButton) findViewById(R.id.ib_go_back);
		btnGoToMenu = (ImageButton) findViewById(R.id.ib_go_to_home);
		fWinTitle = (TextView) findViewById(R.id.tv_item_name);		
		funEnabe = (CheckBox) findViewById(R.id.cb_enable);
		// Both arrays are sized from the function menu resource. funStateArray is replaced below
		// by the Intent's array, while newFunStateArray keeps this length.
		funStateArray = new int[this.getResources().getStringArray(R.array.function_menu_items).length];
		newFunStateArray = new int[this.getResources().getStringArray(R.array.function_menu_items).length];
		
		funEnabe.setText(getResources().getString(R.string.TXT_ENABLE));
		/*Get intent data*/
		functionsArray = (String[]) getIntent().getStringArrayExtra("ITEMS");
		title = getIntent().getStringExtra("TITLE");
		// With no ITEM_NUMBER extra the screen acts on slot 0 of the state arrays.
		itemNum = getIntent().getIntExtra("ITEM_NUMBER", 0);
		funStateArray = (int[]) getIntent().getIntArrayExtra("ALL_FUNC_STATES");
		// Copies the received states into the working array. The Intent must carry
		// ALL_FUNC_STATES, and that array must not be longer than function_menu_items, or the copy
		// throws. A shorter array leaves the remaining slots at zero.
		System.arraycopy(this.funStateArray, 0, newFunStateArray, 0, this.funStateArray.length);
		/*Set up views*/
		btnGoToMenu.setVisibility(View.GONE);
		fWinTitle.setText(title);
		// Must come before the divider setup, because functionsParamList is only assigned inside
		// setUpWindow. setUpWindow also sets the checkbox before its change listener exists, so
		// that first check leaves newFunStateArray equal to funStateArray.
		setUpWindow(title);
		
		/*Set list divider*/
		int[] colors = {getResources().getColor(R.color.LIGHT_GRAY), getResources().getColor(R.color.LIGHT_GRAY), getResources().getColor(R.color.LIGHT_GRAY)};
		GradientDrawable dividerDrw = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
		functionsParamList.setDivider(dividerDrw);
		functionsParamList.setDividerHeight(1);
		
		// Each tap first chooses a function by title, then a row by position or, for
		// recirculation, by row label. Every path opens a dialog whose Save writes one register
		// and whose Cancel only dismisses it.
		functionsParamList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id){
				// Looked up again on each tap. Judging by the setUpWindow labels, index 0 is air
				// quality control, 1 operation on demand, 2 outdoor compensated ventilation, 3
				// summer night cooling, 4 min temperature control, 5 overrides, 6 humidity control
				// and 7 recirculation.
				String[] AvailableFunctions = getResources().getStringArray(R.array.function_menu_all_items);
				String[] availableModes = getResources().getStringArray(R.array.not_full_list_of_modes_no_standby_no_program);
				String[] overrideTypeArray = getResources().getStringArray(R.array.Override_types);
				/*Select proper function*/
				if(title.matches(AvailableFunctions[0])){
					// Air quality rows are: 0 setpoint 1, 1 mode 1, 2 setpoint 2, 3 mode 2. These
					// are written to registers 501 to 504 in that order.
					switch(position){
						case 0:{
							// The starting value is parsed back from the row's displayed text, so
							// it keeps the scaling shown there. For example, "21.5 °C" becomes 215
							// and "800 ppm" stays 800.
							final TextView tvParamValue = (TextView) view.findViewById(R.id.tv_param_value);
							String valueTxt = tvParamValue.getText().toString();
							valueTxt = removeUnits(valueTxt);
							
							int currVal = convertValToInt(valueTxt);
							Dialog d;
							// Range and entry type follow the sensor type and match the units
							// setUpWindow prints. Type 0 is ppm 200–1800, types 1 and 2 are
							// percent 10–90, type 3 is %RH 10–90. Any other type is a decimal
							// entry of 50–450 tenths, that is 5.0 to 45.0.
							if(MonitoringData_1.AirQualitySensorType == 0){
								minVal = 200;
								maxVal = 1800;								
								d = showEditValueDialog(ITEM_NAME_SETPOINT + " 1", new int[]{minVal, maxVal, currVal}, "int", 0);
							}
							else if(MonitoringData_1.AirQualitySensorType == 1 || 
									MonitoringData_1.AirQualitySensorType == 2){
								minVal = 10;
								maxVal = 90;							
								d = showEditValueDialog(ITEM_NAME_SETPOINT + " 1", new int[]{minVal, maxVal, currVal}, "int", 0);
							}else if(MonitoringData_1.AirQualitySensorType == 3){
								minVal = 10;
								maxVal = 90;								
								d = showEditValueDialog(ITEM_NAME_SETPOINT + " 1", new int[]{minVal, maxVal, currVal}, "int", 0);
							}else{
								minVal = 50;
								maxVal = 450;								
								d = showEditValueDialog(ITEM_NAME_SETPOINT + " 1", new int[]{minVal, maxVal, currVal}, "dbl", 0);
							}
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
							btnSave.setOnClickListener(new View.OnClickListener() {								
								public void onClick(View v) {	
									// validateValue returns sentinels: -10000 out of range, -20000
									// empty, -30000 malformed. The ranges used with it all start
									// at -400 or higher, so an accepted value can never equal a
									// sentinel.
									int value = validateValue(newValTxtView, minVal, maxVal);
									
									switch(value){
										case -10000:
										case -20000:
										case -30000:
											Toast.makeText(EditFunction.this, getResources().getString(R.string.TXT_ERR_WRNG_VAL_MSG), Toast.LENGTH_SHORT).show();
										break;
										default:
											// VALUE1 keeps the text as typed so the row can show
											// it; the register receives the validated number.
											Bundle funBundle = new Bundle();											
											funBundle.putString("VALUE1", newValTxtView.getText().toString());
											funBundle.putString("TITLE", AvailableFunctions[0]);
											funBundle.putInt("POSITION", position);

											// The write is requested before WaitForResult starts.
											// This row passes the change-state message as the wait
											// text, while the other rows pass an empty string.
											new Requests().changeSingleRegisterValue(EditFunction.this, 501, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
											new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
														  	  functionsParamList,
															  Defines.AQC_CHANGE_PARAM_DIALOG, d, TXT_CHNG_FUNCTION_STATE_MSG,
															  funBundle).execute();
										break;
									}
								}
							});
							
							// Cancel only closes the dialog; nothing is sent and the row is left
							// as it was.
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});
						}
						break;
						case 1:{
							// Stored modes are one-based and list rows are zero-based. A stored
							// mode of 3 preselects row 2, and Save writes the checked row plus
							// one.
							Dialog d = showChoiseItemDialog("mode", ITEM_NAME_MODE + " 1",
															(FunctionsData.AirQualityCtrlMode_1 - 1),  
															availableModes);
							final ListView newValueView = (ListView) d.findViewById(R.id.lv_select_from_list);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {																																					
									Bundle funBundle = new Bundle();											
									// getCheckedItemPosition returns -1 when no row is checked,
									// which would make both the display text and the written value
									// use 0.
									funBundle.putString("VALUE1", new SelectTextByNumber(EditFunction.this).getModeFromFullList((newValueView.getCheckedItemPosition() + 1)));
									funBundle.putString("TITLE", AvailableFunctions[0]);
									funBundle.putInt("POSITION", position);

									new Requests().changeSingleRegisterValue(EditFunction.this, 502, (newValueView.getCheckedItemPosition() + 1), Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
												  	  functionsParamList,
													  Defines.AQC_CHANGE_PARAM_DIALOG, d, "",
													  funBundle).execute();																										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;
						// Unlike row 0, the starting value comes directly from
						// FunctionsData.AirQualityCtrlSetpoint_2, without going through the row
						// text.
						case 2:{
							Dialog d;
							if(MonitoringData_1.AirQualitySensorType == 0){
								minVal = 200;
								maxVal = 1800;								
								d = showEditValueDialog(ITEM_NAME_SETPOINT + " 2", new int[]{minVal, maxVal, FunctionsData.AirQualityCtrlSetpoint_2}, "int", 0);
							}
							else if(MonitoringData_1.AirQualitySensorType == 1 || 
									MonitoringData_1.AirQualitySensorType == 2){
								minVal = 10;
								maxVal = 90;								
								d = showEditValueDialog(ITEM_NAME_SETPOINT + " 2", new int[]{minVal, maxVal, FunctionsData.AirQualityCtrlSetpoint_2}, "int", 0);
							}else if(MonitoringData_1.AirQualitySensorType == 3){
								minVal = 10;
								maxVal = 90;								
								d = showEditValueDialog(ITEM_NAME_SETPOINT + " 2", new int[]{minVal, maxVal, FunctionsData.AirQualityCtrlSetpoint_2}, "int", 0);
							}else{
								minVal = 50;
								maxVal = 450;								
								d = showEditValueDialog(ITEM_NAME_SETPOINT + " 2", new int[]{minVal, maxVal, FunctionsData.AirQualityCtrlSetpoint_2}, "dbl", 0);
							}
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									// The range checked here is the one stored in minVal and
									// maxVal by the branch above when this dialog opened.
									int value = validateValue(newValTxtView, minVal, maxVal);
									
									switch(value){
										case -10000:
										case -20000:
										case -30000:
											Toast.makeText(EditFunction.this, getResources().getString(R.string.TXT_ERR_WRNG_VAL_MSG), Toast.LENGTH_SHORT).show();
										break;
										default:
											Bundle funBundle = new Bundle();											
											funBundle.putString("VALUE1", newValTxtView.getText().toString());
											funBundle.putString("TITLE", AvailableFunctions[0]);
											funBundle.putInt("POSITION", position);

											new Requests().changeSingleRegisterValue(EditFunction.this, 503, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
											new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
														  	  functionsParamList,
															  Defines.AQC_CHANGE_PARAM_DIALOG, d, "",
															  funBundle).execute();
										break;
									}																																						
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;
						case 3:{
							// Same one-based mode mapping as row 1, written to register 504 for
							// the second mode.
							Dialog d = showChoiseItemDialog("mode", ITEM_NAME_MODE + " 2",
															(FunctionsData.AirQualityCtrlMode_2 - 1),  
						 									availableModes);
							final ListView newValueView = (ListView) d.findViewById(R.id.lv_select_from_list);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {																																					
									Bundle funBundle = new Bundle();											
									funBundle.putString("VALUE1", new SelectTextByNumber(EditFunction.this).getModeFromFullList((newValueView.getCheckedItemPosition() + 1)));
									funBundle.putString("TITLE", AvailableFunctions[0]);
									funBundle.putInt("POSITION", position);

									new Requests().changeSingleRegisterValue(EditFunction.this, 504, (newValueView.getCheckedItemPosition() + 1), Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
												  	  functionsParamList,
													  Defines.AQC_CHANGE_PARAM_DIALOG, d, "",
													  funBundle).execute();																										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;
					}					
				}else if(title.matches(AvailableFunctions[2])){
					switch(position){
						case 0:{
							// Row 0 takes its starting value from the displayed text, which
							// setUpWindow has already converted to a signed temperature.
							final TextView tvParamValue = (TextView) view.findViewById(R.id.tv_param_value);
							String valueTxt = tvParamValue.getText().toString();
							valueTxt = removeUnits(valueTxt);
							
							int currVal = convertValToInt(valueTxt);
							minVal = -400;
							maxVal = 500;
							Dialog d;
							// Both branches open the same dialog. The signed current value was
							// already obtained from the row text above, so the stored field is not
							// needed here.
							if(FunctionsData.OCV_WinterCompStop > 65130){
								d = showEditValueDialog(ITEM_NAME_WINT_COMP_STP, new int[]{minVal, maxVal, currVal}, "dbl", 0);									
							}else{
								d = showEditValueDialog(ITEM_NAME_WINT_COMP_STP, new int[]{minVal, maxVal, currVal}, "dbl", 0);
							}
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									int value = validateValue(newValTxtView, minVal, maxVal);
									
									switch(value){
										case -10000:
										case -20000:
										case -30000:
											Toast.makeText(EditFunction.this, getResources().getString(R.string.TXT_ERR_WRNG_VAL_MSG), Toast.LENGTH_SHORT).show();
										break;
										default:
											Bundle funBundle = new Bundle();											
											funBundle.putString("VALUE1", newValTxtView.getText().toString());
											funBundle.putInt("POSITION", position);

											new Requests().changeSingleRegisterValue(EditFunction.this, 506, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
											new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
														  	  functionsParamList,
															  Defines.OCV_CHANGE_PARAM_DIALOG, d, "",
															  funBundle).execute();
										break;
									}										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;
						case 1:{
							Dialog d;
							// Stored values above 65130 are shown as negatives by subtracting
							// 65536. For example, 65436 becomes -100, which the decimal dialog
							// presents as -10.0.
							if(FunctionsData.OCV_WinterCompStart > 65130){
								d = showEditValueDialog(ITEM_NAME_WINT_COMP_STRT, 
														new int[]{-400, 500, FunctionsData.OCV_WinterCompStart - 65536}, 
														"dbl", 0);									
							}else{
								d = showEditValueDialog(ITEM_NAME_WINT_COMP_STRT, 
														new int[]{-400, 500, FunctionsData.OCV_WinterCompStart}, 
														"dbl", 0);
							}
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									// Only emptiness is checked before the write. The text is
									// parsed as a decimal and scaled by ten, so "-5.5" sends -55.
									// Text that parseDouble rejects throws NumberFormatException.
									if(!newValTxtView.getText().toString().matches("")){
										Bundle funBundle = new Bundle();
										int newVal = (int)(Double.parseDouble(newValTxtView.getText().toString())*10);
										funBundle.putString("VALUE1", newValTxtView.getText().toString());
										funBundle.putInt("POSITION", position);

										new Requests().changeSingleRegisterValue(EditFunction.this, 507, newVal, Defines.CHANGE_SINGLE_PARAM_RQ, null);
										new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
													  	  functionsParamList,
														  Defines.OCV_CHANGE_PARAM_DIALOG, d, "",
														  funBundle).execute();
									}																										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;
						case 2:{
							Dialog d;
							// Summer start uses the same above-65130 signed conversion as winter
							// start and writes register 508.
							if(FunctionsData.OCV_SummerCompStart > 65130){
								d = showEditValueDialog(ITEM_NAME_SUMR_COMP_STRT, 
														new int[]{-400, 500, FunctionsData.OCV_SummerCompStart - 65536}, 
														"dbl", 0);									
							}else{
								d = showEditValueDialog(ITEM_NAME_SUMR_COMP_STRT, 
														new int[]{-400, 500, FunctionsData.OCV_SummerCompStart}, 
														"dbl", 0);
							}
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									if(!newValTxtView.getText().toString().matches("")){
										Bundle funBundle = new Bundle();
										int newVal = (int)(Double.parseDouble(newValTxtView.getText().toString())*10);
										funBundle.putString("VALUE1", newValTxtView.getText().toString());
										funBundle.putInt("POSITION", position);

										new Requests().changeSingleRegisterValue(EditFunction.this, 508, newVal, Defines.CHANGE_SINGLE_PARAM_RQ, null);
										new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
													  	  functionsParamList,
														  Defines.OCV_CHANGE_PARAM_DIALOG, d, "",
														  funBundle).execute();
									}																										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;
						case 3:{
							Dialog d;
							// Summer stop follows the same pattern and writes register 509.
							if(FunctionsData.OCV_SummerCompStop > 65130){
								d = showEditValueDialog(ITEM_NAME_SUMR_COMP_STP, 
														new int[]{-400, 500, FunctionsData.OCV_SummerCompStop - 65536}, 
														"dbl", 0);									
							}else{
								d = showEditValueDialog(ITEM_NAME_SUMR_COMP_STP, 
														new int[]{-400, 500, FunctionsData.OCV_SummerCompStop}, 
														"dbl", 0);
							}
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									if(!newValTxtView.getText().toString().matches("")){
										Bundle funBundle = new Bundle();
										int newVal = (int)(Double.parseDouble(newValTxtView.getText().toString())*10);
										funBundle.putString("VALUE1", newValTxtView.getText().toString());
										funBundle.putInt("POSITION", position);

										new Requests().changeSingleRegisterValue(EditFunction.this, 509, newVal, Defines.CHANGE_SINGLE_PARAM_RQ, null);
										new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
													  	  functionsParamList,
														  Defines.OCV_CHANGE_PARAM_DIALOG, d, "",
														  funBundle).execute();
									}																										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});						
						}
						break;
					}
				}else if(title.matches(AvailableFunctions[4])){
					switch(position){
						case 0:{
							Dialog d = showEditValueDialog(ITEM_NAME_SETPOINT, 
														   new int[]{-400, 500, FunctionsData.MTC_Setpoint}, 
														   "dbl", 0);
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									if(!newValTxtView.getText().toString().matches("")){
										Bundle funBundle = new Bundle();
										// Scaling by ten turns "18.5" into 185 for register 511.
										// No range check is made beyond the empty test.
										int newVal = (int)(Double.parseDouble(newValTxtView.getText().toString())*10);
										funBundle.putString("VALUE1", newValTxtView.getText().toString());
										funBundle.putInt("POSITION", position);

										new Requests().changeSingleRegisterValue(EditFunction.this, 511, newVal, Defines.CHANGE_SINGLE_PARAM_RQ, null);
										new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
													  	  functionsParamList,
														  Defines.MTC_CHANGE_PARAM_DIALOG, d, "",
														  funBundle).execute();
									}																										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});						
						}
						break;
					}
				}else if(title.matches(AvailableFunctions[5])){
					switch(position){
						case 0:{
							// Passing "oreride" makes showChoiseItemDialog caption this dialog
							// with the activity title instead of ITEM_NAME_OVR.
							Dialog d = showChoiseItemDialog("oreride", 
															ITEM_NAME_OVR,
															FunctionsData.OVRF_Type,  
															overrideTypeArray);
							final ListView newValueView = (ListView) d.findViewById(R.id.lv_select_from_list);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {																																					
									Bundle funBundle = new Bundle();
									// The override type is zero-based on both sides. The stored
									// type selects the row directly, and the checked row index is
									// written unchanged.
									funBundle.putString("VALUE1", new SelectTextByNumber(EditFunction.this).getOverrideTypeFromList(newValueView.getCheckedItemPosition()));
									funBundle.putInt("POSITION", position);

									new Requests().changeSingleRegisterValue(EditFunction.this, 513, newValueView.getCheckedItemPosition(), Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
												  	  functionsParamList,
													  Defines.OVR_CHANGE_PARAM_DIALOG, d, "",
													  funBundle).execute();
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;
						case 1:{
							// This row switches to the full mode list. Here the stored mode is
							// also the zero-based row, and the checked row is written without the
							// plus-one used elsewhere.
							availableModes = getResources().getStringArray(R.array.full_list_of_modes);
							Dialog d = showChoiseItemDialog("mode", ITEM_NAME_MODE,
															FunctionsData.OVRF_Mode,  
															availableModes);
							final ListView newValueView = (ListView) d.findViewById(R.id.lv_select_from_list);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {																																					
									Bundle funBundle = new Bundle();											
									funBundle.putString("VALUE1", new SelectTextByNumber(EditFunction.this).getModeFromFullList(newValueView.getCheckedItemPosition()));
									funBundle.putInt("POSITION", position);

									new Requests().changeSingleRegisterValue(EditFunction.this, 514, newValueView.getCheckedItemPosition(), Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
												  	  functionsParamList,
													  Defines.OVR_CHANGE_PARAM_DIALOG, d, "",
													  funBundle).execute();																										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;						
					}
				}else if(title.matches(AvailableFunctions[3])){
					switch(position){
						case 0:{
							Dialog d = showEditValueDialog(ITEM_NAME_START_INDOOR, 
														   new int[]{150, 500, FunctionsData.SNC_StartTemperature}, 
														   "dbl", 0);
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									if(!newValTxtView.getText().toString().matches("")){
										
										// The entry is validated and then parsed again for
										// sending. "22.5" validates as 225 and sends 225.
										// Whole-number text such as "22" validates unscaled as 22,
										// falls below 150 and is refused with a toast.
										int value = validateValue(newValTxtView, 150, 500);
										
										switch(value){
										
											case -10000:
											case -20000:
											case -30000:
												Toast.makeText(EditFunction.this, getResources().getString(R.string.TXT_ERR_WRNG_VAL_MSG), Toast.LENGTH_SHORT).show();
											break;
											default:
												Bundle funBundle = new Bundle();
												int newVal = (int)(Double.parseDouble(newValTxtView.getText().toString())*10);
												funBundle.putString("VALUE1", newValTxtView.getText().toString());
												funBundle.putInt("POSITION", position);

												new Requests().changeSingleRegisterValue(EditFunction.this, 516, newVal, Defines.CHANGE_SINGLE_PARAM_RQ, null);
												new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.SNC_CHANGE_PARAM_DIALOG, d, "",
																  funBundle).execute();
											break;
										}										
									}																										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;
						case 1:{
							Dialog d = showEditValueDialog(ITEM_NAME_STOP_INDOOR, 
														   new int[]{150, 500, FunctionsData.SNC_StopTemperature}, 
														   "dbl", 0);
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									// The stop temperature skips validateValue. Only emptiness is
									// checked before the decimal is scaled by ten.
									if(!newValTxtView.getText().toString().matches("")){
										Bundle funBundle = new Bundle();
										int newVal = (int)(Double.parseDouble(newValTxtView.getText().toString())*10);
										funBundle.putString("VALUE1", newValTxtView.getText().toString());
										funBundle.putInt("POSITION", position);

										new Requests().changeSingleRegisterValue(EditFunction.this, 537, newVal, Defines.CHANGE_SINGLE_PARAM_RQ, null);
										new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
													  	  functionsParamList,
														  Defines.SNC_CHANGE_PARAM_DIALOG, d, "",
														  funBundle).execute();
									}																										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;						 
					}
				}
				else if(title.matches(AvailableFunctions[1])){
					switch(position){
						case 0:{
							final TextView tvParamValue = (TextView) view.findViewById(R.id.tv_param_value);
							String valueTxt = tvParamValue.getText().toString();
							valueTxt = removeUnits(valueTxt);
							
							int currVal = convertValToInt(valueTxt);
							Dialog d;
							if(MonitoringData_1.AirQualitySensorType == 0){
								minVal = 200;
								maxVal = 1800;								
								d = showEditValueDialog( ITEM_NAME_SETPOINT, 
										   				 new int[]{minVal, maxVal, currVal}, 
										   				 "int", 0);
							}
							else if(MonitoringData_1.AirQualitySensorType == 1 || 
									MonitoringData_1.AirQualitySensorType == 2){
								minVal = 10;
								maxVal = 90;						
								d = showEditValueDialog( ITEM_NAME_SETPOINT, 
										   				 new int[]{minVal, maxVal, currVal}, 
										   				 "int", 0);
							}else if(MonitoringData_1.AirQualitySensorType == 3){
								minVal = 10;
								maxVal = 90;								
								d = showEditValueDialog( ITEM_NAME_SETPOINT, 
										   				 new int[]{minVal, maxVal, currVal}, 
										   				 "int", 0);
							}else{
								minVal = 50;
								maxVal = 450;								
								d = showEditValueDialog( ITEM_NAME_SETPOINT, 
										   				 new int[]{minVal, maxVal, currVal}, 
										   				 "dbl", 0);
							}
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
							btnSave.setOnClickListener(new View.OnClickListener() {								
								public void onClick(View v) {	
									int value = validateValue(newValTxtView, minVal, maxVal);
									
									switch(value){
										case -10000:
										case -20000:
										case -30000:
											Toast.makeText(EditFunction.this, getResources().getString(R.string.TXT_ERR_WRNG_VAL_MSG), Toast.LENGTH_SHORT).show();
										break;
										default:
											Bundle funBundle = new Bundle();											
											funBundle.putString("VALUE1", newValTxtView.getText().toString());
											funBundle.putInt("POSITION", position);

											new Requests().changeSingleRegisterValue(EditFunction.this, 518, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
											// The OOD dialog code tells WaitForResult which screen
											// the change belongs to; the bundle carries the typed
											// text and the row position.
											new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.OOD_CHANGE_PARAM_DIALOG, d, "",
														  	  funBundle).execute();
										break;
									}
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}						
						break;
					}
				}else if(title.matches(AvailableFunctions[7])){
					// One bundle per tap. Whichever Save handler is attached below fills VALUE and
					// passes it, together with a string tag naming the row, to WaitForResult.
					final Bundle paramBundle = new Bundle();
					TextView selectedItemName = (TextView) view.findViewById(R.id.tv_item_name);
					TextView tvParamValue = (TextView) view.findViewById(R.id.tv_param_value);
					String itemName = selectedItemName.getText().toString();
					String pTxt = tvParamValue.getText().toString();
					String valueTxt = tvParamValue.getText().toString();
					valueTxt = removeUnits(valueTxt);
					int ParamValue;
					// A row whose text contains one of the first five names in the reduced mode
					// list is treated as a mode row and converted to a mode number. This lookup
					// needs that array to hold at least five entries.
					if( pTxt.contains(getResources().getStringArray(R.array.not_full_list_of_modes_no_standby_no_program)[0]) ||
						pTxt.contains(getResources().getStringArray(R.array.not_full_list_of_modes_no_standby_no_program)[1]) ||
						pTxt.contains(getResources().getStringArray(R.array.not_full_list_of_modes_no_standby_no_program)[2]) ||
						pTxt.contains(getResources().getStringArray(R.array.not_full_list_of_modes_no_standby_no_program)[3]) ||
						pTxt.contains(getResources().getStringArray(R.array.not_full_list_of_modes_no_standby_no_program)[4])){
						ParamValue = Mathematics.convertModeNameToNum(pTxt, EditFunction.this);						
					}else{
						// Values with a decimal separator are scaled by ten, so "21.5" gives 215.
						if(valueTxt.contains(",") ||
						   valueTxt.contains(".")){
							
							if(valueTxt.contains(",")){
								valueTxt.replace("", ".");
							}	
							ParamValue = (int)(Double.parseDouble(valueTxt) * 10);
						}else{
							// Whole-number text is kept unscaled, and text that will not parse
							// leaves 0. For example, "30 %" gives 30. A row with none of the known
							// units becomes "0" in removeUnits and so gives 0.
							ParamValue = 0;
						  	try{
						  		ParamValue = Integer.valueOf(valueTxt);
						  	}catch (NumberFormatException ex) {						  		
						  	}
						}
					}
					
					if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[0])){
						Dialog d;
						// Here type 4 is tested first for the decimal range, and any type other
						// than 1 to 4 falls back to 200–1800. The air quality branch uses the
						// reverse order.
						if(MonitoringData_1.AirQualitySensorType == 4){
							d = showEditValueDialog(ITEM_NAME_SETPOINT + " 1", new int[]{50, 450, ParamValue}, "dbl", 0);
						}else if(MonitoringData_1.AirQualitySensorType == 1 || 
								 MonitoringData_1.AirQualitySensorType == 2){
							d = showEditValueDialog(ITEM_NAME_SETPOINT + " 1", new int[]{10, 90, ParamValue}, "int", 0);
						}else if(MonitoringData_1.AirQualitySensorType == 3){								
							d = showEditValueDialog(ITEM_NAME_SETPOINT + " 1", new int[]{10, 90, ParamValue}, "int", 0);
						}else{									
							d = showEditValueDialog(ITEM_NAME_SETPOINT + " 1", new int[]{200, 1800, ParamValue}, "int", 0);
						}
						
						final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {	
								// Both decimal and whole-number entries are scaled by ten before
								// the write: "21.5" sends 215 and "800" sends 8000. Only emptiness
								// is checked, so text that cannot be parsed throws.
								if(!newValTxtView.getText().toString().matches("")){
									int value;
									if(newValTxtView.getText().toString().contains(",") ||
									   newValTxtView.getText().toString().contains(".")){
										String valText = newValTxtView.getText().toString();
										if(valText.contains(",")){
											valText = valText.replace(",", ".");
										}	
										value = (int)(Double.parseDouble(valText) * 10);
									}else{
										 value = Integer.valueOf(newValTxtView.getText().toString());
									  	value *= 10;
									}
									paramBundle.putString("VALUE", newValTxtView.getText().toString());
									new Requests().changeSingleRegisterValue(EditFunction.this, 520, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
									// The tag "RECIRC_SETPOINT_1" tells WaitForResult which
									// recirculation row changed; VALUE holds the typed text for
									// display.
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "RECIRC_SETPOINT_1",
													  paramBundle).execute();
								}								
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});
					}else if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[1])){
						Dialog d;
						// Minimum fresh air is a whole percentage from 0 to 100 and is written
						// times ten, so "40" sends 400 to register 521.
						d = showEditValueDialog(ITEM_NAME_MIN_FRSH_AIR + " 1", new int[]{0, 100, ParamValue}, "int", 0);
						final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {	
								if(!newValTxtView.getText().toString().matches("")){
									int value =  Integer.valueOf(newValTxtView.getText().toString());
									value *= 10;
									paramBundle.putString("VALUE", newValTxtView.getText().toString());
									new Requests().changeSingleRegisterValue(EditFunction.this, 521, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "MIN_FRSH_AIR_1",
													  paramBundle).execute();
								}								
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});
					}else if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[2])){
						// The first recirculation mode uses the reduced mode list with the usual
						// one-based mapping. The display text comes from getModeFromNotFullList_1
						// and the value goes to register 533.
						availableModes = getResources().getStringArray(R.array.not_full_list_of_modes_no_standby_no_program);
						Dialog d = showChoiseItemDialog("mode", ITEM_NAME_MODE + " 1",
								   						(ParamValue - 1),  
														availableModes);
						final ListView newValListView = (ListView) d.findViewById(R.id.lv_select_from_list);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {																																					
								int value = (newValListView.getCheckedItemPosition() + 1);
								paramBundle.putString("VALUE", new SelectTextByNumber(EditFunction.this).getModeFromNotFullList_1(value));
								new Requests().changeSingleRegisterValue(EditFunction.this, 533, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
								new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "MODE_1",
												  paramBundle).execute();																										
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});							
					}else if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[3])){
						// The second setpoint repeats the first one's sensor-type ranges and
						// scaling, and writes register 534.
						Dialog d;
						if(MonitoringData_1.AirQualitySensorType == 4){
							d = showEditValueDialog(ITEM_NAME_SETPOINT + " 2", new int[]{50, 450, ParamValue}, "dbl", 0);
						}else if(MonitoringData_1.AirQualitySensorType == 1 || 
								 MonitoringData_1.AirQualitySensorType == 2){
							d = showEditValueDialog(ITEM_NAME_SETPOINT + " 2", new int[]{10, 90, ParamValue}, "int", 0);
						}else if(MonitoringData_1.AirQualitySensorType == 3){								
							d = showEditValueDialog(ITEM_NAME_SETPOINT + " 2", new int[]{10, 90, ParamValue}, "int", 0);
						}else{									
							d = showEditValueDialog(ITEM_NAME_SETPOINT + " 2", new int[]{200, 1800, ParamValue}, "int", 0);
						}
						
						final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {	
								if(!newValTxtView.getText().toString().matches("")){
									int value;
									if(newValTxtView.getText().toString().contains(",") ||
									   newValTxtView.getText().toString().contains(".")){
										String valText = newValTxtView.getText().toString();
										if(valText.contains(",")){
											valText = valText.replace(",", ".");
										}	
										value = (int)(Double.parseDouble(valText) * 10);
									}else{
										 value = Integer.valueOf(newValTxtView.getText().toString());
									  	value *= 10;
									}
									paramBundle.putString("VALUE", newValTxtView.getText().toString());
									new Requests().changeSingleRegisterValue(EditFunction.this, 534, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "RECIRC_SETPOINT_2",
													  paramBundle).execute();
								}								
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});
					}else if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[4])){
						Dialog d;
						// The second minimum fresh air value also takes 0–100 and is scaled by
						// ten, written to register 536.
						d = showEditValueDialog(ITEM_NAME_MIN_FRSH_AIR + " 2", new int[]{0, 100, ParamValue}, "int", 0);
						final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {	
								if(!newValTxtView.getText().toString().matches("")){
									int value =  Integer.valueOf(newValTxtView.getText().toString());
									value *= 10;
									paramBundle.putString("VALUE", newValTxtView.getText().toString());
									new Requests().changeSingleRegisterValue(EditFunction.this, 536, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "MIN_FRSH_AIR_2",
													  paramBundle).execute();
								}								
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});
					}else if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[5])){
						// The second mode mirrors the first and writes register 535.
						availableModes = getResources().getStringArray(R.array.not_full_list_of_modes_no_standby_no_program);
						Dialog d = showChoiseItemDialog("mode", ITEM_NAME_MODE + " 2",
														(ParamValue - 1),  
														availableModes);
						
						final ListView newValListView = (ListView) d.findViewById(R.id.lv_select_from_list);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {																																					
								int value = (newValListView.getCheckedItemPosition() + 1);
								paramBundle.putString("VALUE", new SelectTextByNumber(EditFunction.this).getModeFromNotFullList_1(value));
								new Requests().changeSingleRegisterValue(EditFunction.this, 535, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
								new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "MODE_2",
												  paramBundle).execute();																										
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});							
					}else if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[6])){
						// Winter and summer recirculation limits accept a comma or a point. "-3,5"
						// becomes -3.5 and sends -35. Registers are 522 winter end, 523 winter
						// start, 524 summer start and 525 summer end.
						Dialog d;
						d = showEditValueDialog(ITEM_NAME_WINT_RECIRC_END, new int[]{-400, 500, ParamValue}, "dbl", 0);
						final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {	
								if(!newValTxtView.getText().toString().matches("")){
									int value = (int) (Double.parseDouble(newValTxtView.getText().toString().replace(",", ".")) * 10);
									paramBundle.putString("VALUE", newValTxtView.getText().toString());
									new Requests().changeSingleRegisterValue(EditFunction.this, 522, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "WINTER_RECIRC_END", paramBundle).execute();
								}								
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});								
					}else if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[7])){
						Dialog d;
						d = showEditValueDialog(ITEM_NAME_WINT_RECIRC_START, new int[]{-400, 500, ParamValue}, "dbl", 0);
						final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {	
								if(!newValTxtView.getText().toString().matches("")){
									int value = (int) (Double.parseDouble(newValTxtView.getText().toString().replace(",", ".")) * 10);
									paramBundle.putString("VALUE", newValTxtView.getText().toString());
									new Requests().changeSingleRegisterValue(EditFunction.this, 523, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "WINTER_RECIRC_START", paramBundle).execute();
								}								
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});	
					}else if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[8])){
						Dialog d;
						d = showEditValueDialog(ITEM_NAME_SUMM_RECIRC_START, new int[]{-400, 500, ParamValue}, "dbl", 0);
						final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {	
								if(!newValTxtView.getText().toString().matches("")){
									int value = (int) (Double.parseDouble(newValTxtView.getText().toString().replace(",", ".")) * 10);
									paramBundle.putString("VALUE", newValTxtView.getText().toString());
									new Requests().changeSingleRegisterValue(EditFunction.this, 524, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "SUMMER_RECIRC_START", paramBundle).execute();
								}								
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});
					}else if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[9])){
						Dialog d;
						d = showEditValueDialog(ITEM_NAME_SUMM_RECIRC_END, new int[]{-400, 500, ParamValue}, "dbl", 0);
						final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {	
								if(!newValTxtView.getText().toString().matches("")){
									int value = (int) (Double.parseDouble(newValTxtView.getText().toString().replace(",", ".")) * 10);
									paramBundle.putString("VALUE", newValTxtView.getText().toString());
									new Requests().changeSingleRegisterValue(EditFunction.this, 525, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "SUMMER_RECIRC_END", paramBundle).execute();
								}								
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});
					}else if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[10])){
						// Default and activated recirculation are whole percentages from 0 to 100
						// sent times ten, to registers 526 and 527.
						Dialog d;
						d = showEditValueDialog(ITEM_NAME_DEFAULT_RECIRC, new int[]{0, 100, ParamValue}, "int", 0);
						final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {	
								if(!newValTxtView.getText().toString().matches("")){
									int value = Integer.valueOf(newValTxtView.getText().toString()) * 10;
									paramBundle.putString("VALUE", newValTxtView.getText().toString());
									new Requests().changeSingleRegisterValue(EditFunction.this, 526, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "DEFAULT_RECIRC", paramBundle).execute();
								}								
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});
					}else if(itemName.matches(getResources().getStringArray(R.array.Recirculation_all_posible_items)[11])){
						Dialog d;
						d = showEditValueDialog(ITEM_NAME_ACTIVATED_RECIRC, new int[]{0, 100, ParamValue}, "int", 0);
						final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
						ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						btnSave.setOnClickListener(new View.OnClickListener() {								
							public void onClick(View v) {	
								if(!newValTxtView.getText().toString().matches("")){
									int value = Integer.valueOf(newValTxtView.getText().toString()) * 10;
									paramBundle.putString("VALUE", newValTxtView.getText().toString());
									new Requests().changeSingleRegisterValue(EditFunction.this, 527, value, Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.RECIRC_PARAM, d, "ACTIVATED_RECIRC", paramBundle).execute();
								}								
							}
						});
						
						btnCancel.setOnClickListener(new View.OnClickListener() {									
							public void onClick(View v) {
								d.dismiss();									
							}
						});
					}
				}else if(title.matches(AvailableFunctions[6])){
					switch(position){
						case 0:{
							Dialog d = showEditValueDialog(ITEM_NAME_SETPOINT + " 1",
														   new int[]{10, 90, FunctionsData.HC_Setpoint_1}, 
														   "int", 0);							
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
							btnSave.setOnClickListener(new View.OnClickListener() {								
								public void onClick(View v) {	
									if(!newValTxtView.getText().toString().matches("")){
										Bundle funBundle = new Bundle();											
										funBundle.putString("VALUE1", newValTxtView.getText().toString());
										funBundle.putString("TITLE", AvailableFunctions[0]);
										funBundle.putInt("POSITION", position);
	
										// Only emptiness is checked. A decimal entry such as
										// "45.5" makes Integer.valueOf throw
										// NumberFormatException.
										new Requests().changeSingleRegisterValue(EditFunction.this, 529, Integer.valueOf(newValTxtView.getText().toString()), Defines.CHANGE_SINGLE_PARAM_RQ, null);
										new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.HC_CHANGE_PARAM_DIALOG, d, "",
														  funBundle).execute();
									}									
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;
						case 1:{
							// availableModes is still the reduced list loaded at the top of the
							// handler, because only the override and recirculation paths reassign
							// it.
							Dialog d = showChoiseItemDialog("mode", ITEM_NAME_MODE + " 1",
													        (FunctionsData.HC_Mode_1 - 1),  
														    availableModes);
							final ListView newValueView = (ListView) d.findViewById(R.id.lv_select_from_list);
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {																																					
									Bundle funBundle = new Bundle();											
									funBundle.putString("VALUE1", new SelectTextByNumber(EditFunction.this).getModeFromFullList((newValueView.getCheckedItemPosition() + 1)));
									funBundle.putString("TITLE", AvailableFunctions[0]);
									funBundle.putInt("POSITION", position);
	
									new Requests().changeSingleRegisterValue(EditFunction.this, 530, (newValueView.getCheckedItemPosition() + 1), Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.HC_CHANGE_PARAM_DIALOG, d, "",
													  funBundle).execute();																										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;
						case 2:{
							Dialog d = showEditValueDialog(ITEM_NAME_SETPOINT + " 2",
														   new int[]{10, 90, FunctionsData.HC_Setpoint_2}, 
														   "int", 0);
							final EditText newValTxtView = (EditText) d.findViewById(R.id.et_number_picker_value);
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
							btnSave.setOnClickListener(new View.OnClickListener() {								
								public void onClick(View v) {	
									if(!newValTxtView.getText().toString().matches("")){
										Bundle funBundle = new Bundle();											
										funBundle.putString("VALUE1", newValTxtView.getText().toString());
										funBundle.putString("TITLE", AvailableFunctions[0]);
										funBundle.putInt("POSITION", position);
	
										new Requests().changeSingleRegisterValue(EditFunction.this, 531, Integer.parseInt(newValTxtView.getText().toString()), Defines.CHANGE_SINGLE_PARAM_RQ, null);
										new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.HC_CHANGE_PARAM_DIALOG, d, "",
														  funBundle).execute();
									}									
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;
						case 3:{
							Dialog d = showChoiseItemDialog("mode", ITEM_NAME_MODE + " 2",
														   (FunctionsData.HC_Mode_2 - 1),  
														   availableModes);
							final ListView newValueView = (ListView) d.findViewById(R.id.lv_select_from_list);
							
							ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
							ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);	
							btnSave.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {																																					
									Bundle funBundle = new Bundle();											
									funBundle.putString("VALUE1", new SelectTextByNumber(EditFunction.this).getModeFromFullList((newValueView.getCheckedItemPosition() + 1)));
									funBundle.putString("TITLE", AvailableFunctions[0]);
									funBundle.putInt("POSITION", position);
	
									new Requests().changeSingleRegisterValue(EditFunction.this, 532, (newValueView.getCheckedItemPosition() + 1), Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ, functionsParamList, Defines.HC_CHANGE_PARAM_DIALOG, d, "",
													  funBundle).execute();																										
								}
							});
							
							btnCancel.setOnClickListener(new View.OnClickListener() {									
								public void onClick(View v) {
									d.dismiss();									
								}
							});							
						}
						break;						
					}
				}
			}
			
			// val holds {min, max, current} in that order. The dialog is shown before
			// SmartValueSelecting is attached to it, and the caller then looks up the dialog's
			// buttons and entry field.
			private Dialog showEditValueDialog(String title, int[] val, String valueType, int paramType){
				FireDialog fi = new FireDialog();
				Dialog d = fi.EditValueDialog(title, EditFunction.this, val[0], val[1], val[2], valueType);
				d.show();
				new SmartValueSelecting(EditFunction.this, val, d, valueType).eanble();
				return d;
			}
			
			// For "oreride", title here is the activity's field, because this method has no
			// parameter of that name, so the caption is the function title. All other types use
			// dialogTitle.
			private Dialog showChoiseItemDialog(String dialogType, String dialogTitle, int selected, String[] val){
				Dialog d;
				if(dialogType.matches("oreride")){
					FireDialog fi = new FireDialog();
					d = fi.SelectSingleItemFromListDialog(title, EditFunction.this, selected, val);
					d.show();
				}else{
					FireDialog fi = new FireDialog();				
					d = fi.SelectSingleItemFromListDialog(dialogTitle, EditFunction.this, selected, val);
					d.show();
				}
				return d;
			}
		});
		funEnabe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Records only this function's slot. The back handler compares that slot with the
				// original to decide whether to ask for confirmation.
				newFunStateArray[itemNum] = (isChecked)? 1:0;					
			}
		});
		// Back flow. If the enable state changed, the confirm dialog offers Cancel (return the
		// original states and finish) or Save (write the new state and hand over to
		// WaitForResult). Otherwise the screen returns the original states at once.
		positionAndReturnLine.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				// The dialog is built on every press but shown only when the state changed.
				final Dialog d = new FireDialog().ConfirmDialog(TXT_CHNG_FUNCTION_STATE_MSG, EditFunction.this);
				final Intent data = new Intent();
				if(newFunStateArray[itemNum] != funStateArray[itemNum]){
					d.show();
					ImageButton btn_save = (ImageButton) d.findViewById(R.id.ib_button_save);
					ImageButton btn_cancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
					
					btn_cancel.setOnClickListener(new View.OnClickListener() {						
						public void onClick(View v) {
							// Cancel discards the checkbox change by returning the untouched
							// original array.
							data.putExtra("FUNCTION_STATUS", funStateArray);
							setResult(RESULT_OK, data);							
							finish();
							d.dismiss();
						}
					});
					
					btn_save.setOnClickListener(new View.OnClickListener() {						
						public void onClick(View v) {	
							// Each case writes its own function's state from a fixed slot of
							// newFunStateArray, from 0 to 7, rather than from itemNum. Those slots
							// must therefore line up with the Defines positions.
							switch(itemNum){
								case Defines.FUN_ITEM_POS_AQC:
									new Requests().changeSingleRegisterValue(EditFunction.this, 500, newFunStateArray[0], Defines.CHANGE_SINGLE_PARAM_RQ, null);
								break;
								case Defines.FUN_ITEM_POS_OOD:
									new Requests().changeSingleRegisterValue(EditFunction.this, 517, newFunStateArray[1], Defines.CHANGE_SINGLE_PARAM_RQ, null);
								break;
								case Defines.FUN_ITEM_POS_OCV:
									new Requests().changeSingleRegisterValue(EditFunction.this, 505, newFunStateArray[2], Defines.CHANGE_SINGLE_PARAM_RQ, null);
								break;
								case Defines.FUN_ITEM_POS_SNC:
									new Requests().changeSingleRegisterValue(EditFunction.this, 515, newFunStateArray[3], Defines.CHANGE_SINGLE_PARAM_RQ, null);
								break;
								case Defines.FUN_ITEM_POS_MTC:
									new Requests().changeSingleRegisterValue(EditFunction.this, 510, newFunStateArray[4], Defines.CHANGE_SINGLE_PARAM_RQ, null);
								break;
								case Defines.FUN_ITEM_POS_OVR:
									new Requests().changeSingleRegisterValue(EditFunction.this, 512, newFunStateArray[5], Defines.CHANGE_SINGLE_PARAM_RQ, null);
								break;
								case Defines.FUN_ITEM_POS_REC:
									// Bit 0x40 of AhuConfiguration gates the recirculation write.
									// For example, a configuration of 0x2040 sends register 519.
									if((ControlPanelData_1.AhuConfiguration&0x40) != 0){
										new Requests().changeSingleRegisterValue(EditFunction.this, 519, newFunStateArray[7], Defines.CHANGE_SINGLE_PARAM_RQ, null);
										break;
									}
									// without recirculation configured, falls through to the humidity control check
								case Defines.FUN_ITEM_POS_HUM:
									// Bit 0x2000 gates the humidity write. With that bit clear, no
									// register is written, yet the wait step below still runs.
									if((ControlPanelData_1.AhuConfiguration&0x2000) != 0){
										new Requests().changeSingleRegisterValue(EditFunction.this, 528, newFunStateArray[6], Defines.CHANGE_SINGLE_PARAM_RQ, null);
									}
								break;
							}
							
							// The whole working array, not only the changed slot, goes to
							// WaitForResult as NEW_STATES together with the confirm dialog. This
							// branch does not call finish itself.
							Bundle dataBundle = new Bundle();
							dataBundle.putIntArray("NEW_STATES", newFunStateArray);
							new WaitForResult(EditFunction.this, Defines.CHANGE_SINGLE_PARAM_RQ,
											  functionsParamList,
											  Defines.CONFIRM_DIALOG_UPDATE_LIST, d, null,
											  dataBundle).execute();
						}
					});					
				}else{					
					// With no change, the original states are returned and the activity closes
					// without any request.
					data.putExtra("FUNCTION_STATUS", funStateArray);
					setResult(RESULT_OK, data);					
					finish();					
				}
			}
		});
		btnGoToMenu.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {						
					Intent data = new Intent();
					// GO_HOME lets the caller tell a home jump apart from a normal return, which
					// carries FUNCTION_STATUS.
					data.putExtra("GO_HOME", true);
					setResult(RESULT_OK, data);					
					finish();					
			}
		});
	}
	
	/**
	 * Builds the displayed value string for every row from the shared data fields and ticks the
	 * checkbox from the function's stored switch. The matching order and title indexes mirror the
	 * row click handler.
	 */
	public void setUpWindow(String itemTitle) {
		Bundle paramBundle = new Bundle();
		// This is the only place the list view is looked up, so onCreate must call this method
		// before touching functionsParamList.
		functionsParamList = (ListView) findViewById(R.id.lv_items_gray_list);
		// STRING_VALUES "YES" passes a flag to ModesParamAdapter together with the prepared value
		// strings under VALUES_ARRAY.
		paramBundle.putString("STRING_VALUES", "YES");

		if (itemTitle.matches(getResources().getStringArray(
				R.array.function_menu_all_items)[0])) {
			/* Set up Air Quality Control Window */
			if (FunctionsData.AirQualityCtrlSwitch == 1) {
				funEnabe.setChecked(true);
			} else {
				funEnabe.setChecked(false);
			}
			// Sensor type 4 setpoints are stored in tenths and shown in °C: 215 gives "21.5 °C".
			// Types 0 to 3 are shown raw with ppm, % or %RH. Any other type puts no VALUES_ARRAY
			// into the bundle.
			if (MonitoringData_1.AirQualitySensorType == 4) {
				paramBundle
						.putStringArray(
								"VALUES_ARRAY",
								new String[] {
										(FunctionsData.AirQualityCtrlSetpoint_1 / 10.0)
												+ " \u00b0C",
										String.valueOf(new SelectTextByNumber(this)
												.getModeFromFullList(FunctionsData.AirQualityCtrlMode_1)),
										(FunctionsData.AirQualityCtrlSetpoint_2 / 10.0)
												+ " \u00b0C",
										String.valueOf(new SelectTextByNumber(this)
												.getModeFromFullList(FunctionsData.AirQualityCtrlMode_2)) });
			} else if (MonitoringData_1.AirQualitySensorType == 0) {
				paramBundle
						.putStringArray(
								"VALUES_ARRAY",
								new String[] {
										(FunctionsData.AirQualityCtrlSetpoint_1)
												+ " ppm",
										String.valueOf(new SelectTextByNumber(this)
												.getModeFromFullList(FunctionsData.AirQualityCtrlMode_1)),
										(FunctionsData.AirQualityCtrlSetpoint_2)
												+ " ppm",
										String.valueOf(new SelectTextByNumber(this)
												.getModeFromFullList(FunctionsData.AirQualityCtrlMode_2)) });
			} else if (MonitoringData_1.AirQualitySensorType == 1
					|| MonitoringData_1.AirQualitySensorType == 2) {
				paramBundle
						.putStringArray(
								"VALUES_ARRAY",
								new String[] {
										(FunctionsData.AirQualityCtrlSetpoint_1)
												+ " %",
										String.valueOf(new SelectTextByNumber(this)
												.getModeFromFullList(FunctionsData.AirQualityCtrlMode_1)),
										(FunctionsData.AirQualityCtrlSetpoint_2)
												+ " %",
										String.valueOf(new SelectTextByNumber(this)
												.getModeFromFullList(FunctionsData.AirQualityCtrlMode_2)) });
			} else if (MonitoringData_1.AirQualitySensorType == 3) {
				paramBundle
						.putStringArray(
								"VALUES_ARRAY",
								new String[] {
										(FunctionsData.AirQualityCtrlSetpoint_1)
												+ " %RH",
										String.valueOf(new SelectTextByNumber(this)
												.getModeFromFullList(FunctionsData.AirQualityCtrlMode_1)),
										(FunctionsData.AirQualityCtrlSetpoint_2)
												+ " %RH",
										String.valueOf(new SelectTextByNumber(this)
												.getModeFromFullList(FunctionsData.AirQualityCtrlMode_2)) });
			}
		} else if (itemTitle.matches(getResources().getStringArray(
				R.array.function_menu_all_items)[2])) {
			/* Set up Outdoor Compensated Ventilation Window */
			if (FunctionsData.OutdoorCompVentilationSwitch == 1) {
				funEnabe.setChecked(true);
			} else {
				funEnabe.setChecked(false);
			}
			// Values below 65130 are tenths. Values at or above it are taken as negative by
			// subtracting 65536, so 215 shows "21.5 °C" and 65436 shows "-10.0 °C".
			paramBundle
					.putStringArray(
							"VALUES_ARRAY",
							new String[] {
									(FunctionsData.OCV_WinterCompStop < 65130 ? FunctionsData.OCV_WinterCompStop / 10.0
											: ((FunctionsData.OCV_WinterCompStop - 65536) / 10.0))
											+ " \u00b0C",
									(FunctionsData.OCV_WinterCompStart < 65130 ? FunctionsData.OCV_WinterCompStart / 10.0
											: ((FunctionsData.OCV_WinterCompStart - 65536) / 10.0))
											+ " \u00b0C",
									(FunctionsData.OCV_SummerCompStart < 65130 ? FunctionsData.OCV_SummerCompStart / 10.0
											: ((FunctionsData.OCV_SummerCompStart - 65536) / 10.0))
											+ " \u00b0C",
									(FunctionsData.OCV_SummerCompStop < 65130 ? FunctionsData.OCV_SummerCompStop / 10.0
											: ((FunctionsData.OCV_SummerCompStop - 65536) / 10.0))
											+ " \u00b0C" });
		} else if (itemTitle.matches(getResources().getStringArray(
				R.array.function_menu_all_items)[4])) {
			/* Set up Min Temperature Control Window */
			if (FunctionsData.MinTemperatureControlSwitch == 1) {
				funEnabe.setChecked(true);
			} else {
				funEnabe.setChecked(false);
			}
			// The min temperature setpoint uses the same signed tenths conversion.
			paramBundle
					.putStringArray(
							"VALUES_ARRAY",
							new String[] {
									(FunctionsData.MTC_Setpoint < 65130 ? (FunctionsData.MTC_Setpoint / 10.0)
											: ((FunctionsData.MTC_Setpoint - 65536) / 10.0))
											+ " \u00b0C" });
		} else if (itemTitle.matches(getResources().getStringArray(
				R.array.function_menu_all_items)[5])) {
			/* Set up Overrides Function Window */
			if (FunctionsData.OverrideFunctionSwitch == 1) {
				funEnabe.setChecked(true);
			} else {
				funEnabe.setChecked(false);
			}
			// Override type and mode both become text through SelectTextByNumber, using the stored
			// values as they are.
			paramBundle.putStringArray("VALUES_ARRAY", new String[] {
					String.valueOf(new SelectTextByNumber(this)
							.getOverrideTypeFromList(FunctionsData.OVRF_Type)),
					String.valueOf(new SelectTextByNumber(this)
							.getModeFromFullList(FunctionsData.OVRF_Mode)) });
		} else if (itemTitle.matches(getResources().getStringArray(
				R.array.function_menu_all_items)[3])) {
			/* Set up Summer Night Cooling Window */
			if (FunctionsData.SummerNightCoolingSwitch == 1) {
				funEnabe.setChecked(true);
			} else {
				funEnabe.setChecked(false);
			}
			// Start and stop temperatures use the same signed tenths conversion as the
			// compensation limits.
			paramBundle
					.putStringArray(
							"VALUES_ARRAY",
							new String[] {
									(FunctionsData.SNC_StartTemperature < 65130 ? (FunctionsData.SNC_StartTemperature / 10.0)
											: ((FunctionsData.SNC_StartTemperature - 65536) / 10.0))
											+ " \u00b0C",
									(FunctionsData.SNC_StopTemperature < 65130 ? (FunctionsData.SNC_StopTemperature / 10.0)
											: ((FunctionsData.SNC_StopTemperature - 65536) / 10.0))
											+ " \u00b0C" });
		} else if (itemTitle.matches(getResources().getStringArray(
				R.array.function_menu_all_items)[1])) {
			/* Set up Operation On Demand Window */
			if (FunctionsData.OperationOnDemandSwitch == 1) {
				funEnabe.setChecked(true);
			} else {
				funEnabe.setChecked(false);
			}
			// Same unit selection as air quality control, but with a single setpoint row.
			if (MonitoringData_1.AirQualitySensorType == 4) {
				paramBundle.putStringArray("VALUES_ARRAY",
						new String[] { (FunctionsData.OOD_Setpoint / 10.0)
								+ " \u00b0C" });
			} else if (MonitoringData_1.AirQualitySensorType == 0) {
				paramBundle.putStringArray("VALUES_ARRAY",
						new String[] { (FunctionsData.OOD_Setpoint) + " ppm" });
			} else if (MonitoringData_1.AirQualitySensorType == 1
					|| MonitoringData_1.AirQualitySensorType == 2) {
				paramBundle.putStringArray("VALUES_ARRAY",
						new String[] { (FunctionsData.OOD_Setpoint) + " %" });
			} else if (MonitoringData_1.AirQualitySensorType == 3) {
				paramBundle.putStringArray("VALUES_ARRAY",
						new String[] { (FunctionsData.OOD_Setpoint) + " %RH" });
			}
		} else if (itemTitle.matches(getResources().getStringArray(
				R.array.function_menu_all_items)[7])) { 
			/* Set up Recirculation Function Window */
			if (FunctionsData.RecirculationCtrlSwitch == 1) {
				funEnabe.setChecked(true);
			} else {
				funEnabe.setChecked(false);
			}
			// Bits 12 and 13 of Functions give the recirculation type. For example, 0x1000 gives 1
			// and 0x3000 gives 3. Type 0 shows six setpoint, fresh air and mode rows, type 1 four
			// temperature rows, and type 3 two percentage rows. Type 2 adds no values.
			int recircType = (ControlPanelData_2.Functions & 0x3000) >> 12;
			if (recircType == 0) {
				if (MonitoringData_1.AirQualitySensorType == 4) {
					paramBundle.putStringArray("VALUES_ARRAY", new String[] {
							(FunctionsData.RC_Setpoint_1 / 10.0) + " \u00b0C",
							(FunctionsData.RC_MinFreshAir_1) + " %",
							String.valueOf(new SelectTextByNumber(this)
									.getModeFromFullList(FunctionsData.RC_Mode_1)),
							(FunctionsData.RC_Setpoint_2 / 10.0) + " \u00b0C",
							(FunctionsData.RC_MinFreshAir_2) + " %",
							String.valueOf(new SelectTextByNumber(this)
									.getModeFromFullList(FunctionsData.RC_Mode_2)) });
				} else if (MonitoringData_1.AirQualitySensorType == 0) {
					paramBundle
							.putStringArray(
									"VALUES_ARRAY",
									new String[] {
											(FunctionsData.RC_Setpoint_1)
													+ " ppm",
											(FunctionsData.RC_MinFreshAir_1)
													+ " %",
											String.valueOf(new SelectTextByNumber(this)
													.getModeFromFullList(FunctionsData.RC_Mode_1)),
											(FunctionsData.RC_Setpoint_2)
													+ " ppm",
											(FunctionsData.RC_MinFreshAir_2)
													+ " %",
											String.valueOf(new SelectTextByNumber(this)
													.getModeFromFullList(FunctionsData.RC_Mode_2)) });
				} else if (MonitoringData_1.AirQualitySensorType == 1
						|| MonitoringData_1.AirQualitySensorType == 2) {
					paramBundle
							.putStringArray(
									"VALUES_ARRAY",
									new String[] {
											(FunctionsData.RC_Setpoint_1) + " %",
											(FunctionsData.RC_MinFreshAir_1)
													+ " %",
											String.valueOf(new SelectTextByNumber(this)
													.getModeFromFullList(FunctionsData.RC_Mode_1)),
											(FunctionsData.RC_Setpoint_2) + " %",
											(FunctionsData.RC_MinFreshAir_2)
													+ " %",
											String.valueOf(new SelectTextByNumber(this)
													.getModeFromFullList(FunctionsData.RC_Mode_2)) });
				} else if (MonitoringData_1.AirQualitySensorType == 3) {
					paramBundle
							.putStringArray(
									"VALUES_ARRAY",
									new String[] {
											(FunctionsData.RC_Setpoint_1)
													+ " %RH",
											(FunctionsData.RC_MinFreshAir_1)
													+ " %",
											String.valueOf(new SelectTextByNumber(this)
													.getModeFromFullList(FunctionsData.RC_Mode_1)),
											(FunctionsData.RC_Setpoint_2)
													+ " %RH",
											(FunctionsData.RC_MinFreshAir_2)
													+ " %",
											String.valueOf(new SelectTextByNumber(this)
													.getModeFromFullList(FunctionsData.RC_Mode_2)) });
				}
			} else if (recircType == 1) {
				// Recirculation limits use the same signed tenths conversion: 65486 shows "-5.0
				// °C".
				paramBundle
						.putStringArray(
								"VALUES_ARRAY",
								new String[] {
										(FunctionsData.RC_WinterRecirculationEnd < 65130 ? FunctionsData.RC_WinterRecirculationEnd / 10.0
												: (FunctionsData.RC_WinterRecirculationEnd - 65536) / 10.0)
												+ " \u00b0C",
										(FunctionsData.RC_WinterRecirculationStart < 65130 ? FunctionsData.RC_WinterRecirculationStart / 10.0
												: (FunctionsData.RC_WinterRecirculationStart - 65536) / 10.0)
												+ " \u00b0C",
										(FunctionsData.RC_SummerRecirculationStart < 65130 ? FunctionsData.RC_SummerRecirculationStart / 10.0
												: (FunctionsData.RC_SummerRecirculationStart - 65536) / 10.0)
												+ " \u00b0C",
										(FunctionsData.RC_SummerRecirculationEnd < 65130 ? FunctionsData.RC_SummerRecirculationEnd / 10.0
												: (FunctionsData.RC_SummerRecirculationEnd - 65536) / 10.0)
												+ " \u00b0C" });
			} else if (recircType == 3) {
				paramBundle.putStringArray("VALUES_ARRAY", new String[] {
						(FunctionsData.RC_DefaultRecirculation) + " %",
						(FunctionsData.RC_ActivatedRecirculation) + " %" });
			}
		} else if (itemTitle.matches(getResources().getStringArray(
				R.array.function_menu_all_items)[6])) {
			/* Set up Humidity Control Window */
			if (FunctionsData.HumidityCtrlSwitch == 1) {
				funEnabe.setChecked(true);
			} else {
				funEnabe.setChecked(false);
			}
			paramBundle
					.putStringArray(
							"VALUES_ARRAY",
							new String[] {
									(FunctionsData.HC_Setpoint_1) + " %RH",
									String.valueOf(new SelectTextByNumber(this)
											.getModeFromFullList(FunctionsData.HC_Mode_1)),
									(FunctionsData.HC_Setpoint_2) + " %RH",
									String.valueOf(new SelectTextByNumber(this)
											.getModeFromFullList(FunctionsData.HC_Mode_2)) });
		}

		// The adapter receives the labels from the Intent and the strings built above, so each row
		// shows its label next to the matching value.
		functionsParamList.setAdapter(new ModesParamAdapter(this, functionsArray, paramBundle));
	}
	
	/**
	 * Turns the typed text into a number and checks it against minVal and maxVal. Text containing
	 * a separator is scaled by ten, so "21.5" gives 215, while whole numbers stay unscaled, so
	 * "800" gives 800. On failure it returns -20000 for empty text, -30000 for malformed text and
	 * -10000 for values outside the range.
	 */
	private int validateValue(EditText valTv, int minVal, int maxVal){
		int result;
	
		// Java treats nested brackets as a class union. A single character among ) ( + _ * $ # or
		// any lowercase letter marks the text as invalid.
		Pattern pattern = Pattern.compile("[[)(+_*$#][a-z]]");
		String valText;
		boolean hasInvalidChars;
		int occurrencesPoints = 0;
		int occurrencesComma = 0;
		int occurrencesMinus = 0;
		
		
		valText = valTv.getText().toString();
		hasInvalidChars = pattern.matcher(valText).find();
		
		if(!valTv.getText().toString().matches("")){
			
			if(!hasInvalidChars){
			
				// The separator and sign counters are filled only on this decimal path. Mixing
				// comma and point, repeating either one, or using more than one minus returns
				// -30000; for example, "1.2.3" and "1,2.3" are both refused.
				if(valTv.getText().toString().contains(",") ||
				   valTv.getText().toString().contains(".")){
					for(char c : valTv.getText().toString().toCharArray()){
						if(c == ','){
							occurrencesComma++;
						}
						if(c == '.'){
							occurrencesPoints++;
						}
						if(c == '-'){
							occurrencesMinus++;
						}
				    }
																
					if(occurrencesComma > 0 && occurrencesPoints > 0){
						result = -30000;
					}else{
						if(occurrencesComma > 1){
							result = -30000;
						}else if(occurrencesPoints > 1){
							result = -30000;
						}else if(occurrencesMinus > 1){
							result = -30000;
						}else if (valTv.getText().toString().contains("-") && !(" " + valTv.getText().toString()).split("")[1].matches("-")){
							result = -30000;
						}else{
							String numText = valTv.getText().toString();
							if(numText.contains(",")){
								// The comma is turned into a point so parseDouble accepts it:
								// "2,5" becomes 2.5 and then 25.
								numText = numText.replace(",", ".");
							}	
							result = (int)(Double.parseDouble(numText) * 10);
							if(result < minVal || result > maxVal){
								result = -10000;
							}
						}
					}
				}else{
					if (valTv.getText().toString().contains("-") && !(" " + valTv.getText().toString()).split("")[1].matches("-")){
						result = -30000;
					}else{
						// Whole-number text is returned without scaling. Text the
						// invalid-character pattern misses but Integer.valueOf cannot parse, such
						// as "5%", throws NumberFormatException.
						result = Integer.valueOf(valTv.getText().toString());
						

						if(result < minVal || result > maxVal){
							result = -10000;
						}
					}
				}
			}else{
				result = -30000;
			}
		}else{
			result = -20000;
		}
		
		return result;
	}
	
	/**
	 * Removes a known unit suffix from a displayed value. Text with none of these suffixes, such
	 * as a mode name, gives "0".
	 */
	private String removeUnits(String pTxt){
		String result = "0";
		// " %RH" must be tested before " %", because " %" is its prefix; in the other order "40
		// %RH" would become "40RH".
		if(pTxt.contains(" %RH")){
			result = pTxt.replace(" %RH", "");
		}else if(pTxt.contains(" ppm")){
			result = pTxt.replace(" ppm", "");									
		}else if(pTxt.contains(" %")){
			result = pTxt.replace(" %", "");
		}else if(pTxt.contains(" \u00b0C")){
			result = pTxt.replace(" \u00b0C", "");
		}		
		return result;
	}
	
	/**
	 * Reads displayed value text as a number. Text with a separator is scaled by ten ("21.5" gives
	 * 215), whole numbers are kept as they are ("800" gives 800), and whole-number text that will
	 * not parse gives 0.
	 */
	private int convertValToInt(String valueTxt){
		int result;
		if(valueTxt.contains(",") ||
		 valueTxt.contains(".")){
			
			if(valueTxt.contains(",")){
				valueTxt.replace("", ".");
			}	
			result = (int)(Double.parseDouble(valueTxt) * 10);
		}else{
			result = 0;
		  	try{
		  		result = Integer.valueOf(valueTxt);
		  	}catch (NumberFormatException ex) {}
		}
		return result;
	}
	
	@Override
	public void onBackPressed() {
		// Sends the hardware back key through the same compare-and-confirm path as the on-screen
		// back button.
		positionAndReturnLine.performClick();
	}
	
	@Override
	protected void onResume() {
		// Marks the app as resumed and lets updates run while this screen is in front.
		globalData.setOnResumeState(true);
		globalData.setStopUpdate(false);
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		// Starts UpdateManagerService each time the screen loses focus, before the superclass
		// pause runs.
		Intent intUpSer = new Intent(EditFunction.this, UpdateManagerService.class);
		startService(intUpSer); 
		super.onPause();
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}	
}
