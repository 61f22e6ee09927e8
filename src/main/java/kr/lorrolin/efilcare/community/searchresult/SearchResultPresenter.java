/*
 * Presenter contract for search results. It starts a search by keyword and loads pages one at a
 * time, over a range with a step, or with a callback that receives a string.
 */
package kr.lorrolin.efilcare.community.searchresult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kr.lorrolin.efilcare.base.Presenter;

public interface SearchResultPresenter extends Presenter<SearchResultView> {
  void showLoadingPage(int page);

  void loadPageRange(int i, int to, int step);

  void loadPage(int page, String keyword);

  void loadPageWithCallback(int page, String keyword,
                            Function1<? super String, Unit> callback);

  void search(String keyword);
}
