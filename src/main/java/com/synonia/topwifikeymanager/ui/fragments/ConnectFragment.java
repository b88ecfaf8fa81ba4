package com.synonia.topwifikeymanager.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synonia.topwifikeymanager.R;
import com.synonia.topwifikeymanager.ui.adapters.RecyclerViewAdapter;
import com.synonia.topwifikeymanager.ui.listener.ConnectFragmentCallback;
import com.synonia.topwifikeymanager.ui.listener.SpeedFragmentListener;
import com.synonia.topwifikeymanager.utils.WifiUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

public class ConnectFragment extends BaseFragment implements ConnectFragmentCallback {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.connect_error_textView)
    TextView mErrorTextView;

    @BindView(R.id.fab_progress)
    ProgressBar mFABProgress;

    private RecyclerViewAdapter mViewAdapter;
    private SpeedFragmentListener mListener;

    public void setListener(SpeedFragmentListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    protected void init() {
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        if (WifiUtil.getInstance(getContext()).isEnabled()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mErrorTextView.setVisibility(View.GONE);
            mViewAdapter = new RecyclerViewAdapter(getContext(), mListener);
            mViewAdapter.setCallback(this);
            StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mViewAdapter);

            mViewAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headersDecor.invalidateHeaders();
                }
            });
            mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(mViewAdapter);
            mRecyclerView.addItemDecoration(headersDecor);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mErrorTextView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.fab)
    void fabOnClick() {
        update();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (WifiUtil.getInstance(getContext()).isEnabled()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mErrorTextView.setVisibility(View.GONE);
            if (mViewAdapter == null)
                setupRecyclerView();
            try {
                mViewAdapter.update();
            } catch (NullPointerException e) {

            }
        } else {
            mRecyclerView.setVisibility(View.GONE);
            mErrorTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update() {
        mFABProgress.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            if (WifiUtil.getInstance(getContext()).isEnabled()) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mErrorTextView.setVisibility(View.GONE);
                if (mViewAdapter == null)
                    setupRecyclerView();
                try {
                    mViewAdapter.update();
                } catch (NullPointerException e) {
                }
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mErrorTextView.setVisibility(View.VISIBLE);
            }
            mFABProgress.setVisibility(View.GONE);
        }, 4000);
    }
}
