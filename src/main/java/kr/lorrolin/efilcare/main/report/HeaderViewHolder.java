/*
 * Holds the views of a list header and caches lookups by id. findCachedView creates its map
 * lazily, checks it first, and falls back to the container view's findViewById, remembering what
 * it finds.
 */
package kr.lorrolin.efilcare.main.report;

import android.view.View;

import java.util.HashMap;

import kr.lorrolin.efilcare.config.BaseViewHolder;

public final class HeaderViewHolder extends BaseViewHolder {
    private HashMap _$_findViewCache;

    @Override
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View containerView = this.getContainerView();
            // Returns null without caching when the holder has no container view, so a later call
            // made with a container still looks the id up.
            if (containerView == null) {
                return null;
            }

            view = containerView.findViewById(id);
            HashMap cache = this._$_findViewCache;
            Integer key = Integer.valueOf(id);
            Object value = view;
            cache.put(key, value);
        }

        return view;
    }

    public HeaderViewHolder(View headerView) {
        super(headerView);
    }
}
