/*
 * Collects the navigation entry points of the door-guard user screens behind one shared instance.
 * Most methods build an Intent with named extras and start the target activity, using
 * startActivityForResult with a DGConstants or DgCommonConfig request code when the caller expects
 * a result. openApplyDoorGuard and jumpActivity instead wrap a DgBaseInput in a Bundle under
 * DGConstants.INTENT_KEY_INPUT_FORM and start it through DgSpecialStartActivitiesUtil. getInput is
 * the receiving side and reads that same key back out of the started activity's Intent. The extra
 * keys written here must match the keys each target activity reads.
 */
package com.welreren.doorguard.user.mutual;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welreren.doorguard.R;
import com.welreren.doorguard.added.DgCommonConfig;
import com.welreren.doorguard.added.DgSpecialStartActivitiesUtil;
import com.welreren.doorguard.base.DgBaseInput;
import com.welreren.doorguard.bean.TNPDoorGuardChooseCardInput;
import com.welreren.doorguard.common.DGConstants;
import com.welreren.doorguard.manager.view.DoorGuardChooseFriendActivity;
import com.welreren.doorguard.user.configs.DoorGuardCustomConfig;
import com.welreren.doorguard.user.view.DoorGuardCardDistributeAndAuthorizeActivity;
import com.welreren.doorguard.user.view.DoorGuardCardDistributeAndAuthorizeHistoryActivity;
import com.welreren.doorguard.user.view.DoorGuardCardKeyDetailActivity;
import com.welreren.doorguard.user.view.DoorGuardChooseCardActivity;
import com.welreren.doorguard.user.view.DoorGuardCommunityActivity;

public class OpenDoorGuardUserAssist {

    private static OpenDoorGuardUserAssist mInstance;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static OpenDoorGuardUserAssist getInstance(){
        if (mInstance == null){
            synchronized (OpenDoorGuardUserAssist.class){
                mInstance = new OpenDoorGuardUserAssist();
            }
        }
        return mInstance;
    }

    /**
     * 打开申请门禁的功能页面
     */
    public void openApplyDoorGuard(Activity activity){
        DoorGuardCustomConfig doorGuardCustomConfig = new DoorGuardCustomConfig();
        // Version type 1 goes through the card-choosing screen first, passing it a title and
        // DoorGuardCommunityActivity's class name so that screen can continue to the community
        // list. Any other value opens the community list directly. Both paths carry
        // REQUEST_DOOR_CARD_APPLY, so jumpActivity starts them for a result.
        int versionType = doorGuardCustomConfig.getVersionType();
        if (versionType== 1){
            TNPDoorGuardChooseCardInput mChooseCardInput = new TNPDoorGuardChooseCardInput();
            mChooseCardInput.setTitle(activity.getResources().getString(R.string.dg_feed_select_own_title));
            mChooseCardInput.setClassName(DoorGuardCommunityActivity.class.getName());
            mChooseCardInput.setRequestCode(DGConstants.REQUEST_DOOR_CARD_APPLY);
            mChooseCardInput.setTargetClass(DoorGuardChooseCardActivity.class);
            jumpActivity(activity,mChooseCardInput);
        }else {
            TNPDoorGuardChooseCardInput mChooseCardInput = new TNPDoorGuardChooseCardInput();
            mChooseCardInput.setRequestCode(DGConstants.REQUEST_DOOR_CARD_APPLY);
            mChooseCardInput.setTargetClass(DoorGuardCommunityActivity.class);
            jumpActivity(activity,mChooseCardInput);
        }
    }

    /**
     * 打开门禁首页
     * @param activity
     */
    public void openWelcomeActivity(Activity activity){
        // Reaches the door-guard home page by relaunching the app's own entry activity through
        // openApp.
        openApp(activity);
    }

    /**
     * 打开应用
     * @param context
     */
    public void openApp(Context context) {
        String packageName = context.getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            // Asks the package manager for the launch Intent of this app's own package, so the
            // activity started is whatever the app declares as its launcher.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        }
    }

