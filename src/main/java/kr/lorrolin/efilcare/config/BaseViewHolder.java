/*
 * Wraps a RecyclerView row view and remembers findViewById results by view id, so the row's view
 * tree is searched only once for each id that is found. The cache map is created on the first
 * lookup, and all three alias methods go through findCachedView.
 */
package kr.lorrolin.efilcare.config;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

public  class BaseViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
  private final View containerView;
  /**
   * Keys are boxed view ids and values are the views found for them.
   */
  private HashMap viewCache;

  @androidx.annotation.NonNull
  @Override
  public View getContainerView() {
    return this.containerView;
  }

  public View findCachedView(int num) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View) this.viewCache.get(num);
    // A stored null and a missing key look the same here, so an id that is not in the row is
    // searched again on every call.
    if (view == null) {
      View container = this.getContainerView();
      if (container == null) {
        return null;
      }

      view = container.findViewById(num);
      this.viewCache.put(num, view);
    }
    return view;
  }


  // The names callers use for the same cached lookup.
  public View findCachedViewById(int id) { return findCachedView(id); }

  public View _$_findCachedViewById(int id) { return findCachedView(id); }

  public View findViewById(int id) { return findCachedView(id); }

  public BaseViewHolder(View containerView) {
    super(containerView);
    Intrinsics.checkParameterIsNotNull(containerView, "containerView");
    this.containerView = containerView;
  }
}
