/*
 * Builds the screen for creating a forum (name, intro, avatar, background, category and join mode)
 * and hands every decision to a CreateForumContract.Presenter. initDataFromFront reads the intent
 * extras and builds the presenter. onCreateContentView then inflates and wires the views, and its
 * listeners and text watchers forward each user action to the presenter. initDataForActivity asks
 * the presenter for categories. The presenter answers through the View methods such as
 * showForumCategory, showForumAvatar, setRightBtnEnable and setViewData. On save and restore, the
 * presenter's CreateForumBean is stored in the bundle and replayed through setViewData.
 */
package com.syvero.forum.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.bean.CreateForumBean;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.contract.CreateForumContract;
import com.syvero.forum.presenter.CreateForumPresenter;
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
import com.welreren.content.business.login.util.LoginUtils;
import com.welreren.content.business.util.ClickDelayUtil;
import com.welreren.content.business.util.ContentSkinUtil;
import com.welreren.content.business.util.CursorColorUtils;
import com.welreren.content.business.util.KeyboardUtils;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;
import com.welreren.toon.view.ShapeImageView;
import com.welreren.toon.view.bean.TDialogBean;
import com.welreren.toon.view.bean.TOperateDialogBean;

import java.util.ArrayList;
import java.util.List;

public class CreateForumActivity extends ContentTitleActivity implements CreateForumContract.View {
    private CreateForumContract.Presenter mPresenter = null;
    /**
     * Used twice: to cut prefilled names in initDataView and as the limit of the name input
     * filter.
     */
    private final int forumNameMaxLen = 20;                 //论坛名称最大长度
    private final int forumSubtitleMaxLen = 60;             //论坛简介最大长度
    /**
     * Shared by the finish-button click delay and the reload button, which hides its loading
     * dialog after this many milliseconds.
     */
    private final long delayTime = 1000;                    //分类加载完成后，隐藏进度条时间
    private final float mdefaultTextSize = 15;

    /**
     * Taken from the "createFeedId" extra, falling back to the logged-in user's id when that extra
     * is empty.
     */
    private String createrFeedId;       //创建者feedId
    private String backTitle;           //title
    private String forumName;           //论坛名称
    private String forumSubtitle;       //论坛简介
    private String avatarUrl;           //头像url
    private String backgroundUrl;       //背景图Url
    private String broadcastCategory;   //论坛分类
    private String bbsType;
    /**
     * Defaults to "0" when the extra is missing, and is passed both to the presenter and to
     * getJoinModeName for the initial label.
     */
    private String joinMode;            //加入方式
    private ShapeImageView ivForumHead;     //论坛头像view
    private TextView tvForumHead;           //论坛名称首个汉字
    private ImageView ivBackground;         //论坛背景view

    private ImageView ivTakeHeadPic;        //上传论坛头像图标
    private ImageView ivTakeBgPic;          //上传论坛背景图标
    private TextView tvTakeBgPic;           //上传背景

    private EditText etForumName;           //论坛名称
    private EditText etForumSubtitle;       //论坛简介

    private RelativeLayout rlMode;          //加入方式view
    private TextView tvMode;                //加入方式
    private TextView tvJoinMode;            //当前加入方式（任何人可以加入等）

    private TextView tvReload;              //重新加载按钮
    private TextView tvCategory;            //所属分类
    private LineBreakLayout layoutCategory; //分类可选视图

    //用于加载头像和背景图的参数
    private ToonDisplayImageConfig mHeadOptions = new ToonDisplayImageConfig.Builder()
            .showImageForEmptyUri(R.color.c20)
            .showImageOnFail(R.color.c20)
            .showImageOnLoading(R.color.c20)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .setFormat(".webp")
            .build();

    //用于加载头像和背景图的参数
    private ToonDisplayImageConfig mBackgroundOptions = new ToonDisplayImageConfig.Builder()
            .showImageForEmptyUri(R.drawable.content_icon_forum_main_bgg)
            .showImageOnFail(R.drawable.content_icon_forum_main_bgg)
            .showImageOnLoading(R.drawable.content_icon_forum_main_bgg)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .setFormat(".webp")
            .build();

