/*
 * Static holder for the settings of several unit functions. Most groups have a ...Switch field
 * plus setpoint, mode or start and stop fields that share a name prefix, such as OCV_, MTC_,
 * OVRF_, SNC_, OOD_, RC_ and HC_. Each setter copies its argument into exactly one field
 * unchanged, with no range or consistency check. For example, a start value larger than its stop
 * value is kept as given. setUnknown_FunctionData zeroes all 39 fields at once.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

public class FunctionsData {
	
	/**
	 * The declaration order is not grouped. RC_Mode_1, RC_Setpoint_2, RC_Mode_2, RC_MinFreshAir_2
	 * and SNC_StopTemperature come after the HC fields, so find a field by its name, not by its
	 * position.
	 */
	public static int AirQualityCtrlSwitch,AirQualityCtrlSetpoint_1,AirQualityCtrlMode_1,AirQualityCtrlSetpoint_2,AirQualityCtrlMode_2,
	OutdoorCompVentilationSwitch,OCV_WinterCompStop,OCV_WinterCompStart,OCV_SummerCompStart,OCV_SummerCompStop,
	MinTemperatureControlSwitch,MTC_Setpoint,OverrideFunctionSwitch, OVRF_Type, OVRF_Mode,
		SummerNightCoolingSwitch,SNC_StartTemperature,OperationOnDemandSwitch, OOD_Setpoint,
		RecirculationCtrlSwitch,RC_Setpoint_1,RC_MinFreshAir_1,RC_WinterRecirculationEnd,RC_WinterRecirculationStart,
		RC_SummerRecirculationStart,RC_SummerRecirculationEnd,RC_DefaultRecirculation,
		RC_ActivatedRecirculation,HumidityCtrlSwitch, HC_Setpoint_1, HC_Mode_1, HC_Setpoint_2, HC_Mode_2,
	RC_Mode_1, RC_Setpoint_2,RC_Mode_2,RC_MinFreshAir_2,SNC_StopTemperature,
	InspectionLightingSwitch;
	
	public static void setAirQualityCtrlSwitch(int result){
		AirQualityCtrlSwitch=result;
	}
	
	/**
	 * The AQC_ setters write the AirQualityCtrl fields; the prefix in a setter name differs from
	 * the prefix of the field it fills.
	 */
	public static void setAQC_Setpoint_1(int result){
		AirQualityCtrlSetpoint_1=result;
	}
	
	public static void setAQC_Mode_1(int result){
		AirQualityCtrlMode_1=result;
	}
	
	public static void setAQC_Setpoint_2(int result){
		AirQualityCtrlSetpoint_2=result;
	}
	
	public static void setAQC_Mode_2(int result){
		AirQualityCtrlMode_2=result;
	}
	
	/**
	 * Switch setters accept any int; nothing limits the value to 0 or 1, and the parameter name
	 * Status only carries the value.
	 */
	public static void setOutdoorCompVentilationSwitch(int Status){
		OutdoorCompVentilationSwitch=Status;
	}
	
	/**
	 * Each start and stop limit is stored by its own call, and no code ties a start value to its
	 * matching stop value.
	 */
	public static void setOCV_WinterCompStop(int result){
		OCV_WinterCompStop=result;
	}
	
	public static void setOCV_WinterCompStart(int result){
		OCV_WinterCompStart=result;
	}
	
	public static void setOCV_SummerCompStart(int result){
		OCV_SummerCompStart=result;
	}
	
	public static void setOCV_SummerCompStop(int result){
		OCV_SummerCompStop=result;
	}
	
	public static void setMinTemperatureControlSwitch(int Status){
		MinTemperatureControlSwitch=Status;
	}
	
	public static void setMTC_Setpoint(int result){
		MTC_Setpoint=result;
	}
	
	public static void setOverrideFunctionSwitch(int status){
		OverrideFunctionSwitch=status;
	}
	
	public static void setOVRF_Type(int result){
		OVRF_Type=result;
	}
	
	public static void setOVRF_Mode(int result){
		OVRF_Mode=result;
	}
	
	public static void setSummerNightCoolingSwitch(int status){
		SummerNightCoolingSwitch=status;
	}
	
	public static void setSNC_StartTemperature(int result){
		SNC_StartTemperature=result;
	}
	
	public static void setOperationOnDemandSwitch(int status){
		OperationOnDemandSwitch=status;
	}
	
	public static void setOOD_Setpoint(int result){
		OOD_Setpoint=result;
	}
	
	public static void setRecirculationCtrlSwitch(int status){
		RecirculationCtrlSwitch=status;
	}
	
	/**
	 * Recirculation keeps two sets of values: the _1 setpoint and fresh-air values here, and
	 * RC_Mode_1 with the _2 values further down, plus the winter and summer start and end limits.
	 */
	public static void setRC_Setpoint_1(int result){
		RC_Setpoint_1=result;
	}
	
	public static void setRC_MinFreshAir_1(int result){
		RC_MinFreshAir_1=result;
	}
	
	public static void setRC_WinterRecirculationEnd(int result){
		RC_WinterRecirculationEnd=result;
	}
	
	public static void setRC_WinterRecirculationStart(int result){
		RC_WinterRecirculationStart=result;
	}
	
	public static void setRC_SummerRecirculationStart(int result){
		RC_SummerRecirculationStart=result;
	}
	
	public static void setRC_SummerRecirculationEnd(int result){
		RC_SummerRecirculationEnd=result;
	}
	
	public static void setRC_DefaultRecirculation(int result){
		RC_DefaultRecirculation=result;
	}
	
	public static void setRC_ActivatedRecirculation(int result){
		RC_ActivatedRecirculation=result;
	}
	
	public static void setHumidityCtrlSwitch(int status){
		HumidityCtrlSwitch=status;
	}
	
	public static void setHC_Setpoint_1(int result){
		HC_Setpoint_1=result;
	}
	
	public static void setHC_Mode_1(int result){
		HC_Mode_1=result;
	}
	
	public static void setHC_Setpoint_2(int result){
		HC_Setpoint_2=result;
	}
	
	public static void setHC_Mode_2 (int result){
		HC_Mode_2=result;
	}
	
	/**
	 * These recirculation setters sit apart from the other RC setters but write the same group of
	 * fields.
	 */
	public static void setRC_Mode_1 (int result){
		RC_Mode_1=result;
	}
	
	public static void setRC_Setpoint_2(int result){
		RC_Setpoint_2=result;
	}
	
	public static void setRC_Mode_2 (int result){
		RC_Mode_2=result;
	}
	
	public static void setRC_MinFreshAir_2 (int result){
		RC_MinFreshAir_2=result;
	}
	
	/**
	 * Pairs with SNC_StartTemperature set earlier; the two are stored separately, and no check
	 * orders them.
	 */
	public static void setSNC_StopTemperature (int result){
		SNC_StopTemperature=result;
	}
	
	public static void setInspectionLightingSwitch (int result){
		InspectionLightingSwitch=result;
	}
	
	/**
	 * Resets all 39 fields to 0, the values they hold at class load, so a reader after the reset
	 * sees the same state as before the first update.
	 */
	public static void setUnknown_FunctionData (){
		
		AirQualityCtrlSwitch=0;
		AirQualityCtrlSetpoint_1=0;
		AirQualityCtrlMode_1=0;
		AirQualityCtrlSetpoint_2=0;
		AirQualityCtrlMode_2=0;
		OutdoorCompVentilationSwitch=0;
		OCV_WinterCompStop=0;
		OCV_WinterCompStart=0;
		OCV_SummerCompStart=0;
		OCV_SummerCompStop=0;
		MinTemperatureControlSwitch=0;
		MTC_Setpoint=0;
		OverrideFunctionSwitch=0;
		OVRF_Type=0;
		OVRF_Mode=0;
		SummerNightCoolingSwitch=0;
		SNC_StartTemperature=0;
		OperationOnDemandSwitch=0;
		OOD_Setpoint=0;
		RecirculationCtrlSwitch=0;
		RC_Setpoint_1=0;
		RC_MinFreshAir_1=0;
		RC_WinterRecirculationEnd=0;
		RC_WinterRecirculationStart=0;
		RC_SummerRecirculationStart=0;
		RC_SummerRecirculationEnd=0;
		RC_DefaultRecirculation=0;
		RC_ActivatedRecirculation=0;
		HumidityCtrlSwitch=0;
		HC_Setpoint_1=0;
		HC_Mode_1=0;
		HC_Setpoint_2=0;
		HC_Mode_2=0;
		RC_Mode_1=0;
		RC_Setpoint_2=0;
		RC_Mode_2=0;
		RC_MinFreshAir_2=0;
		SNC_StopTemperature=0;
		InspectionLightingSwitch=0;
	}
}
