/*
 * Waits off the UI thread for a reply flag in GlobalData, then updates the screen that started the
 * wait. The constructor stores the caller's context, list, dialog and extra values and builds a
 * progress dialog. onPreExecute shows that dialog and starts the clock, and doInBackground polls
 * globalData.resultReceived[mId] every 50 ms. onPostExecute then runs on the UI thread with true
 * for a reply, or false for a timeout or a break request. On true, mWinType picks one branch that
 * rewrites a list row, changes a static data holder, finishes the activity or opens another
 * screen; on false it shows a connection message and clears the break flag.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Velrotra.komfovent_C5_app.DataStructures.FunctionsData;
import com.Velrotra.komfovent_C5_app.DataStructures.HolidayData;
import com.Velrotra.komfovent_C5_app.DataStructures.ModeData;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.OperationProgramData;
import com.Velrotra.komfovent_C5_app.DataStructures.RecirculationData;
import com.Velrotra.komfovent_C5_app.DataStructures.ServiceData;

import java.io.InputStream;
import java.util.Calendar;

/**
 * An AsyncTask instance can be executed only once, so each wait needs a new WaitForResult.
 */
public class WaitForResult extends AsyncTask<InputStream, Void, Boolean> {
	
	// data receive 
	private Context mContext;
	/**
	 * Index into globalData.resultReceived. The flag at this index is what doInBackground polls,
	 * so the index must lie within that array.
	 */
	private int mId;
	ListView mList;
	/**
	 * Selects the branch in onPostExecute, either the literals 1 and 2 or a Defines constant. On
	 * success, a value that matches no case only dismisses the progress dialog.
	 */
	private int mWinType;
	Dialog mDialog;
	/**
	 * Carries a branch-specific string: an action word such as ADD or DELETE, a parameter name in
	 * the RECIRC_PARAM branch, or ready text to show in a row or a toast.
	 */
	String mItemParentName;
	/**
	 * Extra values keyed by strings such as CHILD_NO, POSITION, VALUE, VALUE1, NEW_STATES and
	 * CONFIRMATION_1 and up. The branches that read it use it without a null check.
	 */
	Bundle mBundleData; 
	
	/**
	 * Controller firmware versions below this number trigger the update prompt in the
	 * CHECK_FIRMWARE branch.
	 */
	private int MIN_SUPORT_FW_VER = 1140;
	
	/**
	 * Set only by the polling loop when time runs out or a break is requested. It is not reset,
	 * and a task instance runs only once.
	 */
	private boolean OVERTIME = false;
	/**
	 * Checked by the polling loop on every pass; only onCancelled clears it.
	 */
	private boolean taskRunning = true;
	
	long startTime;
	/**
	 * Polling limit in milliseconds, measured from startTime, which onPreExecute sets.
	 */
	int MAX_TIMEOUT = 7000;
	
	Calendar calendar = Calendar.getInstance();
	
	private GlobalData globalData = GlobalData.getInstance();
	
	ProgressDialog ringProgressDialogWaitAnswer;
	
	private String MSG_UPDATE_FIRMWARE;
	private String MSG_CONNECTION_BROCKEN;
    private String TXT_ON, TXT_OFF;
    private String SPECIAL_MODE_PARAM_HEATING, SPECIAL_MODE_PARAM_COOLING,
                   SPECIAL_MODE_PARAM_RECIRCULATION, SPECIAL_MODE_PARAM_HUM, SPECIAL_MODE_PARAM_DEHUM;
	/**
	 * Formats values with their units for the list rows in window type 2.
	 */
	private SelectTextByNumber textFormat;

	
	/**
	 * Builds the progress dialog here, so the context must be able to host a dialog. Several
	 * branches also cast the context to Activity or to a specific screen class.
	 */
	public WaitForResult(Context context, int id, ListView list,
			int winType, Dialog dialog, String itemParentName, Bundle otherData){		
		this.mContext = context;
		this.mId = id;
		this.mList = list; 
		this.mWinType = winType;
		this.mDialog = dialog;
		this.mItemParentName = itemParentName;
		this.mBundleData = otherData;
		
		// setCancelable(false) keeps the back key from closing the spinner, so only onPostExecute
		// removes it.
		ringProgressDialogWaitAnswer = new ProgressDialog(mContext, R.style.MyTheme);
      	ringProgressDialogWaitAnswer.setCancelable(false);
      	ringProgressDialogWaitAnswer.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
		
      	MSG_UPDATE_FIRMWARE = context.getResources().getString(R.string.TXT_UPDATE_FIRMWARE_MSG);
      	MSG_CONNECTION_BROCKEN = context.getResources().getString(R.string.TXT_CONNECTION_BROKEN_MSG);
        // Index 0 and 1 of on_off_states and index 3 to 7 of All_special_mode_parameters are read.
        // Those arrays must hold at least 2 and 8 entries, or the constructor throws.
        TXT_ON = context.getResources().getStringArray(R.array.on_off_states)[0];
        TXT_OFF = context.getResources().getStringArray(R.array.on_off_states)[1];
        SPECIAL_MODE_PARAM_HEATING = context.getResources().getStringArray(R.array.All_special_mode_parameters)[3];
        SPECIAL_MODE_PARAM_COOLING = context.getResources().getStringArray(R.array.All_special_mode_parameters)[4];
        SPECIAL_MODE_PARAM_RECIRCULATION = context.getResources().getStringArray(R.array.All_special_mode_parameters)[5];
        SPECIAL_MODE_PARAM_HUM = context.getResources().getStringArray(R.array.All_special_mode_parameters)[6];
        SPECIAL_MODE_PARAM_DEHUM = context.getResources().getStringArray(R.array.All_special_mode_parameters)[7];
        textFormat = new SelectTextByNumber(mContext);

	}
	
