/*
 * Shows the settings list and turns each tapped row into a dialog or screen that writes new values
 * through register requests. Row taps open dialogs built by FireDialog. Their Save buttons send
 * writes through Requests and then start a WaitForResult task with the same request code and the
 * dialog, while Cancel only dismisses. Which choices a dialog offers depends on configuration bits
 * and sensor values read from the static ControlPanelData_1, MonitoringData_1, ModeData and
 * SettingsData fields. The connectivity row opens ConnectionSettings for a result, and
 * onActivityResult rebuilds the list and passes a GO_HOME request back to this screen's caller.
 * Pausing starts UpdateManagerService, and resuming clears the stop-update flag in the shared
 * GlobalData.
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
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.ModeData;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.SettingsData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MenuSettings extends Activity {

	ListView settingsList;
	String[] settingsArray;
	/**
	 * Request code for the ConnectionSettings launch; onActivityResult does not check it, so every
	 * child result is handled the same way.
	 */
	protected static final int ACTIVITY_CONSTANT = 0;
	/**
	 * Filled from string resources at the start of onCreate, before any listener that reads them
	 * can run.
	 */
	private String ITEM_NAME_FLW_CTRL,
					ITEM_NAME_FLW_UNITS,
					ITEM_NAME_TMP_CTRL, 
					MSG_CALIBRATE, 
					MSG_PHONE_TIME, 
					TXT_SINCHRONIZE_QUEST, 
					TXT_CTRL_TIME, 
					DONE_MSG,
					TITLE_CONNECTIVITY;
	/**
	 * Shared GlobalData instance through which this screen sets the resume, stop-update and
	 * connectivity flags.
	 */
	private GlobalData globalData = GlobalData.getInstance();
	
	ArrayAdapter<String> ListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ITEM_NAME_FLW_CTRL = getResources().getString(R.string.TXT_FLW_CTRL);
		ITEM_NAME_FLW_UNITS = getResources().getString(R.string.TXT_FLW_UNITS);
		ITEM_NAME_TMP_CTRL = getResources().getString(R.string.TXT_TMP_CTRL);
		MSG_CALIBRATE = getResources().getString(R.string.TXT_CALIBRATE_MSG);
		MSG_PHONE_TIME = getResources().getString(R.string.TXT_PHONE_TIME);
		TXT_SINCHRONIZE_QUEST = getResources().getString(R.string.TXT_SINCHRONIZE_QUEST_MSG);
		TXT_CTRL_TIME = getResources().getString(R.string.TXT_CTRL_TIME);
		DONE_MSG = getResources().getString(R.string.TXT_DONE_MSG);
		TITLE_CONNECTIVITY = getResources().getString(R.string.TXT_CONNECTIVITY);
		
		// Window features must be requested before setContentView, so the no-title and fullscreen
		// settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.simple_gray_list_layout);
		
		ImageButton btnGoBack = (ImageButton) findViewById(R.id.ib_go_back);
		ImageButton btnGoToMenu = (ImageButton) findViewById(R.id.ib_go_to_home);
		TextView mainWintitle = (TextView) findViewById(R.id.tv_item_name);
		
		Intent i = getIntent();
		// getExtras() is used without a null check, so the starting intent must carry extras; the
		// TITLE string becomes the header text.
		String title = i.getExtras().getString("TITLE");
		
		mainWintitle.setText(title);
		
		// Attach event listeners for this window
		btnGoBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Finishing without setResult returns RESULT_CANCELED to the caller, so no GO_HOME
				// is passed back.
				finish();
			}
		});
		
		// The home button is hidden, yet its listener is still attached; if shown, it would send
		// GO_HOME to the caller and close this screen.
		btnGoToMenu.setVisibility(View.GONE);
		
		btnGoToMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent msg = new Intent();
				msg.putExtra("GO_HOME", true);
				setResult(RESULT_OK, msg);
				finish();
			}
		});
		
		settingsList = (ListView) findViewById(R.id.lv_items_gray_list);
		
		// The switch in the item click listener relies on this array's order, handling positions 0
		// to 4.
		settingsArray = getResources().getStringArray(R.array.settings_items);
		
		// Three equal colours make the gradient a plain line, and with height 1 the divider is one
		// pixel.
		int[] colors = { getResources().getColor(R.color.LIGHT_GRAY),
				 		 getResources().getColor(R.color.LIGHT_GRAY),
				 		 getResources().getColor(R.color.LIGHT_GRAY)};
		settingsList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		settingsList.setDividerHeight(1);
		
		settingsList.setAdapter(new SimpleListAdapter(this, settingsArray, null, 1));
		
		settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Final so the anonymous Save and Cancel listeners can capture it; each dialog
				// case assigns it exactly once before showing it.
				final Dialog dlg;
				
				switch (position) {
				case 0:		// Temperature control settings
					
					// With this configuration bit set, the single-flow mode list is offered;
					// otherwise the list depends on the air quality sensor type.
					if ((ControlPanelData_1.AhuConfiguration & 0x0004) != 0) {
						
						dlg = new FireDialog().SelectSingleItemFromListDialog(ITEM_NAME_TMP_CTRL,
																			  MenuSettings.this,
																			  ModeData.TemperatureCtrlMode,
																			  getResources().getStringArray(R.array.temp_ctrl_modes_single_flow));
						
					} else {
						
						// Sensor type 4 gets the full temp_ctrl_modes list; any other type gets
						// the temp_ctrl_modes_no_room list.
						if (MonitoringData_1.AirQualitySensorType == 4)
							
							dlg = new FireDialog().SelectSingleItemFromListDialog(ITEM_NAME_TMP_CTRL,
																				  MenuSettings.this,
																				  ModeData.TemperatureCtrlMode,
																				  getResources().getStringArray(R.array.temp_ctrl_modes));							
												
						else {
							
							// In the no_room list, stored mode 3 is preselected one row earlier,
							// so 3 becomes row 2; other modes pass through unchanged.
							int tcm = ModeData.TemperatureCtrlMode;
							
							if (ModeData.TemperatureCtrlMode == 3)
								tcm--;
							
							dlg = new FireDialog().SelectSingleItemFromListDialog(ITEM_NAME_TMP_CTRL,
																				  MenuSettings.this,
																				  tcm,
																				  getResources().getStringArray(R.array.temp_ctrl_modes_no_room));
						}
						
					}
						
					
					dlg.show();
					
					ImageButton btnSave = (ImageButton) dlg.findViewById(R.id.ib_button_save);
					ImageButton btnCancel = (ImageButton) dlg.findViewById(R.id.ib_button_cancel);
					
					btnSave.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Retrieve edited value
							ListView tempCtrlList = (ListView) dlg.findViewById(R.id.lv_select_from_list);
							// The checked position depends on which of three lists was shown, so
							// the mode is recovered from the row text rather than from the
							// position.
							int selectedCtrlnum = tempCtrlList.getCheckedItemPosition();
							String selectedCtrlName = tempCtrlList.getItemAtPosition(selectedCtrlnum).toString();
							int selectedCtrl;
							
							// Matching the text against the full temp_ctrl_modes list maps it back
							// to mode 0, 1 or 2, and any other text becomes 3. String.matches
							// treats the resource text as a regular expression that must match the
							// whole name.
							if (selectedCtrlName.matches(getResources().getStringArray(R.array.temp_ctrl_modes)[0]))
								selectedCtrl = 0;
							else if  (selectedCtrlName.matches(getResources().getStringArray(R.array.temp_ctrl_modes)[1]))
								selectedCtrl = 1;
							else if (selectedCtrlName.matches(getResources().getStringArray(R.array.temp_ctrl_modes)[2]))
								selectedCtrl = 2;
							else selectedCtrl = 3;
							
							// The chosen mode goes to WaitForResult under the CONFIRMATION key
							// together with the TEMPERATURE_CONTROL tag.
							Bundle confirmValue = new Bundle();
							confirmValue.putInt("CONFIRMATION", selectedCtrl);
							
							// Register 128 receives the mode number; WaitForResult then gets the
							// same request code and the open dialog.
							new Requests().changeSingleRegisterValue(MenuSettings.this,
									 								 128,
									 								 selectedCtrl,
									 								 Defines.CHANGE_SINGLE_PARAM_RQ,
									 								 null);
							
							new WaitForResult(MenuSettings.this,
											  Defines.CHANGE_SINGLE_PARAM_RQ,
											  null,
											  Defines.CHANGE_SINGLE_PARAM_ID,
											  dlg,
											  "TEMPERATURE_CONTROL",
											  confirmValue).execute();
														
						}
					});
					
					btnCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							dlg.dismiss();
							
						}
					});			
				
					break;
				case 1:		// Air flow control settings
					
					// With this configuration bit clear, the full flow_ctrl_modes list is shown;
					// otherwise the if_cav_unavailable list. Both preselect ModeData.FlowCtrlMode.
					if ((ControlPanelData_1.AhuConfiguration2 & 0x01) == 0) {
						
						dlg = new FireDialog().SelectSingleItemFromListDialog(ITEM_NAME_FLW_CTRL,
																			  MenuSettings.this,
																			  ModeData.FlowCtrlMode,
																			  getResources().getStringArray(R.array.flow_ctrl_modes));
						
					} else {
						
						dlg = new FireDialog().SelectSingleItemFromListDialog(ITEM_NAME_FLW_CTRL,
									 										  MenuSettings.this,
									 										  ModeData.FlowCtrlMode,
									 										  getResources().getStringArray(R.array.flow_ctrl_modes_if_cav_unavailable));
					}
					
					dlg.show();
					
					btnSave = (ImageButton) dlg.findViewById(R.id.ib_button_save);
					btnCancel = (ImageButton) dlg.findViewById(R.id.ib_button_cancel);
					
					btnSave.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							ListView flowCtrlList = (ListView) dlg.findViewById(R.id.lv_select_from_list);
							final int selectedFlowCtrl = flowCtrlList.getCheckedItemPosition();
							String itemName = flowCtrlList.getItemAtPosition(selectedFlowCtrl).toString();
							
							// Only the row whose text equals flow_ctrl_modes[1] goes through the
							// calibration prompt; every other choice writes its list position
							// straight to register 127.
							if (itemName.matches(getResources().getStringArray(R.array.flow_ctrl_modes)[1])) {
								
								// The list dialog is closed before the confirmation opens, so both
								// later WaitForResult calls are handed the confirmation dialog d
								// instead.
								dlg.dismiss();
								final Dialog d = new FireDialog().ConfirmDialog(MSG_CALIBRATE, MenuSettings.this);
								d.show();
								
								ImageButton btnSave = (ImageButton) d.findViewById(R.id.ib_button_save);
								ImageButton btnCancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
								
								btnSave.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										// Confirming writes the fixed value 39365 to register 129
										// instead of changing register 127, then sets
										// VavCalibratingStarted in GlobalData.
										new Requests().changeSingleRegisterValue(MenuSettings.this,
																				 129,
																				 39365,
																				 Defines.CHANGE_SINGLE_PARAM_RQ,
																				 null);
										
										new WaitForResult(MenuSettings.this,
														  Defines.CHANGE_SINGLE_PARAM_RQ,
														  null,
														  Defines.CHANGE_SINGLE_PARAM_ID,
														  d,
														  "",
														  null).execute();
										
										GlobalData.getInstance().setVavCalibratingStarted(true);
										
									}
								});
								
								btnCancel.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										// Declining the prompt still applies the selected mode by
										// writing its list position to register 127.
										new Requests().changeSingleRegisterValue(MenuSettings.this,
																	 			 127,
																	 			 selectedFlowCtrl,
																	 			 Defines.CHANGE_SINGLE_PARAM_RQ,
																	 			 null);
										
										new WaitForResult(MenuSettings.this,
														  Defines.CHANGE_SINGLE_PARAM_RQ,
														  null,
														  Defines.CHANGE_SINGLE_PARAM_ID,
														  d,
														  "",
														  null).execute();
									}
								});
								
							} else {
								
								new Requests().changeSingleRegisterValue(MenuSettings.this,
																 		 127,
																 		 selectedFlowCtrl,
																 		 Defines.CHANGE_SINGLE_PARAM_RQ,
																 		 null);
								
								new WaitForResult(MenuSettings.this,
												  Defines.CHANGE_SINGLE_PARAM_RQ,
												  null,
												  Defines.CHANGE_SINGLE_PARAM_ID,
												  dlg,
												  "",
												  null).execute();
							}							
						}
					});
					
					btnCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							dlg.dismiss();							
						}
					});

					break;
				case 2:		// Date and time settings
					// The confirmation text puts the control panel's date and time above the
					// phone's, so the user can compare them before syncing.
					String message = TXT_SINCHRONIZE_QUEST + " \n\n" + TXT_CTRL_TIME + " \n";
					
					// Control panel time
					String CPTime = Mathematics.convertIntToHexString(ControlPanelData_1.Time);
					String CPTimeTxt = Mathematics.convertHexToTimeString(CPTime);
					
					// Control panel date
					String CPDate = Mathematics.convertIntToHexString(ControlPanelData_1.YearDayTime);
					// Prefixing a space and splitting on the empty string gives single characters,
					// and indexes 1 and 2 are used as the first two hex digits. That pair is
					// parsed base 16 and added to 2000; for example, 0A gives 10.
					String day = (" " + CPDate).split("")[1] + (" " + CPDate).split("")[2];	// Year, counted from 2000
					message += Integer.valueOf(day, 16) + 2000 + "/";
					
					// Month	
					CPDate = Mathematics.convertIntToHexString(ControlPanelData_1.Date);
					// The Date word holds the month in its first two hex digits and the day in the
					// next two; for example, a hex string 0C1F gives month 12 and day 31.
					String month = (" " + CPDate).split("")[1] + (" " + CPDate).split("")[2];
					String date = (" " + CPDate).split("")[3] + (" " + CPDate).split("")[4];
					
					// The four branches pad a month or day below 10 with a leading zero, producing
					// MM/DD followed by the panel time.
					if (Integer.valueOf(month, 16) < 10 && Integer.valueOf(date, 16) > 9)
						message += "0" +
								   Integer.valueOf(month, 16) + "/" +
								   Integer.valueOf(date, 16) + " " +
								   CPTimeTxt;
					else if (Integer.valueOf(month, 16) < 10 && Integer.valueOf(date, 16) < 10)
						message += "0" +
								   Integer.valueOf(month, 16) + "/0" +
								   Integer.valueOf(date, 16) + " " +
								   CPTimeTxt;
					else if (Integer.valueOf(month, 16) > 9 && Integer.valueOf(date, 16) > 9)
						message += Integer.valueOf(month, 16) + "/" +
								   Integer.valueOf(date, 16) + " " +
								   CPTimeTxt;
					else if (Integer.valueOf(month, 16) > 9 && Integer.valueOf(date, 16) < 10)
						message += Integer.valueOf(month, 16) + "/0" +
								   Integer.valueOf(date, 16) + " " +
								   CPTimeTxt + "\n";
					
					
					// Phone time
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
					// Phone time is formatted in the same year/month/day hour:minute shape as the
					// panel line, for easy comparison.
					String currentDateandTime = sdf.format(new Date());
					
					message += "\n" + MSG_PHONE_TIME + " \n" + currentDateandTime;
					
					dlg = new FireDialog().ConfirmDialog(message, MenuSettings.this);
					dlg.show();
					
					btnSave = (ImageButton) dlg.findViewById(R.id.ib_button_save);
					btnCancel = (ImageButton) dlg.findViewById(R.id.ib_button_cancel);
					
					btnSave.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Splitting this pattern on slashes yields exactly five parts: year,
							// month, day, HH:mm and seconds.
							SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd/HH:mm/ss");
							String mDate = format.format(new Date());
							
							String[] data = new String[5];
							
							// Only the first five split parts are copied, so data[0] to data[4]
							// line up with the conversions below.
							System.arraycopy(mDate.split("/"), 0, data, 0, data.length);
							
							// current year
							int year = Integer.valueOf(data[0]);
							
							// current date in month/day
							int date = Mathematics.convertMonthDayTextToInt(data[1] + "/" + data[2]);
							
							// h:mm
							int hourMin = Mathematics.convertTimeTextToInt(data[3]);
							
							// ss
							int seconds = Integer.valueOf(data[4]);
							
							// Change time and month/day
							// Time actually consists of 2 parameters: h:mm and ss
							// So 2 registers are used for time and 2 for month/day and year
							new Requests().changeUpToFiveRegistersValue(MenuSettings.this,
																		450,
																		new int[] { hourMin, seconds },
																		Defines.CHANGE_4_VALUES_ATONCE,
																		null);

							// After the hour-minute and seconds write at 450, month-day and year
							// go to the registers from 453 in a second call tagged additional.
							// Both calls use CHANGE_4_VALUES_ATONCE.
							new Requests().changeUpToFiveRegistersValue(MenuSettings.this,
																		453,
																		new int[] { date, year },
																		Defines.CHANGE_4_VALUES_ATONCE,
																		"additional");
							
							// A single WaitForResult follows both writes; it uses CLOSE_DIALOG
							// with this dialog and shows DONE_MSG.
							new WaitForResult(MenuSettings.this,
									  		  Defines.CHANGE_4_VALUES_ATONCE,
									  		  null,
									  		  Defines.CLOSE_DIALOG,
									  		  dlg,
									  		  DONE_MSG,
									  		  null).execute();
						}
					});

					btnCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dlg.dismiss();
							
						}
					});
					
					break;
				case 3:		// Flow units settings
					
					// Only when both of these configuration bits are clear is the shorter unit
					// list offered; otherwise the full list. SettingsFlowUnits picks the
					// preselected row.
					if ((ControlPanelData_1.AhuConfiguration2 & 0x0040) == 0 &&
						(ControlPanelData_1.AhuConfiguration2 & 0x0020) == 0) {		// No Pa
						
						dlg = new FireDialog().SelectSingleItemFromListDialog(ITEM_NAME_FLW_UNITS,
								  											  MenuSettings.this,
								  											  SettingsData.SettingsFlowUnits,
								  											  getResources().getStringArray(R.array.Settings_menu_air_flow_units_no_pa));
					} else {
						
						dlg = new FireDialog().SelectSingleItemFromListDialog(ITEM_NAME_FLW_UNITS,
								  											  MenuSettings.this,
								  											  SettingsData.SettingsFlowUnits,
								  											  getResources().getStringArray(R.array.Settings_menu_air_flow_units));
						
					}

					dlg.show();
					
					btnSave = (ImageButton) dlg.findViewById(R.id.ib_button_save);
					btnCancel = (ImageButton) dlg.findViewById(R.id.ib_button_cancel);
					
					btnSave.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Retrieve edited value
							ListView airFlowUnits = (ListView) dlg.findViewById(R.id.lv_select_from_list);
							// The checked row position itself is the value sent to register 459,
							// so each row's place in the list is its unit code.
							int selectedFlowUnits = airFlowUnits.getCheckedItemPosition();

							new Requests().changeSingleRegisterValue(MenuSettings.this,
																	 459,
																	 selectedFlowUnits,
																	 Defines.CHANGE_SINGLE_PARAM_RQ,
																	 null);
														
							new WaitForResult(MenuSettings.this,
									  		  Defines.CHANGE_SINGLE_PARAM_RQ,
									  		  null,
									  		  Defines.CHANGE_SINGLE_PARAM_ID,
									  		  dlg,
									  		  "",
									  		  null).execute();

						}
					});

					btnCancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dlg.dismiss();							
						}
					});
					
						
					break;
				case 4:		// Connectivity settings
					// The connectivity flag is set in GlobalData before ConnectionSettings opens,
					// and the result comes back through onActivityResult.
					globalData.setConnectivityOpened(true);
					Intent in = new Intent(MenuSettings.this, ConnectionSettings.class);
					in.putExtra("ITEM", TITLE_CONNECTIVITY);
					startActivityForResult(in, ACTIVITY_CONSTANT);
					
					
				}				
			}
		});

	}
	
	/**
	 * On RESULT_OK the adapter is rebuilt so the list redraws; both FUNCTION_STATUS outcomes do
	 * this the same way. A true GO_HOME extra is then forwarded to this screen's caller before
	 * finishing, unwinding screen by screen. data.getExtras() must not be null here.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				
		if (resultCode == RESULT_OK) {
			
			if (data.getExtras().getBoolean("FUNCTION_STATUS")) {
				
				settingsList.setAdapter(new SimpleListAdapter(this, settingsArray, null, 1));
				settingsList.invalidate();
				
			} else {
				
				settingsList.setAdapter(new SimpleListAdapter(this, settingsArray, null, 1));
				settingsList.invalidate();
				
			}
			
			if (data.getExtras().getBoolean("GO_HOME")) {
				
				Intent msg = new Intent();
				msg.putExtra("GO_HOME", true);
				setResult(RESULT_OK, msg);
				finish();
				
			}
		}
	}
	
	@Override
	protected void onResume() {
		
		// Sets OnResumeState and clears StopUpdate in GlobalData before the platform's own
		// onResume runs.
		globalData.setOnResumeState(true);
		globalData.setStopUpdate(false);
		super.onResume();
	}
	
	@Override 
	protected void onPause() {
		
		// Start service to manage update requests
		Intent intUpSer = new Intent(this, UpdateManagerService.class);
		// Started on every pause, including when ConnectionSettings covers this screen, so update
		// requests are handed to UpdateManagerService whenever this screen leaves the foreground.
		startService(intUpSer);		
		
		super.onPause();		
	}
	
	@Override 
	protected void onStop() {
		
		super.onStop();		
	}
}
