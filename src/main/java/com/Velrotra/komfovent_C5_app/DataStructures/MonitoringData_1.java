/*
 * Holds the latest monitoring readings as static ints. These cover start/stop status and mode, air
 * flows, temperatures, pressures, air quality and humidity, the levels of heaters, coolers, fans,
 * dampers and the heat exchanger, the input states, and the current set-points. Each setter copies
 * its argument into one field unchanged, so any scaling is up to the code that supplies or reads
 * the values. setUnknown_MonitoringData_1 sets every field to 0, which is also each field's value
 * before its first set.
 */
package com.Velrotra.komfovent_C5_app.DataStructures;

/**
 * All members are static, so every reader and writer shares one set of readings and there is no
 * per-instance state.
 */
public class MonitoringData_1 {

    /**
     * Thirty-two fields, each a plain int with no unit attached; temperatures, pressures and
     * levels are kept exactly as passed to their setters.
     */
    public static int StartStopStatus, CurrentMode, CurrentSupplyFlow, CurrentExhaustFlow,
            CurrentSupplyTemperature, CurrentExtractTemperature,
            CurrentOutdoorTemperature, CurrentExhaustTemperature,
            CurrentReturnWaterTemperature, SupplyAirPressure, ExtractAirPressure,
            AirQualitySensorType, CurrentAirQualityLevel,
            CurrentSupplyAirHumidity, WaterHeaterLevel, WaterCoolerLevel,
            HumidityControlLevel, HeatExchangerLevel, RecirculationLevel,
            SupplyFanLevel, ExhaustFanLevel, OutdoorAirDamperActuatorLevel,
            ExhaustAirDamperActuatorLevel, ElectricHeaterLevel,
            HeatPumpLevel, DXLevel, OVRInput, FireSystemInput,
            ExternalStopInput, ControlInput,
            CurrentTemperatureSetpoint, CurrentSupplyAirTemperatureSetpoint;

    /**
     * Overwrites only StartStopStatus, so an update of some readings leaves every other field at
     * its previous value until its own setter runs.
     */
    public static void setStartStopStatus(int value) {
        StartStopStatus = value;
    }

    public static void setCurrentMode(int value) {
        CurrentMode = value;
    }

    public static void setCurrentSupplyFlow(int value) {
        CurrentSupplyFlow = value;
    }

    public static void setCurrentExhaustFlow(int value) {
        CurrentExhaustFlow = value;
    }

    /**
     * Temperature setters store the int as given; an int field can hold a negative value but no
     * fractional part, so any fraction must already be scaled by the caller.
     */
    public static void setCurrentSupplyTemperature(int value) {
        CurrentSupplyTemperature = value;
    }

    public static void setCurrentExtractTemperature(int value) {
        CurrentExtractTemperature = value;
    }

    public static void setCurrentOutdoorTemperature(int value) {
        CurrentOutdoorTemperature = value;
    }

    public static void setCurrentExhaustTemperature(int value) {
        CurrentExhaustTemperature = value;
    }

    public static void setCurrentReturnWaterTemperature(int value) {
        CurrentReturnWaterTemperature = value;
    }

    public static void setSupplyAirPressure(int value) {
        SupplyAirPressure = value;
    }

    public static void setExtractAirPressure(int value) {
        ExtractAirPressure = value;
    }

    public static void setAirQualitySensorType(int value) {
        AirQualitySensorType = value;
    }

    /**
     * The air quality level and the sensor type are separate fields with separate setters; setting
     * one never changes the other.
     */
    public static void setCurrentAirQualityLevel(int value) {
        CurrentAirQualityLevel = value;
    }

    public static void setCurrentSupplyAirHumidity(int value) {
        CurrentSupplyAirHumidity = value;
    }

    public static void setWaterHeaterLevel(int value) {
        WaterHeaterLevel = value;
    }

    public static void setWaterCoolerLevel(int value) {
        WaterCoolerLevel = value;
    }

    public static void setHumidityControlLevel(int value) {
        HumidityControlLevel = value;
    }

    public static void setHeatExchangerLevel(int value) {
        HeatExchangerLevel = value;
    }

    public static void setRecirculationLevel(int value) {
        RecirculationLevel = value;
    }

    public static void setSupplyFanLevel(int value) {
        SupplyFanLevel = value;
    }

    public static void setExhaustFanLevel(int value) {
        ExhaustFanLevel = value;
    }

    public static void setOutdoorAirDamperActuatorLevel(int value) {
        OutdoorAirDamperActuatorLevel = value;
    }

    public static void setExhaustAirDamperActuatorLevel(int value) {
        ExhaustAirDamperActuatorLevel = value;
    }

    public static void setElectricHeaterLevel(int value) {
        ElectricHeaterLevel = value;
    }

    public static void setHeatPumpLevel(int value) {
        HeatPumpLevel = value;
    }

    public static void setDXLevel(int value) {
        DXLevel = value;
    }

    /**
     * Named setOVRInputs, plural, but it writes the single field OVRInput.
     */
    public static void setOVRInputs(int value) {
        OVRInput = value;
    }

    public static void setFireSystemInput(int value) {
        FireSystemInput = value;
    }

    public static void setExternalStopInput(int value) {
        ExternalStopInput = value;
    }

    public static void setControlInput(int value) {
        ControlInput = value;
    }

    /**
     * Two set-points are kept side by side, this one and CurrentSupplyAirTemperatureSetpoint
     * below, each changed only through its own setter.
     */
    public static void setCurrentTemperatureSetpoint(int value) {
        CurrentTemperatureSetpoint = value;
    }

    public static void setCurrentSupplyAirTemperatureSetpoint(int value) {
        CurrentSupplyAirTemperatureSetpoint = value;
    }

    /**
     * Zeros all thirty-two fields in declaration order. A field added to the declaration needs a
     * line here too, or it survives the reset with its old reading.
     */
    public static void setUnknown_MonitoringData_1() {
        StartStopStatus = 0;
        CurrentMode = 0;
        CurrentSupplyFlow = 0;
        CurrentExhaustFlow = 0;
        CurrentSupplyTemperature = 0;
        CurrentExtractTemperature = 0;
        CurrentOutdoorTemperature = 0;
        CurrentExhaustTemperature = 0;
        CurrentReturnWaterTemperature = 0;
        SupplyAirPressure = 0;
        ExtractAirPressure = 0;
        AirQualitySensorType = 0;
        CurrentAirQualityLevel = 0;
        CurrentSupplyAirHumidity = 0;
        WaterHeaterLevel = 0;
        WaterCoolerLevel = 0;
        HumidityControlLevel = 0;
        HeatExchangerLevel = 0;
        RecirculationLevel = 0;
        SupplyFanLevel = 0;
        ExhaustFanLevel = 0;
        OutdoorAirDamperActuatorLevel = 0;
        ExhaustAirDamperActuatorLevel = 0;
        ElectricHeaterLevel = 0;
        HeatPumpLevel = 0;
        DXLevel = 0;
        OVRInput = 0;
        FireSystemInput = 0;
        ExternalStopInput = 0;
        ControlInput = 0;
        CurrentTemperatureSetpoint = 0;
        CurrentSupplyAirTemperatureSetpoint = 0;
    }

}
