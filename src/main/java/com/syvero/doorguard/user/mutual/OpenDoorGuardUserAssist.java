/*
 * Opens the door-guard screens from other parts of the app, and passes each one its arguments.
 * Most methods put string-keyed extras on an Intent and start the target screen. Some use
 * startActivityForResult, so the caller gets a result under a request code from DGConstants or
 * DgCommonConfig. openApplyDoorGuard instead fills a TNPDoorGuardChooseCardInput and hands it to
 * jumpActivity. jumpActivity serializes the form into a Bundle under
 * DGConstants.INTENT_KEY_INPUT_FORM, and the opened screen reads it back with getInput from the
 * same key.
 */
package com.syvero.doorguard.user.mutual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syvero.doorguard.R;
import com.syvero.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgSpecialStartActivitiesUtil;
import com.welreren.doorguard.base.DgBaseInput;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.syvero.doorguard.common.DGConstants;
import com.syvero.doorguard.manager.view.DoorGuardChooseFriendActivity;
import com.welreren.doorguard.user.configs.DoorGuardCustomConfig;
import com.syvero.doorguard.user.view.DoorGuardCardDistributeAndAuthorizeActivity;
import com.syvero.doorguard.user.view.DoorGuardCardDistributeAndAuthorizeHistoryActivity;
import com.syvero.doorguard.user.view.DoorGuardCardKeyDetailActivity;
import com.syvero.doorguard.user.view.DoorGuardChooseCardActivity;
import com.syvero.doorguard.user.view.DoorGuardCommunityActivity;

/**
 * [跳转类（带参数跳转(页面跳转外链)]
 */
public class OpenDoorGuardUserAssist {

    /**
     * Created lazily and shared by every caller; the class keeps no other state.
     */
    private static OpenDoorGuardUserAssist mInstance;

    /**
     * Creates the instance on the first call, while mInstance is still null, and returns that same
     * object on later calls.
     */
    public static OpenDoorGuardUserAssist getInstance() {
        if (mInstance == null) {
            synchronized (OpenDoorGuardUserAssist.class) {
                mInstance = new OpenDoorGuardUserAssist();
            }
        }
        return mInstance;
    }

    /**
     * 申请开门卡
     */
    public void openApplyDoorGuard(Activity activity){
        // The version type from a new DoorGuardCustomConfig picks the flow. Value 1 goes through
        // the card chooser first; any other value opens the community screen directly.
        DoorGuardCustomConfig config = new DoorGuardCustomConfig();
        if(config.getVersionType() == 1) {
            TNPDoorGuardChooseCardInput inputForm = new TNPDoorGuardChooseCardInput();
            // Here the chooser is the started target, and the community screen's class name
            // travels inside the serialized input form along with the title.
            inputForm.setTitle(activity.getResources().getString(R.string.dg_feed_select_own_title));
            inputForm.setClassName(DoorGuardCommunityActivity.class.getName());
            // The request code is set in both branches, so jumpActivity always starts for result
            // here and parses the code back to an int.
            inputForm.setRequestCode(DGConstants.REQUEST_DOOR_CARD_APPLY);
            inputForm.setTargetClass(DoorGuardChooseCardActivity.class);
            jumpActivity(activity, inputForm);
        } else {
            TNPDoorGuardChooseCardInput inputForm = new TNPDoorGuardChooseCardInput();
            inputForm.setRequestCode(DGConstants.REQUEST_DOOR_CARD_APPLY);
            inputForm.setTargetClass(DoorGuardCommunityActivity.class);
            jumpActivity(activity, inputForm);
        }
    }

    /**
     * 智能门禁应用启动界面
     * @param activity
     */
    public void openWelcomeActivity(final Activity activity) {
        // Delegates to openApp, so the welcome screen is whichever launch activity the package
        // declares.
        openApp(activity);
    }

