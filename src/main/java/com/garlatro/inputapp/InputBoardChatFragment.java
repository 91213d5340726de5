/*
 * Chat screen for an input-app contact that replaces the normal input bar with a round button,
 * which opens a helper panel listing shortcut commands. initChatPresenter installs
 * InputBoardChatPresenter, and createData casts back to it, so the two must stay paired. Shortcuts
 * come from a cached JSON description stored per talker and language in shared preferences.
 * Tapping one sends its request and closes the panel through onBackPress. Back presses, hiding the
 * input control and helper actions each close the panel first when it is showing.
 */
package com.garlatro.inputapp;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatPersonOperation;
import com.garlatro.inputapp.entity.InputHeadEntity;
import com.syvero.panel.bean.InputBoardOutput;
import com.syvero.panel.bean.TNPNoticeMenu;
import com.syvero.panel.widgets.MessageHelperView;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.SPUtils;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.contract.ChatBaseContract;
import com.calsatec.chat.view.ChatSingleFragment;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputBoardChatFragment extends ChatSingleFragment {

    /**
     * Created on the first button tap and reused afterwards. It is null until then, which the
     * close checks guard against.
     */
    private MessageHelperView mHelperView;

    @Override
    public void setHeadOperation( String talkerTmail, String myTemail ) {
        CdtpContact contact = ContactManager.getInstance().getContact(talkerTmail, myTemail);
        if (contact != null) {
            CdtpVCardInfo vCardInfo = ContactManager.getInstance().parseVcard(contact.getCardContent());
            if (vCardInfo != null) {
                // The title becomes the vCard N value only when the contact, the parsed card, N
                // and a non-empty value all exist. Otherwise the bar keeps its current title.
                if (vCardInfo.N != null && !TextUtils.isEmpty(vCardInfo.N.m_value) && mNavigationBar != null) {
                    mNavigationBar.refreshTitle(vCardInfo.N.m_value);
                }
            }
        }
    }

    protected void showHeaders( String mTemail, String talkerTemail, String myPhone, JSONObject headers ) {
        try {
            // The arrow and the operation list appear only for a non-empty "headers" array. A
            // value that is not an array throws and leaves the arrow as it was.
            if (headers.has("headers") && headers.getJSONArray("headers") != null && headers.getJSONArray("headers").length() > 0) {
                arrowsImage.setVisibility(View.VISIBLE);
                operationView.initRecycleView(mTemail, talkerTemail, myPhone, createData(headers));
            } else {
                arrowsImage.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected List<ChatPersonOperation> createData( JSONObject headers ) {
        List<ChatPersonOperation> personOperations = new ArrayList<>();

        try {
            JSONArray jsonArray = headers.getJSONArray("headers");
            if (jsonArray == null) {
                return personOperations;
            }

            // Each header becomes one type-0 entry. A missing title, icon or url becomes an empty
            // string, and a missing extInfo becomes an empty Object. A non-object element throws
            // and stops the loop, keeping the entries built so far.
            for (int i = 0, j = jsonArray.length(); i < j; i++) {
                JSONObject header = jsonArray.getJSONObject(i);
                if (header != null) {
                    InputHeadEntity inputHeadEntity = new InputHeadEntity();
                    // The cast relies on initChatPresenter having stored an
                    // InputBoardChatPresenter.
                    inputHeadEntity.setmTemail(((InputBoardChatPresenter) mChatSinglePresenter).getMyTmail());
                    inputHeadEntity.setTalkerTemail(((InputBoardChatPresenter) mChatSinglePresenter).getTalkerTmail());
                    inputHeadEntity.setOperationName(header.has("title") ? header.getString("title") : "");
                    inputHeadEntity.setType(0);
                    inputHeadEntity.setSrc(header.has("icon") ? header.getString("icon") : "");
                    inputHeadEntity.setAction(header.has("url") ? header.getString("url") : "");
                    inputHeadEntity.setExtInfo(header.has("extInfo") ? header.get("extInfo") : new Object());
                    personOperations.add(inputHeadEntity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return personOperations;
    }

    @Override
    public ChatBaseContract.Presenter initChatPresenter() {
        mChatSinglePresenter = new InputBoardChatPresenter(this);
        return mChatSinglePresenter;
    }

    @Override
    protected void initChatInfo() {
        super.initChatInfo();
        // The normal control bar is turned off. The list gets a 160 bottom margin to stay clear of
        // the round button added below.
        disableControlBar();
        if (getContext() != null) {
            LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) mChatListView.getLayoutParams();
            listParams.bottomMargin = ScreenUtil.getViewWidth(160);

            ShapeImageView imageView = new ShapeImageView(getContext());
            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ScreenUtil.getViewWidth(180), ScreenUtil.getViewWidth(180));
            buttonParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
            buttonParams.bottomMargin = ScreenUtil.getViewWidth(30);

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(ScreenUtil.getViewWidth(160), ScreenUtil.getViewWidth(160));
            imageView.setLayoutParams(imageParams);
            imageView.setBackgroundResource(R.drawable.input_app_fragment_icon);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    showHelperView();
                }
            });
            // buttonParams given here replaces imageParams, so the button is 180 square, centred at the
            // bottom with a 30 margin. Index childCount - 1 keeps the previous last child above
            // it.
            mChatViewGroup.addView(imageView, mChatViewGroup.getChildCount() - 1, buttonParams);
            // The right-hand navigation item is hidden but keeps its space, since it is INVISIBLE
            // rather than GONE.
            mNavigationBar.findViewById(R.id.ll_item_navigation_bar_right).setVisibility(View.INVISIBLE);

            FrameLayout.LayoutParams markParams = (FrameLayout.LayoutParams) mAddressMark.getLayoutParams();
            // The address mark is lifted to 230, above the button's 30 margin plus its 180 height
            // (210).
            markParams.bottomMargin = ScreenUtil.getViewWidth(230);
        }
    }

    private void showHelperView() {
        if (mHelperView == null) {
            mHelperView = new MessageHelperView(getContext());
            // The panel is set up only once, with this fragment and the app input type.
            mHelperView.showPanelView(this, getInputType());
        }
        // A new shortcuts view is built and passed on every tap, so the cache is read afresh each
        // time.
        mHelperView.addCustomView(shortcuts(), null);
        mHelperView.showHelperView((ViewGroup) getView().getRootView(), mChatViewGroup);
        mHelperView.setHelperSetting(4);
    }

    @Override
    protected int getInputType() {
        return MessageHelperView.CONTTROL_APP_TYPE;
    }

    private View shortcuts() {
        ScrollView scrollView = new ScrollView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params);
        scrollView.setBackgroundColor(getResources().getColor(R.color.transparent));
        scrollView.setVerticalScrollBarEnabled(false);

        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(params);
        scrollView.addView(contentView);

        // Rows are 150 px high, with scaled side margins of 40.
        LinearLayout.LayoutParams itemParans = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150);
        itemParans.leftMargin = ScreenUtil.getViewWidth(40);
        itemParans.rightMargin = ScreenUtil.getViewWidth(40);

        String talker = SPUtils.getInstance().getString("input_current_talker");
        // The cache key joins prefix, talker and language with no separator: talker "t@x" and
        // language "en" give "input_app_tmail_info_t@xen". When the output or its shortcuts are
        // null, the panel stays empty.
        String content = SPUtils.getInstance().getString("input_app_tmail_info_" + talker + MultilingualUtil.currentLanguage());

        List<TNPNoticeMenu> list = new ArrayList<>();
        InputBoardOutput output = JsonConversionUtil.fromJson(content, InputBoardOutput.class);
        if(output != null && output.getShortcuts() != null ){
            list.addAll(output.getShortcuts());
        }

        for (int i = 0, j = list.size(); i < j; i++) {
            TNPNoticeMenu tnpNoticeMenu = list.get(i);

            // Null menus and menus without a title get no row.
            if (tnpNoticeMenu == null || TextUtils.isEmpty(tnpNoticeMenu.getTitle())) {
                continue;
            }

            View view = View.inflate(getContext(), R.layout.item_input_shortcuts, null);

            TextView textView = (TextView) view.findViewById(R.id.tv_item_input_shortcuts_title);
            textView.setText(list.get(i).getTitle());
            textView.setTextColor(Color.parseColor("#F8F9FB"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // Sends the shortcut's request. onBackPress then closes the still-open panel
                    // instead of leaving the chat.
                    onFunctionRequest(tnpNoticeMenu);
                    onBackPress();
                }
            });

            contentView.addView(view);
        }

        return scrollView;
    }

    @Override
    public boolean onBackPress() {
        boolean isBack = false;
        // An open panel consumes the back press, and only a closed one lets the base class handle
        // it.
        if (mHelperView != null && mHelperView.isShowHelperView()) {
            mHelperView.closeHelperView();
            isBack = true;
        } else {
            isBack = super.onBackPress();
        }
        return isBack;
    }

    @Override
    public void hideInputControl() {
        super.hideInputControl();
        // The panel closes together with the input control.
        if (mHelperView != null && mHelperView.isShowHelperView()) {
            mHelperView.closeHelperView();
        }
    }

    @Override
    public void onHelperAction( int action ) {
        super.onHelperAction(action);
        // Any helper action also dismisses the panel after the base class has handled it.
        if (mHelperView != null && mHelperView.isShowHelperView()) {
            mHelperView.closeHelperView();
        }
    }
}
