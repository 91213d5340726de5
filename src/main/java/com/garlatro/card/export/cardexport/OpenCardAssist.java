/*
 * Starts the card module's screens from a calling Activity. Each method builds an explicit Intent
 * for one screen, puts its arguments under fixed extra keys and launches it. The create, edit and
 * QR-list screens are started for a result, so the caller's onActivityResult receives their
 * outcome under the given request code. The photo preview is started without a result. The create
 * and edit screens also replace the enter animation, which has to happen right after the start
 * call.
 */
package com.garlatro.card.export.cardexport;

import android.app.Activity;
import android.content.Intent;

import com.email.t.message.R;
import com.garlatro.card.bean.EditVcardParams;
import com.garlatro.card.qr.TmailQRCodeListActivity;
import com.garlatro.card.vcardcreate.VCardCreateinfoActivity;
import com.garlatro.card.vcardedit.VCardEditInfoActivity;
import com.garlatro.card.vcardphotopreview.CardPhotoPreviewActivity;

public class OpenCardAssist {

    /**
     * 创建名片首界面
     */
    public void openCreateVCardActivity(Activity context, String mtmail, int requestCode) {
        Intent intent = new Intent(context, VCardCreateinfoActivity.class);
        intent.putExtra("mTmail", mtmail);
        // The result comes back to this Activity under requestCode, once VCardCreateinfoActivity
        // finishes.
        context.startActivityForResult(intent, requestCode);
        // The custom enter animation must follow startActivityForResult immediately to apply to
        // this transition; 0 leaves the outgoing screen without an animation.
        context.overridePendingTransition(R.anim.tcard_edit_info_in, 0);
    }

    /**
     * 编辑信息界面
     */
    public void openVCardEditInfoActivity(Activity context, EditVcardParams params, int requestCode) {
        Intent intent = new Intent(context, VCardEditInfoActivity.class);
        // EditVcardParams travels as a single extra, so it has to be Parcelable or Serializable
        // for this putExtra overload to accept it.
        intent.putExtra("edit_vcard_params", params);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.tcard_edit_info_in, 0);
    }

    /**
     * 打开二维码界面
     */
    public void openQRGroup(Activity context, int requestCode) {
        Intent intent = new Intent(context, TmailQRCodeListActivity.class);
        // No extras are sent; the QR list screen gets nothing but the request code.
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开图片预览界面
     *
     * @param path    图片path
     */
    public void openPhotoPreviewActivity(Activity context, String path) {
        Intent intent = new Intent(context, CardPhotoPreviewActivity.class);
        intent.putExtra("imagePath", path);
        context.startActivity(intent);
    }
}
