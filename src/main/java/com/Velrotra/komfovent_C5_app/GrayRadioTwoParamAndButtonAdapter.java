/*
 * Binds list rows, each a radio button beside a name and a parameter string, keeping one selected
 * position. A click stores the tapped position and re-checks the radios of every visible row
 * against it.
 */
package com.Velrotra.komfovent_C5_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

// rows of the AHU list: a radio button, the AHU name and its "ip:port"; one row is checked at a time
public class GrayRadioTwoParamAndButtonAdapter extends ArrayAdapter<String> {

	private Context context;
	private String[] itemNames;
	private String[] itemParams;
	private int checkedPosition;

	public GrayRadioTwoParamAndButtonAdapter(Context context, String[] itemNames, String[] itemParams, int enabled) {
		super(context, 0);
		this.context = context;
		this.itemNames = itemNames;
		this.itemParams = itemParams;
		// enabled is the initially checked position; a value outside the array range leaves every
		// row unchecked.
		this.checkedPosition = enabled;
	}

	@Override
	public int getCount() {
		return itemNames.length;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.single_select_double_info_layout, parent, false);
		}
		RadioButton radio = (RadioButton) row.findViewById(R.id.radioButton1);
		((TextView) row.findViewById(R.id.tv_item_name)).setText(itemNames[position]);
		((TextView) row.findViewById(R.id.tv_item_param)).setText(itemParams[position]);
		// The tag carries the row's position, so the click handler and the sweep below can tell
		// rows apart.
		radio.setTag(position);
		radio.setChecked(position == checkedPosition);
		radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkedPosition = (Integer) v.getTag();
				// Only rows attached to the parent are visited; other rows take the new state when
				// getView rebinds them.
				for (int i = 0; i < parent.getChildCount(); i++) {
					RadioButton other = (RadioButton) parent.getChildAt(i).findViewById(R.id.radioButton1);
					other.setChecked(other.getTag().equals(checkedPosition));
				}
			}
		});
		return row;
	}
}
