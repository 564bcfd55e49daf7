package com.garmerex.game.jewelsmania.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DateCode {
    private static Calendar calendar = new GregorianCalendar();

    public static int currentDate() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // MONTH is zero-based.
        return packDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    // Packs year into bits 16-30, month into bits 8-11 and day into bits 0-4.
    public static int packDate(int year, int month, int day) {
        // Month 0-11 fits four bits and day 1-31 fits five.
        int date = (year << 16) & 0x7FFF0000;
        date |= (month << 8) & 0x00000F00;
        date |= (day << 0) & 0x0000001F;

        return date;
    }
    
}
