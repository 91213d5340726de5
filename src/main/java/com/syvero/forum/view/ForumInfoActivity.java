/*
 * Runs the forum information screen as the view half of a presenter pair. initDataFromFront reads
 * the visitor and forum ids from the intent and builds the presenter; initView inflates the
 * layout, applies skin colours and scaled font sizes, and starts in the visitor layout. The
 * presenter then pushes data back through the show and set callbacks, and calls setPermissionView
 * with a code from "1" to "3" to switch which rows and buttons are visible. Taps, back presses,
 * activity results and dialog choices are handed to the same presenter, which is shared state for
 * every handler.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.adapter.ForumInfoPluginAdapter;
import com.syvero.forum.adapter.ForumMemberPreviewAdapter;
import com.syvero.forum.bean.GroupLinkBean;
import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.contract.ForumInfoContract;
import com.syvero.forum.listener.ScrollViewListener;
import com.syvero.forum.presenter.ForumInfoPresenter;
import com.syvero.forum.router.ForumViewModuleRouter;
import com.syvero.forum.utils.FontConvertUtil;
import com.syvero.forum.utils.StrUtils;
import com.syvero.forum.view.link.ForumLinkEditActivity;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.ui.ToastUtil;
import com.syvero.tutils.ui.ViewHolder;
import com.solbeto.router.Resolve;
import com.welreren.content.business.dependencies.util.SpecialStartActivitiesUtil;
import com.welreren.content.business.dependencies.widgets.dialog.DialogProvider;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.login.util.LoginUtils;
import com.welreren.content.business.router.ContentWebAppRouter;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;
import com.welreren.toon.view.DragBubbleView;
import com.welreren.toon.view.ShapeImageView;
import com.welreren.toon.view.bean.TCommonDialogBean;
import com.welreren.toon.view.bean.TDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click listener for every row, and as the item click and long-click
 * listener for both the link list and the app list.
 */