    /**
     * 获取传递参数
     */
    @Override
    public void initDataFromFront() {
        // The base setup runs before any field is filled from the extras.
        super.initDataFromFront();
        // getIntent() is checked for null before getExtras(), and a null bundle is replaced, so
        // every later getString simply returns null for absent keys.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras == null) {
            extras = new Bundle();
        }
        // The extra key is "createFeedId", not the field's spelling.
        createrFeedId = extras.getString("createFeedId");
        //从其他模块跳转 创建者为传过来的参数，而不是当前登陆人
        if (TextUtils.isEmpty(createrFeedId)) {
            createrFeedId = LoginUtils.getInstance().getId();
        }
        String groupFeedId = extras.getString("groupFeedId");
        forumName = extras.getString("groupName");
        forumSubtitle = extras.getString("groupDesc");
        avatarUrl = extras.getString("groupAvatar");
        backgroundUrl = extras.getString("groupBackgroundUrl");
        broadcastCategory = extras.getString("broadcastCategory");
        bbsType = extras.getString("bbs_type");
        joinMode = extras.getString("enrollType");
        if (TextUtils.isEmpty(joinMode))
            joinMode = "0";

        backTitle = getString(R.string.create_forum);

        String fromWhere = extras.getString("create_group_from_where");
        String groupSrouce = extras.getString("group_source");

