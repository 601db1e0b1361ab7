/*
 * A full-screen menu screen that lists the unit's functions, with the title taken from the
 * launching intent. It picks which entries to show from configuration bits, and each row shows
 * whether that function is active. Tapping a row opens EditFunction with the function's switch
 * states, its index in the full function list and its settings items. When an edit returns
 * RESULT_OK, the list is rebuilt from current data, and a GO_HOME result is passed back up so each
 * screen in the chain closes. Leaving the screen starts UpdateManagerService; returning sets flags
 * on the shared GlobalData.
 */
package com.Velrotra.komfovent_C5_app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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
import com.Velrotra.komfovent_C5_app.DataStructures.FunctionsData;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_2;

import java.util.ArrayList;
import java.util.List;

public class MenuFunctions extends Activity {
    protected static final int ACTIVITY_CONSTANT = 0;
    GlobalData globalData = GlobalData.getInstance();
    /**
     * Shows the visible subset of function names; filled once in onCreate and re-adapted after
     * each successful edit.
     */
    ListView functionsList;
    ArrayAdapter<String> ListAdapter;
    /**
     * Number of visible rows, reused as the length when requesting active states so refreshes
     * match the list built in onCreate.
     */
    int funCount;
    String [] functionsArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window has already
        // been built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.simple_gray_list_layout);

        ImageButton btnGoBack =  (ImageButton)findViewById(R.id.ib_go_back);
        ImageButton btnGoToMenu =  (ImageButton)findViewById(R.id.ib_go_to_home);
        TextView mainWintitle = (TextView)findViewById(R.id.tv_item_name);
        Intent i = getIntent();
        // The launcher must supply a TITLE extra; with no extras this line throws.
        mainWintitle.setText(i.getExtras().getString("TITLE"));
        btnGoToMenu.setVisibility(View.GONE);