public class ForumInfoActivity extends ContentTitleActivity implements View.OnClickListener, ForumInfoContract.View, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Caps the location value's width at 30 ems.
     */
    private final int mLocationMaxEms = 30;
    /**
     * Seeds the apply badge and stands in for an empty count string before Integer.parseInt, so an
     * empty count reads as zero pending applications.
     */
    private final String mDefaultApplyCount = "0";
    /**
     * Level shown in both level views until showForumLevel supplies the real one.
     */
    private final String mDefaultLevel = "1";
    private final int mDefaultMemberCount = 4;
    /**
     * Size cap for the member preview in setForumMember: at most five members are passed to the
     * grid.
     */
    private final int mAnonymounsMemberCount = 5;
    private View rootView;
    private ShapeImageView ivHeadImage;
    private RelativeLayout rlForumInfo;
    private TextView tvForumName;
    private TextView tvForumSubtitle;
    private TextView tvEdit;
    private ImageView ivEditArrow;

    private RelativeLayout rlMemberCount;
    private TextView tvMemberCount;
    private RelativeLayout rlMemberList;
    private GridView gvMemberList;
    private ImageView ivMemberArrow;
    private LinearLayout layoutApply;
    /**
     * The badge's message text also holds the pending application count; showApplyView reads it
     * back from here instead of taking a count argument.
     */
    private DragBubbleView tvApplyCount;
    private RelativeLayout rlJoinMode;
    private TextView tvJoinMode;
    private ImageView ivJoinModeArrow;
    private RelativeLayout rlLocation;
    private TextView tvLocation;
    private ImageView ivLocationArrow;
    private RelativeLayout rlLevel;
    private TextView tvForumLevel;
    private CardLevelView clvLevel;
    private LinearLayout layoutTopicClassify;
    private LinearLayout layoutGroupChat;

    protected TextView tvForumLink;
    protected TextView tvForumApp;
    private NoScrollListView lvLink;
    private NoScrollListView lvApp;

    private TextView tvQuit;

    private MultiLineView multiLineView;

    private CustomScrollView scrollView;
    private View mForumInfoDevide;
    private LinearLayout layoutLink;
    private LinearLayout layoutApp;

    private ToonEmptyView mToonEmptyView;

    /**
     * Assigned in initDataFromFront or through setPresenter. onClick, onActivityResult,
     * showQuitDialog and the member item listener use it without a null check, so they rely on it
     * being set.
     */
    private ForumInfoContract.Presenter mPresenter;
    private ForumViewModuleRouter mViewRouter;
    private String visitFeedId;//访客id
    private String groupFeedId;//组织id

    private ForumMemberPreviewAdapter mMemberAdapter;
    /**
     * Rebuilt on every showLinkData call and null before the first one. Both item handlers consult
     * it for positions in either list, so they rely on showLinkData having run.
     */
    private ForumInfoPluginAdapter linkAdapter;
    private ForumInfoPluginAdapter appAdapter;

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // The presenter and router are created only when the intent carries extras. Later
        // callbacks such as initDataForActivity and onBackPressed check mPresenter for null first.
        if (getIntent() != null && getIntent().getExtras() != null) {
            // Both ids come from extras keyed "visitFeedId" and "beVisitFeedId".
            visitFeedId = getIntent().getExtras().getString("visitFeedId");
            // An empty or missing visitor id falls back to the logged-in user's id from
            // LoginUtils.
            if (TextUtils.isEmpty(visitFeedId))
                visitFeedId = LoginUtils.getInstance().getId();
            groupFeedId = getIntent().getExtras().getString("beVisitFeedId");

            // Read here only to be forwarded; this class does not interpret the value.
            String fromWhere = getIntent().getExtras().getString("open_group_setting_for_h5");

            // Obtains the presenter through SpecialStartActivitiesUtil, passing this activity as
            // its view.
            mPresenter = SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ForumInfoPresenter.class, this);
            // Must run before initDataForActivity calls getForumInfoData, which loads data for the
            // ids given here.
            mPresenter.setForumInfoData(visitFeedId, groupFeedId, fromWhere);
            mViewRouter = new ForumViewModuleRouter();
        }
    }

    /**
     * The back arrow goes to the presenter instead of finishing directly. The right-hand icon
     * opens the report panel from showMoreDialog.
     */
    @Override
    public Header onCreateHeader(RelativeLayout mParentLayout) {
        Header.Builder builder = new Header.Builder(this, mParentLayout);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null)
                    mPresenter.onBackPressed();
            }
        });
        builder.setNormalIcon(R.drawable.content_icon_right_title_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreDialog();
            }
        });
        builder.setMiddleTitle(getString(R.string.forum_info));
        return builder.build();
    }

    /**
     * super is not called, so the activity closes only if the presenter closes it.
     */
    @Override
    public void onBackPressed() {
        if (mPresenter != null)
            mPresenter.onBackPressed();
    }

    /**
     * Also re-run by the retry handler in showNoDataView.
     */
    @Override
    public void initDataForActivity() {
        super.initDataForActivity();

        if (mPresenter != null)
            mPresenter.getForumInfoData();
    }

    @Override
    public View onCreateContentView() {
        return initView();
    }

    /**
     * Builds the content view once. The ViewHolder lookups cache each child, and the rows start
     * hidden or at default values until the presenter's callbacks fill them.
     */
    private View initView() {
        View mView = View.inflate(this, R.layout.activity_forum_info, null);
        mView.setVerticalScrollBarEnabled(false);
        mToonEmptyView = mView.findViewById(R.id.empty_view);
        scrollView = ViewHolder.get(mView, R.id.sv_view);
        scrollView.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor_dark"));
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
            }

            @Override
            public void onScrolledToBottom() {
            }

            @Override
            public void onScrolledToTop() {
            }
        });

        rlForumInfo = ViewHolder.get(mView, R.id.layout_forum_item_info);
        ivHeadImage = ViewHolder.get(mView, R.id.iv_head_logo);
        tvForumName = ViewHolder.get(mView, R.id.tv_forum_name);
        clvLevel = ViewHolder.get(mView, R.id.clv_level);
        tvEdit = ViewHolder.get(mView, R.id.tv_edit);
        ivEditArrow = ViewHolder.get(mView, R.id.iv_edit_arrow);
        tvForumSubtitle = ViewHolder.get(mView, R.id.tv_forum_subtitle);

        rlMemberCount = ViewHolder.get(mView, R.id.layout_forum_member_count);
        // The label rows reuse one row layout with shared child ids (tv_arrow_name,
        // tv_arrow_value, tv_arrow_arrow). Each lookup is therefore scoped to its row container; a
        // lookup from mView would return the first match.
        TextView tvForumMember = ViewHolder.get(rlMemberCount, R.id.tv_arrow_name);
        tvMemberCount = ViewHolder.get(rlMemberCount, R.id.tv_arrow_value);
        tvForumMember.setText(R.string.frame_forum_member);

        rlMemberList = ViewHolder.get(mView, R.id.rl_member_list);
        gvMemberList = ViewHolder.get(mView, R.id.gv_member_list);
        ivMemberArrow = ViewHolder.get(mView, R.id.iv_member_arrow);
        // The member grid never shows its arrow; the count row above it takes the tap.
        ivMemberArrow.setVisibility(View.GONE);

        layoutApply = ViewHolder.get(mView, R.id.layout_forum_apply);
        TextView tvForumApply = ViewHolder.get(layoutApply, R.id.tv_arrow_name);
        TextView tvTextValue = ViewHolder.get(layoutApply, R.id.tv_arrow_value);
        tvForumApply.setText(R.string.forum_info_apply);
        // The apply row shows a badge in place of a text value, so the plain value view is hidden.
        tvTextValue.setVisibility(View.GONE);
        tvApplyCount = ViewHolder.get(layoutApply, R.id.tv_image_value);
        // Gives the badge a parseable "0" so showApplyView works even if it runs before
        // showApplyCount.
        tvApplyCount.setMsg(mDefaultApplyCount);
        tvApplyCount.setVisibility(View.GONE);

        rlJoinMode = ViewHolder.get(mView, R.id.layout_join_mode);
        TextView tvForumMode = ViewHolder.get(rlJoinMode, R.id.tv_arrow_name);
        tvForumMode.setText(R.string.forum_mode);
        tvJoinMode = ViewHolder.get(rlJoinMode, R.id.tv_arrow_value);
        ivJoinModeArrow = ViewHolder.get(rlJoinMode, R.id.tv_arrow_arrow);
        rlJoinMode.setVisibility(View.GONE);

        rlLocation = ViewHolder.get(mView, R.id.layout_location);
        TextView labelLocation = ViewHolder.get(rlLocation, R.id.tv_arrow_name);
        labelLocation.setText(R.string.forum_location_title);
        ivLocationArrow = ViewHolder.get(rlLocation, R.id.tv_arrow_arrow);
        tvLocation = ViewHolder.get(rlLocation, R.id.tv_arrow_value);
        tvLocation.setMaxEms(mLocationMaxEms);
        // Placeholder text until the presenter calls setLocation.
        tvLocation.setText(R.string.event_surround_location_hidden);

        rlLevel = ViewHolder.get(mView, R.id.layout_level);
        TextView labelLevel = ViewHolder.get(rlLevel, R.id.tv_arrow_name);
        labelLevel.setText(R.string.forum_level);
        tvForumLevel = ViewHolder.get(rlLevel, R.id.tv_arrow_value);
        // Both level views are seeded here. rlLevel is hidden, and none of the permission views in
        // this class make it visible again.
        tvForumLevel.setText(mDefaultLevel);
        clvLevel.setLevelText(mDefaultLevel);
        rlLevel.setVisibility(View.GONE);

        layoutGroupChat = ViewHolder.get(mView, R.id.layout_group_chat);
        TextView labelGroupChat = ViewHolder.get(layoutGroupChat, R.id.tv_arrow_name);
        labelGroupChat.setText(R.string.forum_add_group_chat);
        layoutGroupChat.setVisibility(View.GONE);

        layoutTopicClassify = ViewHolder.get(mView, R.id.layout_topic_classify);
        TextView labelTopicClassify = ViewHolder.get(layoutTopicClassify, R.id.tv_arrow_name);
        labelTopicClassify.setText(R.string.forumcontent_topictype_manager_title);

        tvQuit = ViewHolder.get(mView, R.id.tv_quit);

        layoutLink = (LinearLayout) mView.findViewById(R.id.layout_link);
        layoutApp = (LinearLayout) mView.findViewById(R.id.layout_app);
        tvForumLink = (TextView) mView.findViewById(R.id.tv_forum_link);
        lvLink = (NoScrollListView) mView.findViewById(R.id.lv_forum_link);
        // The divider and the link header tvForumLink are shown as alternatives in showLinkData,
        // depending on whether the user has permission "1".
        mForumInfoDevide = mView.findViewById(R.id.forum_info_devivide);
        //去除底部滑动阴影
        lvLink.setOverScrollMode(View.OVER_SCROLL_NEVER);
        tvForumApp = (TextView) mView.findViewById(R.id.tv_forum_app);
        lvApp = (NoScrollListView) mView.findViewById(R.id.lv_forum_app);
        //去除底部滑动阴影
        lvApp.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //换肤
        rlForumInfo.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        rlLocation.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        rlMemberCount.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        layoutTopicClassify.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        gvMemberList.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        tvForumName.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        tvForumSubtitle.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        tvEdit.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        tvMemberCount.setTextColor(SkinColorConfig.getSkinColor("text_main_color2"));
        tvForumLink.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        tvLocation.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        labelTopicClassify.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        tvForumMember.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        labelLocation.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        tvQuit.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));

        //字体大小控制
        tvForumName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealIntValue("DX1", 17));
        tvForumSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealIntValue("DX1", 14));
        tvEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealIntValue("DX1", 15));
        tvMemberCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealIntValue("DX1", 16));
        tvForumMember.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealIntValue("DX1", 16));
        labelLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealIntValue("DX1", 16));
        tvLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealIntValue("DX1", 16));
        labelTopicClassify.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealIntValue("DX1", 16));
        tvForumLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealIntValue("DX1", 14));
        tvQuit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontConvertUtil.getRealIntValue("DX1", 15));
        //头像大小
        ivHeadImage.getLayoutParams().width = FontConvertUtil.getRealDpToPxValue("DX3", 54);
        ivHeadImage.getLayoutParams().height = FontConvertUtil.getRealDpToPxValue("DX3", 54);

        //默认为游客身份显示
        visitorView();
        rootView = mView;
        return mView;
    }

    /**
     * Replaces any presenter created in initDataFromFront.
     */
    @Override
    public void setPresenter(ForumInfoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Returns the activity itself, which is the context the member adapter is built with.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * rlLevel is registered too, but it stays hidden. Both list views share this activity's item
     * handlers, which tell the lists' positions apart through linkAdapter.
     */
    @Override
    public void setViewListener() {
        super.setViewListener();
        rlForumInfo.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        rlMemberCount.setOnClickListener(this);
        rlMemberList.setOnClickListener(this);
        layoutApply.setOnClickListener(this);
        rlJoinMode.setOnClickListener(this);
        rlLocation.setOnClickListener(this);
        rlLevel.setOnClickListener(this);
        layoutGroupChat.setOnClickListener(this);
        layoutTopicClassify.setOnClickListener(this);
        lvLink.setOnItemClickListener(this);
        lvApp.setOnItemClickListener(this);
        lvApp.setOnItemLongClickListener(this);
        lvLink.setOnItemLongClickListener(this);
        tvQuit.setOnClickListener(this);
    }

    /**
     * Dispatches on the view id, so each row's id in activity_forum_info must match one of these
     * branches. Every branch except quit calls the presenter directly.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_forum_item_info || id == R.id.tv_edit) {
            //论坛信息
            mPresenter.onEditInfo();
        } else if (id == R.id.layout_forum_member_count || id == R.id.rl_member_list) {
            //人员信息
            mPresenter.onMemberList();
        } else if (id == R.id.layout_forum_apply) {
            //申请人员信息
            mPresenter.onApplyList();
        } else if (id == R.id.layout_join_mode) {
            //加入方式
            mPresenter.onJoinMode();
        } else if (id == R.id.layout_location) {
            //论坛位置
            mPresenter.onLocation();
        } else if (id == R.id.layout_group_chat) {
            //群聊
            mPresenter.onGroupChat();
        } else if (id == R.id.layout_topic_classify) {
            //主题分类
            mPresenter.onTopicClassify();
        } else if (id == R.id.tv_quit) {
            //退出论坛
            showQuitDialog();
        }
    }

    /**
     * Maps the permission code to a layout. "1" gets the fullest one (edit, join mode, topic
     * classify), "2" the manager layout, "3" the member layout. Null or any other value falls back
     * to the visitor layout.
     */
    @Override
    public void setPermissionView(String permissionType) {
        if ("1".equals(permissionType)) {
            showModeratorView();
        } else if ("2".equals(permissionType)) {
            showManagerView();
        } else if ("3".equals(permissionType)) {
            showMemberView();
        } else {
            visitorView();
        }
    }

    /**
     * 展示论坛申请视图
     *
     * @param permissionType
     * @param joinMode
     */
    @Override
    public void showApplyView(String permissionType, String joinMode) {
        // Nothing changes while the badge has no stored text.
        if (tvApplyCount == null || tvApplyCount.getMsg() == null)
            return;
        String count = tvApplyCount.getMsg().toString();
        if (TextUtils.isEmpty(count))
            count = mDefaultApplyCount;
        // Throws NumberFormatException if the stored text is not a plain integer.
        int num = Integer.parseInt(count);
        // Example: a count of 3 with permission "2" shows the row and the badge. The same count
        // with permission "3" hides the whole row, and the badge with it.
        if (num > 0) {
            if ("1".equals(permissionType) ||
                    "2".equals(permissionType)) {
                layoutApply.setVisibility(View.VISIBLE);
                tvApplyCount.setVisibility(View.VISIBLE);
            } else {
                layoutApply.setVisibility(View.GONE);
            }
        } else {
            // With no pending applications the row stays only for permission "1" or "2" and join
            // mode "1" or "2". For example, count 0, mode "1" and permission "1" shows the row
            // without a badge. Mode "3" hides it for everyone.
            if (TextUtils.equals("1", joinMode) ||
                    TextUtils.equals("2", joinMode)) {
                if ("1".equals(permissionType) ||
                        "2".equals(permissionType)) {
                    layoutApply.setVisibility(View.VISIBLE);
                } else {
                    layoutApply.setVisibility(View.GONE);
                }
            } else {
                layoutApply.setVisibility(View.GONE);
            }
            tvApplyCount.setVisibility(View.GONE);
        }
    }

    /**
     * 版主视图
     */
    private void showModeratorView() {
        layoutApply.setVisibility(View.VISIBLE);
        rlMemberList.setVisibility(View.VISIBLE);
        layoutLink.setVisibility(View.VISIBLE);
        layoutApp.setVisibility(View.VISIBLE);
        tvQuit.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.VISIBLE);
        ivEditArrow.setVisibility(View.VISIBLE);
        rlJoinMode.setVisibility(View.VISIBLE);
        ivJoinModeArrow.setVisibility(View.VISIBLE);
        ivLocationArrow.setVisibility(View.VISIBLE);
        layoutTopicClassify.setVisibility(isCustomTopicClassify() ? View.VISIBLE : View.GONE);
        // Only this layout sets the quit button's text, and the other layouts do not reset it.
        tvQuit.setText(getResources().getString(R.string.forum_quit_text));
    }

    /**
     * 管理员视图
     */
    private void showManagerView() {
        layoutApply.setVisibility(View.VISIBLE);
        rlMemberList.setVisibility(View.VISIBLE);
        rlJoinMode.setVisibility(View.GONE);
        layoutTopicClassify.setVisibility(View.GONE);
        layoutLink.setVisibility(View.VISIBLE);
        layoutApp.setVisibility(View.VISIBLE);
        tvQuit.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.GONE);
        ivEditArrow.setVisibility(View.GONE);
        ivJoinModeArrow.setVisibility(View.GONE);
        ivLocationArrow.setVisibility(View.GONE);
    }

    /**
     * 成员视图
     */
    private void showMemberView() {
        layoutApply.setVisibility(View.GONE);
        rlMemberList.setVisibility(View.VISIBLE);
        rlJoinMode.setVisibility(View.GONE);
        layoutGroupChat.setVisibility(View.GONE);
        layoutTopicClassify.setVisibility(View.GONE);
        layoutLink.setVisibility(View.GONE);
        layoutApp.setVisibility(View.GONE);
        tvQuit.setVisibility(View.VISIBLE);
        tvEdit.setVisibility(View.GONE);
        ivEditArrow.setVisibility(View.GONE);
        ivJoinModeArrow.setVisibility(View.GONE);
        ivLocationArrow.setVisibility(View.GONE);
    }

    /**
     * 游客视图
     */
    private void visitorView() {
        layoutApply.setVisibility(View.GONE);
        rlMemberList.setVisibility(View.VISIBLE);
        rlJoinMode.setVisibility(View.GONE);
        layoutGroupChat.setVisibility(View.GONE);
        layoutTopicClassify.setVisibility(View.GONE);
        layoutLink.setVisibility(View.GONE);
        layoutApp.setVisibility(View.GONE);
        tvQuit.setVisibility(View.GONE);
        tvEdit.setVisibility(View.GONE);
        ivEditArrow.setVisibility(View.GONE);
        ivJoinModeArrow.setVisibility(View.GONE);
        ivLocationArrow.setVisibility(View.GONE);
    }

    /**
     * Besides loading the image, this switches from the empty view back to the content. It is the
     * call that undoes showNoDataView.
     */
    @Override
    public void showAvatar(String avatarUrl) {
        scrollView.setVisibility(View.VISIBLE);
        mToonEmptyView.setVisibility(View.GONE);
        ToonImageLoader.getInstance().displayImage(avatarUrl, ivHeadImage);
    }

    @Override
    public void showForumName(String name) {
        tvForumName.setText(name);
    }

    @Override
    public void showForumSubtitle(String subtitle) {
        tvForumSubtitle.setText(subtitle);
    }

    /**
     * Updates both the level badge next to the name and the hidden level row.
     */
    @Override
    public void showForumLevel(String level) {
        clvLevel.setLevelText(level);
        tvForumLevel.setText(level);
    }


    /**
     * Like the two toast methods below, a null or empty message shows nothing.
     */
    @Override
    public void showToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.showTextViewPrompt(toast);
        }
    }

    @Override
    public void showErrorToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.showErrorToast(toast);
        }
    }

    @Override
    public void showOkToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            ToastUtil.showOkToast(toast);
        }
    }

    /**
     * The back key is consumed here without calling super, and the presenter decides what happens.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPresenter != null) {
                mPresenter.onBackPressed();
            }
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    @Override
    public void showMemberCount(int count) {
        // StrUtils.convertNumber formats the number before display.
        tvMemberCount.setText(StrUtils.convertNumber(this, count));
    }

    /**
     * Stores the count in the badge first so that a later showApplyView call sees it. An empty or
     * null count is treated as "0".
     */
    @Override
    public void showApplyCount(String permissionType, String joinMode, String count) {
        tvApplyCount.setMsg(count);
        int num = Integer.parseInt(TextUtils.isEmpty(count) ? mDefaultApplyCount : count);
        if (num > 0) {
            //有未处理的申请，且用户是管理者或版主
            if ("1".equals(permissionType) ||
                    "2".equals(permissionType)) {
                layoutApply.setVisibility(View.VISIBLE);
                tvApplyCount.setVisibility(View.VISIBLE);
            } else {
                layoutApply.setVisibility(View.GONE);
            }
        } else {
            if (TextUtils.equals("1", joinMode) ||
                    TextUtils.equals("2", joinMode)) {
                if ("1".equals(permissionType) ||
                        "2".equals(permissionType)) {
                    layoutApply.setVisibility(View.VISIBLE);
                } else {
                    layoutApply.setVisibility(View.GONE);
                }
            } else {
                layoutApply.setVisibility(View.GONE);
            }
            tvApplyCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void setForumMember(String permissionType, List<ParticipantMemberBean> feedList) {
        List<ParticipantMemberBean> showList = new ArrayList<>();
        if (feedList != null && feedList.size() > 0) {
            //大于5个人展示5个，否则全部展示
            showList = feedList.size() >= mAnonymounsMemberCount ? feedList.subList(0, mAnonymounsMemberCount) : feedList.subList(0, feedList.size());
        }
        showForumMember(showList);
    }

    /**
     * The adapter and its item listener are set up on the first call only; later calls refresh the
     * same adapter's data.
     */
    @Override
    public void showForumMember(List<ParticipantMemberBean> feedList) {
        if (mMemberAdapter == null) {
            mMemberAdapter = new ForumMemberPreviewAdapter(ForumInfoActivity.this.getContext(), feedList);
            gvMemberList.setAdapter(mMemberAdapter);
            gvMemberList.setOnItemClickListener(onMemberItemClickListener);
        } else {
            mMemberAdapter.refreshData(feedList);
        }
    }

    @Override
    public void setJoinModel(String joinModel) {
        tvJoinMode.setText(joinModel);
    }

    @Override
    public void setLocation(String address) {
        tvLocation.setText(address);
    }

    /**
     * Hands the adapter view and position to the presenter, which resolves the tapped member.
     */
    AdapterView.OnItemClickListener onMemberItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPresenter.onMemberItem(parent, position);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including those for request code 200 from the link editor.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Also registered on lvApp, but positions are always checked against linkAdapter. Returning
     * true consumes the long press so no item click follows it.
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
        if (linkAdapter.isLinkItem(position)) {
            GroupLinkBean item = linkAdapter.getItem(position);
            showDeleteDialog(item);
        }
        return true;
    }

    /**
     * Asks for confirmation before deleting a link. The callback fires with the chosen button
     * index and the presenter deletes only on 0.
     */
    private void showDeleteDialog(final GroupLinkBean item) {
        TCommonDialogBean commonBean = new TCommonDialogBean();
        commonBean.setTitle(getResources().getString(R.string.forum_setting_delete_link_title));
        commonBean.setTitleColor(getResources().getColor(R.color.c28));
        commonBean.setRightButText(getResources().getString(R.string.forum_ok));
        commonBean.setRightButColor(getResources().getColor(R.color.color_007aff));
        commonBean.setLeftButText(getResources().getString(R.string.cancel));
        commonBean.setLeftButColor(getResources().getColor(R.color.c8));
        DialogProvider provider = new DialogProvider();
        provider.showNewDialog(this, commonBean, new Resolve<Integer>() {
            @Override
            public void call(Integer index) {
                //0为确认
                if (index == 0 && mPresenter != null) {
                    mPresenter.deleteForumLink(item);
                }
            }
        });
    }

    /**
     * Shared by both lists and decided through linkAdapter. The add item opens the link editor
     * with request code 200, and its result reaches the presenter through onActivityResult.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (linkAdapter.isAddItem(position)) {
            //添加论坛资源
            ForumLinkEditActivity.openLinkEditActivity(this, groupFeedId, 200);
        } else if (linkAdapter.isLinkItem(position)) {
            //跳转
            Object itemObject = parent.getItemAtPosition(position);
            GroupLinkBean item = null;
            if (itemObject instanceof GroupLinkBean) {
                item = (GroupLinkBean) itemObject;
            }

            if (item != null) {
                // A user with permission "1" opens the editor for this link. Anyone else opens its
                // URL as a web app, and nothing happens if the URL is empty.
                if (isManager()) {
                    //管理员可点击链接编辑页面
                    ForumLinkEditActivity.openLinkEditActivity(this, groupFeedId, item, 200);
                } else {
                    String url = item.getUrl();
                    if (!TextUtils.isEmpty(url))
                        new ContentWebAppRouter().openWebApp(this, url);
                }
            }
        }
    }

    /**
     * 是否开启主题分类
     */
    public boolean isCustomTopicClassify() {
        return true;
    }

    @Override
    public void showLinkData(List<GroupLinkBean> linkBean) {

        // && binds tighter than ||: the section shows when the list is non-empty or the user has
        // permission "1". In that case linkBean may be null and is passed to the adapter as is.
        boolean isManager = isManager();
        if (linkBean != null && linkBean.size() > 0 || isManager) {
            // Users with permission "1" see the section header with the divider hidden. Others see
            // the divider and no header.
            if (isManager) {
                mForumInfoDevide.setVisibility(View.GONE);
                tvForumLink.setVisibility(View.VISIBLE);
            } else {
                mForumInfoDevide.setVisibility(View.VISIBLE);
                tvForumLink.setVisibility(View.GONE);
            }
            layoutLink.setVisibility(View.VISIBLE);
            // A new adapter is built on each call with the manager flag, replacing the one the
            // item handlers consult.
            linkAdapter = new ForumInfoPluginAdapter(ForumInfoActivity.this, linkBean, isManager);
            lvLink.setAdapter(linkAdapter);
        } else {
            layoutLink.setVisibility(View.GONE);
            // Clearing the adapter removes old rows when the section is hidden; linkAdapter keeps
            // its last value.
            lvLink.setAdapter(null);
        }
    }

    public void showQuitDialog() {
        // Permission "1" gets a remove-confirmation dialog with an explanatory hint, which ends in
        // onRemove. Everyone else gets a plain quit confirmation, which ends in onQuit. Button
        // index 0 confirms in both.
        if ("1".equals(mPresenter.getPermissionType())) {
            TCommonDialogBean commonBean = new TCommonDialogBean();
            commonBean.setTitle(getResources().getString(R.string.forum_remove_ask_title));
            commonBean.setTitleColor(getResources().getColor(R.color.c28));
            commonBean.setContent(getResources().getString(R.string.forum_quit_hint));
            commonBean.setRightButText(getResources().getString(R.string.forum_ok));
            commonBean.setRightButColor(getResources().getColor(R.color.c14));
            commonBean.setLeftButText(getResources().getString(R.string.cancel));
            commonBean.setLeftButColor(getResources().getColor(R.color.c8));
            DialogProvider provider = new DialogProvider();
            provider.showNewDialog(this, commonBean, new Resolve<Integer>() {
                @Override
                public void call(Integer index) {
                    if (index == 0 && mPresenter != null)
                        mPresenter.onRemove();
                }
            });
        } else {
            TCommonDialogBean commonBean = new TCommonDialogBean();
            commonBean.setTitle(getResources().getString(R.string.forum_quit_ask));
            commonBean.setTitleColor(getResources().getColor(R.color.c28));
            commonBean.setRightButText(getResources().getString(R.string.forum_ok));
            commonBean.setRightButColor(getResources().getColor(R.color.c14));
            commonBean.setLeftButText(getResources().getString(R.string.cancel));
            commonBean.setLeftButColor(getResources().getColor(R.color.c8));
            DialogProvider provider = new DialogProvider();
            provider.showNewDialog(this, commonBean, new Resolve<Integer>() {
                @Override
                public void call(Integer index) {
                    if (index == 0 && mPresenter != null)
                        mPresenter.onQuit();
                }
            });
        }
    }

    /**
     * @desc 显示更多操作面板
     */

    public void showMoreDialog() {
        List<TDialogBean> result = new ArrayList<>();
        result.add(new TDialogBean(getResources().getString(R.string.report)
                , getResources().getColor(R.color.content_color_222222)));

        TOperateDialogBean operateBean = new TOperateDialogBean();
        operateBean.setBottomStr(getResources().getString(R.string.cancel));
        operateBean.setBottomStrColor(getResources().getColor(R.color.content_color_222222));
        operateBean.setListStr(result);

        DialogProvider provider = new DialogProvider();
        provider.showNewOperateDialog(this, operateBean, new Resolve<Integer>() {
            @Override
            public void call(Integer integer) {
                if (mPresenter != null && integer == 0) {
                    mPresenter.onReport();
                }
            }
        });
    }

    @Override
    public void showTextViewPromptShort(String text) {
        // Unlike showToast, this does not skip empty text.
        ToastUtil.showTextViewPrompt(text);
    }

    @Override
    public void showGroupChatView(boolean isShow) {
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after super.onDestroy; with no presenter only the reference
        // below is cleared.
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.onDestroyPresenter();
        multiLineView = null;
    }

    /**
     * @return 是否是管理员
     */
    private boolean isManager() {
        // True only for permission code "1". It is false when there is no presenter or the code is
        // null.
        return "1".equals(mPresenter != null ? mPresenter.getPermissionType() : null);
    }

    /**
     * Swaps the content for the empty view in its no-network style. The size and error arguments
     * are not read here.
     */
    @Override
    public void showNoDataView(int submodule, String errorCode, int imgWidth, int imgHeight) {
        scrollView.setVisibility(View.GONE);
        mToonEmptyView.setVisibility(View.VISIBLE);
        mToonEmptyView.setNoNetworkStyle(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // Retry resets to the visitor layout so no stale permission rows remain, then
                // reloads. showAvatar brings the content back once data arrives.
                visitorView();
                initDataForActivity();
            }
        });
    }
}
