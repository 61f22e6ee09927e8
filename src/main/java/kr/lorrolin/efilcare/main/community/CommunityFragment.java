/*
 * Provides the community tab as a fragment whose view is just the fragment_community layout.
 * Cached view lookups are emptied in onDestroyView so that none outlive the destroyed layout.
 */
package kr.lorrolin.efilcare.main.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import kr.lorrolin.efilcare.R;

public final class CommunityFragment extends Fragment {
    private HashMap _$_findViewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null)
            _$_findViewCache.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_community, container, false);
        return rootView;
    }
}
