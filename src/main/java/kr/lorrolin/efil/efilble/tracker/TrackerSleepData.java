/*
 * Holds a sleep record as two Dates; analystData builds End_Time as Start_Time plus the record's
 * minutes.
 */
package kr.lorrolin.efil.efilble.tracker;

import java.util.Date;

/**
 * One sleep record saved on the tracker: when the sleep started and ended.
 */
public class TrackerSleepData {
    public Date Start_Time;
    public Date End_Time;

    public TrackerSleepData(Date startTime, Date endTime) {
        this.Start_Time = startTime;
        this.End_Time = endTime;
    }
}
