/*
 * Collects the app's shared constants in one interface so other classes can use them as Defines.X.
 * These are connection states, activity and dialog request codes, list limits and string keys.
 * They also cover the byte ids of data received from and requests sent to the AHU, the config file
 * name and default connection entry, value type tags, function list positions and scheduler edit
 * codes. Nothing here holds state. Callers compare against these values, so changing a number or a
 * string changes how every user of it matches.
 */
package com.Velrotra.komfovent_C5_app;

/**
 * Global defines
 * 
 * 
 */
public interface Defines {

	/*
	 * INFO
	 */

	public static final int Disconnected = 0;
	/**
	 * Together with Disconnected above, the connection states are 0, 1 and 2, each distinct, so
	 * one int can hold the current state.
	 */
	public static final int Connecting = 1;
	public static final int Connected = 2;

	/*
	 * Activity ids
	 */
	public static final int ACTIVITY = 1;
	/**
	 * Some codes in this block share values: ACTIVITY and IN_OP_EDIT_ACTIVITY are both 1, and
	 * DIALOG equals AQC_STP_2. A comparison can only tell such codes apart within one group of
	 * codes.
	 */
	public static final int DIALOG = 2;
	public static final int IN_MENU = 0;
	public static final int IN_OP_EDIT_ACTIVITY = 1;
	public static final int APP_OFF = -100;
	public static final int NO_VAL = 150000;
	/**
	 * Size limits: 10 active alarms, 50 history alarms, and below them 20 operation programs, 10
	 * holidays and 5 recirculation programs.
	 */
	public static final int MAX_ACT_ALRM_COUNT = 10;
	public static final int MAX_HIS_ALRM_COUNT = 50;

	public static final int MAX_OP_PROGRAMS = 20;
	public static final int MAX_HOLIDAYS = 10;
	public static final int MAX_RECIRC_PROGRAMS = 5;
	
	public static final int AQC_MOD_1 = 1;
	
	public static final int AQC_STP_1 = 0;
	public static final int AQC_STP_2 = 2;
	
	/**
	 * Request codes for activities and dialogs run from 3 to 40 with gaps, and no value repeats
	 * within this list.
	 */
	public static final int FUNCTIONS_ACTIVITY = 3;
	public static final int CONFIRM_DIALOG_UPDATE_LIST = 4;
	public static final int AQC_CHANGE_PARAM_DIALOG = 5;
	public static final int OCV_CHANGE_PARAM_DIALOG = 6;
	public static final int MTC_CHANGE_PARAM_DIALOG = 7;
	public static final int OVR_CHANGE_PARAM_DIALOG = 8;
	public static final int SNC_CHANGE_PARAM_DIALOG = 9;
	public static final int OOD_CHANGE_PARAM_DIALOG = 10;
	public static final int OPERATION_PROGRAM_ACTIVITY = 11;
	public static final int CLEAR_ALARMS = 17;
	public static final int OVERVIEW_COUNTERS = 18;
	public static final int ADD_NEW_HOLY = 23;
	public static final int ADD_NEW_SCHED = 40;
	public static final int HC_CHANGE_PARAM_DIALOG = 32;
	public static final int RECIRC_PARAM = 35;
	
	/*
	 * Buttons ID'S
	 */
	
	public static final int CLOSE_DIALOG = 22;
	/**
	 * Button ids 21, 22, 31 and 39 differ from every activity and dialog request code above.
	 */
	public static final int CHANGE_SINGLE_PARAM_ID = 21;
	public static final int RENEW_OP = 31;
	public static final int RENEW_RECIRC = 39;

	/*
	 * AHU Name
	 */
	public static final String AHU_NAME = "ahu_name_is";
	/**
	 * Longest allowed AHU name, in characters.
	 */
	public static final int AHU_NAME_MAX_LENGHT = 23;
	
	/*
	 * AHU STATE
	 */
	public static final String AHU_STATE = "ahu_state_check";

