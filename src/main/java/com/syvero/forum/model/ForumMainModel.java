package com.syvero.forum.model;

import com.syvero.forum.utils.ForumModelUtil;
import com.syvero.tdns.HttpDns;
import com.welreren.content.business.network.PhenixRxWrapper;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Forum main info from the forum server: the group info of one forum as JSON text.
 */
public class ForumMainModel {

    public Observable<String> getForumMainInfo(String groupId) {
        Map<String, String> body = new HashMap<>();
        body.put("feedId", groupId);
        return ForumModelUtil.toText(PhenixRxWrapper.addPostJsonRequest(HttpDns.firstIp("api.forum.example"), "/user/getGroupInfo", body));
    }
}
