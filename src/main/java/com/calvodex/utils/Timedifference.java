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
    public static boolean Timeboolem(String GetDate,int dat) throws ParseException {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date nowTime = new Date();
        Date oldTime = format.parse(GetDate);

        if ((oldTime.getTime()- dat * 24L * 3600 * 1000)>nowTime.getTime()){
            return true;
        }
        return false;
    }
     //返回时间 的差,input为时间,時間差
    public static String GETTimeDifference(String input,int c) {
        String result = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
        	Date now_time = formatter.parse(input);   	
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(now_time.getTime()- c * 24L * 3600 * 1000);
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
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        try {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(input);
            result = formatter.format(calendar.getTime());
        }catch (Exception e){}
        return result;
    }

    public static String GETYES(String opts){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date rdata = null;
        String result ="";
        try {
            rdata = formatter.parse(opts);
            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy年MM月dd日");
            result = formatter1.format(rdata);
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
        Date r_data = new Date();
        try {
        	
            // y 为相差的月数（按30天计）
            long y = (r_data.getTime()-input) / (1000L * 60 * 60 * 24 * 30);
            long d = (r_data.getTime()-input) / (1000 * 60 * 60 * 24);
            long h = (r_data.getTime()-input) / (1000 * 60 * 60);
            long m = (r_data.getTime()-input) / (1000 * 60 );
            long s = (r_data.getTime()-input) / 1000;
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
        Date r_data = new Date();
        Date rdata = formatter.parse(data);
        int d = (int) ((r_data.getTime()-rdata.getTime()) / (1000 * 60 * 60 * 24));
        if (d == 0){
            return "今天";
        }else if (d == 1){
            return "昨天";
        }
        return data;
    }

    // 返回时间差与当前时间对比
    public static String noteTime(long data) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-hh-mm");
        Date r_data = new Date();
        String rdata = noteGetTime(data);
        String nowdata = formatter.format(r_data);

        String[] str1= rdata.split("-");

        String[] str2= nowdata.split("-");
        String date = "";

        //年
        if (str1[0].equals(str2[0])){//同一年
            if (str1[1].equals(str2[1])){//同月
                if (str1[2].equals(str2[2])){//同一天
                    date =str1[3]+":"+str1[4];
                }else {
                    int day = Integer.parseInt(str1[2]);
                    int nowDay = Integer.parseInt(str2[2]);
                    if (nowDay - 1 <= day) {
                        date = "昨天" + str1[3] + ":" + str1[4];
                    }else{
                        date=str1[1]+"-"+str1[2]+" "+str1[3]+":"+str1[4];
                    }
                }
            }else {
                date = str1[1]+"-"+str1[2]+" "+str1[3]+":"+str1[4];
            }

        }else{
            date = str1[0].substring(2,4)+"-"+str1[1]+"-"+str1[2];
            
        }
        return date;
    }
    
  //根据生日获取年龄
    public static int getAge(String birthDayStr) throws Exception {
        //获取出生日期
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy年MM月dd日");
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
