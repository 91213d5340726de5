/*
 * Provides BusinessNoticeFragment as a window of the template framework and reacts to its window
 * events and key presses. getWindow must run before onWindowEvent, because event type 3 calls into
 * the fragment that getWindow created. The Back key closes the drawer while the shared static
 * isDrawerOpen flag is set. loginOrRegister opens the add-temail page when no temail is stored.
 */
package com.garlatro.global;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.prinoren.framework.UITemplateEvent;
import com.prinoren.framework.WindowPlugin;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.garlatro.chat.session.BusinessNoticeFragment;
import com.garlatro.user.register.AddNewTemailFragment;
import com.syvero.tdispatcher.TaskDispatcher;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;

import java.util.List;

public class TemailTabPlugin extends WindowPlugin {

    private BusinessNoticeFragment contactMainFragment;
    private int tabPosition = -1;
    private Context mContext;
    /**
     * The flag is static and public, so all instances share it; this class only reads it.
     */
    public static boolean isDrawerOpen = false;

    @Override
    public Object getWindow(Context context) {
        mContext = context;
        // Each call builds a fresh fragment and replaces the one that onWindowEvent talks to.
        contactMainFragment = new BusinessNoticeFragment();
        return contactMainFragment;
    }


    @Override
    public int getWindowType() {
        return 1;
    }


    @Override
    public void onWindowEvent(UITemplateEvent event) {
        super.onWindowEvent(event);
        if (event.getEventType() == 3) {
            contactMainFragment.onShow();
        }else if(event.getEventType() == 4){
            // Event type 4 closes the drawer on the main thread after 300 ms rather than at once.
            TaskDispatcher.postMainDelayed(new Runnable() {
                @Override
                public void run() {
                    closeDrawer();
                }
            }, 300);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBlock;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isDrawerOpen) {
                    // Back is consumed here, so it only closes the open drawer.
                    isBlock = true;
                    ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.closeDrawer());
                } else {
                    isBlock = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                isBlock = super.onKeyDown(keyCode, event);
                break;
        }
        return isBlock;
    }

    /**
     * Opens the add-temail page when no temail exists yet.
     */
    public void loginOrRegister(Activity activity){
        // The stored temails are read on the IO thread, and the page is opened from that same
        // thread with request code 1001.
        TaskDispatcher.postIOThread(new Runnable() {
            @Override
            public void run() {
                TmailInitManager tmailInitManager = new TmailInitManager();
                List<String> temails = tmailInitManager.getTemails();

                if(temails == null || temails.isEmpty()){
                    MessageModel.getInstance().openSingleFragment(activity, null, null, null, AddNewTemailFragment.class, 1001, false);
                }
            }
        });
    }

    private void closeDrawer() {
        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.closeDrawer());
    }

}
