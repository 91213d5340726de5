/*
 * Shows one contact card. It reads a VcardReaderBean from the launching intent, asks a
 * VcardReaderPresenter to load the card from its vcard string, and fills a header (avatar, name,
 * org, title, call and message buttons) plus a ZoomListView of detail rows as the presenter calls
 * back through VcardContract.View. The navigation bar is hidden, and a custom header overlay
 * (back, title, more) is placed below the translucent status bar instead. Loading, network-error
 * and deleted-card states share one empty view, and the overlay header is shown whenever that view
 * is shown. User actions go to the presenter, and back and avatar taps pass through a shared
 * two-second click guard.
 */
package com.garlatro.card.vcardread;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.component.ZoomListView;
import com.garlatro.base.ui.BaseStyleTitleActivity;
import com.garlatro.card.base.utils.VcardSkinUtils;
import com.garlatro.card.bean.VCardListItem;
import com.garlatro.card.bean.VcardCdtpContact;
import com.garlatro.card.bean.VcardReaderBean;
import com.garlatro.card.export.router.MessageModuleRouter;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.ToonEmptyView;
import com.syvero.toon.view.navigationBar.INavigationBarLTRListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view, as the click listener for the header controls, and as the item
 * listener for both the details list and the share popup.
 */
public class VcardReaderActivity extends BaseStyleTitleActivity implements VcardContract.View, View.OnClickListener, AdapterView.OnItemClickListener {
    private NavigationBar navigationBar;
    private VcardContract.Presenter mPresenter;
    private View pheader;
    private TextView title_text;
    private TextView name_text;
    private TextView org_text;
    private ZoomListView details_list;
    /**
     * Contact taken from the intent and passed unchanged to the edit screen.
     */
    private VcardCdtpContact tcreaderCdtpContact;
    private VCardDetailsAdapter vAdapter;
    private View vBack;
    private View vHead;
    private View vEdit;
    private SharePopupWindow sharePop;
    private String targetTmail;
    private String mTmail;
    private View mView;
    private String vCardInfo;
    /**
     * Card id from the intent, used when opening the edit screen; it is a separate field from
     * cardId, which only the presenter sets.
     */
    private int cardid;
    /**
     * When source is 8, tapping a work email row does nothing.
     */
    private int source;//添加卡片的来源
    /**
     * Picks navigation type 4 instead of 1 and decides whether the edit and more controls are
     * shown.
     */
    private boolean isEdit;
    private boolean ismSelf;
    private boolean isdef;
    private ToonEmptyView emptyView;
    private ShapeImageView head_pic;
    private ImageView mBackView;
    private TextView tv_head_title;
    private TextView mMoreTextView;
    private int mainColor;
    /**
     * Holds whether the default skin is active, not a colour; it picks between the black and the
     * plain back icon when the overlay header is visible.
     */
    private boolean currentColor;
    private String vCardTmail;
    private long cardId;

    private String vCardPhone;
    private LinearLayout sendmsgBtn;
    private LinearLayout ringupBtn;
    private ImageView phoneicon;
    private TextView phoneText;
    /**
     * Scroll offset from the previous setHeaderView call, used to detect the step from at most 60
     * to above 60.
     */
    private int mLastHeight;
    private ToonDisplayImageConfig mOptions;
    private String avatar;

    /**
     * Static, so one timestamp is shared by every instance of this activity; onResume resets it to
     * 0.
     */
    private static long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between two accepted clicks in isClick.
     */
    private static int spaceTime = 2000;
    @Override
    public void onCreateHeader(NavigationBar navigationBar) {
        // The bar is hidden for good; the init below only wires its listeners, and the visible
        // header comes from the layout.
        navigationBar.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, every field keeps its default: null strings, 0 ids and
            // false flags.
            VcardReaderBean readerParams = (VcardReaderBean) intent.getSerializableExtra("openReaderParams");
            if (readerParams != null) {
                vCardInfo = readerParams.getVcardInfo();
                targetTmail = readerParams.getTargetTmail();
                mTmail = readerParams.getMyTemail();
                cardid = readerParams.getCardid();
                isEdit = readerParams.isEdit();
                ismSelf = readerParams.isIsmSelf();
                isdef = readerParams.isDefault();
                source = readerParams.getSource();
                tcreaderCdtpContact = readerParams.getCdtpContact();
            }
        }