        // Always false on this screen; it goes to the presenter unchanged.
        boolean isNeedSelectCard = false;
        // The presenter is built only when none exists, so one injected earlier through
        // setPresenter is kept. When the intent has no extras an empty bundle stands in, so the
        // presenter is still built; the header buttons and initDataView call it without a null
        // check.
        if (mPresenter == null)
            mPresenter = new CreateForumPresenter(this, createrFeedId, groupFeedId, backgroundUrl, avatarUrl, broadcastCategory, bbsType, joinMode, fromWhere, groupSrouce, isNeedSelectCard);
    }

    /**
     * 返回头部信息
     *
     * @return 返回header
     */
    @Override
    public Header onCreateHeader(RelativeLayout container) {
        // The back arrow and the finish button both route to the presenter, so the activity itself
        // never decides whether to leave or submit.
        Header.Builder header = new Header.Builder(this, container);
        header.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the presenter handles back, so it does not stay
                // open over any dialog or screen that follows.
                KeyboardUtils.hideSoftKeyboard(getContext());
                mPresenter.onBackPressed();
            }
        });

        // The finish click goes through ClickDelayUtil.timeCountdownEnd with the 1000 ms
        // delayTime, and the presenter is reached only from its back() callback.
        header.setRightButton(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //倒计时结束
                ClickDelayUtil.timeCountdownEnd(delayTime, new ClickDelayUtil.IClickDelayBack() {
                    @Override
                    public void back() {
                        mPresenter.onRightButtonClick();
                    }
                });
            }
        });
        header.setMiddleTitle(backTitle);
        return header.build();
    }

    @Override
    public void setRightBtnEnable(boolean enable) {
        // mHeader is the header built by onCreateHeader; the presenter toggles the finish button
        // through this method.
        mHeader.setRightBtnEnable(enable);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the system back key finishes the activity only if
        // the presenter does so.
        mPresenter.onBackPressed();
    }

    @Override
    public View onCreateContentView() {
        return initDataView();
    }

    private View initDataView() {
        // Inflated with no parent; the base activity places the returned view.
        View mView = View.inflate(getContext(), R.layout.activity_create_forum, null);
        // Replaced later by the dark background set near the end of this method.
        mView.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        //头像
        View ivHead = ViewHolder.get(mView, R.id.iv_forum_head_shadow);
        // The head's shadow view is the click target; "0" tells onChangeHeadImage and the
        // presenter the picture is the avatar, "1" the background.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeHeadImage("0");
            }
        });
        ivForumHead = (ShapeImageView) ViewHolder.get(mView, R.id.iv_forum_head);
        tvForumHead = ViewHolder.get(mView, R.id.tv_forum_head);

        //背景
        ivBackground = ViewHolder.get(mView, R.id.iv_background);
        ivBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeHeadImage("1");
            }
        });
        // An empty URL becomes null; showForumBackground then shows the default drawable instead
        // of calling the loader.
        showForumBackground(TextUtils.isEmpty(backgroundUrl) ? null : backgroundUrl);

        //上传头像图标
        ivTakeHeadPic = ViewHolder.get(mView, R.id.iv_take_head_pic);
        // The existing background drawable of the camera icon is recoloured with the skin's
        // background color, and its image with the icon color.
        Drawable ivBg = ivTakeHeadPic.getBackground();
        Drawable drawable = ContentSkinUtil.getDrawableWithColor(ivBg,
                SkinColorConfig.getSkinColor("backgroundColor"));
        ivTakeHeadPic.setBackground(drawable);
        ivTakeHeadPic.setImageDrawable(ContentSkinUtil.getDrawableWithColor(getResources()
                .getDrawable(R.drawable.take_picture_mark), SkinColorConfig.getSkinColor("choose_icon_color")));

        //上传背景图片
        ivTakeBgPic = ViewHolder.get(mView, R.id.iv_take_bg_pic);
        // Runs after ivForumHead and tvForumHead are assigned, since showForumAvatar uses both.
        showForumAvatar(!TextUtils.isEmpty(avatarUrl) ? avatarUrl : null);

        tvTakeBgPic = ViewHolder.get(mView, R.id.tv_take_bg_pic);

        etForumName = ViewHolder.get(mView, R.id.et_forum_name);
        etForumSubtitle = ViewHolder.get(mView, R.id.et_forum_subtitle);

        CursorColorUtils.setCursorColor(etForumName, ThemeConfigUtil.getColor("com_cursorColor"));
        CursorColorUtils.setCursorColor(etForumSubtitle, ThemeConfigUtil.getColor("com_cursorColor"));

        //设置字体大小
        FontConfigUtils.setTextFontDX1(etForumName, 16);
        FontConfigUtils.setTextFontDX1(etForumSubtitle, 16);


        // The length filter set below applies only to typed input, so prefilled text is cut here
        // by hand. For example, a 25-unit name by getWordCount is cut to 20 by subTextString.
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


        // The filter is given a prompt string, shown by EditTextLengthFilter when input goes past
        // 20.
        InputFilter[] forumNameFilters = new InputFilter[]{new EditTextLengthFilter(getContext(), forumNameMaxLen,
                getResources().getString(R.string.event_forum_name_prompt))};
        // The watcher is added after the prefilled setText above, so prefilling does not trigger
        // checkRequiredFields.
        etForumName.setFilters(forumNameFilters);
        etForumName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit of the name asks the presenter to re-check the required fields.
                mPresenter.checkRequiredFields();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        InputFilter[] forumTitleFilters = new InputFilter[]{new EditTextLengthFilter(getContext(), forumSubtitleMaxLen,
                getResources().getString(R.string.event_forum_subtitle_prompt))};
        etForumSubtitle.setFilters(forumTitleFilters);
        etForumSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits of the intro trigger the same required-field check as the name.
                mPresenter.checkRequiredFields();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //加入方式
        rlMode = ViewHolder.get(mView, R.id.rl_forum_mode);
        // The join-mode row is hidden, but its click listener is still set and forwards to
        // onJoinMode.
        rlMode.setVisibility(View.GONE);
        rlMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJoinMode();
            }
        });

        //重新加载标签按钮
        tvReload = ViewHolder.get(mView, R.id.tv_reload);
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is hidden after delayTime whether or not getCategoryData has
                // answered; the answer arrives through showForumCategory.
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

        //所属分类
        tvCategory = ViewHolder.get(mView, R.id.tv_category);

        //设置字体大小
        FontConfigUtils.setTextFontDX1(tvCategory, 15);

        //标签layout
        layoutCategory = ViewHolder.get(mView, R.id.layout_category);
        // Null-checked here and in getSelectedCategory, but selectForumCategory and
        // showForumCategory use it directly.
        if (layoutCategory != null) {
            layoutCategory.setLabelListener(new LineBreakLayout.LabelListener() {
                @Override
                public void onSelected(String label) {
                    mPresenter.onSelectCategory(label);
                }
            });
        }

        //加入方式 名称
        tvMode = ViewHolder.get(mView, R.id.tv_mode);
        //加入方式
        tvJoinMode = ViewHolder.get(mView, R.id.tv_join_mode);

        // Needs the presenter and tvJoinMode. The code shows the join mode's display name, which
        // comes from the presenter, e.g. for the default "0".
        showForumMode(mPresenter.getJoinModeName(joinMode));
        //完成按钮默认不可用
        setRightBtnEnable(false);

        // Set last, so this dark background replaces the one set at inflation.
        mView.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor_dark"));
        tvCategory.setTextColor(SkinColorConfig.getSkinColor("text_subtitle_color"));
        etForumName.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        etForumName.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        etForumName.setHintTextColor(SkinColorConfig.getSkinColor("text_placeholder_color"));
        etForumSubtitle.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        etForumSubtitle.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        etForumSubtitle.setHintTextColor(SkinColorConfig.getSkinColor("text_placeholder_color"));
        mView.findViewById(R.id.v_name_divider).setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        mView.findViewById(R.id.v_category_divider).setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        mView.findViewById(R.id.ll_category_area).setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor"));
        return mView;
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();

        // Categories are requested once the views exist, since the reply updates tvReload and
        // layoutCategory.
        mPresenter.getCategoryData();
    }

    /**
     * 点击修改头像
     */
    public void onChangeHeadImage(final String type) {
        // 利用接口回调，通过判断result的结果去判断相关的数据以及
        // 更新UI界面
        List<TDialogBean> result = new ArrayList<>();
        // The list order sets the index returned by the dialog: 0 is shooting a photo, 1 is
        // choosing from the album.
        result.add(new TDialogBean(getResources().getString(R.string.forum_selete_photo_from_shoot), getResources().getColor(R.color.content_color_222222)));
        result.add(new TDialogBean(getResources().getString(R.string.forum_selete_photo_from_the_mobile_album), getResources().getColor(R.color.content_color_222222)));

        TOperateDialogBean operateBean = new TOperateDialogBean();
        operateBean.setBottomStr(getResources().getString(R.string.cancel));
        operateBean.setBottomStrColor(getResources().getColor(R.color.content_color_222222));
        operateBean.setListStr(result);
        new DialogProvider().showNewOperateDialog(this, operateBean, new Resolve<Integer>() {
            @Override
            public void call(Integer result) {
                // Results other than 0 and 1, such as the cancel entry, are ignored, and type is
                // passed on so the presenter knows which picture to replace.
                if (mPresenter != null) {
                    if (result == 0) {
                        mPresenter.onTakePhoto(type);
                    } else if (result == 1) {
                        mPresenter.onChoosePhoto(type);
                    }
                }
            }
        });
    }

    /**
     * 点击选择加入方式
     */
    public void onJoinMode() {
        mPresenter.onJoinMode();
    }

    @Override
    public void setPresenter(CreateForumContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter receives every result, including those from the camera and album started
        // by onTakePhoto and onChoosePhoto.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter is released after the activity's own teardown.
        mPresenter.onDestroyPresenter();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 展示论坛头像
     *
     * @param avatarUrl
     */
    @Override
    public void showForumAvatar(String avatarUrl) {
        // tvForumHead stays visible only when there is no avatar URL.
        if (TextUtils.isEmpty(avatarUrl)) {
            tvForumHead.setVisibility(View.VISIBLE);
        } else {
            tvForumHead.setVisibility(View.GONE);
        }
        // The loader is called even for an empty URL, so mHeadOptions' empty-URI color fills the
        // head.
        ToonImageLoader.getInstance().displayImage(avatarUrl, ivForumHead, mHeadOptions);
    }

    /**
     * 展示论坛背景
     *
     * @param backgroundUrl
     */
    @Override
    public void showForumBackground(String backgroundUrl) {
        // An empty URL sets the default drawable directly and skips the loader.
        if (TextUtils.isEmpty(backgroundUrl)) {
            ivBackground.setImageDrawable(getResources().getDrawable(R.drawable.content_icon_forum_main_bgg));
        } else {
            ToonImageLoader.getInstance().displayImage(backgroundUrl, ivBackground, mBackgroundOptions);
        }
    }

    /**
     * 仿toast
     *
     * @param toast
     */
    @Override
    public void showToast(String toast) {
        // A null or empty message falls back to the network error string.
        ToastUtil.showTextViewPrompt(TextUtils.isEmpty(toast) ? getResources().getString(R.string.content_net_error_toast) : toast);
    }

    /**
     * 获取名称编辑框中内容
     *
     * @return
     */
    @Override
    public String getForumName() {
        // Trimmed, so a name of only spaces comes back as "".
        return etForumName.getText().toString().trim();
    }

    /**
     * 获取简介编辑框中内容
     *
     * @return
     */
    @Override
    public String getForumSubtitle() {
        return etForumSubtitle.getText().toString().trim();
    }

    /**
     * 设置选择模式
     *
     * @param mode
     */
    @Override
    public void showForumMode(String mode) {
        tvJoinMode.setText(mode);
    }

    /**
     * 选中论坛分类
     *
     * @param category
     */
    @Override
    public void selectForumCategory(String category) {
        // A one-element list replaces any earlier selection with just this category.
        List<String> list = new ArrayList<>();
        list.add(category);
        layoutCategory.setSelectedLabels(list);
    }

    /**
     * 显示论坛分类可选标签列表
     *
     * @param categoryList
     */
    @Override
    public void showForumCategory(List<String> categoryList) {
        // A null or empty list hides the labels and shows the reload button instead.
        if (categoryList != null && categoryList.size() > 0) {
            tvReload.setVisibility(View.GONE);
            layoutCategory.setVisibility(View.VISIBLE);
            layoutCategory.setLabels(categoryList, false);
        } else {
            layoutCategory.setVisibility(View.GONE);
            tvReload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取已选择分类
     *
     * @return
     */
    public String getSelectedCategory() {
        // Returns the first selected label, or "" when the layout is absent or nothing is
        // selected.
        return layoutCategory != null && layoutCategory.getSelectedLabels().size() > 0 ? layoutCategory.getSelectedLabels().get(0) : "";
    }

    /**
     * 填充界面数据
     *
     * @param data
     */
    @Override
    public void setViewData(Object data) {
        // The presenter gets the bean first, so the calls below see it. The setText calls fire the
        // text watchers, and checkRequiredFields runs once more at the end.
        if (data != null && data instanceof CreateForumBean) {
            CreateForumBean bean = (CreateForumBean) data;
            mPresenter.setData(data);
            showForumBackground(bean.getBackground());
            showForumAvatar(bean.getForumLogo());
            etForumName.setText(bean.getForumName());
            etForumSubtitle.setText(bean.getForumSubTitle());
            selectForumCategory(bean.getBbsType());
            showForumMode(mPresenter.getJoinModeName(bean.getEnrollType()));
            mPresenter.checkRequiredFields();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        // The presenter's data is cast to CreateForumBean and stored as Serializable before the
        // base class saves its own state.
        CreateForumBean data = (CreateForumBean) mPresenter.getData();
        saveInstanceState.putSerializable("createForumBean", data);
        super.onSaveInstanceState(saveInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If nothing was saved under this key, get returns null and setViewData does nothing.
        CreateForumBean data = (CreateForumBean) savedInstanceState.get("createForumBean");
        setViewData(data);
    }
}
