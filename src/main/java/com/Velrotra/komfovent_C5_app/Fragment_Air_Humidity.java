/*
 * Drives an animated screen for extract-air quality or humidity and supply-air humidity, reading
 * shared static values from MonitoringData_1, ControlPanelData_1 and FunctionsData. onCreateView
 * binds the views, lets setUpView choose icons, title and visibility, then starts a Timer that
 * runs the task about every 16 ms. Each tick moves to the UI thread, steps each circular indicator
 * one unit toward its target and refreshes both text readouts. The indicationIsActyve flags record
 * whether an indicator is still moving, and the switch button changes fragment only when neither
 * is. onDestroy cancels the task and the timer.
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

import java.util.Timer;
import java.util.TimerTask;

public class Fragment_Air_Humidity extends Fragment {

	MainActivity main;
	public View ft;
    TextView suppAirHum, extrAirHum, frameName;
    ImageView upsideImage, downsideImage, blueImage, orangeImage;
    ImageButton viewSwitcherFt;
    Timer airHumUpdateTimer;
    /**
     * delay is the timer period in milliseconds; oldValue and oldValue1 hold the positions
     * currently drawn on the lower (yellow) and upper (blue) indicators, both starting at 0 to
     * match the frame-0 images set in setUpView; val is the target worked out on each tick.
     */
    int delay = 16, oldValue = 0, oldValue1 = 0, val;
    private String FRAGMENT_NAME_AQ;
    private String FRAGMENT_NAME_HUM;
    /**
     * Unit suffix for sensor type 0, filled in onCreateView from entry 9 of the all_units array.
     */
    String PPM;
    /**
     * Index 0 is true while the lower indicator is animating and index 1 while the upper one is;
     * the switch button reads both.
     */
    boolean[] indicationIsActyve = new boolean[2];

    TimerTask timer = new TimerTask() {
		@Override
		public void run() {
			// Timer runs its task on its own background thread, so all view updates are posted to
			// the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

				    // The lower indicator animates only while air quality control is switched on;
				    // otherwise it stays at its last frame and counts as idle.
				    if (FunctionsData.AirQualityCtrlSwitch == 1) {

                        // The sensor type picks the scale: type 4 uses TEMPERATURE, type 0 uses
                        // AIRQUALITY, and any other type uses HUMIDITY with the level divided by
                        // 10 (e.g. 455 becomes 45 by integer division).
                        if (MonitoringData_1.AirQualitySensorType == 4) {

                            val = Mathematics.countValueForTempPicDisplay(MonitoringData_1.CurrentAirQualityLevel, "TEMPERATURE", 0);

                        } else if (MonitoringData_1.AirQualitySensorType == 0) {

                            val = Mathematics.countValueForTempPicDisplay(MonitoringData_1.CurrentAirQualityLevel, "AIRQUALITY", 0);

                        } else {
                            val = Mathematics.countValueForTempPicDisplay(MonitoringData_1.CurrentAirQualityLevel / 10, "HUMIDITY", 0);
                        }

                        // The position moves one unit per tick, and getImage receives the position
                        // from before the step; for example, with the target at 30 and the
                        // position at 27, the next ticks draw frames 27, 28 and 29, and on the
                        // tick after that the values are equal and the flag goes false.
                        if (val > oldValue) {
                            indicationIsActyve[0] = true;

                            // Only the first drawable of the pair is used; a null result keeps the
                            // previous image.
                            Drawable dr = SmoothCircleFiller.getImage(Fragment_Air_Humidity.this, oldValue++, "YELLOW")[0];

                            if (dr != null) {
                                downsideImage.setImageDrawable(dr);
                            }

                        } else if (val < oldValue) {
                            indicationIsActyve[0] = true;

                            Drawable dr = SmoothCircleFiller.getImage(Fragment_Air_Humidity.this, oldValue--, "YELLOW")[0];

                            if (dr != null) {
                                downsideImage.setImageDrawable(dr);
                            }
                        } else
                            indicationIsActyve[0] = false;
                    } else
                        indicationIsActyve[0] = false;

                    // The upper indicator follows supply-air humidity on the HUMIDITY scale, using
                    // the same one-step-per-tick rule as the lower one.
                    if (FunctionsData.HumidityCtrlSwitch == 1) {
                        val = Mathematics.countValueForTempPicDisplay(ControlPanelData_1.CurrentSupplyAirHumidity, "HUMIDITY", 0);

                        if (val > oldValue1) {
                            indicationIsActyve[1] = true;

                            Drawable dr = SmoothCircleFiller.getImage(Fragment_Air_Humidity.this, oldValue1++, "BLUE")[0];

                            if (dr != null)
                                upsideImage.setImageDrawable(dr);

                        } else if (val < oldValue1) {
                            indicationIsActyve[1] = true;

                            Drawable dr = SmoothCircleFiller.getImage(Fragment_Air_Humidity.this, oldValue1--, "BLUE")[0];

                            if (dr != null)
                                upsideImage.setImageDrawable(dr);
                        } else
                            indicationIsActyve[1] = false;

                    } else {

                        // When humidity control is off, the upper image is reset to frame 0 only
                        // if it was still moving. oldValue1 keeps its value, so if control comes
                        // back on, the animation continues from that position.
                        if (indicationIsActyve[1]) {
                            Drawable dr = SmoothCircleFiller.getImage(Fragment_Air_Humidity.this, 0, "BLUE")[0];
                            if (dr != null)
                                upsideImage.setImageDrawable(dr);
                        }
                        indicationIsActyve[1] = false;
                    }

					// The extract readout is refreshed whether or not the indicators animate. For
					// type 4, tenths of a degree are shown, e.g. 215 gives "21.5 °C". For types 1
					// and 2, the level is divided by 10 with "%", and for type 3 with "%RH". Any
					// other type leaves the text unchanged.
					if (MonitoringData_1.AirQualitySensorType == 4) {
                        extrAirHum.setText(String.valueOf(MonitoringData_1.CurrentAirQualityLevel / 10.0) + " \u00b0C");
                    } else if(MonitoringData_1.AirQualitySensorType == 0) {
                        extrAirHum.setText(String.valueOf(MonitoringData_1.CurrentAirQualityLevel) + PPM);
                    } else if(MonitoringData_1.AirQualitySensorType == 1 || MonitoringData_1.AirQualitySensorType == 2) {
                        extrAirHum.setText(String.valueOf(MonitoringData_1.CurrentAirQualityLevel / 10) + " %");
                    } else	if(MonitoringData_1.AirQualitySensorType == 3) {
						extrAirHum.setText(String.valueOf(MonitoringData_1.CurrentAirQualityLevel / 10) + " %RH");
					}

                    // Supply humidity is shown as the raw stored value, without scaling.
                    suppAirHum.setText(String.valueOf(ControlPanelData_1.CurrentSupplyAirHumidity) + " %RH");
				}
			});
		}
	};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity is kept so the click handler can find the RadioGroup that shows the
        // page position.
        main = (MainActivity) activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ft = inflater.inflate(R.layout.fragment_air_humidity, container, false);

        suppAirHum = (TextView) ft.findViewById(R.id.tv_suppl_value);
        extrAirHum = (TextView) ft.findViewById(R.id.tv_extract_value);
        upsideImage = (ImageView) ft.findViewById(R.id.imageView0);
        downsideImage = (ImageView) ft.findViewById(R.id.imageView3);
        viewSwitcherFt = (ImageButton) ft.findViewById(R.id.ib_change_frag_view);
        blueImage = (ImageView) ft.findViewById(R.id.iv_blue_image);
        orangeImage = (ImageView) ft.findViewById(R.id.iv_orange_image);
        frameName = (TextView) ft.findViewById(R.id.tv_item_name);

        setUpView(ft);

        airHumUpdateTimer = new Timer();
        // Fixed-rate scheduling: the first run comes 10 ms after start and then one every delay
        // ms.
        airHumUpdateTimer.scheduleAtFixedRate(timer, 10, delay);

        PPM = " " + (getResources().getStringArray(R.array.all_units)[9]);

        viewSwitcherFt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks are ignored while either indicator is still animating.
                if (!(indicationIsActyve[0] || indicationIsActyve[1])) {

                    RadioGroup rg = (RadioGroup) main.findViewById(R.id.FragmentPositionIndication);
                    // Bit 0x4 of AhuConfiguration picks the next page: if it is set, the
                    // temperature fragment is shown and radio0 is checked; if not, the
                    // energy-saving fragment is shown and radio3 is checked.
                    if ((ControlPanelData_1.AhuConfiguration & 0x4) > 0) {
                        rg.check(R.id.radio0);
                        FragmentManager fm = getFragmentManager();
                        fm.beginTransaction().replace(R.id.FragmentContainer, new Fragment_Temperature()).commit();
                    } else {
                        rg.check(R.id.radio3);
                        FragmentManager fm = getFragmentManager();
                        fm.beginTransaction().replace(R.id.FragmentContainer, new Fragment_Energy_Saving()).commit();
                    }
                }
            }
        });

        return ft;
    }

    @SuppressWarnings("deprecation")
    private void setUpView(View ft) {

        FRAGMENT_NAME_AQ = ft.getResources().getString(R.string.TXT_FRAGMENT_AIR_QUALITY);
        FRAGMENT_NAME_HUM = ft.getResources().getString(R.string.TXT_FRAGMENT_AIR_HUMIDITY);

        if (FunctionsData.HumidityCtrlSwitch == 1) {
            blueImage.setVisibility(View.VISIBLE);
            suppAirHum.setVisibility(View.VISIBLE);
        } else {
            blueImage.setVisibility(View.INVISIBLE);
            suppAirHum.setVisibility(View.INVISIBLE);
        }
		
		// Only sensor type 3 gets the humidity icon and title; every other type gets the
		// air-quality ones.
		if(MonitoringData_1.AirQualitySensorType == 3) {
			
			orangeImage.setImageResource(R.drawable.pic_extract_humidity_icon);
			
			frameName.setText(FRAGMENT_NAME_HUM);
		} else {
			 orangeImage.setImageResource(R.drawable.pic_extract_quality_icon);
			
			frameName.setText(FRAGMENT_NAME_AQ);
		}

        // The extract readout and its icon are shown when either air quality control or
        // operation-on-demand is switched on.
        if ((FunctionsData.AirQualityCtrlSwitch == 1 || FunctionsData.OperationOnDemandSwitch == 1)) {
            orangeImage.setVisibility(View.VISIBLE);
            extrAirHum.setVisibility(View.VISIBLE);

        } else {
            orangeImage.setVisibility(View.INVISIBLE);
            extrAirHum.setVisibility(View.INVISIBLE);
        }

		upsideImage.setImageResource(R.drawable.pic_upside_indicator_0);
		downsideImage.setImageResource(R.drawable.pic_downside_indicator_0);
	}

    @Override
    public void onDestroy() {

        // Cancels the task and the Timer's thread, then purges cancelled tasks from its queue so
        // no further ticks reach the views.
        if (timer != null) {
            timer.cancel();
			
			airHumUpdateTimer.cancel();
			airHumUpdateTimer.purge();
        }

        super.onDestroy();
    }

    /**
     * Shows the energy-saving fragment and checks radio3, the same step as the click handler's
     * branch when bit 0x4 is clear.
     */
    protected void changeFragmentPositionImage() {

        RadioGroup rg = (RadioGroup) main.findViewById(R.id.FragmentPositionIndication);
        rg.check(R.id.radio3);
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().replace(R.id.FragmentContainer, new Fragment_Energy_Saving()).commit();
    }
}