	/**
	 * Runs on the UI thread before doInBackground, so the spinner is visible and the timeout clock
	 * is running before polling begins.
	 */
	@Override
    protected void onPreExecute(){

		ringProgressDialogWaitAnswer.show();
		startTime = System.currentTimeMillis();
    }
	
	/**
	 * Returns true only when the reply flag was seen with no timeout and no break request.
	 * Otherwise it returns false.
	 */
	@Override
    protected Boolean doInBackground(InputStream... params) {

		// Leaves the loop when the flag for mId is set, when taskRunning is cleared, or when the
		// check below fires. For example, with no reply, the first pass at 7000 ms or more after
		// start sets OVERTIME.
		while (!globalData.resultReceived[mId] && taskRunning){
			long currentTime = System.currentTimeMillis();
			// The break flag is read on every pass, so another part of the app can stop the wait
			// early, and that is handled like a timeout.
			if (((currentTime - startTime) >= MAX_TIMEOUT) || globalData.isWaitForResultBraeked()){
				OVERTIME = true;
				break;
			}
				
			// A 50 ms pause between checks means a set flag is seen at most about 50 ms late.
			SystemClock.sleep(50);
		}
		// Rechecks the break flag, because it may be set after the loop has ended on a received
		// reply; the wait then still fails.
		if ((OVERTIME == false) && (!globalData.isWaitForResultBraeked())){
			// Half-second pause before reporting success. For example, a reply flagged 1.2 s after
			// start is seen by about 1.25 s and reported at about 1.75 s.
			SystemClock.sleep(500);
			return true;
		}

		return false;
	}
    
