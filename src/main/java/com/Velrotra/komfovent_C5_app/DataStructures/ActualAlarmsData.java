/*
 * Keeps a static alarm count and a ten-slot alarm array; setActualAlarm writes by index, so only
 * slots 0 to 9 are accepted.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

public class ActualAlarmsData {
	public static int NumberOfActualAlarms=0;
	
	public static int[]Alarms=new int[10];
	
	public static void setNumberOfActualAlarms(int number){
		NumberOfActualAlarms=number;
	}
	
	public static void setActualAlarm(int actualAlarmNumber, int value){
		Alarms[actualAlarmNumber]=value;
	}
}
