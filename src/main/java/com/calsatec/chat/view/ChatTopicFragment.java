/*
 * Runs the topic chat screen on top of ChatBaseFragment. After the base chat setup it replaces the
 * input bar's action area with a divider and a full-width new-topic button. The header title comes
 * from the user's own default card name, or the tmail suffix when that name is empty, followed by
 * 的话题栏. The talker arguments are not used for it. getFirstTopicMessage exposes the earliest
 * message held by the shared message helper.
 */
package com.calsatec.chat.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.tutils.ui.ScreenUtil;
import com.calsatec.chat.contract.ChatBaseContract;
import com.calsatec.chat.contract.ChatTopicContract;
import com.calsatec.chat.presenter.ChatTopicPresenter;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.services.NativeApiServices;

//聊天话题界面
public class ChatTopicFragment extends ChatBaseFragment implements ChatTopicContract.ChatTopicView {
    private ChatTopicContract.ChatTopicPresenter mPresenter;

    @Override
    public ChatBaseContract.Presenter initChatPresenter() {
        // Kept in a typed field; the base class receives the same instance.
        mPresenter = new ChatTopicPresenter(this);
        return mPresenter;
    }

    @Override
    protected void initChatInfo() {
        super.initChatInfo();
        // Runs after the base setup, so it replaces whatever the base placed in the action
        // container.
        buildTopicView();
    }

    @Override
    public void setChatViewHeader(String myTmail, String talkName, String headTitle, String headPortrait) {
        // Uses the user's own default card. A null card gives an empty name, so initHeader falls
        // back to the tmail suffix.
        CdtpCard card = NativeApiServices.ContactServer.jGetDefultCard(myTmail);
        initHeader(myTmail, card == null ? "" : card.getName());
    }

    private ViewGroup getActionContainer() {
        // Returns null when there is no control bar; buildTopicView then adds nothing.
        return mControlBar == null ? null : mControlBar.getActionContainer();
    }

    //初始化话题按钮
    private void buildTopicView() {
        //输入框 插入开启新话题的按钮
        ViewGroup viewGroup = getActionContainer();
        // Only a LinearLayout container is filled. A null container or any other ViewGroup is left
        // unchanged.
        if (viewGroup instanceof LinearLayout) {
            LinearLayout llContainer = (LinearLayout) viewGroup;
            // Clearing first keeps repeated calls from stacking several buttons.
            llContainer.removeAllViews();

            View dividerLine = new View(getActivity());
            IMSkinUtils.setViewBgColor(dividerLine, "separator_color");
            LinearLayout.LayoutParams lineParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ScreenUtil.dp2px(1));
            llContainer.addView(dividerLine, lineParams);

            TextView tvTopic = new TextView(getActivity());
            tvTopic.setText(getString(R.string.notice_more_new_topic));
            tvTopic.setTextColor(getResources().getColor(R.color.color_F8F9FB));
            tvTopic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvTopic.setGravity(Gravity.CENTER);
            tvTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            IMSkinUtils.setViewBgColor(tvTopic, "button_MainColor");
            LinearLayout.LayoutParams topicParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            ScreenUtil.dp2px(44));
            topicParams.topMargin = ScreenUtil.dp2px(10);
            topicParams.bottomMargin = ScreenUtil.dp2px(10);
            topicParams.leftMargin = ScreenUtil.dp2px(16);
            topicParams.rightMargin = ScreenUtil.dp2px(16);
            llContainer.addView(tvTopic, topicParams);
        }
    }

    private void initHeader(String myTemail, String myName) {
        if (mNavigationBuilder != null) {
            // Uses navigation type 4 and hides the right action, which the single-chat screen
            // shows.
            mNavigationBuilder.setType(4);
            mNavigationBuilder.setRightShow(false);
            // For example, an empty name with a tmail gives that tmail's suffix followed by 的话题栏.
            mNavigationBuilder.setTitle((TextUtils.isEmpty(myName)
                    ? ChatUtils.getTmailSuffix(myTemail) : myName) + "的话题栏");
            if (mNavigationBar != null) {
                // The bar is cleared first so init does not add its views a second time.
                mNavigationBar.clearNavBarAllView();//清空过后再添加
                mNavigationBar.init(mNavigationBuilder);
            }
        }
    }

    @Override
    public CTNMessage getFirstTopicMessage() {
        // Returns null while the helper is absent.
        return mChatMessageHelper != null ? mChatMessageHelper.getFirstMessage() : null;
    }
}
