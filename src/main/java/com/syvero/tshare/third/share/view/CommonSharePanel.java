/*
 * Turns a caller-supplied list of per-channel maps into a share popup and then performs the share
 * for whichever channel is chosen. initData must run first: it keeps the activity through a
 * SoftReference and fills the display lists plus two maps keyed by channel, one of content beans
 * and one of operator beans. showSharePopu shows those lists; a click runs the optional logger
 * route and then dealShareChannel. singleMediaShare skips the popup and goes straight to
 * dealShareChannel. dealShareChannel calls dealShareContent to resolve title, text, URL and image
 * into the instance fields, then uses those fields to start the external-app activity, the
 * collections request, an SMS intent or an operator route.
 */
package com.syvero.tshare.third.share.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.syvero.tshare.R;
import com.syvero.tshare.store.bean.ShareContentBean;
import com.syvero.tshare.store.bean.TNPFeed;
import com.syvero.tshare.store.exception.RxError;
import com.syvero.tshare.store.logger.log.ToonLog;
import com.syvero.tshare.store.view.ShareIssLoadingDialog;
import com.syvero.toon.scan.bean.ShareBean;
import com.syvero.tshare.third.share.bean.ShareContentDealBean;
import com.syvero.tshare.third.share.bean.ShareOperatorBean;
import com.syvero.tshare.third.share.bean.ShareShowUIBean;
import com.syvero.tshare.third.share.bean.TNPUserCollectionsLink;
import com.syvero.tshare.third.share.interfaces.ShareCallBack;
import com.syvero.tshare.third.share.router.ShareModuleRouter;
import com.syvero.tshare.third.share.utils.MD5;
import com.syvero.tshare.third.share.utils.ToonShareUtils;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonSharePanel {


    /**
     * Holds the title resolved by the latest dealShareContent call. When a deal type skips
     * assignment, the value from an earlier share is kept, and it starts as "".
     */
    private String shareTitle = "";

    private String shareText = "";

    private String shareImageUrl = "";

    /**
     * Unlike the other three resolved fields this starts as null, so a channel whose URL is blank
     * and whose shareUrlDealType is not 0 passes null on to the extras and to shareToCollections.
     */
    private String shareUrl;

    private TNBShowShareView sharePopupWindow;

    /**
     * Default icon and title per channel from makeLocalData. dealData uses them only when an entry
     * lacks shareUIIcon or shareUIText.
     */
    private Map<String, ShareShowUIBean> shareShowUIMap;
    private List<ShareShowUIBean> shareShowUIList;
    /**
     * Entries whose uiPositionType is 1 go here, and the popup builder takes this list as its
     * first list. Entries with no uiPositionType key go into shareShowUIList.
     */
    private List<ShareShowUIBean> shareShowUIListFirst;
    /**
     * Both maps are keyed by the shareChannel string, so a later entry with the same channel
     * replaces the earlier one in the map while both display beans stay in the lists.
     */
    private Map<String, ShareContentDealBean> shareContentMap;

    private Map<String, ShareOperatorBean> shareOperatorMap;

    /**
     * Held softly, so get() can return null once the activity has been collected; dealShareChannel
     * and dealShareContent check for this before using it.
     */
    private SoftReference<Activity> mActivity;

    private ShareIssLoadingDialog shareIssLoadingDialog;
    private boolean cancelAble = true;


    /**
     * If the bean or the local defaults are null, the method logs and returns before dealData, so
     * the lists and maps stay null.
     */
    public void initData(Activity activity, ShareBean mShareBean) {
        this.mActivity = new SoftReference<>(activity);
        ToonShareUtils toonShareUtils = new ToonShareUtils();
        shareShowUIMap = toonShareUtils.makeLocalData(activity);
        if (mShareBean == null || shareShowUIMap == null) {
            ToonLog.log_e("CommonSharePanel", "init 分享数据为空");
            return;
        }
        List<Map<String, Object>> mShareList = mShareBean.getList();
        dealData(mShareList);
    }


    /**
     * A null or empty list also leaves every list and map unset. After that, singleMediaShare
     * returns early and the popup receives null lists.
     */
    private void dealData(List<Map<String, Object>> mShareList) {
        if (mShareList == null) {
            return;
        }
        if (mShareList.isEmpty()) {
            return;
        }
        shareShowUIList = new ArrayList<>();
        shareShowUIListFirst = new ArrayList<>();
        shareContentMap = new HashMap<>();
        shareOperatorMap = new HashMap<>();
        int length = mShareList.size();
        for (int i = 0; i < length; i++) {
            Map<String, Object> source = mShareList.get(i);

            // Each source map yields three beans, one for display, one for content rules and one
            // for operator routing. An entry without a shareChannel is logged and contributes none
            // of them.
            ShareShowUIBean shareShowUIBean = new ShareShowUIBean();
            ShareContentDealBean shareContentBean = new ShareContentDealBean();
            ShareOperatorBean shareOperatorBean = new ShareOperatorBean();
            //分享渠道
            if (source.containsKey("shareChannel") && source.get("shareChannel") != null) {
                final String shareType = (String) source.get("shareChannel");
                shareShowUIBean.setShareType(shareType);
                if (source.containsKey("shareUIIcon") && source.get("shareUIIcon") != null) {
                    // The value is cast straight to Integer, so an icon stored as any other type
                    // throws ClassCastException here. The same holds for the string and deal-type
                    // casts below.
                    int sourceUIIcon = (Integer) source.get("shareUIIcon");
                    shareShowUIBean.setShareImageId(sourceUIIcon);

                } else if (!TextUtils.isEmpty(shareType) && shareShowUIMap.get(shareType) != null) {
                    int udiIcon = shareShowUIMap.get(shareType).getShareImageId();
                    shareShowUIBean.setShareImageId(udiIcon);
                }
                if (source.containsKey("shareUIText") && source.get("shareUIText") != null) {
                    String sourceShareJson = (String) source.get("shareUIText");
                    shareShowUIBean.setShareTitle(sourceShareJson);

                } else if (!TextUtils.isEmpty(shareType) && shareShowUIMap.get(shareType) != null) {
                    String channelStr = shareShowUIMap.get(shareType).getShareTitle();
                    shareShowUIBean.setShareTitle(channelStr);
                }

                // Every content key is optional; keys that are missing or null leave the bean's
                // defaults, which dealShareContent then handles through the deal types.
                final ShareContentDealBean shareContentDealBean = shareContentBean;
                if (source.containsKey("shareContentTitle") && source.get("shareContentTitle") != null) {
                    String shareContentTitle = (String) source.get("shareContentTitle");
                    shareContentDealBean.setShareTitle(shareContentTitle);

                }
                if (source.containsKey("shareContentDescribe") && source.get("shareContentDescribe") != null) {
                    String shareContentDescribe = (String) source.get("shareContentDescribe");
                    shareContentDealBean.setShareContent(shareContentDescribe);
                }
                if (source.containsKey("shareContentImageUrl") && source.get("shareContentImageUrl") != null) {
                    String shareContentImageUrl = (String) source.get("shareContentImageUrl");
                    shareContentDealBean.setShareImageUrl(shareContentImageUrl);
                }
                if (source.containsKey("shareContentUrl") && source.get("shareContentUrl") != null) {
                    String shareContentUrl = (String) source.get("shareContentUrl");
                    shareContentDealBean.setShareUrl(shareContentUrl);

                }
                // The four deal types choose fallbacks in dealShareContent. For example,
                // shareContentDealType 1 makes the shared text a single space.
                if (source.containsKey("shareTitleDealType") && source.get("shareTitleDealType") != null) {
                    int shareTitleDealType = (Integer) source.get("shareTitleDealType");
                    shareContentDealBean.setShareTitleDealType(shareTitleDealType);
                }
                if (source.containsKey("shareContentDealType") && source.get("shareContentDealType") != null) {
                    int shareContentDealType = (Integer) source.get("shareContentDealType");
                    shareContentDealBean.setShareContentDealType(shareContentDealType);
                }
                if (source.containsKey("shareUrlDealType") && source.get("shareUrlDealType") != null) {
                    int shareUrlDealType = (Integer) source.get("shareUrlDealType");
                    shareContentDealBean.setShareUrlDealType(shareUrlDealType);
                }
                if (source.containsKey("shareImageUrlDealType") && source.get("shareImageUrlDealType") != null) {
                    int shareImageUrlDealType = (Integer) source.get("shareImageUrlDealType");
                    shareContentDealBean.setShareImageUrlDealType(shareImageUrlDealType);
                }


                if (source.containsKey("shareOperatorUrl") && source.get("shareOperatorUrl") != null) {
                    String shareOperatorUrl = (String) source.get("shareOperatorUrl");
                    shareOperatorBean.setShareOperatorUrl(shareOperatorUrl);

                }
                if (source.containsKey("shareOperatorParams") && source.get("shareOperatorParams") != null) {
                    // Operator params are kept as a plain Object because dealShareChannel picks
                    // the router call by runtime type: none, String, Map or List.
                    Object shareOperatorParams = source.get("shareOperatorParams");
                    shareOperatorBean.setShareOperatorParams(shareOperatorParams);
                }

                if (source.containsKey("shareOtherOperatorUrl") && source.get("shareOtherOperatorUrl") != null) {
                    String shareOperatorUrl = (String) source.get("shareOtherOperatorUrl");
                    shareOperatorBean.setShareOtherOperatorUrl(shareOperatorUrl);

                }
                if (source.containsKey("shareOtherOperatorParams") && source.get("shareOtherOperatorParams") != null) {
                    Object shareOperatorParams = source.get("shareOtherOperatorParams");
                    shareOperatorBean.setShareOtherOperatorParams(shareOperatorParams);
                }

                if (source.containsKey("shareOperatorLoggerUrl") && source.get("shareOperatorLoggerUrl") != null) {
                    String shareUILoggerUrl = (String) source.get("shareOperatorLoggerUrl");
                    shareOperatorBean.setShareOperatorLoggerUrl(shareUILoggerUrl);
                }
                if (source.containsKey("shareOperatorLoggerParams") && source.get("shareOperatorLoggerParams") != null) {
                    Object shareUIThirdLoggerParams = source.get("shareOperatorLoggerParams");
                    shareOperatorBean.setShareOperatorLoggerParams(shareUIThirdLoggerParams);
                }
                // A uiPositionType other than 1 puts the bean in neither list, so the channel is
                // not shown in the popup. Its content and operator beans are still stored, so
                // singleMediaShare can still reach it.
                if (source.containsKey("uiPositionType") && source.get("uiPositionType") != null) {
                    int uiConPositionType = (Integer) source.get("uiPositionType");
                    if (uiConPositionType == 1) {
                        shareShowUIListFirst.add(shareShowUIBean);
                    }
                } else {
                    shareShowUIList.add(shareShowUIBean);
                }
                shareContentMap.put(shareType, shareContentBean);
                shareOperatorMap.put(shareType, shareOperatorBean);
            } else {
                ToonLog.log_e("commonPanel", "分享渠道为空");
            }
        }
    }

    public void showSharePopu() {
        // A new popup is built only when none exists or the old one is hidden, so calling this
        // while the popup is visible does nothing.
        if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {
            sharePopupWindow = new TNBShowShareView(mActivity.get());
            sharePopupWindow.builder(mActivity.get(), shareShowUIListFirst, shareShowUIList, new ShareUIContainerView.onShareViewClickListener() {
                @Override
                public void onItemClick(ShareShowUIBean shareUIBean) {
                    // The dialog is non-cancelable while the share is prepared. dealShareChannel
                    // dismisses it at its end, or early when the activity is gone.
                    showLoadingDialog(false);
                    if (shareUIBean == null) return;

                    sharePopupWindow.dismiss();
                    final String shareChannel = shareUIBean.getShareType();
                    if (shareOperatorMap != null && !shareOperatorMap.isEmpty()) {
                        final ShareOperatorBean shareOperatorBean = shareOperatorMap.get(shareChannel);
                        if (shareOperatorBean != null) {
                            if (!TextUtils.isEmpty(shareOperatorBean.getShareOperatorLoggerUrl())) {
                                Object shareOperatorLoggerParams = shareOperatorBean.getShareOperatorLoggerParams();
                                Map<String, Object> mParams = new HashMap<>();
                                // Casting keeps the same Map object held by the operator bean, so
                                // the "channel" entry below is written into that stored map and is
                                // overwritten on each click.
                                if (shareOperatorLoggerParams != null && shareOperatorLoggerParams instanceof Map) {
                                    mParams = (Map<String, Object>) shareOperatorLoggerParams;
                                }

                                mParams.put("channel", shareChannel);

                                AndroidRouter
                                        .open(shareOperatorBean.getShareOperatorLoggerUrl(), mParams)
                                        .call();
                            }

                        }
                    }

                    // Runs after the logger route whether or not a logger URL was set.
                    dealShareChannel(shareChannel);

                }
            });
            sharePopupWindow.show();
        }
    }


    private void dealShareChannel(String channelStr) {
        if (mActivity.get() == null) {
            Log.e("CommonSharePanel", "dealShareChannel: error: mActivity.get() == null");
            dismissLoadingDialog();
            return;
        }
        // This must come before the switch, because every branch reads the title, text, URL and
        // image fields that dealShareContent sets.
        dealShareContent(channelStr);
        //外部分享
        switch (channelStr) {
            case "shareWeChat":
            case "shareWeChatCircle":
            case "shareQQ":
            case "shareQQSpace":
            case "shareWeiBo":
                // The channel and the whole operator map are stored through static setters on
                // ShareCallBack before BlankActivity is started.
                ShareCallBack.setSharedChannel(channelStr);
                ShareCallBack.setOperatorBean(shareOperatorMap);
                dealOutChannel(channelStr);
                break;
            case "shareCollect":
                // The request is asynchronous, so the loading dialog is dismissed below before the
                // collection result arrives.
                shareToCollections(shareTitle, shareText, shareImageUrl, shareUrl);
                break;
            case "shareMessage":
                // "smsto:" has no recipient; only the resolved shareText is filled in as the
                // message body.
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", shareText);           // 文本
                mActivity.get().startActivity(intent);
                break;

            default:
                // Any channel not named above is routed through its operator URL. A channel with
                // no operator bean falls through silently apart from the dialog dismissal.
                if (shareOperatorMap.containsKey(channelStr)
                        && shareOperatorMap.get(channelStr) != null) {
                    final ShareOperatorBean operatorBean = shareOperatorMap.get(channelStr);
                    Object params = operatorBean.getShareOperatorParams();
                    if (params == null) {
                        AndroidRouter.open(operatorBean.getShareOperatorUrl()).call();
                    } else if (params instanceof String) {
                        AndroidRouter.open(operatorBean.getShareOperatorUrl(), (String) params).call();
                    } else if (params instanceof Map) {
                        // If the map carries a ShareContentBean with empty content, that bean is
                        // changed in place so its content becomes its own URL before the route
                        // opens.
                        if (((Map) params).get("shareContent") instanceof ShareContentBean) {
                            ShareContentBean shareContentBean = (ShareContentBean) ((Map) params).get("shareContent");
                            if (shareContentBean != null && TextUtils.isEmpty(shareContentBean.getShareContent())) {
                                shareContentBean.setShareContent(shareContentBean.getShareUrl());
                            }
                        }
                        AndroidRouter.open(operatorBean.getShareOperatorUrl(), (Map) params).call();
                    } else if (params instanceof List) {
                        AndroidRouter.open(operatorBean.getShareOperatorUrl(), (List) params).call();
                    }
                }
                break;
        }
        dismissLoadingDialog();
    }


    private void dealOutChannel(String channelStr) {
        // The four resolved fields and the channel travel as string extras, so BlankActivity gets
        // a snapshot of the values as they are at this moment.
        Intent intent = new Intent(mActivity.get(), BlankActivity.class);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareText", shareText);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareImageUrl", shareImageUrl);
        intent.putExtra("shareChannel", channelStr);
        mActivity.get().startActivity(intent);
    }

    private void dealShareContent(String channelStr) {
        if (mActivity.get() == null) {
            Log.e("CommonSharePanel", "dealShareContent: error: mActivity.get() == null");
            return;
        }
        // A channel with no content bean leaves all four fields as an earlier call left them.
        if (shareContentMap.get(channelStr) == null) {
            Log.e("commonPanel", channelStr + mActivity.get().getString(R.string.share_content_empty));
            return;
        }
        // The drawable's resource id written as decimal text becomes the image when the URL is
        // empty and shareImageUrlDealType is 0. Any other type keeps the previous shareImageUrl.
        String shareImageId = R.drawable.share_app_logo + "";
        ShareContentDealBean shareContentDealBean = shareContentMap.get(channelStr);
        String imageUrl = shareContentDealBean.getShareImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            if (shareContentDealBean.getShareImageUrlDealType() == 0) {
                shareImageUrl = shareImageId;
            }
        } else {
            shareImageUrl = imageUrl;
        }

        // The trimmed check treats a whitespace-only URL as missing. With shareUrlDealType 0 the
        // default address string resource is used; otherwise shareUrl keeps its previous value.
        if (!TextUtils.isEmpty(shareContentDealBean.getShareUrl())
                && !TextUtils.isEmpty(shareContentDealBean.getShareUrl().trim())) {
            shareUrl = shareContentDealBean.getShareUrl();
        } else if (shareContentDealBean.getShareUrlDealType() == 0) {
            shareUrl = mActivity.get().getString(R.string.share_default_share_address_url);
        }

        // shareUrl is resolved above first because the text rules append it or fall back to it.
        // With content "Hi", shareContentDealType 2 and shareUrl "X", the text becomes "HiX".
        if (TextUtils.isEmpty(shareContentDealBean.getShareContent())
                || TextUtils.isEmpty(shareContentDealBean.getShareContent().trim())) {
            // With empty content, type 0 uses the URL alone and type 1 a single space. Values
            // other than 0, 1 and 2 leave shareText unchanged.
            if (shareContentDealBean.getShareContentDealType() == 0) {
                shareText = shareUrl;
            } else if (shareContentDealBean.getShareContentDealType() == 1) {
                shareText = " ";
            } else if (shareContentDealBean.getShareContentDealType() == 2) {
                shareText = shareContentDealBean.getShareContent() + shareUrl;
            }
        } else {
            // With real content, only types 1 and 2 change it; every other value, including 0,
            // shares the content as given.
            if (shareContentDealBean.getShareContentDealType() == 1) {
                shareText = " ";
            } else if (shareContentDealBean.getShareContentDealType() == 2) {
                shareText = shareContentDealBean.getShareContent() + shareUrl;
            } else {
                shareText = shareContentDealBean.getShareContent();
            }
        }


        if (TextUtils.isEmpty(shareContentDealBean.getShareTitle())
                || TextUtils.isEmpty(shareContentDealBean.getShareTitle().trim())) {
            // A blank title becomes the default title string only for shareTitleDealType 0; other
            // types keep the previous shareTitle.
            if (shareContentDealBean.getShareTitleDealType() == 0) {
                shareTitle = mActivity.get().getString(R.string.share_default_title_string);
            }

        } else {
            shareTitle = shareContentDealBean.getShareTitle();
        }
    }


    /**
     * Shares without showing the popup, using the first key of shareContentMap. With one channel
     * configured that is the channel; with several, HashMap iteration does not follow insertion
     * order.
     */
    public void singleMediaShare() {
        if (shareContentMap == null || shareContentMap.isEmpty()) {
            return;
        }
        String title = "";
        for (String key : shareContentMap.keySet()) {
            title = key;
            break;
        }
        ShareContentDealBean shareContentDealBean = shareContentMap.get(title);
        if (shareContentDealBean == null) {
            return;
        }
        dealShareChannel(title);
    }


    private void shareToCollections(String title, String content, String icon, String link) {
        TNPUserCollectionsLink tcl = new TNPUserCollectionsLink();
        tcl.setLink(link);
        tcl.setLinkDescription(content);
        // A blank icon is replaced by the default link image string resource before it is stored.
        if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(icon.trim())) {
            icon = mActivity.get().getString(R.string.share_default_link_image_url);
        }
        tcl.setLinkIcon(icon);
        tcl.setLinkTitle(title);
        String json = JsonConversionUtil.toJson(tcl);
        // The object id is the MD5 of the link, so sharing the same link again produces the same
        // id.
        String objectId = MD5.getMD5Code(link);
        String skipType = "4";
        String sourceId = "";
        String feedId = "";
        ShareModuleRouter shareModuleRouter = new ShareModuleRouter();
        // The first card returned supplies the feed id. If the list is null or empty, an empty
        // feed id is sent instead.
        List<TNPFeed> feedList = shareModuleRouter.getAllMyCards(true);
        if (feedList != null && !feedList.isEmpty()) {
            feedId = feedList.get(0).getFeedId();
        }

        Observable<String> collectionsObservable = shareModuleRouter.addMyCollection(sourceId, objectId, skipType, json, title, "", feedId);
        // A null observable means no request was made. Closing the popup here mirrors what the
        // success and error paths do.
        if (collectionsObservable == null) {
            Log.d("CommonSharePanel", "shareToCollections: error, back value = null");
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
            return;
        }
        // The request runs on the io scheduler and results arrive on the main thread, where the
        // toasts and popup dismissal must happen.
        collectionsObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only RxError failures close the popup, and a toast appears only when the
                        // router maps the error code to a non-empty message. Any other Throwable
                        // is ignored.
                        if (e instanceof RxError) {
                            RxError error = (RxError) e;
                            if (!TextUtils.isEmpty(new ShareModuleRouter().getErrorMessage(error.errorCode)))
                                ToastUtil.showTextViewPrompt(new ShareModuleRouter().getErrorMessage(error.errorCode));
                            if (sharePopupWindow != null) {
                                sharePopupWindow.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onNext(String meg) {
                        // Reads resources through mActivity.get(), which can be null by the time
                        // the callback runs.
                        ToastUtil.showOkToast(mActivity.get().getResources().getString(R.string.share_success_collect));
                        if (sharePopupWindow != null) {
                            sharePopupWindow.dismiss();
                        }
                    }
                });
    }

    /**
     * A dialog that is already showing is dismissed and shown again, so repeated calls reuse one
     * dialog instance.
     */
    private void showLoadingDialog(boolean cancelAble) {
        this.cancelAble = cancelAble;
        if (shareIssLoadingDialog == null) {
            shareIssLoadingDialog = new ShareIssLoadingDialog(mActivity.get());
        } else {
            if (shareIssLoadingDialog.isShowing()) {
                shareIssLoadingDialog.dismiss();
            }
        }
        shareIssLoadingDialog.setCancelable(this.cancelAble);
        shareIssLoadingDialog.show(null);
    }

    private void dismissLoadingDialog() {
        // Resets cancelAble to true for the next show. The dialog is dismissed only if it was
        // created and is showing, so calling this without an earlier show does nothing.
        this.cancelAble = true;
        if (shareIssLoadingDialog != null && shareIssLoadingDialog.isShowing()) {
            shareIssLoadingDialog.dismiss();
        }
    }


}
