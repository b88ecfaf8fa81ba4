/*
 * Links TokensFragment's four image fields and their click methods to views in the inflated
 * layout, and undoes those links in unbind. The constructor repeats one pattern for each image. It
 * finds the required view by id, casts it to ImageView, stores it on the fragment, keeps its own
 * reference, and attaches a debouncing listener that calls the matching handler. unbind first
 * clears the fragment's fields, then removes each listener and drops the kept view, and finally
 * clears target, so any later unbind call throws.
 */
package com.zennora.networkmanagerbooster.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennora.networkmanagerbooster.R;

public class TokensFragment_ViewBinding<T extends TokensFragment> implements Unbinder {
  /**
   * Non-null only while bound; a null value tells unbind that the bindings are already cleared.
   */
  protected T target;

  /**
   * One of four kept views; each is stored only so unbind can detach its click listener.
   */
  private View view2131493055;

  private View view2131493056;

  private View view2131493058;

  private View view2131493057;

  @UiThread
  public TokensFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; castView then checks that the view is an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.token_complete_task, "field 'mCompleteTask' and method 'completeTaskOnClick'");
    target.mCompleteTask = Utils.castView(view, R.id.token_complete_task, "field 'mCompleteTask'", ImageView.class);
    view2131493055 = view;
    // The debouncing wrapper filters rapid repeat taps before it calls the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeTaskOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.token_complete_offer, "field 'mCompleteOffer' and method 'completeOfferOnClick'");
    target.mCompleteOffer = Utils.castView(view, R.id.token_complete_offer, "field 'mCompleteOffer'", ImageView.class);
    view2131493056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeOfferOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.token_video, "field 'mVideo' and method 'videoOnClick'");
    target.mVideo = Utils.castView(view, R.id.token_video, "field 'mVideo'", ImageView.class);
    view2131493058 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.token_extra_task, "field 'mExtraTask' and method 'extraTaskOnClick'");
    target.mExtraTask = Utils.castView(view, R.id.token_extra_task, "field 'mExtraTask'", ImageView.class);
    view2131493057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extraTaskOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from calling methods on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCompleteTask = null;
    target.mCompleteOffer = null;
    target.mVideo = null;
    target.mExtraTask = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // listeners that capture target.
    view2131493055.setOnClickListener(null);
    view2131493055 = null;
    view2131493056.setOnClickListener(null);
    view2131493056 = null;
    view2131493058.setOnClickListener(null);
    view2131493058 = null;
    view2131493057.setOnClickListener(null);
    view2131493057 = null;

    // Clearing target last is what makes the guard above reject any later unbind call.
    this.target = null;
  }
}
