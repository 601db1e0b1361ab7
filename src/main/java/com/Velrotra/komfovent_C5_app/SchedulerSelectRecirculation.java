/*
 * Shows the recirculation schedules and lets the user add, edit or delete them, all on one screen
 * with three modes: the schedule list, a form for a new schedule, and a form for an existing one.
 * The field actyveWindow records the current mode. setupMainWindow swaps the list adapter, title
 * and bottom-button label and updates that field. The click handlers branch on it. In the add
 * form, edits change only the displayed text until the bottom button writes four registers at
 * once. In the edit form, each confirmed dialog writes one register through Requests and hands the
 * result to WaitForResult. Each schedule slot owns four consecutive registers starting at 400.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Velrotra.komfovent_C5_app.DataStructures.RecirculationData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SchedulerSelectRecirculation extends Activity {

	private ImageButton btnGoToMenu;
	private ImageButton positionAndReturnLine;
	/**
	 * Reused by createListOfItems, which clears and refills it on every call, so the main-window
	 * adapter always receives this same list object.
	 */
	private ArrayList<String> listOfItems = new ArrayList<String>();
	private FrameLayout turnOnPrgrMode;
	private TextView title;
	private FrameLayout bottomButton;
	private ListView listItem;
	private TextView buttonName;
	private EditText newLevel;
	private EditText mHours, mMinuts;
	/**
	 * Holds one of the three window constants below. Only setupMainWindow assigns it, and the
	 * back, item-click and bottom-button handlers all branch on it.
	 */
	private int actyveWindow;
	/**
	 * Index into RecirculationData.AllrecircProgramList of the schedule tapped in the main window.
	 * It stays -1 until a tap, and the edit title shows it plus one.
	 */
	private int recircProgramNum = -1;
	/**
	 * Slot number of the schedule being edited, read from RECIRC_POSITION_IN_WEB_LIST when the
	 * edit window opens. The delete handler does nothing while it is still -1.
	 */
	private int recircPlaceInWeb = -1;
	private String MSG_MAX_COUNT_RICHED, MESSAGE_DELETE_PROGRAM, BTN_NAME_ADD_NEW_RECIRC,
			BTN_NAME_SAVE_NEW_RECIRC, TITLE_SCHEDULE, TITLE_ADD_NEW_SCHEDULE,
			TITLE_DELETE_SCHEDULE, TITLE_STRT_TIME, TITLE_STOP_TIME,
			TITLE_WEEKDAYS, WRONG_VALUE, LEVEL, MESSAGE_ADD_SCHEDULE;
	/**
	 * Set when back is pressed in the add form, so that cancelling the save prompt leaves the form
	 * instead of just closing the prompt. The cancel handler clears it again.
	 */
	private boolean isPressedBack = false;
	/**
	 * Stored in a Bundle with putInt and compared against the int actyveWindow; the byte values
	 * widen to int in both places.
	 */
	private byte RECIRCULATION_MAIN_WINDOW = 0,
	ADD_NEW_RECIRCULATION_WINDOW = 1,
	EDIT_RECIRCULATION_WINDOW = 2;
	/**
	 * Process-wide singleton whose update flags are set in onResume.
	 */
	private GlobalData globalData = GlobalData.getInstance();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The labels are read once here and reused by setupMainWindow and the dialogs.
		MSG_MAX_COUNT_RICHED=getResources().getString(R.string.TXT_RECIRC_SCHEDUL_MAX_COUNT_RICHED_MSG);
		MESSAGE_DELETE_PROGRAM = getResources().getString(R.string.TXT_DELETE_RECIRC_SCHEDUL_MSG);
		BTN_NAME_ADD_NEW_RECIRC = getResources().getString(R.string.TXT_ADD_NEW_RECIRC_SCHEDULE);
		BTN_NAME_SAVE_NEW_RECIRC = getResources().getString(R.string.TXT_SAVE_RECIRC_SCHEDULE);
		TITLE_SCHEDULE = getResources().getString(R.string.TXT_SCHEDULER);
		TITLE_ADD_NEW_SCHEDULE = getResources().getString(R.string.TXT_ADD_NEW_RECIRC_SCHEDULE);
		TITLE_DELETE_SCHEDULE = getResources().getString(R.string.TXT_DELETE_RECIRC_SCHEDULE);
		TITLE_STRT_TIME = getResources().getString(R.string.TXT_START_TIME);
		TITLE_STOP_TIME = getResources().getString(R.string.TXT_STOP_TIME);
		TITLE_WEEKDAYS = getResources().getString(R.string.TXT_WEEKDAYS);
		WRONG_VALUE = getResources().getString(R.string.TXT_ERR_WRNG_VAL_MSG);
		LEVEL = getResources().getString(R.string.TXT_LEVEL);
		MESSAGE_ADD_SCHEDULE = getResources().getString(R.string.TXT_ADD_RECIRC_SCHEDUL_MSG);

		// Window features must be requested before setContentView adds content, otherwise Android
		// throws, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gray_list_with_on_off_and_add_new_layout);

		positionAndReturnLine = (ImageButton) findViewById(R.id.ib_go_back);
		btnGoToMenu = (ImageButton) findViewById(R.id.ib_go_to_home);
		bottomButton = (FrameLayout) findViewById(R.id.fl_add_new_item_button);
		buttonName  =(TextView) findViewById(R.id.tv_time);
		title = (TextView) findViewById(R.id.tv_item_name);
		turnOnPrgrMode = (FrameLayout) findViewById(R.id.fl_turn_on_program_mode);
		// setupMainWindow must run before the item-click listener is attached below, because it is
		// the method that assigns listItem.
		Bundle b =new Bundle();
		b.putInt("WINDOW", RECIRCULATION_MAIN_WINDOW);
		setupMainWindow(b);
		// The home button is hidden, but its listener still returns RESULT_OK with GO_HOME set to
		// the caller if it is ever shown.
		btnGoToMenu.setVisibility(View.GONE);
		btnGoToMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("GO_HOME", true);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		buttonName.performClick();
		// In the main window back simply finishes. In the add form it sets isPressedBack and
		// re-clicks the bottom button, which opens the save prompt; cancelling that prompt then
		// returns to the main window. In the edit form it goes straight back to the list.
		positionAndReturnLine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (actyveWindow==RECIRCULATION_MAIN_WINDOW){
					finish();
				}else if (actyveWindow == ADD_NEW_RECIRCULATION_WINDOW){
					isPressedBack = true;
					bottomButton.performClick();
				}else if (actyveWindow == EDIT_RECIRCULATION_WINDOW){
					Bundle b = new Bundle();
					b.putInt("WINDOW", RECIRCULATION_MAIN_WINDOW);
					setupMainWindow(b);
				}
			}
		});
		// One listener serves all three windows. In the main window a tap opens that schedule for
		// editing. In the add form only the displayed values change. In the edit form each save is
		// sent to the device at once.
		listItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (actyveWindow==RECIRCULATION_MAIN_WINDOW){
					// Assumes list positions line up with AllrecircProgramList indexes, since the
					// list shows one row per available program in slot order.
					recircProgramNum = position;
					Bundle b = new Bundle();
					b.putInt("WINDOW", EDIT_RECIRCULATION_WINDOW);
					setupMainWindow(b);
				}else if (actyveWindow == ADD_NEW_RECIRCULATION_WINDOW){
					switch (position) {
					case 0: {
						// The row shows text such as "40 %"; removeUnits strips the suffix so "40"
						// can seed a dialog limited to 0..100. A row without a number here would
						// make parseInt throw.
						final TextView levelView = (TextView) view.findViewById(R.id.tv_param_value);
						String levelVal = levelView.getText().toString();
						final Dialog mDialog = new FireDialog().EditValueDialog(
								LEVEL, SchedulerSelectRecirculation.this, 0, 100,
								Integer.parseInt(removeUnits(levelVal)), "int");
						mDialog.show();
						// The int array passes minimum, maximum and current value, in that order.
						new SmartValueSelecting(SchedulerSelectRecirculation.this, new int[] {
								0, 100, Integer.parseInt(removeUnits(levelVal)) }, mDialog, "int").eanble();
						final ImageButton saveNewParam;
						saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
						final ImageButton cancelNewParam;
						cancelNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
						newLevel = (EditText) mDialog.findViewById(R.id.et_number_picker_value);
						saveNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The " %" suffix is re-added so the next edit and the final save
								// can strip it again with removeUnits.
								levelView.setText(newLevel.getText().toString()+" %");
								mDialog.dismiss();
							}
						});
						cancelNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								mDialog.dismiss();
							}
						});
						break;
					}
					case 1: {
						final TextView weekDaysView = (TextView) view.findViewById(R.id.tv_param_value);
						String weekDaysSelected = weekDaysView.getText().toString();
						// Turns the displayed weekday text back into a bitmask so the dialog opens
						// with the current days already checked.
						int weekDaysInt = Mathematics.convertWeekDaysTxtToInt(weekDaysSelected, SchedulerSelectRecirculation.this);
						final Dialog mDialog = new FireDialog().SelectMultiItemFromListDialog(
								TITLE_WEEKDAYS, SchedulerSelectRecirculation.this, weekDaysInt,getResources()
								.getStringArray(R.array.WeekDays));
						mDialog.show();
						final ImageButton saveNewParam;
						saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
						final ImageButton cancelNewParam;
						cancelNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
						final ListView weekDaysList;
						weekDaysList = (ListView) mDialog.findViewById(R.id.lv_select_from_list);
						saveNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Bit u is set when list row u is checked. For example, rows 0 and
								// 2 checked gives 1 | 4 = 5. valueAt takes an entry index, not a
								// row key, so this relies on the checked-positions array holding
								// an entry for each of the seven rows.
								int weekDaysValue = 0b000000000;
								SparseBooleanArray sparseBooleanArray = weekDaysList.getCheckedItemPositions();
								for (int u = 0; u<7; u++){
									if (sparseBooleanArray.valueAt(u)){
										weekDaysValue = weekDaysValue | 1<<u;
									}else{
										// ORing in 0<<u adds nothing, so an unchecked day leaves
										// its bit clear.
										weekDaysValue = weekDaysValue | 0<<u;
									}
								}
								// The row text is rebuilt from the bitmask, so it stays in the
								// format that convertWeekDaysTxtToInt parses later.
								weekDaysView.setText(new SelectTextByNumber(SchedulerSelectRecirculation.this).getWeekDaysText(weekDaysValue));
								mDialog.dismiss();
							}
						});
						cancelNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								mDialog.dismiss();
							}
						});
						break;
					}
					case 2: {
						final TextView startTimeView = (TextView) view.findViewById(R.id.tv_param_value);
						String startTimeSelected = startTimeView.getText().toString();
						final Dialog mDialog = new FireDialog().EditTimeDialog(TITLE_STRT_TIME,
								SchedulerSelectRecirculation.this, startTimeSelected);
						mDialog.show();
						// mHours and mMinuts are fields reassigned for every time dialog, so the
						// save handler always reads the dialog opened last.
						mHours = (EditText) mDialog.findViewById(R.id.et_number_picker_hour_value);
						mMinuts = (EditText) mDialog.findViewById(R.id.et_number_picker_minutes_value);
						final ImageButton saveNewParam;
						saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
						ImageButton button;
						button = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
						// The hour picker is bounded 0..24 and seeded with the hour already shown
						// in the dialog.
						new SmartValueSelecting(SchedulerSelectRecirculation.this, new int[] {
								0, 24, Integer.parseInt(mHours.getText().toString()) }, mDialog, "int").SpecialEanbleForTime();
						saveNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// Row 3 is the stop time. parent.getChildAt indexes visible rows,
								// so this matches the adapter position only while all four rows
								// are on screen from the top.
								TextView stopTimeV = (TextView) parent.getChildAt(3).findViewById(R.id.tv_param_value);
								String stopTimeString = stopTimeV.getText().toString();
								String time = mHours.getText().toString()+":"+mMinuts.getText().toString();
								// A start later than the stop pulls the stop forward to the same
								// time. For example, start 18:00 with stop 08:00 makes both 18:00,
								// so start never ends up after stop.
								if ((Mathematics.convertTimeTextToInt(time)) > (Mathematics.convertTimeTextToInt(stopTimeString))){
									stopTimeV.setText(time);
								}
								startTimeView.setText(time);
								mDialog.dismiss();
							}
						});
						break;
					}
					case 3: {
						final TextView stopTimeView = (TextView) view	.findViewById(R.id.tv_param_value);
						String stopTimeSelected = stopTimeView.getText().toString();
						final Dialog mDialog = new FireDialog().EditTimeDialog(TITLE_STOP_TIME,
								SchedulerSelectRecirculation.this, stopTimeSelected);
						mDialog.show();
						mHours = (EditText) mDialog.findViewById(R.id.et_number_picker_hour_value);
						mMinuts = (EditText) mDialog.findViewById(R.id.et_number_picker_minutes_value);
						final ImageButton saveNewParam;
						saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
						ImageButton button;
						button = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
						new SmartValueSelecting(SchedulerSelectRecirculation.this, new int[] {
								0, 24, Integer.parseInt(mHours.getText().toString()) }, mDialog, "int").SpecialEanbleForTime();
						saveNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The mirror of the start case: a stop earlier than the shown
								// start pulls the start back to the same time.
								TextView startTimeV = (TextView) parent.getChildAt(2).findViewById(R.id.tv_param_value);
								String stopTimeString = startTimeV.getText().toString();
								String time = mHours.getText().toString()+":"+mMinuts.getText().toString();
								if ((Mathematics.convertTimeTextToInt(time)) < (Mathematics.convertTimeTextToInt(stopTimeString))){
									startTimeV.setText(time);
								}
								stopTimeView.setText(time);
								mDialog.dismiss();
							}
						});
						break;
					}
					}

				}else if (actyveWindow == EDIT_RECIRCULATION_WINDOW){
					// piw is the device slot of the edited schedule. Its registers are 400 + piw*4
					// plus 0 for weekdays, 1 for start, 2 for stop and 3 for level. For example,
					// slot 2 has its level at 411.
					final int piw = Integer.valueOf(RecirculationData.AllrecircProgramList.get(recircProgramNum)
							.getString("RECIRC_POSITION_IN_WEB_LIST").toString());
					switch (position) {
					case 0: {
						// This lookup searches the whole activity and relies on the first
						// tv_param_value it finds being the level row at position 0.
						final TextView lvlView = (TextView) findViewById(R.id.tv_param_value);
						final String levelVal = lvlView.getText().toString();
						final Dialog mDialog = new FireDialog().EditValueDialog(
								LEVEL, SchedulerSelectRecirculation.this, 0, 100,
								Integer.parseInt(removeUnits(levelVal)), "int");
						mDialog.show();
						new SmartValueSelecting(SchedulerSelectRecirculation.this, new int[] {
								0, 100, Integer.parseInt(removeUnits(levelVal)) }, mDialog, "int").eanble();
						final ImageButton saveNewParam;
						saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
						final ImageButton cancelNewParam;
						cancelNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
						newLevel = (EditText) mDialog.findViewById(R.id.et_number_picker_value);
						saveNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								// The register write is issued first, then WaitForResult waits for
								// that request with the list and dialog and the new text to show.
								// The dialog is not dismissed here, unlike the add-form dialogs.
								new Requests().changeSingleRegisterValue(SchedulerSelectRecirculation.this, ((piw*4)+403),
										Integer.parseInt(removeUnits(newLevel.getText().toString())), Defines.CHANGE_SINGLE_PARAM_RQ, null);
								new WaitForResult(SchedulerSelectRecirculation.this, Defines.CHANGE_SINGLE_PARAM_RQ,
										listItem, Defines.SCHED_RECIRC_CHNG_LVL, mDialog, newLevel.getText().toString(),null).execute();
							}
						});
						cancelNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								mDialog.dismiss();

							}
						});
						break;
					}
					case 1: {						
						// The weekdays row is fetched by child index 1 of the list, which matches
						// position 1 while the list is not scrolled.
						final View wekkdaysItemView = (View)parent.getChildAt(1);
						final TextView weekDaysView = (TextView) wekkdaysItemView.findViewById(R.id.tv_param_value);
						String weekDaysSelected = weekDaysView.getText().toString();
						int weekDaysInt = Mathematics.convertWeekDaysTxtToInt(weekDaysSelected, SchedulerSelectRecirculation.this);
						final Dialog mDialog = new FireDialog().SelectMultiItemFromListDialog(
								TITLE_WEEKDAYS, SchedulerSelectRecirculation.this, weekDaysInt,getResources()
								.getStringArray(R.array.WeekDays));
						mDialog.show();
						final ImageButton saveNewParam;
						saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
						final ImageButton cancelNewParam;
						cancelNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
						final ListView weekDaysList;
						weekDaysList = (ListView) mDialog.findViewById(R.id.lv_select_from_list);
						saveNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								int weekDaysValue = 0b000000000;
								SparseBooleanArray sparseBooleanArray = weekDaysList.getCheckedItemPositions();
								for (int u = 0; u<7; u++){
									if (sparseBooleanArray.valueAt(u)){
										weekDaysValue = weekDaysValue | 1<<u;
									}else{
										weekDaysValue = weekDaysValue | 0<<u;
									}
								}
								// Weekdays are the first register of the slot, offset 0 from 400 +
								// piw*4.
								new Requests().changeSingleRegisterValue(SchedulerSelectRecirculation.this, ((piw*4)+400),
										weekDaysValue, Defines.CHANGE_SINGLE_PARAM_RQ, null);
								new WaitForResult(SchedulerSelectRecirculation.this, Defines.CHANGE_SINGLE_PARAM_RQ,
										listItem, Defines.SCHED_RECIRC_CHNG_SNGL_WEEKD, mDialog, new SelectTextByNumber(SchedulerSelectRecirculation.this).getWeekDaysText(weekDaysValue),null).execute();
							}
						});
						cancelNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								mDialog.dismiss();
							}
						});
						break;
					}
					case 2: {
						// The row is taken from listItem by the tapped position, which is again a
						// visible-child index.
						View vStrtTime = (View)listItem.getChildAt(position);
						final TextView startTimeView = (TextView) vStrtTime.findViewById(R.id.tv_param_value);
						String startTimeSelected = startTimeView.getText().toString();
						final Dialog mDialog = new FireDialog().EditTimeDialog(TITLE_STRT_TIME,
								SchedulerSelectRecirculation.this, startTimeSelected);
						mDialog.show();
						mHours = (EditText) mDialog.findViewById(R.id.et_number_picker_hour_value);
						mMinuts = (EditText) mDialog.findViewById(R.id.et_number_picker_minutes_value);
						final ImageButton saveNewParam;
						saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
						ImageButton button;
						button = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
						new SmartValueSelecting(SchedulerSelectRecirculation.this, new int[] {
								0, 24, Integer.parseInt(mHours.getText().toString()) }, mDialog, "int").SpecialEanbleForTime();
						saveNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								TextView stopTimeTv = (TextView) parent.getChildAt(3).findViewById(R.id.tv_param_value);
								String stopTextString = stopTimeTv.getText().toString();
								String time = mHours.getText().toString()+":"+mMinuts.getText().toString();
								// Same rule as in the add form: a start after the displayed stop
								// moves the displayed stop to the new start.
								if ((Mathematics.convertTimeTextToInt(time)) > (Mathematics.convertTimeTextToInt(stopTextString))){
									stopTimeTv.setText(time);
								}
								// The start time goes to offset 1 of the slot, converted from
								// "HH:MM" text to the register value by convertTimeTextToInt.
								new Requests().changeSingleRegisterValue(SchedulerSelectRecirculation.this, ((piw*4)+401),
										(Mathematics.convertTimeTextToInt(time)), Defines.CHANGE_SINGLE_PARAM_RQ, null);
								new WaitForResult(SchedulerSelectRecirculation.this, Defines.CHANGE_SINGLE_PARAM_RQ,
										listItem, Defines.SCHED_OP_CHNG_SNGL_START_T, mDialog,time,null).execute();

							}
						});
						break;
					}
					case 3: {
						View stopTimeV = (View)parent.getChildAt(3);
						final TextView stopTimeView = (TextView) stopTimeV.findViewById(R.id.tv_param_value);
						String stopTimeSelected = stopTimeView.getText().toString();
						final Dialog mDialog = new FireDialog().EditTimeDialog(TITLE_STOP_TIME,
								SchedulerSelectRecirculation.this, stopTimeSelected);
						mDialog.show();

						mHours = (EditText) mDialog.findViewById(R.id.et_number_picker_hour_value);
						mMinuts = (EditText) mDialog.findViewById(R.id.et_number_picker_minutes_value);
						final ImageButton saveNewParam;
						saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
						ImageButton button;
						button = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
						new SmartValueSelecting(SchedulerSelectRecirculation.this, new int[] {
								0, 24, Integer.parseInt(mHours.getText().toString()) }, mDialog, "int").SpecialEanbleForTime();
						saveNewParam.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								TextView startTimeTv = (TextView) parent.getChildAt(2).findViewById(R.id.tv_param_value);
								String startTextString = startTimeTv.getText().toString();
								String time = mHours.getText().toString()+":"+mMinuts.getText().toString();
								// Here a stop before the start is refused with a toast instead of
								// being adjusted. The dialog stays open and nothing is written.
								if ((Mathematics.convertTimeTextToInt(time)) < (Mathematics.convertTimeTextToInt(startTextString))){
									Toast.makeText(SchedulerSelectRecirculation.this, WRONG_VALUE, Toast.LENGTH_SHORT).show();
								}else{								
									// The stop time goes to offset 2 of the slot.
									new Requests().changeSingleRegisterValue(SchedulerSelectRecirculation.this, ((piw*4)+402),
											(Mathematics.convertTimeTextToInt(time)), Defines.CHANGE_SINGLE_PARAM_RQ, null);
									new WaitForResult(SchedulerSelectRecirculation.this, Defines.CHANGE_SINGLE_PARAM_RQ,
											listItem, Defines.SCHED_OP_CHNG_SNGL_STOP_T, mDialog,time,null).execute();
								}								
							}
						});
						break;
					}
					}
				}
			}

		});
		// bottom button: opens the add window, saves a new schedule or deletes the selected one
		bottomButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// From the main window the bottom button only switches to the empty add form.
				if (actyveWindow==RECIRCULATION_MAIN_WINDOW){
					Bundle b = new Bundle();
					b.putInt("WINDOW", ADD_NEW_RECIRCULATION_WINDOW);
					setupMainWindow(b);

				}else if (actyveWindow == ADD_NEW_RECIRCULATION_WINDOW){

					List<String> modesList = new ArrayList<String>();
					Collections.addAll(modesList, getResources().getStringArray(
							R.array.not_full_list_of_modes_no_program));
					// The four form rows are read by visible child index in the fixed order level,
					// weekdays, start, stop, the same order as the defaults in setupMainWindow.
					final View modeView = (View)listItem.getChildAt(0);
					final View weekDaysView = (View)listItem.getChildAt(1);
					final View startTimeView = (View)listItem.getChildAt(2);
					final View stopTimeView = (View)listItem.getChildAt(3);
					final TextView level = (TextView) modeView.findViewById(R.id.tv_param_value);
					final TextView weekDays = (TextView) weekDaysView.findViewById(R.id.tv_param_value);
					final TextView startTime = (TextView) startTimeView.findViewById(R.id.tv_param_value);
					final TextView stopTime = (TextView) stopTimeView.findViewById(R.id.tv_param_value);
					final Dialog d = new FireDialog().ConfirmDialog(MESSAGE_ADD_SCHEDULE,SchedulerSelectRecirculation.this);
					d.show();
					ImageButton ok = (ImageButton) d.findViewById(R.id.ib_button_save);
					ImageButton cancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
					ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// first free slot: count programs stored contiguously from position 0
							int r = 0;
							// Example: stored positions 0, 1, 3 give r = 2, so the new schedule
							// takes slot 2. An empty list gives r = 0. The loop stops at the first
							// entry whose position differs from its index, or at the end of the
							// list.
							for (int i = 0; i < Defines.MAX_RECIRC_PROGRAMS; i ++){
								if ( (RecirculationData.AllrecircProgramList.size() == 0) || (i>= RecirculationData.AllrecircProgramList.size() )){
									break;
								}					
								int recordPosInWeb = Integer.valueOf( RecirculationData.AllrecircProgramList.get(i)
										.getString("RECIRC_POSITION_IN_WEB_LIST"));
								if (recordPosInWeb == i){
									r++;
								}else{
									break;
								}
							}
							// r reaches MAX_RECIRC_PROGRAMS only when every slot from 0 upward is
							// taken, and then a toast is shown and nothing is written.
							if (r < Defines.MAX_RECIRC_PROGRAMS){
								// Slot r starts at register 400 + r*4. For r = 2 the four values
								// go to 408..411 in the order weekdays, start, stop, level, which
								// matches the single-register offsets used in the edit form.
								int regNum = (r*4)+400;
								new Requests().changeUpToFiveRegistersValue(SchedulerSelectRecirculation.this, regNum, new int[]{
										Mathematics.convertWeekDaysTxtToInt(weekDays.getText().toString(), SchedulerSelectRecirculation.this),
										Mathematics.convertTimeTextToInt(startTime.getText().toString()),
										Mathematics.convertTimeTextToInt(stopTime.getText().toString()),
										Integer.parseInt(removeUnits(level.getText().toString()))}, Defines.CHANGE_4_VALUES_ATONCE, null);
								// The slot and the four written values go into CONFIRMATION_1..5
								// and are passed to WaitForResult with RENEW_RECIRC and "ADD".
								Bundle confirmBundle = new Bundle();
								confirmBundle.putInt("CONFIRMATION_1", r);	
								confirmBundle.putInt("CONFIRMATION_2", Mathematics.convertWeekDaysTxtToInt(weekDays.getText().toString(), SchedulerSelectRecirculation.this));	
								confirmBundle.putInt("CONFIRMATION_3", Mathematics.convertTimeTextToInt(startTime.getText().toString()));	
								confirmBundle.putInt("CONFIRMATION_4", Mathematics.convertTimeTextToInt(stopTime.getText().toString()));	
								confirmBundle.putInt("CONFIRMATION_5", Integer.parseInt(removeUnits(level.getText().toString())));	
								new WaitForResult(SchedulerSelectRecirculation.this, Defines.RECIRC_SCHEDULER_DATA_ID,
										null, Defines.RENEW_RECIRC, d, "ADD", confirmBundle).execute();

							}else{
								Toast.makeText(SchedulerSelectRecirculation.this, MSG_MAX_COUNT_RICHED, Toast.LENGTH_SHORT).show();
							}
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// If the prompt was opened by back, cancelling leaves the form for the
							// list. If it was opened by the bottom button, cancelling only closes
							// the prompt and keeps the form.
							if (isPressedBack == true){
								isPressedBack = false;
								Bundle b = new Bundle();
								b.putInt("WINDOW", RECIRCULATION_MAIN_WINDOW);
								setupMainWindow(b);
								d.dismiss();
							}else {
								d.dismiss();
							}
						}
					});

				}else if (actyveWindow == EDIT_RECIRCULATION_WINDOW){
					final Dialog d = new FireDialog().ConfirmDialog(MESSAGE_DELETE_PROGRAM,SchedulerSelectRecirculation.this);
					d.show();
					ImageButton ok = (ImageButton) d.findViewById(R.id.ib_button_save);
					ImageButton cancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
					ok.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// recircPlaceInWeb is set only when the edit window opens, so this
							// guard skips the write if no schedule was loaded.
							if (recircPlaceInWeb != -1){
								// Deletion writes 0 to all four registers of the slot, starting at
								// 400 + slot*4.
								int regNum = (recircPlaceInWeb*4)+400;
								new Requests().changeUpToFiveRegistersValue(SchedulerSelectRecirculation.this, regNum, new int[]{
										0,
										0,
										0,
										0}, Defines.CHANGE_4_VALUES_ATONCE, null);
								// Only the slot number is passed on, under CONFIRMATION_1,
								// together with the "DELETE" tag.
								final Bundle confirmBundle = new Bundle();
								confirmBundle.putInt("CONFIRMATION_1", recircPlaceInWeb);	
								new WaitForResult(SchedulerSelectRecirculation.this, Defines.HOLIDAY_SCHEDULER_DATA_ID,
										null, Defines.ADD_NEW_SCHED, d, "DELETE", confirmBundle).execute();
							}
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							d.dismiss();
						}
					});


				}
			}
		});
	}

	/**
	 * Reads WINDOW from the bundle and rebuilds the shared views for that mode. listItem is
	 * re-fetched on every call. actyveWindow is updated last, and a WINDOW value that matches none
	 * of the modes changes nothing.
	 */
	public void setupMainWindow (Bundle itBundle){
		Bundle askBundle = new Bundle();
		Bundle paramBundle = new Bundle();
		listItem = (ListView) findViewById(R.id.lv_items_gray_list);
		if (itBundle.getInt("WINDOW") == RECIRCULATION_MAIN_WINDOW){
			turnOnPrgrMode.setVisibility(View.GONE);
			buttonName.setText(BTN_NAME_ADD_NEW_RECIRC);
			title.setText(TITLE_SCHEDULE);
			// The main window resets the button to blue. The add branch sets no colour and keeps
			// whatever colour the button had before, while the edit branch turns it dark red.
			bottomButton.setBackgroundColor(getResources().getColor(R.color.TEXT_BLUE));
			// The list rows come from createListOfItems, which numbers the available schedules 1,
			// 2, 3 and so on.
			listItem.setAdapter(new SimpleListAdapter (this, null, createListOfItems(), 1));
			actyveWindow = RECIRCULATION_MAIN_WINDOW;
		}else if (itBundle.getInt("WINDOW") == ADD_NEW_RECIRCULATION_WINDOW){
			turnOnPrgrMode.setVisibility(View.GONE);
			buttonName.setText(BTN_NAME_SAVE_NEW_RECIRC);
			title.setText(TITLE_SCHEDULE);
			// Defaults for a new schedule in row order level, weekdays, start, stop: 0 %, no days,
			// 00:00 and 00:00.
			paramBundle.putStringArray("ADDHOLIDAY", new String[] {"0 %","","00:00","00:00"});
			listItem.setAdapter(new ModesParamAdapter(this, getResources().
					getStringArray(R.array.recirc_cfg_items), paramBundle));
			actyveWindow = ADD_NEW_RECIRCULATION_WINDOW;
		}else if (itBundle.getInt("WINDOW") == EDIT_RECIRCULATION_WINDOW){
			bottomButton.setBackgroundColor(getResources().getColor(R.color.BUTTON_DARK_RED));
			turnOnPrgrMode.setVisibility(View.GONE);
			buttonName.setText(TITLE_DELETE_SCHEDULE);
			title.setText(TITLE_SCHEDULE+" "+(recircProgramNum+1));
			// The edit form reads the tapped entry of AllrecircProgramList. Level and days are
			// stored as ints, while the times are hex strings converted to "HH:MM" for display.
			Bundle tempBundle = RecirculationData.AllrecircProgramList.get(recircProgramNum);
			int level =  tempBundle.getInt("RECIRC_LEVEL");
			int weekDaysNum =  tempBundle.getInt("RECIRC_DAYS");
			paramBundle.putStringArray("EDITRECIRCDAY", new String[] {
					String.valueOf(level)+" %", new SelectTextByNumber(this).getWeekDaysText(weekDaysNum).toString(),
					Mathematics.convertHexToTimeString(tempBundle.getString("RECIRC_START_TIME")),
					Mathematics.convertHexToTimeString(tempBundle.getString("RECIRC_STOP_TIME"))});
			// The slot stored here is what the delete handler uses.
			recircPlaceInWeb = Integer.valueOf(tempBundle.getString("RECIRC_POSITION_IN_WEB_LIST"));
			listItem.setAdapter(new ModesParamAdapter(this, getResources().
					getStringArray(R.array.recirc_cfg_items), paramBundle));
			actyveWindow = EDIT_RECIRCULATION_WINDOW;

		}
	}

	/**
	 * Checks the five fixed program bundles in slot order and adds a numbered title for each whose
	 * RECIRC_STATE is "available" (matches is a whole-string regex test). Numbers are consecutive,
	 * so if only programs 0 and 2 are available the rows read 1 and 2. A null bundle is skipped.
	 */
	public ArrayList<String> createListOfItems(){
		int itemNumber = 1;
		listOfItems.clear();
		if ((RecirculationData.RecircProgram_0 != null) && (RecirculationData.RecircProgram_0.getString("RECIRC_STATE")
				.matches ("available"))){
			listOfItems.add(TITLE_SCHEDULE + " " +itemNumber);
			itemNumber++;
		}
		if ((RecirculationData.RecircProgram_1 != null) && (RecirculationData.RecircProgram_1.getString("RECIRC_STATE")
				.matches ("available"))){
			listOfItems.add(TITLE_SCHEDULE + " " +itemNumber);
			itemNumber++;
		}
		if ((RecirculationData.RecircProgram_2 != null) && (RecirculationData.RecircProgram_2.getString("RECIRC_STATE")
				.matches ("available"))){
			listOfItems.add(TITLE_SCHEDULE + " " +itemNumber);
			itemNumber++;
		}
		if ((RecirculationData.RecircProgram_3 != null) && (RecirculationData.RecircProgram_3.getString("RECIRC_STATE")
				.matches ("available"))){
			listOfItems.add(TITLE_SCHEDULE + " " +itemNumber);
			itemNumber++;
		}
		if ((RecirculationData.RecircProgram_4 != null) && (RecirculationData.RecircProgram_4.getString("RECIRC_STATE")
				.matches ("available"))){
			listOfItems.add(TITLE_SCHEDULE + " " +itemNumber);
			itemNumber++;
		}
		return listOfItems;
	}

	
	/**
	 * Strips at most one unit suffix. " %RH" is tested before " %" because removing " %" from "45
	 * %RH" would leave "45RH"; with this order "45 %RH" becomes "45". Text with no known suffix
	 * comes back unchanged.
	 */
	private String removeUnits (String pTxt){
		String result="";
		if (pTxt.contains(" %RH")) {
			pTxt=pTxt.replace(" %RH", "");
		}else if (pTxt.contains(" ppm")) {
			pTxt=pTxt.replace(" ppm", "");
		}else if (pTxt.contains(" %")) {
			pTxt=pTxt.replace(" %", "");
		}else if (pTxt.contains(" °C")) {
			pTxt=pTxt.replace(" °C", "");
		}
		result=pTxt;
		return result;
	}
	/**
	 * Text with a comma or a point is read as a decimal and scaled by ten, then truncated, so
	 * "21,5" becomes 215. Whole numbers are parsed as they are, so "21" stays 21, and a
	 * non-numeric whole value yields 0. A malformed decimal throws NumberFormatException, because
	 * only the integer branch catches it.
	 */
	private int convertValToInt (String valueTxt){
		int result = 0;
		if (valueTxt.contains(",") || valueTxt.contains(".")) {
			if (valueTxt.contains(",")) {
				valueTxt = valueTxt.replace(",", ".");
			}
			result = (int) (Double.parseDouble(valueTxt)*10);
		}else{
			try {
				result = (int)(Integer.valueOf(valueTxt));
			} catch (NumberFormatException e) {
			}
		}
		return result;
	}
	@Override
	public void onBackPressed() {
		// The hardware back key takes the same path as the on-screen back button, so it also
		// follows the three-window rules.
		positionAndReturnLine.performClick();
	}
	protected void onResume() {
		// These flags are set on the shared GlobalData before the framework's onResume runs.
		globalData.setOnResumeState(true);
		globalData.setStopUpdate(false);
		super.onResume();
	}

	protected void onPause() {
		// UpdateManagerService is started every time this screen pauses.
		Intent intUpSer = new Intent (this, UpdateManagerService.class);
		startService(intUpSer);
		super.onPause();
	};

	protected void onStop() {
		super.onStop();
	}
}
