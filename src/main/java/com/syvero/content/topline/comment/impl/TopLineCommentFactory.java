/*
 * Maps each comment list item to its view binder by item type: 3, 4, 5 and 1 get the top line
 * comment, blank, no-network and title binders, and any other type goes to
 * DefaultContentCommentBinderFactory. A null item yields null rather than a binder.
 */
package com.syvero.content.topline.comment.impl;

import com.syvero.content.topline.comment.bean.TopLineComment;
import com.syvero.content.topline.comment.bean.TopLineCommentTitle;
import com.syvero.content.topline.comment.binder.TopLineCommentBinder;
import com.syvero.content.topline.comment.binder.TopLineCommentBlankBinder;
import com.syvero.content.topline.comment.binder.TopLineCommentNoNetBinder;
import com.syvero.content.topline.comment.binder.TopLineCommentTitleBinder;
import com.welreren.content.business.binder.BaseBinder;
import com.welreren.content.business.comment.IContentCommentItem;
import com.welreren.content.business.comment.bean.ContentCommentBlank;
import com.welreren.content.business.comment.bean.ContentCommentNoNet;
import com.welreren.content.business.comment.impl.DefaultContentCommentBinderFactory;

public class TopLineCommentFactory extends DefaultContentCommentBinderFactory {


    @Override
    public BaseBinder createBinder(IContentCommentItem bean) {
        if (bean == null) {
            return null;
        }
        // Each case casts the item to the bean class its binder takes, so an item reporting one of
        // these types must be that class or the cast throws ClassCastException.
        switch (bean.getItemType()) {
            case 3:
                return new TopLineCommentBinder((TopLineComment) bean);
            case 4:
                return new TopLineCommentBlankBinder((ContentCommentBlank) bean);
            case 5:
                return new TopLineCommentNoNetBinder((ContentCommentNoNet) bean);
            case 1:
                return new TopLineCommentTitleBinder((TopLineCommentTitle) bean);
            default:
                return super.createBinder(bean);
        }
    }
}
