/*
 * Holds up to twenty operation program entries as static Android Bundles, one per numbered slot,
 * plus a list of every Bundle added. setOpProgram builds a fresh Bundle for the slot chosen by
 * prgrmNo and fills it with the days and mode as ints, the slot number, an "available" state and
 * the two times as strings. It then stores that Bundle both in the slot field and at the end of
 * AllOpProgramList. resetOpProgramBundles, also reached through setUnknown_OperationProgramData,
 * nulls every slot and empties the list, so calling it before loading a new set keeps the list
 * free of Bundles from the earlier set.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

import android.os.Bundle;

import com.Velrotra.komfovent_C5_app.Mathematics;

import java.util.ArrayList;

/**
 * No instance is needed: every member is static, so all callers in the process read and write the
 * same twenty slots and the same list.
 */
public class OperationProgramData {

    /**
     * Slot fields 0 through 19 each point to the latest Bundle built for that program number, or
     * are null before any set call and after a reset; only setOpProgram gives them a non-null
     * value.
     */
    public static Bundle OpProgram_0;
    public static Bundle OpProgram_1;
    public static Bundle OpProgram_2;
    public static Bundle OpProgram_3;
    public static Bundle OpProgram_4;
    public static Bundle OpProgram_5;
    public static Bundle OpProgram_6;
    public static Bundle OpProgram_7;
    public static Bundle OpProgram_8;
    public static Bundle OpProgram_9;
    public static Bundle OpProgram_10;
    public static Bundle OpProgram_11;
    public static Bundle OpProgram_12;
    public static Bundle OpProgram_13;
    public static Bundle OpProgram_14;
    public static Bundle OpProgram_15;
    public static Bundle OpProgram_16;
    public static Bundle OpProgram_17;
    public static Bundle OpProgram_18;
    public static Bundle OpProgram_19;
    /**
     * Bundles are collected in call order, not slot order: calling setOpProgram(5, ...) and then
     * setOpProgram(2, ...) leaves the slot 5 Bundle at index 0 and the slot 2 Bundle at index 1.
     * Setting the same slot twice appends a second Bundle while the first stays in the list, which
     * only shrinks through resetOpProgramBundles.
     */
    public static ArrayList<Bundle> AllOpProgramList = new ArrayList<>();   //  create list for bundle objecs

