/*
 * Keeps up to ten holiday programs as Android Bundles in static fields, one per slot number 0 to
 * 9, and also collects each Bundle it builds in a shared list. setHolidayProgram builds the Bundle
 * for one slot: the mode and years are stored as ints, and the two dates as strings from
 * Mathematics.convertIntToHexString. It then appends that Bundle to AllHolyProgramList.
 * resetHolyProgramBundles, also reached through setUnknown_HolidayData, nulls every slot and
 * empties the list, so code refilling the programs should reset first and then set each slot. All
 * state is static and shared by every caller.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

import android.os.Bundle;

import com.Velrotra.komfovent_C5_app.Mathematics;

import java.util.ArrayList;

public class HolidayData {

    /**
     * One Bundle per slot 0 to 9; each stays null until setHolidayProgram is called with that slot
     * number, and goes back to null after resetHolyProgramBundles.
     */
    public static Bundle HolyProgram_0, HolyProgram_1, HolyProgram_2,
            HolyProgram_3, HolyProgram_4, HolyProgram_5, HolyProgram_6,
            HolyProgram_7, HolyProgram_8, HolyProgram_9;

    /**
     * Holds Bundles in call order, not slot order: setting slot 3 and then slot 0 puts slot 3's
     * Bundle at index 0, so a slot is found through H_POSITION_IN_WEB_LIST, not through the list
     * index.
     */
    public static ArrayList<Bundle> AllHolyProgramList = new ArrayList<>();

    /**
     * A prgrmNo outside 0 to 9 matches no case, so nothing is stored or added. Calling twice for
     * one slot without a reset in between leaves both Bundles in the list, while the field points
     * only to the newer one.
     */
    public static void setHolidayProgram(int prgrmNo, int fromYear, int fromDate, int tillYear, int tillDate, int mode) {
        switch (prgrmNo) {
            case 0:
                // A fresh Bundle is created each time, so a Bundle already in the list or held
                // elsewhere keeps its earlier values.
                HolyProgram_0 = new Bundle();
                HolyProgram_0.putInt("H_MODE", mode);
                // The slot number is stored as a String, so it must be read with getString; each
                // case writes its own digit, e.g. slot 3 gets "3".
                HolyProgram_0.putString("H_POSITION_IN_WEB_LIST", "0");
                // Every Bundle built here gets the fixed state "available"; this method writes no
                // other state.
                HolyProgram_0.putString("H_STATE", "available");
                HolyProgram_0.putInt("H_FROM_YEAR", fromYear);
                // H_FROM_DATE holds the String result of Mathematics.convertIntToHexString rather
                // than the raw int, while the years stay ints; H_TILL_DATE uses the same
                // conversion, so both dates share one format.
                HolyProgram_0.putString("H_FROM_DATE", Mathematics.convertIntToHexString(fromDate).toString());
                HolyProgram_0.putInt("H_TILL_YEAR", tillYear);
                HolyProgram_0.putString("H_TILL_DATE", Mathematics.convertIntToHexString(tillDate).toString());
                // The Bundle is appended only after all keys are filled, so this call never puts a
                // half-built Bundle in the list.
                AllHolyProgramList.add(HolyProgram_0);
                break;
            // Cases 1 to 9 repeat case 0 step for step, differing only in the field they assign
            // and the position digit they write.
            case 1:
                HolyProgram_1 = new Bundle();
                HolyProgram_1.putInt("H_MODE", mode);
                HolyProgram_1.putString("H_POSITION_IN_WEB_LIST", "1");
                HolyProgram_1.putString("H_STATE", "available");
                HolyProgram_1.putInt("H_FROM_YEAR", fromYear);
                HolyProgram_1.putString("H_FROM_DATE", Mathematics.convertIntToHexString(fromDate).toString());
                HolyProgram_1.putInt("H_TILL_YEAR", tillYear);
                HolyProgram_1.putString("H_TILL_DATE", Mathematics.convertIntToHexString(tillDate).toString());
                AllHolyProgramList.add(HolyProgram_1);
                break;
            case 2:
                HolyProgram_2 = new Bundle();
                HolyProgram_2.putInt("H_MODE", mode);
                HolyProgram_2.putString("H_POSITION_IN_WEB_LIST", "2");
                HolyProgram_2.putString("H_STATE", "available");
                HolyProgram_2.putInt("H_FROM_YEAR", fromYear);
                HolyProgram_2.putString("H_FROM_DATE", Mathematics.convertIntToHexString(fromDate).toString());
                HolyProgram_2.putInt("H_TILL_YEAR", tillYear);
                HolyProgram_2.putString("H_TILL_DATE", Mathematics.convertIntToHexString(tillDate).toString());
                AllHolyProgramList.add(HolyProgram_2);
                break;
            case 3:
                HolyProgram_3 = new Bundle();
                HolyProgram_3.putInt("H_MODE", mode);
                HolyProgram_3.putString("H_POSITION_IN_WEB_LIST", "3");
                HolyProgram_3.putString("H_STATE", "available");
                HolyProgram_3.putInt("H_FROM_YEAR", fromYear);
                HolyProgram_3.putString("H_FROM_DATE", Mathematics.convertIntToHexString(fromDate).toString());
                HolyProgram_3.putInt("H_TILL_YEAR", tillYear);
                HolyProgram_3.putString("H_TILL_DATE", Mathematics.convertIntToHexString(tillDate).toString());
                AllHolyProgramList.add(HolyProgram_3);
                break;
            case 4:
                HolyProgram_4 = new Bundle();
                HolyProgram_4.putInt("H_MODE", mode);
                HolyProgram_4.putString("H_POSITION_IN_WEB_LIST", "4");
                HolyProgram_4.putString("H_STATE", "available");
                HolyProgram_4.putInt("H_FROM_YEAR", fromYear);
                HolyProgram_4.putString("H_FROM_DATE", Mathematics.convertIntToHexString(fromDate).toString());
                HolyProgram_4.putInt("H_TILL_YEAR", tillYear);
                HolyProgram_4.putString("H_TILL_DATE", Mathematics.convertIntToHexString(tillDate).toString());
                AllHolyProgramList.add(HolyProgram_4);
                break;
            case 5:
                HolyProgram_5 = new Bundle();
                HolyProgram_5.putInt("H_MODE", mode);
                HolyProgram_5.putString("H_POSITION_IN_WEB_LIST", "5");
                HolyProgram_5.putString("H_STATE", "available");
                HolyProgram_5.putInt("H_FROM_YEAR", fromYear);
                HolyProgram_5.putString("H_FROM_DATE", Mathematics.convertIntToHexString(fromDate).toString());
                HolyProgram_5.putInt("H_TILL_YEAR", tillYear);
                HolyProgram_5.putString("H_TILL_DATE", Mathematics.convertIntToHexString(tillDate).toString());
                AllHolyProgramList.add(HolyProgram_5);
                break;
            case 6:
                HolyProgram_6 = new Bundle();
                HolyProgram_6.putInt("H_MODE", mode);
                HolyProgram_6.putString("H_POSITION_IN_WEB_LIST", "6");
                HolyProgram_6.putString("H_STATE", "available");
                HolyProgram_6.putInt("H_FROM_YEAR", fromYear);
                HolyProgram_6.putString("H_FROM_DATE", Mathematics.convertIntToHexString(fromDate).toString());
                HolyProgram_6.putInt("H_TILL_YEAR", tillYear);
                HolyProgram_6.putString("H_TILL_DATE", Mathematics.convertIntToHexString(tillDate).toString());
                AllHolyProgramList.add(HolyProgram_6);
                break;
            case 7:
                HolyProgram_7 = new Bundle();
                HolyProgram_7.putInt("H_MODE", mode);
                HolyProgram_7.putString("H_POSITION_IN_WEB_LIST", "7");
                HolyProgram_7.putString("H_STATE", "available");
                HolyProgram_7.putInt("H_FROM_YEAR", fromYear);
                HolyProgram_7.putString("H_FROM_DATE", Mathematics.convertIntToHexString(fromDate).toString());
                HolyProgram_7.putInt("H_TILL_YEAR", tillYear);
                HolyProgram_7.putString("H_TILL_DATE", Mathematics.convertIntToHexString(tillDate).toString());
                AllHolyProgramList.add(HolyProgram_7);
                break;
            case 8:
                HolyProgram_8 = new Bundle();
                HolyProgram_8.putInt("H_MODE", mode);
                HolyProgram_8.putString("H_POSITION_IN_WEB_LIST", "8");
                HolyProgram_8.putString("H_STATE", "available");
                HolyProgram_8.putInt("H_FROM_YEAR", fromYear);
                HolyProgram_8.putString("H_FROM_DATE", Mathematics.convertIntToHexString(fromDate).toString());
                HolyProgram_8.putInt("H_TILL_YEAR", tillYear);
                HolyProgram_8.putString("H_TILL_DATE", Mathematics.convertIntToHexString(tillDate).toString());
                AllHolyProgramList.add(HolyProgram_8);
                break;
            case 9:
                HolyProgram_9 = new Bundle();
                HolyProgram_9.putInt("H_MODE", mode);
                HolyProgram_9.putString("H_POSITION_IN_WEB_LIST", "9");
                HolyProgram_9.putString("H_STATE", "available");
                HolyProgram_9.putInt("H_FROM_YEAR", fromYear);
                HolyProgram_9.putString("H_FROM_DATE", Mathematics.convertIntToHexString(fromDate).toString());
                HolyProgram_9.putInt("H_TILL_YEAR", tillYear);
                HolyProgram_9.putString("H_TILL_DATE", Mathematics.convertIntToHexString(tillDate).toString());
                AllHolyProgramList.add(HolyProgram_9);
                break;
        }
    }

    /**
     * Both the slot fields and the list are cleared here, because setHolidayProgram only ever
     * appends, and earlier Bundles would otherwise stay in the list beside new ones.
     */
    public static void resetHolyProgramBundles() {
        HolyProgram_0 = null;
        HolyProgram_1 = null;
        HolyProgram_2 = null;
        HolyProgram_3 = null;
        HolyProgram_4 = null;
        HolyProgram_5 = null;
        HolyProgram_6 = null;
        HolyProgram_7 = null;
        HolyProgram_8 = null;
        HolyProgram_9 = null;

        // clear() empties the existing list object instead of replacing it, so code holding a
        // reference to AllHolyProgramList sees it become empty.
        AllHolyProgramList.clear();
    }

    /**
     * Treats unknown holiday data as no programs at all, reusing the full reset so every slot is
     * null and the list empty.
     */
    public static void setUnknown_HolidayData() {
        resetHolyProgramBundles();
    }

}
