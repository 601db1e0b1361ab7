/*
 * Drives a full-screen screen for listing, adding, editing and deleting holiday programs,
 * switching one ListView between three states (list, new-holiday form, edit form) kept in
 * actyveWindow. setupMainWindow builds each state and records which one is shown; the back button,
 * row clicks and the bottom button all branch on that state. Changes go out through Requests as
 * register writes at 300 + slot*5 (base+1 start date, base+3 end date, base+4 mode), and a
 * WaitForResult task follows each write. Stored programs are read from the static lists and
 * bundles in HolidayData.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Velrotra.komfovent_C5_app.DataStructures.HolidayData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the window state and cached UI strings; one set of listeners, attached once in onCreate,
 * serves all three window states.
 */
public class SchedulerSelectHoliday extends Activity {
	// MAIN VARIABLES
	private ImageButton positionAndReturnLine;
	private ImageButton btnGoToMenu;
	private ListView listItem;
	private FrameLayout bottomButton;
	private FrameLayout turnOnPrgrMode;
	private TextView buttonName;
	private ArrayList<String> listOfItems = new ArrayList<String>();
	private TextView title;
	private GlobalData globalData; 
	/**
	 * Index of the row tapped in the main list, used as an index into
	 * HolidayData.AllHolyProgramList; -1 until a row is opened.
	 */
	private int holidayProgramNum = -1;
	/**
	 * Device slot of the holiday being edited, read from its H_POSITION_IN_WEB_LIST; the delete
	 * handler does nothing while it is still -1.
	 */
	private int HolidayPlaceInWeb = -1;
	/**
	 * Set only by setupMainWindow to one of the three byte constants below; every click handler
	 * branches on it.
	 */
	private int actyveWindow;
	private byte HOLIDAY_MAIN_WINDOW = 0;
	private byte ADD_NEW_HOLIDAY_WINDOW = 1;
	private byte EDIT_HOLIDAY_WINDOW = 2;
	/**
	 * Filled from string resources in onCreate, so they are null until the activity is created.
	 */
	private String MESSAGE_DELETE_PROGRAM;
	private String MESSAGE_ADD_PROGRAM;
	private String TILL_POP_UP_TITLE;
	private String FROM_POP_UP_TITLE;
	private String TITLE_OPER_MODES;
	private String MSG_MAX_COUNT_RICHED;
	private String BTN_NAME_ADD_NEW_HOLY;
	private String BTN_NAME_SAVE_NEW_HOLY;
	private String TITLE_HOLIDAY;
	private String TITLE_ADD_NEW_HOLIDAY;
	private String TITLE_DELETE_HOLYDAY;
	
	//==============================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The strings are loaded before setupMainWindow runs, because it writes
		// BTN_NAME_ADD_NEW_HOLY and TITLE_HOLIDAY into the views.
		super.onCreate(savedInstanceState);
		
		MESSAGE_DELETE_PROGRAM = getResources().getString(R.string.TXT_DELETE_HOLIDAY_MSG);
		MESSAGE_ADD_PROGRAM = getResources().getString(R.string.TXT_ADD_HOLIDAY_MSG);
		TILL_POP_UP_TITLE = getResources().getString(R.string.TXT_TILL);
		FROM_POP_UP_TITLE = getResources().getString(R.string.TXT_FROM);
		MSG_MAX_COUNT_RICHED = getResources().getString(R.string.TXT_HOLIDAY_MAX_COUNT_RICHED_MSG);
		BTN_NAME_ADD_NEW_HOLY = getResources().getString(R.string.TXT_ADD_NEW_HOLY);
		BTN_NAME_SAVE_NEW_HOLY = getResources().getString(R.string.TXT_SAVE_NEW_HOLY);
		TITLE_HOLIDAY = getResources().getString(R.string.TXT_HOLIDAYS);
		TITLE_ADD_NEW_HOLIDAY = getResources().getString(R.string.TXT_ADD_NEW_HOLIDAY);
		TITLE_DELETE_HOLYDAY = getResources().getString(R.string.TXT_DELETE_HOLIDAY);
		TITLE_OPER_MODES = getResources().getString(R.string.TXT_OP_MODES);
	    // requestWindowFeature has to come before setContentView, or Android throws when content
	    // has already been added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.gray_list_with_on_off_and_add_new_layout);

