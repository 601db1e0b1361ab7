package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.ActualAlarmsData;
import com.Velrotra.komfovent_C5_app.DataStructures.AlarmsHistoryData;
import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.FunctionsData;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_2;
import com.Velrotra.komfovent_C5_app.DataStructures.SettingsData;

import java.util.ArrayList;

public class SelectOverviewItem extends Activity {
	private GlobalData globalData = GlobalData.getInstance();
	
	private ImageButton positionAndReturnLine, btnGoToMenu;
	private ListView overviewItemList;
	private LinearLayout controlButtons; 
	private FrameLayout delButton, histrButton;
	private TextView title, del_btn_name, hist_btn_name;
	private String winName;	
	private String TITLE_TXT_ALARM, TITLE_TXT_ALARM_HIST, TITLE_TXT_COUNTERS, TITLE_TXT_EFFIC, TITLE_TXT_DINFO, TITLE_TXT_FLTR_STAT,
	DELETE_HEATER_OPERATION_COUNTER_MSG, DELETE_SUPPLY_FAN_OPERATION_COUNTER_MSG, DELETE_EXHOUST_FAN_OPERATION_COUNTER_MSG, 
	DELETE_ACTUAL_ALARMS, BTN_DEL_NAME, BTN_HIST_NAME, TXT_COOLING, TXT_HEATING;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Get all constant messages for alarms, counters, statistics etc.
		TITLE_TXT_ALARM = getResources().getString(R.string.TXT_ALARM);
		TITLE_TXT_ALARM_HIST = getResources().getString(R.string.TXT_ALARM_HIST);
		TITLE_TXT_COUNTERS = getResources().getString(R.string.TXT_OP_COUNTERS);
		TITLE_TXT_EFFIC = getResources().getString(R.string.TXT_EFFIC_STAT);
		TITLE_TXT_DINFO = getResources().getString(R.string.TXT_DETAIL_INFO);
		TITLE_TXT_FLTR_STAT = getResources().getString(R.string.TXT_FLTR_STAT);
		DELETE_HEATER_OPERATION_COUNTER_MSG = getResources().getString(R.string.TXT_DEL_HEATER_OPERATION_COUNTER_MSG);
		DELETE_SUPPLY_FAN_OPERATION_COUNTER_MSG = getResources().getString(R.string.TXT_DEL_SUPPLY_FAN_OPERATION_COUNTER_MSG);
		DELETE_EXHOUST_FAN_OPERATION_COUNTER_MSG = getResources().getString(R.string.TXT_DEL_EXHOUST_FAN_OPERATION_COUNTER_MSG);
		DELETE_ACTUAL_ALARMS = getResources().getString(R.string.TXT_DELETE_ACTUAL_ALARMS_MSG);
		BTN_DEL_NAME = getResources().getString(R.string.TXT_DELETE);
		BTN_HIST_NAME = getResources().getString(R.string.TXT_HISTORY);
		TXT_COOLING = getResources().getString(R.string.TXT_COOLING);
		TXT_HEATING = getResources().getString(R.string.TXT_HEATING);
		
        // Full screen with removed title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.gray_list_with_del_and_hist_buttons_layout);

        overviewItemList = (ListView)findViewById(R.id.lv_items_gray_list);
		positionAndReturnLine = (ImageButton)findViewById(R.id.ib_go_back);
		btnGoToMenu = (ImageButton)findViewById(R.id.ib_go_to_home);
		controlButtons = (LinearLayout)findViewById(R.id.ll_control_buttons);
		delButton = (FrameLayout)findViewById(R.id.fl_delete_item_button);
		histrButton = (FrameLayout)findViewById(R.id.fl_history_item_button);
		title = (TextView)findViewById(R.id.tv_item_name);
		del_btn_name = (TextView)findViewById(R.id.tv_delete_btn_name);
		hist_btn_name = (TextView)findViewById(R.id.tv_history_btn_name);
		