        int builderType = 1;
        if (isEdit) {
            builderType = 4;
        }
        this.navigationBar = navigationBar;
        navigationBar.init(new NavigationBuilder()
                .setTitle(getString(R.string.tcreader_card_details))
                .setType(builderType)
                .setLeftOfRightResName("collect_no")
                .setRightResName("right_more")
                .setNavigationBarListener(new INavigationBarLTRListener() {

                    @Override
                    public void onBackClick() {
                        if (isClick()) {
                            VcardReaderActivity.this.onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {

                    }

                    @Override
                    public void onRightClick() {

                        // A new popup is built on each tap and kept in sharePop so that
                        // onItemClick can dismiss it; the activity is passed in as its second
                        // argument.
                        sharePop = new SharePopupWindow(VcardReaderActivity.this, VcardReaderActivity.this);
                        sharePop.showAtLocation(mView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);

                    }

                    @Override
                    public void onLeftClick() {

                    }
                }));
    }

    @Override
    public void initDataFromFront() {
        setShowLineView(View.GONE);
    }

    @Override
    public View onCreateContentView() {
        mPresenter = new VcardReaderPresenter(this);

        // Default avatar options with round-card placeholders; setVcardBaseInfo swaps in rectangle
        // placeholders for org domains.
        mOptions = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_cardhead_persion)
                .showImageForEmptyUri(R.drawable.default_cardhead_persion)
                .showImageOnFail(R.drawable.default_cardhead_persion)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();


        // The info header is built separately and later added as the list's first row, so it
        // scrolls with the details.
        View infoHeader = View.inflate(this, R.layout.include_vcard_reader_head, null);
        head_pic = (ShapeImageView) infoHeader.findViewById(R.id.head_pic);
        head_pic.setFrameStrokeWidth(ScreenUtil.dp2px(3));
        head_pic.setBorderColor(getResources().getColor(R.color.c36));
        name_text = (TextView) infoHeader.findViewById(R.id.name_text);
        org_text = (TextView) infoHeader.findViewById(R.id.org_text);
        title_text = (TextView) infoHeader.findViewById(R.id.title_text);

        VcardSkinUtils.setTextViewColor(name_text, "text_main_color");
        VcardSkinUtils.setTextViewColor(org_text, "text_subtitle_color");
        VcardSkinUtils.setTextViewColor(title_text, "text_subtitle_color");

        sendmsgBtn = (LinearLayout) infoHeader.findViewById(R.id.sendmsgBtn);
        ringupBtn = (LinearLayout) infoHeader.findViewById(R.id.ringupBtn);
        phoneicon = (ImageView) infoHeader.findViewById(R.id.phoneicon);
        phoneText = (TextView) infoHeader.findViewById(R.id.phoneText);

        mView = View.inflate(this, R.layout.activity_vcard_reader, null);

        setShowLineView(View.GONE);
        tv_head_title = ((TextView) mView.findViewById(R.id.tv_head_title));
        vHead = mView.findViewById(R.id.rl_head);
        vHead.setVisibility(View.GONE);
        mBackView = ((ImageView) mView.findViewById(R.id.iv_back));
        mMoreTextView = (TextView) mView.findViewById(R.id.iv_more_text);
        mMoreTextView.setVisibility(View.GONE);
        vBack = mView.findViewById(R.id.v_back);
        vEdit = mView.findViewById(R.id.v_more);
        vEdit.setVisibility(View.GONE);
        // The argument is ignored; visibility follows isEdit only, which is set solely in
        // onCreateHeader from the intent.
        setEditBtnIsShow(0);

        mBackView.setImageDrawable(getResources().getDrawable(R.drawable.reader_back));
        vHead.setVisibility(View.GONE);
        tv_head_title.setVisibility(View.GONE);
        details_list = (ZoomListView) mView.findViewById(R.id.id_content_view);
        infoHeader.setFocusable(true);
        infoHeader.setFocusableInTouchMode(true);
        infoHeader.requestFocus();
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        details_list.addHeaderView(infoHeader);
        vAdapter = new VCardDetailsAdapter(this);
        vAdapter.setOnclick(textviewOnClick);
        details_list.setAdapter(vAdapter);
        emptyView = (ToonEmptyView) mView.findViewById(R.id.emptyView);
        requestContactPermissions();
        // Runs once, after every overlay view has been looked up, because it adds the status bar
        // height to the header's existing height.
        invalidateHeadLayout();
        onClickInit();
        // The dialog is closed by setVcardBaseInfo, networkError or nullData, whichever the
        // presenter calls first.
        this.showLoadingDialog(true);
        // Loading starts here, so the presenter needs the vcard string already read by
        // onCreateHeader.
        mPresenter.getVcardInfo(vCardInfo);
        return mView;
    }


