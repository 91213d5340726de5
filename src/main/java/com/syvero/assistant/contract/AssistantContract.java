/*
 * Groups the assistant's view, presenter and model interfaces. The presenter loads data for a
 * given tmail address. The model returns the tmail list and server URLs through callbacks rather
 * than return values.
 */
package com.syvero.assistant.contract;

import com.syvero.assistant.interfaces.GetTMailListCallBack;
import com.syvero.assistant.interfaces.ServerUrlCallBack;

import java.util.List;

public interface AssistantContract {

    interface AssistantView {

        void getAssistantView();

        void loadWeb();
    }

    interface AssistantPresenter {

        void getData(String tMail);

    }

    interface AssistantModel {

        void getTMail(GetTMailListCallBack callBack);

        void getDataForUrl();

        void getServerUrlList(List<String> list, String tMail, ServerUrlCallBack urlUrlCallBack);

    }
}
