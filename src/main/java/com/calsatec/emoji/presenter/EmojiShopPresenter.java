/*
 * Loads the sticker shop list in two stages. First the cached list is shown at once. Then one page
 * of FETCH_NUM entries starting at nowBegin is fetched on the io scheduler and, on the main
 * thread, replaces commonList, is written back to the cache and is shown again. The cache key is
 * FACE_SHOP_CACHE_DATA followed by the stored "tuid" value, so each tuid has its own cache. A
 * network error is only logged and leaves the cached list on screen. The detail and my-packs
 * screens open through OpenFaceAssist, which needs the view's context to be an Activity.
 */
package com.calsatec.emoji.presenter;

import android.app.Activity;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.emoji.bean.TNPFaceShopOutputForm;
import com.calsatec.emoji.contract.EmojiShopContract;
import com.calsatec.emoji.mutual.OpenFaceAssist;
import com.calsatec.emoji.util.TNPFaceService;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EmojiShopPresenter implements EmojiShopContract.Presenter {

    //表情商店缓存
    private static final String FACE_SHOP_CACHE_DATA = "face_shop_cache_data";
    private static final String TAG = EmojiShopPresenter.class.getSimpleName();
    /**
     * Page size for each getFaceBagList request.
     */
    private static final int FETCH_NUM = 20;

    private List<TNPFaceShopOutputForm> commonList = new ArrayList<>();

    private EmojiShopContract.View mView;

    private CompositeSubscription mSubscription;

    /**
     * Start index passed to getFaceBagList; it starts at 1.
     */
    private int nowBegin = 1;

    public EmojiShopPresenter(EmojiShopContract.View view) {
        mView = view;
        mSubscription = new CompositeSubscription();
    }

    /**
     * Shows the cached packs first, then the server's list (which is cached in turn).
     */
    @Override
    public void loadData() {
        loadLocalData();
        // Kept in mSubscription so onDestroyPresenter can cancel the request.
        mSubscription.add(TNPFaceService.getFaceBagList(nowBegin, FETCH_NUM)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<TmailMetaBean, List<TNPFaceShopOutputForm>>>() {
                    @Override
                    public void call(Pair<TmailMetaBean, List<TNPFaceShopOutputForm>> result) {
                        // A result that arrives after onDestroyPresenter is dropped, neither
                        // cached nor shown.
                        if (mView != null) {
                            // The server page replaces the list as a whole; it is not added to the
                            // cached entries.
                            commonList = result.second;
                            setFaceShopCache(commonList);
                            mView.updateCommonList(commonList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        IMLog.log_e(TAG, throwable, "load face bag list failed");
                    }
                }));
    }

    /**
     * 获取缓存数据
     *
     * @return List<TNPFaceShopOutputForm>
     */
    private List<TNPFaceShopOutputForm> getFaceShopCache() {
        // Uses the same composed key as setFaceShopCache. The cast to List is unchecked.
        List<TNPFaceShopOutputForm> data = (List<TNPFaceShopOutputForm>) SharedPreferencesUtil.getInstance().getObject(FACE_SHOP_CACHE_DATA + SharedPreferencesUtil.getInstance().getObject("tuid", String.class), List.class);
        return data;
    }

    /**
     * 缓存数据
     *
     * @param appSort TNPFaceShopOutputForm
     */
    private boolean setFaceShopCache(List<TNPFaceShopOutputForm> appSort) {
        // loadData ignores the boolean returned here.
        return SharedPreferencesUtil.getInstance().setObject(FACE_SHOP_CACHE_DATA + SharedPreferencesUtil.getInstance().getObject("tuid", String.class), appSort);
    }

    /**
     * 从本地获取缓存数据
     */
    private void loadLocalData() {
        List<TNPFaceShopOutputForm> data = getFaceShopCache();

        // Without a cache the view is still updated with the current list, which is empty on a
        // first load, so the screen gets a list before the network answers.
        if (data == null || data.isEmpty()) {
            nowBegin = 1;
        } else {
            commonList = data;
        }
        mView.updateCommonList(commonList);
    }

    @Override
    public void openFaceDetail(TNPFaceShopOutputForm appSort, String titleContent) {
        // Entries without a bag id are ignored. The id is already a String here, unlike on the
        // edit screen.
        if (appSort != null && !TextUtils.isEmpty(appSort.getFaceBagId())) {
            OpenFaceAssist openFaceAssist = new OpenFaceAssist();
            openFaceAssist.openFaceDetailActivity((Activity) mView.getContext(), appSort.getFaceBagId(), titleContent);
        }
    }

    @Override
    public void openMyFace(String titleContent) {
        OpenFaceAssist openFaceAssist = new OpenFaceAssist();
        // Opens the user's own packs screen, which EmojiEditPresenter drives.
        openFaceAssist.openFaceEditActivity((Activity) mView.getContext(), titleContent);
    }

    @Override
    public void onDestroyPresenter() {
        if (commonList != null) {
            commonList.clear();
            commonList = null;
        }

        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }

        mView = null;
    }

}
