/*
 * Runs a screen for editing a forum's avatar, cover image, name, subtitle and category. It is the
 * View side of EditForumContract: initDataFromFront reads the starting values from the launching
 * intent's extras and builds an EditForumPresenter from them. Clicks, text changes, activity
 * results and lifecycle events are forwarded to that presenter, which updates the screen through
 * methods such as showForumCategory, showForumAvatar, setViewData and setRightBtnEnable. Many
 * handlers use mPresenter directly, so initDataFromFront must create it before they run. Saved
 * state holds the presenter's data bean and the creator feed id, so the form can be refilled after
 * the activity is recreated.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.CreateForumBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.contract.EditForumContract;
import com.syvero.forum.presenter.EditForumPresenter;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.StringsUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ThreadPool;
import com.syvero.tutils.ui.EditTextLengthFilter;
import com.syvero.tutils.ui.ToastUtil;
import com.syvero.tutils.ui.ViewHolder;
import com.solbeto.router.Resolve;
import com.welreren.content.business.dependencies.widgets.dialog.DialogProvider;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.ClickDelayUtil;
import com.welreren.content.business.util.ContentSkinUtil;
import com.welreren.content.business.util.CursorColorUtils;
import com.welreren.content.business.util.old.SysUtils;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;
import com.welreren.toon.view.ShapeImageView;
import com.welreren.toon.view.bean.TCommonDialogBean;
import com.welreren.toon.view.bean.TDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑论坛
 */
public class EditForumActivity extends ContentTitleActivity implements EditForumContract.View {

    /**
     * Created once in initDataFromFront, and only when the intent carries extras. The header
     * buttons, text watchers, dialogs, activity results and lifecycle callbacks all call into it.
     */
    private EditForumContract.Presenter mPresenter = null;

    /**
     * Starting name from the intent extra "groupName". initDataView cuts it to forumNameMaxLen
     * before putting it in the edit box.
     */
    private String forumName;

    private String forumSubtitle;
    /**
     * Starting image URLs from the intent. They are shown when the view is built and are also
     * handed to the presenter's constructor.
     */
    private String avatarUrl;
    private String backgroundUrl;
    /**
     * Two possible category sources. Wherever a category is picked, bbsType wins when it is
     * non-empty and broadcastCategory is used otherwise.
     */
    private String broadcastCategory;
    private String bbsType;
    private ShapeImageView ivForumHead;
    private EditText etForumName;
    private EditText etForumSubtitle;
    private TextView tvCategory;
    private LineBreakLayout layoutCategory;
    private ImageView mHeadView;
    private ImageView mBackground;
    private TextView tvReload;
    /**
     * Each limit is used twice: to cut text coming from the intent (measured with
     * StringsUtils.getWordCount) and as the EditTextLengthFilter limit for later typing.
     */
    private final int forumNameMaxLen = 20;
    private final int forumSubtitleMaxLen = 60;
    private String backTitle;
    /**
     * Milliseconds. It is both the save-button repeat-click window and how long the reload loading
     * dialog stays up.
     */
    private final long delayTime = 1000;
    private LinearLayout llHead;
    /**
     * Taken from the "enrollType" extra, and "0" when that extra is missing or empty.
     */
    private String joinMode;
    /**
     * 创建者feedId
     */
    private String createrFeedId;
private ImageView edit_iv_take_head_pic;
    /**
     * Avatar display options. The c20 color is the placeholder for empty, loading and failed
     * loads, and RGB_565 uses two bytes per pixel instead of four.
     */
    private ToonDisplayImageConfig mHeadOptions = new ToonDisplayImageConfig.Builder()
            .showImageForEmptyUri(R.color.c20)
            .showImageOnFail(R.color.c20)
            .showImageOnLoading(R.color.c20)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .setFormat(".webp")
            .build();

