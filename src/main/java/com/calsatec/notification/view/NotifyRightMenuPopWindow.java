/*
 * A full-window popup menu that lists the entries from NoticeMenuUtils below a target view and
 * runs an action when one is chosen. The constructor inflates the list and sizes it from the
 * language and FontConvertUtil scaling. It places the list using the target view's on-screen
 * position, then builds a fade-in animation and a fade-and-shrink dismiss animation. setCurTmail
 * must be called before the menu has rows, because the adapter counts zero items while mDataList
 * is null. Clicks are routed by comparing each item's title with localized strings loaded from
 * resources.
 */
package com.calsatec.notification.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.chat.group.ChatCreateGroupFragment;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.font.FontConvertUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.UISizeChangeUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.notification.noticemore.NoticeMoreBean;
import com.calsatec.notification.noticemore.NoticeMoreHelper;
import com.calsatec.notification.utils.NoticeMenuUtils;

import java.util.ArrayList;
import java.util.List;

public class NotifyRightMenuPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private static final String TAG = NotifyRightMenuPopWindow.class.getSimpleName();
    private Context mContext;
    private ListView listView;
    private AnimationSet mShowAnim;
    private AnimationSet mCancelAnim;
    private View mTargetView;
    private List<NoticeMoreBean> mDataList = null;
    private String mCurTmail = "";
    /**
     * These three strings identify menu actions by title, so they must equal the titles
     * NoticeMenuUtils gives the entries.
     */
    private String mCreateGroup;
    private String mScan;
    private String mStartChat;

    public NotifyRightMenuPopWindow(Context context, View targetView) {
        super(context);
        mContext = context;
        mTargetView = targetView;
        // mTargetView is assigned first because init reaches initView, which reads the target's
        // screen position and height.
        init(context);
        mScan = mContext.getResources().getString(R.string.scan);
        mStartChat = mContext.getResources().getString(R.string.message_start_chat);
        mCreateGroup = mContext.getResources().getString(R.string.chat_single_begin_group);
    }

    private void init(Context context) {
        View rootView = initView(context);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        update();
        // The popup covers the whole window with this backdrop, and the list sits on top of it.
        setBackgroundDrawable(new ColorDrawable(0x50000000));
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the backdrop start the dismiss animation. The popup closes only when
                // that animation ends. Returning false leaves the touch unconsumed.
                if (isShowing()) {
                    dismissPop();
                }
                return false;
            }
        });
    }

    public void showAsDown(Context context, View anchor) {
        // Above API level 23 the popup is placed in the decor view at x 0, with y equal to the
        // anchor's top in the window plus its height. Older levels use showAsDropDown instead.
        if (Build.VERSION.SDK_INT > 23) {
            int popH = anchor.getHeight();
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int y = location[1] + popH;
            showAtLocation(((Activity) context).getWindow().getDecorView(), 0, 0, y);
        } else {
            showAsDropDown(anchor);
        }
    }

    public void showFullScreen() {
        // Clears any running animation first so a repeated show restarts the fade-in from the
        // beginning.
        listView.clearAnimation();
        listView.setAnimation(mShowAnim);
        mShowAnim.startNow();
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), 0, 0, 0);
    }

    private void dismissPop() {
        listView.clearAnimation();
        // Plays the fade-out and shrink. Its listener hides the list and calls dismiss when it
        // ends.
        listView.setAnimation(mCancelAnim);
        mCancelAnim.startNow();
    }

    private static final String CONVERT_SIZE_KEY = "DX1";

    private View initView(Context context) {
        int animationTime = 300;
        View containerView = View.inflate(context, R.layout.right_menu_pop, null);
        listView = (ListView) containerView.findViewById(R.id.lv_menu);
        int horizontalMargin;

        // 根据语言用不同的标准来显示
        if (TextUtils.equals(MultilingualUtil.currentLanguage(), "zh")) {
            horizontalMargin = 134;
        } else {
            horizontalMargin = 174;
        }

        float screenPaddingRight = FontConvertUtil.getRealFloatValue(CONVERT_SIZE_KEY, horizontalMargin);

        // The scaled dp value becomes the menu width in pixels. The height wraps the rows.
        int menuWidth = ScreenUtil.dp2px(screenPaddingRight);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        mTargetView.getLocationOnScreen(location);
        // Places the list just below the target and overlaps it by 6 dp. For example, with the
        // target at screen y 100, a height of 48 px and 6 dp converting to 18 px, the result is
        // 100 + 48 − 18 = 130. A target that has not been measured yet reports a height of 0.
        layoutParams.topMargin = location[1] + mTargetView.getMeasuredHeight() - ScreenUtil.dp2px(6.0f);
        listView.setLayoutParams(layoutParams);

        listView.setAdapter(new RightMenuAdapter());
        listView.setOnItemClickListener(this);
        mShowAnim = new AnimationSet(true);
        mCancelAnim = new AnimationSet(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

        mShowAnim.addAnimation(alphaAnimation);
        mShowAnim.setDuration(animationTime);
        mShowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);

        mCancelAnim.addAnimation(alphaAnimation1);
        // Shrinks the list to half size around its right edge and top edge (pivot x 1.0, pivot y
        // 0.0 relative to itself) while it fades out.
        mCancelAnim.addAnimation(new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f));
        mCancelAnim.setDuration(animationTime);
        mCancelAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                listView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listView.setVisibility(View.GONE);
                // This is the only place the animated dismiss actually closes the popup.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return containerView;
    }

    /**
     * 初始化数据
     */
    private void initDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        // The cleared list is then replaced by the list NoticeMenuUtils returns, so mDataList
        // points to a new object after each call.
        mDataList.clear();
        mDataList = NoticeMenuUtils.getDefaultMenuDataList(mContext);
    }

    public void setCurTmail(String myTmail) {
        // The stored address is later passed to the start-chat and create-group actions.
        mCurTmail = myTmail;
        initDataList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The popup closes at once, without the dismiss animation, before any checks run.
        dismiss();
        if (mDataList == null || mDataList.size() == 0) {
            IMLog.log_i(TAG, "onItemClick, menu data is empty, return...");
            return;
        }
        NoticeMoreBean bean = mDataList.get(position);
        if (bean == null) {
            IMLog.log_i(TAG, "onItemClick, click item bean is null, return...");
            return;
        }

        // Items with an empty title are ignored, because the title is the only key used to choose
        // an action.
        if (TextUtils.isEmpty(bean.getTitle())) {
            return;
        }

        String title = bean.getTitle();
        // Each branch matches the title against a string loaded from resources in the constructor.
        // A title that matches none of them shows an error toast.
        if (TextUtils.equals(title, mStartChat)) {//发起聊天
            Activity activity = ChatUtils.getActivity(mContext);
            NoticeMoreHelper.newTemail(activity, mCurTmail);
        } else if (TextUtils.equals(title, mCreateGroup)) {//创建群聊
            Bundle bundle = new Bundle();
            bundle.putInt("chooseType", 2);
            bundle.putString("myTmail", mCurTmail);
            MessageModel.getInstance().openSingleFragment(mContext, "", bundle, ChatCreateGroupFragment.class);
        } else if (TextUtils.equals(title, mScan)) {//扫一扫
            MessageModel.getInstance().openScanActivity((Activity) mContext, mContext.getString(R.string.back), "", 1, -1);
        } else {//不支持的跳转方式
            ToastUtil.showErrorToast(mContext.getString(R.string.tmail_menu_goto_warning));
        }
    }

    private class RightMenuAdapter extends BaseAdapter {

        private final String CUSTOM_MATERIAL_M102 = "m102";
        private final String CUSTOM_MATERIAL_M103 = "m103";
        private final String CUSTOM_MATERIAL_M104 = "m104";
        private final String CUSTOM_MATERIAL_M107 = "m107";

        @Override
        public int getCount() {
            // A null list counts as empty, so the menu shows no rows until setCurTmail has filled
            // mDataList.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public NoticeMoreBean getItem(int i) {
            return mDataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public android.view.View getView(int i, android.view.View view, ViewGroup viewGroup) {
            NoticeMoreBean bean = getItem(i);
            // Inflates a row only when no recycled view is given. Otherwise the existing view is
            // reused and rebound.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.right_menu_item_view, null);
            }
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_right_menu_title);
            ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_right_menu_icon);
            // Reapplies the scaled icon and text sizes on every bind, including recycled rows.
            convertSize(tvTitle, ivIcon);
            if (bean != null) {
                tvTitle.setText(bean.getTitle());
                if (!TextUtils.isEmpty(bean.getIcon())) {
                    // The icon is looked up by its name among the app package's drawable
                    // resources.
                    ivIcon.setImageDrawable(mContext.getResources().getDrawable(mContext.getResources().getIdentifier(bean.getIcon(), "drawable", mContext.getPackageName())));
                }
            }
            return view;
        }
    }

    private void convertSize(TextView tvTitle, ImageView ivIcon) {
        // Uses the same scaling key as the menu width, with base sizes of 28 for the icon and 15
        // for the text.
        UISizeChangeUtils.changeImageSize(ivIcon, CONVERT_SIZE_KEY, 28);
        UISizeChangeUtils.changeTextSize(tvTitle, CONVERT_SIZE_KEY, 15);
    }
}
