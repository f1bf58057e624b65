/*
 * Formats seconds as mm:ss, or hh:mm:ss once an hour is reached, zero-padding each part to two
 * digits.
 */
package com.evdanix.video.format;

public class DurationFormat {

	public static String formatDuration(int second){
		int hour = second/3600;
		int minute = 0;
		minute = (second - hour * 3600)/ 60;
		int left = second - hour*3600 - minute * 60;
		String str = "";
		// Example: 3725 gives hour 1, minute 2, left 5 and "01:02:05"; 59 gives "00:59".
		if(hour == 0){
			// 不足一小时不显示小时部分
		}else if(hour < 10){
			str = "0"+hour+":";
		}else{
			str = hour+":";
		}
		if(minute < 10){
			str += "0"+minute+":";
		}else{
			str += minute+":";
		}
		if(left < 10){
			str += "0"+left;
		}else{
			str += left;
		}
		return str;
	}
}
