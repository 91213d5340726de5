/*
 * Shows the user's mail addresses as QR codes in a horizontal pager, one full-width page per
 * address, with a row of indicator dots below it and save and share buttons.
 * TmailQRCodeListActivity builds the views, and the presenter it creates loads the address list
 * and hands it back through showTmailList, which fills the adapter and the dots. The adapter
 * reports the first page's measured height through setViewHeight, and the pager is resized to that
 * height. The scroll listener keeps currentP and the dots in step with the visible page. The
 * presenter can also move the pager to a given address through scrollToPositionWithOffset, which
 * goes through a Handler message.
 */
package com.garlatro.card.qr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.ui.BaseStyleTitleActivity;
import com.garlatro.card.base.utils.VcardSkinUtils;
import com.garlatro.card.export.router.ShareModuleRouter;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the contract's view, the click listener for both buttons, and the adapter's height
 * callback, so all three roles share the same fields.
 */
public class TmailQRCodeListActivity extends BaseStyleTitleActivity implements TamilQRCodeContract.View, View.OnClickListener, TmailQRCodeListAdapter.setRecycleviewHeight {
    private String TAG = getClass().getSimpleName();
    private TmailQRCodeListAdapter adapter;
    private RecyclerView recycleview;
    private LinearLayout groupSelectView;
    private LinearLayout operation_btn;
    private TextView saveBtn;
    private TextView shareBtn;
    /**
     * Adapter index of the page now shown; the scroll listener updates it and the share button
     * reads it. It starts at 0, so the first dot built is the selected one.
     */
    private int currentP = 0;
    private List<String> tempList;
    /**
     * Upper bound on the number of indicator dots; lists longer than this still show every page
     * but only this many dots.
     */
    private int POINT_MAX = 10;
    private GradientDrawable selectedP;
    private GradientDrawable unselectedP;
    private View mRootView;
    private TamilQRCodeContract.Presenter mPresenter;
    private List<View> listview = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The presenter's scroll request arrives as a boxed Integer page index.
            int pos = (int) msg.obj;

