/*
 * Abstract list-row holder that fills the shared header layout of a homepage group. It looks up
 * the header views once at inflation, then on each bind toggles the separator line and, when
 * titles are shown, writes the group title, background image, alignment and an optional "more"
 * link. BaseViewHolder drives it: it calls inflateHeaderView from its constructor and
 * bindHeaderView on every bind, before the content is bound. Subclasses supply the content part
 * and can switch header pieces off by overriding the isShow hooks.
 */
package com.syvero.customhomepage.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.customhomepage.R;
import com.syvero.customhomepage.bean.AppGroupsBean;
import com.syvero.customhomepage.commonlib.imageloader.ImageLoaderFactory;
import com.syvero.customhomepage.listener.OnItemClickAPP;
import com.syvero.customhomepage.widget.HomepageCusPtrClassicFrameLayout;

public abstract class BaseHeaderViewHolder extends BaseViewHolder {
    protected LinearLayout tabTitle;
    protected View mBottomLine;
    protected RelativeLayout rlTitle;
    protected TextView serviceType;
    protected TextView serviceMore;
    protected ImageView ivBg;
    protected View selectTv;
    protected View lineview;

    /**
     * Every subclass shares this one header layout; the base class inflates it into the header
     * frame only when that frame is still empty.
     */
    @Override
    protected int getHeaderResId() {
        return R.layout.hp_adapter_item_view_type_header;
    }

    public BaseHeaderViewHolder(View convertView, OnItemClickAPP apponclick,  HomepageCusPtrClassicFrameLayout mPtrFrame) {
        super(convertView, apponclick, mPtrFrame);
    }

    /**
     * Runs inside the BaseViewHolder constructor, so an override of isShowBottomLine must not
     * depend on subclass fields, which are not yet initialized then. The bottom line's visibility
     * is fixed here once, not on each bind; setBottomLine can change it later.
     */
    @Override
    protected void inflateHeaderView() {
        tabTitle = (LinearLayout) findViewById(R.id.tab_title);

        serviceType = (TextView) findViewById(R.id.serviceType);
        serviceMore = (TextView) findViewById(R.id.more);
        ivBg = (ImageView) findViewById(R.id.item_head_bg);
        selectTv = findViewById(R.id.tv_select);

        lineview = findViewById(R.id.lineview);
        mBottomLine = findViewById(R.id.bottom_line);
       if(isShowBottomLine()){
           mBottomLine.setVisibility(View.VISIBLE);
       }else{
           mBottomLine.setVisibility(View.GONE);
       }
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
    }

