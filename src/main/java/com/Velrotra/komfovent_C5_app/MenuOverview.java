/*
 * Shows a full-screen list of overview topics and opens SelectOverviewItem with an ITEM key for
 * the tapped topic. The list's length depends on configuration bits read from the shared
 * ControlPanelData_1 and MonitoringData_2 fields. The screen title comes from the TITLE extra of
 * the starting intent. A GO_HOME result from the child is passed on to this activity's own caller
 * before it finishes, so a chain of screens can close together. On resume it sets flags on the
 * GlobalData singleton, and on every pause it starts UpdateManagerService.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_2;

public class MenuOverview extends Activity
{	
	/**
	 * Request code for every child started here; onActivityResult does not check it, so any child
	 * result is handled the same way.
	 */
	protected static final int ACTIVITY_CONSTANT = 0;
		    /* Layout objects */
		ArrayAdapter<String> ListAdapter;
		LinearLayout controlButtons;
		FrameLayout delButton, histrButton;
		ImageButton positionAndReturnLine, btnGoToMenu;
	    TextView mainWintitle;
	    ListView overviewList;
	    String[] overviewItemsArray;
	    /* Reference to global data object */
	    private GlobalData globalData = GlobalData.getInstance();
	    
	    
	    @Override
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
	        positionAndReturnLine = (ImageButton)findViewById(R.id.ib_go_back);
	        btnGoToMenu = (ImageButton)findViewById(R.id.ib_go_to_home);
	        
	        //Window title textview
	        mainWintitle = (TextView)this.findViewById(R.id.tv_item_name);
			
	        Intent i = getIntent();
			// getExtras() returns null when the starting intent has no extras, so callers must
			// supply a TITLE extra or this line throws.
			String title = i.getExtras().getString("TITLE");
			mainWintitle.setText(title);
			
			// The home button is hidden, but its listener below is still attached, so only this
			// visibility call would need changing to enable it.
			btnGoToMenu.setVisibility(View.GONE);
			       	        	        
	        //Set click listener for the return button
	        positionAndReturnLine.setOnClickListener(new OnClickListener()
	        {
	        	public void onClick(View v)
		    	{	
		    		finish();
		    	}
	        });
	        
	 	//Set click listener for the return to main menu button
        btnGoToMenu.setOnClickListener(new OnClickListener()
        {
        	public void onClick(View v)
        	{
        		Intent msg = new Intent();
				msg.putExtra("GO_HOME", true);
				// Returning GO_HOME with RESULT_OK lets the parent's onActivityResult close its
				// own screen in turn.
				setResult(Activity.RESULT_OK, msg);
				finish();
        	}            	
        });
	        	        	        	
	 //List view			
		overviewList = (ListView) findViewById(R.id.lv_items_gray_list);
		
		// No filters configured: hide filter and efficiency items
		if((ControlPanelData_1.AhuConfiguration & 3) == 0)
		{
			overviewItemsArray = getResources().getStringArray(R.array.overview_items_no_filters_no_efficiency);
		}
		else
		{
    		// Reached only when AhuConfiguration has bit 0 or 1 set (for example 2 & 3 = 2). The
    		// shorter list is chosen when bits 0x10 and 0x08 of CountersEfficienciesConfiguration
    		// are both clear, and the full list when either is set.
    		if(((MonitoringData_2.CountersEfficienciesConfiguration & 0x10) == 0) && 
    				((MonitoringData_2.CountersEfficienciesConfiguration & 8) == 0))
    		{
    			overviewItemsArray = getResources().getStringArray(R.array.overview_items_no_filters);
    		}
    		else
    		{
		    	overviewItemsArray = getResources().getStringArray(R.array.overview_items);
    		}
		}

		// Three equal colors make the gradient a plain light gray line, one pixel high as set
		// below.
		int[] colors = {getResources().getColor(R.color.LIGHT_GRAY), 
	            		getResources().getColor(R.color.LIGHT_GRAY), 
	            		getResources().getColor(R.color.LIGHT_GRAY)};
		
		overviewList.setDivider(new GradientDrawable(Orientation.RIGHT_LEFT, colors));
		overviewList.setDividerHeight(1);
		overviewList.setAdapter(new SimpleListAdapter(MenuOverview.this, overviewItemsArray, null, 1));
			
    		
    	// overviewList item click listener
    	overviewList.setOnItemClickListener(new OnItemClickListener()
    	{
    		public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
    		{
    			Intent i = new Intent(MenuOverview.this, SelectOverviewItem.class);
    			TextView selectedItemName = (TextView)view.findViewById(R.id.tv_item_name);
    			String sin = selectedItemName.getText().toString();
    			
    			// The label is compared with the full overview_items array rather than by
    			// position, because the displayed list may come from one of the shorter arrays.
    			// matches treats each array entry as a regular expression that must cover the
    			// whole label, and a label matching no entry starts nothing.
    			if(sin.matches(getResources().getStringArray(R.array.overview_items)[0]))
    			{
    				// The ITEM value is the only data SelectOverviewItem receives from this
    				// screen.
    				i.putExtra("ITEM", "actual_alarms");
    				MenuOverview.this.startActivityForResult(i, ACTIVITY_CONSTANT);
    			}
    			else if(sin.matches(getResources().getStringArray(R.array.overview_items)[1]))
    			{
    				i.putExtra("ITEM", "opcounters");
    				MenuOverview.this.startActivityForResult(i, ACTIVITY_CONSTANT);
    			}
    			else if(sin.matches(getResources().getStringArray(R.array.overview_items)[2]))
    			{
    				i.putExtra("ITEM", "effincienty");
    				MenuOverview.this.startActivityForResult(i, ACTIVITY_CONSTANT);
    			}
    			else if(sin.matches(getResources().getStringArray(R.array.overview_items)[3]))
    			{
    				i.putExtra("ITEM", "filterstatus");
    				MenuOverview.this.startActivityForResult(i, ACTIVITY_CONSTANT);
    			}
    			else if(sin.matches(getResources().getStringArray(R.array.overview_items)[4]))
    			{
    				i.putExtra("ITEM", "detailedinfo");
    				MenuOverview.this.startActivityForResult(i, ACTIVITY_CONSTANT);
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
		// Sets the shared resume flag and clears the stop-update flag each time this screen
		// returns to the foreground.
		globalData.setOnResumeState(true);				
		globalData.setStopUpdate(false);
		super.onResume();
	}

	/* Start update service onPause */
	@Override
	protected void onPause()
	{
		// A start request is sent on every pause, including when a child screen is opened from the
		// list.
		Intent intUpSer = new Intent(MenuOverview.this, UpdateManagerService.class);
		startService(intUpSer);
		super.onPause();
	}
	   
    @Override
    protected void onStop()
    {
        super.onStop(); 
    }
}