	    // find and set up components
		positionAndReturnLine = (ImageButton)findViewById(R.id.ib_go_back);
		btnGoToMenu = (ImageButton)findViewById(R.id.ib_go_to_home);
		bottomButton = (FrameLayout)findViewById(R.id.fl_add_new_item_button);
		buttonName = (TextView)findViewById(R.id.tv_time);
		title = (TextView)findViewById(R.id.tv_item_name);
		turnOnPrgrMode = (FrameLayout)findViewById(R.id.fl_turn_on_program_mode);
	    // get global data
	    globalData = GlobalData.getInstance();
	    
	    // window setting
		Bundle bundleStart = new Bundle();
		// setupMainWindow is what assigns listItem, so it has to run before
		// listItem.setOnItemClickListener further down; otherwise listItem is still null there.
		bundleStart.putInt("WINDOW", HOLIDAY_MAIN_WINDOW);
		setupMainWindow(bundleStart);
		
		// The home button is hidden, but its listener is still attached; if shown, it returns
		// RESULT_OK with GO_HOME=true so the caller can close its own screens too.
		btnGoToMenu.setVisibility(View.GONE);
		btnGoToMenu.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("GO_HOME", true);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		positionAndReturnLine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// From the main list, back closes the activity; from the add or edit form, it
				// rebuilds the main list without sending anything to the device.
				if (actyveWindow == HOLIDAY_MAIN_WINDOW) {
					finish();
				} else
					if (actyveWindow == ADD_NEW_HOLIDAY_WINDOW) {
						Bundle newBundleData = new Bundle();
						newBundleData.putInt("WINDOW", HOLIDAY_MAIN_WINDOW);
						setupMainWindow(newBundleData);
					} else
						if (actyveWindow == EDIT_HOLIDAY_WINDOW) {
							Bundle newBundleData = new Bundle();
							newBundleData.putInt("WINDOW", HOLIDAY_MAIN_WINDOW);
							setupMainWindow(newBundleData);
						}
			}
		});
