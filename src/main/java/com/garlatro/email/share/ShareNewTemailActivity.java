/*
 * Hosts a single TmailSenderFragment in the fragment_content container, hands it the launching
 * intent's extras as arguments, and passes every activity result on to that fragment.
 */
package com.garlatro.email.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.email.t.message.R;
import com.garlatro.base.ui.BaseActivity;
import com.garlatro.email.sender.TmailSenderFragment;

public class ShareNewTemailActivity extends BaseActivity {

    TmailSenderFragment newTopicFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_new_temail);

        Bundle bundle = getIntent().getExtras();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // When the activity is recreated, the FragmentManager has already restored the fragment,
        // so looking it up by container id first keeps a second copy from being added.
        if (newTopicFragment == null) {
            newTopicFragment = (TmailSenderFragment) fragmentManager.findFragmentById(R.id.fragment_content);
        }
        if (newTopicFragment == null) {
            newTopicFragment = new TmailSenderFragment();
            newTopicFragment.setArguments(bundle);
            transaction.add(R.id.fragment_content, newTopicFragment);
        }
        // This commits even when nothing was added, in which case the transaction is empty.
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The field is null only if onCreate has not run, and then the activity handles the result
        // alone.
        if (newTopicFragment != null) {
            newTopicFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
