/*
 * Holds one shared static state integer, zeroed by the unknown reset.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

public class AHUOnOffStateData {

	public static int State;	

	public static void setState(int state){
		State=state;
	}
	
	public static void setUnknown_AHUOnOffStateData(){
		State=0;		
	}
}
