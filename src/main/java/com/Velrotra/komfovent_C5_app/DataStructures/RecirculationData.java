/*
 * Holds up to five recirculation program entries as static Android Bundles, one per slot, plus a
 * list of every Bundle added, following the same scheme as the operation programs but with RECIRC_
 * keys and a level in place of a mode. setRecircProgram builds and fills a fresh Bundle for slot 0
 * to 4 and appends it to AllrecircProgramList. resetRecircProgramBundles, also reached through
 * setUnknown_RecircProgramData, nulls the slots and empties the list.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

import android.os.Bundle;

import com.Velrotra.komfovent_C5_app.Mathematics;

import java.util.ArrayList;

public class RecirculationData {

    /**
     * Slots 0 through 4 are null until setRecircProgram fills them and become null again after a
     * reset.
     */
    public static Bundle RecircProgram_0;
    public static Bundle RecircProgram_1;
    public static Bundle RecircProgram_2;
    public static Bundle RecircProgram_3;
    public static Bundle RecircProgram_4;
    /**
     * Order follows calls, not slot numbers, and setting a slot again appends another Bundle while
     * the old one stays until the list is cleared.
     */
    public static ArrayList<Bundle> AllrecircProgramList = new ArrayList<>();   //  create list for bundle objecs

    public static void setRecircProgram(int prgrmNo, int day, int stratTimeHex, int stopTimeHex, int level) {
        // Only prgrmNo 0 to 4 build anything; every case runs identical steps apart from the field
        // written and its position text.
        switch (prgrmNo)
        {
            case 0:
                // A new Bundle per call means Bundles already in the list keep their old values.
                RecircProgram_0 = new Bundle();
                RecircProgram_0.putInt("RECIRC_DAYS", day);
                // The level is stored as given under its own key, with no range check.
                RecircProgram_0.putInt("RECIRC_LEVEL",level);
                RecircProgram_0.putString("RECIRC_POSITION_IN_WEB_LIST",String.valueOf(0));
                RecircProgram_0.putString("RECIRC_STATE","available");
                // Start and stop times are stored as strings made from
                // Mathematics.convertIntToHexString, so they must be read with getString.
                RecircProgram_0.putString("RECIRC_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                RecircProgram_0.putString("RECIRC_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                // The Bundle is appended only after all six keys are set.
                AllrecircProgramList.add(RecircProgram_0);  //  place to addList
                break;
            case 1:
                RecircProgram_1 = new Bundle();
                RecircProgram_1.putInt("RECIRC_DAYS", day);
                RecircProgram_1.putInt("RECIRC_LEVEL",level);
                RecircProgram_1.putString("RECIRC_POSITION_IN_WEB_LIST",String.valueOf(1));
                RecircProgram_1.putString("RECIRC_STATE","available");
                RecircProgram_1.putString("RECIRC_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                RecircProgram_1.putString("RECIRC_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllrecircProgramList.add(RecircProgram_1);  //  place to addList
                break;
            case 2:
                RecircProgram_2 = new Bundle();
                RecircProgram_2.putInt("RECIRC_DAYS", day);
                RecircProgram_2.putInt("RECIRC_LEVEL",level);
                RecircProgram_2.putString("RECIRC_POSITION_IN_WEB_LIST",String.valueOf(2));
                RecircProgram_2.putString("RECIRC_STATE","available");
                RecircProgram_2.putString("RECIRC_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                RecircProgram_2.putString("RECIRC_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllrecircProgramList.add(RecircProgram_2);  //  place to addList
                break;
            case 3:
                RecircProgram_3 = new Bundle();
                RecircProgram_3.putInt("RECIRC_DAYS", day);
                RecircProgram_3.putInt("RECIRC_LEVEL",level);
                RecircProgram_3.putString("RECIRC_POSITION_IN_WEB_LIST",String.valueOf(3));
                RecircProgram_3.putString("RECIRC_STATE","available");
                RecircProgram_3.putString("RECIRC_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                RecircProgram_3.putString("RECIRC_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllrecircProgramList.add(RecircProgram_3);  //  place to addList
                break;
            case 4:
                RecircProgram_4 = new Bundle();
                RecircProgram_4.putInt("RECIRC_DAYS", day);
                RecircProgram_4.putInt("RECIRC_LEVEL",level);
                RecircProgram_4.putString("RECIRC_POSITION_IN_WEB_LIST",String.valueOf(4));
                RecircProgram_4.putString("RECIRC_STATE","available");
                RecircProgram_4.putString("RECIRC_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                RecircProgram_4.putString("RECIRC_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllrecircProgramList.add(RecircProgram_4);  //  place to addList
                break;
            // Numbers outside 0 to 4, including negatives, change nothing and raise no error.
            default:
                break;
        }
    }
    //****************************************************************************************************************************
    //  reset all bundles which store program data
    //****************************************************************************************************************************
    public static void resetRecircProgramBundles() {
        RecircProgram_0 = null;
        RecircProgram_1 = null;
        RecircProgram_2 = null;
        RecircProgram_3 = null;
        RecircProgram_4 = null;
        // Clearing is needed alongside nulling the slots, because setRecircProgram only appends to
        // this list.
        AllrecircProgramList.clear();
    }
    //****************************************************************************************************************************
    //  reset function (unknown state)
    //****************************************************************************************************************************
    public static void setUnknown_RecircProgramData(){
        // The unknown state means an empty program set, so this only resets the Bundles.
        resetRecircProgramBundles();
    }
}
