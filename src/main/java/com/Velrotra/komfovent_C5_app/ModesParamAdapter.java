/*
 * Fills a list of labelled parameter rows, each pairing a label from the given string array with a
 * value text taken from the Bundle. getView picks one data source by testing Bundle keys in a
 * fixed order. For the comfort, economy and special mode keys it passes the raw value through
 * prepareString, which turns it into a temperature or an air flow with the unit chosen in
 * SettingsData. hideEditPopupButton then shows or hides the row's edit arrow and shadows based on
 * that formatted text and ModeData.TemperatureCtrlMode. The Bundle, labels and unit strings are
 * fixed when the adapter is built, while the configuration and unit settings are static fields
 * read again on every row bind.
 */
package com.Velrotra.komfovent_C5_app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.ModeData;
import com.Velrotra.komfovent_C5_app.DataStructures.SettingsData;

public class ModesParamAdapter extends ArrayAdapter
{

    /**
     * Row labels; the length sets the row count, and each index also selects the entry read from
     * whichever Bundle array is in use.
     */
    String[] data;
    /**
     * Decides what every row shows: the first key that getView finds present picks the source for
     * all rows.
     */
    private Bundle bundleValues;
    LayoutInflater inflater;
    /**
     * Row view of the latest getView call, kept as a field and reassigned on each call before it
     * is returned.
     */
    RelativeLayout row;
    String mtitle;
    Context context;
    /**
     * Unit suffixes taken by index from R.array.Settings_menu_air_flow_units, as the constructor
     * assigns them: 0 for cubic meters per hour, 1 for liters, 2 for cubic meters per second, 3
     * for pascals.
     */
    private String FLOW_UNITS_CUBIC_METERS_H;
    private String FLOW_UNITS_CUBIC_METERS_S;
    private String FLOW_UNITS_LITERS;
    private String FLOW_UNITS_PA;
    int[] eventState;

    public ModesParamAdapter(Context mContext, String[] dataArray, Bundle bundleValues)
    {
        // Passes 0 as the layout resource because getView inflates its own layout; the internal
        // ArrayAdapter list stays empty, so the overridden getCount supplies the row count.
        super(mContext,0);
        this.context = mContext;
        this.data = dataArray;
        this.bundleValues = bundleValues;
        FLOW_UNITS_CUBIC_METERS_H = context.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[0];
        FLOW_UNITS_CUBIC_METERS_S = context.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[2];
        FLOW_UNITS_LITERS = context.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[1];
        FLOW_UNITS_PA = context.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[3];
    }

