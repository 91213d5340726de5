/*
 * Opens two screens of the card reader. openBigIcon pulls the "avatar" path out of a JSON object
 * string and shows it in the full-size photo preview, along with a zoom flag and an optional icon.
 * openVcardDetails sends a VcardReaderBean to the vCard detail screen and starts it for a result.
 */
package com.garlatro.card.export.cardexport;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garlatro.card.bean.VcardReaderBean;
import com.garlatro.card.vcardphotopreview.PhotoPreViewActivity;
import com.garlatro.card.vcardread.VcardReaderActivity;
import com.syvero.tutils.JsonConversionUtil;

import java.util.Map;

public class TcreaderOpenFrameAssist {
    /**
     * 打开大图预览界面
     */
    public void openBigIcon(Activity context, String params, int openPhotoZoom,int openPhotoIcon) {
        // A null string, a parse that yields no map, or an empty avatar each end the call
        // silently, with no screen and no message.
        if(params != null){
            Map maps = JsonConversionUtil.fromJsonMap(params);
            if(maps!= null){
               // The "avatar" value must be a JSON string; any other type makes this cast throw
               // ClassCastException.
               String path = (String)maps.get("avatar");
                if (!TextUtils.isEmpty(path)) {
                    Intent intent = new Intent(context, PhotoPreViewActivity.class);
                    intent.putExtra("imagePath", path);
                    intent.putExtra("imageZoom", openPhotoZoom);
                    // 0 means "no icon", so the imageIcon extra is left out of the Intent.
                    if(openPhotoIcon!=0){
                        intent.putExtra("imageIcon", openPhotoIcon);
                    }
                    context.startActivity(intent);
                }
            }
        }
    }

    public void openVcardDetails(Activity context, VcardReaderBean openReaderParams) {
        Intent intent = new Intent();
        intent.setClass(context, VcardReaderActivity.class);
        intent.putExtra("openReaderParams", openReaderParams);
        // The bean's own result code becomes the request code, so the bean must be non-null here;
        // TcreaderProvider checks this before calling.
        context.startActivityForResult(intent, openReaderParams.getResultCode());
    }

}
