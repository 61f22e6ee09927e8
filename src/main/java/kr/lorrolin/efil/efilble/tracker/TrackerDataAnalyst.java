/*
 * Rebuilds saved-data packages from BLE notifications and turns their records into tracker
 * entries. A MonitorData takes each notification through addData, keeps the 4-byte header and
 * appends the rest to its payload, until isFull sees the declared length reached. analystData then
 * walks the payload record by record and passes activity and sleep entries to the TrackerS1 that
 * EfilBLEManager holds. Call analystData only after isFull, since its loop trusts header.length.
 */
package kr.lorrolin.efil.efilble.tracker;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import kr.lorrolin.efil.efilble.device.EfilBLEManager;

/**
 * Reads the saved-data packages the S1 tracker sends after "AT+DATA=n". A package starts with a
 * header of two uint16 little-endian values, the package count and the payload length, followed by
 * 11-byte records: type (1 activity, 2 sleep), start (uint32 seconds, tracker local time),
 * duration (uint16 minutes) and steps (uint32, activity only).
 */
public final class TrackerDataAnalyst {
    private static final int RECORD = 11;

    private TrackerDataAnalyst() {
    }

    public static final class Header {
        public int total;
        public int length;
    }

    /** One package, filled notification by notification until its payload is complete. */
    public static final class MonitorData {
        public final Header header = new Header();
        private final ByteArrayOutputStream payload = new ByteArrayOutputStream();
        private boolean headerRead;

        public void addData(byte[] data) {
            int offset = 0;
            if (!headerRead) {
                // A first chunk shorter than 4 bytes is dropped whole and the header stays unread,
                // so the next chunk is taken as the header.
                if (data.length < 4) return;
                header.total = u16(data, 0);
                header.length = u16(data, 2);
                headerRead = true;
                offset = 4;
            }
            // Later chunks are appended entire; bytes beyond header.length stay in payload, but
            // analystData never reads them.
            payload.write(data, offset, data.length - offset);
        }

        public boolean isFull() {
            return headerRead && payload.size() >= header.length;
        }
    }

    /** Hands each record of a full package to the shared tracker. */
    public static void analystData(MonitorData data) {
        byte[] p = data.payload.toByteArray();
        TrackerS1 tracker = EfilBLEManager.getInstance().getTrackerS1();
        // Steps RECORD bytes at a time up to header.length: length 25 reads records at 0 and 11,
        // then stops because 22 + 11 > 25, leaving 3 bytes unread.
        for (int i = 0; i + RECORD <= data.header.length; i += RECORD) {
            // Seconds at i+1..i+4, less TrackerS1.TimeZoneOffset, times 1000 as a long to give the
            // milliseconds Date expects.
            Date start = new Date((u32(p, i + 1) - TrackerS1.TimeZoneOffset) * 1000L);
            int minutes = u16(p, i + 5);
            // Types other than 1 or 2 are skipped; a sleep end is start plus minutes * 60000, so
            // 90 minutes ends 5,400,000 ms later.
            if (p[i] == 1) tracker.addSportsData(new TrackerSportsData(start, minutes, u32(p, i + 7)));
            else if (p[i] == 2) tracker.addSleepData(new TrackerSleepData(start, new Date(start.getTime() + minutes * 60000L)));
        }
    }

    private static int u16(byte[] b, int i) {
        // Little-endian: bytes 0x34, 0x12 give 0x1234 (4660); masking with 0xff stops negative
        // bytes from sign-extending.
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    private static long u32(byte[] b, int i) {
        // Low half first; casting the high half to long before the shift keeps values at or above
        // 2^31 positive.
        return u16(b, i) | (long) u16(b, i + 2) << 16;
    }
}
