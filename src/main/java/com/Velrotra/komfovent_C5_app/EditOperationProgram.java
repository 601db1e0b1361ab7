/*
 * Edits one operation program (mode, weekdays, start time, stop time), or builds a new one, and
 * shows the four values as a list whose rows open selection or time dialogs. Static fields hold
 * the values currently shown. Each change rebuilds itemValueBandle and re-runs addListItems to
 * redraw the list. When editing an existing program, each dialog's save writes a single register
 * of the program's four-register block at 200 + slot*4. A new program is kept only locally until
 * the bottom button writes all four registers at once and stores it in OperationProgramData.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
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

import com.Velrotra.komfovent_C5_app.DataStructures.OperationProgramData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The intent extras must contain the boolean "NEW_ITEM" and the int "ITEM_NO", because onCreate
 * and the save handlers read them through getExtras() without a null check.
 */
public class EditOperationProgram extends Activity{
	
	private String MESSAGE_NEW_PROGRAM;
	private String MESSAGE_DELETE_PROGRAM;
	
	private String ITEM_NAME_OP_MODE;
	private String ITEM_NAME_WEEKDAYS;
	private String ITEM_NAME_START_TIME;
	private String ITEM_NAME_STOP_TIME;
	
	/**
	 * Index into OperationProgramData.AllOpProgramList, re-read from the "ITEM_NO" extra on each
	 * save.
	 */
	private int pressedOpProgItemNo;
	/**
	 * Slot of the program in the controller's list, parsed from "OP_POSITION_IN_WEB_LIST"; it
	 * picks which four-register block is written.
	 */
	private int itemNumberInList;
	/**
	 * Target of single-register writes: slot*4 plus 200 for weekdays, 201 for start, 202 for stop,
	 * 203 for mode.
	 */
	private int registerNum;
	/**
	 * First register of the block written by change4RegistersValue, always slot*4 + 200.
	 */
	private int registerNumber = 0;
	/**
	 * Weekday bitmask in which bit u is set when entry u of the weekday list is checked.
	 */
	private int weekDaysValue = 0;
	/**
	 * Hours and minutes packed as hex digits, so 8:30 becomes "8" + "1e" = 0x81e = 2078, which
	 * equals hours*256 + minutes.
	 */
	private int allStopTimeValue = 0;
	private int allStartTimeValue = 0;
	
	/**
	 * Holds the four display strings under "STRING_POS_0".."STRING_POS_3", which ModesParamAdapter
	 * reads when the list is rebuilt.
	 */
	private Bundle itemValueBandle;
	private Dialog confirmDialog;
	
// for creating new program !
	private boolean creatNewProgramRq = false;
	/**
	 * Assigned only inside addListItems, so it stays null until the first call there.
	 */
	private ListView OperationProgramList;
	
	/**
	 * Static, so the values outlive a single instance; onCreate overwrites all four either with
	 * defaults or with the selected program's data.
	 */
	public static String modeName = "";
	public static String weekDaysTxt = "-";
	public static String startTime = "00:00";
	public static String stopTime = "00:00";
	
	private ImageButton positionAndReturnLine;
	private ImageButton btnGoToMenu;
	SparseBooleanArray sparseBooleanArray;
	ImageButton saveNewParam;
	
	/**
	 * Checked position from the mode dialog; it stays 0 when a new program is saved without
	 * picking a mode.
	 */
	private int selectedMode;
	/**
	 * One dialog field is shared by all four rows, and the save listeners read it at click time,
	 * so they act on the dialog opened most recently.
	 */
	private Dialog mDialog = null;
	private EditText mMinuts; 
	private EditText mHours;
	ImageButton cancelNewParam;
	
