/*
 * Shows the supply and extract air temperatures as text, each with a ring image that steps one
 * frame per tick toward a target value. A Timer started in onCreateView runs a task every 16 ms.
 * The task moves to the UI thread and reads the static fields of ControlPanelData_1 and
 * MonitoringData_1 to choose the text and the target. The counters oldValue and oldValue1 hold the
 * frame each ring shows now, and indicationIsActyve records whether each ring is still moving. The
 * button that switches view only works once both rings have settled, and onDestroy stops the
 * timer.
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
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_1;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Fragment_Temperature extends Fragment {
	/**
	 * Used on each tick to check that all data has been collected before any live values are
	 * shown.
	 */
	private GlobalData globalData = GlobalData.getInstance();
	MainActivity main;
	ImageView downsideImage,
			  upsideImage,
			  ExtrTempImage,
			  fragmentPositionImage;
	TextView suplTemp,
			 extrTemp,
			 extrTempUnits,
			 frameName;
	ImageButton viewSwitcherFt;
	private String FRAGMENT_NAME;
	Timer airTemperatureUpdateTimer;
	private Drawable PICT_UPSIDE_ZERO,
					 PICT_DOWNSIDE_ZERO;
	/**
	 * Period in milliseconds between ticks. A ring moves one step per tick, so a change of 50
	 * steps takes about 50 × 16 = 800 ms.
	 */
	int   delay = 16;
	Random rnd = new Random();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept so the click handler can find the position RadioGroup in the activity layout; a
		// host that is not a MainActivity throws ClassCastException here.
		main = (MainActivity)activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ft = inflater.inflate(R.layout.fragment_temperature, container, false);
		viewSwitcherFt = ft.findViewById(R.id.ib_change_frag_view);
		extrTemp = ft.findViewById(R.id.tv_extract_temperature);
		suplTemp = ft.findViewById(R.id.tv_suppl_temperature);
		extrTempUnits = ft.findViewById(R.id.tv_temperature_units);
		upsideImage = ft.findViewById(R.id.imageView0);
		ExtrTempImage = ft.findViewById(R.id.iv_fun_state);
		downsideImage = ft.findViewById(R.id.imageView3);
		frameName = ft.findViewById(R.id.tv_item_name);

		// These zero pictures are also put back on every tick until all data is collected.
		PICT_UPSIDE_ZERO = getResources().getDrawable(R.drawable.pic_upside_indicator_0);
		PICT_DOWNSIDE_ZERO = getResources().getDrawable(R.drawable.pic_downside_indicator_0);
		upsideImage.setImageDrawable(PICT_UPSIDE_ZERO);
		downsideImage.setImageDrawable(PICT_DOWNSIDE_ZERO);

		FRAGMENT_NAME = ft.getResources().getString(R.string.TXT_FRAGMENT_TEMPERATURE);
		frameName.setText(FRAGMENT_NAME);

		airTemperatureUpdateTimer = new Timer();
		// The task is a field built with the fragment, so it already exists here. It first runs
		// after 10 ms, then every delay ms. A TimerTask can be scheduled only once.
		airTemperatureUpdateTimer.scheduleAtFixedRate(timer, 10, delay);

		viewSwitcherFt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching while a ring is still moving is ignored. Once both have settled,
				// radio1 is checked and the air flow fragment replaces this one.
				if (!indicationIsActyve[0] && !indicationIsActyve[1]) {
					((RadioGroup) main.findViewById(R.id.FragmentPositionIndication)).check(R.id.radio1);
					FragmentManager fm = getFragmentManager();
					fm.beginTransaction().replace(R.id.FragmentContainer, new Fragment_Air_Flow()).commit();
				}
			}
		});
		return ft;
	}

	/**
	 * oldValue is the frame the extract (downside, yellow) ring shows now, and oldValue1 is the
	 * frame of the supply (upside, blue) ring. Index 0 of indicationIsActyve is the extract ring
	 * and index 1 is the supply ring.
	 */
	int oldValue = 0;
	int oldValue1 = 0;
	boolean[] indicationIsActyve = new boolean[2];
	TimerTask timer = new TimerTask() {
		@Override
		public void run() {
			// Timer tasks run on a background thread, and views may only be changed on the UI
			// thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
	////////////////////////////////////    Extract temperature hidden by AHU configuration   //////////////////////////////////////////////////////////////////
					if ((ControlPanelData_1.AhuConfiguration & 0x4) > 0) {
						// Bit 0x4 of AhuConfiguration hides all three extract views. The same bit
						// also skips the extract update further down.
						extrTemp.setVisibility(View.INVISIBLE);
						extrTempUnits.setVisibility(View.INVISIBLE);
						ExtrTempImage.setVisibility(View.INVISIBLE);
					} else {
						extrTemp.setVisibility(View.VISIBLE);
						extrTempUnits.setVisibility(View.VISIBLE);
						ExtrTempImage.setVisibility(View.VISIBLE);
					}
				////////////////////////////////////    Data together with Current Status And Mode are collected   //////////////////////////////////////////////////////////////////
					if (globalData.isAllDataCollected()) {
					////////////////////////////////////    UNIT IS NOT working    //////////////////////////////////////////////////////////////////
						if ((ControlPanelData_1.CurrentStatusAndMode >> 8) != 0x2) {
							// A high byte of CurrentStatusAndMode other than 2 sets both targets
							// to 0, so each ring counts down one frame per tick until it is empty.
							int sTempVal = 0;
							int eTempVal = 0;
							suplTemp.setText("--,-");
							extrTemp.setText("--,-");
							if (sTempVal < oldValue1) {
								indicationIsActyve[1] = true;
								// The postfix decrement draws the current frame and then lowers
								// the counter. For example, from 3 it draws frames 3, 2 and 1 over
								// three ticks; when it reaches 0 the flag is cleared. A null image
								// leaves the last picture in place.
								Drawable dr = SmoothCircleFiller.getImage(Fragment_Temperature.this, oldValue1--, "BLUE")[0];
								if (dr != null) {
									upsideImage.setImageDrawable(dr);
								}
							} else {
								indicationIsActyve[1] = false;
							}
							if (eTempVal < oldValue) {
								indicationIsActyve[0] = true;
								Drawable dr = SmoothCircleFiller.getImage(Fragment_Temperature.this, oldValue--, "YELLOW")[0];
								if (dr != null) {
									downsideImage.setImageDrawable(dr);
								}
							} else {
								indicationIsActyve[0] = false;
							}
						} else {
											////////////////////////////////////////    UNIT IS working / Supply Temperature    //////////////////////////////////////////////////////////////////
							if (MonitoringData_1.CurrentSupplyTemperature < 30000) {
								// The raw value is in tenths of a degree, so 215 shows "21.5". A
								// value of 30000 or more shows "**.*" and leaves the ring as it
								// is.
								suplTemp.setText(String.valueOf(MonitoringData_1.CurrentSupplyTemperature / 10.0));
								int sTempVal = Mathematics.countValueForTempPicDisplay(MonitoringData_1.CurrentSupplyTemperature, "TEMPERATURE", 0);
								// The ring moves one frame per tick toward the target from
								// Mathematics, up or down, and the flag stays set until the
								// counter equals the target.
								if (sTempVal > oldValue1) {
									indicationIsActyve[1] = true;
									Drawable dr = SmoothCircleFiller.getImage(Fragment_Temperature.this, oldValue1++, "BLUE")[0];
									if (dr != null) {
										upsideImage.setImageDrawable(dr);
									}
								} else if (sTempVal < oldValue1) {
									indicationIsActyve[1] = true;
									Drawable dr = SmoothCircleFiller.getImage(Fragment_Temperature.this, oldValue1--, "BLUE")[0];
									if (dr != null) {
										upsideImage.setImageDrawable(dr);
									}
								} else {
									indicationIsActyve[1] = false;
								}
							} else {
								suplTemp.setText("**.*");
							}
											////////////////////////////////////////    UNIT IS working / Extract Temperature    //////////////////////////////////////////////////////////////////
							if (((ControlPanelData_1.AhuConfiguration & 0x4) >> 2) == 0) {
										if (MonitoringData_1.CurrentExtractTemperature < 30000) {
											extrTemp.setText(String.valueOf(MonitoringData_1.CurrentExtractTemperature / 10.0));
											int eTempVal = Mathematics.countValueForTempPicDisplay(MonitoringData_1.CurrentExtractTemperature, "TEMPERATURE", 1);
											if (eTempVal > oldValue) {
												indicationIsActyve[0] = true;
												Drawable dr = SmoothCircleFiller.getImage(Fragment_Temperature.this, oldValue++, "YELLOW")[0];
												if (dr != null) {
													downsideImage.setImageDrawable(dr);
												}
											} else if (eTempVal < oldValue) {
												indicationIsActyve[0] = true;
												Drawable dr = SmoothCircleFiller.getImage(Fragment_Temperature.this, oldValue--, "YELLOW")[0];
												if (dr != null) {
													downsideImage.setImageDrawable(dr);
												}
											} else {
												indicationIsActyve[0] = false;
											}
									} else {
										extrTemp.setText("**.*");
									}
							}
						}
					} else {	//  not all data collected yet
						// The images are reset, but oldValue and oldValue1 keep their values, so
						// the rings move on from those counters once data is collected.
						suplTemp.setText("--.-");
						extrTemp.setText("--.-");
						upsideImage.setImageDrawable(PICT_UPSIDE_ZERO);
						downsideImage.setImageDrawable(PICT_DOWNSIDE_ZERO);
					}
				}
			});
		}
	};
	@Override
	public void onDestroy() {
		// Cancelling the task and the timer stops the ticks; purge removes cancelled tasks from
		// the timer's queue.
		if (timer != null) {
			timer.cancel();
			airTemperatureUpdateTimer.cancel();
			airTemperatureUpdateTimer.purge();
		}
		super.onDestroy();
	}
}
