/*
 * Binds four image views of TokensFragment to its fields and routes their clicks to the fragment's
 * handlers, following the ButterKnife view-binding pattern. The constructor looks up each required
 * view, casts it, stores it and attaches a debouncing click listener. unbind reverses every step
 * and may run only once.
 */
package com.synonia.topwifikeymanager.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synonia.topwifikeymanager.R;

public class TokensFragment_ViewBinding<T extends TokensFragment> implements Unbinder {
  /**
   * Set to null by unbind; null marks the binding as released.
   */
  protected T target;

  /**
   * Views are kept so unbind can remove their click listeners after clearing the target's fields.
   */
  private View completeTaskView;

  private View completeOfferView;

  private View videoView;

  private View extraTaskView;

  @UiThread
  public TokensFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method when the layout lacks this
    // ID. The same view then serves as both the field and the click source.
    view = Utils.findRequiredView(source, R.id.token_complete_task, "field 'mCompleteTask' and method 'completeTaskOnClick'");
    target.mCompleteTask = Utils.castView(view, R.id.token_complete_task, "field 'mCompleteTask'", ImageView.class);
    completeTaskView = view;
    // The debouncing listener filters rapid repeated clicks, so one tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeTaskOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.token_complete_offer, "field 'mCompleteOffer' and method 'completeOfferOnClick'");
    target.mCompleteOffer = Utils.castView(view, R.id.token_complete_offer, "field 'mCompleteOffer'", ImageView.class);
    completeOfferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeOfferOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.token_video, "field 'mVideo' and method 'videoOnClick'");
    target.mVideo = Utils.castView(view, R.id.token_video, "field 'mVideo'", ImageView.class);
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.token_extra_task, "field 'mExtraTask' and method 'extraTaskOnClick'");
    target.mExtraTask = Utils.castView(view, R.id.token_extra_task, "field 'mExtraTask'", ImageView.class);
    extraTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.extraTaskOnClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of failing on the already-null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCompleteTask = null;
    target.mCompleteOffer = null;
    target.mVideo = null;
    target.mExtraTask = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the fragment.
    completeTaskView.setOnClickListener(null);
    completeTaskView = null;
    completeOfferView.setOnClickListener(null);
    completeOfferView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    extraTaskView.setOnClickListener(null);
    extraTaskView = null;

    this.target = null;
  }
}
