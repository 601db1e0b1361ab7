/*
 * Adapts a fixed array of names to list rows in one of two layouts: listPlacedIn 0 uses the blue
 * item layout with a menu icon for positions 0 to 3, and 1 uses the plain text layout. Rows are
 * recycled through a ViewHolder stored as the row's tag, so child views are looked up only once
 * per inflated row.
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

import java.util.ArrayList;

public class SimpleListAdapter extends ArrayAdapter{

	private Context context;
	private RelativeLayout row;
	private String[] itemNames;
	private int listPlacedIn;
	
    public SimpleListAdapter(Context context, String[] itemNamesArray, ArrayList<String> itemNamesList, int listWillBePlaced){
    	// Resource id 0 is passed because getView inflates its own layouts. The names come from
    	// itemNamesArray, or from itemNamesList copied into an array when the array is null, so
    	// the two must not both be null.
    	super(context, 0);
    	
    	this.context = context;
    	this.listPlacedIn = listWillBePlaced;
    	if(itemNamesArray == null) {
	        this.itemNames = new String[itemNamesList.size()];
	        this.itemNames = itemNamesList.toArray(itemNames);
    	}
    	else this.itemNames = itemNamesArray;
    }
 
    /**
     * The count comes from the stored names, not from ArrayAdapter's own list, which stays empty;
     * getItem and getItemId return placeholders.
     */
    @Override
    public int getCount() {
        return itemNames.length;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
 
        // Only modes 0 and 1 are handled; in mode 1 menuItemImage stays null, which is fine since
        // only mode 0 sets an image.
        if (convertView == null) 
        {
            // first row
            holder = new ViewHolder();
 
            if(listPlacedIn == 0){
	            row = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.simple_blue_list_item_layout, parent, false);
				holder.menuItemImage = (ImageView)row.findViewById(R.id.img_MenuImage);
            }
            if(listPlacedIn == 1){
            	 row = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.simple_list_item_layout, parent, false);
            }
            
            // only one text view and mark row as complete
            holder.listItemName = (TextView) row.findViewById(R.id.tv_item_name);
            row.setTag(holder);
        } 
        else 
        {
            row = (RelativeLayout) convertView;
            holder = (ViewHolder) row.getTag();
        }
 
        if(listPlacedIn == 1){
        	holder.listItemName.setText(itemNames[position]);
        }
        
        if(listPlacedIn == 0){
        	holder.listItemName.setText(itemNames[position]);
        	
        	switch (position){
        		case 0: {holder.menuItemImage.setImageResource(R.drawable.pic_menu_overview_icon); break;}
        		case 1: {holder.menuItemImage.setImageResource(R.drawable.pic_menu_scheduler_icon); break;}
        		case 2: {holder.menuItemImage.setImageResource(R.drawable.pic_menu_functions_icon); break;}
        		case 3: {holder.menuItemImage.setImageResource(R.drawable.pic_menu_settings_icon); break;}
        	}      	
        }
        return row;
    }
  
    // structure of holder
    private class ViewHolder {
        TextView listItemName;
        ImageView menuItemImage;
    }
}