        btnGoBack.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }});
        btnGoToMenu.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent msg = new Intent();
                msg.putExtra("GO_HOME", true);
                setResult(RESULT_OK, msg);
                finish();
            }});

        functionsList =(ListView)findViewById(R.id.lv_items_gray_list);
        List<String> functionsName = new ArrayList<String>();
        int itemNum = 0;
        // The first three entries are always shown. itemNum advances past each optional entry even
        // when it is skipped, so every index keeps pointing at the same slot of the full resource
        // array.
        functionsName.add(getResources().getStringArray(R.array.function_menu_all_items)[itemNum++]);
        functionsName.add(getResources().getStringArray(R.array.function_menu_all_items)[itemNum++]);
        functionsName.add(getResources().getStringArray(R.array.function_menu_all_items)[itemNum++]);
        // Entry 3 is shown when bit 0x04 is clear, or when it is set and an air-quality sensor
        // type is reported.
        if((ControlPanelData_1.AhuConfiguration & 0x04) != 0x04){
            functionsName.add(getResources().getStringArray(R.array.function_menu_all_items)[itemNum]);
        } else if(MonitoringData_1.AirQualitySensorType != 0){
            functionsName.add(getResources().getStringArray(R.array.function_menu_all_items)[itemNum]);
        }
        itemNum++;
        functionsName.add(getResources().getStringArray(R.array.function_menu_all_items)[itemNum++]);
        functionsName.add(getResources().getStringArray(R.array.function_menu_all_items)[itemNum++]);
        // Entry 6 depends on bit 0x2000 and entry 7 on bit 0x40; when either is absent the list is
        // shorter than the resource array.
        if((ControlPanelData_1.AhuConfiguration & 0x2000) != 0){
            functionsName.add(getResources().getStringArray(R.array.function_menu_all_items)[itemNum]);
        }
        itemNum++;
        if((ControlPanelData_1.AhuConfiguration & 0x40) != 0){
            functionsName.add(getResources().getStringArray(R.array.function_menu_all_items)[itemNum]);
        }

        functionsArray = new String[functionsName.size()];
        for(int j = 0; j < functionsName.size(); j++){
            functionsArray[j] = functionsName.get(j);
        }

        // Three equal colours make the gradient a solid light-gray divider, one pixel high.
        int[] colors = {  getResources().getColor(R.color.LIGHT_GRAY),  getResources().getColor(R.color.LIGHT_GRAY),  getResources().getColor(R.color.LIGHT_GRAY) };
        functionsList.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
        functionsList.setDividerHeight(1);

        funCount = functionsArray.length;
        // Each row pairs a visible name with the active-state entry computed from
        // MonitoringData_2.ActiveFunctions for funCount rows.
        functionsList.setAdapter(new FunctionsParamAdapter(this, functionsArray, globalData.getActyveFunctionsArray(funCount, MonitoringData_2.ActiveFunctions)));
        functionsList.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Row positions differ from resource indexes once entries are filtered out, so the
                // tapped row is identified by its text and not by position.
                Intent i = new Intent(MenuFunctions.this, EditFunction.class);
                // Eight switch values, in the same order as the eight function names checked
                // below, so EditFunction can index them with ITEM_NUMBER.
                i.putExtra("ALL_FUNC_STATES", new int[]{FunctionsData.AirQualityCtrlSwitch,
                        FunctionsData.OperationOnDemandSwitch,
                        FunctionsData.OutdoorCompVentilationSwitch,
                        FunctionsData.SummerNightCoolingSwitch,
                        FunctionsData.MinTemperatureControlSwitch,
                        FunctionsData.OverrideFunctionSwitch,
                        FunctionsData.HumidityCtrlSwitch,
                        FunctionsData.RecirculationCtrlSwitch});

                i.putExtra("ALL_FUNC_WORKING_STATES", globalData.getActyveFunctionsArray(funCount, MonitoringData_2.ActiveFunctions));
                TextView functioName = (TextView)(view.findViewById(R.id.tv_functions_name));

                String[] allFunctArray = getResources().getStringArray(R.array.function_menu_all_items);
                // ITEM_NUMBER defaults to 0 and is replaced by the index of the first full-list
                // name that equals the tapped text.
                i.putExtra("ITEM_NUMBER", 0);
                // search needed function item in array
                for(int f = 0; f < allFunctArray.length; f++){
                    if(allFunctArray[f].matches(functioName.getText().toString())){
                        i.putExtra("ITEM_NUMBER", f);
                        break;
                    }
                }

                TextView selectedItemName = (TextView)view.findViewById(R.id.tv_functions_name);
                String sin = selectedItemName.getText().toString();
                // Each branch sets the title and the settings items for one function and launches
                // the editor; the shared request code 0 means onActivityResult does not tell the
                // functions apart.
                if(sin.matches(getResources().getStringArray(R.array.function_menu_all_items)[0])){
                    i.putExtra("TITLE", getResources().getStringArray(R.array.function_menu_all_items)[0]);
                    i.putExtra("ITEMS", getResources().getStringArray(R.array.Air_quality_ctrl_items));
                    startActivityForResult(i, 0);
                }

                if(sin.matches(getResources().getStringArray(R.array.function_menu_all_items)[1])){
                    i.putExtra("TITLE", getResources().getStringArray(R.array.function_menu_all_items)[1]);
                    i.putExtra("ITEMS", getResources().getStringArray(R.array.Operation_on_demands_items));
                    startActivityForResult(i, 0);
                }
                if(sin.matches(getResources().getStringArray(R.array.function_menu_all_items)[2])){
                    i.putExtra("TITLE", getResources().getStringArray(R.array.function_menu_all_items)[2]);
                    i.putExtra("ITEMS", getResources().getStringArray(R.array.Oudoor_compensated_vent_items));
                    startActivityForResult(i, 0);
                }
                if(sin.matches(getResources().getStringArray(R.array.function_menu_all_items)[3])){
                    i.putExtra("TITLE", getResources().getStringArray(R.array.function_menu_all_items)[3]);
                    i.putExtra("ITEMS", getResources().getStringArray(R.array.Summer_night_cooling_items));
                    startActivityForResult(i, 0);
                }
                if(sin.matches(getResources().getStringArray(R.array.function_menu_all_items)[4])){
                    i.putExtra("TITLE", getResources().getStringArray(R.array.function_menu_all_items)[4]);
                    i.putExtra("ITEMS", getResources().getStringArray(R.array.Min_temperature_ctrl_items));
                    startActivityForResult(i, 0);
                }
                if(sin.matches(getResources().getStringArray(R.array.function_menu_all_items)[5])){
                    i.putExtra("TITLE", getResources().getStringArray(R.array.function_menu_all_items)[5]);
                    i.putExtra("ITEMS", getResources().getStringArray(R.array.Override_function_items));
                    startActivityForResult(i, 0);
                }
                if(sin.matches(getResources().getStringArray(R.array.function_menu_all_items)[6])){
                    i.putExtra("TITLE", getResources().getStringArray(R.array.function_menu_all_items)[6]);
                    i.putExtra("ITEMS", getResources().getStringArray(R.array.Humidity_ctrl_items));
                    startActivityForResult(i, 0);
                }
                if(sin.matches(getResources().getStringArray(R.array.function_menu_all_items)[7])){
                    // recirculation type is held in bits 12-13
                    int recircType = (ControlPanelData_2.Functions&0x3000)>>12;
                    // Values 0, 1 and 3 each pick an items list; value 2 adds no ITEMS extra
                    // before the editor starts.
                    if(recircType == 0){
                        i.putExtra("ITEMS", getResources().getStringArray(R.array.Recirculation_aq_ctrl_items));
                    } else if(recircType == 1){
                        i.putExtra("ITEMS", getResources().getStringArray(R.array.Recirculation_tmp_ctrl_items));
                    } else if(recircType == 3){
                        i.putExtra("ITEMS", getResources().getStringArray(R.array.Recirculation_cont_ctrl_items));
                    }

                    i.putExtra("TITLE", getResources().getStringArray(R.array.function_menu_all_items)[7]);
                    startActivityForResult(i, 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success the adapter is rebuilt so the active marks reflect the edit; a GO_HOME flag
        // is passed up unchanged so every screen on the way back to home closes too. An OK result
        // must carry extras.
        if (resultCode == RESULT_OK) {
            functionsList.setAdapter(new FunctionsParamAdapter(this, functionsArray, globalData.getActyveFunctionsArray(funCount, MonitoringData_2.ActiveFunctions)));
            functionsList.invalidate();
            if(data.getExtras().getBoolean("GO_HOME")){
                Intent msg = new Intent();
                msg.putExtra("GO_HOME", true);
                setResult(RESULT_OK, msg);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        // Marks the shared GlobalData before the framework resume runs.
        globalData.setOnResumeState(true);
        globalData.setStopUpdate(false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Starts UpdateManagerService each time this screen leaves the foreground, including when
        // it opens the editor.
        Intent intUpSer = new Intent(this, UpdateManagerService.class);
        startService(intUpSer);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
