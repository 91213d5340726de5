/*
 * Answers AAAA_ACTION by building ten row names, storing them under KEY_DATA in the incoming
 * bundle, and resolving the promise with that bundle.
 */
package com.garlatro.base.templates.headerlistview.listview;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;

import java.util.ArrayList;
import java.util.List;

public class HeadListViewFragmentState extends AbstractViewState {

    @Action(HeadListViewFragmentAction.AAAA_ACTION)
    public void singleChatSearch(final LightBundle payload, final ActionPromise promise) {
        String list = (String)payload.getValue(HeadListViewFragmentAction.Keys.A_SESSION_FALG);
        List<String> data = new ArrayList<>();
        // Produces "名称0" through "名称9"; the loop bound sets the row count.
        for(int i = 0; i < 10; i++){
            data.add("名称" + i);
        }
        // The list is never empty at this point, so the promise resolves under the tag the
        // fragment listens for. An empty list would reject with code -1.
        if (data != null && data.size() > 0){
            payload.putValue(HeadListViewFragmentAction.Keys.KEY_DATA, data);
            promise.resolve(HeadListViewFragmentAction.AAAA_ACTION,payload);
        }else {
            promise.reject(HeadListViewFragmentAction.AAAA_ACTION, -1, "错误信息");
        }
    }
}