    /**
     * Cover display options. They use the same default drawable that showForumBackground sets
     * directly for an empty URL.
     */
    private ToonDisplayImageConfig mBackgroundOptions = new ToonDisplayImageConfig.Builder()
            .showImageForEmptyUri(R.drawable.content_icon_forum_main_bgg)
            .showImageOnFail(R.drawable.content_icon_forum_main_bgg)
            .showImageOnLoading(R.drawable.content_icon_forum_main_bgg)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .setFormat(".webp")
            .build();

    @Override
    public void initDataFromFront() {
        // Passed as the presenter's last constructor argument.
        Boolean isNeedSelectCard = false;
        super.initDataFromFront();
        if (getIntent() != null && getIntent().getExtras() != null) {
            createrFeedId = getIntent().getExtras().getString("createFeedId");
            // With no creator id in the intent, the id stored by onSaveInstanceState is restored.
            // The flag is still set to true in that case, even if a saved id was found.
            if(TextUtils.isEmpty(createrFeedId)){
                if (getSavedInstanceState() != null) {
                    createrFeedId = getSavedInstanceState().getString("createrFeedId");
                }
                isNeedSelectCard = true;
            }
            String groupFeedId = getIntent().getExtras().getString("groupFeedId");
            forumName = getIntent().getExtras().getString("groupName");
            forumSubtitle = getIntent().getExtras().getString("groupDesc");
            avatarUrl = getIntent().getExtras().getString("groupAvatar");
            backgroundUrl = getIntent().getExtras().getString("groupBackgroundUrl");
            broadcastCategory = getIntent().getExtras().getString("broadcastCategory");
            bbsType = getIntent().getExtras().getString("bbs_type");

            joinMode = getIntent().getExtras().getString("enrollType");
            if(TextUtils.isEmpty(joinMode)){
                joinMode = "0";
            }

            backTitle = getIntent().getExtras().getString("backTitle");
            if(TextUtils.isEmpty(backTitle)){
                backTitle = getString(R.string.forum_edit_data);
            }
            String fromWhere = getIntent().getExtras().getString("create_group_from_where");
            String groupSrouce = getIntent().getExtras().getString("group_source");
            // The null check keeps an existing presenter if this method runs again.
            if (mPresenter == null) {
                mPresenter = new EditForumPresenter(this, createrFeedId, groupFeedId,
                        backgroundUrl, avatarUrl, broadcastCategory, bbsType, joinMode, fromWhere, groupSrouce,isNeedSelectCard);
            }
        }
    }

