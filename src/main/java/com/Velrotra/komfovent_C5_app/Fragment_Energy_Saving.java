/*
 * Shows heat-recovery power and the energy-saving percentage, with a green two-part circular
 * indicator that moves toward MonitoringData_2.EnergySaving. onCreateView binds the views, starts
 * a Timer running the task about every 16 ms, loads the unit suffixes and title, and wires the
 * switch button. Each tick moves to the UI thread. When the unit's mode byte is 2, it shows the
 * values and steps the indicator one unit toward the target; otherwise it shows placeholders and
 * winds the indicator back to 0. The indicationIsActyve flag blocks page switching while the
 * indicator moves, and onDestroy stops the timer.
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
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_2;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Fragment_Energy_Saving extends Fragment {

	MainActivity main;
	TextView thermalEfficiency, enrgSaving, thermalUnits, frameName;
    ImageView upSideImage, downSideImage;
    ImageButton viewSwitcherFt;
    Timer enrgSavingUpdateTimer;
    /**
     * Timer period in milliseconds.
     */
    int delay = 16;
    boolean indicationIsActyve;
    /**
     * Position currently drawn on the indicator; it starts at 0 to match the frame-0 images set in
     * onCreateView.
     */
    int oldValue;
    private String FRAGMENT_NAME;
    Random rnd = new Random();
    /**
     * Upper and lower indicator drawables returned by getImage for the same position.
     */
    Drawable[] dr = new Drawable[2];

    String KW, W;

    @Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    
	  main = (MainActivity) activity;
	 }

    @Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View ft = inflater.inflate(R.layout.fragment_energy_saving, container, false);
		
		viewSwitcherFt = (ImageButton) ft.findViewById(R.id.ib_change_frag_view);
		thermalEfficiency = (TextView) ft.findViewById(R.id.tv_thermal_fficiency);
		enrgSaving = (TextView) ft.findViewById(R.id.tv_energy_saving);
		thermalUnits = (TextView) ft.findViewById(R.id.tv_thermal_Efficiency_units);
		upSideImage = (ImageView) ft.findViewById(R.id.imageView0);
		downSideImage = (ImageView) ft.findViewById(R.id.imageView3);
		frameName = (TextView) ft.findViewById(R.id.tv_item_name);

        FRAGMENT_NAME = ft.getResources().getString(R.string.TXT_FRAGMENT_ENERGY_SAVE);

        enrgSavingUpdateTimer = new Timer();
        // The first run comes 10 ms after start, then one every delay ms at a fixed rate.
        enrgSavingUpdateTimer.scheduleAtFixedRate(timer, 10, delay);

        upSideImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_upside_indicator_green_0));
		downSideImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_downside_indicator_green_0));

        // Entries 5 and 4 of all_units give the kilowatt and watt suffixes used by the timer task.
        KW = " " + (getResources().getStringArray(R.array.all_units)[5]);
        W = " " + (getResources().getStringArray(R.array.all_units)[4]);

        frameName.setText(FRAGMENT_NAME);

		viewSwitcherFt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // Page switching is ignored until the indicator has stopped moving.
                if (!indicationIsActyve)
                    changeFragmentPositionImage();
			}
		});
		
		return ft;
	}

	@Override
	public void onDestroy() {
	    
	    if(timer != null) {
            timer.cancel();
			
			enrgSavingUpdateTimer.cancel();
			enrgSavingUpdateTimer.purge();
        }
		
	    super.onDestroy();
	}

    /** This TimerTask updates the energy saving percentage and heat exchange efficiency indicators */
    TimerTask timer = new TimerTask() {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The upper byte of CurrentStatusAndMode is compared with 2; for example,
                    // 0x0203 >> 8 gives 2, so values are shown.
                    if ((ControlPanelData_1.CurrentStatusAndMode >> 8) == 2) {

                        // Values of 1000 W and above are shown in kilowatts with one decimal, e.g.
                        // 1500 gives 1.5 (the decimal separator follows the default locale).
                        // Smaller values are shown as whole watts.
                        if (MonitoringData_2.HeatExchangerRecovery >= 1000) {

                            thermalEfficiency.setText(String.format("%.1f", (float) (MonitoringData_2.HeatExchangerRecovery / 1000.0f)));
                            thermalUnits.setText(KW);

                        } else {

                            thermalEfficiency.setText(String.valueOf(MonitoringData_2.HeatExchangerRecovery));
                            thermalUnits.setText(W);
                        }

                        enrgSaving.setText(String.valueOf(MonitoringData_2.EnergySaving));

                        // Here the frame for the current position is drawn before the step, so the
                        // target frame is drawn on the tick that reaches it. Both halves must be
                        // non-null, otherwise the previous images stay.
                        if (MonitoringData_2.EnergySaving > oldValue) {
                            indicationIsActyve = true;

                            dr = SmoothCircleFiller.getImage(Fragment_Energy_Saving.this, oldValue, "GREEN");
                            if (dr[0] != null && dr[1] != null) {
                                upSideImage.setImageDrawable(dr[0]);
                                downSideImage.setImageDrawable(dr[1]);
                            }
                            oldValue++;

                        } else if (MonitoringData_2.EnergySaving < oldValue) {
                            indicationIsActyve = true;

                            dr = SmoothCircleFiller.getImage(Fragment_Energy_Saving.this, oldValue, "GREEN");
                            if (dr[0] != null && dr[1] != null) {
                                upSideImage.setImageDrawable(dr[0]);
                                downSideImage.setImageDrawable(dr[1]);
                            }
                            oldValue--;
                        } else {
                            indicationIsActyve = false;
                        }

                    } else {

                        // Outside mode 2, placeholders replace both readouts and the indicator
                        // counts down one unit per tick until it reaches 0.
                        thermalEfficiency.setText("--,-");
                        enrgSaving.setText("--,-");

                        if (oldValue > 0) {
                            indicationIsActyve = true;

                            dr = SmoothCircleFiller.getImage(Fragment_Energy_Saving.this, oldValue, "GREEN");
                            if (dr[0] != null && dr[1] != null) {
                                upSideImage.setImageDrawable(dr[0]);
                                downSideImage.setImageDrawable(dr[1]);
                            }
                            oldValue--;
                        } else {
                            indicationIsActyve = false;
                        }
                    }
                }
            });
        }
    };

    /**
     * Shows the temperature fragment and checks radio0 in the host's position indicator.
     */
    protected void changeFragmentPositionImage() {

        RadioGroup rg = (RadioGroup) main.findViewById(R.id.FragmentPositionIndication);
        rg.check(R.id.radio0);
        FragmentManager fm = getFragmentManager();
        fm.beginTransaction().replace(R.id.FragmentContainer, new Fragment_Temperature()).commit();
    }
}
