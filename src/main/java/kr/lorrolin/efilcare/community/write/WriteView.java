package kr.lorrolin.efilcare.community.write;

import java.util.ArrayList;

import kr.lorrolin.efilcare.base.BaseView;
import kr.lorrolin.efilcare.data.remote.model.response.CommunityDetailResponse;

/**
 * Screen contract of the write/edit screen (CommunityWriteActivity), driven by CommunityWritePresenter.
 */
public interface WriteView extends BaseView {
    /** The post being edited, to fill the form. */
    void showDetail(CommunityDetailResponse response);

    /** A new post was registered. */
    void showProgress();

    /** An edited post was updated. */
    void hideProgress();

    /** Adds a link preview; isRemote marks a link of the post being edited. */
    void addOpenGraph(String url, boolean isRemote);

    /** Adds image previews; isRemote marks images of the post being edited. */
    void addImageView(ArrayList<String> imagePaths, boolean isRemote);
}
