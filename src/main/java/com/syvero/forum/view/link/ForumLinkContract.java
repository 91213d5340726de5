package com.syvero.forum.view.link;

import com.syvero.forum.bean.GroupLinkBean;

/**
 * Contract of the forum link add/edit screen.
 */
interface ForumLinkContract {

    interface View {
        /** The saved link comes back; the screen hands it to its caller and closes. */
        void finshWithResult(GroupLinkBean data);
    }

    interface Presenter {
        GroupLinkBean getLinkDetail();

        void publishLink(String title, String address, String icon);
    }
}
