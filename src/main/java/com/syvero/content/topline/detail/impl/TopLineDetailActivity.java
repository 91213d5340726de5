package com.syvero.content.topline.detail.impl;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;

/**
 * Headline article: shows the article page (extra file_url) of the headline (extras content_id,
 * identity).
 */
public class TopLineDetailActivity extends ContentTitleActivity {

    protected String mFileUrl;
    protected String mContentId;
    protected String mIdentity;
    protected WebView mWebView;

    @Override
    public void initDataFromFront() {
        mFileUrl = getIntent().getStringExtra("file_url");
        mContentId = getIntent().getStringExtra("content_id");
        mIdentity = getIntent().getStringExtra("identity");
    }

    @Override
    public Header onCreateHeader(RelativeLayout headerContainer) {
        return new Header.Builder(this, headerContainer).setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).build();
    }

    @Override
    public View onCreateContentView() {
        mWebView = new WebView(this);
        mWebView.setWebViewClient(new WebViewClient());
        return mWebView;
    }

    @Override
    public void initDataForActivity() {
        if (mFileUrl != null) {
            mWebView.loadUrl(mFileUrl);
        }
    }

    public String getContentId() {
        return mContentId;
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
