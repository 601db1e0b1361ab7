/*
 * Keeps the operating-mode settings as static ints: the selected mode; supply flow, extract flow
 * and set-point temperature for the comfort, economy and special modes; and several control-mode
 * values. Each setter stores its argument unchanged, with no range check or conversion.
 * setUnknown_ModeData puts every field back to 0.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

public class ModeData {

    /**
     * Static ints start at 0 before any setter runs, the same value setUnknown_ModeData writes, so
     * a reader cannot tell a field that was never set from a stored 0.
     */
    public static int OpModeSelection, Comfort1SupplyFlow, Comfort1ExtractFlow, Comfort1SetPointTemperature,
            Comfort2SupplyFlow, Comfort2ExtractFlow, Comfort2SetPointTemperature,
            Economy1SupplyFlow, Economy1ExtractFlow, Economy1SetPointTemperature, Economy2SupplyFlow,
            Economy2ExtractFlow, Economy2SetPointTemperature, SpecialSupplyFlow, SpecialExtractFlow,
            SpecialSetPointTemperature, SpecialConfiguration, FlowCtrlMode,
            TemperatureCtrlMode, VavSatusCalibration;

    /**
     * Like every setter here, it overwrites one field directly: the last call wins and no other
     * field changes.
     */
    public static void setOpModeSelection(int value) {
        OpModeSelection = value;
    }

    public static void setComfort1SupplyFlow(int value) {
        Comfort1SupplyFlow = value;
    }

    /**
     * Spelled setComfort1ExtrctFlow, yet it writes Comfort1ExtractFlow; setComfort2ExtrctFlow
     * below follows the same pattern for Comfort2ExtractFlow.
     */
    public static void setComfort1ExtrctFlow(int value) {
        Comfort1ExtractFlow = value;
    }

    public static void setComfort1SetPointTemperature(int value) {
        Comfort1SetPointTemperature = value;
    }

    public static void setComfort2SupplyFlow(int value) {
        Comfort2SupplyFlow = value;
    }

    public static void setComfort2ExtrctFlow(int value) {
        Comfort2ExtractFlow = value;
    }

    public static void setComfort2SetPointTemperature(int value) {
        Comfort2SetPointTemperature = value;
    }

    public static void setEconomy1SupplyFlow(int value) {
        Economy1SupplyFlow = value;
    }

    public static void setEconomy1ExtractFlow(int value) {
        Economy1ExtractFlow = value;
    }

    public static void setEconomy1SetPointTemperature(int value) {
        Economy1SetPointTemperature = value;
    }

    public static void setEconomy2SupplyFlow(int value) {
        Economy2SupplyFlow = value;
    }

    public static void setEconomy2ExtractFlow(int value) {
        Economy2ExtractFlow = value;
    }

    public static void setEconomy2SetPointTemperature(int value) {
        Economy2SetPointTemperature = value;
    }

    public static void setSpecialSupplyFlow(int value) {
        SpecialSupplyFlow = value;
    }

    public static void setSpecialExtractFlow(int value) {
        SpecialExtractFlow = value;
    }

    public static void setSpecialSetPointTemperature(int value) {
        SpecialSetPointTemperature = value;
    }

    public static void setSpecialConfiguration(int value) {
        SpecialConfiguration = value;
    }

    public static void setFlowCtrlMode(int value) {
        FlowCtrlMode = value;
    }

    public static void setTemperatureCtrlMode(int value) {
        TemperatureCtrlMode = value;
    }

    public static void setVavSatusCalibration(int value) {
        VavSatusCalibration = value;
    }

    /**
     * Resets all twenty declared fields in declaration order. A field added to the declaration
     * must also be added here, or it keeps its old value after a reset.
     */
    public static void setUnknown_ModeData() {
        OpModeSelection = 0;
        Comfort1SupplyFlow = 0;
        Comfort1ExtractFlow = 0;
        Comfort1SetPointTemperature = 0;
        Comfort2SupplyFlow = 0;
        Comfort2ExtractFlow = 0;
        Comfort2SetPointTemperature = 0;
        Economy1SupplyFlow = 0;
        Economy1ExtractFlow = 0;
        Economy1SetPointTemperature = 0;
        Economy2SupplyFlow = 0;
        Economy2ExtractFlow = 0;
        Economy2SetPointTemperature = 0;
        SpecialSupplyFlow = 0;
        SpecialExtractFlow = 0;
        SpecialSetPointTemperature = 0;
        SpecialConfiguration = 0;
        FlowCtrlMode = 0;
        TemperatureCtrlMode = 0;
        VavSatusCalibration = 0;
    }

}
