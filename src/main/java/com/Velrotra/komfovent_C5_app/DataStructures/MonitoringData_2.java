/*
 * Holds efficiency, energy saving, SFP, filter impurity, fan power and operation values as
 * seventeen static ints, each written unchanged by its own setter. setUnknown_MonitoringData_2
 * returns all of them to 0.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

public class MonitoringData_2 {

    /**
     * SupplySFP and ExhaustSFP are ints like the rest, so any fractional part must already be
     * scaled or dropped by whoever calls their setters.
     */
    public static int CountersEfficienciesConfiguration, HeatExchangerThermalEfficiency,
            EnergySaving, HeatExchangerRecovery, SupplySFP, ExhaustSFP,
            OutdoorAirFilterImpurityLevel, ExhaustAirFilterImpurityLevel,
            AirHeaterOperation, SupplyFanOperation, ExhaustFanOperation,
            CurrentSupplyFanPower, CurrentExhaustFanPower,
            ActiveFunctions, AirCoolerOperation, HeatExchangerOperation, AirHeaterOperationKw;

    public static void setCountersEfficienciesConfiguration(int value) {
        CountersEfficienciesConfiguration = value;
    }

    public static void setHeatExchangerThermalEfficiency(int value) {
        HeatExchangerThermalEfficiency = value;
    }

    public static void setEnergySaving(int value) {
        EnergySaving = value;
    }

    public static void setHeatExchangerRecovery(int value) {
        HeatExchangerRecovery = value;
    }

    public static void setSupplySFP(int value) {
        SupplySFP = value;
    }

    public static void setExhaustSFP(int value) {
        ExhaustSFP = value;
    }

    public static void setOutdoorAirFilterImpurityLevel(int value) {
        OutdoorAirFilterImpurityLevel = value;
    }

    public static void setExhaustAirFilterImpurityLevel(int value) {
        ExhaustAirFilterImpurityLevel = value;
    }

    public static void setAirHeaterOperation(int value) {
        AirHeaterOperation = value;
    }

    public static void setSupplyFanOperation(int value) {
        SupplyFanOperation = value;
    }

    public static void setExhaustFanOperation(int value) {
        ExhaustFanOperation = value;
    }

    public static void setCurrentSupplyFanPower(int value) {
        CurrentSupplyFanPower = value;
    }

    public static void setCurrentExhaustFanPower(int value) {
        CurrentExhaustFanPower = value;
    }

    /**
     * ActiveFunctions is a single int; setting it replaces the whole value rather than adding to
     * the previous one.
     */
    public static void setActiveFunctions(int value) {
        ActiveFunctions = value;
    }

    public static void setAirCoolerOperation(int value) {
        AirCoolerOperation = value;
    }

    public static void setHeatExchangerOperation(int value) {
        HeatExchangerOperation = value;
    }

    /**
     * The setter name ends in kWh, while the field it writes is AirHeaterOperationKw; it is the
     * only way this class changes that field apart from the reset.
     */
    public static void setAirHeaterOperationkWh(int value) {
        AirHeaterOperationKw = value;
    }

    /**
     * Clears all seventeen fields. A new field must also be added here, or it keeps its last value
     * across a reset.
     */
    public static void setUnknown_MonitoringData_2() {
        CountersEfficienciesConfiguration = 0;
        HeatExchangerThermalEfficiency = 0;
        EnergySaving = 0;
        HeatExchangerRecovery = 0;
        SupplySFP = 0;
        ExhaustSFP = 0;
        OutdoorAirFilterImpurityLevel = 0;
        ExhaustAirFilterImpurityLevel = 0;
        AirHeaterOperation = 0;
        SupplyFanOperation = 0;
        ExhaustFanOperation = 0;
        CurrentSupplyFanPower = 0;
        CurrentExhaustFanPower = 0;
        ActiveFunctions = 0;
        AirCoolerOperation = 0;
        HeatExchangerOperation = 0;
        AirHeaterOperationKw = 0;
    }

}
