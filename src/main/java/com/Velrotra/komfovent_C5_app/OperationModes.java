/*
 * Shows the list of operation modes and lets the user switch the unit to a different one. onCreate
 * derives the current mode from the low four bits of ControlPanelData_1.CurrentStatusAndMode and
 * passes it to ModesAdapter. Leaving the screen, by the return button or by Back, compares that
 * mode with globalData.userSelectedMode. When they differ, it asks for confirmation, queues
 * single-register writes through Requests, and starts WaitForResult on the same request id.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.AHUOnOffStateData;
import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;

//-------------- activity shows available operation modes list

public class OperationModes extends Activity {

	// global data objects and support instances
	GlobalData globalData = GlobalData.getInstance();

	/**
	 * Mode the unit is in when the screen opens, in the list's numbering; it stays 0 when the low
	 * nibble of CurrentStatusAndMode is outside 0 to 5.
	 */
	int mode = 0;
	String[] modesArray;
	ListView modesList;
	ArrayAdapter<String> ListAdapter;
	ImageButton positionAndReturnButton;
	ImageButton homeButton;
	TextView listTitle;
	private String CHANG_OP_MODE_MSG;
	private String TITLE_OP_MODE;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CHANG_OP_MODE_MSG = getResources().getString(R.string.TXT_CHANG_OP_MODE_MSG);
		TITLE_OP_MODE = getResources().getString(R.string.TXT_OP_MODES);

		// Window features must be requested before setContentView, otherwise Android throws, so
		// this order has to be kept.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.simple_blue_list_layout);

		positionAndReturnButton = (ImageButton) findViewById(R.id.ib_go_back);
		homeButton = (ImageButton) findViewById(R.id.ib_go_to_home);
		homeButton.setVisibility(View.GONE);
		modesList = (ListView) findViewById(R.id.lv_items_blue_list);
		modesArray = getResources().getStringArray(R.array.operation_modes);
		listTitle = (TextView) findViewById(R.id.tv_item_name);

		positionAndReturnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built up front but only shown when a change is pending; in the
				// no-change branch it is dismissed without ever being shown.
				final Dialog d = new FireDialog().ConfirmDialog(CHANG_OP_MODE_MSG, OperationModes.this);
				// No change means the selection equals the opening mode. The exception is a
				// selection of 6 while AHUOnOffStateData.State is non-zero, which still counts as
				// a change and shows the dialog.
				if (mode == globalData.userSelectedMode && !(globalData.userSelectedMode == 6 && AHUOnOffStateData.State != 0)) {
					d.dismiss();
					OperationModes.this.finish();
				} else {
					d.show();
					ImageButton btn_save = (ImageButton) d.findViewById(R.id.ib_button_save);
					ImageButton btn_cancel = (ImageButton) d.findViewById(R.id.ib_button_cancel);
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							OperationModes.this.finish();
							d.dismiss();
						}
					});
					btn_save.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// When every bit above the low byte of CurrentStatusAndMode is zero,
							// register 1 is set to 1 first, and the selected mode is then written
							// to register 100 as an additional request.
							if (ControlPanelData_1.CurrentStatusAndMode >> 8 == 0) {
								new Requests().changeSingleRegisterValue(
										OperationModes.this, 1, 1, Defines.CHANGE_SINGLE_PARAM_RQ, null);
								new Requests().changeSingleRegisterValue(
										OperationModes.this, 100, globalData.userSelectedMode, Defines.CHANGE_SINGLE_PARAM_RQ, "add");
								d.dismiss();
								// WaitForResult gets the same request id whose result flag
								// changeSingleRegisterValue has just cleared.
								new WaitForResult(OperationModes.this, Defines.CHANGE_SINGLE_PARAM_RQ, modesList, 1, null, "NoMatter", null).execute();
							} else if (globalData.userSelectedMode == 6) {
								new Requests().changeSingleRegisterValue(
										OperationModes.this, 1, 0, Defines.CHANGE_SINGLE_PARAM_RQ, null);
								new WaitForResult(OperationModes.this, Defines.CHANGE_SINGLE_PARAM_RQ, modesList, 1, null, "NoMatter", null).execute();
							} else {
								new Requests().changeSingleRegisterValue(
										OperationModes.this, 100, globalData.userSelectedMode, Defines.CHANGE_SINGLE_PARAM_RQ, null);
								new WaitForResult(OperationModes.this, Defines.CHANGE_SINGLE_PARAM_RQ, modesList, 1, null, "NoMatter", null).execute();
								d.dismiss();
							}
						}
					});
				}
			}
		});

		final int[] colors = new int[]{
				this.getResources().getColor(R.color.BUTTON_BLUE),
				this.getResources().getColor(R.color.BUTTON_BLUE),
				this.getResources().getColor(R.color.BUTTON_BLUE)};
		modesList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
		modesList.setDividerHeight(1);
		listTitle.setText(TITLE_OP_MODE);
		// Example: CurrentStatusAndMode 0x0103 has low nibble 3, giving mode 3, while its upper
		// bits make the >> 8 check in the save handler non-zero; a low nibble of 0 selects list
		// entry 6.
		switch (ControlPanelData_1.CurrentStatusAndMode & 0xF) {
			case 0:
				mode = 6;
				break;
			case 1:
				mode = 1;
				break;
			case 2:
				mode = 2;
				break;
			case 3:
				mode = 3;
				break;
			case 4:
				mode = 4;
				break;
			case 5:
				mode = 5;
				break;
			default:
				break;
		}
		modesList.setAdapter(new ModesAdapter(this, modesArray, mode)); //shows modes list
	}

	@Override
	public void onBackPressed() {
		// Back runs the same comparison and confirmation as the return button instead of closing
		// the screen directly.
		positionAndReturnButton.performClick();
	}

	@Override
	protected void onResume() {
		// Marks the resumed state and clears the stop-update flag in the shared GlobalData
		// singleton.
		globalData.setOnResumeState(true);
		globalData.setStopUpdate(false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Started on every pause so that UpdateManagerService keeps monitoring after this screen
		// goes away.
		Intent intUpSer = new Intent(OperationModes.this, UpdateManagerService.class); //keep monitoring service
		startService(intUpSer);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
