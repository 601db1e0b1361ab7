/*
 * Keeps six int values in static fields, each with a setter that just stores its argument, and
 * setUnknown_ServiceData puts all six back to zero. The fields are public and static, so code can
 * also read or write them directly without the setters.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

public class ServiceData {
    public static int UserPaswordReset;
    public static int UserSettingsReset;
    public static int CleanAirFiltersCalibration;
    public static int CounterReset;
    public static int ControllerFirmwareVersion;
    public static int ServiceTimeCounter;

    //****************************************************************************************************************************
    //  * full set method  *
    //****************************************************************************************************************************
    public static void setUserPaswordReset(int userPaswordReset) {
        UserPaswordReset = userPaswordReset;
    }
    public static void setUserSettingsReset(int userSettingsReset) {
        UserSettingsReset = userSettingsReset;
    }
    public static void setCleanAirFiltersCalibration(int cleanAirFiltersCalibration) {
        CleanAirFiltersCalibration = cleanAirFiltersCalibration;
    }
    public static void setCounterReset(int counterReset) {
        CounterReset = counterReset;
    }
    public static void setControllerFirmwareVersion(int controllerFirmwareVersion) {
        ControllerFirmwareVersion = controllerFirmwareVersion;
    }
    /**
     * The parameter name differs from the other setters, but the effect is the same plain store
     * with no range check.
     */
    public static void setServiceTimeCounter(int SerTimCount) {
        ServiceTimeCounter = SerTimCount;
    }
    //****************************************************************************************************************************
    // Set default/zero values
    //****************************************************************************************************************************
    public static void setUnknown_ServiceData() {
        // Zero stands for "unknown" here, so from these fields alone a real value of zero cannot
        // be told apart from an unset one.
        UserPaswordReset = 0;
        UserSettingsReset = 0;
        CleanAirFiltersCalibration = 0;
        CounterReset = 0;
        ControllerFirmwareVersion = 0;
        ServiceTimeCounter = 0;
    }
}
