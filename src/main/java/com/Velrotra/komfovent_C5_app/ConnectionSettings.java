/*
 * Shows the stored AHU connection entries as a radio list and lets the user add one, delete one,
 * start an auto-scan or pick which one to connect to. Each entry is kept in globalData as a string
 * "flag,name,ip:port", where flag "1" marks the enabled entry. Each add or delete rewrites the
 * config file as all entries joined by commas. prepareWin reads that file through getAhuList only
 * when the shared list is empty, then rebuilds the adapter and remembers which row was enabled.
 * When the screen is left, the checked row is compared with that remembered row; if it differs and
 * the user confirms, updateConnectionData copies its address and port into globalData.
 */
package com.Velrotra.komfovent_C5_app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.FunctionsData;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ConnectionSettings extends Activity {
	
    ImageButton btnGoToMenu, positionAndReturnLine;
    ListView ahuList;
    EditText ahuIP, ahuName, ahuPort;
    FrameLayout bntAdd, bntDelete, bntEdit;
    TextView title, mainWintitle;
    TextView addBtnTxt, delBtnTxt;
    /**
     * Process-wide singleton holding the entry list, the active address and port, and the update
     * and screen-state flags this activity reads and sets.
     */
    GlobalData globalData = GlobalData.getInstance();
    String winName;
    /**
     * Index of the row flagged "1" when prepareWin last built the list; if several rows carry "1"
     * the last one wins, and if none does it keeps its earlier value.
     */
    int enabledAtStart;
    /**
     * These are filled from string resources in onCreate, so they hold values only after onCreate
     * has run.
     */
    private static String CONNECT_MSG;
    private static String AUTOSCAN_MSG;
    private static String DELETE_ADDRESS_MSG;
    private static String DENAY_LAST_ADDRESS_MSG;
    private static String BTN_NAME_ADD_NEW;
    private static String WRONG_IP_MSG;
    private static String NO_NAME;
    private static String TXT_DELETE;
    private  static String TITLE_CONNECTIVITY;
    /**
     * Set by getAhuList to the number of entries read from the file.
     */
    int  serversNumber = 1;
    private static final Pattern PARTIAl_IP_ADDRESS =
            Pattern.compile("^((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])\\.){0,3}"
                    + "((25[0-5]|2[0-4][0-9]|[0-1][0-9]{2}|[1-9][0-9]|[0-9])){0,1}$");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gray_list_with_3_buttons_layout);
		
		positionAndReturnLine = (ImageButton) findViewById(R.id.ib_go_back);
		btnGoToMenu=(ImageButton) findViewById(R.id.ib_go_to_home);
		bntAdd = (FrameLayout)findViewById(R.id.fl_1_button);
		bntDelete=(FrameLayout)findViewById(R.id.fl_2_button);
		bntEdit=(FrameLayout)findViewById(R.id.fl_3_button);
		ahuList = (ListView)findViewById(R.id.lv_items_gray_list);
		title = (TextView)findViewById(R.id.tv_item_name);
		addBtnTxt= (TextView)findViewById(R.id.tv_btn_1);
		delBtnTxt=(TextView)findViewById(R.id.tv_btn_2);
		
		CONNECT_MSG = getResources().getString(R.string.TXT_CONNECT_MSG);
		DELETE_ADDRESS_MSG = getResources().getString(R.string.TXT_DELETE_MSG);
		DENAY_LAST_ADDRESS_MSG = getResources().getString(R.string.TXT_DENAY_LAST_ADDRESS_MSG);
		AUTOSCAN_MSG = getResources().getString(R.string.TXT_AUTOSCAN_MSG);
		BTN_NAME_ADD_NEW = getResources().getString(R.string.TXT_ADD_NEW);
		WRONG_IP_MSG = getResources().getString(R.string.TXT_WRONG_IP_MSG);
		NO_NAME = getResources().getString(R.string.TXT_UNNAMED);
		TXT_DELETE = getResources().getString(R.string.TXT_DELETE);
		TITLE_CONNECTIVITY = getResources().getString(R.string.TXT_CONNECTIVITY);
		
		btnGoToMenu.setVisibility(View.GONE);
		
		// Three equal colors give a gradient with no visible change, so the one-pixel divider is a
		// flat light gray line.
		int[] colors = {getResources().getColor(R.color.LIGHT_GRAY),getResources().getColor(R.color.LIGHT_GRAY),getResources().getColor(R.color.LIGHT_GRAY)};
        GradientDrawable gd = new GradientDrawable(Orientation.RIGHT_LEFT, colors);
        ahuList.setDivider(gd); 
        ahuList.setDividerHeight(1);
		
		// The launching intent must carry an ITEM extra; it becomes the screen title and, through
		// prepareWin, decides whether the list is built.
		Bundle titleName = getIntent().getExtras();
		String WinName = titleName.getString("ITEM");
		prepareWin(WinName); 
		title.setText(WinName);
		addBtnTxt.setText(BTN_NAME_ADD_NEW);
		delBtnTxt.setText(TXT_DELETE);
		
		
		btnGoToMenu.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				// Stop-update is set while this dialog is open. Yes applies the checked row's
				// address and port, no leaves them unchanged, and both finish with RESULT_OK and a
				// GO_HOME extra set to true.
				final Dialog dlg = new FireDialog().ConfirmDialog("", ConnectionSettings.this);
				dlg.show();
                globalData.setStopUpdate(true);
                ImageButton yes = (ImageButton) dlg.findViewById(R.id.ib_button_save);
                ImageButton no = (ImageButton) dlg.findViewById(R.id.ib_button_cancel);
                
                yes.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						// Rows are rebuilt with getView and a null convertView, so the checked
						// state read here is whatever the adapter puts into freshly built rows.
						for(int i = 0; i  < globalData.getAhuConnectivitySettings().size(); i++){
							View view = ahuList.getAdapter().getView(i, null, ahuList);
							RadioButton radio = (RadioButton) view.findViewById(R.id.radioButton1);
							if(radio.isChecked()){
								TextView t = (TextView)view.findViewById(R.id.tv_item_param);
								InetAddress ahuIP = null;
								try {
									String test = t.getText().toString();
									// The row's parameter text is "ip:port": the part before the
									// colon is the host and the part after it is the port.
									ahuIP = InetAddress.getByName(test.split(":")[0]);
									globalData.setAhuIP(ahuIP);
									int testPort = Integer.parseInt(t.getText().toString().split(":")[1]);
									globalData.setAhuPort(testPort);
								} catch (UnknownHostException e) {
									e.printStackTrace();
								}
								
								break;
							}
						}
						dlg.dismiss();
				    	Intent msg = new Intent();
				    	msg.putExtra("GO_HOME", true);
						setResult(RESULT_OK, msg);      
						ConnectionSettings.this.finish();
					}});
                
                no.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent msg = new Intent();
				    	msg.putExtra("GO_HOME", true);
						setResult(RESULT_OK, msg);  
						ConnectionSettings.this.finish();
					}});
			}});
		
		
		positionAndReturnLine.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Stays -1 when no row is checked, which never equals enabledAtStart, so that case
				// still opens the confirm dialog.
				int selected = -1;
				for (int i = 0; i < globalData.getAhuConnectivitySettings().size(); i ++){
						View view = ahuList.getAdapter().getView(i, null, ahuList);
						RadioButton radio = (RadioButton) view.findViewById(R.id.radioButton1);
						if(radio.isChecked()){
							selected = i;
							break;
						}
				}
				// Only connectivity mode acts here; in Add_new_ip_address mode back does nothing.
				if(winName.matches(TITLE_CONNECTIVITY)){
					// If the selection is unchanged, the screen closes without asking and clears
					// the start, stop-update and connectivity-open flags.
					if (enabledAtStart == selected){
						globalData.setAppStart(false);
						globalData.setStopUpdate(false);
						globalData.setConnectivityOpened(false);
						finish();
					} else {
						
						final Dialog dlg = new FireDialog().ConfirmDialog(CONNECT_MSG, ConnectionSettings.this);
						dlg.show();
						
						ImageButton btnOk = (ImageButton) dlg.findViewById(R.id.ib_button_save);
						ImageButton btnCancel = (ImageButton) dlg.findViewById(R.id.ib_button_cancel);
						btnOk.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								
								// Copies the newly checked row into globalData before the flags
								// are cleared and the screen closes.
								updateConnectionData();
								globalData.setAppStart(false);
				                globalData.setStopUpdate(false);
				                globalData.setConnectivityOpened(false);
								dlg.dismiss();
								finish();
							}});
						
						btnCancel.setOnClickListener(new OnClickListener(){

							@Override
							public void onClick(View v) {
								// Cancel keeps the old connection but still closes; unlike the
								// other exits it leaves the app-start flag as it was.
								globalData.setStopUpdate(false);
					            globalData.setConnectivityOpened(false);
								dlg.dismiss();
								finish();
							}});
					}
				}
			}});
		

			
		bntDelete.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// At least one entry must remain, so deleting is refused with a toast when only
				// one row is left.
				if(ahuList.getCount()>1){
					final Dialog d = new FireDialog().ConfirmDialog(DELETE_ADDRESS_MSG, ConnectionSettings.this);
					d.show();
									
					ImageButton btnYes = (ImageButton) d.findViewById(R.id.ib_button_save);
					ImageButton btnNo = (ImageButton) d.findViewById(R.id.ib_button_cancel);
									
					btnYes.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							int position = -1;
							for(int i = 0; i  < globalData.getAhuConnectivitySettings().size(); i++){
								View view = ahuList.getAdapter().getView(i, null, ahuList);
								RadioButton radio = (RadioButton) view.findViewById(R.id.radioButton1);
									if(radio.isChecked()){
										position = i;
										break;
									}
							}
							int cfgArraySize=0;
							List<String>newConfig = new ArrayList<String>();
							// Removes the checked row and records whether its flag was "1", so the
							// enabled mark can be moved to a remaining entry.
							boolean deletedWasEnabled = globalData.getAhuConnectivitySettings().remove(position).split(",")[0].matches("1");
							cfgArraySize = globalData.getAhuConnectivitySettings().size();
							if (cfgArraySize != 0){
								// when the enabled entry is deleted, the first remaining entry becomes the enabled one
								for(int i = 0; i < cfgArraySize; i++){
									if(i == 0 && deletedWasEnabled){
										String paramLine = globalData.getAhuConnectivitySettings().get(i).toString();
										String temp ="";
										// Example: deleting the enabled row "1,A,x:502" from
										// ["1,A,x:502", "0,B,y:502"] leaves "0,B,y:502" first, and
										// it is rebuilt here as "1,B,y:502".
										temp = "1"+","+paramLine.split(",")[1]+","+paramLine.split(",")[2];
										newConfig.add(temp);
									} else 
										newConfig.add(globalData.getAhuConnectivitySettings().get(i));
								}				
							}
							// The shared list is cleared and replaced, so afterwards it holds only
							// the rebuilt copy.
							globalData.AhuConnectivitySettingsClear();
							globalData.setAhuConnectivitySettings(newConfig);
							String fullConfig = "";
							// Joins the entries with commas into flat triples, e.g.
							// "1,B,y:502,0,C,z:502", the same layout that getAhuList splits back.
							for(int i = 0; i <cfgArraySize; i++){
								if (i+1 < cfgArraySize)
									fullConfig = fullConfig + globalData.getAhuConnectivitySettings().get(i)+",";
								else 
									fullConfig = fullConfig + globalData.getAhuConnectivitySettings().get(i);
							}
    						// Rewrites the whole file; prepareWin then rebuilds the list and
    						// resets enabledAtStart from the new flags.
    						FileManager fManager = new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath());
    						fManager.writeFile(fullConfig);	
							prepareWin(TITLE_CONNECTIVITY);
							d.dismiss();
			    			}});
									
						btnNo.setOnClickListener(new OnClickListener(){
	
									@Override
									public void onClick(View v) {
										d.dismiss();
									}});
							} else{
							
								Toast.makeText(ConnectionSettings.this, DENAY_LAST_ADDRESS_MSG, Toast.LENGTH_SHORT).show();
						}
				}});
			
			bntAdd.setOnLongClickListener(new OnLongClickListener(){

				@Override
				public boolean onLongClick(View arg0) {
					// A long press offers an auto-scan; the dialog message ends with this device's
					// Wi-Fi address from getIpAddr.
					final Dialog dlg = new FireDialog().ConfirmDialog(AUTOSCAN_MSG+getIpAddr(), ConnectionSettings.this);
					dlg.show();
	    			ImageButton btnSearch = (ImageButton) dlg.findViewById(R.id.ib_button_save);
	    			ImageButton btnCancel = (ImageButton) dlg.findViewById(R.id.ib_button_cancel);
	    			
	    			btnSearch.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							// Clears the autoscan result flag before the task starts, then gives
							// the task this activity, the device address and the open dialog.
							GlobalData.getInstance().setResultReceived(Defines.AHU_AUTOSCAN, false);
		    				SearchAhuInNetwork s = new SearchAhuInNetwork(ConnectionSettings.this, getIpAddr(), dlg);
		    				s.execute();
				}});
	    			
	    			btnCancel.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							dlg.dismiss();
	    			}});
					return true;
				}});
			
			
			bntAdd.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					// Opens a three-field dialog with empty fields; the fields are kept in the
					// activity's EditText members so the save handler can read them.
					final Dialog dlg = new FireDialog().changeThreeValuesDialog(BTN_NAME_ADD_NEW, ConnectionSettings.this, new String [] {"", "", ""});
					dlg.show();
	    			ImageButton btnSave = (ImageButton) dlg.findViewById(R.id.ib_button_save);
	    			ImageButton btnCancel = (ImageButton) dlg.findViewById(R.id.ib_button_cancel);
	    			ahuIP = (EditText) dlg.findViewById(R.id.et_ahu_ip);
	    			ahuName = (EditText) dlg.findViewById(R.id.et_ahu_name);
	    			ahuPort =(EditText) dlg.findViewById(R.id.et_ahu_port);
	    			
	    			// Checks the text on every change: text that is still a partial IP is
	    			// remembered, and anything else is replaced by the last accepted text.
	    			ahuIP.addTextChangedListener(new TextWatcher() {
	    				private String mPreviousText = "";
	    				 @Override
	    			      public void afterTextChanged(Editable s) {
	    			        if (PARTIAl_IP_ADDRESS.matcher(s).matches()) {
	    			          mPreviousText = s.toString();
	    			        } else {
	    			          // This replace fires afterTextChanged again, but the restored text
	    			          // already matched, so the second call just keeps it.
	    			          s.replace(0, s.length(), mPreviousText);
	    			        }
	    			      }

	    			      @Override
	    			      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	    			      @Override
	    			      public void onTextChanged(CharSequence s, int start, int before, int count) {}
					
	    			      });
	    			
	    			btnSave.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							String ip = ahuIP.getText().toString();
			    			String aName = ahuName.getText().toString();
			    			String aPort = ahuPort.getText().toString();
			    			// Only an empty name or a single space counts as blank and is replaced
			    			// by the unnamed label.
			    			if(aName.matches("")||aName.matches(" ")){
								aName = NO_NAME;
							}
			    			// Commas separate fields in stored entries and in the file, so a comma
			    			// in the name would shift every later field.
			    			aName = aName.replace(",", "");
			    			// A port that is empty or a single space becomes 502.
			    			if(aPort.matches(" ")||aPort.matches("")){
			    				aPort = "502";
			    			}
			    			if (checkIp(ip)){
			    				List<String>newConfig = new ArrayList<String>();
			    				int cfgArraySize=0;
			    				cfgArraySize = globalData.getAhuConnectivitySettings().size();
			    				// The first entry ever added gets flag "1" and becomes the enabled
			    				// one; later entries are appended with "0".
			    				if(cfgArraySize != 0){
			    					for(int i = 0; i < cfgArraySize; i++){
			    						newConfig.add(globalData.getAhuConnectivitySettings().get(i));
			    					}
			    					newConfig.add("0"+","+aName+","+ip+":"+aPort);
			    				}
		    					else 
		    						newConfig.add("1"+","+aName+","+ip+":"+aPort);
			    				globalData.setAhuConnectivitySettings(newConfig);
			    				// Rebuilds the list from the new entries before the file is
			    				// written.
			    				prepareWin(TITLE_CONNECTIVITY); 
			    				dlg.dismiss();
			    				cfgArraySize = newConfig.size();
			    				String fullConfig = "";
			    				for(int i = 0; i <cfgArraySize; i++){
			    					if (i+1 < cfgArraySize)
			    						fullConfig = fullConfig + globalData.getAhuConnectivitySettings().get(i)+",";
			    					else 
			    						fullConfig = fullConfig + globalData.getAhuConnectivitySettings().get(i);
			    				}
			    				FileManager fManager = new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath());
			    				fManager.writeFile(fullConfig);
			    				} else 
			    			Toast.makeText(ConnectionSettings.this, WRONG_IP_MSG, Toast.LENGTH_SHORT).show();
	    			}
	    			
	    			// Passes only when the text has a dot and splits on dots or commas into
	    			// exactly four pieces. split drops trailing empty pieces, so "1.2.3." yields
	    			// three and fails; octet ranges are left to the typing filter.
	    			private  boolean  checkIp(String ip) {
	    		        if(ip.contains(".")){
	    		            String []numbersInIP=ip.split("[,\\.]"); //split by comma or point
	    		           
	    		            if(numbersInIP.length==4){
	    		                  return true;
	    		            }
	    		        }
	    			return false;
	    		 }});
					
					btnCancel.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View v) {
							
	    					dlg.dismiss();
	    			}});
				}});
	}
	
	/**
	 * Finds the first checked row, parses its "ip:port" text into globalData's address and port,
	 * then resets the control panel status and mode to 0 and the function data to unknown. Only
	 * globalData's address and port change; the flags in the entry list and file stay as stored.
	 * If no row is checked, nothing happens.
	 */
	private void updateConnectionData(){
		for(int i = 0; i  < globalData.getAhuConnectivitySettings().size(); i++){ 
				View view = ahuList.getAdapter().getView(i, null, ahuList);
			RadioButton radio = (RadioButton) view.findViewById(R.id.radioButton1);
				if(radio.isChecked()){
				TextView t = (TextView)view.findViewById(R.id.tv_item_param);
					InetAddress ahuIP = null;
				try {
					String test = t.getText().toString();
						ahuIP = InetAddress.getByName(test.split(":")[0]);
						globalData.setAhuIP(ahuIP);
					int testPort = Integer.parseInt(t.getText().toString().split(":")[1]);
						globalData.setAhuPort(testPort);
						
						ControlPanelData_1.setCurrentStatusAndMode((byte) 0);
						FunctionsData.setUnknown_FunctionData();
						} catch (UnknownHostException e) {
							e.printStackTrace();
						}
					
			break;
			}
		}
	}
			
	
	/**
	 * In connectivity mode, loads entries from the file only when the shared list is empty. It
	 * splits each "flag,name,ip:port" into a name array and an ip:port array and passes both, with
	 * the enabled index (-1 if no flag is "1"), to a new adapter. It also sets winName, which the
	 * back handler checks.
	 */
	void prepareWin(String WindowName){
		
		if(WindowName.matches(TITLE_CONNECTIVITY)){
			int settingsCount = globalData.getAhuConnectivitySettings().size();
			if (settingsCount == 0)
				getAhuList();
			
			String[] AhuNames = new String[globalData.getAhuConnectivitySettings().size()];
			String[] AhuConnParams = new String[globalData.getAhuConnectivitySettings().size()];
			int enabled = -1;
			for(int i = 0; i < globalData.getAhuConnectivitySettings().size(); i++){
				
				if(globalData.getAhuConnectivitySettings().get(i).split(",")[0].matches("1")){
					enabled = i;
					enabledAtStart = i;
				}
				String settingsRow = globalData.getAhuConnectivitySettings().get(i);
				AhuNames[i] = settingsRow.split(",")[1];
				AhuConnParams[i] = settingsRow.split(",")[2];
			}
			winName = TITLE_CONNECTIVITY;
		ahuList.setAdapter(new GrayRadioTwoParamAndButtonAdapter(ConnectionSettings.this, AhuNames, AhuConnParams, enabled));
		} else if(WindowName.matches("Add_new_ip_address")){
			winName = "Add_new_ip_address";
		}
	}
	
	// the config file holds flat triples: enabled,name,ip:port
	private void getAhuList(){
		// Each entry's tokens are read at i+offset, with offset growing by 2, so i=0 reads tokens
		// 0,1,2, i=1 reads 3,4,5 and i=2 reads 6,7,8. Integer division drops a trailing partial
		// triple, so 7 tokens give 2 entries.
		List<String> ahuConnectivitySettings = new ArrayList<String>();
		FileManager fManager = new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath());
		String configRow = fManager.readFromFile();
		int ahuParams = configRow.split(",").length / 3;
		int offset = 0;
		for(int i= 0; i < ahuParams; i++){
			ahuConnectivitySettings.add(configRow.split(",")[i+offset]+","+
										configRow.split(",")[(i + 1)+offset]+","+
										configRow.split(",")[(i + 2)+offset]);
			offset+=2;
		}
		globalData.setAhuConnectivitySettings(ahuConnectivitySettings);
		serversNumber = ahuParams;
	}
	
	@SuppressLint("DefaultLocale")
	public String getIpAddr() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();
		String ipString = String.format(
							"%d.%d.%d.%d",
							(ip& 0xff), 
							(ip >> 8 & 0xff),
							(ip >> 16 & 0xff),
							(ip >> 24 & 0xff));
		return ipString;
	}
	
	@Override
	public void onBackPressed() {
	    // System back runs the same selection check and confirm dialog as the on-screen back
	    // button.
	    positionAndReturnLine.performClick();
	}
	
	@Override
	protected void onResume() {
		// Marks the resume state and clears the stop-update flag on every resume.
		globalData.setOnResumeState(true);
	    globalData.setStopUpdate(false);
		super.onResume();   
	}
	
	@Override
	protected void onPause() {
		// Starts UpdateManagerService each time the screen pauses, including when it finishes.
		Intent intUpSer = new Intent(this, UpdateManagerService.class);
        startService(intUpSer);
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
