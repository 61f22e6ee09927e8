/*
 * Holds one activity record as analystData reads it: sportsLong is the record's uint16 minutes,
 * and steps is its uint32 count, kept in a long so values above 2^31 stay positive.
 */
package kr.lorrolin.efil.efilble.tracker;

import java.util.Date;

/**
 * One activity record saved on the tracker: when it started, how long it lasted (minutes) and the
 * steps taken.
 */
public class TrackerSportsData {
    public Date startTime;
    public int sportsLong;
    public long steps;

    public TrackerSportsData(Date startTime, int sportsLong, long steps) {
        this.startTime = startTime;
        this.sportsLong = sportsLong;
        this.steps = steps;
    }
}
