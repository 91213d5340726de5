/*
 * Sends add and update requests for a forum link to the forum API and turns each response into a
 * GroupLinkBean observable. Both methods post the bean as JSON to a host resolved through HttpDns.
 * They parse the response payload with JsonConversionUtil while keeping its meta, and pass the
 * meta and bean pair to ForumModelUtil.toObservable. The observable that call returns is what the
 * presenter subscribes to.
 */
package com.syvero.forum.view.link;

import android.support.v4.util.Pair;

import com.syvero.forum.bean.GroupLinkBean;
import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.syvero.tutils.JsonConversionUtil;
import com.welreren.content.business.network.PhenixMeta;
import com.welreren.content.business.network.PhenixRxWrapper;

import rx.Observable;
import rx.functions.Func1;

class ForumLinkEditModel {
    /**
     * Path for creating a link; the presenter's createLink posts a bean without an id here.
     */
    public static final String POST_LINK_ADD = "/user/saveGroupLinker";
    /**
     * Path for changing an existing link; the presenter fills in the original id before posting
     * here.
     */
    public static final String POST_LINK_UPDATE = "/user/updateGroupLinker";

    /**
     * 新增论坛友链
     */
    public Observable<GroupLinkBean> addLinkder(GroupLinkBean input) {
        return PhenixRxWrapper.addPostJsonRequest(getGroupDomin(), POST_LINK_ADD, input)
                .map(new Func1<Pair<PhenixMeta, Object>, Pair<PhenixMeta, GroupLinkBean>>() {
                    @Override
                    public Pair<PhenixMeta, GroupLinkBean> call(Pair<PhenixMeta, Object> pair) {
                        // The payload object is turned into text with toString and parsed into a
                        // GroupLinkBean; the meta travels beside it so ForumModelUtil can use
                        // both.
                        GroupLinkBean result = JsonConversionUtil.fromJson(pair.second.toString(),
                                GroupLinkBean.class);
                        return new Pair<PhenixMeta, GroupLinkBean>(pair.first, result);
                    }
                }).flatMap(new Func1<Pair<PhenixMeta, GroupLinkBean>, Observable<GroupLinkBean>>() {
                    @Override
                    public Observable<GroupLinkBean> call(Pair<PhenixMeta, GroupLinkBean> data) {
                        return ForumModelUtil.toObservable(data);
                    }
                });
    }

    /**
     * 更新论坛友链
     */
    public Observable<GroupLinkBean> updateLinker(GroupLinkBean bean) {
        return PhenixRxWrapper.addPostJsonRequest(getGroupDomin(), POST_LINK_UPDATE, bean)
                .map(new Func1<Pair<PhenixMeta, Object>, Pair<PhenixMeta, GroupLinkBean>>() {
                    @Override
                    public Pair<PhenixMeta, GroupLinkBean> call(Pair<PhenixMeta, Object> pair) {
                        GroupLinkBean result = JsonConversionUtil.fromJson(pair.second.toString(),
                                GroupLinkBean.class);
                        return new Pair<PhenixMeta, GroupLinkBean>(pair.first, result);
                    }
                }).flatMap(new Func1<Pair<PhenixMeta, GroupLinkBean>, Observable<GroupLinkBean>>() {
                    @Override
                    public Observable<GroupLinkBean> call(Pair<PhenixMeta, GroupLinkBean> data) {
                        return ForumModelUtil.toObservable(data);
                    }
                });
    }

    /**
     * Resolves the API host name through HttpDns and uses the first address it gives as the
     * request domain.
     */
    private String getGroupDomin() {
        return HttpDns.firstIp("api.forum.example");
    }
}