    @Override
    public void setStatusBar() {
        // The status bar is made translucent, so content draws under it; invalidateHeadLayout
        // pushes the overlay down to make room.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    private void onClickInit() {
        emptyView.setOnClickListener(this);
        vBack.setOnClickListener(this);
        vEdit.setOnClickListener(this);
        head_pic.setOnClickListener(this);
        sendmsgBtn.setOnClickListener(this);
        ringupBtn.setOnClickListener(this);
        details_list.setOnItemClickListener(this);
    }

    /**
     * Colours the overlay header from the skin, then offsets each overlay view by the status bar
     * height. For example, with a 24 px status bar and dp2px(49) giving 147 px, the empty view's
     * top margin becomes 171 px.
     */
    private void invalidateHeadLayout() {
        mainColor = ThemeConfigUtil.getColor("navBar_backgroundColor");
        currentColor = ThemeConfigUtil.isDefaultSkin();
        if (currentColor) {
            vHead.setBackgroundColor(getResources().getColor(R.color.c4));
            tv_head_title.setTextColor(getResources().getColor(R.color.c12));
        } else {
            tv_head_title.setTextColor(getResources().getColor(R.color.c20));
            vHead.setBackgroundColor(mainColor);
        }
        //status bar height
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        // Each view's parent must be a RelativeLayout, otherwise these casts throw.
        RelativeLayout.LayoutParams testparams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        testparams.setMargins(0, ScreenUtil.dp2px(49) + statusBarHeight, 0, 0);
        emptyView.setLayoutParams(testparams);

        RelativeLayout.LayoutParams params;
        if (mBackView != null) {
            params = (RelativeLayout.LayoutParams) mBackView.getLayoutParams();
            params.setMargins(ScreenUtil.dp2px(10), ScreenUtil.dp2px(15) + statusBarHeight, 0, 0);
            mBackView.setLayoutParams(params);
        }

        if (vBack != null) {
            params = (RelativeLayout.LayoutParams) vBack.getLayoutParams();
            params.setMargins(ScreenUtil.dp2px(5), ScreenUtil.dp2px(10) + statusBarHeight, 0, 0);
            vBack.setLayoutParams(params);
        }

        if (vEdit != null) {
            params = (RelativeLayout.LayoutParams) vEdit.getLayoutParams();
            params.setMargins(0, ScreenUtil.dp2px(10) + statusBarHeight, ScreenUtil.dp2px(5), 0);
            vEdit.setLayoutParams(params);
        }

        if (vHead != null) {
            params = (RelativeLayout.LayoutParams) vHead.getLayoutParams();
            // Adds to whatever height the layout declared; a second call would add the status bar
            // height again.
            params.height = params.height + statusBarHeight;
            vHead.setLayoutParams(params);
        }

        if (tv_head_title != null) {
            params = (RelativeLayout.LayoutParams) tv_head_title.getLayoutParams();
            params.setMargins(0, ScreenUtil.dp2px(10) + statusBarHeight, 0, 0);
            tv_head_title.setLayoutParams(params);
        }

        if (mMoreTextView != null) {
            params = (RelativeLayout.LayoutParams) mMoreTextView.getLayoutParams();
            params.setMargins(0, ScreenUtil.dp2px(15) + statusBarHeight, ScreenUtil.dp2px(8), 0);
            mMoreTextView.setLayoutParams(params);
        }
    }

    /**
     * Handles taps on detail rows by tag. An EMAIL#WORK row sends to the tapped address from
     * mTmail; a TEL#WORK row ignores its own data and dials vCardPhone from the base info.
     */
    private VCardDetailsAdapter.ListViewItemOnClick textviewOnClick = new VCardDetailsAdapter.ListViewItemOnClick() {

        @Override
        public void textViewOnClick(String tag, String data) {
            if (TextUtils.equals(tag, "EMAIL#WORK")) {
                // Skipped when source is 8.
                if (mPresenter != null && source != 8) {
                    mPresenter.sendMessage(VcardReaderActivity.this, data, mTmail);
                }
            } else if (TextUtils.equals(tag, "TEL#WORK")) {
                if (mPresenter != null && !TextUtils.isEmpty(vCardPhone)) {
                    mPresenter.makingCall(VcardReaderActivity.this, vCardPhone);
                }
            }
        }
    };

