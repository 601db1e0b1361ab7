/*
 * Shows the unit's supply and exhaust air flow as text and animates two circular indicators,
 * refreshing every 16 ms from a Timer whose task hands each tick to the UI thread. It reads shared
 * static state from ControlPanelData_1, MonitoringData_1, SettingsData and FunctionsData, and
 * writes none of it back. onAttach stores the MainActivity, onCreateView binds the views, resets
 * the indicators and starts the timer, and onDestroy stops it. A button swaps in another fragment,
 * picked from function switches and configuration bits, but a tap does nothing while either
 * indicator is still moving.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.FunctionsData;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.SettingsData;

import java.util.Timer;
import java.util.TimerTask;

public class Fragment_Air_Flow extends Fragment
{
		/**
		 * Air flow operating mode frame
		 */
		
		/*--------------- AIRFLOW FRAGMENT ---------------*/
		
		/*****             DECLARATIONS            *****/
		private MainActivity main;
		
		private ImageView upsideImage;
		private ImageView downsideImage;
		private TextView flow,flow1,flowUnits,flow1Units,frameName;
		private ImageView Imageflow1;
		
		private String FRAGMENT_NAME;
		private ImageButton viewSwitcherFt;
		private Timer airFlowUpdateTimer;
		private View view;
		
		/**
		 * Timer period in milliseconds, about 60 ticks a second. Each tick moves an indicator at
		 * most one step, so a jump of 20 steps takes about 20 ticks, roughly 320 ms.
		 */
		private int delay = 16;
		
		/**
		 * Step the supply indicator is currently at. It starts at 0 to match the step-0 image set
		 * in setUpView, and oldValue1 does the same for the exhaust indicator.
		 */
		private int oldValue = 0;
		private int oldValue1 = 0;
		/**
		 * Index 0 is supply and index 1 is exhaust. A flag is true while that indicator moved on
		 * the last tick, and the view switcher ignores taps while either flag is true.
		 */
		private boolean [] indicationIsActyve = new boolean[2];
			
		TimerTask timer = new TimerTask()
		{
			
			@Override
			public void run()
			{
				// Views may only be changed on the UI thread, so the timer thread posts each
				// update through runOnUiThread.
				getActivity().runOnUiThread(new Runnable()
				{
					

					@Override
					public void run()
					{
						/*TextViews for units management*/

							/*--------show the units depending of SettingsData.SettingsFlowUnits --------*/
					if ((ControlPanelData_1.AhuConfiguration & 0x00000004) > 0)
					{
						// Bit 0x4 of AhuConfiguration hides the second flow reading, its units and
						// its icon. For example, 0x5 & 0x4 = 4 > 0 hides them, while 0x3 & 0x4 = 0
						// shows them.
						flow1.setVisibility(View.INVISIBLE);
						flow1Units.setVisibility(View.INVISIBLE);
						Imageflow1.setVisibility(View.INVISIBLE);
					}
					else
					{
						flow1.setVisibility(View.VISIBLE);
						flow1Units.setVisibility(View.VISIBLE);
						Imageflow1.setVisibility(View.VISIBLE);
					}

					      				// Live values are shown only when CurrentStatusAndMode
					      				// shifted right by 8 equals 2. For example, 0x0203 >> 8 =
					      				// 2 shows live values, while 0x0103 >> 8 = 1 shows "--,-".
					      				// In this placeholder branch the indicators and their
					      				// flags are left untouched, so they keep their last state.
					      				if(ControlPanelData_1.CurrentStatusAndMode >> 8 != 2)
				                    	{
				                    		// The unit string comes from
				                    		// Settings_menu_air_flow_units by index: CUBICMETERS_H
				                    		// is 0, LITERS is 1, CUBICMETERS_S is 2 and PASCALES
				                    		// is 3. If no constant matches, the texts stay as they
				                    		// were.
				                    		if(SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H)
											{
												flow.setText("--,-");
												flowUnits.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[0]);
												flow1.setText("--,-");
												flow1Units.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[0]);
											}
				                    		else 	if(SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S)
				    						{
				    							flow.setText("--,-");
				    							flowUnits.setText((main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[2]));
				    							flow1.setText("--,-");
				    							flow1Units.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[2]);
				    						}
				                    		else	if(SettingsData.SettingsFlowUnits == Defines.LITERS)
				    						{
				    							flow.setText("--,-");
				    							flowUnits.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[1]);
				    							flow1.setText("--,-");
				    							flow1Units.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[1]);
				    						}
				                    		else if(SettingsData.SettingsFlowUnits == Defines.PASCALES)
				    						{
				    							flow.setText("--,-");
				    							flowUnits.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[3]);
				    							flow1.setText("--,-");
				    							flow1Units.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[3]);
				    						}
				                    	}      				
				                    		else  
											{
												if(SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H)
												{
													flow.setText(String.valueOf(MonitoringData_1.CurrentSupplyFlow));
													flowUnits.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[0]);
													flow1.setText(String.valueOf(MonitoringData_1.CurrentExhaustFlow));
													flow1Units.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[0]);
												}
												else 	if(SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S)
												{
													// The raw reading is divided by 1000 and printed
													// with three decimals, so 1250 becomes "1.250".
													// String.format uses the default locale, so the
													// separator may be a comma.
													flow.setText(String.format("%.3f", MonitoringData_1.CurrentSupplyFlow/1000.0));
													flowUnits.setText((main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[2]));
													flow1.setText(String.format("%.3f", MonitoringData_1.CurrentExhaustFlow/1000.0));
													flow1Units.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[2]);
												}
												else	if(SettingsData.SettingsFlowUnits == Defines.LITERS)
												{
													// Liters and pascals show the raw readings
													// unchanged, the same as cubic meters per hour.
													flow.setText(String.valueOf(MonitoringData_1.CurrentSupplyFlow));
													flowUnits.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[1]);
													flow1.setText(String.valueOf(MonitoringData_1.CurrentExhaustFlow));
													flow1Units.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[1]);
												}
												else if(SettingsData.SettingsFlowUnits == Defines.PASCALES)
												{
													flow.setText(String.valueOf(MonitoringData_1.CurrentSupplyFlow));
													flowUnits.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[3]);
													flow1.setText(String.valueOf(MonitoringData_1.CurrentExhaustFlow));
													flow1Units.setText(main.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[3]);
												}

												 /*----------Count current value-------*/
													int countValue = Mathematics.countValueForTempPicDisplay(ControlPanelData_1.CurrentSupplyFlow, "AIRFLOW", 0);
												 /* -------Compare current value and last value-------*/
												 if(countValue > oldValue){
													 // The target step comes from
													 // ControlPanelData_1.CurrentSupplyFlow, not from the
													 // MonitoringData_1 value shown as text. The counter
													 // moves one step per tick toward it. For example,
													 // with target 5 and oldValue 2, three ticks raise it
													 // to 3, 4 and 5, and the fourth tick finds them
													 // equal and clears the flag.
													 indicationIsActyve[0] = true;
													 oldValue++;
													 /* -------If values increased ---> change old to the new one-----*/
													 Drawable drawable = SmoothCircleFiller.getImage(Fragment_Air_Flow.this, oldValue - 1, "BLUE")[0];
													 // If SmoothCircleFiller gives no drawable, the old
													 // image stays, but the step counter has already
													 // moved.
													 if (drawable != null) {
														 upsideImage.setImageDrawable(drawable);
													 }
												 }else if(countValue < oldValue){
													 /* -------If values is decreased as on 1 unit-----*/
													 indicationIsActyve[0] = true;
													 oldValue--;
													 Drawable drawable = SmoothCircleFiller.getImage(Fragment_Air_Flow.this, oldValue + 1, "BLUE")[0];
													 if (drawable != null) {
														 upsideImage.setImageDrawable(drawable);
													 }
												 }else {
													indicationIsActyve[0] = false;
												 }

												// The exhaust indicator steps the same way, using
												// the exhaust reading with index argument 1, the
												// yellow images, its own counter oldValue1 and flag
												// slot 1.
												countValue = Mathematics.countValueForTempPicDisplay(ControlPanelData_1.CurrentExhoustFlow, "AIRFLOW", 1);
												if(countValue > oldValue1){
													indicationIsActyve[1] = true;
													oldValue1++;
													Drawable drawable = SmoothCircleFiller.getImage(Fragment_Air_Flow.this, oldValue1 - 1, "YELLOW")[0];
													if (drawable != null) {
														downsideImage.setImageDrawable(drawable);
													}
												}else if(countValue < oldValue1){
													indicationIsActyve[1] = true;
													oldValue1--;
													Drawable drawable = SmoothCircleFiller.getImage(Fragment_Air_Flow.this, oldValue1 + 1, "YELLOW")[0];
													if (drawable != null) {
														downsideImage.setImageDrawable(drawable);
													}
												}else {
													indicationIsActyve[1] = false;
												}
											}
					}
				});
			}	
		};	
		
		@Override
		public void onAttach(Activity context) 	//main is context of activity where layout is used
		{ 
			super.onAttach(context);
			// The host activity must be a MainActivity or this cast throws ClassCastException.
			// main supplies the resources for the unit strings and the radio group used when
			// switching fragments.
			main = (MainActivity) context;
		}
		
		

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) 
		{
				view = inflater.inflate(R.layout.fragment_air_flow, container, false);
				upsideImage = (ImageView)view.findViewById(R.id.imageView0);
				downsideImage = (ImageView)view.findViewById(R.id.imageView3);
				Imageflow1 = (ImageView)view.findViewById(R.id.iv_fun_state);
				viewSwitcherFt = (ImageButton)view.findViewById(R.id.ib_change_frag_view);
				flow = (TextView)view.findViewById(R.id.tv_suppl_value);
				flowUnits = (TextView)view.findViewById(R.id.tv_supp_flow_units);
				flow1 = (TextView)view.findViewById(R.id.tv_extract_value);
				flow1Units = (TextView)view.findViewById(R.id.tv_extract_flow_units);
				frameName = (TextView)view.findViewById(R.id.tv_item_name);

				// This has to run after the findViewById calls above, because it writes to
				// upsideImage, downsideImage and frameName.
				setUpView(view);
				airFlowUpdateTimer = new Timer();  					//plan updater for repeating
				// The first run comes after 10 ms and then every delay ms. A TimerTask can be
				// scheduled only once, so one fragment instance can start this updater a single
				// time.
				airFlowUpdateTimer.scheduleAtFixedRate(timer, 10, delay);	
				viewSwitcherFt.setOnClickListener(new View.OnClickListener() 
				{
					
					@Override
					public void onClick(View v)
					{
						// Switching waits until both indicators have reached their targets.
						if(!(indicationIsActyve[0] || indicationIsActyve[1]))
						{
							RadioGroup radioGroup = (RadioGroup)main.findViewById(R.id.FragmentPositionIndication);
						    FragmentManager fragmentManager = getFragmentManager();
						    
								// If any of the three function switches is 1, the next page is
								// Fragment_Air_Humidity, marked radio3 when bit 0x4 is set and
								// radio2 otherwise. If not, the low two configuration bits decide
								// the page. For example, with AhuConfiguration 0x2, 0x2 & 0x3 = 2,
								// which is not 0, so Fragment_Energy_Saving is shown with radio2.
								if(FunctionsData.AirQualityCtrlSwitch == 1 || FunctionsData.HumidityCtrlSwitch == 1 || FunctionsData.OperationOnDemandSwitch == 1)
								{
									if((ControlPanelData_1.AhuConfiguration & 0x00000004) > 0)
									{
										radioGroup.check(R.id.radio3);
										fragmentManager.beginTransaction().replace(R.id.FragmentContainer, new Fragment_Air_Humidity()).commit();
									}
									else
									{
										radioGroup.check(R.id.radio2);
										fragmentManager.beginTransaction().replace(R.id.FragmentContainer, new Fragment_Air_Humidity()).commit();
									}
									
								}
								else
								{
									if((ControlPanelData_1.AhuConfiguration & 0x00000003) == 0)
									{
										radioGroup.check(R.id.radio0);
										fragmentManager.beginTransaction().replace(R.id.FragmentContainer, new Fragment_Temperature()).commit();
									}
									else
									{
										radioGroup.check(R.id.radio2);
										fragmentManager.beginTransaction().replace(R.id.FragmentContainer, new Fragment_Energy_Saving()).commit();
									}
								}
						}
					}
					});
			
			return view;
		}

		private void setUpView(View view) 
		    {
				// The indicators are reset to their step-0 images, which matches the starting
				// value 0 of both counters.
				FRAGMENT_NAME = view.getResources().getString(R.string.TXT_FRAGMENT_AIR_FLOW);
				upsideImage.setImageResource(R.drawable.pic_upside_indicator_0);
				downsideImage.setImageResource(R.drawable.pic_downside_indicator_0);
				frameName.setText(FRAGMENT_NAME);
		    }
		
		@Override
		 public void onDestroy() 
		 {
				// Cancelling stops further ticks from touching this fragment's views, and purge
				// removes cancelled tasks from the timer's queue.
				if(timer != null)
				{
	     			timer.cancel();
		     		airFlowUpdateTimer.cancel();
				airFlowUpdateTimer.purge();
				}
			 super.onDestroy();
		 }
}