	/**
	 * Runs on the UI thread with the value from doInBackground. AsyncTask skips it for a task
	 * cancelled before it finished and calls onCancelled instead.
	 */
	@Override
    protected void onPostExecute(Boolean result){
		
		if (result == false){
			switch (mWinType)
			{
                case 1:
                    // Window type 1 refills the list with ModesAdapter built from operation_modes
                    // and the stored ModeData.OpModeSelection, but only if a list was passed.
                    if (mList != null) {
                        mList.setAdapter(new ModesAdapter(mContext,
                                mContext.getResources().getStringArray(R.array.operation_modes),
                                ModeData.OpModeSelection));
                    }
                    break;
				case Defines.ADD_NEW_HOLY:
					// The holiday add branch closes its dialog and finishes the activity when the
					// wait fails.
					mDialog.dismiss();
					((Activity)mContext).finish();
					break;
				default:
					break;
			}
			ringProgressDialogWaitAnswer.dismiss();
			Toast.makeText(mContext, MSG_CONNECTION_BROCKEN, Toast.LENGTH_SHORT).show();
			// Clears the break request so that the next wait does not stop on its first pass.
			globalData.setBreakWaitForResult(false);
			
		}else{
			ringProgressDialogWaitAnswer.dismiss();
			// Used by the three scheduler branches that rebuild their main window with WINDOW set
			// to 0.
			Bundle newBundleData = new Bundle();
			switch (mWinType)
			{
                // Window type 1 closes the current activity once the reply arrives.
                case 1:
                    ((Activity) mContext).finish();
                    break;

                case 2:
                    // Only one value key is handled: the first non-null one in the order SAF, EAF,
                    // TSP, HT_ONOFF, CL_ONOFF, RC_ONOFF, HM_ONOFF, DHM_ONOFF. The first three get
                    // units from textFormat, and the ON/OFF keys are shown as given.
                    if (mBundleData.getString("SAF") != null){
                        // getChildAt counts only on-screen children, so the absolute row CHILD_NO
                        // is shifted by the first visible position. For example, CHILD_NO 5 with
                        // row 3 at the top gives child 2. A row scrolled out of view gives null
                        // here, so the row must be on screen.
                        View mListItemView = mList.getChildAt(mBundleData.getInt("CHILD_NO") - mList.getFirstVisiblePosition());
                        TextView mParam = (TextView) mListItemView.findViewById(R.id.tv_param_value);
                        mParam.setText(textFormat.getStringWithUnits(mBundleData.getString("SAF"), "FLOW"));
                    }else if (mBundleData.getString("EAF") != null){
                        View mListItemView = mList.getChildAt(mBundleData.getInt("CHILD_NO") - mList.getFirstVisiblePosition());
                        TextView mParam = (TextView) mListItemView.findViewById(R.id.tv_param_value);
                        mParam.setText(textFormat.getStringWithUnits(mBundleData.getString("EAF"), "FLOW"));
                    }else if (mBundleData.getString("TSP") != null){
                        View mListItemView = mList.getChildAt(mBundleData.getInt("CHILD_NO") - mList.getFirstVisiblePosition());
                        TextView mParam = (TextView) mListItemView.findViewById(R.id.tv_param_value);
                        mParam.setText(textFormat.getStringWithUnits(mBundleData.getString("TSP"), "TEMPRATURE"));
                    }else if (mBundleData.getString("HT_ONOFF") != null){
                        View mListItemView = mList.getChildAt(mBundleData.getInt("CHILD_NO") - mList.getFirstVisiblePosition());
                        TextView mParam = (TextView) mListItemView.findViewById(R.id.tv_param_value);
                        mParam.setText(mBundleData.getString("HT_ONOFF"));
                    }else if (mBundleData.getString("CL_ONOFF") != null){
                        View mListItemView = mList.getChildAt(mBundleData.getInt("CHILD_NO") - mList.getFirstVisiblePosition());
                        TextView mParam = (TextView) mListItemView.findViewById(R.id.tv_param_value);
                        mParam.setText(mBundleData.getString("CL_ONOFF"));
                    }else if (mBundleData.getString("RC_ONOFF") != null){
                        View mListItemView = mList.getChildAt(mBundleData.getInt("CHILD_NO") - mList.getFirstVisiblePosition());
                        TextView mParam = (TextView) mListItemView.findViewById(R.id.tv_param_value);
                        mParam.setText(mBundleData.getString("RC_ONOFF"));
                    }else if (mBundleData.getString("HM_ONOFF") != null){
                        View mListItemView = mList.getChildAt(mBundleData.getInt("CHILD_NO") - mList.getFirstVisiblePosition());
                        TextView mParam = (TextView) mListItemView.findViewById(R.id.tv_param_value);
                        mParam.setText(mBundleData.getString("HM_ONOFF"));
                    }else if (mBundleData.getString("DHM_ONOFF") != null){
                        View mListItemView = mList.getChildAt(mBundleData.getInt("CHILD_NO") - mList.getFirstVisiblePosition());
                        TextView mParam = (TextView) mListItemView.findViewById(R.id.tv_param_value);
                        mParam.setText(mBundleData.getString("DHM_ONOFF"));
                    }
                    // The edit dialog closes for window type 2 even when no key matched.
                    mDialog.dismiss();
                    break;
				// Opens the functions menu with request code 0; the current activity stays open
				// underneath.
				case Defines.FUNCTIONS_ACTIVITY:
					Intent settings = new Intent(mContext, MenuFunctions.class);
					settings.putExtra("TITLE","Functions");
					((Activity)mContext).startActivityForResult(settings, 0);
					break;
					
				case Defines.CONFIRM_DIALOG_UPDATE_LIST:
					mDialog.dismiss();
					
					// The copy length comes from the function_menu_items resource, so NEW_STATES
					// must hold at least that many entries, or arraycopy throws.
					int itemCount = mContext.getResources().getStringArray(R.array.function_menu_items).length;
					int[] newStateArray = new int[mContext.getResources().getStringArray(R.array.function_menu_items).length];
					
					System.arraycopy(mBundleData.getIntArray("NEW_STATES"), 0, newStateArray, 0, newStateArray.length);
				
					
					// Maps each index to its FunctionsData switch through the FUN_ITEM_POS
					// constants. Indexes that match no constant are skipped.
					for (int i=0; i < itemCount; i++){
						if (i == Defines.FUN_ITEM_POS_AQC)
							FunctionsData.AirQualityCtrlSwitch = newStateArray[i];
						else if (i == Defines.FUN_ITEM_POS_OCV)
							FunctionsData.OutdoorCompVentilationSwitch = newStateArray[i];
						else if (i == Defines.FUN_ITEM_POS_MTC)
							FunctionsData.MinTemperatureControlSwitch = newStateArray[i];
						else if (i == Defines.FUN_ITEM_POS_OVR)
							FunctionsData.OverrideFunctionSwitch = newStateArray[i];
						else if (i == Defines.FUN_ITEM_POS_SNC)
							FunctionsData.SummerNightCoolingSwitch = newStateArray[i];
						else if (i == Defines.FUN_ITEM_POS_OOD)
								FunctionsData.OperationOnDemandSwitch = newStateArray[i];
						else if (i == Defines.FUN_ITEM_POS_REC)
								FunctionsData.RecirculationCtrlSwitch = newStateArray[i];
						else if (i == Defines.FUN_ITEM_POS_HUM)
								FunctionsData.HumidityCtrlSwitch = newStateArray[i];
					}
					
					// Returns the bundle's own NEW_STATES array, not the copy, to the activity
					// that started this one, then closes it.
					Intent i = new Intent();
					i.putExtra("FUNCTION_STATUS", mBundleData.getIntArray("NEW_STATES"));
					((Activity)mContext).setResult(Activity.RESULT_OK, i);
					((Activity)mContext).finish();
					
					break;
				case Defines.AQC_CHANGE_PARAM_DIALOG:
					mDialog.dismiss();
					
					// POSITION picks the row. Positions 0 and 2 get a unit from the sensor type, 1
					// and 3 show VALUE1 as is, and any other position changes nothing. The fixed
					// child indexes assume the list is not scrolled.
					switch (mBundleData.getInt("POSITION"))
					{
					case 0:
						View mAQCListItemView = mList.getChildAt(0);
						TextView aqc_param = (TextView)mAQCListItemView.findViewById(R.id.tv_param_value);
						// Sensor type 4 uses °C, 0 uses ppm, 1 and 2 use %, and 3 uses %RH. For
						// example, type 2 with VALUE1 "45" shows "45 %". Any other type leaves the
						// row text unchanged.
						if (MonitoringData_1.AirQualitySensorType == 4){
							aqc_param.setText(mBundleData.getString("VALUE1") + " \u00B0C");
						} else 	if (MonitoringData_1.AirQualitySensorType == 0){
							aqc_param.setText(mBundleData.getString("VALUE1") + " ppm");
						} else 	if ((MonitoringData_1.AirQualitySensorType == 1) || (MonitoringData_1.AirQualitySensorType == 2)){
							aqc_param.setText(mBundleData.getString("VALUE1") + " %");
						} else 	if (MonitoringData_1.AirQualitySensorType == 3){
							aqc_param.setText(mBundleData.getString("VALUE1") + " %RH");
						}											
						break;
					case 1:
						View mAQCListItemView1 = mList.getChildAt(1);
						TextView aqc_param1 = (TextView)mAQCListItemView1.findViewById(R.id.tv_param_value);
						aqc_param1.setText(mBundleData.getString("VALUE1"));
						break;
					case 2:
						View mAQCListItemView2 = mList.getChildAt(2);
						TextView aqc_param2 = (TextView)mAQCListItemView2.findViewById(R.id.tv_param_value);
						if (MonitoringData_1.AirQualitySensorType == 4){
							aqc_param2.setText(mBundleData.getString("VALUE1") + " \u00B0C");
						} else 	if (MonitoringData_1.AirQualitySensorType == 0){
							aqc_param2.setText(mBundleData.getString("VALUE1") + " ppm");
						} else 	if ((MonitoringData_1.AirQualitySensorType == 1) || (MonitoringData_1.AirQualitySensorType == 2)){
							aqc_param2.setText(mBundleData.getString("VALUE1") + " %");
						} else 	if (MonitoringData_1.AirQualitySensorType == 3){
							aqc_param2.setText(mBundleData.getString("VALUE1") + " %RH");
						}
						break;
					case 3:
						View mAQCListItemView3 = mList.getChildAt(3);
						TextView aqc_param3 = (TextView)mAQCListItemView3.findViewById(R.id.tv_param_value);
						aqc_param3.setText(mBundleData.getString("VALUE1"));
						break;
					}
					break;
				// Each handled position, 0 to 3, shows VALUE1 in °C; higher positions change
				// nothing.
				case Defines.OCV_CHANGE_PARAM_DIALOG:
					mDialog.dismiss();
					
					switch (mBundleData.getInt("POSITION"))
					{
					case 0:
						View mOCVListItemView = mList.getChildAt(0);
						TextView ocv_param = (TextView)mOCVListItemView.findViewById(R.id.tv_param_value);
						ocv_param.setText(mBundleData.getString("VALUE1") + " \u00B0C");
						break;
					case 1:
						View mOCVListItemView1 = mList.getChildAt(1);
						TextView ocv_param1 = (TextView)mOCVListItemView1.findViewById(R.id.tv_param_value);
						ocv_param1.setText(mBundleData.getString("VALUE1") + " \u00B0C");
						break;
					case 2:
						View mOCVListItemView2 = mList.getChildAt(2);
						TextView ocv_param2 = (TextView)mOCVListItemView2.findViewById(R.id.tv_param_value);
						ocv_param2.setText(mBundleData.getString("VALUE1") + " \u00B0C");
						break;
					case 3:
						View mOCVListItemView3 = mList.getChildAt(3);
						TextView ocv_param3 = (TextView)mOCVListItemView3.findViewById(R.id.tv_param_value);
						ocv_param3.setText(mBundleData.getString("VALUE1") + " \u00B0C");
						break;
					}
					break;
					
				case Defines.MTC_CHANGE_PARAM_DIALOG:
					mDialog.dismiss();
					
					// Uses POSITION directly as the child index, so no switch is needed.
					View mMTCListItemView = mList.getChildAt(mBundleData.getInt("POSITION"));
					TextView mtc_param = (TextView)mMTCListItemView.findViewById(R.id.tv_param_value);
					mtc_param.setText(mBundleData.getString("VALUE1") + " \u00B0C");
					break;
				
				// Only positions 0 and 1 are written, with VALUE1 as plain text.
				case Defines.OVR_CHANGE_PARAM_DIALOG:
					mDialog.dismiss();
					
					View mOVRListItemView = mList.getChildAt(mBundleData.getInt("POSITION"));
					TextView view = (TextView)mOVRListItemView.findViewById(R.id.tv_param_value);
					
					switch (mBundleData.getInt("POSITION"))
					{
					case 0:
						View mOCVListItemView = mList.getChildAt(0);
						TextView ovr_param = (TextView)mOCVListItemView.findViewById(R.id.tv_param_value);
						ovr_param.setText(mBundleData.getString("VALUE1"));
						break;
					case 1:
						View mOCVListItemView1 = mList.getChildAt(1);
						TextView ovr_param1 = (TextView)mOCVListItemView1.findViewById(R.id.tv_param_value);
						ovr_param1.setText(mBundleData.getString("VALUE1"));
						break;
					}
					break;	
				// Positions 0 and 1 show VALUE1 in °C; others change nothing.
				case Defines.SNC_CHANGE_PARAM_DIALOG:
					mDialog.dismiss();
					
					View mSNCListItemView = mList.getChildAt(mBundleData.getInt("POSITION"));
					TextView view1 = (TextView)mSNCListItemView.findViewById(R.id.tv_param_value);
					
					switch (mBundleData.getInt("POSITION"))
					{
					case 0:
						View mOCVListItemView = mList.getChildAt(0);
						TextView snc_param = (TextView)mOCVListItemView.findViewById(R.id.tv_param_value);
						snc_param.setText(mBundleData.getString("VALUE1") + " \u00B0C");
						break;
					case 1:
						View mOCVListItemView1 = mList.getChildAt(1);
						TextView snc_param1 = (TextView)mOCVListItemView1.findViewById(R.id.tv_param_value);
						snc_param1.setText(mBundleData.getString("VALUE1") + " \u00B0C");
						break;
					}
					break;	
				
				// Uses the same sensor-type units as the AQC rows, applied to the row at POSITION.
				case Defines.OOD_CHANGE_PARAM_DIALOG:
					mDialog.dismiss();
					
					View mOODListItemView = mList.getChildAt(mBundleData.getInt("POSITION"));
					TextView ood_param = (TextView)mOODListItemView.findViewById(R.id.tv_param_value);
					if (MonitoringData_1.AirQualitySensorType == 4){
						ood_param.setText(mBundleData.getString("VALUE1") + " \u00B0C");
					} else 	if (MonitoringData_1.AirQualitySensorType == 0){
						ood_param.setText(mBundleData.getString("VALUE1") + " ppm");
					} else 	if ((MonitoringData_1.AirQualitySensorType == 1) || (MonitoringData_1.AirQualitySensorType == 2)){
						ood_param.setText(mBundleData.getString("VALUE1") + " %");
					} else 	if (MonitoringData_1.AirQualitySensorType == 3){
						ood_param.setText(mBundleData.getString("VALUE1") + " %RH");
					}					
					break;
				// Opens the operation program scheduler with request code 0.
				case Defines.OPERATION_PROGRAM_ACTIVITY:
					Intent settings1 = new Intent(mContext, SchedulerSelectOperationProgram.class);
					settings1.putExtra("TITLE","Operation program");
					((Activity)mContext).startActivityForResult(settings1, 0);

					break;				
					
				case Defines.CHECK_FIRMWARE:
					// Only firmware older than MIN_SUPORT_FW_VER shows the prompt. Its cancel
					// button is hidden, so OK is the only button that closes it.
					if (ServiceData.ControllerFirmwareVersion < MIN_SUPORT_FW_VER){
						final Dialog d = new FireDialog().ConfirmDialog(MSG_UPDATE_FIRMWARE, mContext);
						d.show(); 

						ImageButton cancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
						ImageButton ok = (ImageButton) d.findViewById(R.id.ib_button_save);

						cancel.setVisibility(View.GONE);
						
						// OK clears the stop-update flag in GlobalData before it closes the
						// prompt.
						ok.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								globalData.setStopUpdate(false);
								d.dismiss();
							}
						});
						// The app-start flag is set at once in both branches, without waiting for
						// OK.
						globalData.setAppStart(true);
					}else{
						globalData.setAppStart(true);
					}
					break;

