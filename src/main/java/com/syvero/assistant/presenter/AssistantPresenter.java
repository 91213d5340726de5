/*
 * Drives the assistant screen: getData chains two asynchronous model calls, first fetching the
 * tmail list, then requesting server data for those tmails from the given URL, and finally tells
 * the fragment to reload its web content. The fragment passed to the constructor is the only view
 * this presenter updates.
 */
package com.syvero.assistant.presenter;

import com.syvero.assistant.contract.AssistantContract;
import com.syvero.assistant.entity.MessageEntity;
import com.syvero.assistant.interfaces.GetTMailListCallBack;
import com.syvero.assistant.interfaces.ServerUrlCallBack;
import com.syvero.assistant.model.AssistantModel;
import com.syvero.assistant.view.AssistantFragment;

import java.util.List;

public class AssistantPresenter implements AssistantContract.AssistantPresenter {

    private AssistantFragment mAssistantFragment;

    public AssistantPresenter(AssistantFragment assistantFragment) {
        this.mAssistantFragment = assistantFragment;
    }


    @Override
    public void getData(final String url) {
        // A new model is made for each request and captured by both callbacks.
        final AssistantModel assistantModel = new AssistantModel();
        assistantModel.getTMail(new GetTMailListCallBack() {
            @Override
            public void getTmailList(List<String> tmail) {
                assistantModel.getServerUrlList(tmail, url, new ServerUrlCallBack() {
                    @Override
                    public void serverUrl(MessageEntity dataEntity) {
                        // The received entity is ignored; only the completion matters here.
                        mAssistantFragment.loadWeb();
                    }
                });
            }
        });

    }
}
