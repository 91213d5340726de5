/*
 * A form for publishing a forum announcement, with a title field and a content field limited to 40
 * and 1000 by length filters. The header's finish button stays disabled until both fields contain
 * text, and a press hands the trimmed title and content to the presenter. Back, from the header or
 * the system, leaves at once only when both fields are empty; otherwise a confirmation dialog from
 * OpenForumAssist is shown. The presenter is built in onCreateContentView from the intent's feed
 * ids and destroyed in onDestroy.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.contract.ForumAnnouncementReleaseContract;
import com.syvero.forum.mutual.OpenForumAssist;
import com.syvero.forum.presenter.ForumAnnouncementReleasePresenter;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.EditTextLengthFilter;
import com.welreren.content.business.util.CursorColorUtils;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;

/**
 * 发布公告
 */
public class ForumAnnouncementReleaseActivity extends ContentTitleActivity implements ForumAnnouncementReleaseContract.View {

    private EditText etTitle;
    private EditText etContext;
    private TextView tvContentLimit;
    private ForumAnnouncementReleaseContract.Presenter mPresenter;
    /**
     * Background blocks behind the two edit areas; they exist only to receive skin colours.
     */
    private View ll_announce_edt_block;
    private View ll_announce_edt_block2;
    private View line;
    private String mForumFeedId;

    @Override
    public Header onCreateHeader(RelativeLayout rootView) {
        Header.Builder builder = new Header.Builder(this, rootView).
                setMiddleTitle(getString(R.string.announcement_released)).setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the header back button gets the same check for
                // unsaved text as the system back key.
                onBackPressed();
            }
        }).setRightButton(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing whitespace is removed before the presenter receives the
                // text.
                String title = getInputTitle();
                String content = getInputContent();
                mPresenter.rightButtonClick(title, content);
            }
        });

        return builder.build();
    }

    @Override
    public View onCreateContentView() {
        Intent intent = getIntent();
        String cardFeedId = intent.getStringExtra("visitFeedId");
        mForumFeedId = intent.getStringExtra("beVisitFeedId");
        // Created before initView so it exists by the time any header button or listener can fire.
        mPresenter = new ForumAnnouncementReleasePresenter(this, cardFeedId, mForumFeedId);
        return initView();
    }

    @Override
    public void onBackPressed() {
        // With both fields empty the normal back runs; any text in either field shows the dialog
        // instead of leaving.
        if (TextUtils.isEmpty(etTitle.getText()) && TextUtils.isEmpty(etContext.getText()))
            super.onBackPressed();
        else {
            OpenForumAssist assist = new OpenForumAssist();
            assist.showDialogAnnouncement(ForumAnnouncementReleaseActivity.this);
        }
    }

    private View initView() {
        ScrollView view = (ScrollView) View.inflate(getContext(), R.layout.activity_forum_announcement_release, null);
        view.setVerticalScrollBarEnabled(false);

        ll_announce_edt_block = view.findViewById(R.id.ll_announce_edt_block);
        ll_announce_edt_block.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor_dark"));
        ll_announce_edt_block2 = view.findViewById(R.id.ll_announce_edt_block2);
        ll_announce_edt_block2.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        etTitle = (EditText) view.findViewById(R.id.show_released_name_edit);
        etTitle.setHintTextColor(SkinColorConfig.getSkinColor("text_placeholder_color"));
        etTitle.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        etTitle.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        etContext = (EditText) view.findViewById(R.id.show_released_content_edit);
        etContext.setHintTextColor(SkinColorConfig.getSkinColor("text_placeholder_color"));
        etContext.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        // Both cursors use the theme's cursor colour instead of the default.
        CursorColorUtils.setCursorColor(etTitle, ThemeConfigUtil.getColor("com_cursorColor"));
        CursorColorUtils.setCursorColor(etContext, ThemeConfigUtil.getColor("com_cursorColor"));
        tvContentLimit = (TextView) view.findViewById(R.id.show_released_content_limit);
        tvContentLimit.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        line = view.findViewById(R.id.line);
        line.setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        // Starts disabled because both fields are empty at this point; the text watcher takes over
        // from here.
        changePublishBt(false);
        FontConfigUtils.setTextFontDX2(etTitle, 16);
        FontConfigUtils.setTextFontDX2(etContext, 16);
        return view;
    }

    @Override
    public void setViewListener() {
        super.setViewListener();
        //限制标题输入
        etTitle.setFilters(new InputFilter[]{
                new EditTextLengthFilter(getContext(), 40, getResources().getString(R.string.forum_announce_publish_title), new EditTextLengthFilter.EditTextLengthChangeListener() {
                    @Override
                    public void currentLength(int currentLength) {

                    }
                })});

        //限制内容输入
        etContext.setFilters(new InputFilter[]{
                new EditTextLengthFilter(getContext(), 1000,
                        getResources().getString(R.string.forum_announce_publish_prompt_content),
                        tvContentLimit,
                        new EditTextLengthFilter.EditTextLengthChangeListener() {
                            @Override
                            public void currentLength(int currentLength) {

                            }
                        })});

        // One watcher is shared by both fields, so a change in either re-checks both.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, title "A" with empty content keeps the button off; typing one
                // character of content turns it on, and clearing either field turns it off again.
                if (etTitle.getText().length() > 0 && etContext.getText().length() > 0)
                    changePublishBt(true);
                else
                    changePublishBt(false);
            }
        };
        etTitle.addTextChangedListener(watcher);
        etContext.addTextChangedListener(watcher);
    }

    private void changePublishBt(boolean isEnable) {
        // Enables or disables the header's right button, the finish action set up in
        // onCreateHeader.
        getHeader().setRightBtnEnable(isEnable);
    }

    private String getInputTitle() {
        return etTitle.getText().toString().trim();
    }

    private String getInputContent() {
        return etContext.getText().toString().trim();
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down and the reference dropped once the activity is gone.
        mPresenter.onDestroyPresenter();
        mPresenter = null;
    }
}