				case Defines.ACTUAL_ALARMS_DATA_ID:
					// Open actual alarms.
					Intent settings3 = new Intent(mContext, SelectOverviewItem.class);
					settings3.putExtra("ITEM","actual_alarms");
					((Activity)mContext).startActivityForResult(settings3, 0);
					break;
					
				// Casts the context to SelectOverviewItem, so this branch works only when that
				// screen started the wait; it then redraws with the alarm history view.
				case Defines.ALARM_HISTORY_2_ID:
					((SelectOverviewItem) mContext).prepareView ("alarmhistory");
					break;
					
				case Defines.CLEAR_ALARMS:
					mDialog.dismiss();
					((Activity)mContext).finish();
					break;
				
				case Defines.OVERVIEW_COUNTERS:
					mDialog.dismiss();
					((SelectOverviewItem) mContext).prepareView ("opcounters");
					break;
					
				case Defines.AHU_AUTOSCAN:
					mDialog.dismiss();
					// Shows the first AHU connectivity setting, so that list must not be empty
					// when this branch runs.
					Toast.makeText(mContext, globalData.getAhuConnectivitySettings().get(0), Toast.LENGTH_LONG).show();
					break;
					
				case Defines.HC_CHANGE_PARAM_DIALOG:
					
					mDialog.dismiss();
					
