/*
 * Restricts int values to the three main-page view kinds (data, empty and loading) through
 * @IntDef, which is checked at compile time. The annotation is kept in source only.
 */
package com.garlatro.chat.session;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
* 主页面的ViewType类型，现在主要就只需要loadingView,DataView,emptyView
*/
@IntDef({NoticeViewType.DATA_VIEW
        , NoticeViewType.EMPTY_VIEW
        , NoticeViewType.LOADING_VIEW
})
@Retention(RetentionPolicy.SOURCE)
public @interface NoticeViewType {
    int DATA_VIEW = 1;
    int EMPTY_VIEW = 2;
    int LOADING_VIEW = 3;
}
