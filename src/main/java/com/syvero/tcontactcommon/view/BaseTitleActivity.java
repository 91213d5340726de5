/*
 * Builds the layout in code as a vertical LinearLayout: a placeholder as high as the status bar, a
 * white 48 dp header container, then the subclass's content filling the remaining height. Because
 * of the hook order, initDataFromFront can set fields that the header and content hooks then use.
 */
package com.syvero.tcontactcommon.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syvero.tcontactcommon.view.base.Header;

/**
 * Screen with a title bar: initDataFromFront (read the intent), onCreateHeader (fill the bar),
 * onCreateContentView, then initDataForActivity. An optional placeholder the height of the
 * status bar sits above the bar.
 */
public abstract class BaseTitleActivity extends Activity {

    protected Header mHeader;
    private Bundle mSavedInstanceState;
    private View mTopPlaceholder;

    public abstract Header onCreateHeader(RelativeLayout headerContainer);

    public abstract View onCreateContentView();

    public void initDataFromFront() {
    }

    public void initDataForActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTopPlaceholder = new View(this);
        // Looks up the platform's status_bar_height dimension by name; if it is missing, id is 0
        // and the placeholder gets zero height.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        root.addView(mTopPlaceholder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBar));
        // GONE also frees its space, so the header sits at the top until
        // setTopPlaceholderVisibility shows the placeholder.
        mTopPlaceholder.setVisibility(View.GONE);
        RelativeLayout header = new RelativeLayout(this);
        header.setBackgroundColor(Color.WHITE);
        root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        // The root is set before the hooks run, so the header container is already in the
        // activity's layout when onCreateHeader fills it.
        setContentView(root);
        initDataFromFront();
        mHeader = onCreateHeader(header);
        View content = onCreateContentView();
        if (content != null) {
            // Height 0 with weight 1 gives the content all the height left under the header; a
            // null content leaves that area empty.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        initDataForActivity();
    }

    public void setTopPlaceholderVisibility(int visibility) {
        // Only valid once onCreate has created the placeholder; before that the field is null.
        mTopPlaceholder.setVisibility(visibility);
    }

    public Bundle getSavedInstanceState() {
        return mSavedInstanceState;
    }
}
