package com.taltalio.yqylib.daoimpl;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示
 */
public class DateTools {

	/**
	 * Takes epoch milliseconds as a string, e.g. "1000", and gives month-day and time in the
	 * default time zone, e.g. "01-01 08:00".
	 */
	public static String getNewsDetailsDate(String epochMillis) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
		return format.format(new Date(Long.parseLong(epochMillis)));
	}

}