					// Positions 0 and 2 show VALUE1 with %RH, and 1 and 3 show it as plain text.
					switch (mBundleData.getInt("POSITION"))
					{
					case 0:
						View mHCItemView1 = mList.getChildAt(0);
						TextView hc_param = (TextView)mHCItemView1.findViewById(R.id.tv_param_value);
						hc_param.setText(mBundleData.getString("VALUE1") + " %RH");
						break;
					case 1:
						View mHCItemView2 = mList.getChildAt(1);
						TextView hc_param1 = (TextView)mHCItemView2.findViewById(R.id.tv_param_value);
						hc_param1.setText(mBundleData.getString("VALUE1"));
						break;
					case 2:
						View mListItemView1 = mList.getChildAt(2);
						TextView hc_param2 = (TextView)mListItemView1.findViewById(R.id.tv_param_value);
						hc_param2.setText(mBundleData.getString("VALUE1") + " %RH");
						break;
					case 3:
						View mListItemView2 = mList.getChildAt(3);
						TextView hc_param3 = (TextView)mListItemView2.findViewById(R.id.tv_param_value);
						hc_param3.setText(mBundleData.getString("VALUE1"));
						break;
					}
					break;
					
				// The three holiday branches write the ready text from mItemParentName into rows
				// 0, 1 and 2.
				case Defines.SCHED_HOLY_CHNG_SNGL_MODE:
					mDialog.dismiss();
					View mListItemView1 = mList.getChildAt(0);
					TextView param = (TextView)mListItemView1.findViewById(R.id.tv_param_value); 
					param.setText(mItemParentName);
					break;
					
