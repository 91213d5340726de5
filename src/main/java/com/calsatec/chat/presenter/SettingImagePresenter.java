/*
 * Presenter for the avatar screen. It shows the current image URL and lets the user pick an image
 * from the gallery or the camera. The picked image is cropped to a square file, and on back a new
 * URL is returned to the caller. dealData must run first, because it sets cropPath, which both
 * startPhotoZoom and the crop result read. The gallery, camera and crop activities report back
 * through dealBackData under request codes 1, 2 and 3. Opening the gallery or camera needs the
 * view's context to be a PermissionActivity.
 */
package com.calsatec.chat.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.garlatro.bean.SettingImageBean;
import com.syvero.toon.photo.gallery.GalleryActivity;
import com.calsatec.chat.contract.SettingImageContract;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.common.base.CommonConfig;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.common.view.PermissionActivity;

import java.io.File;
import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public class SettingImagePresenter implements SettingImageContract.Presenter {

    private final String TAG = SettingImagePresenter.class.getSimpleName();

    /**
     * The result extra key under which dealBackButton returns the new URL.
     */
    public static final String AVATAR_URL = "avatarUrl";

    private SettingImageContract.View mView;
    /**
     * Unsubscribed in onDestroyPresenter.
     */
    private CompositeSubscription mSubscription;

    private String mCameraDir;
    private String mCameraPath;
    /**
     * Set once in dealData and used as the output file of every crop on this screen.
     */
    private String cropPath;

    /**
     * Passed as both the width and the height of the crop.
     */
    private final static int AVATAR_SIZE = 600;
    private String oldUrl;
    private String newUrl;
    private String mMyTmail;

    public SettingImagePresenter(SettingImageContract.View view) {
        this.mView = view;
        mSubscription = new CompositeSubscription();
    }

    @Override
    public void dealBackButton() {
        if (mView != null) {
            // A result is set only when newUrl is non-empty and differs from oldUrl. Otherwise the
            // activity just finishes with no result set.
            if (!TextUtils.isEmpty(newUrl) && !TextUtils.equals(oldUrl, newUrl)) {
                Intent intent = new Intent();
                intent.putExtra(AVATAR_URL, newUrl);
                ((Activity) mView.getContext()).setResult(Activity.RESULT_OK, intent);
            }
            ((Activity) mView.getContext()).finish();
        }
    }

    @Override
    public void dealData(SettingImageBean bean) {
        // bean and mView must be non-null here, because neither is checked.
        oldUrl = bean.getUrl();
        mMyTmail = bean.getMyTamil();
        mView.showUrl(oldUrl);

        String cameraName = CameraUtils.getIntance().getCameraName();
        // The crop file name comes from CameraUtils under the big-image cache directory.
        cropPath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_IMAGE_BIG + "/" + cameraName + ".jpg";
    }

    @Override
    public void openGallery() {
        // When a permission is missing, it is requested and nothing opens, so the user must tap
        // again after granting.
        if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

        } else {
            //参数一:context  参数二:boolean    true为显示原图按钮，false 为不显示
            // 参数三:requestCode   参数四:需要选中过的图片数量
            GalleryActivity.openActivity((Activity) mView.getContext(), true, 1, 1);
        }
    }

    @Override
    public void openCamera() {
        if (!hasPermission(Manifest.permission.CAMERA)) {

        } else {
            takePic();
        }
    }

    private void takePic() {
        if (!TextUtils.isEmpty(mCameraDir)) {
            mCameraDir = null;
        }
        if (!TextUtils.isEmpty(mCameraPath)) {
            mCameraPath = null;
        }
        mCameraDir = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA + "/";
        // A fresh file name is built for each shot, and dealBackData later reads this path for
        // request code 2.
        mCameraPath = CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA + "/" + CameraUtils.getIntance().getCameraName() + ".jpg";
        CameraUtils.getIntance().takePhoto(mCameraDir, mCameraPath, (Activity) mView.getContext(), 2);

    }

    private boolean hasPermission(String... permissions) {
        // Throws IllegalArgumentException instead of returning false, so openGallery and
        // openCamera throw when the screen is not a PermissionActivity.
        if (mView == null || !(mView.getContext() instanceof PermissionActivity)) {
            throw new IllegalArgumentException("is not allow request permission");
        }
        PermissionActivity activity = (PermissionActivity) mView.getContext();
        boolean hasPermission = activity.hasPermission(permissions);
        // The request is only sent, and the pre-request state is returned, so the caller never
        // proceeds in the same call.
        if (!hasPermission)
            activity.requestPermissions(permissions);
        return hasPermission;
    }

    @Override
    public void dealBackData(int requestCode, int resultCode, Intent data) {
        // Request codes: 1 is the gallery, 2 is the camera, 3 is the crop. Gallery results go
        // to cropping whatever their resultCode. The camera and the crop check RESULT_OK.
        switch (requestCode) {
            case 1:
                if (data != null && data.getSerializableExtra("PHOTOS") != null) {
                    ArrayList<String> photoList = (ArrayList) data.getSerializableExtra("PHOTOS");
                    if (photoList != null) {
                        // Only the first selected path is cropped.
                        String filePath = photoList.get(0);
                        if (!TextUtils.isEmpty(filePath)) {
                            startPhotoZoom(filePath);
                        }
                    }
                }
                break;
            case 2:
                // mCameraPath comes from the last takePic call.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(mCameraPath)) {
                    startPhotoZoom(mCameraPath);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(cropPath)) {
                    uploadImgToCloud(cropPath);
                }
                break;
            default:
                break;
        }
    }

    private void startPhotoZoom(String mCameraPath) {
        // The parameter hides the field and holds either the gallery or the camera path. That file
        // is cropped into cropPath at 600 by 600, and the crop reports back under request code 3.
        CameraUtils.getIntance().startPhotoZoom(new File(mCameraPath),
                Uri.fromFile(new File(cropPath)),
                CommonConfig.Tmail_File_Path.DIR_APP_CACHE_IMAGE_BIG,
                AVATAR_SIZE,
                AVATAR_SIZE,
                (Activity) mView.getContext(), 3);
    }

    private void uploadImgToCloud(String filePath) {
        if (TextUtils.isEmpty(filePath)) {//parameter is empty
            IMLog.log_i(TAG, "filePath is empty,return!");
        } else {
            File uploadFile = new File(filePath);
            // A readable crop file only brings up the loading dialog.
            if (uploadFile.canRead()) {
                mView.showLoadingDialog(true);
            }
        }
    }

    @Override
    public void onDestroyPresenter() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Clearing the view makes dealBackButton do nothing afterwards.
        mView = null;
    }
}
