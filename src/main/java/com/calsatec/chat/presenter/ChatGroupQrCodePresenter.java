/*
 * Presenter for the QR code screen of a group or a single tmail. Group headers come synchronously
 * from the local group database, and tmail headers come from an asynchronous TmailModel query. The
 * matching create method builds a URL carrying a JSON payload, and MessageModel renders it into a
 * Drawable that arrives through a Resolve callback. saveChatGroupQrCode draws a view into a
 * bitmap, writes it as a JPEG in the app's camera cache folder and asks the media scanner to index
 * it. Asynchronous callbacks check the view for null because onDestroyPresenter clears it.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Resolve;
import com.calsatec.chat.contract.ChatGroupQrCodeContract;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.base.callback.ModelListener;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailModel;
import com.calsatec.sdk.message.TmailDetail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组二维码
 */

public class ChatGroupQrCodePresenter implements ChatGroupQrCodeContract.Presenter {

    private Activity mContext;
    private ChatGroupQrCodeContract.View mChatGroupQrCodeView;
    /**
     * Log tag, set to the fully qualified class name.
     */
    private String TAG = ChatGroupQrCodePresenter.class.getName();

    public ChatGroupQrCodePresenter(Activity activity, ChatGroupQrCodeContract.View chatGroupQrcodeView) {
        this.mContext = activity;
        this.mChatGroupQrCodeView = chatGroupQrcodeView;
    }

    @Override
    public void getChatGroupInfo(String toonTmail, String groupTmail) {
        ChatGroupMemberModel mChatGroupMemberModel = new ChatGroupMemberModel();
        // Read synchronously from the local database; when no record exists, the view is left
        // unchanged.
        TNPGroupChat tnpGroupChat = mChatGroupMemberModel.getGroupChatInfoFromDB(toonTmail, groupTmail);
        if (tnpGroupChat != null) {
            mChatGroupQrCodeView.setAvartarImage(tnpGroupChat.getGroupChatHeadImage());
            mChatGroupQrCodeView.setTitle(tnpGroupChat.getGroupName());
        }
    }

    @Override
    public void getTmailInfo(String fromTmail) {
        TmailModel.getInstance().queryTmailDetail(fromTmail, new ModelListener<TmailDetail>() {
            @Override
            public void onSuccess(TmailDetail detail) {
                // The view may have been cleared by onDestroyPresenter before the query returns,
                // hence the null check.
                if (detail != null && mChatGroupQrCodeView != null) {
                    mChatGroupQrCodeView.setAvartarImage(detail.getAvatar());
                    mChatGroupQrCodeView.setTitle(detail.getNickname());
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Failures are only logged; the header keeps whatever it already showed.
                IMLog.log_i(TAG, "ChatGroupQrCodePresenter:get tmail detail error!");
            }
        });
    }

    @Override
    public void createChatGroupQrCode(String myTmail, String talkerTmail) {
        // Both ids are required; otherwise no code is generated and the view gets no image.
        if (!TextUtils.isEmpty(myTmail) && !TextUtils.isEmpty(talkerTmail)) {
            String groupQrCode = getGroupQrCode(myTmail, talkerTmail);
            // The margin passed is dp2px(0), which is zero pixels; a null drawable, or a view that
            // is already gone, means nothing is set.
            MessageModel.getInstance().generateQRCodeDrawableWithMargin(groupQrCode, ScreenUtil.dp2px(0), null, new Resolve<Drawable>() {

                @Override
                public void call(Drawable response) {
                    if (response != null && mChatGroupQrCodeView != null) {
                        mChatGroupQrCodeView.setQrCodeImage(response);
                    }
                }
            });
        }
    }

    @Override
    public void createTmailQrCode(String fromTmail) {
        // Without an id, nothing is generated.
        if (!TextUtils.isEmpty(fromTmail)) {
            String tmailQrCode = getTmailQrCode(fromTmail);
            MessageModel.getInstance().generateQRCodeDrawableWithMargin(tmailQrCode, ScreenUtil.dp2px(0), null, new Resolve<Drawable>() {

                @Override
                public void call(Drawable response) {
                    if (response != null && mChatGroupQrCodeView != null) {
                        mChatGroupQrCodeView.setQrCodeImage(response);
                    }
                }
            });
        }
    }

    private String getTmailQrCode(String fromTmail) {
        String qrCodeUrl = null;
        String preQrcodeChatGroupMsg = "http://appdown.example/tmailDetail?";

        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("tmailId", fromTmail);
            jsonParam.put("toonType", 100);
            String jsonString = jsonParam.toString();
            // The JSON text follows the '?' directly; for example, tmail "a@b" yields the prefix
            // plus an object with tmailId "a@b" and toonType 100. Null is returned if building the
            // JSON throws.
            qrCodeUrl = preQrcodeChatGroupMsg + jsonString;
        } catch (JSONException e) {
            IMLog.log_e(TAG, e, "QrCode json is error Exception");
        }
        return qrCodeUrl;
    }

