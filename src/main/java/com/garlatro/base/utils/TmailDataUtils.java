/*
 * Turns a millisecond timestamp given as a string into a short chat time label, chosen by
 * comparing the stored time with the current time.
 */
package com.garlatro.base.utils;

import com.email.t.message.R;
import com.syvero.tutils.DateUtils;
import com.calsatec.common.util.IMContextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Description：时间转换工具类
 * <BR/>
 */
public class TmailDataUtils {

   private static final String FORMAT_DATE = "yyyy-MM-dd";
   private static final String FORMAT_HOUR_MINUTE = "HH:mm";
   private static final String FORMAT_MONTH_DAY_HOUR_MINUTE = "MM-dd";
   /**
    * These formatters are shared statics. mmddFormat uses the "HH:mm" pattern and hhmmFormat uses
    * "MM-dd", so each variable is used for its pattern, not its name.
    */
   private static SimpleDateFormat yymmddFormat = new SimpleDateFormat(FORMAT_DATE, Locale.getDefault());
   private static SimpleDateFormat mmddFormat = new SimpleDateFormat(FORMAT_HOUR_MINUTE, Locale.getDefault());
   private static SimpleDateFormat hhmmFormat = new SimpleDateFormat(FORMAT_MONTH_DAY_HOUR_MINUTE, Locale.getDefault());

   /**
    * The checks run in order. A different year gives yyyy-MM-dd, such as 2019-03-04. The same day
    * gives HH:mm. Yesterday gives the localized R.string.base_data_yesterday text. Any other day
    * this year gives MM-dd. The year test comes first, so yesterday across New Year shows the full
    * date.
    */
   public static String getChatTime(String times){
      String format = "";
      try {
         long nowTimes = System.currentTimeMillis();
         long saveTime = Long.valueOf(times);
         Date nowDate = new Date(nowTimes);
         Date saveDate = new Date(saveTime);
         Calendar calendarOfNow = Calendar.getInstance();
         Calendar calendarOfSave = Calendar.getInstance();
         calendarOfNow.setTime(nowDate);
         calendarOfSave.setTime(saveDate);
         if(!DateUtils.isSameYear(calendarOfNow, calendarOfSave)){
            format = yymmddFormat.format(saveTime);
         }else if(DateUtils.isSameDay(calendarOfNow, calendarOfSave)){
            format = mmddFormat.format(saveTime);
         }else if(DateUtils.isYesterday(calendarOfNow,calendarOfSave)){
            format = IMContextUtils.getAppContext().getString(R.string.base_data_yesterday);
         }else{
            format = hhmmFormat.format(saveTime);
         }
      }catch (Exception e){
         // Non-numeric input, or any other exception, returns the input as text. A null input
         // becomes "null".
         format = "" + times;
      }

      return format;
   }


}