		// Store colors of the list divider to array
		int[] colors = {getResources().getColor(R.color.LIGHT_GRAY), getResources().getColor(R.color.LIGHT_GRAY), getResources().getColor(R.color.LIGHT_GRAY)};
		// Assign gradient drawable built from colors in list as a parameters. Gradient would be drawn from RIGHT to LEFT
		overviewItemList.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, colors));
		// Sets divider height in pixels
		overviewItemList.setDividerHeight(1);
		
		// Initiate visibility of components
		btnGoToMenu.setVisibility(View.GONE);

		// Get string - which window should be opened, passed in intent from previous window
		winName = this.getIntent().getExtras().getString("ITEM");

		del_btn_name.setText(BTN_DEL_NAME);
		hist_btn_name.setText(BTN_HIST_NAME);
		
		prepareView(winName);
		
		// "Home" click, return directly to the main window if "Home" icon on right top of the action bar is pressed
		btnGoToMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
	    		Intent msg = new Intent();
				msg.putExtra("GO_HOME", true);
				setResult(RESULT_OK, msg);
				finish();
			}
		});
		
		// Action for single ListItem click is handled here
		overviewItemList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				// Operation counters activation
				if (winName.matches("opcounters")) {
					TextView tvItemName = (TextView)parent.getChildAt(position).findViewById(R.id.tv_item_name);
					String itemName = tvItemName.getText().toString();
					
					final Dialog dlg;
					// Depending on which category was selected, appropriate dialog is displayed
					if (itemName.matches(getResources().getStringArray(R.array.Operation_counters_menu_items)[0])) {
						dlg = new FireDialog().ConfirmDialog(DELETE_HEATER_OPERATION_COUNTER_MSG, SelectOverviewItem.this);
					} else if (itemName.matches(getResources().getStringArray(R.array.Operation_counters_menu_items)[1])) {
						dlg = new FireDialog().ConfirmDialog(DELETE_SUPPLY_FAN_OPERATION_COUNTER_MSG, SelectOverviewItem.this);
					} else {
						dlg = new FireDialog().ConfirmDialog(DELETE_EXHOUST_FAN_OPERATION_COUNTER_MSG, SelectOverviewItem.this);
					}
			    		
					final ImageButton btnOK = (ImageButton) dlg.findViewById(R.id.ib_button_save);
			    	ImageButton btnCancel = (ImageButton) dlg.findViewById(R.id.ib_button_cancel);
			    	dlg.show();

			    	// On confirmation the selected operation counter is reset
			    	btnOK.setOnClickListener(new OnClickListener() {
				    	@Override
				    	public void onClick(View v) {

				    		// Without any heater the list has no heater item, so the position is shifted
				    		int mPosition = position;
				    		// Neither water heater (0x800) nor electric heater (0x200) is
				    		// configured, so the three-item list starts at the supply fan. Adding
				    		// one maps list position 0 to case 1. The two-item list used when
				    		// AhuConfiguration bit 4 is set keeps the heater first and needs no
				    		// shift.
				    		if ( ((ControlPanelData_1.AhuConfiguration2 & 0x800) == 0) && ((ControlPanelData_1.AhuConfiguration2 & 0x200) == 0) ) {
				    			mPosition = position + 1;
				    		}
				    		
							// Case numbers follow the order of the full four-counter list: heater,
							// supply fan, exhaust fan, heat exchanger. Each case writes a
							// different value to register 18003 and then waits for
							// MONITORING_DATA_2 so the list is rebuilt with the new counters.
							switch(mPosition) {
								
							case 0:
								new Requests().changeSingleRegisterValue(SelectOverviewItem.this, 18003, Integer.valueOf("1C5", 16), Defines.MONITORING_DATA_2_ID, null);
								new WaitForResult(SelectOverviewItem.this, Defines.MONITORING_DATA_2_ID, overviewItemList, Defines.OVERVIEW_COUNTERS, dlg, null, null).execute();
							    
								break;			
								
							case 1:
								new Requests().changeSingleRegisterValue(SelectOverviewItem.this, 18003, Integer.valueOf("2C5", 16), Defines.MONITORING_DATA_2_ID, null);
								new WaitForResult(SelectOverviewItem.this, Defines.MONITORING_DATA_2_ID, overviewItemList, Defines.OVERVIEW_COUNTERS, dlg, null, null).execute();
							    
								break;			

							case 2:
								new Requests().changeSingleRegisterValue(SelectOverviewItem.this, 18003, Integer.valueOf("4C5", 16), Defines.MONITORING_DATA_2_ID, null);
								new WaitForResult(SelectOverviewItem.this, Defines.MONITORING_DATA_2_ID, overviewItemList, Defines.OVERVIEW_COUNTERS, dlg, null, null).execute();
							    
								break;			
												
							case 3:
								new Requests().changeSingleRegisterValue(SelectOverviewItem.this, 18003, Integer.valueOf("10C5", 16), Defines.MONITORING_DATA_2_ID, null);
								new WaitForResult(SelectOverviewItem.this, Defines.MONITORING_DATA_2_ID, overviewItemList, Defines.OVERVIEW_COUNTERS, dlg, null, null).execute();
							    
								break;
							}
				    	}
				    });
			    		
			    	btnCancel.setOnClickListener(new OnClickListener() {
				    	@Override
				    	public void onClick(View v) {
				    		dlg.dismiss();	    		    	
				    	}
				    });
			  
				} else if (winName.matches("detailedinfo")) { // If detailed info was opened
					
					// Store the first visible position and its offset from the top of the list
					int index = overviewItemList.getFirstVisiblePosition();
				    View v2 = overviewItemList.getChildAt(0);
				    int i = (v2 == null) ? 0 : (v2.getTop() - overviewItemList.getPaddingTop());

					// Tapping any row in detailed info rebuilds the list from the current data,
					// which refreshes the shown values.
					prepareView("detailedinfo");
					overviewItemList.setSelectionFromTop(index, i);
				}
			}
		}); 
		
		// Return line is clicked
		positionAndReturnLine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					
				// Every view except alarm history closes the activity. Alarm history is opened
				// inside this activity, so back returns to the actual alarms view instead.
				if ( (winName.matches("actual_alarms")) || (winName.matches("opcounters")) || 
						(winName.matches("effincienty")) || (winName.matches("detailedinfo")) || 
							(winName.matches("filterstatus")) ) {
					finish();
				} else if (winName.matches("alarmhistory")) {
					prepareView("actual_alarms");
				}
			}
		});
		
		// "Home" clicked
		btnGoToMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent data = new Intent();
				data.putExtra("GO_HOME", true);
				setResult(Activity.RESULT_OK, data);	
				finish();
			}
		});
		
		// If Delete button was clicked - dialog window appears
		delButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog dlg = new FireDialog().ConfirmDialog(DELETE_ACTUAL_ALARMS, SelectOverviewItem.this);
				dlg.show();  
				final ImageButton btnOk = (ImageButton) dlg.findViewById(R.id.ib_button_save);
		    	ImageButton btnCancel = (ImageButton) dlg.findViewById(R.id.ib_button_cancel);
		    	
		    	btnOk.setOnClickListener(new OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    			// Actual alarms clearing
		    			new Requests().changeSingleRegisterValue(SelectOverviewItem.this, 1000, Integer.valueOf("99C5", 16), Defines.CHANGE_SINGLE_PARAM_RQ, null);
		    			// Clearing writes to register 1000, and the wait then runs with
		    			// CLEAR_ALARMS, which is given the dialog.
		    			new WaitForResult(SelectOverviewItem.this, Defines.CHANGE_SINGLE_PARAM_RQ, null, Defines.CLEAR_ALARMS, dlg, "Delete", null).execute();
		    		}
		    	});
		    		
		    	btnCancel.setOnClickListener(new OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    			dlg.dismiss();	    		    	
		    		}
		    	});
			}
		});
		
		// Button "History" for Alarm history
		histrButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// If alarm history request was sent not longer than 30 seconds ago and it was answered by the device, 
				// no additional registers are read 
				if (((System.currentTimeMillis() - globalData.getLastAlarmHistoryVisitTime()) <= 30000) && 
						(globalData.resultReceived[Defines.ALARM_HISTORY_2_ID] == true)) {
					prepareView("alarmhistory");
				} else {
				
					// Actual alarm history reading timer initiated, thus no duplicates
					globalData.setLastAlarmHistoryVisitTime(System.currentTimeMillis());
					new Requests().sendRequest(SelectOverviewItem.this, new Requests().getAlarmHistoryData_1(), Defines.ALARM_HISTORY_1_ID, "alarm_history_1");
					new Requests().sendRequest(SelectOverviewItem.this, new Requests().getAlarmHistoryData_2(), Defines.ALARM_HISTORY_2_ID, "alarm_history_2");
						
					// Only part 2 is waited for; it is sent after part 1.
					new WaitForResult(SelectOverviewItem.this, Defines.ALARM_HISTORY_2_ID, null, Defines.ALARM_HISTORY_2_ID, null, null, null).execute();
				}
			}
		});
	}
	
	/**
	 * Method for reading data from lists and preparing it to be sent to the adapter and displayed in the list
	 *	String windowName - name of window which should be opened
	 */
	public void prepareView(String windowName) {
		
		int NumberOfItems;						     // variable which stores the number of items which will be generated
		ArrayList<String> ItemName = new ArrayList<String>();		  // temporary list to store listed parameter names
		ArrayList<String> ItemNameDescription = new ArrayList<String>();  // temporary list to store listed parameter description
		Bundle bundleDescriptions = new Bundle(); 	  //Used as an object, which will store all the data and description about them
		
		// "Actual alarms list" is opened
		if (windowName.matches("actual_alarms")) {
			
			controlButtons.setVisibility(View.VISIBLE);	
			
			title.setText(TITLE_TXT_ALARM);
			ItemName.clear();
			ItemNameDescription.clear();
			
			// Actual alarms amount
			NumberOfItems = ActualAlarmsData.NumberOfActualAlarms;
			
			// The "ALARMS" and "CONTROLS" keys are set only when there is at least one alarm; with
			// zero alarms the adapter gets empty arrays and neither key.
			if (NumberOfItems != 0) {
				bundleDescriptions.putString("ALARMS", "Alarms Available");
				bundleDescriptions.putString("CONTROLS", "Hide_control");
				for(int i=0; i<Defines.MAX_ACT_ALRM_COUNT; i++) {
					// There is available alarm code, which is not 0
					if (ActualAlarmsData.Alarms[i] != 0) { 
						// Alarm code gets its name of corresponding text
						ItemName.add(AlarmCodesTable.getAlarmCode(ActualAlarmsData.Alarms[i], SelectOverviewItem.this));
						// Alarm code gets its description corresponding text 
						ItemNameDescription.add(AlarmCodesTable.getCodeDescription(ActualAlarmsData.Alarms[i], SelectOverviewItem.this));
					}
				}
			} 
			// Alarm code list and description list to String array
			String[] alarmCodes = new String[NumberOfItems];
			ItemName.toArray(alarmCodes);
			String[] alarmDescriptions = new String[NumberOfItems];
			ItemNameDescription.toArray(alarmDescriptions);
			// Alarm description array is put into bundle object, which is sent to ModesParamAdapter adapter
			bundleDescriptions.putStringArray("ALARM_DESCRIPTION", alarmDescriptions);
			// Current view name is stored
			winName = "actual_alarms";
			// Adapter for Actual Alarms Data list is called
			overviewItemList.setAdapter(new ModesParamAdapter(SelectOverviewItem.this, alarmCodes, bundleDescriptions));
		
		// "Alarm history" is opened	
		} else if (windowName.matches("alarmhistory")) {
			
			// Positon numbers in Alarm history received array in each line
			final int YEAR = 0, MONTHDAY = 1, TIME = 2, SECONDS = 3, CODE = 4;
			
			controlButtons.setVisibility(View.GONE);
			title.setText(TITLE_TXT_ALARM_HIST);
			ItemName.clear();
			ItemNameDescription.clear();
			
			// Number of alarms in alarm history list
			NumberOfItems = AlarmsHistoryData.NumberOfAlarmsInHIstory;
			
			if (NumberOfItems != 0) {
				bundleDescriptions.putString("ALARMS", "Alarms Available");
				bundleDescriptions.putString("CONTROLS", "Hide_control");

				// Entries with year 0 are skipped, but the arrays below are still sized from
				// NumberOfAlarmsInHIstory, so skipped entries leave null rows at the end.
				for (int i=0; i<NumberOfItems; i++) {

					// There is available alarm code, which is different than 0
					if (AlarmsHistoryData.AlarmsHistoryList.get(i)[YEAR] != 0) {
						String itemFullName = String.valueOf(AlarmsHistoryData.AlarmsHistoryList.get(i)[YEAR]) + "/"; 
						String mday = Mathematics.convertIntToHexString(AlarmsHistoryData.AlarmsHistoryList.get(i)[MONTHDAY]);
						// Splitting on "" gives one string per character, with element 0 being the
						// added space. So a is hex digits 0-1 (month) and b is digits 2-3 (day),
						// which needs a hex string of at least four characters. Example: 0x0C1F
						// gives "0C1F", so a = 12 and b = 31.
						String a = (" " + mday).split("")[1] + (" " + mday).split("")[2];
						String b = (" " + mday).split("")[3] + (" " + mday).split("")[4];
						// Only the month is zero-padded; the day is not. Month 3, day 7 gives
						// "03/7 ".
						if (Integer.valueOf(a, 16) < 10) {
							itemFullName += "0" + Integer.valueOf(a, 16) + "/" + Integer.valueOf(b, 16) + " "; 
						} else {
							itemFullName += Integer.valueOf(a, 16) + "/" + Integer.valueOf(b, 16) + " " ; 
						}
						mday = Mathematics.convertIntToHexString(AlarmsHistoryData.AlarmsHistoryList.get(i)[TIME]);
						// Seconds are appended as a plain number, so 5 seconds shows as ":5".
						itemFullName += Mathematics.convertHexToTimeString(mday) + ":" + AlarmsHistoryData.AlarmsHistoryList.get(i)[SECONDS] + " ";   
						
						// Alarm code gets its name of corresponding text and is added to ItemName List
						ItemName.add(itemFullName + AlarmCodesTable.getAlarmCode(AlarmsHistoryData.AlarmsHistoryList.get(i)[CODE], SelectOverviewItem.this));
						// Alarm code gets its description corresponding text and added to ItemNameDescription List
						ItemNameDescription.add(AlarmCodesTable.getCodeDescription(AlarmsHistoryData.AlarmsHistoryList.get(i)[CODE], SelectOverviewItem.this));
					}
				}
			} 
			
			String[] alarmHistoryCodes = new String[NumberOfItems];
			ItemName.toArray(alarmHistoryCodes);
			String[] alarmDescriptions = new String[NumberOfItems];
			ItemNameDescription.toArray(alarmDescriptions);
			bundleDescriptions.putStringArray("ALARM_DESCRIPTION", alarmDescriptions);

			winName = "alarmhistory";

			// Adapter for Actual Alarms Data is called and items are displayed on screen
			overviewItemList.setAdapter(new ModesParamAdapter(SelectOverviewItem.this, alarmHistoryCodes, bundleDescriptions));
		
		// "Operation Counters" is opened
		} else if (windowName.matches("opcounters")) {
			
			controlButtons.setVisibility(View.GONE);
			title.setText(TITLE_TXT_COUNTERS);
			
			String[] countersNames;
			// No heater configured means three counters (supply fan, exhaust fan, heat exchanger).
			// AhuConfiguration bit 4 means two (heater, supply fan); otherwise all four are shown.
			// Names and values must stay in the same order and count.
			if (((ControlPanelData_1.AhuConfiguration2 & 0x800) ==0) && ((ControlPanelData_1.AhuConfiguration2 & 0x200) ==0)) {
			
				// If unit has no heaters installed, No Heater Operation counter is displayed, but Supply and Exhuast Operation counts
				countersNames = getResources().getStringArray(R.array.Operation_counters_no_airheater);
				bundleDescriptions.putStringArray("OPCOUNTERS",
						new String[] {String.valueOf(MonitoringData_2.SupplyFanOperation) + " " + getResources().getStringArray(R.array.all_units)[8], 
						String.valueOf(MonitoringData_2.ExhaustFanOperation) + " " + getResources().getStringArray(R.array.all_units)[8],
						String.valueOf(MonitoringData_2.HeatExchangerOperation) + " " + getResources().getStringArray(R.array.all_units)[7]});
			
			} else if ((ControlPanelData_1.AhuConfiguration & 4) > 0) {
				
				// Only the first two counters (heater and supply fan) are displayed
				bundleDescriptions.putStringArray("OPCOUNTERS",
						new String[] {String.valueOf(MonitoringData_2.AirHeaterOperation) + " " + getResources().getStringArray(R.array.all_units)[8], 
						String.valueOf(MonitoringData_2.SupplyFanOperation) + " " + getResources().getStringArray(R.array.all_units)[8]});
				
				countersNames = new String[2];
				countersNames[0] = getResources().getStringArray(R.array.Operation_counters)[0];
				countersNames[1] = getResources().getStringArray(R.array.Operation_counters)[1];
			
			} else {
				
				bundleDescriptions.putStringArray("OPCOUNTERS",
						new String[] {String.valueOf(MonitoringData_2.AirHeaterOperation) + " " + getResources().getStringArray(R.array.all_units)[8], 
						String.valueOf(MonitoringData_2.SupplyFanOperation) + " " + getResources().getStringArray(R.array.all_units)[8],
						String.valueOf(MonitoringData_2.ExhaustFanOperation) + " " + getResources().getStringArray(R.array.all_units)[8],
						String.valueOf(MonitoringData_2.HeatExchangerOperation) + " " + getResources().getStringArray(R.array.all_units)[7]});
				
				countersNames = getResources().getStringArray(R.array.Operation_counters);
			}
		
			winName = "opcounters";
			
			// Adapter for Operation Counters list is called
			overviewItemList.setAdapter(new ModesParamAdapter(SelectOverviewItem.this, countersNames, bundleDescriptions));
		
		// "Efficiency status" is opened
		} else if (windowName.matches("effincienty")) {
			
			bundleDescriptions.putString("CONTROLS", "Hide_control");
			
			controlButtons.setVisibility(View.GONE);
			title.setText(TITLE_TXT_EFFIC);
			
			String[] efficiencyStatus = getResources().getStringArray(R.array.Efficiency_status);
			ArrayList<String> effStatListItems = new ArrayList<String>();
			// Efficiencies above 100 % are shown as "---".
			if (MonitoringData_2.HeatExchangerThermalEfficiency > 100) {
				effStatListItems.add("---");
			} else {
				effStatListItems.add(String.valueOf(MonitoringData_2.HeatExchangerThermalEfficiency) + "%");
			}
			
			effStatListItems.add(String.valueOf(MonitoringData_2.EnergySaving) + "%");

			// Recovery above 1000 is divided by 1000 and shown with unit 5, so 2500 shows as 2.5;
			// exactly 1000 stays in unit 4.
			if (MonitoringData_2.HeatExchangerRecovery > 1000) {
				effStatListItems.add(String.valueOf(MonitoringData_2.HeatExchangerRecovery / (double)1000)
						+ " " + getResources().getStringArray(R.array.all_units)[5]);
			} else {
				effStatListItems.add(String.valueOf(MonitoringData_2.HeatExchangerRecovery) + " " +
						getResources().getStringArray(R.array.all_units)[4]);
			}
			
			// Transforms efficiency status string list to the string array
			String[] effStatItemsArr = new String[effStatListItems.size()];
			effStatListItems.toArray(effStatItemsArr);
			bundleDescriptions.putStringArray("EFFICIENCYSTAT", effStatItemsArr);

			winName = "effincienty";
			
			// Adapter for Efficiency statistics list is called
			overviewItemList.setAdapter(new ModesParamAdapter(SelectOverviewItem.this, efficiencyStatus, bundleDescriptions));
			
		// "Filter status" is opened
		} else if (windowName.matches("filterstatus")) {
			
			bundleDescriptions.putString("CONTROLS", "Hide_control");
			
			controlButtons.setVisibility(View.GONE);
			title.setText(TITLE_TXT_FLTR_STAT);
			
			// All the "Filter status" information is stored in string array, which is passed to ListView
			bundleDescriptions.putStringArray("FILTERSTAT",
					new String[] {String.valueOf(MonitoringData_2.OutdoorAirFilterImpurityLevel) + " %", 
							String.valueOf(MonitoringData_2.ExhaustAirFilterImpurityLevel) + " %"});
				
			// If 3 and 4 bits of CountersEfficienciesConfiguration parameter gets value 1 - 
			// corresponding filter is installed

			if (((MonitoringData_2.CountersEfficienciesConfiguration & 8) != 0) && ((MonitoringData_2.CountersEfficienciesConfiguration & 16) != 0)) {
				
				overviewItemList.setAdapter(new ModesParamAdapter(SelectOverviewItem.this, 
						new String[] {getResources().getStringArray(R.array.available_filters)[0], 
								getResources().getStringArray(R.array.available_filters)[1]}, bundleDescriptions));
				
			} else if ((MonitoringData_2.CountersEfficienciesConfiguration & 8) != 0) {
				
				overviewItemList.setAdapter(new ModesParamAdapter(SelectOverviewItem.this, 
						new String[] {getResources().getStringArray(R.array.available_filters)[0]}, bundleDescriptions));
				
			} else if ((MonitoringData_2.CountersEfficienciesConfiguration & 16) != 0) {
				
				overviewItemList.setAdapter(new ModesParamAdapter(SelectOverviewItem.this, 
						new String[] {getResources().getStringArray(R.array.available_filters)[1]}, bundleDescriptions));
			}
			winName = "filterstatus";
		
		// "Detailed info" is opened
		} else if (windowName.matches("detailedinfo")) {
			
			bundleDescriptions.putString("ALARMS", "Alarms Available");
			bundleDescriptions.putString("CONTROLS", "Hide_control");
						
			controlButtons.setVisibility(View.GONE);
			title.setText(TITLE_TXT_DINFO);
			ItemNameDescription.clear();
			
			// i is the index into the Detailed_information array and is incremented after every
			// block, even when the item is skipped, so each shown name keeps its fixed position in
			// that array. Every ItemName.add must be paired with exactly one
			// ItemNameDescription.add; a name added without a description shifts every later
			// description onto the wrong row.
			int a,i=0,temp;
			
			// Current supply air temperature
			if (MonitoringData_1.CurrentSupplyTemperature > 10000) {
				temp = (MonitoringData_1.CurrentSupplyTemperature-65536)/10;
			} else {
				temp = MonitoringData_1.CurrentSupplyTemperature/10;
			}
			
			ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
			
			// The high byte of CurrentStatusAndMode is zero when the unit is off, and then no
			// reading is shown. With the unit on, whole degrees outside -50..120 show as "*.**
			// °C".
			if ((ControlPanelData_1.CurrentStatusAndMode >> 8) == 0) { // "-.-- °C" when unit is turned OFF
				ItemNameDescription.add("-.-- \u00B0C");
			} else if ((temp >= -50) && (temp <= 120)) {
				if (MonitoringData_1.CurrentSupplyTemperature > 10000) { // If temperature is negative
					ItemNameDescription.add(String.format("%.1f", ((MonitoringData_1.CurrentSupplyTemperature-65536)/10.0)) + " \u00B0C");
				} else {
					ItemNameDescription.add(String.format("%.1f", (MonitoringData_1.CurrentSupplyTemperature/10.0)) + " \u00B0C");
				}
			} else {
				ItemNameDescription.add("*.** \u00B0C");
			}
			i++;
			
			// Current extract air temperature
			if (MonitoringData_1.CurrentExtractTemperature > 10000) {
				temp = (MonitoringData_1.CurrentExtractTemperature-65536)/10;
			} else {
				temp = MonitoringData_1.CurrentExtractTemperature/10;
			}
			
			// AhuConfiguration bit 4 hides every extract/exhaust item here, as it does for the
			// operation counters, where only the heater and supply fan are listed.
			if ((ControlPanelData_1.AhuConfiguration & 4) == 0) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				if ((ControlPanelData_1.CurrentStatusAndMode >> 8) == 0) { // "-.-- °C" when unit is turned OFF
					ItemNameDescription.add("-.-- \u00B0C");
				} else if ((temp >= -50) && (temp <= 120)) {
					if (MonitoringData_1.CurrentExtractTemperature > 10000) { // If temperature is negative
						ItemNameDescription.add(String.format("%.1f", ((MonitoringData_1.CurrentExtractTemperature-65536)/10.0)) + " \u00B0C");
					} else {
						ItemNameDescription.add(String.format("%.1f", (MonitoringData_1.CurrentExtractTemperature/10.0)) + " \u00B0C");
					}
				} else {
					ItemNameDescription.add("*.** \u00B0C");
				}
			}
			i++;
			
			// Current outdoor air temperature	
			if (MonitoringData_1.CurrentOutdoorTemperature>10000) {
				temp = (MonitoringData_1.CurrentOutdoorTemperature-65536)/10;
			} else {
				temp = MonitoringData_1.CurrentOutdoorTemperature/10;
			}
			
			ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
			if ((ControlPanelData_1.CurrentStatusAndMode >> 8) == 0) { // "-.-- °C" if the unit is turned OFF
				ItemNameDescription.add("-.-- \u00B0C");
			} else if ((temp >= -50) && (temp <= 120)) {
				if (MonitoringData_1.CurrentOutdoorTemperature > 10000) { // If temperature is negative
					ItemNameDescription.add(String.format("%.1f", ((MonitoringData_1.CurrentOutdoorTemperature-65536)/10.0)) + " \u00B0C");
				} else {
					ItemNameDescription.add(String.format("%.1f", (MonitoringData_1.CurrentOutdoorTemperature/10.0)) + " \u00B0C");
				}
			} else {
				ItemNameDescription.add("*.** \u00B0C");
			}
			i++;
		
			// Return water temperature if there is such	
			if (MonitoringData_1.CurrentReturnWaterTemperature > 10000) {
				temp = (MonitoringData_1.CurrentReturnWaterTemperature-65536)/10;
			} else {
				temp = MonitoringData_1.CurrentReturnWaterTemperature/10;
			}
				
			// The return water temperature is listed only when the water heater bit 0x800 is set.
			if ((ControlPanelData_1.AhuConfiguration2 & 0x800)>0) {
				
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				
				if ((ControlPanelData_1.CurrentStatusAndMode >> 8) == 0) { // Display "-.-- °C" if the unit is turned OFF
					ItemNameDescription.add("-.-- \u00B0C");
				} else if ((temp >= -50) && (temp <= 120)){
					if (MonitoringData_1.CurrentReturnWaterTemperature > 10000) { // If temperature is negative
						ItemNameDescription.add(String.format("%.1f", ((MonitoringData_1.CurrentReturnWaterTemperature-65536)/10.0)) + " \u00B0C");
					} else {
						ItemNameDescription.add(String.format("%.1f", (MonitoringData_1.CurrentReturnWaterTemperature/10.0)) + " \u00B0C");
					}
				} else {
				ItemNameDescription.add("*.** \u00B0C");
				}
			}
			i++;
			
			// a is bits 8-10 of AhuConfiguration (0..7); the air quality row is hidden when it
			// equals 3.
			a = (ControlPanelData_1.AhuConfiguration & 0x700) >> 8;
			
			// Air quality level, formatted by the sensor type
			if ((a != 3) && (FunctionsData.AirQualityCtrlSwitch == 1)) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
			
				// Air quality scaling depends on the sensor type: type 4 is tenths of a degree,
				// types 1 and 2 are tenths of a percent truncated to whole percent, and types 0
				// and 3 are shown raw. Any other type adds a name with no description, which
				// breaks the pairing.
				if (MonitoringData_1.AirQualitySensorType == 4) {
					ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentAirQualityLevel/10.0) + " \u00B0C");
				} else if (MonitoringData_1.AirQualitySensorType == 0) {
					ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentAirQualityLevel) + " " + getResources().getStringArray(R.array.all_units)[9]);
				} else if ((MonitoringData_1.AirQualitySensorType == 1) || (MonitoringData_1.AirQualitySensorType == 2)) {
					ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentAirQualityLevel/10) + " %");
				} else if (MonitoringData_1.AirQualitySensorType == 3) {
					ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentAirQualityLevel) + " " + getResources().getStringArray(R.array.all_units)[10]);
				}
			}
			i++;
			
			// Humidity sensor is installed
			if ( FunctionsData.HumidityCtrlSwitch == 1) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				ItemNameDescription.add(String.valueOf(ControlPanelData_1.CurrentSupplyAirHumidity) + " " + getResources().getStringArray(R.array.all_units)[10]);
			}
			i++;
			
			// Supply air flow
			ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
			// Flow is shown raw except for m3/s, which is divided by 1000.0, so 1500 shows as 1.5.
			// A unit setting matching none of these adds a name without a description.
			if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H) {
				ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentSupplyFlow) + " " + getResources().getStringArray(R.array.all_units)[0]); // m3/h
			} else if (SettingsData.SettingsFlowUnits == Defines.LITERS) {
				ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentSupplyFlow) + " " + getResources().getStringArray(R.array.all_units)[1]); // l/s
			} else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S) {
				ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentSupplyFlow/1000.0) + " " + getResources().getStringArray(R.array.all_units)[2]); // m3/s
			} else if (SettingsData.SettingsFlowUnits == Defines.PASCALES) {
				ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentSupplyFlow) + " " + getResources().getStringArray(R.array.all_units)[3]); // m3/min
			}
			i++;
			
			// Exhaust air flow
			if ((ControlPanelData_1.AhuConfiguration & 4) == 0) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H) {
					ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentExhaustFlow) + " " + getResources().getStringArray(R.array.all_units)[0]); // m3/h
				} else if (SettingsData.SettingsFlowUnits == Defines.LITERS) {
					ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentExhaustFlow) + " " + getResources().getStringArray(R.array.all_units)[1]);  // l/s
				} else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S) {
					ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentExhaustFlow/1000.0) + " " + getResources().getStringArray(R.array.all_units)[2]); // m3/s
				} else if (SettingsData.SettingsFlowUnits == Defines.PASCALES) {
					ItemNameDescription.add(String.valueOf(MonitoringData_1.CurrentExhaustFlow) + " " + getResources().getStringArray(R.array.all_units)[3]); // m3/min
				}
			}
			i++;
			
			// Supply fan level in percent
			ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
			// Levels are in tenths of a percent and integer division drops the fraction, so 555
			// shows as 55 %.
			ItemNameDescription.add(String.valueOf(MonitoringData_1.SupplyFanLevel/10) + " %");
			i++;
			
			// Exhaust fan level
			if ((ControlPanelData_1.AhuConfiguration & 4) == 0) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				ItemNameDescription.add(String.valueOf(MonitoringData_1.ExhaustFanLevel/10) + " %");
			}
			i++;
			
			// Heat exchanger level if there is one configured
			if ((ControlPanelData_1.AhuConfiguration & 3) != 0) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				ItemNameDescription.add(String.valueOf(MonitoringData_1.HeatExchangerLevel/10) + " %");
			}
			i++;
			
			// Recirculation level if there is one configured
			if ((ControlPanelData_1.AhuConfiguration & 0x40)>0) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				ItemNameDescription.add(String.valueOf(MonitoringData_1.RecirculationLevel/10) + " %");
			}
			i++;
			
			// Water Heater level if there is one installed
			if ((ControlPanelData_1.AhuConfiguration2 & 0x800)>0) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				ItemNameDescription.add(String.valueOf(MonitoringData_1.WaterHeaterLevel/10) + " %");
			}
			i++;
			
			// Electric Heater level if there is one installed
			if ((ControlPanelData_1.AhuConfiguration2 & 0x200)>0) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				ItemNameDescription.add(String.valueOf(MonitoringData_1.ElectricHeaterLevel/10) + " %");
			}
			i++;
			
			// Water Cooler level if there is one installed
			if ((ControlPanelData_1.AhuConfiguration2 & 0x400)>0) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				ItemNameDescription.add(String.valueOf(MonitoringData_1.WaterCoolerLevel/10)  + " %");
			}
			i++;
			
			// DX level (cooling/heating) if there is such installed
			if ((ControlPanelData_1.AhuConfiguration2 & 0x100)>0) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				// DX level is a signed 16-bit value in tenths of a percent; raw values above 1000
				// are negative and mean cooling. Example: 65036 gives (65036 - 65536) / 10 = -50,
				// which is shown as 50 % (cooling).
				if (MonitoringData_1.DXLevel == 0) { // 0.0 %
					ItemNameDescription.add(String.valueOf(MonitoringData_1.DXLevel/10) + " %");
				} else if (MonitoringData_1.DXLevel > 1000) { // Less than 0.0 %, which means cooling
					ItemNameDescription.add(String.valueOf((((MonitoringData_1.DXLevel-65536)/10)*-1)) + " % (" + TXT_COOLING + ")");					
				} else { // More than 0.0 %, which means Heating
					ItemNameDescription.add(String.valueOf((MonitoringData_1.DXLevel)/10) + " % (" + TXT_HEATING + ")");
				}
			}
			i++;
			

			// Heat Pump level (cooling/heating) if there is such installed
			if ((ControlPanelData_1.AhuConfiguration2 & 0x80)>0) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				if (MonitoringData_1.HeatPumpLevel == 0) {
					ItemNameDescription.add(String.valueOf(MonitoringData_1.HeatPumpLevel/10) + " %");
				} else if (MonitoringData_1.HeatPumpLevel > 1000) {// Less than 0.0 %, which means cooling
					ItemNameDescription.add(String.valueOf((((MonitoringData_1.HeatPumpLevel-65536)/10)*-1)) + " % (" + TXT_COOLING + ")");					
				} else {
					ItemNameDescription.add(String.valueOf((MonitoringData_1.HeatPumpLevel)/10) + " % (" + TXT_HEATING + ")");
				}
			}
			i++;
			
			// Humidity Control Level if there is humidity control unit installed
			if ((ControlPanelData_1.AhuConfiguration & 0x2000)>0) {
				ItemName.add(getResources().getStringArray(R.array.Detailed_information)[i]);
				ItemNameDescription.add(String.valueOf(MonitoringData_1.HumidityControlLevel/10) + " %");
			}
			
			// Amount of listed items is stored and received messages are moved to the String array
			NumberOfItems = ItemName.size();
			String[] itemNamesArray = new String[NumberOfItems];
			ItemName.toArray(itemNamesArray);
			String[] alarmDescriptions = new String[NumberOfItems];
			ItemNameDescription.toArray(alarmDescriptions);
			// Descriptions are put into bundle to be sent to the adapter
			bundleDescriptions.putStringArray("ALARM_DESCRIPTION", alarmDescriptions);

			winName = "detailedinfo";
			
			// Adapter for Detailed Information list is called
			overviewItemList.setAdapter(new ModesParamAdapter(SelectOverviewItem.this, itemNamesArray, bundleDescriptions));
		}
	}
	
	/**	Method for home screen autoclick after detecting activity exit (via home screen selection) from other activity */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A GO_HOME result from a child activity is passed up, so each activity in the chain
		// finishes until the home window is reached. On RESULT_OK the data intent must carry
		// extras.
		if ((resultCode == RESULT_OK)&&
				(data.getExtras().getBoolean("GO_HOME") == true)){ // Result Ok was returned
			
	    	// If home screen will be pressed
			Intent msg = new Intent();
			msg.putExtra("GO_HOME", true);
			setResult(RESULT_OK, msg);
			finish();
		}
	}
	
	/** Method for going back to previous window if back button is pressed */
	@Override
	public void onBackPressed() {
		// The back key follows the same rules as the return line, so alarm history goes back to
		// actual alarms.
		positionAndReturnLine.performClick();
	}
	
	@Override
	protected void onResume() {
		// These flags are set before super.onResume().
		globalData.setOnResumeState(true);
		globalData.setStopUpdate(false);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		// Start the UpdateManager service
		Intent intUpSer = new Intent(this, UpdateManagerService.class);
		// The update service is started on every pause, including when this activity opens another
		// one.
		startService(intUpSer);
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
	}
}
