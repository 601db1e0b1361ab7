/*
 * Fills a list of function rows, each with the function's name and a state image. getView finds
 * the index of the row's name in the string array function_menu_all_items. That index selects
 * which FunctionsData switch sets the picture: not selected, selected, or enabled and selected.
 * For the first six items the working state comes from the array given to the constructor, and for
 * the last two from bits of ControlPanelData_1.Status. getCount comes from the number of names;
 * getItem and getItemId return fixed values.
 */
package com.Velrotra.komfovent_C5_app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.FunctionsData;

public class FunctionsParamAdapter extends ArrayAdapter {
	private Context context;
	private String[] fName;
	private int[] onOfSt,
				  workSt;
	private RelativeLayout row;
	// loop index value that ends the search over menu items
	private int STOP_FOR = 100;
	/**
	 * workingStates is read by the matched menu index, not by the row position, so it must have an
	 * entry for each matched index from 0 to 5.
	 */
	public FunctionsParamAdapter(Context context, String[] functionNames,int[] workingStates){
		super(context,0);
		this.context = context;
		fName = functionNames;
		workSt = workingStates;
	}
	@Override
	public int getCount() {
		return fName.length;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position,View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when none is recycled. Its child views are kept in a
		// ViewHolder stored as the tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			row = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.functions_item_layout, parent, false);
			holder.functionsName = (TextView)row.findViewById(R.id.tv_functions_name);
			holder.functionsState = (ImageView)row.findViewById(R.id.iv_fun_state);
			row.setTag(holder);
		}else {
			row = (RelativeLayout)convertView;
			holder = (ViewHolder)row.getTag();
		}
		holder.functionsName.setText(fName[position]);

		// The i < fName.length check skips menu indexes past the row count; with 3 names, only
		// items 0 to 2 can match. matches() treats the array item as a regular expression that
		// must match the whole name.
		for(int i = 0; i < context.getResources().getStringArray(R.array.function_menu_all_items).length;i++) {
			if( i < fName.length && fName[position].matches(context.getResources().getStringArray(R.array.function_menu_all_items)[i])){
				switch(i){
					case 0:
						// When the switch is on, the selected picture is set first and then
						// replaced by the enabled picture if the function is working; when the
						// switch is off, the not selected picture is used.
						if(FunctionsData.AirQualityCtrlSwitch == 1){
							holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_selected);
							if(workSt[i] == 1){
								holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_enabled_selected);
							}
						}else holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_not_selected);
						i = STOP_FOR;
						break;
					case 1:
						if(FunctionsData.OperationOnDemandSwitch == 1){
							holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_selected);
							if(workSt[i] == 1){
								holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_enabled_selected);
							}
						}else holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_not_selected);
						i = STOP_FOR;
						break;
					case 2:
						if(FunctionsData.OutdoorCompVentilationSwitch == 1){
							holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_selected);
							if(workSt[i] == 1){
								holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_enabled_selected);
							}
						}else holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_not_selected);
						i = STOP_FOR;
						break;
					case 3:
						if(FunctionsData.SummerNightCoolingSwitch == 1){
							holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_selected);
							if(workSt[i] == 1){
								holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_enabled_selected);
							}
						}else holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_not_selected);
						i = STOP_FOR;
						break;
					case 4:
						if(FunctionsData.MinTemperatureControlSwitch == 1){
							holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_selected);
							if(workSt[i] == 1){
								holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_enabled_selected);
							}
						}else holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_not_selected);
						i = STOP_FOR;
						break;
					case 5:
						if(FunctionsData.OverrideFunctionSwitch == 1){
							holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_selected);
							if(workSt[i] == 1){
								holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_enabled_selected);
							}
						}else holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_not_selected);
						i = STOP_FOR;
						break;
					case 6:
						if(FunctionsData.HumidityCtrlSwitch== 1){
							holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_selected);
							// Humidity uses bit 0x100 of Status as its working state, and
							// recirculation below uses bit 0x80.
							if((ControlPanelData_1.Status & 0x100) != 0){
								holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_enabled_selected);
							}
						}else holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_not_selected);
						i = STOP_FOR;
						break;
					case 7:
						if(FunctionsData.RecirculationCtrlSwitch== 1){
							holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_selected);
							if((ControlPanelData_1.Status & 0x80) != 0){
								holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_enabled_selected);
							}
						}else holder.functionsState.setBackgroundResource(R.drawable.pic_spec_check_not_selected);
						i = STOP_FOR;
						break;
				}
			}
		}
		return row;
	}
	/**
	 * Holds the two child views of one row so they are looked up only once.
	 */
	private class ViewHolder{
		TextView functionsName;
		ImageView functionsState;
	}
}
