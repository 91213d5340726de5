/*
 * Shows one common question, with its title and content, and lets the user rate it once as
 * resolved or unresolved. initDataForActivity creates the presenter and hands it the launching
 * intent. The presenter then calls back showData with the text and showResolvedIcon with the
 * stored rating. Taps on the two rating rows are forwarded only while resolvedStatus is 0, and
 * once showResolvedIcon records a non-zero status, further taps are ignored. setPresenter is a
 * no-op, so the presenter created here is the only one used.
 */
package com.syvero.preSetting.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.base.BaseStyleTitleActivity;
import com.syvero.preSetting.contract.CommonQuestionContract;
import com.syvero.preSetting.presenter.CommonQuestionPresenter;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;
import com.syvero.tutils.ThemeConfigUtil;

/**
 * @Description: 常见问题页面
 */

public class CommonQuestionActivity extends BaseStyleTitleActivity implements View.OnClickListener, CommonQuestionContract.View {
    private LinearLayout llResolved;
    private LinearLayout llUnresolved;
    private TextView tvQuestionTitle;
    private TextView tvQuestionContent;
    // 0: not yet rated, 1: unresolved, 2: resolved
    private int resolvedStatus;
    private TextView tvResolved;
    private TextView tvUnresolved;
    private ImageView ivResolved;
    private ImageView ivUnresolved;
    /**
     * Null until initDataForActivity runs; onClick dereferences it, so that hook must run before
     * any rating row can be tapped.
     */
    private CommonQuestionContract.Presenter mPresenter;

    /**
     * Drawable names passed to ThemeConfigUtil, which tints the matching icon with the theme's
     * "mainColor".
     */
    private static final String RESOLVED_KEY = "common_question_resolved_selected";
    private static final String UNRESOLVED_KEY = "common_question_unresolved_selected";

    @Override
    public void onCreateHeader(NavigationBar container) {
        container.init(new NavigationBuilder()
                .setTitle(getResources().getString(R.string.common_questions))
                .setType(1)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {

                    }

                    @Override
                    public void onBackClick() {
                        finish();
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }
                }));
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_common_question, null);
        tvQuestionTitle = (TextView) view.findViewById(R.id.tv_common_question_title);
        tvQuestionContent = (TextView) view.findViewById(R.id.tv_common_question_content);
        tvResolved = (TextView) view.findViewById(R.id.tv_common_question_resolved);
        tvUnresolved = (TextView) view.findViewById(R.id.tv_common_question_unresolved);
        ivUnresolved = (ImageView) view.findViewById(R.id.iv_common_question_unresolved);
        ivResolved = (ImageView) view.findViewById(R.id.iv_common_question_resolved);
        llResolved = (LinearLayout) view.findViewById(R.id.ll_resolved);
        llUnresolved = (LinearLayout) view.findViewById(R.id.ll_unresolved);
        return view;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Unlike the other setting screens, the presenter is created here rather than in
        // onCreateContentView. It receives the whole intent and pulls its own input from it.
        mPresenter = new CommonQuestionPresenter(this);
        mPresenter.loadData(getIntent());
    }

    @Override
    public void setViewListener() {
        llResolved.setOnClickListener(this);
        llUnresolved.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_resolved) {
            // The click does not change resolvedStatus itself. The status changes only when the
            // presenter calls back showResolvedIcon, so the lock takes effect after that callback.
            if (resolvedStatus == 0) {
                // Sends 2 for resolved, using the same codes as the resolvedStatus field.
                mPresenter.updateResolveStatus(2);
            }
        } else if (v.getId() == R.id.ll_unresolved) {
            if (resolvedStatus == 0) {
                // Sends 1 for unresolved, and only while the question is still unrated.
                mPresenter.updateResolveStatus(1);
            }
        }
    }

    /**
     * Ignores the passed presenter and keeps the one built in initDataForActivity.
     */
    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showData(String title, String content) {
        tvQuestionTitle.setText(title);
        tvQuestionContent.setText(content);
    }

    @Override
    public void showResolvedIcon(int status) {
        // Stores the status that onClick checks. Status 0 or any unknown value leaves both rows in
        // their default look, and neither branch resets the other row's highlight.
        this.resolvedStatus = status;
        if (resolvedStatus == 2) {
            tvResolved.setTextColor(ThemeConfigUtil.getColor("mainColor"));
            ivResolved.setImageDrawable(ThemeConfigUtil.getDrawableWithColor(RESOLVED_KEY, "mainColor"));
        } else if (resolvedStatus == 1) {
            tvUnresolved.setTextColor(ThemeConfigUtil.getColor("mainColor"));
            ivUnresolved.setImageDrawable(ThemeConfigUtil.getDrawableWithColor(UNRESOLVED_KEY, "mainColor"));
        }
    }
}
