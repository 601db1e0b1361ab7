/*
 * Turns numeric codes into localized text from string-array resources: operating modes, override
 * types, on/off states, weekday bitmasks and values with unit labels. One shared instance is built
 * through getInstance from the static context, which only the constructor sets, so a Context must
 * have been passed to the constructor before getInstance is first called. Mode, override and
 * on/off codes outside a method's cases return "??" instead of an array entry.
 */
package com.Velrotra.komfovent_C5_app;

import android.content.Context;

import com.Velrotra.komfovent_C5_app.DataStructures.MonitoringData_1;
import com.Velrotra.komfovent_C5_app.DataStructures.SettingsData;

public class SelectTextByNumber {

	static Context context;

	private String FLOW_UNITS_CUBIC_METERS_H ;
	private String FLOW_UNITS_CUBIC_METERS_S ;
	private String FLOW_UNITS_LITERS ;
	private String FLOW_UNITS_PA ;

	private static SelectTextByNumber instance;

	/**
	 * Builds the shared instance on the first call and returns that same one afterwards.
	 */
	public static synchronized SelectTextByNumber getInstance() {
		if (instance == null)
			instance = new SelectTextByNumber(context);

		return instance;
	}

	SelectTextByNumber(Context ctx){
		context = ctx;

		// The labels are taken by position, index 0, 2, 1 and 3 of Settings_menu_air_flow_units,
		// so that array's order decides which label each unit setting shows.
		FLOW_UNITS_CUBIC_METERS_H =	context.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[0];
		FLOW_UNITS_CUBIC_METERS_S =	context.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[2];
		FLOW_UNITS_LITERS =	context.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[1];
		FLOW_UNITS_PA =	context.getResources().getStringArray(R.array.Settings_menu_air_flow_units)[3];
	}

	/**
	 * Only codes 1 to 5 are mapped, each to the same index in full_list_of_modes; 0, 6 and any
	 * other value give "??".
	 */
	public String getModeFromNotFullList_1 (int num){
		String OperatingModeTxt = "??";
		switch (num){
		case 1: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[1]; break;}
		case 2: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[2]; break;}
		case 3: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[3]; break;}
		case 4: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[4]; break;}
		case 5: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[5]; break;}
		}
		return OperatingModeTxt;
	}

	/**
	 * Codes 0 to 6 map to the same index in full_list_of_modes.
	 */
	public String getModeFromFullList (int num){
		String OperatingModeTxt = "??";
		switch (num){
		case 0: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[0]; break;}
		case 1: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[1]; break;}
		case 2: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[2]; break;}
		case 3: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[3]; break;}
		case 4: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[4]; break;}
		case 5: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[5]; break;}
		case 6: {OperatingModeTxt = context.getResources().getStringArray(R.array.full_list_of_modes)[6]; break;}
		}
		return OperatingModeTxt;
	}

	public String getOverrideTypeFromList (int typeNr){
		String OverrideTypeTxt = "??";
		switch (typeNr){
		case 0: {OverrideTypeTxt = context.getResources().getStringArray(R.array.Override_types)[0]; break;}
		case 1: {OverrideTypeTxt = context.getResources().getStringArray(R.array.Override_types)[1]; break;}
		case 2: {OverrideTypeTxt = context.getResources().getStringArray(R.array.Override_types)[2]; break;}
		}
		return OverrideTypeTxt;
	}

	public String getOnOffStateFromList (int no){
		String Txt = "??";
		switch (no){
		case 0: {Txt = context.getResources().getStringArray(R.array.on_off_states)[0]; break;}
		case 1: {Txt = context.getResources().getStringArray(R.array.on_off_states)[1]; break;}
		}
		return Txt;
	}

	/**
	 * Bit i of weekDaysNum selects day i of WeekDays_shorted, joined by "/"; e.g. 5 (bits 0 and 2)
	 * gives day 0 + "/" + day 2. Bits above 6 are ignored and 0 gives an empty string.
	 */
	public String getWeekDaysText(int weekDaysNum){
		String weekDaysTxt = "";

		for (int i = 0; i < 7; i++)
			if (( 1 << i & weekDaysNum) > 0)
				switch (i){
				case 0: weekDaysTxt += context.getResources().getStringArray(R.array.WeekDays_shorted)[0]; break;
				// matches("") is true only for an empty string, so a slash is added only after an
				// earlier day.
				case 1: if (!weekDaysTxt.matches("")) weekDaysTxt += "/"; weekDaysTxt += context.getResources().getStringArray(R.array.WeekDays_shorted)[1]; break;
				case 2: if (!weekDaysTxt.matches("")) weekDaysTxt += "/"; weekDaysTxt += context.getResources().getStringArray(R.array.WeekDays_shorted)[2]; break;
				case 3: if (!weekDaysTxt.matches("")) weekDaysTxt += "/"; weekDaysTxt += context.getResources().getStringArray(R.array.WeekDays_shorted)[3]; break;
				case 4: if (!weekDaysTxt.matches("")) weekDaysTxt += "/"; weekDaysTxt += context.getResources().getStringArray(R.array.WeekDays_shorted)[4]; break;
				case 5: if (!weekDaysTxt.matches("")) weekDaysTxt += "/"; weekDaysTxt += context.getResources().getStringArray(R.array.WeekDays_shorted)[5]; break;
				case 6: if (!weekDaysTxt.matches("")) weekDaysTxt += "/"; weekDaysTxt += context.getResources().getStringArray(R.array.WeekDays_shorted)[6]; break;
				}
		return weekDaysTxt;
	}

	/**
	 * type is matched as a whole-string regex against FLOW, TEMPRATURE or QUALITY; any other type
	 * returns st unchanged.
	 */
	public String getStringWithUnits(String st, String type){
		String result = st;

		if (type.matches("FLOW"))
		{
			// Any SettingsFlowUnits value other than the three checked gets the Pa label.
			if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_H )
				result += " " + FLOW_UNITS_CUBIC_METERS_H;
			else if (SettingsData.SettingsFlowUnits == Defines.CUBICMETERS_S){
				// The text is reparsed as a double, so "5" becomes "5.0"; non-numeric text throws
				// NumberFormatException.
				result = String.valueOf(Double.parseDouble(result));
				result += " " + FLOW_UNITS_CUBIC_METERS_S;
			}
			else if (SettingsData.SettingsFlowUnits == Defines.LITERS )
				result += " " + FLOW_UNITS_LITERS;
			else
				result += " " + FLOW_UNITS_PA;
		}
		else if (type.matches("TEMPRATURE"))
		{
			// The label gets two spaces before it, one from each literal.
			result += " "+ " °C";
		}
		else if (type.matches("QUALITY"))
		{
			// Sensor types 0 to 4 choose ppm, %, %, %RH or °C; any other type adds no unit.
			if (MonitoringData_1.AirQualitySensorType == 4)
				result +=  " " + " °C";
			else if(MonitoringData_1.AirQualitySensorType == 0)
				result += " " + " ppm";
			else if (MonitoringData_1.AirQualitySensorType == 1 || MonitoringData_1.AirQualitySensorType == 2)
				result += " " + " %";
			else if (MonitoringData_1.AirQualitySensorType == 3)
				result += " " + " %RH";
		}
		return result;
	}
}
