/*
 * Helpers that turn raw reply bytes into unsigned integers and 16-bit register values, and convert
 * packed values to and from display text: times and month/day pairs are stored with the first
 * number in the high byte and the second in the low byte, weekdays as a bit mask and modes as a
 * list index. The distance helper converts screen pixels to density-independent units, and
 * countValueForTempPicDisplay scales a reading to a percentage for a gauge. Every method is static
 * and works only on its arguments, resources and ControlPanelData_2 fields, so calls can come in
 * any order.
 */
package com.Velrotra.komfovent_C5_app;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.Velrotra.komfovent_C5_app.DataStructures.ControlPanelData_2;

public class Mathematics {
	/**
	 * Four bytes are read big-endian as a signed int; two bytes are read as an unsigned value
	 * 0..65535 (for example {0x01, 0x2C} gives 300). Any other length returns 0, which is why
	 * single bytes are padded with a leading zero to get their unsigned value.
	 */
	public static int byteArrayToInt(byte[] b) {
		int value = 0;
		if (b.length == 4) {
			value = b[0] << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
		} else if (b.length == 2) {
			value = (b[0] & 0xff) << 8 | (b[1] & 0xff);
		}
		return value;
	}

	/**
	 * Each byte becomes its unsigned decimal value preceded by a space, so {0x0A, (byte)0xFF}
	 * gives " 10 255"; an empty array gives "".
	 */
	public static String parseBytePacket(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			result += " " + Mathematics.byteArrayToInt(new byte[] { 0, b[i] });
		}
		return result;
	}
	
	/**
	 * The byte count is read unsigned from index 8, and the values follow from index 9 as
	 * big-endian pairs (9,10), (11,12) and so on. A count of 4 yields two ints. The packet must
	 * hold at least 9 + count bytes or indexing throws.
	 */
	public static int[] prepareDataForHolding(byte[] bytePacket){
		int reqPreambolLenght = 8;
		int recBytesInPack = byteArrayToInt(new byte[]{0,bytePacket[8]});
		int[] result = new int[recBytesInPack/2];
		int j = 0;
		for(int i = 0; i < recBytesInPack; i = i + 2){
			byte[] temp = new byte[] { bytePacket[i + 10 -1], bytePacket[reqPreambolLenght + i + 3 -1]};
			result[j] = byteArrayToInt(temp);
			j++;
		}
		return result;
	}

	/**
	 * Euclidean distance in pixels is divided by the screen density, so a 3-by-4 pixel offset (5
	 * px) at density 2.0 gives 2.5.
	 */
	public static float distance(float x1, float y1, float x2, float y2, Context context) {
		float x = x1 - x2;
		float y = y1 - y2;

		float distanceInPx = (float) Math.sqrt(x * x + y * y);
		return pxToDp(distanceInPx, context);
	}

	private static float pxToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / (metrics.density);
		return dp;
	}
	
	/**
	 * Only the low 16 bits are kept, printed as four upper-case hex digits: 2078 (8*256+30)
	 * becomes "081E".
	 */
	public static String convertIntToHexString(int stratTimeHex){
		return  String.format("%04X", 0xFFFF & stratTimeHex);
	}
	
	/**
	 * The leading space keeps the four hex digits at indexes 1 to 4; digits 1-2 give the hours and
	 * 3-4 the minutes, and a zero high digit selects the branches that add a leading "0" where
	 * needed. The input must have four hex digits. Example: "081E" has a non-zero third digit,
	 * hours 8 get padded, and minutes 0x1E give "08:30"; "0C05" gives "12:05".
	 */
	public static String convertHexToTimeString(String hexVal) {
		String timeText = "";
		String[] tempStartTime = (" " + hexVal).split("");
		
		if(tempStartTime[1].matches("0") && tempStartTime[3].matches("0")){
			if(Integer.parseInt(tempStartTime[4], 16) > 9){
				timeText = (Integer.parseInt(tempStartTime[2], 16) > 9 ? "" : "0") + Integer.parseInt(tempStartTime[2], 16) + ":" +
									Integer.parseInt(tempStartTime[4], 16);
			}else if(Integer.parseInt(tempStartTime[2], 16) > 9){
				timeText = Integer.parseInt(tempStartTime[2], 16) + ":0" +
									Integer.parseInt(tempStartTime[4], 16);
			}else{
				timeText =  "0" + Integer.parseInt(tempStartTime[2], 16) + ":0" +
						Integer.parseInt(tempStartTime[4], 16);
				
			}
		}else if(tempStartTime[1].matches("0") && !tempStartTime[3].matches("0")){
			if(Integer.parseInt(tempStartTime[2], 16) > 9){
				timeText = Integer.parseInt(tempStartTime[2], 16) + ":" +
						Integer.parseInt(tempStartTime[3] + tempStartTime[4], 16);
			}else{
				timeText = "0" + Integer.parseInt(tempStartTime[2], 16) + ":" +
						Integer.parseInt(tempStartTime[3] + tempStartTime[4], 16);
			}
		}else if(!tempStartTime[1].matches("0") && tempStartTime[3].matches("0")){
			if(Integer.parseInt(tempStartTime[4], 16) > 9){
				timeText = Integer.parseInt(tempStartTime[1] + tempStartTime[2], 16) + ":" +
						Integer.parseInt(tempStartTime[4], 16);
			}else{
				timeText = Integer.parseInt(tempStartTime[1] + tempStartTime[2], 16) + ":0" +
						Integer.parseInt(tempStartTime[4], 16);
			}
		}else if(!tempStartTime[1].matches("0") && !tempStartTime[3].matches("0")){
			timeText = Integer.parseInt(tempStartTime[1] + tempStartTime[2], 16) + ":" +
					Integer.parseInt(tempStartTime[3] + tempStartTime[4], 16);
		}
		return timeText;
	}
	
	/**
	 * Hours and minutes are joined as hex with the minutes padded to two digits, which equals
	 * hours*256+minutes: "08:30" gives "8"+"1e" = 0x81E = 2078, and "08:05" gives "8"+"0"+"5" =
	 * 0x805.
	 */
	public static int convertTimeTextToInt(String value){
		String[] TimeArray = value.split(":");
		String timeHourHex = Integer.toHexString(Integer.parseInt(TimeArray[0]));
		String timeMinutesHex = Integer.toHexString(Integer.parseInt(TimeArray[1]));
		int intTime;
		if(timeMinutesHex.length() > 1){
			intTime = Integer.parseInt(timeHourHex + timeMinutesHex, 16);
		} else{
			intTime = Integer.parseInt(timeHourHex + "0" + timeMinutesHex, 16);
		}
		return intTime;
	}
	
	/**
	 * Same packing as convertTimeTextToInt but split on "/": "12/25" gives "c"+"19" = 0xC19, the
	 * first number in the high byte.
	 */
	public static int convertMonthDayTextToInt(String value){
		String[] TimeArray = value.split("/");
		String timeHourHex = Integer.toHexString(Integer.parseInt(TimeArray[0]));
		String timeMinutesHex = Integer.toHexString(Integer.parseInt(TimeArray[1]));
		int intDate;
		if(timeMinutesHex.length() > 1){
			intDate = Integer.parseInt(timeHourHex + timeMinutesHex, 16);
		} else{
			intDate = Integer.parseInt(timeHourHex + "0" + timeMinutesHex, 16);
		}
		return intDate;
	}
	
	/**
	 * TEMPERATURE maps up to 150 to 5, from 300 up to 29999 to 100, and values between to 5..100
	 * linearly (225 gives 47+5 = 52). AIRFLOW divides by the exhaust (flowType 0) or supply (1)
	 * maximum, guarding zero; 500 of 2000 gives 25. AIRQUALITY scales 0..2000 to 0..100 for
	 * flowType 0 only. Unmatched types return 0.
	 */
	public static int countValueForTempPicDisplay(int value, String winType, int flowType){
		int percentageValue = 0;
		if(winType.matches("TEMPERATURE")){
			if(value >= 300 && value < 30000) percentageValue = 100;
			else if(value <= 150) percentageValue = 5;
			else if(value > 150 && value < 300) percentageValue = (int)((((double)(value - 150))/150)*95) +5;
		}else if(winType.matches("AIRFLOW")){
			int maxAirFlow;
			if(flowType == 0){
				maxAirFlow = ControlPanelData_2.ExhaustMaxAirFlow;
			} else if(flowType == 1){
				maxAirFlow = ControlPanelData_2.SupplyMaxAirFlow;
			} else {
				maxAirFlow = 1;
			}
			if(maxAirFlow != 0){
				percentageValue = (value)*100/maxAirFlow;
			} else {
				percentageValue = 0;
			}
		}else if(winType.matches("HUMIDITY")){
			if(flowType == 0){
				percentageValue = value;
			} else if(flowType == 1){
				percentageValue = value;
			} else {
				percentageValue = 1;
			}
		}else if(winType.matches("ENERGYSAVING")){
			if(flowType == 0){
				percentageValue = value;
			} else if(flowType == 1){
				percentageValue = value;
			} else {
				percentageValue = 1;
			}
		}else if(winType.matches("AIRQUALITY")){
			if(flowType == 0){
				percentageValue = (int)((double)value/2000*100);
			}
		}
		return percentageValue;
	
	}
	
	/**
	 * Each "/"-separated token that equals one of the seven short weekday names sets bit 0..6 by
	 * its position, so the first and third names give 0x05. Unknown tokens are skipped and repeats
	 * change nothing. An empty string returns 0x01.
	 */
	public static int convertWeekDaysTxtToInt(String val, Context context){
		int result = 0;
		if(val.length() > 0){
		String[] weekDays = val.split("/");
		for(int i = 0; i < weekDays.length; i++){
			if(weekDays[i] != null){
				if(weekDays[i].matches(context.getResources().getStringArray(R.array.WeekDays_shorted)[0])) result |= 0x01;
				else if(weekDays[i].matches(context.getResources().getStringArray(R.array.WeekDays_shorted)[1])) result |= 0x02;
				else if(weekDays[i].matches(context.getResources().getStringArray(R.array.WeekDays_shorted)[2])) result |= 0x04;
				else if(weekDays[i].matches(context.getResources().getStringArray(R.array.WeekDays_shorted)[3])) result |= 0x08;
				else if(weekDays[i].matches(context.getResources().getStringArray(R.array.WeekDays_shorted)[4])) result |= 0x10;
				else if(weekDays[i].matches(context.getResources().getStringArray(R.array.WeekDays_shorted)[5])) result |= 0x20;
				else if(weekDays[i].matches(context.getResources().getStringArray(R.array.WeekDays_shorted)[6])) result |= 0x40;
			}
		}}else{
			return 0x01;
		}
		return result;	
	}
	
	/**
	 * The first two hex digits become the first number and the last two the second, each padded to
	 * two digits: "0C19" gives "12/25" and "0105" gives "01/05". A null value or a length other
	 * than 4 returns "".
	 */
	public static String convertHexToMonthAndDay(String val){
		String result = "";
		if(val != null){
			if(val.length() == 4){
				String sa = (" " + val).split("")[1];
				String sb = (" " + val).split("")[2];
				String sc = (" " + val).split("")[3];
				String sd = (" " + val).split("")[4];
				
				if(Integer.valueOf(sa + sb,16) < 10) result = "0" + sb + "/";
				else result = Integer.valueOf(sa + sb,16) + "/";
				
				if(Integer.valueOf(sc + sd,16) < 10) result += "0" + sd;
				else result += Integer.valueOf(sc + sd,16);
			}	
		}
		return result;
	}
	
	/**
	 * Returns the position of the first mode name that matches; an unmatched name also returns 0,
	 * the same as the first mode.
	 */
	public static int convertModeNameToNum(String modeName, Context context){
		int modesInt = context.getResources().getStringArray(R.array.full_list_of_modes).length;
		int modeNumber = 0;
		for(int i = 0; i < modesInt; i++){
			if(modeName.matches(context.getResources().getStringArray(R.array.full_list_of_modes)[i])){
				modeNumber = i;
				break;
			}
		}
		return modeNumber;
	}
	
}