	private GlobalData globalData = GlobalData.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Resource strings are read before super.onCreate; getResources already works at this
		// point.
		MESSAGE_NEW_PROGRAM = getResources().getString(R.string.TXT_ADD_PROGRAM_MSG);
		MESSAGE_DELETE_PROGRAM = getResources().getString(R.string.TXT_DELETE_PROGRAM_MSG);
		ITEM_NAME_OP_MODE = getResources().getString(R.string.TXT_OP_MODES);
		ITEM_NAME_WEEKDAYS = getResources().getString(R.string.TXT_WEEKDAYS);
		ITEM_NAME_START_TIME = getResources().getString(R.string.TXT_START_TIME);
		ITEM_NAME_STOP_TIME = getResources().getString(R.string.TXT_STOP_TIME);
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gray_list_with_delete_button_layout);
		
		final int itemNumber;
		
		positionAndReturnLine = (ImageButton) findViewById(R.id.ib_go_back);
		btnGoToMenu = (ImageButton) findViewById(R.id.ib_go_to_home);
		
		TextView title = (TextView)findViewById(R.id.tv_item_name);
		FrameLayout deleteThisItem = (FrameLayout)findViewById(R.id.fl_delete_item_button);
		TextView buttonName = (TextView)findViewById(R.id.tv_time);
		
		ArrayList<String> listOfItems = new ArrayList<String>();
		
		creatNewProgramRq = getIntent().getExtras().getBoolean("NEW_ITEM");
		
		btnGoToMenu.setVisibility(View.GONE);
		
		// In new-program mode the home button stays hidden and the delete button is relabelled and
		// recoloured to act as "Save program".
		if(creatNewProgramRq){
			btnGoToMenu.setVisibility(View.INVISIBLE);
			buttonName.setText("Save program");
			deleteThisItem.setBackgroundColor(getResources().getColor(R.color.TEXT_BLUE));
			title.setText("New program");
			itemNumber = getIntent().getExtras().getInt("ITEM_NO");
		}else{
			itemNumber = getIntent().getExtras().getInt("ITEM_NO");
			title.setText("Program " + (itemNumber + 1));
		}
		
		// Leaving a new program closes at once only if all four values still equal the defaults
		// set below; otherwise a confirm dialog appears, and its cancel button discards the
		// program and finishes.
		positionAndReturnLine.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				if(creatNewProgramRq){
					if(modeName.matches(getResources().getStringArray(R.array.not_full_list_of_modes_no_program)[0])
							&& weekDaysTxt.matches("-")
							&& startTime.matches("00:00")
							&& stopTime.matches("00:00")){
						finish();
					}else{
						confirmDialog = new FireDialog().ConfirmDialog(MESSAGE_NEW_PROGRAM, EditOperationProgram.this);
						confirmDialog.show();
						ImageButton ok = (ImageButton) confirmDialog.findViewById(R.id.ib_button_save);
				   	 	ImageButton cancel = (ImageButton) confirmDialog.findViewById(R.id.ib_button_cancel);
						
				    	ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
						cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								confirmDialog.dismiss();
								finish();
							}
						});
					}
				}else{
					finish();
				}
			}
		});
		
		// Returns RESULT_OK with "GO_HOME" so the caller can move on to its home screen.
		btnGoToMenu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			   	Intent data=new Intent();
					data.putExtra("GO_HOME", true);
					setResult(RESULT_OK, data);      
				finish();
			}
		});
		
		int itemCount=getResources().getStringArray(R.array.Scheduler_operation_program_items).length;
		
		for (int i=0; i<itemCount;i++){
			listOfItems.add(getResources().getStringArray(R.array.Scheduler_operation_program_items)[i]);
		}
		
		itemValueBandle = new Bundle();	
		
		if(creatNewProgramRq){
		// Defaults for a new program: the first mode of the no-program list, "-" for weekdays and
		// 00:00 for both times; the back button compares against exactly these values.
		modeName = getResources().getStringArray(R.array.not_full_list_of_modes_no_program)[0];
		weekDaysTxt = "-";
		startTime = "00:00";
		stopTime = "00:00";
		}else{
			Bundle tempBandle = new Bundle();
			// The stored program keeps mode and weekdays as ints and both times as hex strings,
			// which are turned into display text here.
			tempBandle = OperationProgramData.AllOpProgramList.get(itemNumber);
			
			int modeNum = tempBandle.getInt("OP_MODE");
			int weekDaysNum = tempBandle.getInt("OP_DAYS");
			
			modeName = new SelectTextByNumber(EditOperationProgram.this).getModeFromFullList(modeNum).toString(); 
			weekDaysTxt = new SelectTextByNumber(EditOperationProgram.this).getWeekDaysText(weekDaysNum).toString(); 
			startTime = Mathematics.convertHexToTimeString(tempBandle.getString("OP_START_TIME"));
			stopTime = Mathematics.convertHexToTimeString(tempBandle.getString("OP_STOP_TIME"));
		}
		