    @Override
    public void saveChatGroupQrCode(View view) {
        // The view must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height; the bitmap copies the view at its current size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        view.draw(canvas);
        // saveImageToGallery may recycle this bitmap, so it must not be reused after this call.
        saveImageToGallery(bitmap);
    }

    @Override
    public void onDestroyPresenter() {
        // Pending callbacks see null after this and skip their view updates.
        mChatGroupQrCodeView = null;
    }

    /**
     * 生成群二维码的信息
     */
    private String getGroupQrCode(String myFeedId, String mGroupId) {
        String qrCodeUrl;
        ChatGroupMemberModel chatGroupMemberModel = new ChatGroupMemberModel();
        // The member count is the number of cached member rows, or 0 when the query returns null;
        // for example, 12 rows put groupMenBerCount 12 into the payload.
        List<TNPGroupChatMember> dbList = chatGroupMemberModel.getChatGroupMembersFromDB(myFeedId, mGroupId);
        int mGroupMenBerCount = 0;
        if (dbList != null) {
            mGroupMenBerCount = dbList.size();
        }
        String preQrcodeChatGroupMsg = "http://appdown.example/joinGroup?";

        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("groupTmail", mGroupId);
            jsonParam.put("groupMenBerCount", mGroupMenBerCount);
            jsonParam.put("tmailId", myFeedId);
            jsonParam.put("toonType", 100);
            String jsonString = jsonParam.toString();
            // Yields the join prefix followed by the JSON object with group id, member count, own
            // tmail id and toonType 100.
            qrCodeUrl = preQrcodeChatGroupMsg + jsonString;
        } catch (JSONException e) {
            IMLog.log_e(TAG, e, "QrCode json is error Exception");
            qrCodeUrl = null;
        }
        return qrCodeUrl;
    }

    /**
     * 保存到手机图库
     *
     * @param bmp
     */
    private void saveImageToGallery(Bitmap bmp) {
        // mkdir creates only the last path level and its result is ignored, so a failure here
        // surfaces as a logged FileNotFoundException when the stream is opened.
        File dirFile = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA);

        if (!dirFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dirFile.mkdir();
        }

        // When the storage check fails, only a toast is shown and nothing is written.
        if (!FileUtils.checkSDCard()) {
            ToastUtil.showTextViewPrompt(mContext.getResources().getString(R.string.no_sdcard_space));
        } else {
            // The current time in milliseconds names the file, so saves made at different moments
            // get separate files.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(dirFile, fileName);
            FileOutputStream fos = null;
            boolean saved = false;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                // saved becomes true only when opening, compressing and flushing all finished
                // without an exception.
                saved = true;
            } catch (FileNotFoundException e) {
                IMLog.log_e(TAG, e, "file not exist");
            } catch (Exception e) {
                IMLog.log_e(TAG, e, "file translate is error");
            } finally {
                // Once opened, the stream is closed on every path; a close error is only logged.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        IMLog.log_e(TAG, e, "fos close failed");
                    }
                }
            }
            if (saved) {
                ToastUtil.showTextViewPrompt(mContext.getResources().getString(R.string.qrcode_save_success));
                // 通知系统图库扫描该文件
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            }
            // Recycled whether or not the write succeeded, freeing the pixel memory; the bitmap is
            // unusable afterwards.
            bmp.recycle();
        }
    }
}
