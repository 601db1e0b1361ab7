/*
 * Static store for six raw integers: IP address, modes, functions, supply and exhaust maximum
 * airflow and control panel firmware version. Each setter copies its value unchanged, and
 * setUnknown_ControlPanelData_2 zeroes all six.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

public class ControlPanelData_2 {
	public static int IpAdress,Modes,Functions,SupplyMaxAirFlow,ExhaustMaxAirFlow,ControlPanelFWVersion;
	
	public static void setIpAdress(int result){
		IpAdress=result;
	}
	
	public static void setModes(int result){
		Modes=result;
	}
	public static void setFunctions(int result){
		Functions=result;
	}
	public static void setSupplyMaxAirFlow(int result){
		SupplyMaxAirFlow=result;
	}
	
	public static void setExhaustMaxAirFlow(int result){
		ExhaustMaxAirFlow=result;
	}
	
	public static void setControlPanelFWVersion(int result){
		ControlPanelFWVersion=result;
	}
	
	/**
	 * Leaves every field at 0, the same value it holds before any setter runs.
	 */
	public static void setUnknown_ControlPanelData_2(){
		IpAdress=0;
		Modes=0;
		Functions=0;
		SupplyMaxAirFlow=0;
		ExhaustMaxAirFlow=0;
		ControlPanelFWVersion=0;
	}
}
