package com.welreren.content.business.view;

import com.welreren.content.business.view.base.BaseTitleActivity;

/**
 * Titled screen of the content module (forum and headline screens).
 */
public abstract class ContentTitleActivity extends BaseTitleActivity {
}
