package com.syvero.assistant.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base screen of the assistant: sets the layout the subclass names, then lets it load its views.
 */
public abstract class AssistantBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayoutID());
        loadView();
    }

    protected abstract int getContentViewLayoutID();

    public void loadView() {
    }
}
