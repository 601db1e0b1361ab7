/*
 * Static holder for one group of unit readings: clock and date, language, configuration words,
 * supply and exhaust flows, temperatures, air quality, humidity, status words, alarm history count
 * and lock code. Each setter copies its argument into one field unchanged, with no scaling or
 * range check, so a value keeps whatever units the caller passes. Readers reach the public fields
 * directly, so they see whatever the last setter call wrote.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

public class ControlPanelData_1 {
	
	/**
	 * Public static fields give every caller one shared copy; as ints they start at 0 before any
	 * setter runs.
	 */
	public static int Time,Date,YearDayTime,Language,AhuConfiguration,CurrentSupplyFlow,CurrentExhoustFlow,
	CurrentSupplyTemp,CurrentExtractTemp,CurrentOutdoorTemp,CurrentAirQuality,
	CurrentSupplyAirHumidity,Status,CurrentStatusAndMode,ActiveAlarmsHistoryCount,Status2,AhuConfiguration2,LockCode;	
	
	public static void setTime(int time){
		Time=time;
	}
	
	public static void setDate(int date){
		Date=date;
	}
	
	public static void setYearDayTime(int result){
		YearDayTime=result;
	}
	
	public static void setLanguage(int result){
		Language=result;
	}
	
	public static void setAhuConfiguration(int result){
		AhuConfiguration=result;
	}

	public static void setCurrentSupplyFlow(int result){
		CurrentSupplyFlow=result;
	}
	
	public static void setCurrentExhoustFlow(int result){
		CurrentExhoustFlow=result;
	}
	
	public static void setCurrentSupplyTemp(int result){
		CurrentSupplyTemp=result;
	}
	
	public static void setCurrentExtractTemp(int result){
		CurrentExtractTemp=result;
	}
	
	public static void setCurrentOutdoorTemp(int result){
		CurrentOutdoorTemp=result;
	}
	
	public static void setCurrentAirQuality(int result){
		CurrentAirQuality=result;
	}

	public static void setCurrentSupplyAirHumidity(int result){
		CurrentSupplyAirHumidity=result;
	}
	
	public static void setStatus(int result){
		Status=result;
	}
	
	public static void setActiveAlarmsHistoryCount(int result){
		ActiveAlarmsHistoryCount=result;
	}
	
	public static void setStatus2(int result){
		Status2=result;
	}
	
	public static void setAhuConfiguration2(int result){
		AhuConfiguration2=result;
	}
	
	public static void setLockCode(int result){
		LockCode=result;
	}
	
	public static void setCurrentStatusAndMode(int result){
		CurrentStatusAndMode=result;
	}
	
	/**
	 * Zeroes all eighteen fields, including CurrentStatusAndMode, which is set last here. This
	 * returns the class to the same state it has at load, before any reading arrives.
	 */
	public static void setUnknown_ControlPanelData_1(){
		Time=0;
		Date=0;
		YearDayTime=0;
		Language=0;
		AhuConfiguration=0;
		CurrentSupplyFlow=0;
		CurrentExhoustFlow=0;
		CurrentSupplyTemp=0;
		CurrentExtractTemp=0;
		CurrentOutdoorTemp=0;
		CurrentAirQuality=0;
		CurrentSupplyAirHumidity=0;
		Status=0;
		ActiveAlarmsHistoryCount=0;
		Status2=0;
		AhuConfiguration2=0;
		LockCode=0;
		CurrentStatusAndMode=0;
	}
}
