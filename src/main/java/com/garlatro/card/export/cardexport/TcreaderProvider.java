/*
 * Router entry under scheme "toon" and host "TcreaderProvider" with one path. It opens the vCard
 * detail screen through TcreaderOpenFrameAssist and shows an error toast instead when no reader
 * bean is given.
 */
package com.garlatro.card.export.cardexport;

import android.app.Activity;

import com.email.t.message.R;
import com.garlatro.card.bean.VcardReaderBean;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;

@RouterModule(host = "TcreaderProvider", scheme = "toon")
public class TcreaderProvider implements IRouter {

    @RouterPath("/openVcardDetails")
    public void openVcardDetails(Activity activity,VcardReaderBean openReaderParams, VPromise promise) {
        // This check is needed because openVcardDetails reads the request code from the bean and
        // would fail on null.
        if(openReaderParams == null ){
            ToastUtil.showErrorToast(activity.getResources().getString(R.string.tcreader_params_error));
        }else{
            TcreaderOpenFrameAssist tOpen = new TcreaderOpenFrameAssist();
            tOpen.openVcardDetails(activity,openReaderParams);
        }
    }

}
