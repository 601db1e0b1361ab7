/*
 * Builds the rows of a mode chooser list, one per label in data. Every row but the last gets an
 * edit button; the last row uses a separate layout with its own red and gray styling. The selected
 * row is tracked in mSelectedPosition. A tap unchecks the old row, checks or paints the new one,
 * resets the last row's look when needed, and stores the one-based choice in GlobalData. Touching
 * the edit button opens ModesParameters with values read from ModeData, filtered by bits of
 * ControlPanelData_1.AhuConfiguration. A separate touch listener gives the last row pressed
 * feedback, which is cancelled if the finger moves 9 dp or more.
 */
package com.Velrotra.komfovent_C5_app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.ModeData;

import java.util.ArrayList;

public class ModesAdapter extends ArrayAdapter {

	LayoutInflater inflater;
	Context context;
	/**
	 * Row labels; their count is the row count, and the final index is the row with the distinct
	 * layout.
	 */
	String[] data = null;
	RelativeLayout row;
	/**
	 * Index of the final row, refreshed whenever a row is inflated and read by every listener to
	 * tell the last row apart.
	 */
	private int lastPositionInList;
	int[] eventState;
	private GlobalData globalData = GlobalData.getInstance();
	/**
	 * Zero-based index of the row shown selected when first inflated.
	 */
	private int startPosition;
	/**
	 * Index of the row currently treated as selected; it stays 0 until the start row is inflated
	 * or a row is clicked.
	 */
	private int mSelectedPosition;
	/**
	 * Label used as the editor title for row 0, read once in the constructor.
	 */
	private String COMFORT_1;

	public ModesAdapter(Context context, String[] data, int startPosition) {
		super(context, 0);
		this.context = context;
		
		this.data = data;
		// The caller passes a one-based value, so 3 becomes index 2 here while GlobalData keeps 3,
		// matching the position+1 the click listener stores later.
		this.startPosition = startPosition-1;
		globalData.setUserSelectedMode(startPosition);
		globalData.setOnResumeState(true);
         // Only the first entry is cached; the other rows read their titles from the same array
         // each time the editor opens.
         COMFORT_1 = context.getResources().getStringArray(R.array.not_full_list_of_modes_no_standby_no_program)[0];
	}

