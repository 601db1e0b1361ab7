/*
 * Background task that waits for a scan answer flagged in globalData.resultReceived[mId] and stops
 * on arrival, on cancellation or after MAX_TIMEOUT milliseconds. doInBackground polls that flag
 * against the start time recorded in onPreExecute, then returns true on arrival and false on
 * timeout. On success, onPostExecute appends each name in SettingsData.AhuNameList to the stored
 * connectivity list, writes the comma-joined list to the config file and rebuilds the
 * ConnectionSettings window. On timeout it restores the mode list for window type 1 and shows a
 * toast.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.Toast;

import com.Velrotra.komfovent_C5_app.DataStructures.ModeData;
import com.Velrotra.komfovent_C5_app.DataStructures.SettingsData;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WaitForScanResult extends AsyncTask<InputStream, Void, Boolean> {
	
	private GlobalData globalData=GlobalData.getInstance();
	private Context mContext;
	ListView mList;
	private boolean OVERTIME = false;
	
	private boolean taskRunning=true;
	
	ProgressDialog ringProgressDialogWaitAnswer;		
	Dialog mDialog;	
	
	private int mId;
	private int mWinType;
	String mItemParentName;
	boolean mActivity;	
	
	/**
	 * Timeout in milliseconds, compared with differences of System.currentTimeMillis; 60000 is one
	 * minute.
	 */
	int MAX_TIMEOUT=60000;
	
	Calendar calendar = Calendar.getInstance();
	
	Bundle mBundleData;
	
	long startTime;

	public WaitForScanResult(Context context, int id, ListView list, int winType,Dialog dialog ,String itemParentName,
							Bundle otherData) {
		mContext = context;
		mId = id;
		mList = list;
		mWinType=winType;
		mDialog=dialog;
		mItemParentName=itemParentName;
		mBundleData=otherData;
	}

	@Override
	protected void onPreExecute() {		
		ringProgressDialogWaitAnswer.show();
		// The clock starts here on the UI thread, before doInBackground first reads startTime.
		startTime=System.currentTimeMillis();		
	}

	@Override
	protected Boolean doInBackground(InputStream... params) {
		
		// Wait until the scan result arrives, the task is cancelled or the timeout expires
		while (globalData.resultReceived[mId] == false && !isCancelled()) {
			// Example: start at 1000 ms; at 61000 ms difTime is 60000, which equals MAX_TIMEOUT,
			// so OVERTIME is set and the loop breaks.
			long difTime = System.currentTimeMillis() - startTime;
			if (difTime >= MAX_TIMEOUT) {
				OVERTIME = true;
				break;
				}
		}		
		// A cancelled run also takes the true branch, but AsyncTask then calls onCancelled instead
		// of onPostExecute, so that result is never handled as a success.
		if (OVERTIME) {
			SystemClock.sleep(500);
			return false;
		} else {
			SystemClock.sleep(500);
			return true;
		}	
	}


	@Override
	protected void onPostExecute(Boolean result) {
		
		if (result) {
			ringProgressDialogWaitAnswer.dismiss();
			mDialog.dismiss();
		
			// The list is extended and saved only when the scan produced names; with an empty list
			// the task just closes both dialogs.
			int size=SettingsData.AhuNameList.size();
			int paramCount=globalData.getAhuConnectivitySettings().size();
			
			List<String> tempList=new ArrayList<String>();
			
				// Copies the existing entries first, so scanned names are appended after them
				// rather than replacing them.
				for(int i=0; i<paramCount;i++){
				
					String s = globalData.getAhuConnectivitySettings().get(i); 
					tempList.add(s);
				}		
			
			if ( size!=0){
				
				for(int i=0;i<size;i++){	
					// Example: a scanned name AHU1 becomes "0,AHU1:502".
					String add = "0,"+SettingsData.AhuNameList.get(i)+":502";				
					tempList.add(add);
				}
				
				globalData.setAhuConnectivitySettings(tempList);
				
				String result1="";
			
				// Joins the entries with commas and no trailing comma, so entries a and b give
				// "a,b"; entries are read back through globalData after
				// setAhuConnectivitySettings.
				for(int i=0; i<tempList.size();i++){				
					if ((i+1)<tempList.size()){
						
						result1+=globalData.getAhuConnectivitySettings().get(i)+",";
					}else{
						result1+=globalData.getAhuConnectivitySettings().get(i);
					}						
				}	
			
				// Saves the joined string under Defines.CFG_FILE_NAME in the configured path
				// before the window is rebuilt from the settings.
				FileManager fmng = new FileManager(Defines.CFG_FILE_NAME,globalData.getConfigFilePath());
				fmng.writeFile(result1);
					
				((ConnectionSettings)mContext).prepareWin("Connectivity");
				
				
			}
			
		} else {			

			// Only window type 1 has a timeout fallback: it reloads the operation-mode list with
			// ModeData.OpModeSelection, and only when a list was supplied.
			switch (mWinType) {
			case 1:
				
				if (mList!= null) {
				mList.setAdapter(new ModesAdapter(mContext,
						mContext.getResources().getStringArray(
						R.array.operation_modes), ModeData.OpModeSelection));
				}
				break;
			}
			ringProgressDialogWaitAnswer.dismiss();
			Toast.makeText(mContext,"Time out", Toast.LENGTH_SHORT).show();
		}	
		
		this.cancel(true);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// onCancelled runs only for a cancelled task, so this check is always true and taskRunning
		// is cleared.
		if (this.isCancelled()) {
			taskRunning=false;
			 
			}
	}
	
}