    /**
     * Called on every bind through refresh, so each branch sets visibility explicitly; the holder
     * is reused for other positions and would otherwise keep earlier state.
     */
    @Override
    protected void bindHeaderView() {
        // 中间间隔线
        if (isShowLineview()) {
            // The separator is hidden only on the first row: position 0 hides it, position 3 shows
            // it.
            if (mPosition == 0) {
                lineview.setVisibility(View.GONE);
            } else {
                lineview.setVisibility(View.VISIBLE);
            }
        } else {
            lineview.setVisibility(View.GONE);
        }
        if (isShowTitle()) {
            setHeaderView(mAppGroupsBean, tabTitle, serviceType, serviceMore, ivBg, selectTv);
        }else{
            tabTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when appBean is null, leaving the views as the previous bind left them. An
     * empty or null title hides the whole title bar and skips the image, alignment and link
     * handling.
     */
    protected  void setHeaderView(final AppGroupsBean appBean, LinearLayout tabTitle, TextView serviceType, TextView serviceMore, final ImageView ivBg, View selectTv) {
        if(appBean != null){
            // Both margins are read from dimension resources as whole pixels on each call.
            int SERVICE_TYPE_MARGIN_LEFT = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_50);
            int SERVICE_TYPE_MARGIN_DEFAULT = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_15);
            if (TextUtils.isEmpty(appBean.getTitle())) {
                tabTitle.setVisibility(View.GONE);
            } else {
                tabTitle.setVisibility(View.VISIBLE);
                serviceType.setText(appBean.getTitle());
                serviceType.setTextColor(mContext.getResources().getColor(R.color.color_222222));
                if (ivBg != null && !TextUtils.isEmpty(appBean.getImg())) {
                    // The load is queued on the view's message queue rather than run inline, and
                    // uses the placeholder options built in BaseViewHolder.
                    ivBg.post(new Runnable() {

                        @Override
                        public void run() {
                            ImageLoaderFactory.getInstance().loadNet(ivBg,appBean.getImg(),mOptions);
                        }
                    });

                } else if (ivBg != null)
                    ivBg.setImageResource(0);

                // 0: 居左, 1: 偏左留白, 2: 居中
                switch (appBean.getPosition()) {
                    // Left alignment: the title sits to the right of the selector view. With the
                    // selector shown it gets no margin, otherwise the default margin, so the gap
                    // comes from one or the other but never both.
                    case 0:
                        if(isShowHPItemHeaderSelecter()){
                            selectTv.setVisibility(View.VISIBLE);
                        }else{
                            selectTv.setVisibility(View.GONE);
                        }

                        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        leftParams.addRule(RelativeLayout.RIGHT_OF, selectTv.getId());
                        leftParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                        if(isShowHPItemHeaderSelecter() ){
                            leftParams.setMargins(0, 0, 0, 0);
                        }else {
                            leftParams.setMargins(SERVICE_TYPE_MARGIN_DEFAULT, 0, 0, 0);
                        }
                        serviceType.setLayoutParams(leftParams);

                        break;
                    // Indented left: the selector is hidden and the title gets the larger left
                    // margin.
                    case 1:
                        selectTv.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams midParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        midParams.addRule(RelativeLayout.RIGHT_OF, selectTv.getId());
                        midParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                        midParams.setMargins(SERVICE_TYPE_MARGIN_LEFT, 0, 0, 0);//4个参数按顺序分别是左上右下
                        serviceType.setLayoutParams(midParams);
                        break;
                    // Centered in the parent, with the selector hidden.
                    case 2:
                        selectTv.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        centerParams.addRule(RelativeLayout.RIGHT_OF, selectTv.getId());
                        centerParams.setMargins(SERVICE_TYPE_MARGIN_DEFAULT, 0, 0, 0);
                        serviceType.setLayoutParams(centerParams);
                        break;
                    // Any other position value leaves the layout params from the previous bind
                    // unchanged.
                    default:
                        break;
                }

                // The link shows only when both remark and link are non-null; an empty remark
                // still shows an empty label that can be clicked.
                if (appBean.getRemark() != null && appBean.getLinkUrl() != null) {
                    serviceMore.setVisibility(View.VISIBLE);
                    serviceMore.setText(appBean.getRemark());
                    serviceMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The link string is handed on as an integer: a link of "12" calls
                            // onItemMore(12, isOrg) with the group's isOrg flag.
                            int innerVersion = 0;
                            try {
                                innerVersion = Integer.parseInt(appBean.getLinkUrl());
                            } catch (Exception e) {
                                // 非数字链接按 0 处理
                            }
                            mApponclick.onItemMore(innerVersion, appBean.getIsOrg());
                        }
                    });
                } else {
                    // Hiding here matters because a reused row may still carry the label and
                    // listener from an earlier group.
                    serviceMore.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 设置TabTitle条目下面的分割线
     */
    public void setBottomLine(int visibility){
        // Works only after inflateHeaderView has looked up mBottomLine, and overrides the
        // visibility set there.
        mBottomLine.setVisibility(visibility);
    }

    /**
     * 是否显示BottomLine
     */
    public boolean isShowBottomLine(){
        // Default hook that keeps the bottom line hidden; subclasses return true to show it. It is
        // read only once, at inflation.
        return false;
    }

    /**
     * Hides or shows the whole header frame, title and separator included, regardless of the hooks
     * used during binding.
     */
    public void setHeaderVisibility(int visibility){
        flHeader.setVisibility(visibility);
    }
}
