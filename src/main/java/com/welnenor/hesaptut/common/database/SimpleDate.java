/*
 * Formats dates and times as zero-padded strings. The no-argument and day/month/year constructors
 * store day, 1-based month and year, and derive two-digit day and month text. The hour/minute
 * constructor fills only the time text, so the date formatters need an instance built from a date,
 * and formatTime needs one built from a time. Date output is year/month/day or day/month/year.
 */
package com.welnenor.hesaptut.common.database;

import java.util.Calendar;

public class SimpleDate {
    private String monthText;
    private String yearText;
    private int month;
    private int year;
    private int day;
    private String dayText;
    private String hourText;
    private String minuteText;

    public SimpleDate() {
        // Calendar.MONTH counts from 0, hence the +1: the third month gives 3.
        this(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.YEAR));
    }

    public SimpleDate(int hour, int minute) {
        // Pads single digits, so hour 7 and minute 5 become "07" and "05".
        if (hour < 10) {
            hourText = "0" + hour;
        } else {
            hourText = Integer.toString(hour);
        }
        if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = Integer.toString(minute);
        }
    }

    public SimpleDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
        // Only values below 10 are padded, so day 5 gives "05" while day 12 stays "12".
        if (day < 10) {
            this.dayText = "0" + day;
        } else {
            this.dayText = Integer.toString(day);
        }
        if (this.month < 10) {
            this.monthText = "0" + month;
        } else {
            this.monthText = Integer.toString(month);
        }
        this.yearText = Integer.toString(year);
    }

    public String formatYearMonthDay() {
        return this.yearText + "/" + this.monthText + "/" + this.dayText;
    }

    public String formatDayMonthYear() {
        // A month text of "00", from month 0, prints as 12 with the year left unchanged.
        if (this.monthText.equals("00")) {
            return this.dayText + "/" + "12" + "/" + this.yearText;
        }
        return this.dayText + "/" + this.monthText + "/" + this.yearText;
    }

    public String formatTime() {
        return this.hourText + ":" + this.minuteText;
    }

    public String formatYearMonthFirst() {
        return this.yearText + "/" + this.monthText + "/" + "01";
    }

    /**
     * Steps back to the first day of the previous month. Month 3 gives year/02/01, while month 1
     * rolls back to (year - 1)/12/01.
     */
    public String formatPreviousMonthStart() {
        int previousMonth = this.month - 1;
        String previousMonthText = String.valueOf(previousMonth);
        String result;
        if (previousMonth == 0) {
            int prevYear = Integer.valueOf(this.yearText) - 1;
            result = prevYear + "/12/01";
        } else {
            if (previousMonth < 10) previousMonthText = "0" + previousMonth;
            result = this.yearText + "/" + previousMonthText + "/" + "01";
        }
        return result;
    }

    /**
     * Uses the same roll-back as formatPreviousMonthStart but keeps dayText. Day 15 of month 1
     * gives (year - 1)/12/15, and the day is not checked against the length of the earlier month.
     */
    public String formatPreviousMonthSameDay() {
        int previousMonth = this.month - 1;
        String previousMonthText = String.valueOf(previousMonth);
        String result;
        if (previousMonth == 0) {
            int prevYear = Integer.valueOf(this.yearText) - 1;
            result = prevYear + "/12/" + this.dayText;
        } else {
            if (previousMonth < 10) previousMonthText = "0" + previousMonth;
            result = this.yearText + "/" + previousMonthText + "/" + this.dayText;
        }
        return result;
    }

    public String getMonthText() {
        return this.monthText;
    }

    public String getYearText() {
        return this.yearText;
    }

    public int getMonth() {
        return this.month;
    }

    public int getYear() {
        return this.year;
    }
}
