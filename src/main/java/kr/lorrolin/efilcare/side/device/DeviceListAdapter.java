/*
 * Adapts a caller-filled list of DeviceItem into side-menu rows. getView inflates a row or reuses
 * a recycled one, and rebinds every part of it for the item at that position: logo, kind label,
 * picture, the enabled state of both buttons, the connect label and both click listeners. The link
 * button logs an analytics event that includes the item's title. It then opens the item's URL in a
 * browser for the four store-linked kinds, and in WebViewActivity for any other kind. The connect
 * button gets the listener carried by the item itself.
 */
package kr.lorrolin.efilcare.side.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import kr.lorrolin.efilcare.R;
import kr.lorrolin.efilcare.ViewIds;
import kr.lorrolin.efilcare.common.customview.webview.WebViewActivity;
import kr.lorrolin.efilcare.constant.DeviceType;
import kr.lorrolin.efilcare.config.BaseViewHolder;
import kr.lorrolin.efilcare.util.Analytics;
import kr.lorrolin.efilcare.data.local.UserRepository;
import kr.lorrolin.efilcare.data.local.model.user.User;

public final class DeviceListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * getItems returns this very list, so callers fill it directly and must notify the adapter
     * about changes made after the list is first drawn.
     */
    private final ArrayList<DeviceItem> items;

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever items are inserted or removed.
        return (long) i;
    }

    public DeviceListAdapter(Context context2) {
        this.context = context2;
        this.items = new ArrayList<>();
    }

    public final Context getContext() {
        return this.context;
    }

    public final ArrayList<DeviceItem> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A recycled row keeps the previous item's state, which is why every field and listener
        // below is set again rather than only on inflation.
        if (view == null) {
            view = View.inflate(this.context, R.layout.adapter_side_device_item, null);
        }
        ImageView side_device_name = (ImageView) new BaseViewHolder(view).findCachedView(ViewIds.side_device_name);
        side_device_name.setBackgroundResource(this.items.get(i).getIconResId());
        TextView side_device_kind = (TextView) new BaseViewHolder(view).findCachedView(ViewIds.side_device_kind);
        side_device_kind.setText(this.items.get(i).getKindName());
        ImageView side_device_img = (ImageView) new BaseViewHolder(view).findCachedView(ViewIds.side_device_img);
        side_device_img.setBackgroundResource(this.items.get(i).getImageResId());
        Button side_device_look_more_btn = (Button) new BaseViewHolder(view).findCachedView(ViewIds.side_device_look_more_btn);
        // A disabled button delivers no clicks, so the listeners set below do nothing on rows
        // where the matching flag is false.
        side_device_look_more_btn.setEnabled(this.items.get(i).isLookMoreEnabled());
        Button side_device_connect_btn = (Button) new BaseViewHolder(view).findCachedView(ViewIds.side_device_connect_btn);
        side_device_connect_btn.setEnabled(this.items.get(i).isConnectEnabled());
        Button side_device_connect_btn2 = (Button) new BaseViewHolder(view).findCachedView(ViewIds.side_device_connect_btn);
        // Every row gets the same connect label from resources, whatever the item.
        side_device_connect_btn2.setText(this.context.getText(R.string.side_device_connect));
        User user = UserRepository.INSTANCE.getUser();
        // The survey flag is compared here, but the result is not used.
        "N".equals(user != null ? user.getSurveyYN() : null);
        ((Button) new BaseViewHolder(view).findCachedView(ViewIds.side_device_look_more_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                // The listener captures the position at bind time and reads the item only on
                // click, so it sees whatever item sits at that index by then.
                Context context = DeviceListAdapter.this.getContext();
                Locale locale = Locale.getDefault();
                String format = DeviceListAdapter.this.getContext().getString(R.string.analytics_click_device_detail);
                // The analytics format resource is filled with the item's title using the default
                // locale.
                String event = String.format(locale, format, DeviceListAdapter.this.getItems().get(i).getTitle());
                Analytics.logEvent$default(context, event, null, 4, null);
                DeviceType kind = DeviceListAdapter.this.getItems().get(i).getKind();
                // A null kind would make this switch throw NullPointerException; SLEEP and any
                // kind not listed fall to the default branch.
                switch (kind) {
                    case SCALE:
                    case THERMO:
                    case TRACKER:
                    case OMRON: {
                        // Store pages open in an external browser.
                        Intent intent = new Intent("android.intent.action.VIEW",
                                Uri.parse(DeviceListAdapter.this.getItems().get(i).getUrl()));
                        // The context is the activity that built the adapter, so this starts the
                        // activity from that screen's task.
                        DeviceListAdapter.this.getContext().startActivity(intent);
                        break;
                    }
                    default: {
                        // The WebViewActivity gets the URL and title as extras named WEBVIEW_URL
                        // and WEBVIEW_TITLE.
                        Intent intent = new Intent(DeviceListAdapter.this.getContext(), WebViewActivity.class);
                        intent.putExtra("WEBVIEW_URL", DeviceListAdapter.this.getItems().get(i).getUrl());
                        intent.putExtra("WEBVIEW_TITLE", DeviceListAdapter.this.getItems().get(i).getTitle());
                        DeviceListAdapter.this.getContext().startActivity(intent);
                        break;
                    }
                }
            }
        });

        ((Button) new BaseViewHolder(view).findCachedView(ViewIds.side_device_connect_btn)).setOnClickListener(this.items.get(i).getOnConnectButtonClickListener());

        return view;
    }

    /**
     * Has no setters, so a row's data is fixed once constructed; change a row by replacing its
     * item in the list.
     */
    public static final class DeviceItem {
        private int iconResId;
        private String kindName;
        private DeviceType kind;
        private int imageResId;
        private boolean lookMoreEnabled;
        private boolean connectEnabled;
        private String url;
        private String title;
        private View.OnClickListener onConnectButtonClickListener;

        /**
         * The two booleans enable the link and connect buttons in that order; url is the link
         * target and title feeds both the analytics event and the web view title.
         */
        public DeviceItem(int iconResId, String kindName, DeviceType kind, int imageResId, boolean lookMoreEnabled, boolean connectEnabled, String url, String title, View.OnClickListener onConnectButtonClickListener) {
            this.iconResId = iconResId;
            this.kindName = kindName;
            this.kind = kind;
            this.imageResId = imageResId;
            this.lookMoreEnabled = lookMoreEnabled;
            this.connectEnabled = connectEnabled;
            this.url = url;
            this.title = title;
            this.onConnectButtonClickListener = onConnectButtonClickListener;
        }

        public final int getImageResId() {
            return this.imageResId;
        }

        public final DeviceType getKind() {
            return this.kind;
        }

        public final String getKindName() {
            return this.kindName;
        }

        public final int getIconResId() {
            return this.iconResId;
        }

        public final View.OnClickListener getOnConnectButtonClickListener() {
            return this.onConnectButtonClickListener;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getUrl() {
            return this.url;
        }

        public final boolean isLookMoreEnabled() {
            return this.lookMoreEnabled;
        }

        public final boolean isConnectEnabled() {
            return this.connectEnabled;
        }
    }
}
