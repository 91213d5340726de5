package com.syvero.forum.content.content.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.content.content.bean.AddTypeItemOutput;
import com.syvero.forum.content.content.bean.TopicTypeListBean;
import com.syvero.forum.content.content.contract.TopicTypeAddContract;
import com.syvero.forum.content.content.presenter.TopicTypeAddPresenter;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.EditTextLengthFilter;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.listener.OnClickListenerThrottle;
import com.welreren.content.business.util.CursorColorUtils;
import com.welreren.content.business.view.base.BaseTitleActivity;
import com.welreren.content.business.view.base.Header;

public class TopicTypeAddActivity extends BaseTitleActivity implements TopicTypeAddContract.View {

    /**
     * Passed to EditTextLengthFilter together with the out-of-range message, so overlong input is
     * handled inside the filter.
     */
    private final int TYPENAME_MAX_LENGTH = 12;
    private final int TOAST_OUT_OF_RANGE = 1;
    private final int TOAST_INVALID_CHARACTER = 2;
    private final String REGEX_INVALID_INPUT = "[^a-zA-Z0-9\\u4e00-\\u9fa5]";
    private EditText mTypeName;
    private View mHeadBack;
    private TextView mHeadFinish;
    private TextView mButton;
    /**
     * The button's background drawable, cached in initView; setFinishBtHighLight recolours it, so
     * it must be assigned before that method is first called.
     */
    private GradientDrawable gradientDrawable;
    private TopicTypeAddPresenter mPresenter;

    /**
     * Both ids come from the launching intent and may be null if the extras are absent; they are
     * only handed on to the presenter.
     */
    private String mFeedId;
    private String mGroupFeedId;