    //****************************************************************************************************************************
    //  selector : sense which prgrmNo
    //      Store in custom data class :  program  prgrmNo, days in week , mode, start time, stop time
    //****************************************************************************************************************************
    public static void setOpProgram(int prgrmNo, int day, int stratTimeHex, int stopTimeHex, int mode) {
        // prgrmNo picks the slot; each case from 0 to 19 runs the same steps and differs only in
        // which field it writes and the position text it stores.
        switch (prgrmNo)
        {
            case 0:
                // A new Bundle is made on each call rather than the old one being reused, so a
                // Bundle already in AllOpProgramList or handed to other code keeps its earlier
                // values.
                OpProgram_0 = new Bundle();
                // Days and mode are stored unchanged as ints, with no range check on either.
                OpProgram_0.putInt("OP_DAYS", day);
                OpProgram_0.putInt("OP_MODE",mode);
                // The slot number is kept as text, here "0", so a reader of the list can tell
                // which slot each entry came from, since list index and slot number can differ.
                OpProgram_0.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(0));
                // Each entry starts with the state text "available"; this class never writes any
                // other state value.
                OpProgram_0.putString("OP_STATE","available");
                // Times arrive as ints and are stored as the string form of
                // Mathematics.convertIntToHexString's result, so readers must fetch them with
                // getString, not getInt.
                OpProgram_0.putString("OP_START_TIME", Mathematics.convertIntToHexString(stratTimeHex).toString());
                // Stop time goes through the same conversion as start time; nothing here compares
                // the two.
                OpProgram_0.putString("OP_STOP_TIME", Mathematics.convertIntToHexString(stopTimeHex).toString());
                // The add comes last, after all six keys are put, so the Bundle appended already
                // carries every key.
                AllOpProgramList.add(OpProgram_0);  //  place to addList
                break;
            case 1:
                OpProgram_1 = new Bundle();
                OpProgram_1.putInt("OP_DAYS", day);
                OpProgram_1.putInt("OP_MODE",mode);
                OpProgram_1.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(1));
                OpProgram_1.putString("OP_STATE","available");
                OpProgram_1.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_1.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_1);  //  place to addList
                break;
            case 2:
                OpProgram_2 = new Bundle();
                OpProgram_2.putInt("OP_DAYS", day);
                OpProgram_2.putInt("OP_MODE",mode);
                OpProgram_2.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(2));
                OpProgram_2.putString("OP_STATE","available");
                OpProgram_2.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_2.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_2);  //  place to addList
                break;
            case 3:
                OpProgram_3 = new Bundle();
                OpProgram_3.putInt("OP_DAYS", day);
                OpProgram_3.putInt("OP_MODE",mode);
                OpProgram_3.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(3));
                OpProgram_3.putString("OP_STATE","available");
                OpProgram_3.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_3.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_3);  //  place to addList
                break;
            case 4:
                OpProgram_4 = new Bundle();
                OpProgram_4.putInt("OP_DAYS", day);
                OpProgram_4.putInt("OP_MODE",mode);
                OpProgram_4.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(4));
                OpProgram_4.putString("OP_STATE","available");
                OpProgram_4.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_4.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_4);  //  place to addList
                break;
            case 5:
                OpProgram_5 = new Bundle();
                OpProgram_5.putInt("OP_DAYS", day);
                OpProgram_5.putInt("OP_MODE",mode);
                OpProgram_5.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(5));
                OpProgram_5.putString("OP_STATE","available");
                OpProgram_5.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_5.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_5);  //  place to addList
                break;
            // Cases 6 to 19 repeat the slot 0 pattern exactly, with the position text matching the
            // case number, for example "12" for slot 12.
            case 6:
                OpProgram_6 = new Bundle();
                OpProgram_6.putInt("OP_DAYS", day);
                OpProgram_6.putInt("OP_MODE",mode);
                OpProgram_6.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(6));
                OpProgram_6.putString("OP_STATE","available");
                OpProgram_6.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_6.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_6);  //  place to addList
                break;
            case 7:
                OpProgram_7 = new Bundle();
                OpProgram_7.putInt("OP_DAYS", day);
                OpProgram_7.putInt("OP_MODE",mode);
                OpProgram_7.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(7));
                OpProgram_7.putString("OP_STATE","available");
                OpProgram_7.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_7.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_7);  //  place to addList
                break;
            case 8:
                OpProgram_8 = new Bundle();
                OpProgram_8.putInt("OP_DAYS", day);
                OpProgram_8.putInt("OP_MODE",mode);
                OpProgram_8.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(8));
                OpProgram_8.putString("OP_STATE","available");
                OpProgram_8.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_8.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_8);  //  place to addList
                break;
            case 9:
                OpProgram_9 = new Bundle();
                OpProgram_9.putInt("OP_DAYS", day);
                OpProgram_9.putInt("OP_MODE",mode);
                OpProgram_9.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(9));
                OpProgram_9.putString("OP_STATE","available");
                OpProgram_9.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_9.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_9);  //  place to addList
                break;
            case 10:
                OpProgram_10 = new Bundle();
                OpProgram_10.putInt("OP_DAYS", day);
                OpProgram_10.putInt("OP_MODE",mode);
                OpProgram_10.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(10));
                OpProgram_10.putString("OP_STATE","available");
                OpProgram_10.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_10.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_10);  //  place to addList
                break;
            case 11:
                OpProgram_11 = new Bundle();
                OpProgram_11.putInt("OP_DAYS", day);
                OpProgram_11.putInt("OP_MODE",mode);
                OpProgram_11.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(11));
                OpProgram_11.putString("OP_STATE","available");
                OpProgram_11.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_11.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_11);  //  place to addList
                break;
            case 12:
                OpProgram_12 = new Bundle();
                OpProgram_12.putInt("OP_DAYS", day);
                OpProgram_12.putInt("OP_MODE",mode);
                OpProgram_12.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(12));
                OpProgram_12.putString("OP_STATE","available");
                OpProgram_12.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_12.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_12);  //  place to addList
                break;
            case 13:
                OpProgram_13 = new Bundle();
                OpProgram_13.putInt("OP_DAYS", day);
                OpProgram_13.putInt("OP_MODE",mode);
                OpProgram_13.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(13));
                OpProgram_13.putString("OP_STATE","available");
                OpProgram_13.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_13.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_13);  //  place to addList
                break;
            case 14:
                OpProgram_14 = new Bundle();
                OpProgram_14.putInt("OP_DAYS", day);
                OpProgram_14.putInt("OP_MODE",mode);
                OpProgram_14.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(14));
                OpProgram_14.putString("OP_STATE","available");
                OpProgram_14.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_14.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_14);  //  place to addList
                break;
            case 15:
                OpProgram_15 = new Bundle();
                OpProgram_15.putInt("OP_DAYS", day);
                OpProgram_15.putInt("OP_MODE",mode);
                OpProgram_15.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(15));
                OpProgram_15.putString("OP_STATE","available");
                OpProgram_15.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_15.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_15);  //  place to addList
                break;
            case 16:
                OpProgram_16 = new Bundle();
                OpProgram_16.putInt("OP_DAYS", day);
                OpProgram_16.putInt("OP_MODE",mode);
                OpProgram_16.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(16));
                OpProgram_16.putString("OP_STATE","available");
                OpProgram_16.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_16.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_16);  //  place to addList
                break;
            case 17:
                OpProgram_17 = new Bundle();
                OpProgram_17.putInt("OP_DAYS", day);
                OpProgram_17.putInt("OP_MODE",mode);
                OpProgram_17.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(17));
                OpProgram_17.putString("OP_STATE","available");
                OpProgram_17.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_17.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_17);  //  place to addList
                break;
            case 18:
                OpProgram_18 = new Bundle();
                OpProgram_18.putInt("OP_DAYS", day);
                OpProgram_18.putInt("OP_MODE",mode);
                OpProgram_18.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(18));
                OpProgram_18.putString("OP_STATE","available");
                OpProgram_18.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_18.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_18);  //  place to addList
                break;
            // Slot 19 is the highest one handled; supporting another slot needs a new field, a
            // case here and a line in resetOpProgramBundles, or that slot is never built or
            // cleared.
            case 19:
                OpProgram_19 = new Bundle();
                OpProgram_19.putInt("OP_DAYS", day);
                OpProgram_19.putInt("OP_MODE",mode);
                OpProgram_19.putString("OP_POSITION_IN_WEB_LIST",String.valueOf(19));
                OpProgram_19.putString("OP_STATE","available");
                OpProgram_19.putString("OP_START_TIME",Mathematics.convertIntToHexString(stratTimeHex).toString());
                OpProgram_19.putString("OP_STOP_TIME",Mathematics.convertIntToHexString(stopTimeHex).toString());
                AllOpProgramList.add(OpProgram_19);  //  place to addList
                break;
            // Any prgrmNo outside 0 to 19, negative values included, lands here and is ignored: no
            // Bundle is built, no slot changes, the list stays as it was and no error is reported.
            default:
                break;
        }
    }
    //****************************************************************************************************************************
    //  reset all bundles which store program data
    //****************************************************************************************************************************
    public static void resetOpProgramBundles() {
        // Nulling the slots drops only this class's references; Bundles already taken by other
        // code stay usable with their old values.
        OpProgram_0 = null;
        OpProgram_1 = null;
        OpProgram_2 = null;
        OpProgram_3 = null;
        OpProgram_4 = null;
        OpProgram_5 = null;
        OpProgram_6 = null;
        OpProgram_7 = null;
        OpProgram_8 = null;
        OpProgram_9 = null;
        OpProgram_10 = null;
        OpProgram_11 = null;
        OpProgram_12 = null;
        OpProgram_13 = null;
        OpProgram_14 = null;
        OpProgram_15 = null;
        OpProgram_16 = null;
        OpProgram_17 = null;
        OpProgram_18 = null;
        OpProgram_19 = null;
        // The list must be cleared as well as the slots being nulled, because setOpProgram only
        // appends; without this, a later load would add new Bundles after the old ones.
        AllOpProgramList.clear();
    }
    //****************************************************************************************************************************
    //  reset function (unknown state)
    //****************************************************************************************************************************
    public static void setUnknown_OperationProgramData(){
        // For programs, the unknown state is simply no programs, so this only delegates to
        // resetOpProgramBundles.
        resetOpProgramBundles();
    }
}