	/*
	 * Names for key string
	 */
	public static final String SETTINGS = "settings";
	/**
	 * Key strings for each data block, all distinct from one another. The text, not the constant
	 * name, is what identifies the data, so editing a value breaks lookups that still use the old
	 * text.
	 */
	public static final String FUNCTIONS = "functions";
	public static final String CONFIGURATION = "configuration";
	public static final String CONTROL_PANEL_1 = "control_panel_1";
	public static final String CONTROL_PANEL_2 = "control_panel_2";
	public static final String SERVICE = "service";
	public static final String MONITORING_1 = "monitoring_data_1";
	public static final String MONITORING_2 = "monitoring_data_2";
	public static final String OPERATION_PROGRAM = "operation_program";
	public static final String HOLIDAY_SCHEDULER = "holiday_scheduler";
	public static final String RECIRCULATION_SCHEDULER = "recirculation_scheduler";
	public static final String MODES = "mode_data";
	public static final String OPERATION_COUNTERS = "opcounters";
	public static final String DETAILED_INFORMATION = "detailedinfo";
	public static final String FILTER_STATUS = "filterstatus";
	public static final String EFFICIENCY_STATUS = "effincienty";
	public static final String ALARM_HISTORY = "alarmhistory";
	public static final String ACTUAL_ALARMS = "actual_alarms";
	public static final String ALARM_HISTORY_1 = "alarm_history_1";
	public static final String ALARM_HISTORY_2 = "alarm_history_2";

	/*
	 * Data id's that app receive from ahu
	 */
	public static final byte FUNCTIONS_DATA_ID = 0x04;
	/**
	 * Ids of data frames received from the AHU. They are distinct within this group and from every
	 * request id below, so one id byte cannot mean both.
	 */
	public static final byte OPERATION_PROGRAM_DATA_ID = 0x05;
	public static final byte HOLIDAY_SCHEDULER_DATA_ID = 0x18;
	public static final byte CONTROL_PANEL_2_ID = 0x21;
	public static final byte SERVICE_ID = 0x22;
	public static final byte AHU_AUTOSCAN = 0x13;
	public static final byte RECIRC_SCHEDULER_DATA_ID = 0x24;
	public static final byte ACTUAL_ALARMS_DATA_ID = 0x0D;
	public static final byte ALARM_HISTORY_1_ID = 0x0E;
	public static final byte ALARM_HISTORY_2_ID = 0x0F;
	public static final byte MONITORING_DATA_2_ID = 0x14;

	/*
	 * Request id that application send to ahu
	 */
	public static final byte MODE_RQ = 0x00;
	/**
	 * Request ids sent to the AHU, distinct among themselves.
	 */
	public static final byte MONITORING_1_RQ = 0x01;
	public static final byte CHANGE_SINGLE_PARAM_RQ = 0x02;
	public static final byte CHANGE_MULTI_PARAM_RQ = 0x03;
	public static final byte CHANGE_4_VALUES_ATONCE = 0x06;
	public static final byte CHECK_FIRMWARE = 0x0C;
	public static final byte WHAT_IS_YOUR_NAME = 0x10;
	public static final byte SCHED_RECIRC_CHNG_LVL = 0x25;
	/**
	 * Unlike its neighbours this one is declared int. Where a byte is needed it takes a (byte)
	 * cast, and 0x26 fits in a byte unchanged.
	 */
	public static final int SCHED_RECIRC_CHNG_SNGL_WEEKD = 0x26;
	
	/**
	 * File name under which the connection configuration is saved.
	 */
	public static final String CFG_FILE_NAME = "Komfovent_config.cfg";

	/**
	 * Fallback connection entry with three comma-separated fields, the last joining host and port
	 * with a colon. A reader splits on commas first, then on the colon.
	 */
	public static final String DEFAULT_CONNECTION = "1,Default,192.168.0.50:502";

