/*
 * Static date helpers that parse and format times with SimpleDateFormat in the device's default
 * time zone. They also turn a past millisecond time into relative labels such as minutes or days
 * ago, today or yesterday. Most formatters return an empty string on null input or a swallowed
 * exception. Timeboolem, GETDATA, noteTime and getAge declare their exceptions and can throw.
 * noteTime builds on noteGetTime and compares its dash-separated fields with the current date.
 */
package com.calvodex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 获取时间差
 */
public class Timedifference {
    //判断时间是否大于截止时间
    public static boolean Timeboolem(String date,int days) throws ParseException {

        // Returns true when date minus days whole days is still later than now. For example, with
        // date two days ahead, days=1 gives true and days=3 gives false. 24L keeps the product in
        // long arithmetic.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date nowTime = new Date();
        Date oldTime = format.parse(date);

        if ((oldTime.getTime()- days * 24L * 3600 * 1000)>nowTime.getTime()){
            return true;
        }
        return false;
    }
     //返回时间 的差,input为时间,時間差
    public static String GETTimeDifference(String input,int days) {
        String result = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
        	Date time = formatter.parse(input);   	
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            // Moves the parsed time back by days times 24 hours. For example, 08:00 on the 10th
            // with days=3 gives 08:00 on the 7th; unparseable input yields "".
            calendar.setTimeInMillis(time.getTime()- days * 24L * 3600 * 1000);
           result = formatter.format(calendar.getTime());
        }catch (Exception e){}
        return result;
    }
    
    //返回时间 
    public static String GETTime(Long input) {
        String result =  "";
        if (input==null){
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(input);
           result = formatter.format(calendar.getTime());
        }catch (Exception e){}
        return result;
    }

    //返回時間
    public static String noteGetTime(Long input) {
        String result =  "";
        if (input==null){
            return "";
        }
        // Dashes between every field let noteTime split the result into exactly five parts: year,
        // month, day, hour, minute.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        try {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(input);
            result = formatter.format(calendar.getTime());
        }catch (Exception e){}
        return result;
    }

    /**
     * Reformats a yyyy-MM-dd string into the year/month/day Chinese form; a parse failure prints
     * the trace and returns "".
     */
    public static String GETYES(String date){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date parsed = null;
        String result ="";
        try {
            parsed = formatter.parse(date);
            SimpleDateFormat outputFormatter = new SimpleDateFormat("yyyy年MM月dd日");
            result = outputFormatter.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
    //返回時間
    public static String GETTime1(Long input) {
        String result =  "";
        if (input==null){
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(input);
            result = formatter.format(calendar.getTime());
        }catch (Exception e){}
        return result;
    }
    //返回時間
    public static String GETDTA_Time(Long input) {
        String result =  "";
        if (input==null){
            return "";
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(input);
            result = formatter.format(calendar.getTime());
        }catch (Exception e){}
        return result;
    }
    //返回时间 的差
    public static String GETTimeDATA(Long input) {
        String result = "";
        Date now = new Date();
        try {
        	
            // y 为相差的月数（按30天计）
            long y = (now.getTime()-input) / (1000L * 60 * 60 * 24 * 30);
            long d = (now.getTime()-input) / (1000 * 60 * 60 * 24);
            long h = (now.getTime()-input) / (1000 * 60 * 60);
            long m = (now.getTime()-input) / (1000 * 60 );
            long s = (now.getTime()-input) / 1000;
            // Checks run from coarsest to finest: 12 or more 30-day months gives "yy-MM-dd" via
            // substring(2,10) of "yyyy-MM-dd HH:mm". More than 3 days gives "MM-dd HH:mm", 1–3
            // days gives "N天前", and 5 hours ago gives "5小时前". A future time makes every value
            // negative, so it falls through to "刚刚"; a null input unboxes to an exception and
            // returns "".
            if ( y >=12){
                return GETTime(input).substring(2,10);
           }else if ( d > 3){
              return GETTime(input).substring(5,GETTime(input).length());
           }else if ( d <=3 && d >=1 ){
               return d+"天前";
           }else if ( h>= 1){
               return h+"小时前";
           }else if ( m >= 1){
               return m+"分钟前";
           }else if ( s < 60){
               return "刚刚";
           }
        }catch (Exception e){}
        return result;
    }

    public static String GETDATA(String data) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        Date date = formatter.parse(data);
        // Elapsed milliseconds since midnight of the given day, truncated to whole days. For
        // example, with tomorrow's date at 15:00 today the difference is -9 hours, which truncates
        // to 0 and gives "今天".
        int d = (int) ((now.getTime()-date.getTime()) / (1000 * 60 * 60 * 24));
        if (d == 0){
            return "今天";
        }else if (d == 1){
            return "昨天";
        }
        return data;
    }

    // 返回时间差与当前时间对比
    public static String noteTime(long data) throws ParseException {
        // Only the year, month and day fields of this formatted "now" are compared, so its hour
        // format does not affect the result.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-hh-mm");
        Date now = new Date();
        String time = noteGetTime(data);
        String nowdata = formatter.format(now);

        String[] timeParts= time.split("-");

        String[] nowParts= nowdata.split("-");
        String date = "";

        //年
        if (timeParts[0].equals(nowParts[0])){//同一年
            if (timeParts[1].equals(nowParts[1])){//同月
                if (timeParts[2].equals(nowParts[2])){//同一天
                    date =timeParts[3]+":"+timeParts[4];
                }else {
                    int day = Integer.parseInt(timeParts[2]);
                    int nowDay = Integer.parseInt(nowParts[2]);
                    // Example: now the 15th and time the 14th gives "昨天" plus HH:mm, while the
                    // 10th gives "MM-dd HH:mm". A later day in the same month also satisfies the
                    // test.
                    if (nowDay - 1 <= day) {
                        date = "昨天" + timeParts[3] + ":" + timeParts[4];
                    }else{
                        date=timeParts[1]+"-"+timeParts[2]+" "+timeParts[3]+":"+timeParts[4];
                    }
                }
            }else {
                date = timeParts[1]+"-"+timeParts[2]+" "+timeParts[3]+":"+timeParts[4];
            }

        }else{
            // Different year: two-digit year plus month and day, for example year 2019 becomes
            // "19-MM-dd"; the time of day is dropped.
            date = timeParts[0].substring(2,4)+"-"+timeParts[1]+"-"+timeParts[2];
            
        }
        return date;
    }
    
  //根据生日获取年龄
    public static int getAge(String birthDayStr) throws Exception {
        //获取出生日期
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy年MM月dd日");
        // The birthday must be in the year/month/day Chinese format; any other form throws
        // ParseException to the caller.
        Date birthDay = formatter1.parse(birthDayStr);
        Calendar cal = Calendar.getInstance();
        
        if (cal.before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }
        
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        
        // Starts from the difference in years and subtracts one if this year's birthday hasn't
        // arrived. For example, born on the 10th of June and today the 9th of June 30 years later
        // gives 30 - 1 = 29.
        int age = yearNow - yearBirth;
        
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            }else{
                age--;
            }
        }
        
        return age;
    }
}
