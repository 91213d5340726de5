/*
 * Builds a vertical block of three text views in code, then in onViewCreated makes its presenter
 * through SpecialStartActivitiesUtil, attaches itself and calls initData. The four public setters
 * fill the level, name and card rows. The host controls visibility and refresh through the
 * callback returned by getCallback. The status it sets is kept in mShowStatus, so a view created
 * later starts with the same visibility. The presenter is released in onDestroyView.
 */
package com.syvero.customhomepage.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.UserEcardDetailBean;
import com.syvero.customhomepage.event.AuthInfoEvent;
import com.syvero.customhomepage.event.AuthStatusLevelEvent;
import com.syvero.customhomepage.listener.HeadFragmentCallback;
import com.syvero.customhomepage.presenter.HPAuthPresenter;
import com.syvero.customhomepage.util.SpecialStartActivitiesUtil;

/**
 * Certification / e-card block of the home page: the user's certification level and name, the
 * disabled-persons card when the user has one; tapping opens the e-card list.
 */
public class HPAuthFragment extends Fragment {

    private HPAuthPresenter mPresenter;
    private TextView mLevelView;
    private TextView mInfoView;
    private TextView mCardView;
    /**
     * Last status set by the host: 0 shows the block and any other value hides it. onCreateView
     * reads it again, so a status set before the view exists still applies.
     */
    private int mShowStatus;

    private final HeadFragmentCallback mCallback = new HeadFragmentCallback() {
        @Override
        public void onRefresh() {
            // Refreshes only while a presenter exists and still has a view attached; before
            // onViewCreated the call is dropped.
            if (mPresenter != null && mPresenter.getV() != null) {
                mPresenter.onRefresh();
            }
        }

        @Override
        public void setStatus(int status) {
            mShowStatus = status;
            // getView is null before onCreateView or after the view is destroyed, so then only the
            // stored status changes.
            if (getView() != null) {
                getView().setVisibility(status == 0 ? View.VISIBLE : View.GONE);
            }
        }
    };

    public HeadFragmentCallback getCallback() {
        return mCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 12 dp converted to pixels, e.g. 24 px on a density-2 screen.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        mLevelView = new TextView(getContext());
        mInfoView = new TextView(getContext());
        mCardView = new TextView(getContext());
        // The card row starts hidden; only setDPFStatus(1) shows it.
        mCardView.setText(R.string.hp_disabled_persons_federation);
        mCardView.setVisibility(View.GONE);
        root.addView(mLevelView);
        root.addView(mInfoView);
        root.addView(mCardView);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPresenter is set in onViewCreated, which runs right after onCreateView and
                // before any tap can arrive.
                mPresenter.openMyECardList();
            }
        });
        root.setVisibility(mShowStatus == 0 ? View.VISIBLE : View.GONE);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the prefixed variant of HPAuthPresenter when one exists, else HPAuthPresenter
        // itself; attachV comes before initData so the presenter already has this fragment when
        // initData runs.
        mPresenter = (HPAuthPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(HPAuthPresenter.class);
        mPresenter.attachV(this);
        mPresenter.initData();
    }

    @Override
    public void onDestroyView() {
        // Null when the view is destroyed before onViewCreated ran.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        super.onDestroyView();
    }

    public void setUserAnthStatus(AuthStatusLevelEvent event) {
        if (mLevelView != null && event != null) {
            // A missing or empty "certLevel" entry clears the text instead of leaving an old
            // level.
            String level = event.get("certLevel");
            mLevelView.setText(TextUtils.isEmpty(level) ? "" : level);
        }
    }

    public void setUserAnthInfo(AuthInfoEvent event) {
        if (mInfoView != null && event != null) {
            String name = event.get("name");
            mInfoView.setText(TextUtils.isEmpty(name) ? "" : name);
        }
    }

    public void setDPFInfo(UserEcardDetailBean detail) {
        if (mCardView != null && detail != null) {
            // The card's file number is appended after the card label, separated by a space.
            mCardView.setText(getString(R.string.hp_disabled_persons_federation) + " " + detail.getFileNum());
        }
    }

    /** 1: the user has the disabled-persons card. */
    public void setDPFStatus(int status) {
        if (mCardView != null) {
            mCardView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