            if (null != recycleview) {
                recycleview.scrollToPosition(pos);
                LinearLayoutManager manager = (LinearLayoutManager) recycleview.getLayoutManager();
                // scrollToPosition only makes the item visible somewhere; the offset call then
                // puts its left edge at the start so exactly that page fills the pager.
                manager.scrollToPositionWithOffset(pos, 0);
            }
        }
    };

    @Override
    public void initDataFromFront() {
        setShowLineView(android.view.View.GONE);
        getIntent();
    }

    @Override
    public void onCreateHeader(NavigationBar container) {
        NavigationBuilder builder = new NavigationBuilder();
        builder.setType(3).
                setTitle(getString(R.string.tmail_qr_code)).
                setRightResName("more_icon")
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                     // Opening the list only makes sense with more than one address, so a
                     // single-item or empty list leaves the right button inert.
                     if(mPresenter!=null&&adapter!=null&&adapter.getItemCount()>1){
                     mPresenter.JumpToQRList();
                     }
                    }

                    @Override
                    public void onBackClick() {
                        TmailQRCodeListActivity.this.onBackPressed();
                    }

                    @Override
                    public void onTitleClick(String view) {

                    }
                });
        container.init(builder);
    }

    @Override
    public View onCreateContentView() {
        // The presenter's constructor calls setPresenter(this), so mPresenter is set there and
        // again by this assignment, both times to the same object.
        mPresenter = new TmailQRCodeListPresenter(this);
        // No data is passed yet; getItemCount returns 0 until showTmailList calls refreshData.
        adapter = new TmailQRCodeListAdapter(this,this, null);
        mRootView = getLayoutInflater().inflate(R.layout.tmail_qr_conde_list, null, false);
        operation_btn = mRootView.findViewById(R.id.operation_btn);
        // The buttons stay hidden until a non-empty list arrives, so save and share are not
        // offered with nothing to act on.
        operation_btn.setVisibility(View.GONE);
        saveBtn = mRootView.findViewById(R.id.btn_activity_qr_code_save);
        shareBtn = mRootView.findViewById(R.id.btn_activity_qr_share);
        recycleview = mRootView.findViewById(R.id.recycleview);
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleview.setLayoutManager(manager);
        recycleview.setAdapter(adapter);
        // Snapping one page per swipe keeps the first visible position equal to the page the user
        // sees, which the scroll listener relies on.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recycleview);
        groupSelectView = mRootView.findViewById(R.id.group_select_view);
        saveBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        // Both dot backgrounds are built once and shared by every dot, so a dot's state is changed
        // by swapping which of the two it uses.
        unselectedP = getDrawable(ThemeConfigUtil.getColor("text_disable_color"), 90);
        selectedP = getDrawable(ThemeConfigUtil.getColor("text_main_color2"), 90);
        recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager l = (LinearLayoutManager) recycleview.getLayoutManager();
                // Only the first visible position is read, so during a swipe the index changes
                // once the previous page has fully left the screen.
                int adapterNowPos = l.findFirstVisibleItemPosition();
                //先清除原有选中图片
                if (currentP != adapterNowPos) {
                    //如果下一个选中的 item position 小于最大值
                    if (adapterNowPos < POINT_MAX - 1) {
                        //设置上一个 item 为未选中
                        setPointBG(Math.min(currentP, groupSelectView.getChildCount() - 1), adapterNowPos);
                    }
                    //如果当前选中的位置等于最后 item position 时
                    else if (adapterNowPos == adapter.getItemCount()-1) {
                        //设置最后两个 View 一个为未选中 ， 一个为选中
                        setPointBG(groupSelectView.getChildCount() - 2, groupSelectView.getChildCount() - 1);
                    }
                    // Updated on every page change, even when no dot changed, so the share button
                    // always uses the page on screen.
                    currentP = adapterNowPos;
                }
            }
        });
        VcardSkinUtils.setBlackBackGround(mRootView, "backgroundColor_dark");
        themeRedraw(saveBtn);
        themeRedraw(shareBtn);
        mPresenter.loadData();
        return mRootView;
    }

    /**
     * 功    能： 主题重绘
     */
    private void themeRedraw(TextView tvSave) {
        // Fills the button with the theme's main button colour on a rectangle with 2dp rounded
        // corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(ScreenUtil.dp2px(2));
        drawable.setColor(ThemeConfigUtil.getColor("button_MainColor"));
        tvSave.setBackground(drawable);
    }

    /**
     * 功    能： 条目改变 ， 设置背景
     *
     * @param unPos     未选中的 position
     * @param currentP 选中的 position
     */
    private void setPointBG(int unPos, int currentP) {
        // Both indexes must be existing dot children; callers keep them below the dot count, since
        // getChildAt returns null past the end.
        View unSelectView = groupSelectView.getChildAt(unPos);
        unSelectView.setBackground(unselectedP);
        View selectView = groupSelectView.getChildAt(currentP);
        selectView.setBackground(selectedP);
    }

    @Override
    public void showTmailList(List<String> list) {
        if(null!=list&&!list.isEmpty()){
            adapter.refreshData(list);
            this.tempList=list;
            for (int i = 0; i < list.size(); i++) {
                // With i counting from 0, the loop adds dots 0 to 9 and stops at the tenth index,
                // so at most POINT_MAX dots are built.
                if (i != POINT_MAX) {
                    View pointView = new View(this);
                    //每个小素点的宽高
                    int wh = ScreenUtil.dp2px(7);
                    //左右间隔
                    int distance = ScreenUtil.dp2px(5);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
                    lp.setMargins(distance, 0, distance, 0);
                    pointView.setLayoutParams(lp);
                    //当前位置的小素点设为选中，其余为未选中
                    if (currentP == i) {
                        pointView.setBackground(selectedP);
                    } else {
                        pointView.setBackground(unselectedP);
                    }
                    groupSelectView.addView(pointView);
                } else {
                    break;
                }
            }
            // A single address needs no page indicator, so its one dot is hidden.
            if(list.size()==1){
                groupSelectView.setVisibility(View.GONE);
            }else{
                groupSelectView.setVisibility(View.VISIBLE);
            }
            // Buttons appear only here, once a non-empty list has been given to the adapter; for a
            // null or empty list they stay hidden.
            operation_btn.setVisibility(View.VISIBLE);
        }else{
            groupSelectView.setVisibility(View.GONE);
        }

    }

    @Override
    public void scrollToPositionWithOffset(int pos) {
          // The position goes through the handler, not straight to the RecyclerView, so the scroll
          // runs as a separate main-thread message.
          Message msg=new Message();
          msg.obj=pos;
           handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        // Pending scroll messages are dropped before the handler is cleared, so none reaches
        // handleMessage afterwards.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // The presenter clears its view reference and bus subscription, so later results no longer
        // call back into this activity.
        mPresenter.onDestroyPresenter();
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Both actions need at least one page; with an empty adapter the click does nothing.
        if(null==adapter||adapter.getItemCount()<=0){
            return;
        }
        if (v.getId() == R.id.btn_activity_qr_code_save) {
            if(mPresenter!=null){
                // The whole pager view is drawn into the saved image, so the file contains the
                // page currently on screen.
                mPresenter.saveQRCodePic(recycleview);
            }
        } else if (v.getId() == R.id.btn_activity_qr_share) {
            List<String> tamilList=adapter.getDataList();
            if(null!=tamilList&&!tamilList.isEmpty()){
               // Guards the index against the list size, so a stale currentP past the end shares
               // nothing.
               if(tamilList.size()-1>=currentP){
                   String tmail=tamilList.get(currentP);
                   ShareModuleRouter smr = new ShareModuleRouter();
                   smr.openSharePanel(this, "", tmail, 0, "");
               }
            }
        }
    }

    /**
     * 功    能： 获取 drawable
     *
     * @param solidColor 颜色
     * @param radius     圆角半径
     * @return 返回 Drawable
     */
    private GradientDrawable getDrawable(int solidColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        // Used for the indicator dots: a solid fill with the given corner radius in pixels, 90
        // here against a 7dp dot.
        drawable.setColor(solidColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the presenter can scroll to an address chosen on another
        // screen.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setPresenter(TamilQRCodeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setViewHeight(int height) {
           // A height of 0 means the first page was not laid out yet and is ignored.
           if(height>0){
               LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height);
               // The pager takes the first page's measured height, with a 30dp top margin above
               // it.
               lp.setMargins(0,ScreenUtil.dp2px(30),0,0);
               recycleview.setLayoutParams(lp);
           }
    }
}