    public void openApp(Context context){
        String packageName = context.getPackageName();
        if(!TextUtils.isEmpty(packageName)){
            // getLaunchIntentForPackage resolves the app's own launch entry, so this restarts at
            // that screen rather than at a fixed class.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        }
    }

    public void openDoorGuardCardKeyDetailActivity(Context context , String tacticName ,String cardTypeName , String customerId , String communityName){
        // tacticName goes under card_name and cardTypeName under card_type. These four keys must
        // match what the detail screen reads.
        Intent intent = new Intent(context, DoorGuardCardKeyDetailActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("card_name", tacticName);
        intent.putExtra("card_type", cardTypeName);
        intent.putExtra("community_name", communityName);
        context.startActivity(intent);
    }

    public void openGiveOutOrAuthorize(Activity activity, String tacticName , String cardTypeName , String customerId , int destType , String cardFeedId , int
            restNum , String lockId){
        // The keys differ from the detail screen's: tacticName goes under tactic_name, and restNum
        // and lockId use an "intent." prefix.
        Intent intent=new Intent(activity, DoorGuardCardDistributeAndAuthorizeActivity.class);
        intent.putExtra("entrance_type",destType);
        intent.putExtra("tactic_name", tacticName);
        intent.putExtra("card_type_name", cardTypeName);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("card_feed_id",cardFeedId);
        intent.putExtra("intent.restNum",restNum);
        intent.putExtra("intent.lockId", lockId);
        // Started for result, so the caller receives the outcome under
        // REQUEST_DOOR_CARD_DISTRIBUTE_AUTHORITY.
        activity.startActivityForResult(intent, DGConstants.REQUEST_DOOR_CARD_DISTRIBUTE_AUTHORITY);
    }

    public void openSelectContact(Activity activity, String cardFeedId){
        // Opens the friend chooser for one card feed, with source set to true and an empty
        // backTitle. The result comes back under DgCommonConfig.SELECT_CONTACT.
        Intent it = new Intent(activity, DoorGuardChooseFriendActivity.class);
        it.putExtra("title", "选择好友");
        it.putExtra("feedId", cardFeedId);
        it.putExtra("source", true);
        it.putExtra("backTitle", "");
        activity.startActivityForResult(it, DgCommonConfig.SELECT_CONTACT);
    }

    public void openViewHistory(Activity activity, int type, String customerId){
        // Unlike openGiveOutOrAuthorize, this starts without a result and passes only customer_id
        // and entrance_type.
        Intent intent=new Intent(activity, DoorGuardCardDistributeAndAuthorizeHistoryActivity.class);
        intent.putExtra("customer_id", customerId);
        intent.putExtra("entrance_type",type);
        activity.startActivity(intent);
    }

    /**
     * 跳转Activity
     * @param activity  上个Activity
     * @param inputForm     输入参数
     */
    public void jumpActivity(Activity activity, DgBaseInput inputForm){
        // The whole form is stored as one Serializable under INTENT_KEY_INPUT_FORM, which getInput
        // reads back on the receiving side.
        Bundle bundle = new Bundle();
        bundle.putSerializable(DGConstants.INTENT_KEY_INPUT_FORM, inputForm);
        // A non-empty request code selects a start for result. Integer.valueOf parses the code, so
        // it must hold a decimal int or a NumberFormatException is thrown. An empty code falls
        // through to a plain start.
        if (inputForm != null && !TextUtils.isEmpty(inputForm.getRequestCode())) {
            DgSpecialStartActivitiesUtil.getInstance().startActivityForResult(activity, bundle, inputForm.getTargetClass(), Integer
                    .valueOf(inputForm.getRequestCode()));
        } else {
            DgSpecialStartActivitiesUtil.getInstance().startActivity(activity, bundle, inputForm.getTargetClass());
        }
    }

    /**
     * 接受intent并转义
     * @param intent
     * @return
     */
    public DgBaseInput getInput(Intent intent){
        // Returns null when the intent, its extras or the stored form is absent, so callers must
        // check for null. The cast expects whatever sits under the key to be a DgBaseInput.
        DgBaseInput inputForm = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                inputForm = (DgBaseInput) bundle.getSerializable(DGConstants.INTENT_KEY_INPUT_FORM);
            }
        }
        return inputForm;
    }
}