    @Override
    public Header onCreateHeader(RelativeLayout relativeLayout) {
        Header.Builder mBuilder = new Header.Builder(this, relativeLayout);
        mBuilder.setMiddleTitle(getString(R.string.forumcontent_topictype_title));
        mBuilder.setBackButton(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                finish();
            }
        });
        Header mHeader = mBuilder.build();
        mHeadBack = mHeader.getBackButton();
        return mHeader;
    }

    @Override
    public void initDataFromFront() {
        Intent intent = getIntent();
        mFeedId = intent.getStringExtra("feedId");
        mGroupFeedId = intent.getStringExtra("groupFeedId");
        mPresenter = new TopicTypeAddPresenter(this);
        mPresenter.setFeedId(mFeedId);
        mPresenter.setGroupFeedId(mGroupFeedId);
    }

    @Override
    public View onCreateContentView() {
        return initView();
    }

    @Override
    public void setViewListener() {
        // 设置输入框的规则
        InputFilter[] inputFilters = new InputFilter[]{
                new EditTextLengthFilter(this, TYPENAME_MAX_LENGTH,
                        getString(R.string.forumcontent_topictype_add_toast_validrange),
                        new EditTextLengthFilter.EditTextLengthChangeListener() {
                    @Override
                    public void currentLength(int currentLength) {
                        // A length of 0 disables and greys the button, so an empty name cannot be
                        // submitted; any positive length enables it.
                        setFinishBtHighLight(currentLength > 0);
                    }
                })};
        mTypeName.setFilters(inputFilters);
    }

    /**
     * 设置完成按钮是否高亮显示
     *
     * @param isHighLight 是否高亮
     */
    private void setFinishBtHighLight(boolean isHighLight) {
        // Guards calls that could arrive before initView has found the button.
        if (mButton != null) {
            // Clickability is toggled together with the colours, so the grey state also blocks
            // taps.
            mButton.setClickable(isHighLight);
            if (isHighLight) {
                mButton.setTextColor(SkinColorConfig.getSkinColor("button_TextColor"));
                gradientDrawable.setColor(ThemeConfigUtil.getColor("button_MainColor"));
            } else {
                mButton.setTextColor(SkinColorConfig.getSkinColor("button_text_DisableColor"));
                gradientDrawable.setColor(ThemeConfigUtil.getColor("button_DisableColor"));
            }
        }
    }

    @Override
    public void setPresenter(TopicTypeAddContract.Presenter presenter) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    private View initView() {
        View view = View.inflate(this, R.layout.forum_content_activity_topic_type_add, null);
        mTypeName = (EditText) view.findViewById(R.id.activity_topictype_add_head_et_name);
        FontConfigUtils.setTextFontDX1(mTypeName, 15);
        mButton = (TextView) view.findViewById(R.id.forum_content_add_type_ok);
        mButton.setOnClickListener(new OnClickListenerThrottle() {
            @Override
            public void onClickBack(View v) {
                // hasTargetCharacter treats an empty string as valid, so the disabled button is
                // what keeps an empty name from reaching the presenter.
                String inputStr = mTypeName.getText().toString();
                if (validInput(inputStr) && mPresenter != null) {
                    mPresenter.addTypeItem(inputStr);
                } else {
                    showRejectToast(TOAST_INVALID_CHARACTER);
                }
            }
        });
        mTypeName.setTextColor(SkinColorConfig.getSkinColor("text_main_color"));
        mTypeName.setHintTextColor(SkinColorConfig.getSkinColor("text_placeholder_color"));
        CursorColorUtils.setCursorColor(mTypeName, ThemeConfigUtil.getColor("com_cursorColor"));
        view.findViewById(R.id.v_topic_add_divider).setBackgroundColor(SkinColorConfig.getSkinColor("separator_color"));
        // setOnClickListener above makes the button clickable, so the call to
        // setFinishBtHighLight(false) must stay after it to start disabled; the background must
        // also be set before getBackground is cast to GradientDrawable.
        mButton.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_content_forum_corner));
        gradientDrawable = (GradientDrawable) mButton.getBackground();
        setFinishBtHighLight(false);
        return view;
    }

    public void showRejectToast(int toastType) {
        // Codes without a matching case show nothing.
        switch (toastType) {
            case TOAST_OUT_OF_RANGE:
                ToastUtil.showTextViewPrompt(getString(R.string.forumcontent_topictype_add_toast_validrange));
                break;
            case TOAST_INVALID_CHARACTER:
                ToastUtil.showTextViewPrompt(getString(R.string.forumcontent_topictype_add_toast_validinput));
                break;
            default:

                break;
        }
    }

    /**
     * 处理添加结果
     */
    @Override
    public void handleAddResult(AddTypeItemOutput addedItem) {
        // Copies the four fields the caller needs into a list bean, which is returned under the
        // "addedTypeItem" extra with RESULT_OK.
        TopicTypeListBean topicTypeListBean = new TopicTypeListBean();
        topicTypeListBean.setFeedId(addedItem.getFeedId());
        topicTypeListBean.setGroupFeedId(addedItem.getGroupFeedId());
        topicTypeListBean.setClassifyId(addedItem.getClassifyId());
        topicTypeListBean.setClassifyName(addedItem.getClassifyName());
        ToastUtil.showTextViewPrompt(getString(R.string.forumcontent_topictype_add_toast_success));
        Intent intent = new Intent();
        intent.putExtra("addedTypeItem", topicTypeListBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean validInput(String inputStr) {
        boolean invalidInput = hasTargetCharacter(REGEX_INVALID_INPUT, inputStr);
        return !invalidInput;
    }

    /**
     * 判断字符串是否含有特定的正则表达式字符串
     */
    private boolean hasTargetCharacter(String regex, String compareStr) {
        boolean isContain = false;
        if (!TextUtils.isEmpty(compareStr)) {
            // Only the first match is removed; any shorter result means at least one disallowed
            // character. Example: "abc!" becomes "abc", 4 - 3 = 1 > 0, so it is rejected, while
            // "abc" stays the same length and passes.
            String replace = compareStr.replaceFirst(regex, "");
            isContain = compareStr.length() - replace.length() > 0;
        }
        return isContain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void removeOverdraw() {
        // Clears the container and root backgrounds when those views exist; missing ids are
        // skipped.
        View view = findViewById(R.id.main_layout_container);
        if (view != null) {
            view.setBackground(null);
        }
        View root = findViewById(R.id.root);
        if (root != null) {
            root.setBackground(null);
        }
    }
}
