/*
 * Shows the list of weekly operation programs held in OperationProgramData, lets the user add,
 * edit and delete them, and sends each change to the unit as register writes through Requests. One
 * ListView serves three screens: the program list, an add form and an edit form. setupMainWindow
 * swaps the list's adapter, the title and the bottom button, and actyveWindow records which screen
 * is showing so that the back button, the bottom button and row clicks can branch on it. Each
 * program owns four consecutive registers starting at 200. On the edit screen each change is
 * written at once; the add form only updates its rows until the bottom button saves all four
 * values together.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Velrotra.komfovent_C5_app.DataStructures.ModeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.Velrotra.komfovent_C5_app.DataStructures.OperationProgramData.*;

public class SchedulerSelectOperationProgram extends Activity {
	
	private ImageButton positionAndReturnLine;
	private ImageButton btnGoToMenu;
	private FrameLayout bottomButton;
	private TextView buttonName;
	/**
	 * Screen ids. They are stored in actyveWindow and passed to setupMainWindow under the "WINDOW"
	 * key. Every click handler compares against these, so a new screen needs a branch in each of
	 * them.
	 */
	private byte OP_PROGRAM_MAIN_WINDOW = 0;
	private byte ADD_NEW_OP_PROGRAM_WINDOW = 1;
	private byte EDIT_OP_PROGRAM_WINDOW = 2;
	
	private TextView title;
	private String TITLE_OP_PROGRAM_MAIN_WIN;
    private ListView ListItems;
    /**
     * Replaced with a new list on each call to createListOfItems.
     */
    private ArrayList<String>listOfItems;
    
    private String MSG_DELETE_PROGRAM;
    private String MSG_ADD_PROGRAM;
    private String MSG_MAX_COUNT_RICHED;
    private String BTN_NAME_ADD_NEW_OP_PROGRAM;
    private String BTN_NAME_DELETE_OP_PROGRAM;
    private String BTN_NAME_SAVE_OP_PROGRAM;
    private String MSG_CHNG_OP_MODE;
    private String TITLE_OP_MODES;
    private String TITLE_WEEKDAYS;
    private String TITLE_STRT_TIME;
    private String TITLE_STOP_TIME;
    private String WRONG_VALUE;
    
    /**
     * Shared singleton; onResume sets its resume and update flags.
     */
    private GlobalData globalData = GlobalData.getInstance();
    /**
     * Index into AllOpProgramList of the program opened for editing. It is set from the clicked
     * row on the main screen and stays -1 until then; the delete handler checks for -1 before
     * reading the list.
     */
    private int operationProgramNum = -1;
    /**
     * The picker dialog opened most recently. All row handlers share it, so each new picker
     * replaces it, and the save listeners dismiss or pass on whichever dialog is current.
     */
    private Dialog mDialog;
    /**
     * Starts at 0, the same value as OP_PROGRAM_MAIN_WINDOW, and is set properly by
     * setupMainWindow in onCreate before any listener can run.
     */
    private int actyveWindow;
    private ImageButton saveNewParam;
    private ImageButton cancelNewParam;
    

	private FrameLayout turnOnPrgrMode;
	/**
	 * prgrModeCbFrsState keeps the checkbox state from when the screen opened and
	 * programModeCbChanged keeps its current state. Leaving the main screen compares the two to
	 * decide whether to ask about a mode change.
	 */
	private CheckBox programEnableCb;
	private boolean prgrModeCbFrsState;
	private boolean programModeCbChanged;
    /**
     * Hour and minute fields of the time dialog opened most recently; they are read when that
     * dialog's save button is pressed.
     */
    private EditText mHours;
	private EditText mMinuts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Localised texts are read once here so that the listeners below can use them later.
		MSG_DELETE_PROGRAM = getResources().getString(R.string.TXT_DELETE_PROGRAM_MSG);
		MSG_ADD_PROGRAM = getResources().getString(R.string.TXT_ADD_PROGRAM_MSG);
		MSG_MAX_COUNT_RICHED = getResources().getString(R.string.TXT_PROGRAM_MAX_COUNT_RICHED_MSG);
		BTN_NAME_ADD_NEW_OP_PROGRAM = getResources().getString(R.string.TXT_ADD_NEW_OP_PROGRAM);
		BTN_NAME_DELETE_OP_PROGRAM = getResources().getString(R.string.TXT_DELETE_OP_PROGRAM);
		BTN_NAME_SAVE_OP_PROGRAM = getResources().getString(R.string.TXT_SAVE_OP_PROGRAM);
		TITLE_OP_PROGRAM_MAIN_WIN = getResources().getString(R.string.TXT_PROGRAM);
		MSG_CHNG_OP_MODE = getResources().getString(R.string.TXT_CHANG_OP_MODE_MSG);
		TITLE_STRT_TIME = getResources().getString(R.string.TXT_START_TIME);
		TITLE_STOP_TIME = getResources().getString(R.string.TXT_STOP_TIME);
		TITLE_WEEKDAYS = getResources().getString(R.string.TXT_WEEKDAYS);
		TITLE_OP_MODES = getResources().getString(R.string.TXT_OP_MODES);
		WRONG_VALUE = getResources().getString(R.string.TXT_ERR_WRNG_VAL_MSG);
		// Must come before setContentView, because a window feature cannot be requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.gray_list_with_on_off_and_add_new_layout);
	    positionAndReturnLine = (ImageButton) findViewById(R.id.ib_go_back);
	    btnGoToMenu = (ImageButton) findViewById(R.id.ib_go_to_home);
	    bottomButton = (FrameLayout) findViewById(R.id.fl_add_new_item_button);
	    buttonName = (TextView) findViewById(R.id.tv_time);
	    title = (TextView) findViewById(R.id.tv_item_name);
	    turnOnPrgrMode = (FrameLayout) findViewById(R.id.fl_turn_on_program_mode);
	    programEnableCb = (CheckBox) findViewById(R.id.cb_enable);
	    ListItems = (ListView)findViewById(R.id.lv_items_gray_list);
	    btnGoToMenu.setVisibility(View.GONE);
	    programEnableCb.setText(getResources().getString(R.string.TXT_ENABLE));
	    // Three equal colours make the gradient a plain light-gray line, used as a one-pixel list
	    // divider.
	    int[]colors = {this.getResources().getColor(R.color.LIGHT_GRAY),
	    			   this.getResources().getColor(R.color.LIGHT_GRAY),
	    			   this.getResources().getColor(R.color.LIGHT_GRAY)
	    			   };
	    GradientDrawable gradient = new GradientDrawable(Orientation.RIGHT_LEFT, colors);
	    ListItems.setDivider(gradient);
	    ListItems.setDividerHeight(1);
	    // The box starts ticked when the current mode selection is 6, the same value written to
	    // register 100 when program mode is turned on below. Both flags start equal, so leaving
	    // without touching the box closes the screen directly.
	    if (ModeData.OpModeSelection == 6) {
	    	programEnableCb.setChecked(true);
	    	prgrModeCbFrsState = true;
	    	programModeCbChanged = prgrModeCbFrsState;
	    } else {
	    	prgrModeCbFrsState = false;
	    	programModeCbChanged = prgrModeCbFrsState;
	    }
	    // Opens on the program list; this also sets actyveWindow before any listener is attached.
	    Bundle bundleStart = new Bundle();
	    bundleStart.putInt("WINDOW", OP_PROGRAM_MAIN_WINDOW);
		setupMainWindow(bundleStart);
		// Only records the new state. Nothing is sent until the user leaves the main screen and
		// confirms.
		programEnableCb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						programModeCbChanged = true;
					} else {
						programModeCbChanged = false;
					}
				}
			});
		positionAndReturnLine.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundleStart = new Bundle();
				// On the main screen an unchanged checkbox simply closes the activity. A changed
				// one opens a confirm dialog, and its cancel button closes the activity without
				// writing anything.
				if (actyveWindow == OP_PROGRAM_MAIN_WINDOW) {
					if (prgrModeCbFrsState == programModeCbChanged) {
						finish();
					} else {
						final Dialog d = new FireDialog().ConfirmDialog(MSG_CHNG_OP_MODE, SchedulerSelectOperationProgram.this);
						d.show();
						ImageButton btn_save = (ImageButton)d.findViewById(R.id.ib_button_save);
						ImageButton btn_cancel = (ImageButton)d.findViewById(R.id.ib_button_cancel);
						btn_cancel.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						btn_save.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Turning program mode on writes 6 to register 100 and 1 to
								// register 1; turning it off writes 1 and 0 to the same registers.
								// The second write carries the "additional_single_rq" tag. The
								// dialog is dismissed before WaitForResult is started for
								// CHANGE_SINGLE_PARAM_RQ.
								if (programModeCbChanged == true) {
									new Requests().changeSingleRegisterValue(SchedulerSelectOperationProgram.this,
																 		 	 100,
																 		 	 6,
																 		 	 Defines.CHANGE_SINGLE_PARAM_RQ,
																 		 	 null);
									new Requests().changeSingleRegisterValue(SchedulerSelectOperationProgram.this,
	 							 		 	 										 1,
	 							 		 	 										 1,
	 							 		 	 										 Defines.CHANGE_SINGLE_PARAM_RQ,
	 							 		 	 										 "additional_single_rq");
									d.dismiss();
									new WaitForResult(SchedulerSelectOperationProgram.this, 
													  Defines.CHANGE_SINGLE_PARAM_RQ, 
													  null, 
													  1, 
													  null, 
													  "NoMatter", 
													  null).execute();
								} else {
									new Requests().changeSingleRegisterValue(SchedulerSelectOperationProgram.this,
		 							 		 	 										 100,
		 							 		 	 										 1,
		 							 		 	 										 Defines.CHANGE_SINGLE_PARAM_RQ,
		 							 		 	 										 null);
									new Requests().changeSingleRegisterValue(SchedulerSelectOperationProgram.this,
		 							 		 	 										 1,
		 							 		 	 										 0,
		 							 		 	 										 Defines.CHANGE_SINGLE_PARAM_RQ,
		 							 		 	 										 "additional_single_rq");
									d.dismiss();
									new WaitForResult(SchedulerSelectOperationProgram.this, 
													  Defines.CHANGE_SINGLE_PARAM_RQ, 
													  null, 
													  1, 
													  null, 
													  "NoMatter", 
													  null).execute();
								}
							}
						});
					}
				} else if (actyveWindow == ADD_NEW_OP_PROGRAM_WINDOW) {
					// From the add or edit form, back returns to the list, which is rebuilt from
					// the current program data; add-form values that were not saved are dropped.
					bundleStart.putInt("WINDOW", OP_PROGRAM_MAIN_WINDOW);
					setupMainWindow(bundleStart);
				} else if (actyveWindow == EDIT_OP_PROGRAM_WINDOW)  {
					bundleStart.putInt("WINDOW", OP_PROGRAM_MAIN_WINDOW);
					setupMainWindow(bundleStart);
				}
			}
		});
		btnGoToMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports GO_HOME=true to the calling activity in the result intent before
				// closing.
				Intent data = new Intent();
				data.putExtra("GO_HOME", true);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		// The same button means add on the list screen, save on the add form and delete on the
		// edit form.
		bottomButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundleStart = new Bundle();
				if (actyveWindow == OP_PROGRAM_MAIN_WINDOW) {
					bundleStart.putInt("WINDOW", ADD_NEW_OP_PROGRAM_WINDOW);
					setupMainWindow(bundleStart);
				} else if (actyveWindow == ADD_NEW_OP_PROGRAM_WINDOW) {
					// Mode text is turned back into a number by its position in this array. The
					// mode picker uses the same array, so the indexes match; text that is not in
					// the array gives -1.
					List<String> modesList = new ArrayList<String>();
					String[] dupleForCollection = getResources().getStringArray(R.array.not_full_list_of_modes_no_program);
					Collections.addAll(modesList, dupleForCollection);
					// Values come from the rows' TextViews. getChildAt counts only rows currently
					// laid out, so this relies on all four rows being on screen in the order mode,
					// week days, start, stop.
					View modeView = ListItems.getChildAt(0);
					View weekDaysView = ListItems.getChildAt(1);
					View startTimeView = ListItems.getChildAt(2);
					View stopTimeView = ListItems.getChildAt(3);
					final TextView modeName = (TextView)modeView.findViewById(R.id.tv_param_value);
					final TextView weekDays = (TextView)weekDaysView.findViewById(R.id.tv_param_value);
					final TextView startTime = (TextView)startTimeView.findViewById(R.id.tv_param_value);
					final TextView stopTime = (TextView)stopTimeView.findViewById(R.id.tv_param_value);
					final Dialog d = new FireDialog().ConfirmDialog(MSG_ADD_PROGRAM, SchedulerSelectOperationProgram.this);
					d.show();
					ImageButton ok = (ImageButton)d.findViewById(R.id.ib_button_save);
					ImageButton cancel = (ImageButton)d.findViewById(R.id.ib_button_cancel);
					final List<String> finalModesList = modesList;
					ok.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Finds the first free slot. r counts leading entries whose
							// OP_POSITION_IN_WEB_LIST equals their own index and stops at the
							// first gap. Example: positions 0, 1, 3 give r = 2, and an empty list
							// gives r = 0. This relies on AllOpProgramList being ordered by that
							// position.
							int r = 0;
							for (int i=0; i < Defines.MAX_OP_PROGRAMS; i++) {
								if (AllOpProgramList.size() == 0) {
									break;
								}
								if (i < AllOpProgramList.size()) {
									int recordPosInWeb = Integer.valueOf(AllOpProgramList.get(i).getString("OP_POSITION_IN_WEB_LIST"));
									if (recordPosInWeb == i) {
										r++;
									} else {
										break;
									}
								} else {
									break;
								}
							}
							// When every slot below MAX_OP_PROGRAMS is taken, only a toast is
							// shown and the confirm dialog stays open.
							if (r < Defines.MAX_OP_PROGRAMS) {
								// Each program takes four registers from 200: days, start, stop, mode
								int regNum = (r * 4) + 200;
								// Example: r = 2 gives register 208, so the four values are
								// written to registers 208 to 211.
								new Requests().changeUpToFiveRegistersValue(SchedulerSelectOperationProgram.this,
																 			regNum,
																 			new int[]{Mathematics.convertWeekDaysTxtToInt(weekDays.getText().toString(), 
																 														  SchedulerSelectOperationProgram.this),
																 					  Mathematics.convertTimeTextToInt(startTime.getText().toString()),
																 					  Mathematics.convertTimeTextToInt(stopTime.getText().toString()),
																 					  finalModesList.indexOf(modeName.getText().toString())
																 					  },
																 			Defines.CHANGE_4_VALUES_ATONCE, 
																 			null);
								// The slot number and the same four written values go to
								// WaitForResult as CONFIRMATION_1 to CONFIRMATION_5, together with
								// the "ADD" tag and the open dialog.
								Bundle confirmBundle = new Bundle();
								confirmBundle.putInt("CONFIRMATION_1", r);
								confirmBundle.putInt("CONFIRMATION_2", Mathematics.convertWeekDaysTxtToInt(weekDays.getText().toString(), 
										  						  							SchedulerSelectOperationProgram.this));
								confirmBundle.putInt("CONFIRMATION_3", Mathematics.convertTimeTextToInt(startTime.getText().toString()));
								confirmBundle.putInt("CONFIRMATION_4", Mathematics.convertTimeTextToInt(stopTime.getText().toString()));
								confirmBundle.putInt("CONFIRMATION_5", finalModesList.indexOf(modeName.getText().toString()));
								new WaitForResult(SchedulerSelectOperationProgram.this, 
												  Defines.HOLIDAY_SCHEDULER_DATA_ID, 
												  null, 
												  Defines.RENEW_OP, 
												  d, 
												  "ADD", 
												  confirmBundle).execute();
							} else {
								Toast.makeText(SchedulerSelectOperationProgram.this, MSG_MAX_COUNT_RICHED, Toast.LENGTH_SHORT).show();
							}
						}
					});
					cancel.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							d.dismiss();
						}
					});
				} else if (actyveWindow == EDIT_OP_PROGRAM_WINDOW) {
					final Dialog d = new FireDialog().ConfirmDialog(MSG_DELETE_PROGRAM, SchedulerSelectOperationProgram.this);
					d.show();
					ImageButton ok = (ImageButton)d.findViewById(R.id.ib_button_save);
					ImageButton cancel = (ImageButton)d.findViewById(R.id.ib_button_cancel);
					ok.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (operationProgramNum != -1) {
								// piw is the program's slot from OP_POSITION_IN_WEB_LIST, not its
								// row position. Deleting a row whose slot is 3 clears registers
								// 212 to 215.
								int piw = Integer.valueOf(AllOpProgramList.get(operationProgramNum).getString("OP_POSITION_IN_WEB_LIST"));
								int regNum = (piw * 4) + 200;
								// new int[4] holds four zeros, so all four registers of the slot
								// are cleared.
								new Requests().changeUpToFiveRegistersValue(SchedulerSelectOperationProgram.this,
																 			regNum,
																 			new int[4],
																 			Defines.CHANGE_4_VALUES_ATONCE, 
																 			null);
								Bundle confirmBundle = new Bundle();
								// Only the slot number is passed for confirmation, with the
								// "DELETE" tag.
								confirmBundle.putInt("CONFIRMATION_1", piw);
								new WaitForResult(SchedulerSelectOperationProgram.this, 
												  Defines.HOLIDAY_SCHEDULER_DATA_ID, 
												  null, 
												  Defines.RENEW_OP, 
												  d, 
												  "DELETE", 
												  confirmBundle).execute();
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
		
		ListItems.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final int piw;
				Bundle bundleStart = new Bundle();
				if (actyveWindow == OP_PROGRAM_MAIN_WINDOW) {
					// The clicked row position becomes the index into AllOpProgramList, so the
					// list rows must come in the same order as that list.
					operationProgramNum = position;
					bundleStart.putInt("WINDOW", EDIT_OP_PROGRAM_WINDOW);
					setupMainWindow(bundleStart);
				} else if (actyveWindow == EDIT_OP_PROGRAM_WINDOW) {
					
					String modeSelected;
					int weekDaysInt;
					String weekDaysSelected;
					TextView weekDaysTv;
					// The rows are fixed: 0 mode, 1 week days, 2 start time, 3 stop time. On this
					// screen each save writes one register of the slot straight away.
					switch (position) {
					case 0:
						final View itemView = ListItems.getChildAt(position);
						// Slot of the edited program, read fresh on each row click. A field's
						// register is piw * 4 + 200 plus its offset; for example the mode of slot
						// 1 is at 1 * 4 + 203 = 207.
						piw = Integer.valueOf(AllOpProgramList.get(operationProgramNum).getString("OP_POSITION_IN_WEB_LIST"));
						List<String> modesList = new ArrayList<String>();
						String[] dupleForCollection = getResources().getStringArray(R.array.not_full_list_of_modes_no_program);
						Collections.addAll(modesList, dupleForCollection);
						final TextView modeName = (TextView)itemView.findViewById(R.id.tv_param_value);
						modeSelected = modeName.getText().toString();
						// Preselects the current mode by its index in the mode array.
						mDialog = new FireDialog().SelectSingleItemFromListDialog(TITLE_OP_MODES, 
																		  		  SchedulerSelectOperationProgram.this, 
																		          modesList.indexOf(modeSelected), 
																		          getResources().getStringArray(R.array.not_full_list_of_modes_no_program));
						mDialog.show();
						saveNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_save);
						cancelNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_cancel);
						final ListView modeList = (ListView)mDialog.findViewById(R.id.lv_select_from_list);
						saveNewParam.setOnClickListener(new OnClickListener() {
						
							@Override
							public void onClick(View v) {
								// Mode goes to offset 3 of the slot. The chosen mode text, the
								// list and the dialog are then handed to WaitForResult with
								// SCHED_HOLY_CHNG_SNGL_MODE.
								new Requests().changeSingleRegisterValue(SchedulerSelectOperationProgram.this,
																  		 piw * 4 + 203,
																 		 modeList.getCheckedItemPosition(), 
																 		 Defines.CHANGE_SINGLE_PARAM_RQ,
																 		 null);
								new WaitForResult(SchedulerSelectOperationProgram.this, 
												  Defines.CHANGE_SINGLE_PARAM_RQ,
												  ListItems,
												  Defines.SCHED_HOLY_CHNG_SNGL_MODE,
												  mDialog,
												  getResources().getStringArray(R.array.not_full_list_of_modes_no_program)[modeList.getCheckedItemPosition()],
												  null).execute();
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
						final View weekDaysView = ListItems.getChildAt(position);
						piw = Integer.valueOf(AllOpProgramList.get(operationProgramNum).getString("OP_POSITION_IN_WEB_LIST"));
						weekDaysTv = (TextView)weekDaysView.findViewById(R.id.tv_param_value);
						weekDaysSelected = weekDaysTv.getText().toString();
						// Turns the shown week-day text back into a bit mask so the dialog can
						// preselect the checked days.
						weekDaysInt = Mathematics.convertWeekDaysTxtToInt(weekDaysSelected, 
								  						  						  SchedulerSelectOperationProgram.this);
						mDialog = new FireDialog().SelectMultiItemFromListDialog(TITLE_WEEKDAYS, 
																		  		 SchedulerSelectOperationProgram.this, 
	  										     			  		   			 weekDaysInt, 
	  										     			  		   			 getResources().getStringArray(R.array.WeekDays));
						mDialog.show();
						saveNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_save);
						cancelNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_cancel);
						final ListView weekDaysList = (ListView)mDialog.findViewById(R.id.lv_select_from_list);
						saveNewParam.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Builds a mask with bit u set for each checked day u. For
								// example, checking days 0, 2 and 4 gives 1 + 4 + 16 = 21; the
								// else branch adds zero.
								int weekDaysValue = 0;
								SparseBooleanArray sparseBooleanArray = weekDaysList.getCheckedItemPositions();
								for(int u = 0; u < 7; u++)
								{
								    if( sparseBooleanArray.valueAt(u) )
								    	weekDaysValue += 1 << u;
								    else
								    	weekDaysValue += 0 << u;
								}
								// The day mask goes to offset 0 of the slot, and its text form is
								// passed to WaitForResult.
								new Requests().changeSingleRegisterValue(SchedulerSelectOperationProgram.this, 
																  		 piw * 4 + 200, 
																 		 weekDaysValue, 
																 		 Defines.CHANGE_SINGLE_PARAM_RQ,
																 		 null);
								new WaitForResult(SchedulerSelectOperationProgram.this,
	 										  		  Defines.CHANGE_SINGLE_PARAM_RQ, 
	 										  		  ListItems,
	 										  		  Defines.SCHED_OP_CHNG_SNGL_WEEKD,
	 										  		  mDialog,
	 										  		  new SelectTextByNumber(SchedulerSelectOperationProgram.this).getWeekDaysText(weekDaysValue),
	 										  		  null).execute();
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
						final View startTimeView = ListItems.getChildAt(position);
						piw = Integer.valueOf(AllOpProgramList.get(operationProgramNum).getString("OP_POSITION_IN_WEB_LIST"));
						final TextView startTimeTv = (TextView)startTimeView.findViewById(R.id.tv_param_value);
						final String startTextString = startTimeTv.getText().toString();
						// The dialog is preset from the row's current time text.
						mDialog = new FireDialog().EditTimeDialog(TITLE_STRT_TIME,
																  SchedulerSelectOperationProgram.this,
																  startTextString);
						mDialog.show();
						mHours = (EditText)mDialog.findViewById(R.id.et_number_picker_hour_value);
						mMinuts = (EditText)mDialog.findViewById(R.id.et_number_picker_minutes_value);
						saveNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_save);
						cancelNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_cancel);
						// Sets up the time fields with 0 and 24 as hour bounds and the current
						// hour as the start value. parseInt throws if the hour field does not hold
						// a plain integer.
						new SmartValueSelecting(SchedulerSelectOperationProgram.this,
												new int[]{0, 24, Integer.parseInt(mHours.getText().toString())},
												mDialog,
												"int").SpecialEanbleForTime();
						saveNewParam.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Reads the stop time from list child 3 to compare it with the new
								// start.
								TextView stopTimeTv = (TextView)parent.getChildAt(3).findViewById(R.id.tv_param_value);
								String stopTextString = stopTimeTv.getText().toString();
								String time = mHours.getText().toString() + ":" + mMinuts.getText().toString();
								// Times are compared as the numbers from convertTimeTextToInt. If
								// the new start is later than the stop, the stop row is set to the
								// same time and written to offset 2 with the extra-request tag
								// before the start is written. Example: stop 08:00 and new start
								// 09:30 leave both at 09:30.
								if (Mathematics.convertTimeTextToInt(time) > Mathematics.convertTimeTextToInt(stopTextString)) {
									stopTimeTv.setText(time);
									new Requests().changeSingleRegisterValue(SchedulerSelectOperationProgram.this, 
																	  		 piw * 4 + 202, 
																	 		 Mathematics.convertTimeTextToInt(time), 
																	 		 Defines.CHANGE_SINGLE_PARAM_RQ,
																	 		 "additional_single_rq");
								}
								// The start time always goes to offset 1, whether or not the stop
								// was moved.
								new Requests().changeSingleRegisterValue(SchedulerSelectOperationProgram.this, 
																  		 piw * 4 + 201, 
																 		 Mathematics.convertTimeTextToInt(time), 
																 		 Defines.CHANGE_SINGLE_PARAM_RQ,
																 		 null);
								new WaitForResult(SchedulerSelectOperationProgram.this,
										  		  Defines.CHANGE_SINGLE_PARAM_RQ, 
										  		  ListItems,
										  		  Defines.SCHED_OP_CHNG_SNGL_START_T,
										  		  mDialog,
										  		  time,
										  		  null).execute();
							}
						});
						break;
		
					case 3:
						final View stopTimeView = ListItems.getChildAt(position);
						piw = Integer.valueOf(AllOpProgramList.get(operationProgramNum).getString("OP_POSITION_IN_WEB_LIST"));
						final TextView stopTimeTv = (TextView)stopTimeView.findViewById(R.id.tv_param_value);
						final String stopTextString = stopTimeTv.getText().toString();
						mDialog = new FireDialog().EditTimeDialog(TITLE_STOP_TIME,
																  SchedulerSelectOperationProgram.this,
																  stopTextString);
						mDialog.show();
						mHours = (EditText)mDialog.findViewById(R.id.et_number_picker_hour_value);
						mMinuts = (EditText)mDialog.findViewById(R.id.et_number_picker_minutes_value);
						saveNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_save);
						cancelNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_cancel);
						new SmartValueSelecting(SchedulerSelectOperationProgram.this,
												new int[]{0, 24, Integer.parseInt(mHours.getText().toString())},
												mDialog,
												"int").SpecialEanbleForTime();
						saveNewParam.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Despite its name, stopTextString here holds the current start
								// time from row 2.
								TextView startTimeV = (TextView)parent.getChildAt(2).findViewById(R.id.tv_param_value);
								String stopTextString = startTimeV.getText().toString();
								String time = mHours.getText().toString() + ":" + mMinuts.getText().toString();
								// A stop earlier than the start is refused with a toast; nothing
								// is written and the dialog stays open. A stop equal to the start
								// is accepted.
								if (Mathematics.convertTimeTextToInt(time) < Mathematics.convertTimeTextToInt(stopTextString)) {
									Toast.makeText(SchedulerSelectOperationProgram.this, WRONG_VALUE, Toast.LENGTH_SHORT).show();
								} else {
									// The stop time goes to offset 2 of the slot.
									new Requests().changeSingleRegisterValue(SchedulerSelectOperationProgram.this, 
																	  		 piw * 4 + 202, 
																	 		 Mathematics.convertTimeTextToInt(time), 
																	 		 Defines.CHANGE_SINGLE_PARAM_RQ,
																 		 	 null);
									new WaitForResult(SchedulerSelectOperationProgram.this,
	   										  		  Defines.CHANGE_SINGLE_PARAM_RQ, 
	   										  		  ListItems,
	   										  		  Defines.SCHED_OP_CHNG_SNGL_STOP_T,
	   										  		  mDialog,
	   										  		  time,
	   										  		  null).execute();
								}
							}
						});
						break;
					}
					
				} else if (actyveWindow == ADD_NEW_OP_PROGRAM_WINDOW) {
					// On the add form nothing is sent. Each save only updates the row text, which
					// the bottom button reads when the program is saved.
					String modeSelected;
					final TextView modeName;
						
					final View itemView = ListItems.getChildAt(position);
					switch (position) {
					case 0:
						List<String> modesList = new ArrayList<String>();
						String[] dupleForCollection = getResources().getStringArray(R.array.not_full_list_of_modes_no_program);
						Collections.addAll(modesList, dupleForCollection);
						modeName = (TextView)itemView.findViewById(R.id.tv_param_value);
						modeSelected = modeName.getText().toString();
						mDialog = new FireDialog().SelectSingleItemFromListDialog(TITLE_OP_MODES, 
																		  		  SchedulerSelectOperationProgram.this, 
																		          modesList.indexOf(modeSelected), 
																		          getResources().getStringArray(R.array.not_full_list_of_modes_no_program));
						mDialog.show();
						saveNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_save);
						cancelNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_cancel);
						final ListView modeList = (ListView)mDialog.findViewById(R.id.lv_select_from_list);
						saveNewParam.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Shows the picked mode's text in the row; the bottom button later
							// maps it back to its index.
							modeName.setText(getResources().getStringArray(R.array.not_full_list_of_modes_no_program)[modeList.getCheckedItemPosition()]);
							mDialog.dismiss();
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
						final TextView weekDaysView = (TextView)itemView.findViewById(R.id.tv_param_value);
						String weekDaysSelected = weekDaysView.getText().toString();
						int weekDaysInt = Mathematics.convertWeekDaysTxtToInt(weekDaysSelected, 
																		  	  SchedulerSelectOperationProgram.this);
						mDialog = new FireDialog().SelectMultiItemFromListDialog(TITLE_WEEKDAYS, 
																		  		 SchedulerSelectOperationProgram.this, 
	  										     			  		   			 weekDaysInt, 
	  										     			  		   			 getResources().getStringArray(R.array.WeekDays));
						mDialog.show();
						saveNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_save);
						cancelNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_cancel);
						final ListView weekDaysList = (ListView)mDialog.findViewById(R.id.lv_select_from_list);
						saveNewParam.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								int weekDaysValue = 0;
								SparseBooleanArray sparseBooleanArray = weekDaysList.getCheckedItemPositions();
								for(int u = 0; u < 7; u++)
								{
								    if( sparseBooleanArray.valueAt(u) )
								    	weekDaysValue += 1 << u;
								    else
								    	weekDaysValue += 0 << u;
								}
								// Stores the mask only as text in the row; it is turned back into
								// a mask when the program is saved.
								weekDaysView.setText(new SelectTextByNumber(SchedulerSelectOperationProgram.this).getWeekDaysText(weekDaysValue));
								mDialog.dismiss();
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
						final TextView startTimeView = (TextView)itemView.findViewById(R.id.tv_param_value);
						final String startTextString = startTimeView.getText().toString();
						mDialog = new FireDialog().EditTimeDialog(TITLE_STRT_TIME,
																  SchedulerSelectOperationProgram.this,
																  startTextString);
						mDialog.show();
						mHours = (EditText)mDialog.findViewById(R.id.et_number_picker_hour_value);
						mMinuts = (EditText)mDialog.findViewById(R.id.et_number_picker_minutes_value);
						saveNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_save);
						cancelNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_cancel);
						new SmartValueSelecting(SchedulerSelectOperationProgram.this,
												new int[]{0, 24, Integer.parseInt(mHours.getText().toString())},
												mDialog,
												"int").SpecialEanbleForTime();
						saveNewParam.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Keeps the start no later than the stop on the form: a later
								// start also moves the stop row to the same time.
								TextView stopTimeTv = (TextView)parent.getChildAt(3).findViewById(R.id.tv_param_value);
								String stopTextString = stopTimeTv.getText().toString();
								String time = mHours.getText().toString() + ":" + mMinuts.getText().toString();
								if (Mathematics.convertTimeTextToInt(time) > Mathematics.convertTimeTextToInt(stopTextString)) {
									stopTimeTv.setText(time);
								}
								startTimeView.setText(time);
								mDialog.dismiss();
							}
						});
						break;
		
					case 3:
						final TextView stopTimeView = (TextView)itemView.findViewById(R.id.tv_param_value);
						String stopTimeSelected = stopTimeView.getText().toString();
						mDialog = new FireDialog().EditTimeDialog(TITLE_STOP_TIME,
																  SchedulerSelectOperationProgram.this,
																  stopTimeSelected);
						mDialog.show();
						mHours = (EditText)mDialog.findViewById(R.id.et_number_picker_hour_value);
						mMinuts = (EditText)mDialog.findViewById(R.id.et_number_picker_minutes_value);
						saveNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_save);
						cancelNewParam = (ImageButton)mDialog.findViewById(R.id.ib_button_cancel);
						new SmartValueSelecting(SchedulerSelectOperationProgram.this,
												new int[]{0, 24, Integer.parseInt(mHours.getText().toString())},
												mDialog,
												"int").SpecialEanbleForTime();
						saveNewParam.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								TextView startTimeV = (TextView)parent.getChildAt(2).findViewById(R.id.tv_param_value);
								String stopTextString = startTimeV.getText().toString();
								String time = mHours.getText().toString() + ":" + mMinuts.getText().toString();
								// A stop earlier than the start pulls the start row back to that
								// time, so the form keeps the start no later than the stop.
								if (Mathematics.convertTimeTextToInt(time) < Mathematics.convertTimeTextToInt(stopTextString)) {
									startTimeV.setText(time);
								}
								stopTimeView.setText(time);
								mDialog.dismiss();
							}
						});
						break;
					}
				}
			}
	    });
		
	}
	
	/**
	 * Switches the shared list and controls to the screen given by the "WINDOW" int in itBundle
	 * and records it in actyveWindow. A value that matches none of the three ids leaves everything
	 * as it is.
	 */
	public void setupMainWindow(Bundle itBundle) {
		Bundle bundle = new Bundle();
		Bundle paramBundle = new Bundle();
		if (itBundle.getInt("WINDOW") == OP_PROGRAM_MAIN_WINDOW) {
			// Only the main screen shows the enable checkbox. Its list is rebuilt from
			// createListOfItems on each call.
			turnOnPrgrMode.setVisibility(View.VISIBLE);
			buttonName.setText(BTN_NAME_ADD_NEW_OP_PROGRAM);
	    	title.setText(TITLE_OP_PROGRAM_MAIN_WIN);
	    	bottomButton.setBackgroundColor(getResources().getColor(R.color.TEXT_BLUE));
	    	ListItems.setAdapter(new SimpleListAdapter(SchedulerSelectOperationProgram.this, 
										    		   null,
										    		   createListOfItems(),
										    		   1));
	    	actyveWindow = OP_PROGRAM_MAIN_WINDOW;
		} else if (itBundle.getInt("WINDOW") == ADD_NEW_OP_PROGRAM_WINDOW) {
			turnOnPrgrMode.setVisibility(View.GONE);
			buttonName.setText(BTN_NAME_SAVE_OP_PROGRAM);
	    	title.setText(TITLE_OP_PROGRAM_MAIN_WIN);
	    	bottomButton.setBackgroundColor(getResources().getColor(R.color.TEXT_BLUE));
	    	// A new program starts with mode 0 of the full mode list, the week-day text for mask
	    	// 0, and 01:00 as both start and stop.
	    	paramBundle.putStringArray("ADDOPPROGRAM", new String[]{new SelectTextByNumber(SchedulerSelectOperationProgram.this).getModeFromFullList(0), 
	    														 new SelectTextByNumber(SchedulerSelectOperationProgram.this).getWeekDaysText(0),
	    														 "01:00",
	    														 "01:00"});
	    	ListItems.setAdapter(new ModesParamAdapter(SchedulerSelectOperationProgram.this,
												    		   getResources().getStringArray(R.array.Scheduler_operation_program_items),
												    		   paramBundle));
	    	actyveWindow = ADD_NEW_OP_PROGRAM_WINDOW;
		} else if (itBundle.getInt("WINDOW") == EDIT_OP_PROGRAM_WINDOW) {
			turnOnPrgrMode.setVisibility(View.GONE);
			buttonName.setText(BTN_NAME_DELETE_OP_PROGRAM);
	    	// The title number is the row position plus one, so row 0 shows the program title
	    	// followed by 1.
	    	title.setText(TITLE_OP_PROGRAM_MAIN_WIN + " " + (operationProgramNum + 1));
	    	Bundle tempBundle = AllOpProgramList.get(operationProgramNum);
	    	// Mode and days are stored as ints, while start and stop are hex strings turned into
	    	// time text. The bottom button turns dark red to signal delete.
	    	int modeNum = tempBundle.getInt("OP_MODE");
	    	int weekDaysNum = tempBundle.getInt("OP_DAYS");
	    	paramBundle.putStringArray("EDITOPPROGRAM", new String[]{new SelectTextByNumber(SchedulerSelectOperationProgram.this).getModeFromFullList(modeNum), 
	    														 	 new SelectTextByNumber(SchedulerSelectOperationProgram.this).getWeekDaysText(weekDaysNum).toString(),
	    														 	 Mathematics.convertHexToTimeString(tempBundle.getString("OP_START_TIME")),
	    														 	 Mathematics.convertHexToTimeString(tempBundle.getString("OP_STOP_TIME"))});
	    	bottomButton.setBackgroundColor(getResources().getColor(R.color.BUTTON_DARK_RED));
	    	ListItems.setAdapter(new ModesParamAdapter(SchedulerSelectOperationProgram.this,
												    		   getResources().getStringArray(R.array.Scheduler_operation_program_items),
												    		   paramBundle));
	    	actyveWindow = EDIT_OP_PROGRAM_WINDOW;
		}
	}
	
	/**
	 * Builds one label for each of slots 0 to 19 that exists and whose OP_STATE is "available".
	 * Labels are numbered 1, 2, 3 in slot order with no gaps, so slots 0, 4 and 7 give labels
	 * ending in 1, 2 and 3. This pattern has no special characters, so matches needs the whole
	 * state to equal "available".
	 */
	public ArrayList<String> createListOfItems() {
		listOfItems = new ArrayList<String>();
		int itemNumber = 1;
		
		if (OpProgram_0 != null) {
			if (OpProgram_0.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_1 != null) {
			if (OpProgram_1.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_2 != null) {
			if (OpProgram_2.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_3 != null) {
			if (OpProgram_3.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_4 != null) {
			if (OpProgram_4.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_5 != null) {
			if (OpProgram_5.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_6 != null) {
			if (OpProgram_6.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_7 != null) {
			if (OpProgram_7.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_8 != null) {
			if (OpProgram_8.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_9 != null) {
			if (OpProgram_9.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_10 != null) {
			if (OpProgram_10.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_11 != null) {
			if (OpProgram_11.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_12 != null) {
			if (OpProgram_12.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_13 != null) {
			if (OpProgram_13.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_14 != null) {
			if (OpProgram_14.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_15 != null) {
			if (OpProgram_15.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_16 != null) {
			if (OpProgram_16.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_17 != null) {
			if (OpProgram_17.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_18 != null) {
			if (OpProgram_18.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		if (OpProgram_19 != null) {
			if (OpProgram_19.getString("OP_STATE").matches("available")) {
				listOfItems.add(TITLE_OP_PROGRAM_MAIN_WIN + " " + (itemNumber++));
			}
		}
		
		return listOfItems;
	}
	
	/**
	 * The back key acts exactly like the on-screen back button, including the confirm dialog on
	 * the main screen and the return to the list from the forms.
	 */
	@Override
	public void onBackPressed() {
		positionAndReturnLine.performClick();
	}
	
	@Override
	protected void onResume() {
		// Marks the shared GlobalData as resumed with updates allowed, before the superclass
		// resume.
		globalData.setOnResumeState(true);
		globalData.setStopUpdate(false);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Starts UpdateManagerService on each pause of this screen.
		Intent intUpSer = new Intent(this, UpdateManagerService.class);
		startService(intUpSer);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