	@Override
	public int getCount() {
		// One row per label.
		return data.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int postion) {
		return 0;
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip the lookups; editMode
	 * stays null for the last row because its layout is never searched for it.
	 */
	public class ViewHolder {
		TextView text;
		RadioButton radioButon;
		FrameLayout upsideShadow;
		FrameLayout downsideShadow;
		LinearLayout modeButton;
		ImageButton editMode;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final ViewGroup parent2 = parent;
		if (convertView == null) {
			lastPositionInList = data.length - 1;
			holder = new ViewHolder();
			// The last row is inflated from its own layout and gets no edit button.
			if (position == lastPositionInList) {

				row = (RelativeLayout) LayoutInflater.from(context).inflate(
						R.layout.modes_off_item_layout, parent, false);
			} else {
				row = (RelativeLayout) LayoutInflater.from(context).inflate(
						R.layout.modes_item_layout, parent, false);
				holder.editMode = (ImageButton) row
						.findViewById(R.id.ib_edit_mode);
			}

			holder.text = (TextView) row.findViewById(R.id.tv_item_name);
			holder.radioButon = (RadioButton) row
					.findViewById(R.id.radioButton1);
			holder.modeButton = (LinearLayout) row
					.findViewById(R.id.Button_layout);

			holder.upsideShadow = (FrameLayout) row
					.findViewById(R.id.Top_Shadow);
			holder.downsideShadow = (FrameLayout) row
					.findViewById(R.id.Bottom_shadow);
			// Initial selection is applied only on first inflation; a recycled row keeps the state
			// its views already hold.
			if (startPosition == position) {

				// The last row is checked and painted red only when CurrentStatusAndMode shifted
				// right by 8 is zero; any other start row is checked only when it is nonzero. For
				// example, 0x0105 >> 8 is 1, so an ordinary start row is checked.
				if (startPosition == lastPositionInList) {
					if ((ControlPanelData_1.CurrentStatusAndMode >> 8) == 0) {
						holder.radioButon.setChecked(true);
						holder.modeButton
								.setBackgroundResource(R.color.BUTTON_LIGHT_RED);
						holder.upsideShadow
								.setBackgroundResource(R.color.BUTTON_VERY_LIGHT_RED);
						holder.downsideShadow
								.setBackgroundResource(R.color.BUTTON_DARK_RED);
					}
				} else if (!((ControlPanelData_1.CurrentStatusAndMode >> 8) == 0)) {
					holder.radioButon.setChecked(true);
				}

				// Recorded whether or not a radio was checked above, so later clicks compare
				// against the start row.
				mSelectedPosition = startPosition;
			}

			row.setTag(holder);
		} else {
			row = (RelativeLayout) convertView;
			holder = (ViewHolder) row.getTag();
		}

		// Set on every call because a recycled row may carry another position's text.
		holder.text.setText(data[position]);

		// Final copy so the anonymous listener can reach this row's views.
		final ViewHolder capturedHolder = holder;
		holder.modeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Tapping the row that is already selected skips all restyling but still stores
				// the mode in GlobalData.
				if (position != mSelectedPosition) {
					// getChildAt takes an index among the parent's current children; the list
					// position is passed directly.
					View view = parent2.getChildAt(mSelectedPosition);
					RadioButton radio = (RadioButton) view
							.findViewById(R.id.radioButton1);
					radio.setChecked(false);
					// The last row shows selection through red colors and a red radio drawable
					// rather than setChecked.
					if (position == lastPositionInList) {
						capturedHolder.modeButton
								.setBackgroundResource(R.color.BUTTON_LIGHT_RED);
						capturedHolder.upsideShadow
								.setBackgroundResource(R.color.BUTTON_VERY_LIGHT_RED);
						capturedHolder.downsideShadow
								.setBackgroundResource(R.color.BUTTON_DARK_RED);
						capturedHolder.radioButon.setButtonDrawable(R.drawable.pic_red_radio_selected);
					} else {
						capturedHolder.radioButon.setChecked(true);
					}
					mSelectedPosition = position;

					
					//update Off Button
					if (mSelectedPosition != lastPositionInList) {
						view = parent2.getChildAt(lastPositionInList);
						view.findViewById(R.id.Button_layout)
								.setBackgroundResource(R.color.BUTTON_GRAY);
						view.findViewById(R.id.Top_Shadow)
								.setBackgroundResource(
										R.color.BUTTON_LIGHT_LINE_GRAY);
						view.findViewById(R.id.Bottom_shadow)
								.setBackgroundResource(
										R.color.BUTTON_DARK_LINE_GRAY);
						((RadioButton)view.findViewById(R.id.radioButton1)).setButtonDrawable(R.drawable.pic_radio_not_selected);
					}
				}
				// Stored one-based, matching the constructor.
				globalData.setUserSelectedMode(position+1);
				
			}
		});

		// Only rows other than the last have an edit button.
		if (holder.editMode!=null){
		holder.editMode.setOnTouchListener(new View.OnTouchListener() {
			float tx;
			float ty;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				View view = parent2.getChildAt(position);

				// button pressed
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent i = new Intent(getContext(), ModesParameters.class);
					Bundle bundle = new Bundle();

					// Each case maps a row index to one ModeData group; the bundle key names the
					// group, and the title comes from the array entry at the same index.
					switch (position) {
					case 0:
						bundle = new Bundle();

						i = new Intent(getContext(), ModesParameters.class);
						// With bit 2 of AhuConfiguration set, the extract flow is omitted, so the
						// editor receives two values instead of three.
						if ((ControlPanelData_1.AhuConfiguration & (1 << 2)) != 0) {
							bundle.putStringArray(
									"COMFORT1",
									new String[] {
											String.valueOf(ModeData.Comfort1SupplyFlow),
											String.valueOf(ModeData.Comfort1SetPointTemperature) });
						} else {
							bundle.putStringArray(
									"COMFORT1",
									new String[] {
											String.valueOf(ModeData.Comfort1SupplyFlow),
											String.valueOf(ModeData.Comfort1ExtractFlow),
											String.valueOf(ModeData.Comfort1SetPointTemperature) });
						}
						i.putExtra("VALUES", bundle);
						i.putExtra("TITLE", COMFORT_1);
						v.getContext().startActivity(i);
						
						break;

					case 1:
						bundle = new Bundle();
						i = new Intent(getContext(), ModesParameters.class);
						
						if ((ControlPanelData_1.AhuConfiguration & (1 << 2)) != 0) {
							bundle.putStringArray("COMFORT2",
								new String[] {
											String.valueOf(ModeData.Comfort2SupplyFlow),
											String.valueOf(ModeData.Comfort2SetPointTemperature) });
						} else {
							bundle.putStringArray("COMFORT2",
								new String[] {
											String.valueOf(ModeData.Comfort2SupplyFlow),
											String.valueOf(ModeData.Comfort2ExtractFlow),
											String.valueOf(ModeData.Comfort2SetPointTemperature) });
						}
						i.putExtra("VALUES", bundle);
						i.putExtra("TITLE", context.getResources().getStringArray(
                                R.array.not_full_list_of_modes_no_standby_no_program)[1]);
						v.getContext().startActivity(i);
						break;

					case 2:
						bundle = new Bundle();
						i = new Intent(getContext(), ModesParameters.class);

						if ((ControlPanelData_1.AhuConfiguration & (1 << 2)) != 0) {
							bundle.putStringArray(
									"ECONOMY1",
									new String[] {
											String.valueOf(ModeData.Economy1SupplyFlow),
											String.valueOf(ModeData.Economy1SetPointTemperature) });
						} else {
							bundle.putStringArray(
									"ECONOMY1",
									new String[] {
											String.valueOf(ModeData.Economy1SupplyFlow),
											String.valueOf(ModeData.Economy1ExtractFlow),
											String.valueOf(ModeData.Economy1SetPointTemperature) });
						}
						i.putExtra("VALUES", bundle);
						i.putExtra("TITLE", context.getResources().getStringArray(
                                R.array.not_full_list_of_modes_no_standby_no_program)[2]);
						v.getContext().startActivity(i);
						break;

					case 3:
						bundle = new Bundle();
						i = new Intent(getContext(), ModesParameters.class);

						if ((ControlPanelData_1.AhuConfiguration & (1 << 2)) != 0) {
							bundle.putStringArray(
									"ECONOMY2",
									new String[] {
											String.valueOf(ModeData.Economy2SupplyFlow),
											String.valueOf(ModeData.Economy2SetPointTemperature) });
						} else {
							bundle.putStringArray(
									"ECONOMY2",
									new String[] {
											String.valueOf(ModeData.Economy2SupplyFlow),
											String.valueOf(ModeData.Economy2ExtractFlow),
											String.valueOf(ModeData.Economy2SetPointTemperature) });
						}
						i.putExtra("VALUES", bundle);
						i.putExtra("TITLE", context.getResources().getStringArray(
                                R.array.not_full_list_of_modes_no_standby_no_program)[3]);
						v.getContext().startActivity(i);
						break;
					case 4:
						bundle = new Bundle();
						i = new Intent(getContext(), ModesParameters.class);
						// A list is used because the count varies: supply flow, extract flow
						// unless bit 2 is set, temperature, then one on/off text for each of bits
						// 11, 12, 6, 13 and 14 that is set, in that order.
						ArrayList<String> specialData = new ArrayList<String>();
						specialData
								.add(String.valueOf(ModeData.SpecialSupplyFlow));
						if ((ControlPanelData_1.AhuConfiguration & (1 << 2)) == 0) {
							specialData
									.add(String
											.valueOf(ModeData.SpecialExtractFlow));
						}
						specialData
								.add(String
										.valueOf(ModeData.SpecialSetPointTemperature));

						int radioState;

						// Each enabled bit reads its own bit of SpecialConfiguration, from bit 0
						// for bit 11 up to bit 4 for bit 14.
						if ((ControlPanelData_1.AhuConfiguration & (1 << 11)) > 0) {
							radioState = (ModeData.SpecialConfiguration & 1);

							specialData.add(String
									.valueOf(new SelectTextByNumber(context)
											.getOnOffStateFromList(radioState)));
						}
						if ((ControlPanelData_1.AhuConfiguration & (1 << 12)) > 0) {
							// Example: SpecialConfiguration 6 (binary 110) gives (6 & 2) >> 1 = 1
							// here and (6 & 4) >> 2 = 1 for the next check.
							radioState = ((ModeData.SpecialConfiguration & 2)) >> 1;
							specialData.add(String
									.valueOf(new SelectTextByNumber(context)
											.getOnOffStateFromList(radioState)));
						}
						if ((ControlPanelData_1.AhuConfiguration & (1 << 6)) > 0) {
							radioState = ((ModeData.SpecialConfiguration & 4)) >> 2;
							specialData.add(String
									.valueOf(new SelectTextByNumber(context)
											.getOnOffStateFromList(radioState)));
						}
						if ((ControlPanelData_1.AhuConfiguration & (1 << 13)) > 0) {
							radioState = ((ModeData.SpecialConfiguration & 8)) >> 3;
							specialData.add(String
									.valueOf(new SelectTextByNumber(context)
											.getOnOffStateFromList(radioState)));
						}
						if ((ControlPanelData_1.AhuConfiguration & (1 << 14)) > 0) {
							radioState = ((ModeData.SpecialConfiguration & 16)) >> 4;
							specialData.add(String
									.valueOf(new SelectTextByNumber(context)
											.getOnOffStateFromList(radioState)));
						}
						// The array is sized to the list, so toArray fills it exactly.
						String[] specialDataArray = new String[specialData.size()];
						bundle.putStringArray("SPECIAL",
								specialData.toArray(specialDataArray));
						i.putExtra("VALUES", bundle);
						i.putExtra("TITLE", context.getResources()
								.getStringArray(R.array.not_full_list_of_modes_no_standby_no_program)[4]);
						v.getContext().startActivity(i);
						break;
					}

					tx = event.getRawX();
					ty = event.getRawY();

				}
				return false;
			}
		});}

		// Pressed feedback applies only to the last row; returning false lets the view still
		// deliver the click to the listener above.
		holder.modeButton.setOnTouchListener(new View.OnTouchListener() {
			// Compared against distance(), which returns dp, so the threshold is 9 dp on any
			// screen density.
			private static final int MAX_DISTANCE = 9;
			float tx;
			float ty;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				View view = parent2.getChildAt(position);

				// button pressed
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Pressed look is gray; the radio shows blue if this row is already selected,
					// otherwise the unselected drawable.
					if (position == lastPositionInList) {
						if (mSelectedPosition == lastPositionInList) {
							view.findViewById(R.id.Button_layout)
									.setBackgroundResource(
											R.color.BUTTON_GRAY_PRESSED);
							view.findViewById(R.id.Top_Shadow)
									.setBackgroundResource(
											R.color.BUTTON_LIGHT_LINE_GRAY);
							view.findViewById(R.id.Bottom_shadow)
									.setBackgroundResource(
											R.color.BUTTON_DARK_LINE_GRAY);
							((RadioButton)view.findViewById(R.id.radioButton1)).setButtonDrawable(R.drawable.pic_blue_radio_selected);

						} else {
							view.findViewById(R.id.Button_layout)
									.setBackgroundResource(
											R.color.BUTTON_GRAY_PRESSED);
							view.findViewById(R.id.Top_Shadow)
									.setBackgroundResource(
											R.color.BUTTON_LIGHT_LINE_GRAY);
							view.findViewById(R.id.Bottom_shadow)
									.setBackgroundResource(
											R.color.BUTTON_DARK_LINE_GRAY);
							((RadioButton)view.findViewById(R.id.radioButton1)).setButtonDrawable(R.drawable.pic_radio_not_selected);
						}
					}
					// Raw screen coordinates are used, so the comparison does not depend on the
					// row's own position.
					tx = event.getRawX();
					ty = event.getRawY();

				}
				// button fingerdragged out
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					float x = event.getRawX();
					float y = event.getRawY();
					float distance = distance(tx, ty, x, y);
					// Moving 9 dp or more from the down point cancels the pressed look, restoring
					// red if the last row is selected or gray if not.
					if (MAX_DISTANCE <= distance) {
						if (position == lastPositionInList) {
							if (mSelectedPosition == lastPositionInList) {
								view.findViewById(R.id.Button_layout)
										.setBackgroundResource(
												R.color.BUTTON_LIGHT_RED);
								view.findViewById(R.id.Top_Shadow)
										.setBackgroundResource(
												R.color.BUTTON_VERY_LIGHT_RED);
								view.findViewById(R.id.Bottom_shadow)
										.setBackgroundResource(
												R.color.BUTTON_DARK_RED);
								((RadioButton)view.findViewById(R.id.radioButton1)).setButtonDrawable(R.drawable.pic_red_radio_selected);
							} else {
								view.findViewById(R.id.Button_layout)
										.setBackgroundResource(
												R.color.BUTTON_GRAY);
								view.findViewById(R.id.Top_Shadow)
										.setBackgroundResource(
												R.color.BUTTON_LIGHT_LINE_GRAY);
								view.findViewById(R.id.Bottom_shadow)
										.setBackgroundResource(
												R.color.BUTTON_DARK_LINE_GRAY);
								((RadioButton)view.findViewById(R.id.radioButton1)).setButtonDrawable(R.drawable.pic_radio_not_selected);
							}
						}
					}

				}

				// button released
				if ((event.getAction() == MotionEvent.ACTION_UP)) {
					// A release within 9 dp of the down point paints the last row red, matching
					// the styling the click listener applies when it selects this row.
					if (position == lastPositionInList && distance(tx, ty, event.getRawX(), event.getRawY()) < MAX_DISTANCE) {
						view.findViewById(R.id.Button_layout)
								.setBackgroundResource(R.color.BUTTON_LIGHT_RED);
						view.findViewById(R.id.Top_Shadow)
								.setBackgroundResource(
										R.color.BUTTON_VERY_LIGHT_RED);
						view.findViewById(R.id.Bottom_shadow)
								.setBackgroundResource(R.color.BUTTON_DARK_RED);
						((RadioButton)view.findViewById(R.id.radioButton1)).setButtonDrawable(R.drawable.pic_red_radio_selected);
					}
				}

				return false;
			}
		});

		return row;
	}

	/**
	 * Straight-line distance in pixels, converted to dp. Example: dx 30 and dy 40 give 50 px,
	 * which at density 2.0 is 25 dp, well past MAX_DISTANCE.
	 */
	private float distance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		float distanceInPx = (float) Math.sqrt(dx * dx + dy * dy);

		return pxToDp(distanceInPx);
	}

	/**
	 * Divides by the display density; at density 1.5, 18 px becomes 12 dp.
	 */
	private float pxToDp(float px) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / metrics.density;
		return dp;
	}

}
