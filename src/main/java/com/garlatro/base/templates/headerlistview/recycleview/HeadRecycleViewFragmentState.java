/*
 * Handles the list action by building ten entries, each a fixed label followed by its index 0 to
 * 9. It puts the list into the incoming payload under the data key and resolves the promise with
 * that same payload, which the fragment then reads.
 */
package com.garlatro.base.templates.headerlistview.recycleview;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;

import java.util.ArrayList;
import java.util.List;

public class HeadRecycleViewFragmentState extends AbstractViewState {
    @Action(HeadRecycleViewFragmentAction.AAAA_ACTION)
    public void singleChatSearch(LightBundle payload, ActionPromise promise) {

        String key = (String) payload.getValue(HeadRecycleViewFragmentAction.Keys.A_SESSION_FALG);

        List<String> itemList = null;
        itemList = new ArrayList<>();
        for (int i=0;i<10;i++){
            itemList.add("名称" + i);
        }
        if (itemList != null && itemList.size() > 0) {
            // The request payload is reused, so the tag travels back alongside the list.
            payload.putValue(HeadRecycleViewFragmentAction.Keys.KEY_DATA, itemList);
            promise.resolve(HeadRecycleViewFragmentAction.AAAA_ACTION, payload);
        } else {
            promise.reject(HeadRecycleViewFragmentAction.AAAA_ACTION, -1, "错误信息");
        }


    }
}