    /**
     * Shows or hides the overlay header by scroll offset y, with 60 as the threshold.
     */
    private void setHeaderView(int y) {

        // At or below the threshold the overlay is hidden, except while the empty view is up,
        // since that state needs the header to stay visible.
        if (y <= 60) {
            float percent = y / 60;
            if (emptyView.getVisibility() != View.VISIBLE) {
                mBackView.setImageDrawable(getResources().getDrawable(R.drawable.reader_back));
                vHead.setVisibility(View.GONE);
                tv_head_title.setVisibility(View.GONE);
            }

        } else {
            // Shows the title and bar only on the step from at most 60 to above 60. For example,
            // with mLastHeight 40 and y 80 they appear; a later y of 120 leaves them untouched.
            if (mLastHeight <= 60) {
                tv_head_title.setVisibility(View.VISIBLE);
                vHead.setVisibility(View.VISIBLE);
            }

            if (currentColor) {
                mBackView.setImageDrawable(getResources().getDrawable(R.drawable.reader_back_black));
            } else {
                mBackView.setImageDrawable(getResources().getDrawable(R.drawable.reader_back));
            }
        }

        mLastHeight = y;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the guard so the first back or avatar tap after returning is never swallowed.
        lastClickTime = 0;
    }

    @Override
    public void setVcardBaseInfo(String name, String cardUrl, String org, String phone, String title) {
        this.dismissLoadingDialog();

        if (!TextUtils.isEmpty(name)) {
            name_text.setText(name);
        }
        MessageModuleRouter router = new MessageModuleRouter();
        // Addresses in an org domain get shape type 6 and rectangle placeholders; the options must
        // be replaced before displayImage uses them below.
        boolean isorg = router.isOrgDomain(targetTmail);
        if(isorg){
            head_pic.changeShapeType(6);
            mOptions = new ToonDisplayImageConfig.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.default_cardhead_persion_rectangle)
                    .showImageForEmptyUri(R.drawable.default_cardhead_persion_rectangle)
                    .showImageOnFail(R.drawable.default_cardhead_persion_rectangle)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        if (!TextUtils.isEmpty(cardUrl)) {
            // The existing comment applies: only this branch sets avatar, so an avatar tap does
            // nothing when there is no URL.
            avatar = cardUrl;//记录头像，以便点击查看大图
            head_pic.setText("");
            head_pic.enableDrawText(false);
            ToonImageLoader.getInstance().displayImage(cardUrl, head_pic, mOptions);
        } else if (!TextUtils.isEmpty(targetTmail)) {
            // Without an image URL, the first letter of the target address is drawn on the avatar;
            // a target starting with "k" shows "K" at 48 dp.
            String upper = String.valueOf(targetTmail.charAt(0)).toUpperCase();
            head_pic.setText(upper, ScreenUtil.dp2px(48));
            head_pic.enableDrawText(true);
            ToonImageLoader.getInstance().displayImage(cardUrl, head_pic, mOptions);
        }
        if (!TextUtils.isEmpty(org)) {
            org_text.setText(org);
            org_text.setVisibility(View.VISIBLE);
        } else {
            org_text.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            title_text.setText(title);
            title_text.setVisibility(View.VISIBLE);
        } else {
            title_text.setVisibility(View.GONE);
        }
        // Stored even when empty, so the call button and the TEL#WORK row both check for emptiness
        // before dialling.
        vCardPhone = phone;

        // A number switches the call button to the style_c background and c8 text colour; no
        // number uses style_b and the 383C47 colour.
        if (!TextUtils.isEmpty(phone)) {
            this.vCardPhone = phone;
            ringupBtn.setBackgroundResource(R.drawable.operation_btn_style_c);
            phoneicon.setImageResource(R.drawable.ringup_no);
            phoneText.setTextColor(getResources().getColor(R.color.c8));
        } else {
            ringupBtn.setBackgroundResource(R.drawable.operation_btn_style_b);
            phoneicon.setImageResource(R.drawable.ringup_yes);
            phoneText.setTextColor(getResources().getColor(R.color.color_383C47));
        }
    }

    @Override
    public void setVcardSummary(List<VCardListItem> vInfo) {
        // A null or empty list returns early, which also leaves the empty view as it was.
        if (vInfo == null || vInfo.isEmpty()) {
            return;
        }
        this.cancelNoDataView();
        // The presenter must pass an ArrayList here, or this cast throws ClassCastException.
        vAdapter.setList((ArrayList<VCardListItem>) vInfo);
    }

    @Override
    public void cancelNoDataView() {
        emptyView.setVisibility(View.GONE);
        // Returns the overlay to its top-of-list look; on scroll, setHeaderView then takes over.
        mBackView.setImageDrawable(getResources().getDrawable(R.drawable.reader_back));
        vHead.setVisibility(View.GONE);
    }