// Put above Strings into Bundle:
		
		itemValueBandle.putString("STRING_POS_0", modeName);
		itemValueBandle.putString("STRING_POS_1", weekDaysTxt);
		itemValueBandle.putString("STRING_POS_2", startTime);
		itemValueBandle.putString("STRING_POS_3", stopTime);
		
		// This call also assigns OperationProgramList, so it must run before the listener is
		// attached just below, or that call meets a null field.
		addListItems(itemValueBandle);
		
//Set listener for this LIST:
		OperationProgramList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			
				// The row position chooses the dialog: 0 mode, 1 weekdays, 2 start time, 3 stop
				// time, matching the STRING_POS keys.
				switch(position) {
			case 0:
				List<String> modesList = new ArrayList<String>();
					Collections.addAll(modesList, getResources().getStringArray(R.array.not_full_list_of_modes_no_program));
					
					// findViewById on the activity returns the first view with this id in the
					// layout, and its text is used to preselect the current mode; indexOf yields
					// -1 if the text isn't in the list.
					TextView modeSelected = (TextView)findViewById(R.id.tv_param_value);
					
					modeName = modeSelected.getText().toString();
					
					mDialog = new FireDialog().SelectSingleItemFromListDialog(ITEM_NAME_OP_MODE,
							EditOperationProgram.this, modesList.indexOf(modeName), getResources().getStringArray(R.array.not_full_list_of_modes_no_program));
					mDialog.show();
					saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
			   	 	cancelNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
			   	 	
				saveNewParam.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ListView modesList = (ListView)mDialog.findViewById(R.id.lv_select_from_list);
						
						// Returns the checked row, or ListView.INVALID_POSITION when nothing is
						// checked.
						selectedMode = modesList.getCheckedItemPosition();
						
						pressedOpProgItemNo = getIntent().getExtras().getInt("ITEM_NO");
						itemNumberInList = Integer.parseInt(OperationProgramData.AllOpProgramList.get(pressedOpProgItemNo).getString("OP_POSITION_IN_WEB_LIST"));
						// Mode is the fourth register of the block: slot 2 gives 2*4 + 203 = 211.
						registerNum = (itemNumberInList *4) + 203;
						
						if(!creatNewProgramRq){
						// Editing only sends the write here; the dialog is left open and the list
						// is not redrawn.
						new Requests().changeSingleRegisterValue(EditOperationProgram.this, registerNum, selectedMode, Defines.CHANGE_SINGLE_PARAM_RQ, null);
						}else{

							// For a new program only the local display changes; the mode is sent
							// later together with the other three values.
							modeName = new SelectTextByNumber(EditOperationProgram.this).getModeFromFullList(selectedMode);
							itemValueBandle.putString("STRING_POS_0", modeName);
							itemValueBandle.putString("STRING_POS_1", weekDaysTxt);
							itemValueBandle.putString("STRING_POS_2", startTime);
							itemValueBandle.putString("STRING_POS_3", stopTime);
							
							addListItems(itemValueBandle);
			
							mDialog.dismiss();
						}
					}
				});
			
				cancelNewParam.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				break;
			case 1:
				
				// An existing program preselects its stored "OP_DAYS" mask, while a new one uses
				// the mask built in this session.
				if(creatNewProgramRq){
					mDialog = new FireDialog().SelectMultiItemFromListDialog(ITEM_NAME_WEEKDAYS, 
										EditOperationProgram.this, weekDaysValue, getResources().getStringArray(R.array.WeekDays));
					mDialog.show();
				}else{

					mDialog = new FireDialog().SelectMultiItemFromListDialog(ITEM_NAME_WEEKDAYS, 
							EditOperationProgram.this, OperationProgramData.AllOpProgramList.get(itemNumber).getInt("OP_DAYS"), 
							getResources().getStringArray(R.array.WeekDays));
					mDialog.show();
		
				}
					
				saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
			   	cancelNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
			   	 	
				saveNewParam.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ListView modesList = (ListView)mDialog.findViewById(R.id.lv_select_from_list);
						
						if(!creatNewProgramRq){
						
						weekDaysValue = 0;
						
						sparseBooleanArray = modesList.getCheckedItemPositions();
						
						// Bit u is taken from the u-th stored entry of the checked-positions
						// array; (0 << u) is 0, so that branch leaves the bit clear. Checking
						// entries 0 and 2 gives 1 | 4 = 5.
						for(int u = 0; u < 7; u++){
							if(sparseBooleanArray.valueAt(u)){
								weekDaysValue |= (1 << u);
								}else{
								weekDaysValue |= (0 << u);
								}
							}
						
						pressedOpProgItemNo = getIntent().getExtras().getInt("ITEM_NO");
						itemNumberInList = Integer.parseInt(OperationProgramData.AllOpProgramList.get(pressedOpProgItemNo).getString("OP_POSITION_IN_WEB_LIST"));
						// Weekdays are the first register of the block: slot 1 gives 204.
						registerNum = (itemNumberInList *4) + 200;
						
						new Requests().changeSingleRegisterValue(EditOperationProgram.this, registerNum, weekDaysValue, Defines.CHANGE_SINGLE_PARAM_RQ, null);
						}else{
						
						weekDaysValue = 0;
						
						sparseBooleanArray = modesList.getCheckedItemPositions();
						
						for(int u = 0; u < 7; u++){
						if(sparseBooleanArray.valueAt(u)){
						weekDaysValue |= (1 << u);
						}else{
						weekDaysValue |= (0 << u);
						}
						}
							// The new mask is shown as text; the mask itself waits in
							// weekDaysValue for the final four-register write.
							weekDaysTxt = new SelectTextByNumber(EditOperationProgram.this).getWeekDaysText(weekDaysValue);
							itemValueBandle.putString("STRING_POS_0", modeName);
							itemValueBandle.putString("STRING_POS_1", weekDaysTxt);
							itemValueBandle.putString("STRING_POS_2", startTime);
							itemValueBandle.putString("STRING_POS_3", stopTime);
							addListItems(itemValueBandle);
							mDialog.dismiss();
						}
					}
				});
			
				cancelNewParam.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				break;
			case 2:
				 
				if(creatNewProgramRq){
					mDialog = new FireDialog().EditTimeDialog(ITEM_NAME_START_TIME, EditOperationProgram.this, startTime);
					mDialog.show();
					
				}else{		
					mDialog = new FireDialog().EditTimeDialog(ITEM_NAME_START_TIME, EditOperationProgram.this, 
							Mathematics.convertHexToTimeString(OperationProgramData.AllOpProgramList.get(itemNumber).getString("OP_START_TIME")));
					mDialog.show();
				}
				
				  mHours = (EditText)mDialog.findViewById(R.id.et_number_picker_hour_value);
				  mMinuts = (EditText)mDialog.findViewById(R.id.et_number_picker_minutes_value);

           	 	saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
           	 	cancelNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
			   	 	
				    // Receives the bounds 0 and 24 with the hour already shown in the dialog;
				    // parseInt throws if that field is not numeric.
				    new SmartValueSelecting(EditOperationProgram.this, new int[]{0, 24, Integer.parseInt(mHours.getText().toString())}, mDialog, "int").SpecialEanbleForTime();
				    
				saveNewParam.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!creatNewProgramRq){
											
						pressedOpProgItemNo = getIntent().getExtras().getInt("ITEM_NO");
						itemNumberInList = Integer.parseInt(OperationProgramData.AllOpProgramList.get(pressedOpProgItemNo).getString("OP_POSITION_IN_WEB_LIST"));
						registerNum = (itemNumberInList *4) + 201;
						
						String mHourHex = Integer.toHexString(Integer.parseInt(mHours.getText().toString()));
						String mMinutesHex = Integer.toHexString(Integer.parseInt(mMinuts.getText().toString()));
						
						// A single-hex-digit minute needs a leading "0", so 8:05 packs as "8" +
						// "0" + "5" = 0x805, not 0x85.
						if(mMinutesHex.length() > 1){
							allStartTimeValue = Integer.parseInt(mHourHex + mMinutesHex, 16);
						}else{
							allStartTimeValue = Integer.parseInt(mHourHex + "0" + mMinutesHex, 16);
						}
						
						// The stored stop time is a hex string, so parsing it in base 16 gives a
						// value in the same packing as allStartTimeValue.
						stopTime = OperationProgramData.AllOpProgramList.get(pressedOpProgItemNo).getString("OP_STOP_TIME");
						
						int stopTimeValue = Integer.parseInt(stopTime, 16);
						
						// The start time is written only if it is not later than the stored stop
						// time; otherwise nothing is sent.
						if(stopTimeValue >= allStartTimeValue){
							new Requests().changeSingleRegisterValue(EditOperationProgram.this, registerNum, allStartTimeValue, Defines.CHANGE_SINGLE_PARAM_RQ, null);
						}
						
						}else{
						
							EditText mHour = (EditText)mDialog.findViewById(R.id.et_number_picker_hour_value);
					  EditText mMinutes = (EditText)mDialog.findViewById(R.id.et_number_picker_minutes_value);
					  
					  // An hour of 24 always gets "00" minutes, so the latest time accepted is
					  // 24:00.
					  if(mHour.getText().toString().matches("24")){
					  startTime = mHour.getText().toString() + ":" + "00";
			    	  }else{
					  startTime = mHour.getText().toString() + ":" + mMinutes.getText().toString();
					  }
					  	
					  int intStartTime = Mathematics.convertTimeTextToInt(startTime);
					  int intStopTime = Mathematics.convertTimeTextToInt(stopTime);
					  
					  // A start later than the stop pushes the stop up to the same time, keeping
					  // start <= stop in the local values.
					  if(intStartTime > intStopTime){
						  stopTime = startTime;
					  }
					  
					  itemValueBandle.putString("STRING_POS_0", modeName);
					  itemValueBandle.putString("STRING_POS_1", weekDaysTxt);
					  itemValueBandle.putString("STRING_POS_2", startTime);
					  itemValueBandle.putString("STRING_POS_3", stopTime);
					  
					  addListItems(itemValueBandle);
					  mDialog.dismiss();
					  }
					}
				});
				cancelNewParam.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				break;
			case 3:
				
				
				if(creatNewProgramRq){
					 mDialog = new FireDialog().EditTimeDialog(ITEM_NAME_STOP_TIME, EditOperationProgram.this, stopTime);
				     mDialog.show();
					
				}else{
					mDialog = new FireDialog().EditTimeDialog(ITEM_NAME_STOP_TIME, EditOperationProgram.this, Mathematics.convertHexToTimeString(
							OperationProgramData.AllOpProgramList.get(itemNumber).getString("OP_STOP_TIME")));
					mDialog.show();
				}				    
				  mHours = (EditText)mDialog.findViewById(R.id.et_number_picker_hour_value);
				  mMinuts = (EditText)mDialog.findViewById(R.id.et_number_picker_minutes_value);

           	 	saveNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_save);
           	 	cancelNewParam = (ImageButton) mDialog.findViewById(R.id.ib_button_cancel);
			
				    new SmartValueSelecting(EditOperationProgram.this,new int[]{0, 24, Integer.parseInt(mHours.getText().toString())}, mDialog, "int").SpecialEanbleForTime();
				    
				saveNewParam.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!creatNewProgramRq){

					  pressedOpProgItemNo = getIntent().getExtras().getInt("ITEM_NO");
					  itemNumberInList = Integer.parseInt(OperationProgramData.AllOpProgramList.get(pressedOpProgItemNo).getString("OP_POSITION_IN_WEB_LIST"));
					  registerNum = (itemNumberInList *4) + 202;
			    	  
			    	  String mHourHex = Integer.toHexString(Integer.parseInt(mHours.getText().toString()));
					  String mMinutesHex = Integer.toHexString(Integer.parseInt(mMinuts.getText().toString()));
					  
					  if(mMinutesHex.length() > 1){
					  allStopTimeValue = Integer.parseInt(mHourHex + mMinutesHex, 16);
					  }else{
						  // Same padding as for the start time: 24:00 packs as "18" + "0" + "0" =
						  // 0x1800.
						  allStopTimeValue = Integer.parseInt(mHourHex + "0" + mMinutesHex, 16);
					  }
					  
					  // Loads the stored hex start time into the static startTime for this
					  // comparison; only a stop time not earlier than it is sent.
					  startTime = OperationProgramData.AllOpProgramList.get(pressedOpProgItemNo).getString("OP_START_TIME");
					  		
					  int startTimeValue = Integer.parseInt(startTime, 16);
					  
					  if(startTimeValue <= allStopTimeValue){
					  new Requests().changeSingleRegisterValue(EditOperationProgram.this, registerNum, allStopTimeValue, Defines.CHANGE_SINGLE_PARAM_RQ, null);
					  }
					  }else{

						    EditText mHour = (EditText)mDialog.findViewById(R.id.et_number_picker_hour_value);
						    EditText mMinutes = (EditText)mDialog.findViewById(R.id.et_number_picker_minutes_value);
							  
				    	  		String stringmHour = Integer.toHexString(Integer.parseInt(mHours.getText().toString()));
						   		String stringmMinutes = Integer.toHexString(Integer.parseInt(mMinutes.getText().toString()));
							  
				    	  		int intStopTime;
				    	  		
							  if(stringmMinutes.length() > 1){
								  intStopTime = Integer.parseInt( stringmHour + stringmMinutes, 16);
							  }else{
								  intStopTime = Integer.parseInt(stringmHour + "0" + stringmMinutes, 16);
							  }
							  
							  // startTime is "HH:MM" text here; "07:45" packs as "7" + "2d" =
							  // 0x72d, matching the stop value built above.
							  String[] startTimeArray = startTime.split(":");
							  String startTimeHourHex = Integer.toHexString(Integer.parseInt(startTimeArray[0]));
							  String startTimeMinutesHex = Integer.toHexString(Integer.parseInt(startTimeArray[1]));
							  
							  int intStartTime;
							  
							  if(startTimeMinutesHex.length() > 1){
								  intStartTime = Integer.parseInt(startTimeHourHex + startTimeMinutesHex, 16);
							  }else{
								  intStartTime = Integer.parseInt(startTimeHourHex + "0" + startTimeMinutesHex, 16);
							  }
							  if(mHour.getText().toString().matches("24")){
								  stopTime = mHour.getText().toString() + ":" + "00";
								  }else{
								  stopTime = mHour.getText().toString() + ":" + mMinutes.getText().toString();
								  }
							  
							  // The new values are shown and the dialog closed only when start <=
							  // stop; otherwise the dialog stays open.
							  if(intStartTime <= intStopTime){
								  itemValueBandle.putString("STRING_POS_0", modeName);
								  itemValueBandle.putString("STRING_POS_1", weekDaysTxt);
								  itemValueBandle.putString("STRING_POS_2", startTime);
								  itemValueBandle.putString("STRING_POS_3", stopTime);
								  
								  addListItems(itemValueBandle);
								  mDialog.dismiss();
								  }
						  
					  }

					}
				});
				cancelNewParam.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
				break;
			}
			}
		});
		
