package kr.lorrolin.efilcare;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

@SuppressWarnings("unused")
public final class NoLogAdapter extends AndroidLogAdapter {

    /**
     * The first strategy is accepted but not used; only adapterStrategy goes to the base adapter.
     */
    NoLogAdapter(final PrettyFormatStrategy formatStrategy, final FormatStrategy adapterStrategy) {
        super(adapterStrategy);
    }

    /**
     * Whether Log should be written to Logcat or not; it never is.
     *
     * @param priority log priority
     * @param tag      Can be provided to check tag filter.
     */
    @Override
    public boolean isLoggable(final int priority, final String tag) {
        return false;
    }
}