    @Override
    public void networkError() {
        this.dismissLoadingDialog();
        mMoreTextView.setVisibility(View.GONE);
        tv_head_title.setVisibility(View.VISIBLE);
        vHead.setVisibility(View.VISIBLE);
        if (currentColor) {
            mBackView.setImageDrawable(getResources().getDrawable(R.drawable.reader_back_black));
        } else {
            mBackView.setImageDrawable(getResources().getDrawable(R.drawable.reader_back));
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setNoNetwokStyle(getResources().getDrawable(R.drawable.no_data_net), getResources().getString(R.string.tcreader_net_error),
                getResources().getString(R.string.tcreader_no_card_warning), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mPresenter != null) {
                            // Retry reloads the same vcard string, and the presenter reports the
                            // result through the same callbacks.
                            mPresenter.getVcardInfo(vCardInfo);
                        }
                    }
                });
    }

    @Override
    public void nullData() {
        this.dismissLoadingDialog();
        emptyView.setNoResultStyle(getResources().getDrawable(R.drawable.card_deleted), getResources().getString(R.string.tcreader_deleted_card));
        tv_head_title.setVisibility(View.VISIBLE);
        vHead.setVisibility(View.VISIBLE);
        mMoreTextView.setVisibility(View.GONE);

        if (currentColor) {
            mBackView.setImageDrawable(getResources().getDrawable(R.drawable.reader_back_black));
        } else {
            mBackView.setImageDrawable(getResources().getDrawable(R.drawable.reader_back));
        }
        emptyView.setVisibility(View.VISIBLE);

    }

    @Override
    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    @Override
    public void setEditBtnIsShow(int cardType) {
        if (isEdit) {
            mMoreTextView.setVisibility(View.VISIBLE);
            vEdit.setVisibility(View.VISIBLE);
        } else {
            mMoreTextView.setVisibility(View.GONE);
            vEdit.setVisibility(View.GONE);
        }
    }


    @Override
    public String getTargetTmail() {
        return targetTmail;
    }

    @Override
    public String getmTmail() {
        return this.mTmail;
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_back) {
            onBackPressed();
        } else if (v.getId() == R.id.v_more) {
            if (mPresenter != null) {
                // Opens the edit screen with the values from the intent, the same call used by the
                // share popup's grid.
                mPresenter.openCardEditInfoActivity(this, targetTmail, mTmail, cardid, source, tcreaderCdtpContact, ismSelf, isdef);
            }
        } else if (v.getId() == R.id.head_pic) {
            // Throttled by isClick, and only opens the large image once setVcardBaseInfo has set
            // an avatar URL.
            if (mPresenter != null && isClick()) {
                if(!TextUtils.isEmpty(avatar)){
                    mPresenter.openBigIcon(this,avatar,0,0);
                }
            }
        } else if (v.getId() == R.id.sendmsgBtn) {
            if (mPresenter != null) {
                // Passes the user's own address, mTmail, not the card's target address.
                mPresenter.jumpToTmail(VcardReaderActivity.this, mTmail);
            }

        } else if (v.getId() == R.id.ringupBtn) {
            if (mPresenter != null && !TextUtils.isEmpty(vCardPhone)) {
                mPresenter.makingCall(VcardReaderActivity.this,vCardPhone);
            }
        }
    }

    /**
     * Accepts a click only if more than spaceTime has passed since the last accepted one. With
     * lastClickTime at 10000, a click at 11500 is rejected and the timestamp stays the same; a
     * click at 12001 is accepted and the timestamp becomes 12001.
     */
    private  boolean isClick(){
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick = false;
        if (currentTime - lastClickTime > spaceTime) {
            lastClickTime = currentTime;
            isAllowClick = true;
        }
        return isAllowClick;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both the details list and the popup's grid send item clicks here; only the grid, by its
        // id, opens the edit screen and closes the popup.
        if (parent.getId() == R.id.gridview) {
            if (mPresenter != null) {
                mPresenter.openCardEditInfoActivity(VcardReaderActivity.this, targetTmail, mTmail, cardid, source, tcreaderCdtpContact, ismSelf, isdef);
            }

            if (sharePop != null) {
                sharePop.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mPresenter != null) {
            // The presenter gets the name currently shown, along with the result from the screen
            // that was launched.
            mPresenter.handleActivityResult(requestCode, resultCode, data, name_text.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes at once, with no confirmation or result set.
        finish();
    }

    private void requestContactPermissions() {
        // Asks for READ_CONTACTS only when it has not already been granted.
        if (!hasPermission(Manifest.permission.READ_CONTACTS)) {
            requestPermissions(Manifest.permission.READ_CONTACTS);
        }
    }
    @Override
    public void setPresenter(VcardContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources when the activity is destroyed.
        if(mPresenter!=null){
            mPresenter.onDestroyPresenter();
        }
    }
}
