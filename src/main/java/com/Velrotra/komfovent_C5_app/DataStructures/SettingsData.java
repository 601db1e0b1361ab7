/*
 * Keeps device settings as public static int fields, each with a setter that simply stores its
 * argument, plus a growing list of name strings. setUnknown_SettingsData puts all ten ints back to
 * zero but leaves the name list as it is; clearAhuNameList is the only method here that empties
 * the list.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

import java.util.ArrayList;
import java.util.List;

public class SettingsData {
    public static int SettingsTime;
    public static int SettingsSeconds;
    public static int SettingsDayOfWeek;
    public static int SettingsDate;
    public static int SettingsYear;
    public static int SettingsLanguage;
    public static int SettingsModbusAddress;
    public static int SettingsIpAddress;
    public static int SettingsFlowUnits;
    public static int SettingsSN;
    /**
     * The list starts empty once, when the class loads, and shrinks only through clearAhuNameList.
     */
    public static List<String> AhuNameList = new ArrayList<>();

    //****************************************************************************************************************************
    //  full set method
    //****************************************************************************************************************************
    public static void setSettingsTime(int settingsTime) {
        SettingsTime = settingsTime;
    }
    public static void setSettingsSeconds(int settingsSeconds) {
        SettingsSeconds = settingsSeconds;
    }
    public static void setSettingsDayOfWeek(int settingsDayOfWeek) {
        SettingsDayOfWeek = settingsDayOfWeek;
    }
    public static void setSettingsDate(int settingsDate) {
        SettingsDate = settingsDate;
    }
    public static void setSettingsYear(int settingsYear) {
        SettingsYear = settingsYear;
    }
    public static void setSettingsLanguage(int settingsLanguage) {
        SettingsLanguage = settingsLanguage;
    }
    public static void setSettingsModbusAddress(int settingsModbusAddress) {
        SettingsModbusAddress = settingsModbusAddress;
    }
    public static void setSettingsIpAddress(int settingsIpAddress) {
        SettingsIpAddress = settingsIpAddress;
    }
    public static void setSettingsFlowUnits(int settingsFlowUnits) {
        SettingsFlowUnits = settingsFlowUnits;
    }
    public static void setSettingsSN(int settingsSN) {
        SettingsSN = settingsSN;
    }
    /**
     * Despite the set prefix, this appends: repeated calls grow the list and keep duplicates, so
     * call clearAhuNameList first to replace the whole contents.
     */
    public static void setAhuNameList(String ahuName) {
        AhuNameList.add(ahuName);
    }
    public static void clearAhuNameList() {
        AhuNameList.clear();
    }
    //****************************************************************************************************************************
    //  Set unknown values
    //****************************************************************************************************************************
    public static void setUnknown_SettingsData() {
        // Zero marks every int as unknown; AhuNameList is not touched here and still holds its
        // earlier names until clearAhuNameList runs.
        SettingsTime = 0;
        SettingsSeconds = 0;
        SettingsDayOfWeek = 0;
        SettingsDate = 0;
        SettingsYear = 0;
        SettingsLanguage = 0;
        SettingsModbusAddress = 0;
        SettingsIpAddress = 0;
        SettingsFlowUnits = 0;
        SettingsSN = 0;
    }
}