    @Override
    public Header onCreateHeader(RelativeLayout container) {
        Header.Builder header = new Header.Builder(this, container);
        header.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.dismissKeyBoard(getContext());
                // Does the same as onBackPressed: if the presenter reports unsaved changes, a
                // confirm dialog appears; otherwise the presenter handles leaving.
                if (mPresenter.isChange()) {
                    showBackDialog();
                } else {
                    mPresenter.onBackPressed();
                }
            }
        });
        header.setRightButton(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * 1秒内重复点击不进行处理
                 */
                ClickDelayUtil.timeCountdownEnd(delayTime, new ClickDelayUtil.IClickDelayBack() {
                    @Override
                    public void back() {
                        mPresenter.onRightButtonClick();
                    }
                });
            }
        });
        // Comes from the "backTitle" extra, or from the forum_edit_data string when that extra is
        // empty.
        header.setTitle(backTitle);
        return header.build();
    }

    @Override
    public void setRightBtnEnable(boolean enable) {
        // The save button starts disabled in initDataView, and this method is how it gets turned
        // on.
        mHeader.setRightBtnEnable(enable);
    }

    @Override
    public void onBackPressed() {
        SysUtils.dismissKeyBoard(getContext());
        if (mPresenter.isChange()) {
            showBackDialog();
        } else {
            mPresenter.onBackPressed();
        }
    }

    @Override
    public View onCreateContentView() {
        return initDataView();
    }

    private View initDataView() {

        View mView = View.inflate(getContext(), R.layout.activity_edit_forum, null);
        //论坛头像
        ivForumHead = (ShapeImageView) ViewHolder.get(mView, R.id.edit_iv_forum_head);
        // An empty avatar URL becomes null, so the loader falls back to the empty-uri color. An
        // empty cover URL makes showForumBackground set the default drawable.
        showForumAvatar(TextUtils.isEmpty(avatarUrl) ? null : avatarUrl);
        mHeadView = (ImageView) ViewHolder.get(mView, R.id.edit_iv_forum_head_shadow);
        //论坛封面
        mBackground = (ImageView) ViewHolder.get(mView, R.id.edit_iv_background);
        showForumBackground(!TextUtils.isEmpty(backgroundUrl) ? backgroundUrl : null);
        //论坛名称
        etForumName = (EditText) ViewHolder.get(mView, R.id.edit_forum_name);
        //论坛副标题
        etForumSubtitle = (EditText) ViewHolder.get(mView, R.id.edit_forum_subtitle);
        edit_iv_take_head_pic = (ImageView) ViewHolder.get(mView, R.id.edit_iv_take_head_pic);
        etForumName.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        etForumSubtitle.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        FontConfigUtils.setTextFontDX1(etForumName, 16);
        FontConfigUtils.setTextFontDX1(etForumSubtitle, 16);
        edit_iv_take_head_pic.setImageDrawable(ContentSkinUtil.getDrawableWithColor(getResources().getDrawable(R.drawable.take_picture_mark), SkinColorConfig.getSkinColor("choose_icon_color")));
        CursorColorUtils.setCursorColor(etForumName, ThemeConfigUtil.getColor("com_cursorColor"));
        CursorColorUtils.setCursorColor(etForumSubtitle, ThemeConfigUtil.getColor("com_cursorColor"));
        // The text is set before the filters and watchers are attached, so the initial fill does
        // not trigger checkRequiredFields. For example, a name counting 25 is cut to 20 here, and
        // only later typing is limited by the filter.
        if (!TextUtils.isEmpty(forumName)) {
            if (StringsUtils.getWordCount(forumName) > forumNameMaxLen) {
                String name = StringsUtils.subTextString(forumName, forumNameMaxLen);
                etForumName.setText(name);
            } else {
                etForumName.setText(forumName);
            }
        }

        if (!TextUtils.isEmpty(forumSubtitle)) {
            if (StringsUtils.getWordCount(forumSubtitle) > forumSubtitleMaxLen) {
                String desc = StringsUtils.subTextString(forumSubtitle, forumSubtitleMaxLen);
                etForumSubtitle.setText(desc);
            } else {
                etForumSubtitle.setText(forumSubtitle);
            }
        }
        // The filter is given a limit and a prompt string, and applies only to edits made after
        // this point.
        InputFilter[] forumNameFilters = {new EditTextLengthFilter(getContext(), forumNameMaxLen, getResources().getString(R.string.event_forum_name_prompt))};
        etForumName.setFilters(forumNameFilters);
        etForumName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the name makes the presenter re-check the required fields.
                mPresenter.checkRequiredFields();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        InputFilter[] forumTitleFilters = {new EditTextLengthFilter(getContext(), forumSubtitleMaxLen, getResources().getString(R.string.event_forum_subtitle_prompt))};
        etForumSubtitle.setFilters(forumTitleFilters);
        etForumSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The subtitle gets the same re-check on every change.
                mPresenter.checkRequiredFields();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //论坛标签
        tvCategory = (TextView) ViewHolder.get(mView, R.id.edit_tv_category);
        tvCategory.setTextColor(getContext().getResources().getColor(R.color.c27));
        FontConfigUtils.setTextFontDX1(tvCategory, 15);
        layoutCategory = (LineBreakLayout) ViewHolder.get(mView, R.id.edit_layout_category);
        layoutCategory.setLabelListener(new LineBreakLayout.LabelListener() {
            @Override
            public void onSelected(String label) {
                // A tapped label goes to the presenter, which decides the chosen category.
                mPresenter.onSelectCategory(label);
            }
        });
        // Preselects the category from the intent, using bbsType when it is set.
        selectForumCategory(TextUtils.isEmpty(bbsType) ? broadcastCategory : bbsType);

        if (mHeadView != null) {
            mHeadView.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    // "0" marks the avatar and "1" marks the cover. onChangeImage passes the code
                    // to the presenter's photo calls.
                    onChangeImage("0");
                }
            });
        }
        if (mBackground != null) {
            mBackground.setOnClickListener(new OnClickListenerThrottle() {
                @Override
                public void onClickBack(View v) {
                    onChangeImage("1");
                }
            });
        }

        //重新加载
        tvReload = (TextView) ViewHolder.get(mView, R.id.edit_tv_reload);
        if (tvReload != null) {
            tvReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows a loading dialog and re-requests categories, then hides the dialog
                    // after a fixed delayTime whether or not the fetch has finished.
                    showLoadingDialog(true);
                    mPresenter.getCategoryData();
                    ThreadPool.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    }, delayTime);
                }
            });
        }
        // Save stays disabled until the presenter enables it.
        setRightBtnEnable(false);

        // Skin colors are applied last, after the layout and text are set up.
        mView.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor_dark"));
        etForumName.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        etForumName.setHintTextColor(SkinColorConfig.getSkinColor("text_placeholder_color"));
        etForumName.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        etForumSubtitle.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        etForumSubtitle.setHintTextColor(SkinColorConfig.getSkinColor("text_placeholder_color"));
        etForumSubtitle.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        mView.findViewById(R.id.v_name_divider).setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        tvCategory.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        mView.findViewById(R.id.v_category_divider).setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        mView.findViewById(R.id.ll_category_area).setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        return mView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        // Starts the category fetch. The result comes back through showForumCategory.
        mPresenter.getCategoryData();
    }

    public void onChangeImage(String type) {
        // The order of the list items defines the callback index: 0 is the camera and 1 is the
        // album, matching the checks in the result handler.
        List<TDialogBean> result = new ArrayList<>();
        result.add(new TDialogBean(getResources().getString(R.string.forum_selete_photo_from_shoot), getResources().getColor(R.color.content_color_222222)));//从相机上传图片
        result.add(new TDialogBean(getResources().getString(R.string.forum_selete_photo_from_the_mobile_album), getResources().getColor(R.color.content_color_222222)));//从手机相册上传图片

        TOperateDialogBean operateBean = new TOperateDialogBean();
        //Dialog底部文字
        operateBean.setBottomStr(getResources().getString(R.string.cancel));//取消
        operateBean.setBottomStrColor(getResources().getColor(R.color.content_color_222222));
        operateBean.setListStr(result);

        new DialogProvider().showNewOperateDialog(this, operateBean, new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
                if (mPresenter != null) {
                    // Any other value is ignored. A missing presenter also makes the choice do
                    // nothing.
                    if (result == 0) {
                        mPresenter.onTakePhoto(type);
                    } else if (result == 1) {
                        mPresenter.onChoosePhoto(type);
                    }
                }
            }
        });
    }


    @Override
    public void showForumBackground(String backgroundUrl) {
        if (mBackground != null) {
            if (TextUtils.isEmpty(backgroundUrl)) {
                mBackground.setImageDrawable(getResources().getDrawable(R.drawable.content_icon_forum_main_bgg));
            } else {
                ToonImageLoader.getInstance().displayImage(backgroundUrl, mBackground, mBackgroundOptions);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the presenter handle results from the camera or gallery screens it started.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty because the presenter is built directly in initDataFromFront.
     */
    @Override
    public void setPresenter(EditForumContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyPresenter();
    }

    @Override
    public void showForumAvatar(String avatarUrl) {
        if (ivForumHead != null) {
            // A null or empty URL shows the c20 placeholder through mHeadOptions.
            ToonImageLoader.getInstance().displayImage(avatarUrl, ivForumHead, mHeadOptions);
        }
    }

    @Override
    public void showToast(String toast) {
        // An empty message is replaced with the network error string.
        ToastUtil.showTextViewPrompt(TextUtils.isEmpty(toast) ? getResources().getString(R.string.content_net_error_toast) : toast);
    }

    @Override
    public String getForumName() {
        // Trimmed, so a name made only of spaces comes back empty.
        return etForumName.getText().toString().trim();
    }

    @Override
    public String getForumSubtitle() {
        return etForumSubtitle.getText().toString().trim();
    }
    @Override
    public void selectForumCategory(String category) {
        if (!TextUtils.isEmpty(category)) {
            String categoryName = category;
            // Shows only the part after the first "@" when there is one. For example, "x@Sports"
            // shows "Sports", "Sports" is used as is, and "a@b@c" shows "b". An empty category
            // leaves the selection unchanged.
            String[] array = category.split("@");
            if (array.length >= 2) {
                categoryName = array[1];
            }

            List<String> list = new ArrayList<>();
            list.add(categoryName);
            layoutCategory.setSelectedLabels(list);
        }
    }

    @Override
    public void showForumCategory(List<String> categoryList) {
        // A null or empty list hides the labels and shows the reload text. A non-empty list does
        // the reverse and fills the labels.
        if (categoryList != null && categoryList.size() > 0) {
            tvReload.setVisibility(View.GONE);
            layoutCategory.setVisibility(View.VISIBLE);
            layoutCategory.setLabels(categoryList, false);
        } else {
            layoutCategory.setVisibility(View.GONE);
            tvReload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setViewData(Object data) {
        // Does nothing for null or for any other type, so the form keeps whatever it already
        // shows.
        if(data != null && data instanceof CreateForumBean){
            CreateForumBean bean = (CreateForumBean)data;
            //论坛头像
            showForumAvatar(bean.getForumLogo());
            //论坛名称
            etForumName.setText(bean.getForumName());
            //论坛副标题
            etForumSubtitle.setText(bean.getForumSubTitle());
            //选中分类
            selectForumCategory(TextUtils.isEmpty(bean.getBbsType()) ? bean.getBroadcastCategory() : bean.getBbsType());
            // Setting the text already fires the watchers. This final call re-checks the fields
            // after the category has also been applied.
            mPresenter.checkRequiredFields();
        }
    }

    private void showBackDialog(){
        TCommonDialogBean commonBean = new TCommonDialogBean();
        commonBean.setTitle(getResources().getString(R.string.forum_give_up_input));
        commonBean.setTitleColor(getResources().getColor(R.color.c28));
        commonBean.setRightButText(getResources().getString(R.string.forum_ok));
        commonBean.setRightButColor(getResources().getColor(R.color.color_007aff));
        commonBean.setLeftButText(getResources().getString(R.string.cancel));
        commonBean.setLeftButColor(getResources().getColor(R.color.c8));

        new DialogProvider().showNewDialog(this, commonBean, new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
                // Index 0 is the confirm button. Any other result closes the dialog and stays on
                // the screen.
                if(result == 0 && mPresenter != null){//点击了确定按钮
                    mPresenter.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The presenter's getData must return a CreateForumBean or null, or this cast throws. Both
        // values are put in the bundle before super saves it.
        CreateForumBean bean = (CreateForumBean)mPresenter.getData();
        savedInstanceState.putSerializable("createForumBean",bean);
        savedInstanceState.putString("createrFeedId", createrFeedId);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after the views exist, so setViewData can refill them from the saved bean. A
        // missing bean is skipped inside setViewData.
        CreateForumBean bean = (CreateForumBean)savedInstanceState.get("createForumBean");
        setViewData(bean);
    }
}
