package com.synonia.topwifikeymanager.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.synonia.topwifikeymanager.R;

public class ConnectFragment_ViewBinding<T extends ConnectFragment> implements Unbinder {
  protected T target;

  private View fabView;

  @UiThread
  public ConnectFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.connect_error_textView, "field 'mErrorTextView'", TextView.class);
    target.mFABProgress = Utils.findRequiredViewAsType(source, R.id.fab_progress, "field 'mFABProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.fab, "method 'fabOnClick'");
    fabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mErrorTextView = null;
    target.mFABProgress = null;

    fabView.setOnClickListener(null);
    fabView = null;

    this.target = null;
  }
}
