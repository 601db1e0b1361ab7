/*
 * Builds the byte frames the app sends to the unit and hands them off for sending. Each read
 * builder advances the shared counter in MyServiceManager and returns a fixed 12-byte frame whose
 * second byte carries that counter. The write builders turn a 1-based register number and 16-bit
 * values into big-endian bytes. They also clear GlobalData's result flag for the caller's request
 * id. Most writes are queued in GlobalData through setHighPriorityRq; change4RegistersValue
 * instead passes its frame straight to ConnectAndDataSendService.
 */
package com.Velrotra.komfovent_C5_app;

import android.content.Context;
import android.content.Intent;

//-------------- class creates various update/info requests

@SuppressWarnings("deprecation")
public class Requests {
    MyServiceManager smngr = MyServiceManager.getInstance();
    /**
     * Shared singleton that holds the result flags and the high-priority request slots the write
     * methods fill.
     */
    GlobalData globalData = GlobalData.getInstance();

    /**
     * The counter is advanced before it is read, so this frame carries the new value. Only its low
     * 8 bits survive the byte cast: a count of 300 (0x12C) is sent as 0x2C, or 44.
     */
    public byte[] getModeData() { //creates read status and mode request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x00, (byte) 0x63,
                (byte) 0x00, (byte) 0x1E};
        // A new array is allocated on every call, so a caller can keep or alter it without
        // affecting frames built later.
        return request;
    }

    /**
     * Bytes 0 to 7 are identical in every read builder here; only bytes 8 to 11 distinguish one
     * read from another.
     */
    public byte[] getMonitoringData_1() { //creates read monitoring data request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x07, (byte) 0xCF,
                (byte) 0x00, (byte) 0x22};
        return request;
    }

    public byte[] getMonitoringData_2() { //creates read monitoring data request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x08, (byte) 0x97,
                (byte) 0x00, (byte) 0x18};
        return request;
    }

    /**
     * Building a frame consumes a counter value even if the frame is never sent, so calls should
     * match actual sends.
     */
    public byte[] getOperationProgramData() { //creates read operation program data request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x00, (byte) 0xC7,
                (byte) 0x00, (byte) 0x50};
        return request;
    }

    public byte[] getHolidaySchedulerData() { //creates read Holiday scheduler request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x01, (byte) 0x2B,
                (byte) 0x00, (byte) 0x32};
        return request;
    }

    public byte[] getRecirculationSchedulerData() { //creates read recirculation scheduler request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x01, (byte) 0x8F,
                (byte) 0x00, (byte) 0x14};
        return request;
    }

    public byte[] getActualAlarmsData() { //creates read actual alarms request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x03, (byte) 0xE7,
                (byte) 0x00, (byte) 0x0B};
        return request;
    }

    /**
     * getAlarmHistoryData_1 and getAlarmHistoryData_2 share bytes 10 and 11 and differ only in
     * bytes 8 and 9.
     */
    public byte[] getAlarmHistoryData_1() { //creates read alarm history request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x04, (byte) 0x4B,
                (byte) 0x00, (byte) 0x7D};
        return request;
    }

    public byte[] getAhuName() { //creates read ahu name request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x01, (byte) 0xD3,
                (byte) 0x00, (byte) 0x0C};
        return request;
    }

    public byte[] getAlarmHistoryData_2() { //creates read alarm history request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x04, (byte) 0xC8,
                (byte) 0x00, (byte) 0x7D};
        return request;
    }

    public byte[] getFunctionsData() { //creates read fit functions settings request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x01, (byte) 0xF3,
                (byte) 0x00, (byte) 0x27};
        return request;
    }

    public byte[] getSettingsData() { //creates read fit changed settings request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x01, (byte) 0xC1,
                (byte) 0x00, (byte) 0x18};
        return request;
    }

    public byte[] getConfigurationData() { //creates read configuration settings request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x4E, (byte) 0x23,
                (byte) 0x00, (byte) 0x01};
        return request;
    }

    public byte[] getAhuStateData() { //creates read AHU state data request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x00, (byte) 0x00,
                (byte) 0x00, (byte) 0x01};
        return request;
    }

    /**
     * getControlPanelData_1 and getControlPanelData_2 share byte 8 and differ in bytes 9 to 11.
     */
    public byte[] getControlPanelData_1() { //creates read control panel data request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x4E, (byte) 0x1F ,
                (byte) 0x00, (byte) 0x15};
        return request;
    }

    public byte[] getControlPanelData_2() { //creates read control panel data request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x4E, (byte) 0x36 ,
                (byte) 0x00, (byte) 0x09};
        return request;
    }

    /**
     * Like every read builder above, this increments the counter first, so the counter moves once
     * per frame built.
     */
    public byte[] getServiceData() { //creates read service data request
        MyServiceManager.getInstance().setCountIncrease();
        byte[] request = {(byte) 0x00, (byte) MyServiceManager.getInstance().getCount(),
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x06,
                (byte) 0xFE, (byte) 0x03, (byte) 0x46, (byte) 0x4F,
                (byte) 0x00, (byte) 0x06};
        return request;
    }

    /**
     * Builds a 12-byte single-value write frame and queues it in GlobalData instead of returning
     * it; byte 7 is 0x06 here, against 0x03 in the read builders. Example: fRegister 100 with
     * value 3 gives fRegister - 1 = 99, so bytes 8 to 11 are 0x00 0x63 0x00 0x03. fRegister 1
     * becomes 0x00 0x00.
     */
    public void changeSingleRegisterValue(Context c, int fRegister, int value, byte idOfchStateRq, String val) {
        MyServiceManager.getInstance().setCountIncrease();
        // The register is converted from 1-based to 0-based and split big-endian. Only 16 bits are
        // kept, so fRegister 0 wraps to 0xFF 0xFF.
        byte reg_h = (byte) ((0xFF00 & (fRegister - 1)) >> 8);
        byte reg_l = (byte) (0xFF & (fRegister - 1));
        // Values above 0xFFFF lose their upper bits, and negative values keep their
        // two's-complement low 16 bits, so -1 becomes 0xFF 0xFF.
        byte val_h = (byte) ((0xFF00 & value) >> 8);
        byte val_l = (byte) (0xFF & value);
        byte[] request = new byte[12];
        request[0] = (byte) 0x00;
        request[1] = (byte) MyServiceManager.getInstance().getCount();
        request[2] = (byte) 0x00;
        request[3] = (byte) 0x00;
        request[4] = (byte) 0x00;
        request[5] = (byte) 0x06;
        request[6] = (byte) 0xFE;
        request[7] = (byte) 0x06;
        request[8] = reg_h;
        request[9] = reg_l;
        request[10] = val_h;
        request[11] = val_l;
        // The flag for this id is cleared before the frame is queued, so it already reads false by
        // the time the request exists.
        globalData.setResultReceived(idOfchStateRq, false);
        // A null marker queues under change_single_val, and any non-null string, such as the "add"
        // passed by OperationModes, queues under additional_single_rq. Two writes issued back to
        // back therefore go under separate keys.
        if (val == null) {
            globalData.setHighPriorityRq("change_single_val", request);
        } else {
            globalData.setHighPriorityRq("additional_single_rq", request);
        }
    }

    /**
     * Writes four consecutive registers in one 21-byte frame and starts ConnectAndDataSendService
     * with it as the change_four_val extra, bypassing the GlobalData queue. Example: fRegister 10
     * with values 1, 2, 3, 4 gives bytes 8 to 20 as 0x00 0x09, 0x00 0x04, 0x08, then 0x00 0x01
     * 0x00 0x02 0x00 0x03 0x00 0x04.
     */
    public void change4RegistersValue(Context context, int fRegister, int value1,
                                      int value2, int value3, int value4, byte idOfchStateRq) {
        Intent i = new Intent(context, ConnectAndDataSendService.class);
        byte reg_h = (byte) ((0xFF00 & (fRegister - 1)) >> 8);
        byte reg_l = (byte) (0xFF & (fRegister - 1));
        byte val_h1 = (byte) ((0xFF00 & value1) >> 8);
        byte val_l1 = (byte) (0xFF & value1);
        byte val_h2 = (byte) ((0xFF00 & value2) >> 8);
        byte val_l2 = (byte) (0xFF & value2);
        byte val_h3 = (byte) ((0xFF00 & value3) >> 8);
        byte val_l3 = (byte) (0xFF & value3);
        byte val_h4 = (byte) ((0xFF00 & value4) >> 8);
        byte val_l4 = (byte) (0xFF & value4);
        byte[] request = new byte[21];
        request[0] = (byte) 0x00;
        // The counter is read here without setCountIncrease, so this frame reuses the current
        // count rather than a new one.
        request[1] = (byte) MyServiceManager.getInstance().getCount();
        request[2] = (byte) 0x00;
        request[3] = (byte) 0x00;
        request[4] = (byte) 0x00;
        request[5] = (byte) 0x06;
        request[6] = (byte) 0xFE;
        request[7] = (byte) 0x10;
        request[8] = reg_h;
        request[9] = reg_l;
        // Bytes 10 and 11 hold the value count (4), and byte 12 holds the data length in bytes (8,
        // two per value).
        request[10] = (byte) 0x00;
        request[11] = (byte) 0x04;
        request[12] = (byte) 0x08;
        request[13] = val_h1;
        request[14] = val_l1;
        request[15] = val_h2;
        request[16] = val_l2;
        request[17] = val_h3;
        request[18] = val_l3;
        request[19] = val_h4;
        request[20] = val_l4;
        i.putExtra("change_four_val", request);
        // The flag is cleared before startService, so the reset cannot land after the service has
        // begun handling the frame.
        globalData.setResultReceived(idOfchStateRq, false);
        context.startService(i);
    }

    /**
     * Does the same multi-value write as change4RegistersValue, but sizes the frame from
     * value.length (1 to 5) and queues it in GlobalData instead of sending it directly. The frame
     * length is 13 + 2 × n bytes: n = 1 gives 15 bytes, and n = 5 gives 23. Like
     * change4RegistersValue, every case reads the counter without advancing it.
     */
    public void changeUpToFiveRegistersValue(Context context, int fRegister,
                                             int[] value, byte idOfchStateRq, String additional) {
        byte reg_h = (byte) ((0xFF00 & (fRegister - 1)) >> 8);
        byte reg_l = (byte) (0xFF & (fRegister - 1));
        // Any other length, including 0, matches no case, so no frame is queued; the result flag
        // below is still cleared. A null array throws NullPointerException at this line.
        int changingValCount = value.length;
        switch (changingValCount) {
            case 1:
                byte val_h11 = (byte) ((0xFF00 & value[0]) >> 8);
                byte val_l11 = (byte) (0xFF & value[0]);
                byte[] request1 = new byte[15];
                request1[0] = (byte) 00;
                request1[1] = (byte) MyServiceManager.getInstance().getCount();
                request1[2] = (byte) 00;
                request1[3] = (byte) 00;
                request1[4] = (byte) 00;
                request1[5] = (byte) 0x06;
                request1[6] = (byte) 0xFE;
                request1[7] = (byte) 0x10;
                request1[8] = reg_h;
                request1[9] = reg_l;
                request1[10] = (byte) 0x00;
                // Byte 11 holds the value count and byte 12 twice that, the number of data bytes;
                // for one value these are 1 and 2.
                request1[11] = (byte) 0x01;
                request1[12] = (byte) 0x02;
                request1[13] = val_h11;
                request1[14] = val_l11;
                // Without a marker, every length queues under change_four_val, the same name
                // change4RegistersValue uses for its intent extra. With any non-null marker, the
                // frame goes under additional_4_val_rq.
                if (additional == null) {
                    globalData.setHighPriorityRq("change_four_val", request1);
                } else {
                    globalData.setHighPriorityRq("additional_4_val_rq", request1);
                }
                break;
            case 2:
                byte val_h21 = (byte) ((0xFF00 & value[0]) >> 8);
                byte val_l21 = (byte) (0xFF & value[0]);
                byte val_h22 = (byte) ((0xFF00 & value[1]) >> 8);
                byte val_l22 = (byte) (0xFF & value[1]);
                byte[] request2 = new byte[17];
                request2[0] = (byte) 00;
                request2[1] = (byte) MyServiceManager.getInstance().getCount();
                request2[2] = (byte) 00;
                request2[3] = (byte) 00;
                request2[4] = (byte) 00;
                request2[5] = (byte) 0x06;
                request2[6] = (byte) 0xFE;
                request2[7] = (byte) 0x10;
                request2[8] = reg_h;
                request2[9] = reg_l;
                request2[10] = (byte) 0x00;
                // For two values the count is 2 and the data length 4, followed by the two
                // big-endian pairs in array order.
                request2[11] = (byte) 0x02;
                request2[12] = (byte) 0x04;
                request2[13] = val_h21;
                request2[14] = val_l21;
                request2[15] = val_h22;
                request2[16] = val_l22;
                if (additional == null) {
                    globalData.setHighPriorityRq("change_four_val", request2);
                } else {
                    globalData.setHighPriorityRq("additional_4_val_rq", request2);
                }
                break;
            case 3:
                byte val_h31 = (byte) ((0xFF00 & value[0]) >> 8);
                byte val_l31 = (byte) (0xFF & value[0]);
                byte val_h32 = (byte) ((0xFF00 & value[1]) >> 8);
                byte val_l32 = (byte) (0xFF & value[1]);
                byte val_h33 = (byte) ((0xFF00 & value[2]) >> 8);
                byte val_l33 = (byte) (0xFF & value[2]);
                byte[] request3 = new byte[19];
                request3[0] = (byte) 00;
                request3[1] = (byte) MyServiceManager.getInstance().getCount();
                request3[2] = (byte) 00;
                request3[3] = (byte) 00;
                request3[4] = (byte) 00;
                request3[5] = (byte) 0x06;
                request3[6] = (byte) 0xFE;
                request3[7] = (byte) 0x10;
                request3[8] = reg_h;
                request3[9] = reg_l;
                request3[10] = (byte) 0x00;
                // For three values the count is 3 and the data length 6.
                request3[11] = (byte) 0x03;
                request3[12] = (byte) 0x06;
                request3[13] = val_h31;
                request3[14] = val_l31;
                request3[15] = val_h32;
                request3[16] = val_l32;
                request3[17] = val_h33;
                request3[18] = val_l33;
                if (additional == null) {
                    globalData.setHighPriorityRq("change_four_val", request3);
                } else {
                    globalData.setHighPriorityRq("additional_4_val_rq", request3);
                }
                break;
            case 4:
                byte val_h41 = (byte) ((0xFF00 & value[0]) >> 8);
                byte val_l41 = (byte) (0xFF & value[0]);
                byte val_h42 = (byte) ((0xFF00 & value[1]) >> 8);
                byte val_l42 = (byte) (0xFF & value[1]);
                byte val_h43 = (byte) ((0xFF00 & value[2]) >> 8);
                byte val_l43 = (byte) (0xFF & value[2]);
                byte val_h44 = (byte) ((0xFF00 & value[3]) >> 8);
                byte val_l44 = (byte) (0xFF & value[3]);
                byte[] request4 = new byte[21];
                request4[0] = (byte) 00;
                request4[1] = (byte) MyServiceManager.getInstance().getCount();
                request4[2] = (byte) 00;
                request4[3] = (byte) 00;
                request4[4] = (byte) 00;
                request4[5] = (byte) 0x06;
                request4[6] = (byte) 0xFE;
                request4[7] = (byte) 0x10;
                request4[8] = reg_h;
                request4[9] = reg_l;
                request4[10] = (byte) 0x00;
                // For four values this builds the same 21-byte layout as change4RegistersValue,
                // but queues it instead of starting the service.
                request4[11] = (byte) 0x04;
                request4[12] = (byte) 0x08;
                request4[13] = val_h41;
                request4[14] = val_l41;
                request4[15] = val_h42;
                request4[16] = val_l42;
                request4[17] = val_h43;
                request4[18] = val_l43;
                request4[19] = val_h44;
                request4[20] = val_l44;
                if (additional == null) {
                    globalData.setHighPriorityRq("change_four_val", request4);
                } else {
                    globalData.setHighPriorityRq("additional_4_val_rq", request4);
                }
                break;
            case 5:
                byte val_h51 = (byte) ((0xFF00 & value[0]) >> 8);
                byte val_l51 = (byte) (0xFF & value[0]);
                byte val_h52 = (byte) ((0xFF00 & value[1]) >> 8);
                byte val_l52 = (byte) (0xFF & value[1]);
                byte val_h53 = (byte) ((0xFF00 & value[2]) >> 8);
                byte val_l53 = (byte) (0xFF & value[2]);
                byte val_h54 = (byte) ((0xFF00 & value[3]) >> 8);
                byte val_l54 = (byte) (0xFF & value[3]);
                byte val_h55 = (byte) ((0xFF00 & value[4]) >> 8);
                byte val_l55 = (byte) (0xFF & value[4]);
                byte[] request5 = new byte[23];
                request5[0] = (byte) 00;
                request5[1] = (byte) MyServiceManager.getInstance().getCount();
                request5[2] = (byte) 00;
                request5[3] = (byte) 00;
                request5[4] = (byte) 00;
                request5[5] = (byte) 0x06;
                request5[6] = (byte) 0xFE;
                request5[7] = (byte) 0x10;
                request5[8] = reg_h;
                request5[9] = reg_l;
                request5[10] = (byte) 0x00;
                // For five values the count is 0x05 and the data length 0x0A (10), filling bytes
                // 13 to 22.
                request5[11] = (byte) 0x05;
                request5[12] = (byte) 0x0A;
                request5[13] = val_h51;
                request5[14] = val_l51;
                request5[15] = val_h52;
                request5[16] = val_l52;
                request5[17] = val_h53;
                request5[18] = val_l53;
                request5[19] = val_h54;
                request5[20] = val_l54;
                request5[21] = val_h55;
                request5[22] = val_l55;
                if (additional == null) {
                    globalData.setHighPriorityRq("change_four_val", request5);
                } else {
                    globalData.setHighPriorityRq("additional_4_val_rq", request5);
                }
                break;
        }
        // Here the flag is cleared after queuing, the reverse of the order in
        // changeSingleRegisterValue, and it is cleared even when no case matched.
        globalData.setResultReceived(idOfchStateRq, false);
    }

    /**
     * Sends a frame the caller built itself: it clears the result flag for idOfchStateRq first,
     * then queues the frame under the caller's key, with no counter change or byte editing.
     */
    public void sendRequest(Context c, byte[] request, byte idOfchStateRq, String key) {
        globalData.setResultReceived(idOfchStateRq, false);
        globalData.setHighPriorityRq(key, request);
    }
}