				case Defines.SCHED_HOLY_CHNG_SNGL_FRM_DATE:
					mDialog.dismiss();
					View mListFrmItemView = mList.getChildAt(1);
					TextView fromParam = (TextView)mListFrmItemView.findViewById(R.id.tv_param_value); 
					fromParam.setText(mItemParentName);
					break;	
					
				case Defines.SCHED_HOLY_CHNG_SNGL_TIL_DATE:
					mDialog.dismiss();
					View mListTilItemView = mList.getChildAt(2);
					TextView tilParam = (TextView)mListTilItemView.findViewById(R.id.tv_param_value); 
					tilParam.setText(mItemParentName);
					break;

				// The operation program branches write mItemParentName into rows 1, 2 and 3.
				case Defines.SCHED_OP_CHNG_SNGL_WEEKD:
					mDialog.dismiss();
					View mListWeekDays = mList.getChildAt(1);
					TextView weekDParam = (TextView)mListWeekDays.findViewById(R.id.tv_param_value);
					weekDParam.setText(mItemParentName);
					break;
					
				case Defines.SCHED_OP_CHNG_SNGL_START_T:

					mDialog.dismiss();
					View mListStartTime = mList.getChildAt(2);
					TextView StartTParam = (TextView)mListStartTime.findViewById(R.id.tv_param_value);
					StartTParam.setText(mItemParentName);
					break;
					
				case Defines.SCHED_OP_CHNG_SNGL_STOP_T:

					mDialog.dismiss();
					View mListStopTime = mList.getChildAt(3);
					TextView StopTParam = (TextView)mListStopTime.findViewById(R.id.tv_param_value);
					StopTParam.setText(mItemParentName);
					break;
				
				case Defines.RENEW_OP:
					mDialog.dismiss();
					
					// matches tests the whole string as a regular expression. With these plain
					// words it acts as an exact comparison, and a null mItemParentName throws.
					if(mItemParentName.matches("ADD")){
					
						// ADD passes CONFIRMATION_1 to CONFIRMATION_5, in that order, to
						// OperationProgramData.setOpProgram.
						OperationProgramData.setOpProgram(mBundleData.getInt("CONFIRMATION_1"), mBundleData.getInt("CONFIRMATION_2"), 
								mBundleData.getInt("CONFIRMATION_3"), mBundleData.getInt("CONFIRMATION_4"),
								mBundleData.getInt("CONFIRMATION_5"));
					} else if (mItemParentName.matches("DELETE")){
						
						// DELETE clears the program slot numbered by CONFIRMATION_1, from 0 to 19.
						// Any other number leaves all slots unchanged.
						switch (mBundleData.getInt("CONFIRMATION_1"))
						{
						case 0:
							OperationProgramData.OpProgram_0 = null;
							break;
						case 1:
							OperationProgramData.OpProgram_1 = null;
							break;
						case 2:
							OperationProgramData.OpProgram_2 = null;
							break;
						case 3:
							OperationProgramData.OpProgram_3 = null;
							break;
						case 4:
							OperationProgramData.OpProgram_4 = null;
							break;
						case 5:
							OperationProgramData.OpProgram_5 = null;
							break;
						case 6:
							OperationProgramData.OpProgram_6 = null;
							break;
						case 7:
							OperationProgramData.OpProgram_7 = null;
							break;
						case 8:
							OperationProgramData.OpProgram_8 = null;
							break;
						case 9:
							OperationProgramData.OpProgram_9 = null;
							break;
						case 10:
							OperationProgramData.OpProgram_10 = null;
							break;
						case 11:
							OperationProgramData.OpProgram_11 = null;
							break;
						case 12:
							OperationProgramData.OpProgram_12 = null;
							break;
						case 13:
							OperationProgramData.OpProgram_13 = null;
							break;
						case 14:
							OperationProgramData.OpProgram_14 = null;
							break;
						case 15:
							OperationProgramData.OpProgram_15 = null;
							break;
						case 16:
							OperationProgramData.OpProgram_16 = null;
							break;
						case 17:
							OperationProgramData.OpProgram_17 = null;
							break;
						case 18:
							OperationProgramData.OpProgram_18 = null;
							break;
						case 19:
							OperationProgramData.OpProgram_19 = null;
							break;
						}
					}
					
