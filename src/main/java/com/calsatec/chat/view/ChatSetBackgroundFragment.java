/*
 * Offers three rows for one chat's background: pick from the gallery, take a photo, or reset to
 * none. The gallery and camera rows start activities for a result, and onActivityResult turns the
 * result into a file path in the app's chat_background cache folder. A valid path is stored as a
 * ChatBackgroundBean through the model and published; reset deletes the stored background and
 * publishes null. mCameraPath carries the chosen camera file from the tap to the result. The model
 * is used directly, and setPresenter is a no-op.
 */
package com.calsatec.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatec.chat.contract.ChatSetBackgroundContract;
import com.calsatec.chat.model.ChatSetBackgroundModel;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.chat.utils.video.PhotoRecorderActivity;
import com.calsatec.common.BaseTitleFragment;
import com.email.t.message.R;
import com.garlatro.bean.chat.ChatBackgroundBean;
import com.garlatro.bean.chat.ChatSetBgEvent;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Chat background of one chat (args myTmail, talkerTmail, chatType): a picture from the
 * gallery or the camera, or back to none. The open chat changes at once (ChatSetBgEvent).
 */
public class ChatSetBackgroundFragment extends BaseTitleFragment implements ChatSetBackgroundContract.View {

    /**
     * These two codes are how onActivityResult tells the two pickers apart; results with any other
     * code are ignored.
     */
    static final int REQUEST_GALLERY = 0x2101;
    static final int REQUEST_CAMERA = 0x2102;

    private String mMyTmail;
    private String mTalkerTmail;
    private int mChatType;
    /**
     * Chosen when the camera row is tapped and used in onActivityResult if the recorder doesn't
     * return its own path.
     */
    private String mCameraPath;
    private final ChatSetBackgroundContract.Model mModel = new ChatSetBackgroundModel();

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        if (getArguments() != null) {
            mMyTmail = getArguments().getString("myTmail");
            mTalkerTmail = getArguments().getString("talkerTmail");
            mChatType = getArguments().getInt("chatType", 0);
        }
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setType(1).setTitle(getString(R.string.chat_set_background_title))
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {
                    }

                    @Override
                    public void onRightClick() {
                    }
                });
        return builder;
    }

    @Override
    public View onCreateContentView() {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(row(R.string.chat_choose_picture_gallery, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // When no app can handle ACTION_PICK, the exception is caught and the failure
                // toast is shown instead.
                try {
                    startActivityForResult(intent, REQUEST_GALLERY);
                } catch (Exception e) {
                    ToastUtil.showTextViewPrompt(getString(R.string.chat_set_background_fail));
                }
            }
        }));
        root.addView(row(R.string.chat_choose_picture_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File dir = new File(backgroundDir(), "camera");
                // The target file is named before the recorder starts, under
                // chat_background/camera, and its folder is created before launch so the recorder
                // can write there.
                mCameraPath = new File(dir, CameraUtils.getIntance().getCameraName() + ".jpg").getAbsolutePath();
                dir.mkdirs();
                Intent intent = new Intent(getActivity(), PhotoRecorderActivity.class);
                // The recorder is asked for photos only and told where to write the file.
                intent.putExtra(PhotoRecorderActivity.EXTRA_PHOTO_ONLY, true);
                intent.putExtra(PhotoRecorderActivity.EXTRA_CAMERA_PATH, mCameraPath);
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        }));
        root.addView(row(R.string.chat_set_background_reset, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model takes the talker tmail first, then my tmail, then the chat type.
                mModel.deleteChatBackground(mTalkerTmail, mMyTmail, mChatType);
                // A null path tells the open chat to drop its background; the success toast is
                // shown here too.
                publish(null);
            }
        }));
        return root;
    }

    private TextView row(int text, View.OnClickListener listener) {
        TextView tv = new TextView(getActivity());
        int pad = ScreenUtil.dp2px(16);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(16);
        tv.setText(text);
        tv.setOnClickListener(listener);
        return tv;
    }

    private File backgroundDir() {
        // The external cache folder is used when available, otherwise the internal cache; mkdirs
        // runs on every call, so the folder exists even after the cache is cleared.
        File base = getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir() : getActivity().getCacheDir();
        File dir = new File(base, "chat_background");
        dir.mkdirs();
        return dir;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and foreign request codes stop here, before any file work.
        if (resultCode != Activity.RESULT_OK || (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA)) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            // The recorder's camera_path extra is preferred; with no data or no extra, the path
            // chosen at tap time is used.
            path = data != null && data.getStringExtra("camera_path") != null ? data.getStringExtra("camera_path") : mCameraPath;
        } else if (data != null && data.getData() != null) {
            // Gallery pictures are copied into the app's own folder, so the stored path points to
            // a file the app controls rather than to the provider's URI.
            path = copy(data.getData());
        }
        // A missing file, for example from a camera closed without taking a shot, ends with the
        // failure toast and nothing stored.
        if (path == null || !new File(path).exists()) {
            ToastUtil.showTextViewPrompt(getString(R.string.chat_set_background_fail));
            return;
        }
        ChatBackgroundBean bean = new ChatBackgroundBean();
        bean.setMyTmail(mMyTmail);
        // The talker tmail is stored in the group tmail field for every chat type.
        bean.setGroupTmail(mTalkerTmail);
        bean.setChatType(mChatType);
        bean.setBackGroundPath(path);
        // The same file serves as both the full picture and the thumbnail.
        bean.setBackGroundThumbPath(path);
        mModel.addOrUpdateChatBackground(bean);
        publish(path);
    }

    private String copy(Uri uri) {
        // The name comes from the current time in milliseconds and always ends in .jpg, whatever
        // the source format.
        File out = new File(backgroundDir(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns 0 or less. If the stream is null, nothing
            // is written and the path of the empty file is still returned.
            while (in != null && (n = in.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    private void publish(String path) {
        ChatSetBgEvent event = new ChatSetBgEvent();
        event.setChatBackground(path);
        // Listeners on the RxBus get the new path, or null after a reset, and the success toast
        // follows.
        RxBus.getInstance().send(event);
        ToastUtil.showOkToast(getString(R.string.chat_set_background_done));
    }

    @Override
    public void showSetBgLoadingDialog(String message) {
        showLoadingDialog(true, message);
    }

    @Override
    public void cancelSetBgLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void setPresenter(ChatSetBackgroundContract.Presenter presenter) {
    }
}
