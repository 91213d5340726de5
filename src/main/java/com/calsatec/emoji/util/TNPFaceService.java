package com.calsatec.emoji.util;

import android.support.v4.util.Pair;

import com.calsatec.common.base.bean.TmailMetaBean;
import com.calsatec.emoji.bean.TNPFaceDetailOutputForm;
import com.calsatec.emoji.bean.TNPFaceRecommendListOutputForm;
import com.calsatec.emoji.bean.TNPFaceShopOutputForm;

import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;

/**
 * @desc 表情包相关服务请求类
 */

public class TNPFaceService {

    /**
     * 获取表情包列表
     *
     * @param fetchBegin 开始位置
     * @param fetchNum   获取数量
     * @return
     */
    public static Observable<Pair<TmailMetaBean, List<TNPFaceShopOutputForm>>> getFaceBagList(int fetchBegin, int fetchNum) {

        // fromEmitter runs the action again for each subscriber. BUFFER queues items the
        // downstream has not yet requested instead of dropping them.
        return Observable.fromEmitter(new Action1<Emitter<Pair<TmailMetaBean, List<TNPFaceShopOutputForm>>>>() {
            @Override
            public void call(Emitter<Pair<TmailMetaBean, List<TNPFaceShopOutputForm>>> emitter) {
            }
        }, Emitter.BackpressureMode.BUFFER);

    }


    /**
     * Same emitter shape as getFaceBagList: one run per subscription, with unrequested items
     * buffered.
     */
    public static Observable<Pair<TmailMetaBean, TNPFaceDetailOutputForm>> getFaceBagDetail(int faceBagId) {
        return Observable.fromEmitter(new Action1<Emitter<Pair<TmailMetaBean, TNPFaceDetailOutputForm>>>() {
            @Override
            public void call(Emitter<Pair<TmailMetaBean, TNPFaceDetailOutputForm>> emitter) {
            }
        }, Emitter.BackpressureMode.BUFFER);
    }


    /**
     * 获取推荐列表
     *
     * @return
     */
    public static Observable<Pair<TmailMetaBean, TNPFaceRecommendListOutputForm>> queryRecommendList() {

        // Same emitter shape: one run per subscription, with unrequested items buffered.
        return Observable.fromEmitter(new Action1<Emitter<Pair<TmailMetaBean, TNPFaceRecommendListOutputForm>>>() {
            @Override
            public void call(Emitter<Pair<TmailMetaBean, TNPFaceRecommendListOutputForm>> emitter) {
            }
        }, Emitter.BackpressureMode.BUFFER);
    }
}
