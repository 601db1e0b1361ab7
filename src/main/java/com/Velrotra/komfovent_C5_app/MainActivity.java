/*
 * The main screen of an Android app that shows an air-handling unit's current mode, clock and
 * status icons, and keeps them current by polling. onCreate checks and repairs a comma-separated
 * connection config file, loads the selected unit's address and port into GlobalData, wires the
 * mode and menu buttons, and schedules runGuiThread. That runnable runs again every 2000 ms on the
 * UI thread. Each time, it starts ConnectAndDataSendService with request payloads from Requests
 * unless the service is already running, then redraws from static fields of the DataStructures
 * classes. killApp stops the loop by removing the pending callback and nulling mHandler, and
 * onResume restarts it when mHandler is null.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.AHUOnOffStateData;
import com.Velrotra.komfovent_C5_app.DataStructures.AlarmsHistoryData;
import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_2;
import com.Velrotra.komfovent_C5_app.DataStructures.FunctionsData;
import com.Velrotra.komfovent_C5_app.DataStructures.HolidayData;
import com.Velrotra.komfovent_C5_app.DataStructures.ModeData;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_2;
import com.Velrotra.komfovent_C5_app.DataStructures.OperationProgramData;
import com.Velrotra.komfovent_C5_app.DataStructures.RecirculationData;
import com.Velrotra.komfovent_C5_app.DataStructures.ServiceData;
import com.Velrotra.komfovent_C5_app.DataStructures.SettingsData;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class MainActivity extends Activity {	

	/**
	 * Views are looked up once in onCreate from activity_main and rewritten on every polling tick.
	 */
	RelativeLayout modes;	   
	LinearLayout ModeAndMenu;
	Button drawerButton;
	TextView selectedMode;
	TextView timeText;	
	RadioButton rbutton3, rbutton2;
	ImageButton menu;
	ImageView fan;
	ImageView flowUp;
	ImageView flowDown;
	ImageView recirc;
	ImageView heating;
	ImageView cooling;
	ImageView recup;
	ImageView humid;
	ImageView nightCool;
	ImageView hand;
	ImageView alarm;
	ImageView program;
	ImageView holidayProg;

	/**
	 * Drives the polling loop. A null value means the loop is stopped: killApp sets it, and
	 * onCreate, onResume and the tick itself test it before posting.
	 */
	Handler mHandler;

	/**
	 * Passed to globalData.debugEnable in onCreate; isDebugEnabled then gates the console output
	 * below.
	 */
	private boolean DEBUG_STATE = false;

	/**
	 * Filled from string resources at the start of onCreate, so every label is set before the
	 * first tick reads it.
	 */
	private static String APP_CLOSE_MSG;
	private static String BTN_NAME_CONNECTING;
	private static String BTN_NAME_CALIBRATING;
	private static String BTN_NAME_OFF;
	private static String BTN_NAME_STARTING;
	private static String BTN_NAME_STANDBY;
	private static String BTN_NAME_STOPING;
	private static String BTN_NAME_ON;
	private static String BTN_NAME_COMFORT;
	private static String BTN_NAME_ECONOMY;
	private static String BTN_NAME_SPECIAL;
	private static String BTN_NAME_DISCONNECTED;

	private static String WIN_TITLE_MENU;

	/**
	 * globalData holds the flags the loop branches on: connectivity, app start, stop update,
	 * application working, high-priority requests and all-data-collected.
	 */
	GlobalData globalData = GlobalData.getInstance();
	MyServiceManager smngr = MyServiceManager.getInstance();
	/**
	 * Ends up holding the app's data directory, which becomes the folder of the config file.
	 */
	String mPath = null;
	/**
	 * Flipped on each tick while an alarm bit is set, so the alarm icon blinks: visible on one
	 * tick, invisible on the next.
	 */
	boolean alarmVisibleState = true;
	int bussyServiceCounter;
	/**
	 * True while Status bit 0x0004 or 0x0008 is set. It makes the fan icon alternate with a flow
	 * picture instead of showing the separate flow icons.
	 */
	boolean changingFanSpeed = false;
	/**
	 * Flipped each time the fan icon alternates, choosing between the fan picture and the flow
	 * picture.
	 */
	boolean fanOn = true;
	/**
	 * Latched once calibration status reads 1 after calibration was started, so the tick on which
	 * it stops reading 1 can be detected.
	 */
	boolean calibStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only resources are needed here, so the labels can be read before super.onCreate.
		APP_CLOSE_MSG = getResources().getString(R.string.TXT_APP_CLOSE_MSG);
		BTN_NAME_CONNECTING = getResources().getString(R.string.TXT_CONNECTING_CPSLOCK);
		BTN_NAME_CALIBRATING = getResources().getString(R.string.TXT_CALIBRATING_CPSLOCK);
		BTN_NAME_OFF = getResources().getString(R.string.TXT_OFF_CPSLOCK);
		BTN_NAME_STARTING = getResources().getString(R.string.TXT_STARTING_CPSLOCK);
		BTN_NAME_STANDBY = getResources().getString(R.string.TXT_STANDBY_CPSLOCK);
		BTN_NAME_STOPING = getResources().getString(R.string.TXT_STOPING_CPSLOCK);
		BTN_NAME_ON = getResources().getString(R.string.TXT_ON_CPSLOCK);
		BTN_NAME_COMFORT = getResources().getString(R.string.TXT_COMFORT_CPSLOCK);
		BTN_NAME_ECONOMY = getResources().getString(R.string.TXT_ECONOMY_CPSLOCK);
		BTN_NAME_SPECIAL = getResources().getString(R.string.TXT_SPECIAL_CPSLOCK);
		BTN_NAME_DISCONNECTED = getResources().getString(R.string.TXT_DISCONNECTED_CPSLOCK);

		WIN_TITLE_MENU = getResources().getString(R.string.TXT_MENU);

		super.onCreate(savedInstanceState);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		globalData.setScrrenSize(size.x, size.y);

		// requestWindowFeature must come before setContentView; Android throws if the feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);

		// replace drops any fragment already in FragmentContainer and shows Fragment_Temperature
		// there.
		FragmentManager fm = getFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		fragmentTransaction.replace(R.id.FragmentContainer, new Fragment_Temperature());
		fragmentTransaction.commit();

		modes = (RelativeLayout) this.findViewById(R.id.button_change_mode);
		menu = (ImageButton) this.findViewById(R.id.ib_go_menu);
		selectedMode = (TextView) this.findViewById(R.id.tv_item_name);
		drawerButton = (Button) this.findViewById(R.id.slideButton);
		timeText = (TextView) this.findViewById(R.id.tv_time);
		rbutton3 = (RadioButton) this.findViewById(R.id.radio3);
		rbutton2 = (RadioButton) this.findViewById(R.id.radio2);		

		ModeAndMenu = (LinearLayout) this.findViewById(R.id.ModeAndMenu);
		fan = (ImageView) this.findViewById(R.id.iv_fan);
		flowUp = (ImageView) this.findViewById(R.id.iv_flow_up);
		flowDown = (ImageView) this.findViewById(R.id.iv_flow_down);
		recirc = (ImageView) this.findViewById(R.id.iv_recirc);
		heating = (ImageView) this.findViewById(R.id.iv_heating);
		cooling = (ImageView) this.findViewById(R.id.iv_cooling);
		humid = (ImageView) this.findViewById(R.id.iv_hum);
		nightCool = (ImageView) this.findViewById(R.id.iv_nigh_cool);
		program = (ImageView) this.findViewById(R.id.iv_program);
		holidayProg = (ImageView) this.findViewById(R.id.iv_bag);
		hand = (ImageView) this.findViewById(R.id.iv_hand);
		alarm = (ImageView) this.findViewById(R.id.iv_alarm);
		recup = (ImageView) this.findViewById(R.id.iv_recuperation);

		globalData.debugEnable(DEBUG_STATE);
		globalData.setVavCalibratingStarted(false);

		// The loop's first branch tests this flag. While it is false, each tick requests service
		// data and a firmware check instead of the regular data blocks.
		globalData.setAppStart(false);
		mPath = null;
		// The package name is only used to look up PackageInfo. The app's dataDir then becomes the
		// config folder; if the lookup fails, the path is not stored and only a stack trace is
		// printed.
		PackageManager pMngr = this.getPackageManager();
		mPath = this.getPackageName();
		try {
			PackageInfo pInfo = pMngr.getPackageInfo(mPath, 0);
			mPath = pInfo.applicationInfo.dataDir;
			globalData.setConfigFilePath(mPath);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The config is read as triples of comma-separated fields. The third field of each triple
		// is host:port, and the first is tested for "1" by setSelectedAhuCoonnectionCfg.
		String fileContent = new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).readFromFile();
		
		// matches("") is true only for an empty string. A missing or empty file is replaced with
		// the default connection and read back.
		if(fileContent.matches("")){
			new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).writeFile(Defines.DEFAULT_CONNECTION);
			fileContent = new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).readFromFile();
		}else if ((fileContent.split(",").length%3) != 0 || fileContent.split(",")[1].matches("")){
			new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).writeFile(null);
			new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).writeFile(Defines.DEFAULT_CONNECTION);
			fileContent = new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).readFromFile();
		}else {
			// (j*2)+i advances by three per entry. With i=0, j=1 it gives index 2; then i=1, j=2
			// gives 5; then i=2, j=3 gives 8, which is always the host:port field.
			int j = 1;//dislocation
			for (int i = 0; i < fileContent.split(",").length/3; i++) {
				try {
					String inAd1 = fileContent.split(",")[(j*2)+i].split(":")[0];
					String inAd2 = fileContent.split(",")[(j*2)+i].split(":")[1];
					// The host must resolve and the port must parse as an int. A failure, or a
					// field with no colon, rewrites the default and stops checking the remaining
					// entries.
					InetAddress.getByName(inAd1);
					Integer.parseInt(inAd2);
					j++;
				} catch (UnknownHostException e) {
					new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).writeFile("");
					new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).writeFile(Defines.DEFAULT_CONNECTION);
					fileContent = new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).readFromFile();
					break;
				}catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).writeFile("");
					new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).writeFile(Defines.DEFAULT_CONNECTION);
					fileContent = new FileManager(Defines.CFG_FILE_NAME, globalData.getConfigFilePath()).readFromFile();
					break;
				}
			}
		}
		// Loads the IP and port of the entry flagged as selected.
		setSelectedAhuCoonnectionCfg(fileContent);		
		// Before any mode data is known, the button shows the connecting label in blue and hides
		// the clock.
		if(ModeData.OpModeSelection == 0){
			selectedMode.setTextColor(getResources().getColor(R.color.BUTTON_LIGHT_LINE_BLUE));
			selectedMode.setText(BTN_NAME_CONNECTING);
			timeText.setVisibility(View.INVISIBLE);
		}

		// While the mode is unknown or an actual alarm is flagged, a tap fetches the current
		// alarms and waits for the result instead of opening OperationModes.
		modes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(ModeData.OpModeSelection == 0 || identifyActualAlarms()){
					new Requests().sendRequest(MainActivity.this, new Requests().getActualAlarmsData(), Defines.ACTUAL_ALARMS_DATA_ID, "actual_alarms");
					new WaitForResult(MainActivity.this, Defines.ACTUAL_ALARMS_DATA_ID, null, Defines.ACTUAL_ALARMS_DATA_ID, null, "", null).execute(new InputStream[]{});
				}else{
					Intent intent = new Intent(MainActivity.this, OperationModes.class);
					startActivity(intent);
				}
			}
		});


		// Opens Settings with the menu title passed under the WINNAME extra.
		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intMenu = new Intent(MainActivity.this, Settings.class);
				intMenu.putExtra("WINNAME", WIN_TITLE_MENU);
				startActivityForResult(intMenu, 0);
			}
		});

		// Starts the loop 100 ms later and marks the application as working, which later ticks
		// test before stopping.
		if(!globalData.getAppStart()){
			mHandler = new Handler();
			mHandler.postDelayed(runGuiThread, 100);
			globalData.setApplicationState(true);
		}
	}

	/**
	 * Background actualizator
	 */
	private Runnable runGuiThread = new Runnable() {	    

		@Override
		public void run() {	   
			runOnUiThread(new Runnable() {		    	

				@Override
				public void run() {					

					// While connectivity is marked open, no requests are sent, but the redraw
					// below still runs.
					if(!globalData.isConnectivityOpened()) {

						// Before app start, each tick requests the service block with timeout 2,
						// clears its received flag and waits with the CHECK_FIRMWARE id. This
						// repeats until app start is set.
						if(!globalData.getAppStart()){
							
							if (!globalData.getStopUpdate()) {
								sendRqToRqMngr(new String[]{"service"}, 2);
								globalData.setResultReceived(Defines.SERVICE_ID, false);									
								new WaitForResult(MainActivity.this, Defines.SERVICE_ID, null, Defines.CHECK_FIRMWARE, null, "", null).execute(new InputStream[]{});
							}
						}else{
							
							// Once the application is marked not working, killApp nulls mHandler,
							// so the repost at the end of this tick is skipped and the loop ends.
							if (!globalData.isApplicationWorking()) {
								if (mHandler != null) {									
									killApp();
								}
							}  else if(!globalData.getHighPriorityRq().isEmpty()) {

								if(!isMyServiceRunning(MainActivity.this) && !globalData.getStopUpdate()){
									Intent iHighPriorRq = new Intent(MainActivity.this, ConnectAndDataSendService.class);
									for(String rqName: globalData.getHighPriorityRq().keySet()){
										iHighPriorRq.putExtra(rqName, globalData.getHighPriorityRq().getByteArray(rqName));
									}
									startService(iHighPriorRq);
								}

							}else if(!isMyServiceRunning(MainActivity.this) && !globalData.getStopUpdate()){
								
								bussyServiceCounter = 0;
								
								sendRqToRqMngr(new String[]{
										"control_panel_1",
										"control_panel_2",
										"mode_data",
										"monitoring_data_1",
										"ahu_state_check",
										"settings",
										"monitoring_data_2",
										"operation_program",
										"holiday_scheduler",
										"recirculation_scheduler",
										"actual_alarms",
										"functions"}, 10);

							}else{
								// This branch is reached when the service is running or updates
								// are stopped. In the stopped case, every data block is reset to
								// its unknown values.
								if (globalData.isDebugEnabled()) {
									System.out.println("-------------------------------");
									System.out.println("SERVICE BUSSY");
									System.out.println("-------------------------------");
								}
								if (globalData.getStopUpdate()) {
									AHUOnOffStateData.setUnknown_AHUOnOffStateData();
									AlarmsHistoryData.setUnknown_AlarmHistoryData();
									ControlPanelData_1.setUnknown_ControlPanelData_1();
									ControlPanelData_2.setUnknown_ControlPanelData_2();
									FunctionsData.setUnknown_FunctionData();
									HolidayData.setUnknown_HolidayData();
									RecirculationData.setUnknown_RecircProgramData();
									ModeData.setUnknown_ModeData();
									MonitoringData_1.setUnknown_MonitoringData_1();
									MonitoringData_2.setUnknown_MonitoringData_2();
									OperationProgramData.setUnknown_OperationProgramData();
									ServiceData.setUnknown_ServiceData();
									SettingsData.setUnknown_SettingsData();
								}
							}

						}
					}
					
					// The redraw runs on every tick whatever branch was taken. The 2000 ms repost
					// keeps the loop alive until mHandler is nulled.
					updateGUI(selectedMode);
					if (mHandler != null) {
						mHandler.postDelayed(runGuiThread, 2000);
					}
				}

				private void updateGUI(TextView selectedMode) {
					// The raw Time int is turned into a hex string and then into display text via
					// Mathematics.
					String controlTimeHex = Mathematics.convertIntToHexString(ControlPanelData_1.Time);
					String controlTimeTxt = Mathematics.convertHexToTimeString(controlTimeHex);
					timeText.setText(controlTimeTxt);
					// Once calibration has been seen running, the first tick where the status is
					// no longer 1 writes 1 to register 127 and clears both flags. For statuses 0,
					// 1, 1, 0 over four ticks, the write happens on the fourth.
					if(globalData.isVavCalibratingStarted()){
						if(ModeData.VavSatusCalibration == 1){
							calibStarted = true;
						}
						if(calibStarted && !(ModeData.VavSatusCalibration == 1)){
							new Requests().changeSingleRegisterValue(MainActivity.this, 127, 1, Defines.CHANGE_SINGLE_PARAM_RQ, null);
							globalData.setVavCalibratingStarted(false);
							calibStarted = false;
						}
					}

					// rbutton3 is shown when any one of the three function switches equals 1.
					if(FunctionsData.AirQualityCtrlSwitch == 1 ||
							FunctionsData.HumidityCtrlSwitch == 1 ||
							FunctionsData.OperationOnDemandSwitch == 1){
						rbutton3.setVisibility(View.VISIBLE);
					}else{
						rbutton3.setVisibility(View.GONE);
					}
					
					// rbutton2 is hidden when both low bits of AhuConfiguration are clear: 4 & 3 =
					// 0 hides it, while 5 & 3 = 1 shows it.
					if((ControlPanelData_1.AhuConfiguration & 3) == 0){
						rbutton2.setVisibility(View.GONE);
					}else{
						rbutton2.setVisibility(View.VISIBLE);
					}
					
					if(((ControlPanelData_1.Status & 0x0008) != 0) ||
							((ControlPanelData_1.Status & 0x0004) != 0)){
						changingFanSpeed = true;
					}else {
						changingFanSpeed = false;
					}

					// Mode text and icons are updated only after all data has been collected. The
					// disconnected branch clears that flag, which freezes them until it is set
					// again.
					if(globalData.isAllDataCollected()){
						updateChngModeButtonText(ControlPanelData_1.CurrentStatusAndMode);
						updateStatusLineIcons(ControlPanelData_1.CurrentStatusAndMode);
					}
				}
			});
		}
	};

	private boolean identifyActualAlarms() {
		// Bit 0x4000 of Status flags an actual alarm; the masked value is never negative, so > 0
		// equals != 0.
		return (ControlPanelData_1.Status & 0x4000) > 0;
	}

	/**
	 * Requests generator for intentService
	 * @param rqName
	 */
	private void sendRqToRqMngr(String rqName[], int timeOut){

		// Builds a single intent with one payload per recognised name, keyed by that name. Unknown
		// names are skipped without error.
		Requests rq = new Requests();
		Intent inte = new Intent(MainActivity.this,ConnectAndDataSendService.class);

		// A timeout of 0 leaves the TIMEOUT extra off the intent.
		if(timeOut != 0) {
			inte.putExtra("TIMEOUT", timeOut);
		}

		for (int i = 0; i < rqName.length; i++) {
			// matches takes a regex, but these names contain no metacharacters, so each test acts
			// as string equality.
			if (rqName[i].matches("mode_data")) {
				inte.putExtra(rqName[i], rq.getModeData());
			} else if (rqName[i].matches("monitoring_data_1")) {
				inte.putExtra(rqName[i], rq.getMonitoringData_1());
			} else if (rqName[i].matches("monitoring_data_2")) {
				inte.putExtra(rqName[i], rq.getMonitoringData_2());
			} else if (rqName[i].matches("operation_program")) {
				inte.putExtra(rqName[i], rq.getOperationProgramData());
			} else if (rqName[i].matches("holiday_scheduler")) {
				inte.putExtra(rqName[i], rq.getHolidaySchedulerData());
			} else if (rqName[i].matches("recirculation_scheduler")) {
				inte.putExtra(rqName[i], rq.getRecirculationSchedulerData());
			} else if (rqName[i].matches("actual_alarms")) {
				inte.putExtra(rqName[i], rq.getActualAlarmsData());
			} else if (rqName[i].matches("alarm_history_1")) {
				inte.putExtra(rqName[i], rq.getAlarmHistoryData_1());
			} else if (rqName[i].matches("alarm_history_2")) {
				inte.putExtra(rqName[i], rq.getAlarmHistoryData_2());
			} else if (rqName[i].matches("functions")) {
				inte.putExtra(rqName[i], rq.getFunctionsData());
			} else if (rqName[i].matches("settings")) {
				inte.putExtra(rqName[i], rq.getSettingsData());
			} else if (rqName[i].matches("configuration")) {
				inte.putExtra(rqName[i], rq.getConfigurationData());
			} else if (rqName[i].matches("control_panel_1")) {
				inte.putExtra(rqName[i], rq.getControlPanelData_1());
			} else if (rqName[i].matches("control_panel_2")) {
				inte.putExtra(rqName[i], rq.getControlPanelData_2());
			} else if (rqName[i].matches("ahu_state_check")) {
				inte.putExtra(rqName[i], rq.getAhuStateData());
			} else if (rqName[i].matches("service")) {
				inte.putExtra(rqName[i], rq.getServiceData());
			}
		}
		startService(inte);
	}

	/**
	 * Icon visibility is taken from ControlPanelData_1.Status bits; ctrl_status is only checked
	 * for zero.
	 */
	private void updateStatusLineIcons(int ctrl_status){

		/*
		 * 0x4000 alarm
		 * 0x2000 alarmHistory
		 * 0x1000 holidays
		 * 0x0800 ongoing program
		 * 0x0400 on-demand set
		 * 0x0200 night cooling
		 * 0x0100 humidity
		 * 0x0080 recuperation
		 * 0x0040 cooling
		 * 0x0020 heating
		 * 0x0010 recirculation
		 * 0x0008 flow down
		 * 0x0004 flow up
		 * 0x0002 fan
		 * 0x0001 starting
		 */

		if((ControlPanelData_1.Status & 0x4000) == 0 && (ControlPanelData_1.Status & 0x2000) == 0) {
			alarm.setVisibility(View.GONE);
		}else{
			// Either the alarm bit or the alarm-history bit makes the icon blink once per tick.
			if(alarmVisibleState) {
				alarm.setVisibility(View.VISIBLE);
				alarmVisibleState = false;
			}else{
				alarm.setVisibility(View.INVISIBLE);
				alarmVisibleState = true;
			}
		}

		// Status icons are shown only when the mode word is nonzero and the button does not read
		// as disconnected. Otherwise every icon except the alarm is hidden below.
		if((ctrl_status != 0) && (!selectedMode.getText().toString().matches(getResources().getString(R.string.TXT_DISCONNECTED_CPSLOCK)))){
			// Only cases 1 to 12 have work. Case 1 runs before the flow cases so they can override
			// the fan icon: with Status 0x0006, case 1 hides the fan, then case 2 shows it
			// alternating between the fan and flow-up pictures.
			for (int i = 0; i < 15; i++) {
				switch (i) {
				case 1://fan
					if(!changingFanSpeed){
						fan.setImageDrawable(getResources().getDrawable(R.drawable.pic_status_fan));
						if((ControlPanelData_1.Status & 0x0002) != 0){
							fan.setVisibility(View.VISIBLE);
						}else {
							fan.setVisibility(View.GONE);}
					}else{
						fan.setVisibility(View.GONE);
					}
					break;
				case 2://flow up
					if(changingFanSpeed && (ControlPanelData_1.Status & 0x0004) != 0){
						fan.setVisibility(View.VISIBLE);
						if(fanOn){
							fan.setImageDrawable(getResources().getDrawable(R.drawable.pic_status_fan));
							fanOn = false;
						}else{
							fan.setImageDrawable(getResources().getDrawable(R.drawable.pic_status_flow_up));
							fanOn = true;
						}
					}else
						if((ControlPanelData_1.Status & 0x0004) != 0){
							flowUp.setVisibility(View.VISIBLE);
						}else {
							flowUp.setVisibility(View.GONE);}
					break;
				case 3://flow down
					if(changingFanSpeed && (ControlPanelData_1.Status & 0x0008) != 0){
						fan.setVisibility(View.VISIBLE);
						if(fanOn){
							fan.setImageDrawable(getResources().getDrawable(R.drawable.pic_status_fan));
							fanOn = false;
						}else{
							fan.setImageDrawable(getResources().getDrawable(R.drawable.pic_status_flow));
							fanOn = true;
						}
					}else
						if((ControlPanelData_1.Status & 0x0008) != 0) {
							flowDown.setVisibility(View.VISIBLE);
						}else {
							flowDown.setVisibility(View.GONE);
						}
					break;
				case 4://recirculation
					if((ControlPanelData_1.Status & 0x0010) != 0) {
						recirc.setVisibility(View.VISIBLE);
					}else{
						recirc.setVisibility(View.GONE);
					}
					break;
				case 5://heating
					if((ControlPanelData_1.Status & 0x0020) != 0){
						heating.setVisibility(View.VISIBLE);
					}else{
						heating.setVisibility(View.GONE);
					}
					break;
				case 6://cooling
					if((ControlPanelData_1.Status & 0x0040) != 0){
						cooling.setVisibility(View.VISIBLE);
					}else{
						cooling.setVisibility(View.GONE);
					}
					break;
				case 7://recuperation
					if((ControlPanelData_1.Status & 0x0080) != 0){
						recup.setVisibility(View.VISIBLE);
					}else{
						recup.setVisibility(View.GONE);
					}
					break;
				case 8://humidity
					if((ControlPanelData_1.Status & 0x0100) != 0){
						humid.setVisibility(View.VISIBLE);
					}else{
						humid.setVisibility(View.GONE);
					}
					break;
				case 9://night cooling
					if((ControlPanelData_1.Status & 0x0200) != 0){
						nightCool.setVisibility(View.VISIBLE);
					}else{
						nightCool.setVisibility(View.GONE);
					}
					break;
				case 10://on demand state
					if((ControlPanelData_1.Status & 0x0400) != 0) {
						hand.setVisibility(View.VISIBLE);
					}else{
						hand.setVisibility(View.GONE);
					}
					break;
				case 11://ongoing program
					if((ControlPanelData_1.Status & 0x0800) != 0) {
						program.setVisibility(View.VISIBLE);
					}else{
						program.setVisibility(View.GONE);
					}
					break;
				case 12://holiday
					if((ControlPanelData_1.Status & 0x1000) != 0){
						holidayProg.setVisibility(View.VISIBLE);
					}else{
						holidayProg.setVisibility(View.GONE);
					}
					break;				
				}
			}
		}else{
			fan.setVisibility(View.GONE);																					
			flowUp.setVisibility(View.GONE);																
			flowDown.setVisibility(View.GONE);																
			recirc.setVisibility(View.GONE);																
			heating.setVisibility(View.GONE);																
			cooling.setVisibility(View.GONE);																
			recup.setVisibility(View.GONE);																				
			humid.setVisibility(View.GONE);																					
			nightCool.setVisibility(View.GONE);																
			hand.setVisibility(View.GONE);
			program.setVisibility(View.GONE);
			holidayProg.setVisibility(View.GONE);
		}
	}

	private void updateChngModeButtonText(int ctrl_status){
		// Calibration status overrides every other label.
		if(ModeData.VavSatusCalibration == 1){
			selectedMode.setText(BTN_NAME_CALIBRATING);
			selectedMode.setTextColor(getResources().getColor(R.color.WHITE));
			timeText.setVisibility(View.VISIBLE);
		}else if(globalData.getConnectionState() || globalData.getStopUpdate()){

			timeText.setVisibility(View.VISIBLE);

			// The high byte is the unit state and the low byte the mode: 0x0203 gives b=2 and low
			// byte 3, which shows ECONOMY 1. Low-byte values not listed leave the text unchanged.
			int b = ctrl_status >> 8;
			// State 0 reads as off only after app start and while updates run. With updates
			// stopped, it falls through to disconnected.
			if (b == 0 && globalData.getAppStart() && !globalData.getStopUpdate()) {
				selectedMode.setText(BTN_NAME_OFF);
			} else if (b == 1 && globalData.getAppStart()) {
				if (b == 0) {
					selectedMode.setText(BTN_NAME_STANDBY);
				} else if (b == 1 && (ControlPanelData_1.Status & 0x0001) != 0) {
					selectedMode.setText(BTN_NAME_STARTING);
				} else {
					selectedMode.setText(BTN_NAME_STANDBY);
				}
			} else if (b == 2 && globalData.getAppStart()) {
				switch (ctrl_status & 0x00FF) {
				case 0:
					selectedMode.setText(BTN_NAME_STOPING);
					break;
				case 1:
					selectedMode.setText(BTN_NAME_COMFORT + " 1");
					break;
				case 2:
					selectedMode.setText(BTN_NAME_COMFORT + " 2");
					break;
				case 3:
					selectedMode.setText(BTN_NAME_ECONOMY + " 1");
					break;
				case 4:
					selectedMode.setText(BTN_NAME_ECONOMY + " 2");
					break;
				case 5:
					selectedMode.setText(BTN_NAME_SPECIAL);
					break;
				case 100:
					selectedMode.setText(BTN_NAME_ON);
					break;
				}
			} else {
				// Any other state, or a state seen before app start, shows disconnected, clears
				// the all-data flag and hides the clock.
				selectedMode.setText(BTN_NAME_DISCONNECTED);
				globalData.setAllDataCollected(false);
				timeText.setVisibility(View.INVISIBLE);
			}
			selectedMode.setTextColor(getResources().getColor(R.color.WHITE));

		}else{
			// Neither connected nor stopped: the connecting label is shown in blue, as at startup.
			selectedMode.setTextColor(getResources().getColor(R.color.BUTTON_LIGHT_LINE_BLUE));
			selectedMode.setText(BTN_NAME_CONNECTING);
			timeText.setVisibility(View.INVISIBLE);
		}
	}

	private boolean isMyServiceRunning(Context mContext) {
		// Scans running services for ConnectAndDataSendService by class name. On newer Android
		// versions this list holds only the caller's own services, which is all this check needs.
		ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (ConnectAndDataSendService.class.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private void setSelectedAhuCoonnectionCfg(String fileContent){
		// Walks the same triples as onCreate. m steps through 0, 3, 6 to test the flag field,
		// while (j*2)+i steps through 2, 5, 8 for host:port. With the second triple flagged, i=1,
		// m=3 and index 5 is used. If no entry is flagged, the IP and port are left unset.
		String[] ahuParams = new String[fileContent.split(",").length];
		System.arraycopy(fileContent.split(","), 0, ahuParams, 0, fileContent.split(",").length);
		int j = 1;
		int m = 0;
		for (int i = 0; i < ahuParams.length/3; i++) {
			if(ahuParams[m].matches("1")){
				try {
					String inAd[] = {ahuParams[(j*2)+i].split(":")[0],ahuParams[(j*2)+i].split(":")[1]};
					globalData.setAhuIP(InetAddress.getByName(inAd[0]));
					globalData.setAhuPort(Integer.parseInt(inAd[1]));
				} catch (UnknownHostException e) {
					e.printStackTrace();
				}
				break;
			}else{
				j++;
				m = m+3;
			}
		}
	}

	public ArrayList<String> getConnectedDevices(String YourPhoneIPAddress) {
		// Sweeps the /24 of the given IPv4 address, trying .0 to .255 with TTL 200 and a 700 ms
		// timeout each. This blocks for up to about 179 s, and any exception returns the addresses
		// found so far.
		ArrayList<String> ret = new ArrayList<String>();
		System.out.println("Scan Start");
		try{
			NetworkInterface iFace = NetworkInterface.getByInetAddress(InetAddress.getByName(YourPhoneIPAddress));
			String myIPArray[] = YourPhoneIPAddress.split("\\.");
			for (int i = 0; i <= 255; i++) {					
				String addr = myIPArray[0] + "." + myIPArray[1] + "." + myIPArray[2] + "." + Integer.toString(i);
				InetAddress pingAddr = InetAddress.getByName(addr);
				if(pingAddr.isReachable(iFace, 200, 700)) {
					Log.d("PING",pingAddr.getHostAddress() + " OK");
					ret.add(addr);
				}else{ 
					Log.d("PING",pingAddr.getHostAddress() + " False");
				}
			}
		} catch (UnknownHostException e) {
		} catch (IOException e) {
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
		// The buttons are looked up after show() so the dialog's content view exists. Yes stops
		// the loop, finishes the activity and ends the process with System.exit.
		final Dialog dlg = new FireDialog().ConfirmDialog(APP_CLOSE_MSG, this);
		dlg.show();
		ImageButton yes = (ImageButton) dlg.findViewById(R.id.ib_button_save);
		ImageButton no = (ImageButton) dlg.findViewById(R.id.ib_button_cancel);
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				killApp();
				finish();
				System.exit(0);
			}
		});				
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();									
			}
		});				
	}

	@Override
	protected void onResume() {
		super.onResume();		
		// Clears stopUpdate so polling resumes. The loop is restarted only if it was stopped,
		// which avoids running two repost chains at once.
		globalData.setOnResumeState(true);
		globalData.setStopUpdate(false);

		if (mHandler == null) {
			mHandler = new Handler();
			mHandler.postDelayed(runGuiThread, 100);
		}
		System.out.println("||| onResume MainActivity |||");
	}

	@Override
	protected void onPause() {
		if (globalData.isDebugEnabled()) {
			System.out.println("||| onPause MainActivity |||");
		}
		// Starts UpdateManagerService on every pause; the polling loop itself is not stopped here.
		Intent intUpSer = new Intent(this, UpdateManagerService.class);
		startService(intUpSer);
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (globalData.isDebugEnabled()) {
			System.out.println("||| onStop MainActivity |||");
		}
		super.onStop();
	}

	public void killApp(){
		// Removes the pending tick and nulls the handler, so a tick already running skips its
		// repost and onResume can restart the loop.
		mHandler.removeCallbacks(runGuiThread);
		mHandler = null;		
	}
}
