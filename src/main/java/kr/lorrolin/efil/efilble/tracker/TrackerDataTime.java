package kr.lorrolin.efil.efilble.tracker;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 睡眠开始和结束状态
 */
public class TrackerDataTime {
    public int timeAttri = -1;
    public Date time;

    public TrackerDataTime(int timeAttri, Date time) {
        this.timeAttri = timeAttri;
        this.time = time;
    }

    /**
     * Takes seconds, not milliseconds: 90 becomes a Date at 90000 ms. The pattern uses "dd", which
     * is day-of-month.
     */
    public String getTime(long totalTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date(totalTime * 1000);
        return format.format(date);
    }
}
