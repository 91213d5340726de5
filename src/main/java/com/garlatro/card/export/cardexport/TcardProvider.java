/*
 * Router entry points that other modules reach under scheme "toon" and host "tcardProvider"; each
 * @RouterPath method serves one path. The screen-opening paths check their inputs first and show
 * an error toast instead of navigating when a required value is empty. Valid calls go through
 * OpenCardAssist, or for the temail QR screen start the Activity directly. The data paths do the
 * following: they return the JSON text that VcardCharStringUtils reads for "vcardvalue_cn.json",
 * hand vCard building to VCardServiceUtils with the result going to the caller's promise, or
 * search the user's own cards in the messaging SDK by id.
 */
package com.garlatro.card.export.cardexport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.email.t.message.R;
import com.garlatro.card.base.utils.VCardServiceUtils;
import com.garlatro.card.base.utils.VcardCharStringUtils;
import com.garlatro.card.bean.EditVcardParams;
import com.garlatro.card.qr.QRCodeTmailActivity;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RouterModule(host = "tcardProvider", scheme = "toon")
public class TcardProvider implements IRouter {

    @RouterPath("/openCreateVCard")
    public void openCreateVCardActivity(Activity activity,String mTmail, int requestCode) {
        // TextUtils.isEmpty treats both null and "" as missing, so either one gives the toast and
        // no screen.
        if(TextUtils.isEmpty(mTmail)){
            ToastUtil.showErrorToast(activity.getResources().getString(R.string.params_error));
        }else{
            OpenCardAssist mOpen = new OpenCardAssist();
            mOpen.openCreateVCardActivity(activity,mTmail, requestCode);
        }
    }

    @RouterPath("/openEditVCard")
    public void openEditVCardActivity(Activity activity, EditVcardParams params, int requestCode) {
        // The null check comes first so getmTmail is never called on a null params; an empty
        // temail inside valid params is rejected too.
        if(params == null || TextUtils.isEmpty(params.getmTmail())){
            ToastUtil.showErrorToast("参数错误");
        }else{
            OpenCardAssist mOpen = new OpenCardAssist();
            mOpen.openVCardEditInfoActivity(activity, params, requestCode);
        }
    }

    @RouterPath("/openQRTmail")
    public void openQRActivity(Activity context, String title, String message, int type) {
        if (TextUtils.isEmpty(message)) {
            ToastUtil.showTextViewPrompt(R.string.tcard_error_data);
        } else {
            String mTitle = "";
            if(message.contains("@")){
                String[] mTmailStrs =  message.split("@");
                if(mTmailStrs.length >0 && !TextUtils.isEmpty(mTmailStrs[0])){
                    mTitle = mTmailStrs[0];
                }
            }
            Intent intent = new Intent(context, QRCodeTmailActivity.class);
            intent.putExtra("qr_title", mTitle);
            intent.putExtra("qr_message", message);
            intent.putExtra("qr_type", type);
            // The group name extra is only added for a non-empty title; otherwise it is absent
            // from the Intent.
            if(!TextUtils.isEmpty(title)){
                intent.putExtra("qr_group_name", title);
            }
            context.startActivity(intent);
        }

    }

    @RouterPath("/getVCardInfo")
    public String getVCardInfo(Context context) {
        String strJson = VcardCharStringUtils.getJson("vcardvalue_cn.json", context);
        return strJson;
    }


    @RouterPath("/BuilderDataToVCardStr")
    public void BuilderDataToVCardStr(Context context, Map<String, Object> map, Map<String, String> self, VPromise promise) {
        // The built vCard is delivered only through the promise, so with a null promise nothing is
        // built at all.
        if (promise != null) {
            VCardServiceUtils mCalendarUsage = new VCardServiceUtils();
            mCalendarUsage.getVcardFileByCardInfos(context, map, self, promise);
        }
    }

    /**
     * One of my cards (over every own temail) that the messaging SDK holds; null when none has
     * this id.
     */
    @RouterPath("/getCardInfoById")
    public CdtpCard getCardInfoById(long cardId) {
        // Temails are searched in the order getTemails returns them, and the first card with a
        // matching id wins; if the same id exists under two temails, the earlier temail's card is
        // returned.
        for (String temail : new TmailInitManager().getTemails()) {
            List<CdtpCard> cards = ContactManager.getInstance().getMyCardsOfTmail(temail);
            // A null card list counts as empty, so the search moves on to the next temail instead
            // of failing.
            for (CdtpCard card : cards == null ? new ArrayList<CdtpCard>() : cards) {
                if (card.getCardId() == cardId) {
                    return card;
                }
            }
        }
        return null;
    }

    @RouterPath("/openQRGroup")
    public void openQRGroup(Activity context, int requestCode){
        // Unlike the other opening paths, this one has no input check and always starts the QR
        // list screen.
        OpenCardAssist mOpen = new OpenCardAssist();
        mOpen.openQRGroup(context, requestCode);
    }

}
