/*
 * Starts the feedback, information and address editing screens from a given activity. The two
 * editing screens are started for a result and carry the item to edit under the "data" extra, so
 * the caller's onActivityResult receives the given request code when they finish.
 */
package com.syvero.preSetting.mutual;

import android.app.Activity;
import android.content.Intent;

import com.syvero.preSetting.bean.UserAddressInput;
import com.syvero.preSetting.bean.UserInformationInput;
import com.syvero.preSetting.view.AddOrEditAddressActivity;
import com.syvero.preSetting.view.AddOrEditInformationActivity;
import com.syvero.preSetting.view.PersonalFeedBackActivity;

public class OpenSettingAssist {
    public void openFeedBack(Activity activity){
        Intent intent = new Intent(activity, PersonalFeedBackActivity.class);
        activity.startActivity(intent);
    }

    public void openAddOrEditInformation(Activity activity,UserInformationInput bean,int requestCode){
        Intent intent = new Intent(activity, AddOrEditInformationActivity.class);
        intent.putExtra("data",bean);
        activity.startActivityForResult(intent,requestCode);
    }

    public void openAddOrEditAddress(Activity activity,UserAddressInput bean,int requestCode){
        Intent intent = new Intent(activity, AddOrEditAddressActivity.class);
        // AddressManagerPresenter passes a null bean here when it opens this screen from its add
        // action.
        intent.putExtra("data",bean);
        activity.startActivityForResult(intent,requestCode);
    }
}