    /**
     * 打开密钥详情
     * @param context
     * @param tacticName
     * @param cardTypeName
     * @param customerId
     * @param communityName
     */
    public void openDoorGuardCardKeyDetailActivity(Context context, String tacticName, String cardTypeName, String customerId, String communityName){
        // These key names must match what DoorGuardCardKeyDetailActivity reads. Note that
        // tacticName travels as card_name and cardTypeName as card_type.
        Intent intent = new Intent(context,DoorGuardCardKeyDetailActivity.class);
        intent.putExtra("customer_id",customerId);
        intent.putExtra("card_name",tacticName);
        intent.putExtra("card_type",cardTypeName);
        intent.putExtra("community_name",communityName);
        context.startActivity(intent);
    }

    /**
     * 分发/授权
     * @param activity
     * @param customerId
     */
    public void openGiveOutOrAuthorize(Activity activity, String tacticName, String cardTypeName, String customerId, int destType,String cardFeedId, int restNum){
        // destType travels as entrance_type and restNum under the key intent.restNum. The outcome
        // returns to the caller's onActivityResult with REQUEST_DOOR_CARD_DISTRIBUTE_AUTHORITY.
        Intent intent = new Intent(activity,DoorGuardCardDistributeAndAuthorizeActivity.class);
        intent.putExtra("entrance_type",destType);
        intent.putExtra("tactic_name",tacticName);
        intent.putExtra("card_type_name",cardTypeName);
        intent.putExtra("customer_id",customerId);
        intent.putExtra("card_feed_id",cardFeedId);
        intent.putExtra("intent.restNum",restNum);
        activity.startActivityForResult(intent,DGConstants.REQUEST_DOOR_CARD_DISTRIBUTE_AUTHORITY);
    }

    /**
     * 分发/授权界面 选择联系人
     * @param activity
     * @param cardFeedId
     */
    public void openSelectContact(Activity activity,String cardFeedId){
        // The card feed id is passed as feedId, source is set to true and backTitle is left empty.
        // The chosen contact comes back to the caller's onActivityResult under
        // DgCommonConfig.SELECT_CONTACT.
        Intent intent = new Intent(activity, DoorGuardChooseFriendActivity.class);
        intent.putExtra("title", "选择好友");
        intent.putExtra("feedId", cardFeedId);
        intent.putExtra("source", true);
        intent.putExtra("backTitle", "");
        activity.startActivityForResult(intent, DgCommonConfig.SELECT_CONTACT);
    }

    /**
     * 查看历史
     * @param activity
     * @param type
     * @param customerId
     */
    public void openViewHistory(Activity activity, int type,String customerId){
        // Started without a result, so nothing returns to the caller. The history type is passed
        // as entrance_type.
        Intent intent = new Intent(activity,DoorGuardCardDistributeAndAuthorizeHistoryActivity.class);
        intent.putExtra("customer_id",customerId);
        intent.putExtra("entrance_type",type);
        activity.startActivity(intent);
    }
    /**
     * 跳转页面
     * @param activity
     * @param inputForm
     */
    public void jumpActivity(Activity activity, DgBaseInput inputForm){
        Bundle bundle = new Bundle();
        // The whole input is stored as a Serializable, so any DgBaseInput subclass, such as
        // TNPDoorGuardChooseCardInput, must be serializable. The target activity reads it back
        // with getInput.
        bundle.putSerializable(DGConstants.INTENT_KEY_INPUT_FORM, inputForm);
        // A non-empty request code is parsed with Integer.valueOf, so it must hold a decimal
        // integer or a NumberFormatException is thrown. An empty code starts the target without
        // expecting a result.
        if(inputForm!=null && !TextUtils.isEmpty(inputForm.getRequestCode())) {
            DgSpecialStartActivitiesUtil.getInstance().startActivityForResult(activity, bundle, inputForm.getTargetClass(), Integer.valueOf(inputForm.getRequestCode()));
        }
        else {
            DgSpecialStartActivitiesUtil.getInstance().startActivity(activity,bundle,inputForm.getTargetClass());

        }
    }

    /**
     * 接收跳转业务页面的传入数据
     * @param intent
     * @return
     */
    public DgBaseInput getInput(Intent intent){
        // Returns null when the Intent, its extras or the stored form is absent, so callers must
        // check the result. The cast expects a value stored under the same key by jumpActivity.
        Bundle bundle = null;
        DgBaseInput inputForm = null;
        if(intent!=null){
            bundle = intent.getExtras();
            if(bundle!=null){
                inputForm = (DgBaseInput) bundle.getSerializable(DGConstants.INTENT_KEY_INPUT_FORM);
            }
        }
        return inputForm;
    }
}