//Set listener for Button DELETE PROGRAM:
		
		deleteThisItem.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// In edit mode this button deletes the program; in new-program mode it saves it.
				// Both cases ask for confirmation first.
				if(!creatNewProgramRq){
				confirmDialog = new FireDialog().ConfirmDialog(MESSAGE_DELETE_PROGRAM, EditOperationProgram.this);
				}else{
				confirmDialog = new FireDialog().ConfirmDialog(MESSAGE_NEW_PROGRAM, EditOperationProgram.this);	
				}
				confirmDialog.show();
				ImageButton ok = (ImageButton) confirmDialog.findViewById(R.id.ib_button_save);
		   	 	ImageButton cancel = (ImageButton) confirmDialog.findViewById(R.id.ib_button_cancel);
				
		    	ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if(creatNewProgramRq){
							boolean freePlace = true;
							//Searching first free register in list of programs:
							for(int i = 0; i < Defines.MAX_OP_PROGRAMS; i++){
								
								for(int j = 0; j < OperationProgramData.AllOpProgramList.size(); j++){
							String bussyPlace = OperationProgramData.AllOpProgramList.get(j).getString("OP_POSITION_IN_WEB_LIST");
							
							if(bussyPlace.matches(String.valueOf(i))){
								freePlace = false;
								j = OperationProgramData.AllOpProgramList.size();
							}
						}
								if(freePlace){
									// The first free slot sets the block start; slot 3 gives 212.
									registerNumber = (i * 4) + 200;
									i = Defines.MAX_OP_PROGRAMS;
								}
								freePlace = true;
							}
						// All four values go out in one request, starting at the block's first
						// register, in the order weekdays, start, stop, mode.
						new Requests().change4RegistersValue(EditOperationProgram.this, registerNumber, weekDaysValue, 
									Mathematics.convertTimeTextToInt(startTime), Mathematics.convertTimeTextToInt(stopTime) , selectedMode, Defines.CHANGE_4_VALUES_ATONCE);
						Bundle newProgramBandle = new Bundle();
						
						// Turns the register back into the slot: (212 - 200) / 4 = 3.
						newProgramBandle.putInt("PRG_NUM_IN_WEB", (registerNumber - 200) / 4);
						newProgramBandle.putInt("OP_DAYS", weekDaysValue);
						newProgramBandle.putInt("OP_START_TIME", Mathematics.convertTimeTextToInt(startTime));
						newProgramBandle.putInt("OP_STOP_TIME", Mathematics.convertTimeTextToInt(stopTime));
						newProgramBandle.putInt("OP_MODE", selectedMode);
						
						OperationProgramData.setOpProgram(newProgramBandle.getInt("PRG_NUM_IN_WEB"), newProgramBandle.getInt("OP_DAYS"),
								newProgramBandle.getInt("OP_START_TIME"), newProgramBandle.getInt("OP_STOP_TIME"), newProgramBandle.getInt("OP_MODE"));
						confirmDialog.dismiss();
						}else{
						int pressedOpProgItemNo = getIntent().getExtras().getInt("ITEM_NO");
						String text = OperationProgramData.AllOpProgramList.get(pressedOpProgItemNo).getString("OP_POSITION_IN_WEB_LIST");

						// Deleting writes zeros to all four registers of this program's block.
						registerNumber = (Integer.parseInt(text) * 4) + 200;
										
						
						new Requests().change4RegistersValue(EditOperationProgram.this, registerNumber, 0 , 0, 0 , 0, Defines.CHANGE_4_VALUES_ATONCE);
						// WaitForResult receives the confirm dialog, so dismissing it and handling
						// the result are left to that task.
						new WaitForResult(EditOperationProgram.this, Defines.CHANGE_4_VALUES_ATONCE, null, 0, confirmDialog, null, null).execute();
						}
					}
				});
				cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
			}
		});
		}
		
	// *********************** METHOD ADD LIST ITEM: ***************************
	
	private void addListItems(Bundle itBundle){
		// A new adapter is set on each call, so the whole list is redrawn from the bundle instead
		// of updating one row.
		OperationProgramList = (ListView)findViewById(R.id.lv_items_gray_list);
		OperationProgramList.setAdapter(new ModesParamAdapter(EditOperationProgram.this, 
			    getResources().getStringArray(R.array.Scheduler_operation_program_items), itBundle));
	}
	
	/**
	 * Back goes through the same logic as the on-screen back button, including the unsaved-program
	 * check.
	 */
	public void onBackPressed() {
		positionAndReturnLine.performClick();
		}
	
	//GLOBAL PART
	@Override
	protected void onResume() {
		// Sets the shared resume and update flags before the superclass resumes.
		globalData.setOnResumeState(true);
		globalData.setStopUpdate(false);
	    super.onResume();
	}
	
	@Override
    protected void onPause() {
		// Starts UpdateManagerService on every pause.
		Intent intUpSer = new Intent(EditOperationProgram.this, UpdateManagerService.class);
  	    startService(intUpSer);
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
