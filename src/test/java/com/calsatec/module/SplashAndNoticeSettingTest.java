package com.calsatec.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.calsatec.common.util.IMContextUtils;
import com.calsatec.common.util.SharedPreferencesUtil;
import com.calsatec.module.contract.TmailMessageNoticeSettingContract;
import com.calsatec.module.presenter.TmailMessageNoticeSettingPresenter;
import com.solbeto.router.AndroidRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Leaving the splash through toon://splash/displayCompletion, and the new-message notice settings
 * (all on until changed, changes kept).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAndNoticeSettingTest {

    @Before
    public void setUp() {
        IMContextUtils.initApp((Application) RuntimeEnvironment.getApplication());
    }

    @Test
    public void splashCompletionOpensTheMainWindowAndMarksTheFirstRun() {
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("activity", splash);
        AndroidRouter.open("toon://splash/displayCompletion", params).call();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.ui.template.bottom.tab.WindowTemplateActivity", next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(SplashProvider.mSafeChecked,
                SharedPreferencesUtil.getInstance().getObject(SplashProvider.SAFE_PASSWORD_CHECKED, String.class));
    }

    @Test
    public void noticeSettingsStartOnAndKeepChanges() {
        final boolean[] shown = new boolean[4];
        TmailMessageNoticeSettingContract.View view = new TmailMessageNoticeSettingContract.View() {
            @Override
            public void updateViewInfo(boolean isDetail, boolean isShowNotice, boolean isSoundOpen, boolean isVibrateOpen) {
                shown[0] = isDetail;
                shown[1] = isShowNotice;
                shown[2] = isSoundOpen;
                shown[3] = isVibrateOpen;
            }

            @Override
            public void changeMessageDetailStatus(boolean isOpen) {
            }

            @Override
            public void changeNewMsgSwitchStatus(boolean isOpen) {
            }

            @Override
            public void changeNewMsgNoticeBySound(boolean isOpen) {
            }

            @Override
            public void changeNewMsgNoticeByVibrate(boolean isOpen) {
            }

            @Override
            public void setPresenter(TmailMessageNoticeSettingContract.Presenter presenter) {
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        };
        TmailMessageNoticeSettingPresenter presenter = new TmailMessageNoticeSettingPresenter(view);
        presenter.loadViewData();
        assertTrue(shown[0] && shown[1] && shown[2] && shown[3]);

        presenter.changeNewMessageNoticeBySound(false);
        presenter.changeMessageDetailSetting(false);
        new TmailMessageNoticeSettingPresenter(view).loadViewData();
        assertFalse(shown[0]);
        assertTrue(shown[1]);
        assertFalse(shown[2]);
        assertEquals(Boolean.FALSE, SharedPreferencesUtil.getInstance().getObject("messageVoice", Boolean.class));
    }
}