					// WINDOW 0 asks the operation program screen, which must be the context, to
					// rebuild its main view after the change.
					newBundleData.putInt("WINDOW", 0);
					((SchedulerSelectOperationProgram) mContext).setupMainWindow(newBundleData);
					break;
					
				// Holiday programs take six confirmation values and have slots 0 to 9. Here the
				// dialog is dismissed after the data change, and the context must be
				// SchedulerSelectHoliday.
				case Defines.ADD_NEW_HOLY:
					if(mItemParentName.matches("ADD")){
					
						HolidayData.setHolidayProgram(mBundleData.getInt("CONFIRMATION_1"), mBundleData.getInt("CONFIRMATION_2"), 
								mBundleData.getInt("CONFIRMATION_3"), mBundleData.getInt("CONFIRMATION_4"),
								mBundleData.getInt("CONFIRMATION_5"), mBundleData.getInt("CONFIRMATION_6"));
					} else if (mItemParentName.matches("DELETE")){
						
						switch (mBundleData.getInt("CONFIRMATION_1"))
						{
						case 0:
							HolidayData.HolyProgram_0 = null;
							break;
						case 1:
							HolidayData.HolyProgram_1 = null;
							break;
						case 2:
							HolidayData.HolyProgram_2 = null;
							break;
						case 3:
							HolidayData.HolyProgram_3 = null;
							break;
						case 4:
							HolidayData.HolyProgram_4 = null;
							break;
						case 5:
							HolidayData.HolyProgram_5 = null;
							break;
						case 6:
							HolidayData.HolyProgram_6 = null;
							break;
						case 7:
							HolidayData.HolyProgram_7 = null;
							break;
						case 8:
							HolidayData.HolyProgram_8 = null;
							break;
						case 9:
							HolidayData.HolyProgram_9 = null;
							break;
						}
					}
					mDialog.dismiss();
					
					newBundleData.putInt("WINDOW", 0);
					((SchedulerSelectHoliday) mContext).setupMainWindow(newBundleData);
					break;					
					
				// The dialog may be null here. Only the TEMPERATURE_CONTROL name updates ModeData;
				// other names just close the dialog.
				case Defines.CHANGE_SINGLE_PARAM_ID:
					
					if (mDialog != null)
						mDialog.dismiss();
					if (mItemParentName.matches("TEMPERATURE_CONTROL")){
						ModeData.setTemperatureCtrlMode(mBundleData.getInt("CONFIRMATION"));
					}
					
					break;
				case Defines.CLOSE_DIALOG:
					// Uses mItemParentName as the toast text.
					Toast.makeText(mContext,mItemParentName,Toast.LENGTH_SHORT).show();
					mDialog.dismiss();
					break;
					
				// mItemParentName names the edited parameter and picks the row. The setpoint,
				// fresh-air and mode names use rows 0 to 5, the seasonal names use rows 0 to 3,
				// and DEFAULT_RECIRC and ACTIVATED_RECIRC use rows 0 and 1. The groups reuse the
				// same row indexes, so each expects its own list layout.
				case Defines.RECIRC_PARAM:
					
					if (mDialog != null)
						mDialog.dismiss();
					if (mItemParentName.matches("RECIRC_SETPOINT_1")){
						View paramTV = mList.getChildAt(0);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						
						// Unlike the AQC rows, any sensor type other than 1 to 4 falls back to
						// ppm. For example, type 0 with VALUE "800" shows "800 ppm".
						if (MonitoringData_1.AirQualitySensorType == 4){
							ptv.setText(mBundleData.getString("VALUE") + " \u00B0C");
						}else 	if ((MonitoringData_1.AirQualitySensorType == 1) || (MonitoringData_1.AirQualitySensorType == 2)) {
							ptv.setText(mBundleData.getString("VALUE") + " %");
						}else 	if (MonitoringData_1.AirQualitySensorType == 3) {
							ptv.setText(mBundleData.getString("VALUE") + " %RH");
						}else {
							ptv.setText(mBundleData.getString("VALUE") + " ppm");
						}
					} else if (mItemParentName.matches("MIN_FRSH_AIR_1")){
						View paramTV = mList.getChildAt(1);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						ptv.setText(mBundleData.getString("VALUE") + " %");						

					} else if (mItemParentName.matches("MODE_1")){
						View paramTV = mList.getChildAt(2);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						ptv.setText(mBundleData.getString("VALUE"));						

					} else if (mItemParentName.matches("RECIRC_SETPOINT_2")){
						View paramTV = mList.getChildAt(3);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						
						if (MonitoringData_1.AirQualitySensorType == 4){
							ptv.setText(mBundleData.getString("VALUE") + " \u00B0C");
						}else 	if ((MonitoringData_1.AirQualitySensorType == 1) || (MonitoringData_1.AirQualitySensorType == 2)) {
							ptv.setText(mBundleData.getString("VALUE") + " %");
						}else 	if (MonitoringData_1.AirQualitySensorType == 3) {
							ptv.setText(mBundleData.getString("VALUE") + " %RH");
						}else {
							ptv.setText(mBundleData.getString("VALUE") + " ppm");
						}
					} else if (mItemParentName.matches("MIN_FRSH_AIR_2")){
						View paramTV = mList.getChildAt(4);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						ptv.setText(mBundleData.getString("VALUE") + " %");						

					} else if (mItemParentName.matches("MODE_2")){
						View paramTV = mList.getChildAt(5);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						ptv.setText(mBundleData.getString("VALUE"));						

					} else if (mItemParentName.matches("WINTER_RECIRC_END")){
						View paramTV = mList.getChildAt(0);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						ptv.setText(mBundleData.getString("VALUE") + " \u00B0C");						

					} else if (mItemParentName.matches("WINTER_RECIRC_START")){
						View paramTV = mList.getChildAt(1);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						ptv.setText(mBundleData.getString("VALUE") + " \u00B0C");						

					} else if (mItemParentName.matches("SUMMER_RECIRC_START")){
						View paramTV = mList.getChildAt(2);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						ptv.setText(mBundleData.getString("VALUE") + " \u00B0C");						

					} else if (mItemParentName.matches("SUMMER_RECIRC_END")){
						View paramTV = mList.getChildAt(3);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						ptv.setText(mBundleData.getString("VALUE") + " \u00B0C");						

					} else if (mItemParentName.matches("DEFAULT_RECIRC")){
						View paramTV = mList.getChildAt(0);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						ptv.setText(mBundleData.getString("VALUE") + " %");						

					} else if (mItemParentName.matches("ACTIVATED_RECIRC")){
						View paramTV = mList.getChildAt(1);
						TextView ptv = (TextView) paramTV.findViewById(R.id.tv_param_value);
						ptv.setText(mBundleData.getString("VALUE") + " %");						

					}
					break;
				// Writes mItemParentName as a percentage into row 0.
				case Defines.SCHED_RECIRC_CHNG_LVL:
					mDialog.dismiss(); 
					View lvlView = mList.getChildAt(0);
					TextView lvl = (TextView) lvlView.findViewById(R.id.tv_param_value);
					lvl.setText(mItemParentName +" %");
					break;
					