//=================================================================================================
//	 ITEM LISTENERS	
		listItem.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// In the main list a row opens the edit form; the row position becomes
				// holidayProgramNum, which setupMainWindow uses for its title and data.
				if (actyveWindow == HOLIDAY_MAIN_WINDOW) {
					// save Holiday program number
					holidayProgramNum = position;
					// call edit window
					Bundle newBundleData = new Bundle();
					newBundleData.putInt("WINDOW", EDIT_HOLIDAY_WINDOW);
					setupMainWindow(newBundleData);
				} else
					if(actyveWindow == ADD_NEW_HOLIDAY_WINDOW) {
						FireDialog f = new FireDialog();
						switch(position) {
						// SELECT MODE
						case 0:
							 // Row 0 of the add form picks the mode. The dialog lists
							 // not_full_list_of_modes_no_program and preselects the entry matching
							 // the current text, or index -1 if no entry matches.
							 List<String> modesList = new ArrayList<String>();
							 Collections.addAll(modesList, getResources().getStringArray(R.array.not_full_list_of_modes_no_program));
							 // find current selected Mode
							 TextView modeSelected = (TextView)findViewById(R.id.tv_param_value);
							 String modeName = modeSelected.getText().toString();
							 
							 // findViewById on the activity returns the first tv_param_value in
							 // the view hierarchy, so the current mode is read from whichever row
							 // that is.
							 final Dialog mDialog = f.SelectSingleItemFromListDialog(TITLE_OPER_MODES, SchedulerSelectHoliday.this, modesList.indexOf(modeName), getResources().getStringArray(R.array.not_full_list_of_modes_no_program));
							 mDialog.show();
							 final ImageButton saveNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_save);
							 final ImageButton cancelNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_cancel);
							 
							 saveNewParam.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// find selected mode
									ListView modeInList = (ListView)mDialog.findViewById(R.id.lv_select_from_list);
									int selected = modeInList.getCheckedItemPosition();
									// The checked position from the dialog is looked up in
									// full_list_of_modes, and the name is written back into the
									// row at the same list position.
									String selectedMode = getResources().getStringArray(R.array.full_list_of_modes)[selected];
									// show selected mode in settings
									
									View vPosition = ((View)listItem.getChildAt(position));
									TextView modeSelected = (TextView)vPosition.findViewById(R.id.tv_param_value);
									modeSelected.setText(selectedMode);
									mDialog.dismiss();
								}
							});
							 cancelNewParam.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									mDialog.dismiss();;
								}
							});
							break;
						// SELECT START DATA
						case 1:
							// getChildAt indexes the ListView's currently attached row views, so
							// the position maps to a row only while that row is on screen.
							View vFromDate = (View)listItem.getChildAt(position);
							final TextView fromDateText = (TextView)vFromDate.findViewById(R.id.tv_param_value);
							String sFromDateText = fromDateText.getText().toString();
							final Dialog mDialog2 = f.EditTimeDialog(FROM_POP_UP_TITLE, SchedulerSelectHoliday.this,sFromDateText);
							mDialog2.show();
							// The picker is configured for date input; its hour field holds the
							// month and its minutes field holds the day.
							SmartValueSelecting SVSstartDate = new SmartValueSelecting(SchedulerSelectHoliday.this,new int[]{1, 12, 1}, mDialog2, "int");
							SVSstartDate.SpecialEanbleForDate();
							 final ImageButton saveNewParam2 = (ImageButton)mDialog2.findViewById(R.id.ib_button_save);
							 saveNewParam2.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									EditText fValue = (EditText)mDialog2.findViewById(R.id.et_number_picker_hour_value);
									EditText sValue = (EditText)mDialog2.findViewById(R.id.et_number_picker_minutes_value);
									// The date is joined as "month/day" from the two fields, e.g.
									// 3 and 15 give "3/15"; nothing is sent to the device until
									// the bottom save button is pressed.
									fromDateText.setText(fValue.getText().toString()+"/"+ sValue.getText().toString());
									mDialog2.dismiss();
								}
							});	
							break;
						// SELECT END DATE
						case 2:
							// Same as the start date, but for row 2, the end date shown under
							// TILL_POP_UP_TITLE.
							final TextView toDateText = (TextView)((View)listItem.getChildAt(position)).findViewById(R.id.tv_param_value);
							String sToDateText = toDateText.getText().toString();
							final Dialog mDialog3 = f.EditTimeDialog(TILL_POP_UP_TITLE, SchedulerSelectHoliday.this, sToDateText);
							mDialog3.show();
							SmartValueSelecting SVStoDate = new SmartValueSelecting(SchedulerSelectHoliday.this,new int[]{1, 12, 1}, mDialog3, "int");
							SVStoDate.SpecialEanbleForDate();
							 final ImageButton saveNewParam3 = (ImageButton)mDialog3.findViewById(R.id.ib_button_save);
							 saveNewParam3.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									EditText fValue = (EditText)mDialog3.findViewById(R.id.et_number_picker_hour_value);
									EditText sValue = (EditText)mDialog3.findViewById(R.id.et_number_picker_minutes_value);
									toDateText.setText(fValue.getText().toString()+"/"+ sValue.getText().toString());
									mDialog3.dismiss();
								}
							});	
							break;
						}
					} else
						if (actyveWindow == EDIT_HOLIDAY_WINDOW) {
							FireDialog f = new FireDialog();
							switch(position) {
							// SELECT MODE
							case 0:
								// In the edit form each change is written to the device at once,
								// instead of waiting for a save button as the add form does.
								final List<String> modesList = new ArrayList<String>();
								Collections.addAll(modesList, getResources().getStringArray(R.array.not_full_list_of_modes_no_program));
								 // find current selected Mode
								 TextView modeSelected = (TextView)findViewById(R.id.tv_param_value);
								 String modeName = modeSelected.getText().toString();
								 
								 final Dialog mDialog = f.SelectSingleItemFromListDialog(TITLE_OPER_MODES, SchedulerSelectHoliday.this, modesList.indexOf(modeName), getResources().getStringArray(R.array.not_full_list_of_modes_no_program));
								 mDialog.show();
								 final ImageButton saveNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_save);
								 final ImageButton cancelNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_cancel);
								 final ListView modeList = (ListView)mDialog.findViewById(R.id.lv_select_from_list);
								 
								 saveNewParam.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// The device slot comes from the stored program's
										// H_POSITION_IN_WEB_LIST, not from the row number, because
										// list rows are renumbered and do not have to match slots.
										int piw = Integer.valueOf(HolidayData.AllHolyProgramList.get(holidayProgramNum).getString("H_POSITION_IN_WEB_LIST").toString());
										
										Requests requests = new Requests();
										// Mode register is 304 + slot*5, e.g. slot 2 writes
										// register 314; the value sent is the checked position in
										// the dialog's list.
										requests.changeSingleRegisterValue(SchedulerSelectHoliday.this, 304 + piw*5, modeList.getCheckedItemPosition(), Defines.CHANGE_SINGLE_PARAM_RQ, null);
										// The dialog and the new mode name go to WaitForResult,
										// which runs the result handling for
										// SCHED_HOLY_CHNG_SNGL_MODE; the dialog is not dismissed
										// here.
										WaitForResult wfs = new WaitForResult(SchedulerSelectHoliday.this, Defines.CHANGE_SINGLE_PARAM_RQ, listItem, Defines.SCHED_HOLY_CHNG_SNGL_MODE, mDialog,getResources().getStringArray(R.array.full_list_of_modes)[modeList.getCheckedItemPosition()] , null);
										wfs.execute();
									}
								});
								 cancelNewParam.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										mDialog.dismiss();;
									}
								});
								break;
							// SELECT START DATA
							case 1:
								View vFromDate = (View)listItem.getChildAt(position);
								String sFromDateText = ((TextView)vFromDate.findViewById(R.id.tv_param_value)).getText().toString();
								final Dialog mDialog2 = f.EditTimeDialog(FROM_POP_UP_TITLE, SchedulerSelectHoliday.this, sFromDateText);
								mDialog2.show();
								SmartValueSelecting SVSstartDate = new SmartValueSelecting(SchedulerSelectHoliday.this,new int[]{1, 12, 1}, mDialog2, "int");
								SVSstartDate.SpecialEanbleForDate();
								 final ImageButton saveNewParam2 = (ImageButton)mDialog2.findViewById(R.id.ib_button_save);
								 // These are the picker's number fields, reused as month and day,
								 // and read when save is pressed.
								 final TextView month = (TextView)mDialog2.findViewById(R.id.et_number_picker_hour_value);
								 final TextView day = (TextView)mDialog2.findViewById(R.id.et_number_picker_minutes_value);
								 saveNewParam2.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										int piw = Integer.valueOf(HolidayData.AllHolyProgramList.get(holidayProgramNum).getString("H_POSITION_IN_WEB_LIST").toString());
										
										Requests requests = new Requests();
										// Start date register is 301 + slot*5; the "month/day"
										// text is turned into the register value by
										// Mathematics.convertMonthDayTextToInt.
										requests.changeSingleRegisterValue(SchedulerSelectHoliday.this,  301 + piw*5, Mathematics.convertMonthDayTextToInt(month.getText().toString() +"/"+day.getText().toString()), Defines.CHANGE_SINGLE_PARAM_RQ, null);
										WaitForResult wfs = new WaitForResult(SchedulerSelectHoliday.this, Defines.CHANGE_SINGLE_PARAM_RQ, listItem, Defines.SCHED_HOLY_CHNG_SNGL_FRM_DATE, mDialog2, month.getText().toString() +"/"+day.getText().toString(), null);
										wfs.execute();
									}
								});		
								break;
							// SELECT END DATE
							case 2:
								String sToDateText = ((TextView)((View)listItem.getChildAt(position)).findViewById(R.id.tv_param_value)).getText().toString();
								final Dialog mDialog3 = f.EditTimeDialog(TILL_POP_UP_TITLE, SchedulerSelectHoliday.this, sToDateText);
								mDialog3.show();
								SmartValueSelecting SVStoDate = new SmartValueSelecting(SchedulerSelectHoliday.this,new int[]{1, 12, 1}, mDialog3, "int");
								SVStoDate.SpecialEanbleForDate();
								 final ImageButton saveNewParam3 = (ImageButton)mDialog3.findViewById(R.id.ib_button_save);
								 final TextView tillMonth = (TextView)mDialog3.findViewById(R.id.et_number_picker_hour_value);
								 final TextView tillDay = (TextView)mDialog3.findViewById(R.id.et_number_picker_minutes_value);
								 saveNewParam3.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										int piw = Integer.valueOf(HolidayData.AllHolyProgramList.get(holidayProgramNum).getString("H_POSITION_IN_WEB_LIST").toString());
										
										Requests requests = new Requests();
										// End date register is 303 + slot*5, e.g. slot 1 writes
										// register 308.
										requests.changeSingleRegisterValue(SchedulerSelectHoliday.this,  303 + piw*5, Mathematics.convertMonthDayTextToInt(tillMonth.getText().toString() +"/"+tillDay.getText().toString()), Defines.CHANGE_SINGLE_PARAM_RQ, null);
										WaitForResult wfs = new WaitForResult(SchedulerSelectHoliday.this, Defines.CHANGE_SINGLE_PARAM_RQ, listItem, Defines.SCHED_HOLY_CHNG_SNGL_TIL_DATE, mDialog3, tillMonth.getText().toString() +"/"+tillDay.getText().toString(), null);
										wfs.execute();
									}
								});	
								break;
							}
						}
			}
		});
