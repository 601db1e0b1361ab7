/*
 * Shows the main menu as a full-screen list and opens MenuOverview, MenuScheduling, MenuFunctions
 * or MenuSettings for the tapped row. Each child is started for a result, and a child that returns
 * RESULT_OK with GO_HOME set closes this screen too, so a home request passes back up the chain of
 * screens. On resume the screen sets GlobalData's resume state and clears its stop-update flag; on
 * pause it starts UpdateManagerService.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

public class Settings extends Activity{

    GlobalData globalData;

    public Settings(){
        globalData = GlobalData.getInstance();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE); 								// remove titlebar 
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,	// remove statusbar	
        WindowManager.LayoutParams.FLAG_FULLSCREEN);		    
        this.setContentView(R.layout.simple_blue_list_layout);
        
        ImageButton positionAndReturnLine = (ImageButton) this.findViewById(R.id.ib_go_back);
        ListView menuItemsList = (ListView) this.findViewById(R.id.lv_items_blue_list);
        ImageButton goHome = (ImageButton) this.findViewById(R.id.ib_go_to_home);
        TextView winName = (TextView) this.findViewById(R.id.tv_item_name);
		
		String[] mainMenuItems = getResources().getStringArray(R.array.main_menu_items);
		
		// Three copies of one color make the gradient a plain line, drawn 1 px high.
		int[] colors = {getResources().getColor(R.color.BUTTON_BLUE), getResources().getColor(R.color.BUTTON_BLUE), getResources().getColor(R.color.BUTTON_BLUE)};
		GradientDrawable gradDivider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
		menuItemsList.setDivider(gradDivider);
		menuItemsList.setDividerHeight(1);
		
		goHome.setVisibility(View.GONE);
		// The launching Intent must carry a WINNAME extra, or this throws.
		winName.setText(getIntent().getExtras().getString("WINNAME").toString());
			
		// Passing 0 as the last argument picks the adapter's icon rows, with images for the first
		// four positions.
		menuItemsList.setAdapter(new SimpleListAdapter(this, mainMenuItems, null, 0));
		
		positionAndReturnLine.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		menuItemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// The choice is made by matching the row's text, as a whole-string regex, against
				// main_menu_items 0 to 3; each child gets that text as TITLE and request code 0.
				TextView selectedItemName = (TextView) view.findViewById(R.id.tv_item_name);
				final String selectedName = selectedItemName.getText().toString();
				
				if (selectedName.matches(getResources().getStringArray(R.array.main_menu_items)[0])){
					Intent iOverView = new Intent(Settings.this, MenuOverview.class);
					iOverView.putExtra("TITLE", getResources().getStringArray(R.array.main_menu_items)[0]);
					startActivityForResult(iOverView, 0);
				}
				else if (selectedName.matches(getResources().getStringArray(R.array.main_menu_items)[1])){
					Intent iChedulView = new Intent(Settings.this, MenuScheduling.class);
					iChedulView.putExtra("TITLE", getResources().getStringArray(R.array.main_menu_items)[1]);
					startActivityForResult(iChedulView, 0);
				}
				else if (selectedName.matches(getResources().getStringArray(R.array.main_menu_items)[2])){
					Intent intent = new Intent(Settings.this, MenuFunctions.class);
					intent.putExtra("TITLE", getResources().getStringArray(R.array.main_menu_items)[2]);
					startActivityForResult(intent, 0);
				}
				else if (selectedName.matches(getResources().getStringArray(R.array.main_menu_items)[3])){
					Intent iSettView = new Intent(Settings.this, MenuSettings.class);
					iSettView.putExtra("TITLE", getResources().getStringArray(R.array.main_menu_items)[3]);
					startActivityForResult(iSettView, 0);
				}
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; in that case data must be non-null and carry extras.
		if (resultCode == -1)
			if(data.getExtras().getBoolean("GO_HOME")){
					finish();
			}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume() {
		globalData.setOnResumeState(true);
		globalData.setStopUpdate(false);
		super.onResume();
	}
		
		@Override
		protected void onPause() {
			// The service is started on every pause, including when a child screen opens over this
			// one.
			Intent intUpSer = new Intent(this, UpdateManagerService.class);
			startService(intUpSer);
			super.onPause();
		}
	
		@Override
		protected void onStop() {
			super.onStop();
		}
}