	/*
	 * Data types for dynamic input data
	 */
	public static final String STRING = "str";
	/**
	 * Type tags read by FireDialog.EditValueDialog. INTEGER shows the number as given, DOUBLE
	 * divides min, max and current by 10, and DOUBLE_3 divides them by 1000. For example, 215
	 * tagged DOUBLE displays as 21.5.
	 */
	public static final String INTEGER = "int";
	public static final String DOUBLE = "dbl";
	public static final String DOUBLE_3 = "dbl3";

	/*
	 * For second change value Dialogs
	 */
	public static final String CNG_1_VAL = "change_first_val";
	/**
	 * Keys for values passed to and from the change-value dialogs. Use the constants rather than
	 * retyping the text, since some values are spelled differently from their names.
	 */
	public static final String CNG_2_VAL = "change_second_val";
	public static final String CNG_4_VAL = "change_four_val";
	public static final String CNG_SINGLE_VAL = "change_single_val";
	public static final String MODE_LIST = "mode";
	public static final String OVERRIDE_LIST = "oreride";
	public static final String CNG_ADITIONAL_4_VAL = "additional_4_val_rq";
	public static final String CNG_ADITIONAL_SINGLE_VAL = "additional_single_rq";

	/**
	 * H_AVAILABLE and OP_AVAILABLE hold the same text, so data stored under one is found under the
	 * other.
	 */
	public static final String H_AVAILABLE = "available";
	public static final String OP_AVAILABLE = "available";

	/*
	 * Write to function screen items
	 */
	public static final String EXTR_AIR_FLOW = "Extract air flow";
	/**
	 * Labels compared with dialog titles through String.matches, where TEMP_SET_POINT selects the
	 * set-point branch. None of them contain regex metacharacters, so the match behaves as exact
	 * equality.
	 */
	public static final String SUPP_AIR_FLOW = "Supply air flow";
	public static final String TEMP_SET_POINT = "Temperature set point";
	public static final String HEATING = "Heating";
	public static final String COOLING = "Cooling";
	public static final String RECIRCULATION = "Recirculation";
	public static final String HUMIDIFYING = "Humidifying";
	public static final String DEHUMIDIFYING = "Dehumidifying";

	/*
	 * CALCULATION ID
	 */
	public static final int CUBICMETERS_H = 0;
	/**
	 * Calculation unit ids run from 0 to 3, starting with CUBICMETERS_H above.
	 */
	public static final int LITERS = 1;
	public static final int CUBICMETERS_S = 2;
	public static final int PASCALES = 3;

	/*
	 * Depend of options
	 */
	public static final int FUN_ITEM_POS_AQC = 0;
	/**
	 * List positions of function items, 0 to 7 counting FUN_ITEM_POS_AQC above. These are indexes,
	 * so reordering the list's items means updating them too.
	 */
	public static final int FUN_ITEM_POS_OOD = 1;
	public static final int FUN_ITEM_POS_OCV = 2;
	public static final int FUN_ITEM_POS_SNC = 3;
	public static final int FUN_ITEM_POS_MTC = 4;
	public static final int FUN_ITEM_POS_OVR = 5;
	public static final int FUN_ITEM_POS_HUM = 6;
	public static final int FUN_ITEM_POS_REC = 7;

	// Scheduler date set
	public static final int SCHED_HOLY_CHNG_SNGL_MODE = 25;
	/**
	 * Scheduler edit codes 25 to 30 cover holiday mode and dates and operation program weekday,
	 * start and stop. None of them reuses a request code above.
	 */
	public static final int SCHED_HOLY_CHNG_SNGL_FRM_DATE = 26;
	public static final int SCHED_HOLY_CHNG_SNGL_TIL_DATE = 27;
	
	public static final int SCHED_OP_CHNG_SNGL_WEEKD = 28;
	public static final int SCHED_OP_CHNG_SNGL_START_T = 29;
	public static final int SCHED_OP_CHNG_SNGL_STOP_T = 30;
	
}