    @Override
    public int getCount() {
        // A null label array gives zero rows instead of failing; otherwise each label is one row,
        // and every Bundle array that getView indexes must have at least as many entries.
        return data!=null?data.length:0;

    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; getView reads each row straight from data and the Bundle by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // A new row is inflated and its child views are cached in a ViewHolder stored as the row's
        // tag; a recycled row reuses that holder and skips the findViewById lookups.
        if(convertView==null)
        {
            mHolder = new ViewHolder();
            // Inflating with attachToRoot false lets the list attach the row itself while the
            // parent's layout params still apply.
            row = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.modes_edit_item_layout, parent, false);
            mHolder.modeSettingsName = (TextView) row.findViewById(R.id.tv_item_name);
            mHolder.paramValue = (TextView) row.findViewById(R.id.tv_param_value);
            mHolder.darkShadow = (FrameLayout) row.findViewById(R.id.fl_dark_shadow);
            mHolder.lightShadow = (FrameLayout) row.findViewById(R.id.fl_light_shadow);
            mHolder.imageArrow = (ImageView) row.findViewById(R.id.img_MenuImage);
            row.setTag(mHolder);
        }
        else
        {
            row = (RelativeLayout) convertView;
            mHolder = (ViewHolder) row.getTag();
        }
        // Label and colors are set on every bind, since a recycled row may still carry them from
        // another position.
        mHolder.modeSettingsName.setText(data[position]);
        mHolder.modeSettingsName.setTextColor(context.getResources().getColor(R.color.APP_TEXT_COLOR));
        mHolder.paramValue.setTextColor(context.getResources().getColor(R.color.TEXT_BLUE));
        // CONTROLS only hides the edit decorations and does not choose the value text, so one of
        // the keys below still sets it; on a recycled row these views stay hidden until
        // hideEditPopupButton makes them visible again.
        if(bundleValues.getString("CONTROLS")!=null)
        {
            mHolder.darkShadow.setVisibility(FrameLayout.GONE);
            mHolder.lightShadow.setVisibility(FrameLayout.GONE);
            mHolder.imageArrow.setVisibility(ImageView.GONE);
        }
        // Keys are tested in this order and only the first one present is used. ALARMS and
        // STRING_VALUES are markers read with getString whose values come from ALARM_DESCRIPTION
        // and VALUES_ARRAY; from COMFORT1 on, the key names the array itself.
        if(bundleValues.getString("ALARMS") != null)
        {
            mHolder.paramValue.setText(bundleValues.getStringArray("ALARM_DESCRIPTION")[position]);
        }
        else if(bundleValues.getString("STRING_VALUES") != null)
        {
            mHolder.paramValue.setText(bundleValues.getStringArray("VALUES_ARRAY")[position]);
        }
        else if(bundleValues.getStringArray("COMFORT1") != null)
        {
            // Mode arrays hold raw numbers, so they are formatted as temperature or flow first,
            // and the formatted text then decides whether the edit arrow shows.
            String s = prepareString(position, "COMFORT1");
            mHolder.paramValue.setText(s);
            hideEditPopupButton(mHolder,s);
        }
        else if(bundleValues.getStringArray("COMFORT2") != null)
        {
            String s = prepareString(position, "COMFORT2");
            mHolder.paramValue.setText(s);
            hideEditPopupButton(mHolder,s);
        }
        else if(bundleValues.getStringArray("ECONOMY1") != null)
        {
            String s = prepareString(position, "ECONOMY1");
            mHolder.paramValue.setText(s);
            hideEditPopupButton(mHolder,s);
        }
        else if(bundleValues.getStringArray("ECONOMY2") != null)
        {
            String s = prepareString(position, "ECONOMY2");
            mHolder.paramValue.setText(s);
            hideEditPopupButton(mHolder,s);
        }
        else if(bundleValues.getStringArray("SPECIAL") != null)
        {
            String s = prepareString(position, "SPECIAL");
            mHolder.paramValue.setText(s);
            hideEditPopupButton(mHolder,s);
        }
        else if(bundleValues.getStringArray("OPCOUNTERS") != null)
        {
            // Counter, statistics, program, holiday and recirculation arrays are shown exactly as
            // given, with no unit handling.
            mHolder.paramValue.setText(bundleValues.getStringArray("OPCOUNTERS")[position]);
        }
        else if(bundleValues.getStringArray("EFFICIENCYSTAT") != null)
        {
            mHolder.paramValue.setText(bundleValues.getStringArray("EFFICIENCYSTAT")[position]);
        }
        else if(bundleValues.getStringArray("FILTERSTAT") != null)
        {
            mHolder.paramValue.setText(bundleValues.getStringArray("FILTERSTAT")[position]);
        }
        else if(bundleValues.getStringArray("EDITOPPROGRAM") != null)
        {
            mHolder.paramValue.setText(bundleValues.getStringArray("EDITOPPROGRAM")[position]);
        }
        else if(bundleValues.getStringArray("ADDOPPROGRAM") != null)
        {
            mHolder.paramValue.setText(bundleValues.getStringArray("ADDOPPROGRAM")[position]);
        }
        else if(bundleValues.getStringArray("ADDHOLIDAY") != null)
        {
            mHolder.paramValue.setText(bundleValues.getStringArray("ADDHOLIDAY")[position]);
        }
        else if(bundleValues.getStringArray("EDITHOLIDAY") != null)
        {
            mHolder.paramValue.setText(bundleValues.getStringArray("EDITHOLIDAY")[position]);
        }
        else if(bundleValues.getStringArray("EDITRECIRCDAY") != null)
        {
            mHolder.paramValue.setText(bundleValues.getStringArray("EDITRECIRCDAY")[position]);
        }
        // If no key matched, the value text is left unchanged, which on a recycled row is the text
        // of the previous row.
        return row;
    }

    /*******************************************************************************************
     * Metoda ovlada zobrazenie image buttona s editovanym parametrom na zaklade data z adaptera *
     *******************************************************************************************/
    private void hideEditPopupButton(ViewHolder mHolder ,String parameter)
    {
        // A temperature row loses its arrow and shadows only while TemperatureCtrlMode is 3; in
        // any other mode its visibility is left as it was. Every non-temperature row has them made
        // visible, which clears a hide left over on a recycled view.
        if(parameter.contains("°C"))
        {
            if(ModeData.TemperatureCtrlMode == 3)
            {
                mHolder.darkShadow.setVisibility(FrameLayout.GONE);
                mHolder.lightShadow.setVisibility(FrameLayout.GONE);
                mHolder.imageArrow.setVisibility(ImageView.GONE);
            }
        }
        else
        {
            mHolder.darkShadow.setVisibility(FrameLayout.VISIBLE);
            mHolder.lightShadow.setVisibility(FrameLayout.VISIBLE);
            mHolder.imageArrow.setVisibility(ImageView.VISIBLE);
        }

    }

    /********************************************************************************
     * Metoda na spracovanie udajov z bundlu podla velkosti objektu teplota alebo prietok *
     ********************************************************************************/
    private String prepareString(int position, String key)
    {
        String editedString = null;
        // Returns null when the Bundle holds no array for key; otherwise returns the entry at
        // position, reformatted.
        if(bundleValues.getStringArray(key) != null) {
            editedString = bundleValues.getStringArray(key)[position];
            // bit 0x04 konfiguracie urcuje poziciu teploty v poli
            if ((ControlPanelData_1.AhuConfiguration & 0x04) == 0)
            {
                // With bit 0x04 clear, the temperature sits at index 2. The raw value is tenths of
                // a degree stored as an unsigned 16-bit number, and subtracting 6553.6 above
                // 6513.1 restores negatives: "215" gives "21.5 °C", and "65516" gives 6551.6 -
                // 6553.6 = "-2.0 °C". String.format uses the default locale, so the decimal
                // separator may be a comma.
                if (position == 2 && editedString != null) {
                    double temp = ((double) (Double.parseDouble(editedString) / 10));
                    if (temp > 6513.1) {
                        temp -= 6553.6;
                    }
                    editedString = String.format("%.1f °C", temp);
                }
                else if (position > 2 && key.matches("SPECIAL"))
                {
                    editedString = String.valueOf(editedString);
                }
                else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H)
                {
                    editedString = editedString + " " + FLOW_UNITS_CUBIC_METERS_H;
                } else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S)
                {
                    // The raw flow is divided by 1000 for cubic meters per second, so "1500"
                    // becomes "1.5" followed by the unit; a non-numeric entry makes parseDouble
                    // throw NumberFormatException.
                    double mairFlow = (Double.parseDouble(editedString) / 1000);
                    editedString = mairFlow + " " + FLOW_UNITS_CUBIC_METERS_S;
                } else if (SettingsData.SettingsFlowUnits == Defines.LITERS)
                {
                    editedString = editedString + " " + FLOW_UNITS_LITERS;
                }
                else {
                    editedString = editedString + " " + FLOW_UNITS_PA;
                }
            }
            else
            {
                // With bit 0x04 set, the temperature moves to index 1 and SPECIAL passes entries
                // through from index 2 on; the conversion and unit handling otherwise match the
                // branch above.
                if(position == 1 && editedString != null)
                {
                    double temp = ((double) (Double.parseDouble(editedString)/10));
                    if (temp > 6513.1)
                    {
                        temp -= 6553.6;
                    }
                    editedString = String.format("%.1f °C", temp);
                }
                else if(position >= 2 && key.matches("SPECIAL"))
                {
                    editedString = String.valueOf(editedString);
                }
                else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H)
                {
                    editedString = editedString + " " + FLOW_UNITS_CUBIC_METERS_H;
                }
                else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S)
                {
                    double mairFlow = (Double.parseDouble(editedString) / 1000);
                    editedString = mairFlow + " " + FLOW_UNITS_CUBIC_METERS_S;
                }
                else if (SettingsData.SettingsFlowUnits == Defines.LITERS)
                {
                    editedString = editedString + " " + FLOW_UNITS_LITERS;
                }
                else
                    {
                    editedString = editedString + " " + FLOW_UNITS_PA;
                }
            }
        }

        return editedString;
    }


    /**
     * Holds a row's child views in its tag so rebinding a recycled row avoids repeated lookups.
     */
    private class ViewHolder
    {
        TextView modeSettingsName;
        TextView paramValue;
        FrameLayout darkShadow;
        FrameLayout lightShadow;
        ImageView imageArrow;
    }
    /**
     * Builds one value text from single strings in the Bundle, using value as the key tested. Flow
     * cases append the unit suffix for SettingsFlowUnits and leave the text empty when the setting
     * matches none of the four units; temperature cases read a setpoint in tenths of a degree.
     */
    private String setUpItem(String value)
    {
        /*FLOW*/
        String itemText = "";
        if(bundleValues.getString(value) != null)
        {
            if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H)
            {
                itemText = bundleValues.getString("COMFORT1_SUPPLAY_FLOW") + " " +
                    FLOW_UNITS_CUBIC_METERS_H;
            }
            else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S)
            {
                itemText = bundleValues.getString("COMFORT1_SUPPLAY_FLOW") + " " +
                    FLOW_UNITS_CUBIC_METERS_S;
            } else if (SettingsData.SettingsFlowUnits == Defines.LITERS)
            {
                itemText = bundleValues.getString("COMFORT1_SUPPLAY_FLOW") + " " +
                    FLOW_UNITS_LITERS;
            } else if (SettingsData.SettingsFlowUnits == Defines.PASCALES)
            {
                itemText = bundleValues.getString("COMFORT1_SUPPLAY_FLOW") + " " +
                    FLOW_UNITS_PA;
            }
        }
        else if(bundleValues.getString(value) != null)
        {
            if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_CUBIC_METERS_H;
            }
            else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_CUBIC_METERS_S;
            }
            else if (SettingsData.SettingsFlowUnits == Defines.LITERS)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_LITERS;
            }
            else if (SettingsData.SettingsFlowUnits == Defines.PASCALES)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_PA;
            }
        }
        else if(bundleValues.getString(value) != null)
        {
            if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_CUBIC_METERS_H;
            }
            else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_CUBIC_METERS_S;
            } else if (SettingsData.SettingsFlowUnits == Defines.LITERS)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_LITERS;
            } else if (SettingsData.SettingsFlowUnits == Defines.PASCALES)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_PA;
            }
        }
        else if(bundleValues.getString(value) != null)
        {
            if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_CUBIC_METERS_H;
            }
            else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_CUBIC_METERS_S;
            } else if (SettingsData.SettingsFlowUnits == Defines.LITERS)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_LITERS;
            } else if (SettingsData.SettingsFlowUnits == Defines.PASCALES)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_PA;
            }
        }
        else if(bundleValues.getString(value) != null)
        {
            if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_CUBIC_METERS_H;
            }
            else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_CUBIC_METERS_S;
            } else if (SettingsData.SettingsFlowUnits == Defines.LITERS)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_LITERS;
            } else if (SettingsData.SettingsFlowUnits == Defines.PASCALES)
            {
                itemText = bundleValues.getString("COMFORT1_EXTRACT_FLOW") + " " +
                    FLOW_UNITS_PA;
            }
        }

        else if(bundleValues.getString(value) != null)
        {
            double temp =Double.valueOf(bundleValues.getString("COMFORT1_TEMP_SETPOINT"));
            // Raw setpoints are unsigned 16-bit tenths of a degree: 65516 is above 65130 and gives
            // (65516 - 65536) / 10 = -2.0 °C, while 215 gives 21.5 °C.
            if(temp > 65130)
            {
                itemText = String.valueOf((temp-65536)/10) + " °C";
            }
            else
            {
                itemText = String.valueOf(temp/10) + " °C";
            }
        }
        else if(bundleValues.getString(value) != null)
        {
            double temp =Double.valueOf(bundleValues.getString("COMFORT2_TEMP_SETPOINT"));
            if(temp > 65130)
            {
                itemText = String.valueOf((temp-65536)/10) + " °C";
            }
            else
            {
                itemText = String.valueOf(temp/10) + " °C";
            }
        }
        else if(bundleValues.getString(value) != null)
        {
            double temp =Double.valueOf(bundleValues.getString("ECONOMY1_TEMP_SETPOINT"));
            if(temp > 65130)
            {
                itemText = String.valueOf((temp-65536)/10) + " °C";
            }
            else
            {
                itemText = String.valueOf(temp/10) + " °C";
            }
        }
        else if(bundleValues.getString(value) != null)
        {
            double temp =Double.valueOf(bundleValues.getString("ECONOMY2_TEMP_SETPOINT"));
            if(temp > 65130)
            {
                itemText = String.valueOf((temp-65536)/10) + " °C";
            }
            else
            {
                itemText = String.valueOf(temp/10) + " °C";
            }
        }
        else if(bundleValues.getString(value) != null)
        {
            double temp =Double.valueOf(bundleValues.getString("SPECIAL_TEMP_SETPOINT"));
            if(temp > 65130)
            {
                itemText = String.valueOf((temp-65536)/10) + " °C";
            }
            else
            {
                itemText = String.valueOf(temp/10) + " °C";
            }
        }
        return itemText;
    }
}
