/*
 * Keeps a static history count and one shared list of five-integer records: year, month-and-day,
 * hour-and-minute, minute-and-second and alarm code.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

import java.util.ArrayList;

public class AlarmsHistoryData {	
	
	public static int NumberOfAlarmsInHIstory;	
	public static ArrayList<int[]> AlarmsHistoryList=new ArrayList<int[]>();
	
	public static void setNumberOfAlarmsInHIstory(int number){
		NumberOfAlarmsInHIstory=number;
	}
	
	public static void setAlarmsHistory(int AlarmHistoryNumber, int AlarmYear, int AlarmMonthAndDay, int AlarmHourAndMinute, int AlarmMinuteAndSecond, int AlarmCode){
		
		// ArrayList.add(index, ...) inserts and shifts later entries instead of replacing them,
		// and throws when the index exceeds the current size, so records must come as 0, 1, 2 and
		// so on.
		AlarmsHistoryList.add(AlarmHistoryNumber,
				new int[]{AlarmYear, AlarmMonthAndDay, AlarmHourAndMinute, AlarmMinuteAndSecond, AlarmCode});			
		}
	
	public static void clearAlarmHistoryList(){
		AlarmsHistoryList.clear();
	}
	
	/**
	 * Resets only the count; the list keeps its records until clearAlarmHistoryList runs.
	 */
	public static void setUnknown_AlarmHistoryData(){
		NumberOfAlarmsInHIstory=0;	
	}
	
	
	
}