//=============================================================================================================================
// BUTTON LISTENERS
bottomButton.setOnClickListener(new OnClickListener() {
	
	@Override
	public void onClick(View v) {
		// The bottom button opens the add form from the list, sends a new holiday from the add
		// form, and deletes the open holiday from the edit form.
		if (actyveWindow == HOLIDAY_MAIN_WINDOW) {
			Bundle newBundleData = new Bundle();
			newBundleData.putInt("WINDOW", ADD_NEW_HOLIDAY_WINDOW);
			setupMainWindow(newBundleData);
		} else
			if (actyveWindow == ADD_NEW_HOLIDAY_WINDOW) {
				// The three form rows are read here by child index: 0 mode, 1 start date, 2 end
				// date.
				final TextView modeName = (TextView)listItem.getChildAt(0).findViewById(R.id.tv_param_value);
				final TextView startDate =  (TextView)listItem.getChildAt(1).findViewById(R.id.tv_param_value);
				final TextView stopDate =  (TextView)listItem.getChildAt(2).findViewById(R.id.tv_param_value);
				
				FireDialog f = new FireDialog();
				final Dialog d = f.ConfirmDialog(MESSAGE_ADD_PROGRAM, SchedulerSelectHoliday.this);
				d.show();
				ImageButton ok = (ImageButton)d.findViewById(R.id.ib_button_save);
				ImageButton cancel = (ImageButton)d.findViewById(R.id.ib_button_cancel);
				
				ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// check free places and get active program number
						int recordPosInWeb;
						int r=0;
						// Finds the lowest free slot: entry r is compared with slot r, and the
						// first mismatch stops the loop. E.g. stored positions 0,1,3 stop at r=2.
						// Positions 0,1,2 run out of entries and leave r=3. An empty list leaves
						// r=0.
						for(r=0;r<Defines.MAX_HOLIDAYS && HolidayData.AllHolyProgramList.size()!=0 && r<HolidayData.AllHolyProgramList.size();r++) {
							recordPosInWeb = Integer.valueOf(HolidayData.AllHolyProgramList.get(r).getString("H_POSITION_IN_WEB_LIST")).intValue();
							if (recordPosInWeb == r) {
							// do nothing continue search free position
							} else {
							// free position found
								break;
							}
						}
						// r reaches MAX_HOLIDAYS only when every slot up to the limit matched, and
						// then the toast is shown instead of a write.
						if (r<Defines.MAX_HOLIDAYS) {
							// Each holiday uses five consecutive registers, e.g. slot 2 starts at
							// 310.
							int regNum = (300) + (r*5);
							Requests requests = new Requests();
							// The five values go to base..base+4 in order: 0, start date, 0, end
							// date, mode number; the edit handlers use the same offsets 301, 303
							// and 304.
							requests.changeUpToFiveRegistersValue(SchedulerSelectHoliday.this, regNum, new int[]{0,Mathematics.convertMonthDayTextToInt(startDate.getText().toString()),0,Mathematics.convertMonthDayTextToInt(stopDate.getText().toString()),Mathematics.convertModeNameToNum(modeName.getText().toString(), SchedulerSelectHoliday.this)}, Defines.CHANGE_4_VALUES_ATONCE, null);
							Bundle confirmBundle = new Bundle();
							// CONFIRMATION_1 holds the slot, and CONFIRMATION_2 to 6 repeat the
							// five written values in order, for WaitForResult to check against
							// what the device returns.
							confirmBundle.putInt("CONFIRMATION_1", r);
							confirmBundle.putInt("CONFIRMATION_2", 0);
							confirmBundle.putInt("CONFIRMATION_3",Mathematics.convertMonthDayTextToInt(startDate.getText().toString()));
							confirmBundle.putInt("CONFIRMATION_4", 0);
							confirmBundle.putInt("CONFIRMATION_5",Mathematics.convertMonthDayTextToInt(stopDate.getText().toString()));
							confirmBundle.putInt("CONFIRMATION_6",Mathematics.convertModeNameToNum(modeName.getText().toString(), SchedulerSelectHoliday.this));
							WaitForResult w = new WaitForResult(SchedulerSelectHoliday.this, Defines.HOLIDAY_SCHEDULER_DATA_ID,null, Defines.ADD_NEW_HOLY, d, "ADD", confirmBundle);
							w.execute();
						} else {
							// The confirm dialog stays open here; the user has to cancel it.
							Toast.makeText(SchedulerSelectHoliday.this, MSG_MAX_COUNT_RICHED, Toast.LENGTH_SHORT).show();
						}
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						d.dismiss();
					}
				});
			} else 
				if (actyveWindow == EDIT_HOLIDAY_WINDOW) {
					FireDialog f = new FireDialog();
					final Dialog d = f.ConfirmDialog(MESSAGE_DELETE_PROGRAM, SchedulerSelectHoliday.this);
					d.show();
					ImageButton ok = (ImageButton)d.findViewById(R.id.ib_button_save);
					ImageButton cancel = (ImageButton)d.findViewById(R.id.ib_button_cancel);
					
					ok.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// clear the holiday record registers
							if (HolidayPlaceInWeb != -1) {
								// Deleting writes zeros to all five registers of the slot, e.g.
								// slot 1 clears 305 to 309.
								int regNum = (300) + (HolidayPlaceInWeb*5);
								Requests requests = new Requests();
								requests.changeUpToFiveRegistersValue(SchedulerSelectHoliday.this, regNum, new int[]{0,0,0,0,0}, Defines.CHANGE_4_VALUES_ATONCE, null);
								Bundle confirmBundle = new Bundle();
								confirmBundle.putInt("CONFIRMATION_1", HolidayPlaceInWeb);
								// Delete uses the same ADD_NEW_HOLY result handling as adding,
								// told apart by the "DELETE" tag, with only the slot in the
								// bundle.
								WaitForResult w = new WaitForResult(SchedulerSelectHoliday.this, Defines.HOLIDAY_SCHEDULER_DATA_ID,null, Defines.ADD_NEW_HOLY, d, "DELETE", confirmBundle);
								w.execute();
							}
						}
					});
					cancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							d.dismiss();
						}
					});
				}
		}
	});	    
	}

	/**
	 * Rebuilds the shared views for the window state passed under "WINDOW", replaces the list
	 * adapter and sets actyveWindow last. Any value other than the three constants changes nothing
	 * apart from looking up listItem.
	 */
	public void setupMainWindow(Bundle itBundle) {
		Bundle tempBundle = new Bundle();
		Bundle paramBundle = new Bundle();
		// listItem is looked up again on every call, so it is set before any listener uses it.
		listItem = (ListView)findViewById(R.id.lv_items_gray_list);
		// The main list gets the blue button colour; only the edit form sets its own colour (dark
		// red), and the add form keeps whatever colour was set before.
		if(itBundle.getInt("WINDOW")== HOLIDAY_MAIN_WINDOW) {
			turnOnPrgrMode.setVisibility(View.GONE);
		    // setup main button
			buttonName.setText(BTN_NAME_ADD_NEW_HOLY);
			title.setText(TITLE_HOLIDAY);
		    bottomButton.setBackgroundColor(getResources().getColor(R.color.TEXT_BLUE));
		    // setup list
		    listItem.setAdapter(new SimpleListAdapter(SchedulerSelectHoliday.this, null, createListOfItems(),1));
		    // window indicator
		    actyveWindow = HOLIDAY_MAIN_WINDOW;
		} else
		if(itBundle.getInt("WINDOW")== ADD_NEW_HOLIDAY_WINDOW) {
			turnOnPrgrMode.setVisibility(View.GONE);
		    // setup main button
			buttonName.setText(BTN_NAME_SAVE_NEW_HOLY);
			title.setText(TITLE_HOLIDAY);
		    // setup list
		paramBundle.putStringArray("ADDHOLIDAY",new String[]{new SelectTextByNumber(this).getModeFromFullList(0),"01/01","01/01"});
		    // A new holiday starts as mode 0 from the full mode list, with both dates "01/01".
		    listItem.setAdapter(new ModesParamAdapter(SchedulerSelectHoliday.this,getResources().getStringArray(R.array.Holiday_cfg_items), paramBundle));
		    // window indicator
		    actyveWindow = ADD_NEW_HOLIDAY_WINDOW;
		} else
		if(itBundle.getInt("WINDOW")== EDIT_HOLIDAY_WINDOW) {
		    // The title number is holidayProgramNum + 1, matching the "Holidays N" label the row
		    // showed in the main list.
		    bottomButton.setBackgroundColor(getResources().getColor(R.color.BUTTON_DARK_RED));
			turnOnPrgrMode.setVisibility(View.GONE);
		    // setup main button
			buttonName.setText(TITLE_DELETE_HOLYDAY);
			title.setText(TITLE_HOLIDAY + " " + (holidayProgramNum+1));
			// With no stored programs, the form shows mode 0 and whatever convertHexToMonthAndDay
			// returns for null.
			if(HolidayData.AllHolyProgramList.size()!=0) {
				tempBundle = HolidayData.AllHolyProgramList.get(holidayProgramNum);
				int modeNum = tempBundle.getInt("H_MODE");
			paramBundle.putStringArray("EDITHOLIDAY",new String[]{new SelectTextByNumber(this).getModeFromFullList(modeNum),Mathematics.convertHexToMonthAndDay(tempBundle.getString("H_FROM_DATE")),Mathematics.convertHexToMonthAndDay(tempBundle.getString("H_TILL_DATE"))});
			} else {
				paramBundle.putStringArray("EDITHOLIDAY",new String[]{new SelectTextByNumber(this).getModeFromFullList(0),Mathematics.convertHexToMonthAndDay(null),Mathematics.convertHexToMonthAndDay(null)});
			}
			// The slot is read from tempBundle, which holds the selected program only when the
			// list is not empty.
			HolidayPlaceInWeb = Integer.valueOf(tempBundle.getString("H_POSITION_IN_WEB_LIST")).intValue(); 
		    listItem.setAdapter(new ModesParamAdapter(SchedulerSelectHoliday.this, getResources().getStringArray(R.array.Holiday_cfg_items),paramBundle));
		    // window indicator
		    actyveWindow = EDIT_HOLIDAY_WINDOW;
		}
	}
	
	/**
	 * Builds the main list labels from HolidayData.HolyProgram_0 to _9. Each program whose H_STATE
	 * is exactly "available" gets the next consecutive number, so labels don't show gaps. E.g. if
	 * only programs 0 and 2 are available, the result is "Holidays 1", "Holidays 2".
	 */
	public ArrayList<String> createListOfItems() {
		// The list is a field reused on every call, so it is cleared first to stop labels from
		// adding up.
		listOfItems.clear();
		int itemNumber = 1;
// String.matches with a plain word needs the whole string to match, so this works as an equality
// check on H_STATE.
if ((HolidayData.HolyProgram_0!=null) && (HolidayData.HolyProgram_0.getString("H_STATE").matches("available")) ) {
	listOfItems.add(TITLE_HOLIDAY + " " + itemNumber);
itemNumber++;
}
if ((HolidayData.HolyProgram_1!=null) && (HolidayData.HolyProgram_1.getString("H_STATE").matches("available")) ) {
	listOfItems.add(TITLE_HOLIDAY + " " + itemNumber);
		itemNumber++;
	}
if ((HolidayData.HolyProgram_2!=null) && (HolidayData.HolyProgram_2.getString("H_STATE").matches("available")) ) {
	listOfItems.add(TITLE_HOLIDAY + " " + itemNumber);
	itemNumber++;
}
if ((HolidayData.HolyProgram_3!=null) && (HolidayData.HolyProgram_3.getString("H_STATE").matches("available")) ) {
	listOfItems.add(TITLE_HOLIDAY + " " + itemNumber);
itemNumber++;
}
if ((HolidayData.HolyProgram_4!=null) && (HolidayData.HolyProgram_4.getString("H_STATE").matches("available")) ) {
	listOfItems.add(TITLE_HOLIDAY + " " + itemNumber);
		itemNumber++;
	}
if ((HolidayData.HolyProgram_5!=null) && (HolidayData.HolyProgram_5.getString("H_STATE").matches("available")) ) {
	listOfItems.add(TITLE_HOLIDAY + " " + itemNumber);
	itemNumber++;
}
if ((HolidayData.HolyProgram_6!=null) && (HolidayData.HolyProgram_6.getString("H_STATE").matches("available")) ) {
	listOfItems.add(TITLE_HOLIDAY + " " + itemNumber);
itemNumber++;
}
if ((HolidayData.HolyProgram_7!=null) && (HolidayData.HolyProgram_7.getString("H_STATE").matches("available")) ) {
	listOfItems.add(TITLE_HOLIDAY + " " + itemNumber);
		itemNumber++;
	}
if ((HolidayData.HolyProgram_8!=null) && (HolidayData.HolyProgram_8.getString("H_STATE").matches("available")) ) {
	listOfItems.add(TITLE_HOLIDAY + " " + itemNumber);
	itemNumber++;
}
// The last check does not increment itemNumber, since nothing follows it.
if ((HolidayData.HolyProgram_9!=null) && (HolidayData.HolyProgram_9.getString("H_STATE").matches("available")) ) {
	listOfItems.add(TITLE_HOLIDAY + " " + itemNumber);
}
		return listOfItems;
	}
	
	@Override
	public void onBackPressed() {
		// The system back key uses the same state-dependent logic as the on-screen back button, so
		// from a form it returns to the list instead of closing.
		positionAndReturnLine.performClick();
	}
	
	@Override
	protected void onResume() {
		// set status to global data
		globalData.setOnResumeState(true);
		// Both global flags are set before super.onResume.
		globalData.setStopUpdate(false);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
	// UpdateManagerService is started each time the activity pauses, for example when it goes to
	// the background or finishes.
	Intent intUpSer = new Intent(this,UpdateManagerService.class);
	startService(intUpSer);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
