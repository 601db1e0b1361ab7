/*
 * Shows a full-screen list of scheduling topics and opens a separate scheduler activity for the
 * tapped entry. It uses the longer scheduling_items_full array only when a 3-bit field of
 * ControlPanelData_2.Functions equals 2 and bit 0x40 of ControlPanelData_1.AhuConfiguration is
 * set. The title comes from the TITLE extra of the starting intent. A GO_HOME result from any
 * child is passed back to this activity's caller before it finishes. Like the overview menu, it
 * sets GlobalData flags on resume and starts UpdateManagerService on each pause.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_2;

public class MenuScheduling extends Activity
{	
	/**
	 * Request code shared by all three scheduler children; onActivityResult ignores it and reacts
	 * only to the result and its GO_HOME extra.
	 */
	protected static final int ACTIVITY_CONSTANT = 0;	
	/* Layout objects */
	ArrayAdapter<String> ListAdapter;
	ListView schedulingList;
    String[] schedulingItemsArray;
    /* Reference to the global data object */
    private GlobalData globalData = GlobalData.getInstance();	      
 
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState); 
    
        //Remove the window title line  
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		    	                 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
        //Set the list layout
        setContentView(R.layout.simple_gray_list_layout);
        
        //Return and home buttons
        ImageButton positionAndReturnLine = (ImageButton)findViewById(R.id.ib_go_back);
        ImageButton btnGoToMenu = (ImageButton)findViewById(R.id.ib_go_to_home);
        
        //Window title textview
        TextView mainWintitle = (TextView)this.findViewById(R.id.tv_item_name);
		
        Intent i = getIntent();
		// Throws if the starting intent carries no extras, since getExtras() then returns null;
		// callers must always pass TITLE.
		String title = i.getExtras().getString("TITLE");
		mainWintitle.setText(title);
        
      //Set click listener for the return button
        positionAndReturnLine.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View v)
	    	{	
	    		finish();
	    	}
        });
        
        // Hidden here, yet the listener below stays attached, so showing the button is enough to
        // make it work.
        btnGoToMenu.setVisibility(View.GONE);
 	//Set click listener for the return to main menu button
        btnGoToMenu.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View v)
        	{
        		Intent msg = new Intent();
				msg.putExtra("GO_HOME", true);
				setResult(Activity.RESULT_OK, msg);
				finish();
        	}            	
        });
	        	        	        	        	
 //List view
		schedulingList = (ListView) findViewById(R.id.lv_items_gray_list);
		
		// Full list only with scheduler mode 2 and recirculation configured
		if(((ControlPanelData_2.Functions & 0x7000) >> 12) == 2)
		{
            // Any set 0x40 bit makes this positive, because the mask lies well inside a
            // non-negative int.
            if((ControlPanelData_1.AhuConfiguration & 0x40) > 0)
                schedulingItemsArray = getResources().getStringArray(R.array.scheduling_items_full);
			else
                schedulingItemsArray = getResources().getStringArray(R.array.scheduling_items);
		}
		else
           schedulingItemsArray = getResources().getStringArray(R.array.scheduling_items);
			
		// Three identical colors turn the gradient into a solid light gray divider one pixel high.
		int[] colors = {getResources().getColor(R.color.LIGHT_GRAY), 
	            		getResources().getColor(R.color.LIGHT_GRAY), 
	            		getResources().getColor(R.color.LIGHT_GRAY)};
		
		schedulingList.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, colors));
		schedulingList.setDividerHeight(1);
		schedulingList.setAdapter(new SimpleListAdapter(MenuScheduling.this, schedulingItemsArray, null, 1));
		
    	// schedulingList item click listener
		schedulingList.setOnItemClickListener(new OnItemClickListener()
    	{
    		public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
    		{
    			TextView itemNameView = (TextView)view.findViewById(R.id.tv_item_name);    			
    			String itemName = itemNameView.getText().toString();
    			
    			// Labels are compared with scheduling_items_full, not by position, so the first
    			// two entries are found whichever array is displayed, as long as both arrays share
    			// those labels. matches treats each array entry as a regular expression that must
    			// cover the whole label.
    			if(itemName.matches(getResources().getStringArray(R.array.scheduling_items_full)[0]))
    			{
    				// Each child is started with no extras, unlike the overview menu, which passes
    				// an ITEM key.
    				Intent intentPrograms = new Intent(MenuScheduling.this, SchedulerSelectOperationProgram.class);
    				MenuScheduling.this.startActivityForResult(intentPrograms, ACTIVITY_CONSTANT);
    			}
    			else if(itemName.matches(getResources().getStringArray(R.array.scheduling_items_full)[1]))
    			{
    				Intent intentHoliday = new Intent(MenuScheduling.this, SchedulerSelectHoliday.class);
    				MenuScheduling.this.startActivityForResult(intentHoliday, ACTIVITY_CONSTANT);
    			}
    			else if(itemName.matches(getResources().getStringArray(R.array.scheduling_items_full)[2]))
    			{
    				Intent intentRecScheduler = new Intent(MenuScheduling.this, SchedulerSelectRecirculation.class);
    				MenuScheduling.this.startActivityForResult(intentRecScheduler, ACTIVITY_CONSTANT);
    			}       
    		}       
    	});                 		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The return to home screen button was clicked
		if((resultCode == Activity.RESULT_OK) && (data.getExtras().getBoolean("GO_HOME")))
    	{
			Intent msg = new Intent();
			msg.putExtra("GO_HOME", true);
			setResult(Activity.RESULT_OK, msg);
			finish();
    	}
	}
	
	/* Update onResume status */
	protected void onResume() 
	{
		// Marks the app as resumed and lets updates run again whenever this screen comes back to
		// the foreground.
		globalData.setOnResumeState(true);				
		globalData.setStopUpdate(false);
		super.onResume();
	}

	/* Start update service onPause */
	@Override
	protected void onPause()
	{
		// Requests the update service on every pause, which also happens each time a scheduler
		// child is opened.
		Intent intUpSer = new Intent(MenuScheduling.this, UpdateManagerService.class);
		startService(intUpSer);
		super.onPause();
	}
	   
    @Override
    protected void onStop()
    {
        super.onStop(); 
    }
}
