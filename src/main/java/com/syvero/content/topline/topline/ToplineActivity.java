/*
 * Screen that hosts one ToplineFragment and hides the base class's header. The fragment is created
 * and attached while the content view is built, and it is asked to load its data on each start.
 */
package com.syvero.content.topline.topline;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.syvero.content.topline.R;
import com.welreren.content.business.view.base.BaseTitleActivity;
import com.welreren.content.business.view.base.Header;

public class ToplineActivity extends BaseTitleActivity {

    private ToplineFragment fragment;

    /** Outside the main window no tab click comes: the list loads when the screen starts. */
    @Override
    protected void onStart() {
        super.onStart();
        // Relies on onCreateContentView having assigned the fragment. swtichTo loads only once,
        // and does nothing until the fragment's presenter exists.
        fragment.swtichTo();
    }

    @Override
    public Header onCreateHeader(RelativeLayout parent) {
        Header.Builder builder = new Header.Builder(getApplicationContext(), parent);
        Header header = builder.build();
        header.hideHeader();
        return header;
    }

    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_topline, null);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        fragment = new ToplineFragment();
        transaction.replace(R.id.topline_fragment, fragment);
        // commit() schedules the transaction rather than running it immediately, so the fragment's
        // views exist only later.
        transaction.commit();
        return view;
    }
}