				case Defines.SCHED_RECIRC_CHNG_SNGL_WEEKD:
					mDialog.dismiss();
					View mRecircListWeekDays = mList.getChildAt(1);
					TextView recircWeekDParam = (TextView)mRecircListWeekDays.findViewById(R.id.tv_param_value);
					recircWeekDParam.setText(mItemParentName);
					break;	
					
				// Recirculation programs take five confirmation values and have slots 0 to 4, and
				// the context must be SchedulerSelectRecirculation.
				case Defines.RENEW_RECIRC:
					mDialog.dismiss();
					
					if (mItemParentName.matches("ADD")) {
						RecirculationData.setRecircProgram(mBundleData.getInt("CONFIRMATION_1"), mBundleData.getInt("CONFIRMATION_2"),
								mBundleData.getInt("CONFIRMATION_3"), mBundleData.getInt("CONFIRMATION_4"), mBundleData.getInt("CONFIRMATION_5"));
					} else if (mItemParentName.matches("DELETE")) {
						switch (mBundleData.getInt("CONFIRMATION_1")) {
						case 0:
							RecirculationData.RecircProgram_0 = null;
							break;
						case 1:
							RecirculationData.RecircProgram_1 = null;
							break;
						case 2:
							RecirculationData.RecircProgram_2 = null;
							break;
						case 3:
							RecirculationData.RecircProgram_3 = null;
							break;
						case 4:
							RecirculationData.RecircProgram_4 = null;
							break;
						}
					}
					
					newBundleData.putInt("WINDOW", 0);
					((SchedulerSelectRecirculation) mContext).setupMainWindow(newBundleData);
					break;
					
				// Makes the same data change as RENEW_RECIRC, but it dismisses the dialog
				// afterwards and builds its own bundle.
				case Defines.ADD_NEW_SCHED:
					
					if (mItemParentName.matches("ADD")) {
						RecirculationData.setRecircProgram(mBundleData.getInt("CONFIRMATION_1"), mBundleData.getInt("CONFIRMATION_2"),
								mBundleData.getInt("CONFIRMATION_3"), mBundleData.getInt("CONFIRMATION_4"), mBundleData.getInt("CONFIRMATION_5"));
					} else if (mItemParentName.matches("DELETE")) {
						switch (mBundleData.getInt("CONFIRMATION_1")) {
						case 0:
							RecirculationData.RecircProgram_0 = null;
							break;
						case 1:
							RecirculationData.RecircProgram_1 = null;
							break;
						case 2:
							RecirculationData.RecircProgram_2 = null;
							break;
						case 3:
							RecirculationData.RecircProgram_3 = null;
							break;
						case 4:
							RecirculationData.RecircProgram_4 = null;
							break;
						}
					}
					mDialog.dismiss();
					
					Bundle newSchedBundleData = new Bundle();
					newSchedBundleData.putInt("WINDOW", 0);
					((SchedulerSelectRecirculation) mContext).setupMainWindow(newSchedBundleData);
					break;
			}
		}

		// Marks the task cancelled once the result is handled, so isCancelled reports true from
		// then on.
		cancel(true);
	}
	
	/**
	 * AsyncTask calls this on the UI thread, in place of onPostExecute, once doInBackground
	 * returns for a cancelled task. It clears taskRunning, which the polling loop checks.
	 */
	@Override
	protected void onCancelled (){
		super.onCancelled();
		
		if (isCancelled())
			taskRunning = false;
	}
				

}
