/*
 * Drives the create-contact screen, which collects name, email, phone, title, org, address,
 * birthday and description, and keeps Save enabled only while the email field has text. The avatar
 * comes from the camera or the gallery. A gallery pick first goes through a crop. The image is
 * then compressed and uploaded, and the returned URL is kept in mAvatarUrl for the vCard. Save
 * dispatches the create action through ActionDispatcher, and the results arrive in the annotated
 * success and failure methods. Those methods receive results only between the bind in
 * initDataFromFront and the unbind in onDestroyView.
 */
package com.garlatro.contact.createcontact;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.base.utils.UUIDUtils;
import com.garlatro.card.base.configs.CardCommonFilePathConfig;
import com.garlatro.card.base.utils.SysUtils;
import com.garlatro.card.bean.GetPhotoWay;
import com.garlatro.card.bean.ImageUrlBean;
import com.garlatro.card.bean.ImageUrlListBean;
import com.garlatro.card.export.router.PhotoMouduleRouter;
import com.garlatro.contact.base.utils.ContactTools;
import com.garlatro.contact.export.router.ImageModuleRouter;
import com.garlatro.contact.export.router.MessageModuleRouter;
import com.garlatro.contact.export.router.TViewModuleRouter;
import com.garlatro.contact.interfaces.CheckListener;
import com.garlatro.contact.interfaces.DateCheckListener;
import com.garlatro.contact.interfaces.IWheelDataChangeCallback;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.bean.TDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.CameraUtils;
import com.syvero.tutils.Multilingual.MultilingualUtil;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionReject;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateContactFragment extends BaseTitleFragment implements Promise {
    private static final int AVATAR_SIZE = 600;
    private RelativeLayout layoutAvatar;
    private RelativeLayout layoutBirthday;
    private EditText etName;
    private EditText etEmail;
    private EditText etPhone;
    private TextView tvBirthday;
    private EditText etTitle;
    private EditText etOrg;
    private EditText etAddress;
    private EditText etDesc;
    private ToonDisplayImageConfig.Builder builder;
    private ShapeImageView sivAvatar;
    /**
     * Output path of the pending crop, set when a gallery image is picked and read when the crop
     * returns (request code 3); being static, it is shared by every instance of this fragment.
     */
    private static String iconPath;
    private NavigationBuilder mNavBuilder;
    /**
     * 已上传的头像地址
     */
    private String mAvatarUrl;


    public CreateContactFragment() {
        // Only caching and EXIF handling are set here; the language-dependent placeholder images
        // are added in onCreateContentView once the layout exists.
        builder = new ToonDisplayImageConfig.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder mbuilder) {
        mNavBuilder = mbuilder == null ? new NavigationBuilder() : mbuilder;
        mNavBuilder.setBack(getString(R.string.cancel));
        mNavBuilder.setTitle(getString(R.string.contact_create_contact));
        mNavBuilder.setRight(getString(R.string.save));
        // Save starts disabled; the email TextWatcher is the only place that turns it on or off
        // again.
        mNavBuilder.setRightEnable(false);
        mNavBuilder.setType(3);
        mNavBuilder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onRightClick() {
                //先隐藏输入法
                SysUtils.dismissKeyBoard(getContext());
                // The flag mirrors whether the email field is non-empty, so a tap on a disabled
                // Save does nothing; the loading dialog shown here is dismissed in
                // createContactSuccess or createContactFail.
                if (mNavBuilder.isRightEnable()) {
                    showLoadingDialog(true);
                    String temail = etEmail.getText().toString();
                    // mAvatarUrl is still null here if no avatar upload has succeeded; the
                    // birthday is passed exactly as the picker wrote it into tvBirthday.
                    CdtpVCardInfo vCardInfo = ContactTools.convertVCardInfo(
                            etName.getText().toString(),
                            mAvatarUrl,
                            temail,
                            etPhone.getText().toString(),
                            etTitle.getText().toString(),
                            etOrg.getText().toString(),
                            etAddress.getText().toString(),
                            tvBirthday.getText().toString(),
                            etDesc.getText().toString());
                    ActionDispatcher.getInstance().dispatch(CreateContactAction.createContact(getActivity(), temail, vCardInfo));
                }
            }

            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onTitleClick(String arg0) {

            }
        });
        return mNavBuilder;
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.fragment_create_contact, null);

        layoutAvatar = (RelativeLayout) view.findViewById(R.id.layout_avatar);
        sivAvatar = (ShapeImageView) view.findViewById(R.id.siv_avatar);
        etName = (EditText) view.findViewById(R.id.et_name);
        etEmail = (EditText) view.findViewById(R.id.et_email);
        etPhone = (EditText) view.findViewById(R.id.et_phone);
        etTitle = (EditText) view.findViewById(R.id.et_title);
        etOrg = (EditText) view.findViewById(R.id.et_org);
        etAddress = (EditText) view.findViewById(R.id.et_address);
        layoutBirthday = (RelativeLayout) view.findViewById(R.id.layout_birthday);
        tvBirthday = (TextView) view.findViewById(R.id.tv_birthday);
        etDesc = (EditText) view.findViewById(R.id.et_desc);


        int imageId;
        // Only the exact language code "zh" gets the Chinese default avatar; every other language,
        // including an empty one, gets the English drawable.
        if (TextUtils.equals(MultilingualUtil.currentLanguage(), "zh")) {
            imageId = R.drawable.create_contact_default_avatar;
        } else {
            imageId = R.drawable.create_contact_default_avatar_en;
        }

        builder = builder.showImageForEmptyUri(imageId).showImageOnLoading(imageId).showImageOnFail(imageId);
        sivAvatar.changeShapeType(1);
        // An empty URI makes the loader show the showImageForEmptyUri placeholder configured just
        // above, so the default avatar appears before any upload.
        ToonImageLoader.getInstance().displayImage("", sivAvatar, builder.build());

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text at all enables Save, including a single space; format and existence
                // checks happen later in CreateContactViewState, not here.
                if (s.length() > 0) {
                    mNavBuilder.setRightEnable(true);
                    mNavigationBar.enableRight();
                } else {
                    mNavBuilder.setRightEnable(false);
                    mNavigationBar.disableRight();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        layoutAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageSettingDialog();
            }
        });

        layoutBirthday.setOnClickListener(new View.OnClickListener() {
            private Runnable mRunnable;

            @Override
            public void onClick(View v) {
                SysUtils.dismissKeyBoard(getContext());
                // Cancelling the pending runnable means several taps within 200 ms open only one
                // picker; the delay lets the keyboard close before the wheel appears.
                mContentView.removeCallbacks(mRunnable);
                mContentView.postDelayed(mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        CheckListener dateCheckLis = new DateCheckListener(getActivity());
                        // The current birthday, split on commas, is passed as the wheel's starting
                        // value; an empty field passes null so the picker uses its own default.
                        dateCheckLis.handleCheck(mContentView, tvBirthday, tvBirthday.getText().toString(),
                                new IWheelDataChangeCallback() {
                                    @Override
                                    public void wheelDataChangeCallback(String wheelData) {
                                        tvBirthday.setText(wheelData);
                                    }
                                },
                                TextUtils.isEmpty(tvBirthday.getText().toString()) ? null : tvBirthday.getText().toString().split(","));
                    }
                }, 200);
            }
        });

        // Disables the bar itself as well as the builder flag, so the visible button and
        // mNavBuilder.isRightEnable() agree before any typing.
        mNavigationBar.disableRight();
        return view;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // Registers this fragment to receive CreateContactAction results handled by
        // CreateContactViewState; onDestroyView undoes it.
        ActionDispatcher.getInstance().bind(CreateContactAction.class, CreateContactViewState.class, this);
    }

    private boolean checkValidInput() {
        return true;
    }

    @ActionResolve("AddContactAction_CREATE_CONTACT")
    public void createContactSuccess(LightBundle bundle) {
        dismissLoadingDialog();
        ToastUtil.showTextViewPrompt(getString(R.string.contact_add_success));
        Intent aIntent = new Intent();
        Bundle bd = new Bundle();
        bd.putSerializable("new_contact", (Serializable) bundle.getValue("S_NEW_CONTACT"));
        aIntent.putExtra("new_contact", bd);
        getActivity().setIntent(aIntent);
        getActivity().onBackPressed();
    }

    @ActionReject("AddContactAction_CREATE_CONTACT")
    public void createContactFail(int errorCode, String description) {
        // -1 is the code CreateContactViewState uses for input problems (existing contact, no
        // network, bad format, unknown address), so its message is shown and the cursor returns to
        // the email field; any other code, such as -2 from the server, gets the generic failure
        // text.
        if (errorCode == -1) {
            dismissLoadingDialog();
            ToastUtil.showTextViewPrompt(description);
            etEmail.requestFocus();
        } else {
            dismissLoadingDialog();
            ToastUtil.showTextViewPrompt(getString(R.string.contact_add_fail));
        }
    }

    @Override
    public void resolve(String fromId, LightBundle args) {

    }

    @Override
    public void reject(String fromId, int exceptionCode, String exceptionMsg) {

    }

    /**
     * These values match list positions in getImageSettingData: "shoot photo" is added first
     * (index 0), "choose from album" second (index 1).
     */
    private static final int SHOOT_PHOTO = 0;
    private static final int CHOOSE_FROM_ALBUM = 1;

    private TOperateDialogBean getImageSettingData() {
        TOperateDialogBean tdBean = new TOperateDialogBean();
        // Builds the two-option sheet; both entries use the theme's "mainColor", and the list
        // order decides which index the dialog reports back.
        tdBean.setNotCancel(false);
        List<TDialogBean> listStr = new ArrayList<>();

        int color = ThemeConfigUtil.getColor("mainColor");
        TDialogBean tb = new TDialogBean();
        tb.setColor(color);
        tb.setName(getString(R.string.contact_shoot_photo));
        TDialogBean tb1 = new TDialogBean();
        tb1.setColor(color);
        tb1.setName(getString(R.string.contact_choose_from_album));
        listStr.add(tb);
        listStr.add(tb1);
        tdBean.setListStr(listStr);
        return tdBean;
    }

    /**
     * 打开设置头像图片的对话框
     */
    public void openImageSettingDialog() {
        TOperateDialogBean tdBean = getImageSettingData();
        CPromise cp = new TViewModuleRouter().operateDialogs(getContext(), tdBean);
        // The resolved Integer is the tapped position; an index other than 0 or 1 falls through
        // the switch and does nothing, and a dialog rejection is ignored.
        cp.call(new Resolve<Integer>() {
            public void call(Integer index) {
                switch (index) {
                    case SHOOT_PHOTO://拍照换头像
                        GetPhotoWay.getInstance().takePhoto(getActivity(), true, AVATAR_SIZE, AVATAR_SIZE, 1, 2);
                        break;
                    case CHOOSE_FROM_ALBUM:// 去相册选图
                        new PhotoMouduleRouter().openGalleryActivity(getActivity(), null, true, 1, 1);
                        break;
                }
            }
        }, new Reject() {
            public void call(Exception e) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is a gallery pick, 2 is a camera photo, 3 is the crop started from case
        // 1; only case 3 checks resultCode.
        switch (requestCode) {
            // 如果是直接从相册获取
            case 1:
                if (data == null || data.getSerializableExtra("PHOTOS") == null) {
                    return;
                }

                ArrayList<String> urlList = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                if (urlList != null) {
                    String imageUrl = urlList.get(0);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // The crop output goes to the compress cache directory, created if
                        // missing, with a name such as "<dir>/<millis>icon.jpg"; the timestamp
                        // gives each crop its own file.
                        iconPath = CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_COMPRESS;
                        File file = new File(iconPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        iconPath += "/" + System.currentTimeMillis() + "icon.jpg";
                        Uri outputUri = Uri.fromFile(new File(iconPath));
                        // Passing 3 as the last argument sends the cropped image back through case
                        // 3 below, which then compresses and uploads iconPath.
                        CameraUtils.getIntance().startPhotoZoom(
                                new File(imageUrl), outputUri,
                                CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG, AVATAR_SIZE, AVATAR_SIZE, getActivity(), 3);
                    }
                }
                break;
            //拍照
            case 2:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                // The camera result carries an ImageUrlListBean whose first entry's local path is
                // compressed and uploaded straight away, without the crop step the gallery path
                // uses.
                ImageUrlListBean imageUrlListBean = (ImageUrlListBean) data.getExtras()
                        .get("imageUrlListBean");
                if (imageUrlListBean == null || imageUrlListBean.getImageUrlBeans() == null) {
                    return;
                }
                String imgPath = imageUrlListBean.getImageUrlBeans().get(0)
                        .getLocationUrl();
                compressAndUploadLocalImg(imgPath);
                break;
            //相加拍照图片裁剪回来
            case 3:
                // A cancelled crop leaves the avatar unchanged.
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(iconPath)) {
                    compressAndUploadLocalImg(iconPath);
                }
                break;
        }
    }

    private void compressAndUploadLocalImg(final String imgPath) {
        // Compression runs through the image module and delivers an Object. A null or non-String
        // result is dropped silently, and an empty string shows the upload error.
        new ImageModuleRouter().compressBitmap(imgPath).call(new Resolve<Object>() {
            @Override
            public void call(Object info) {
                if (info == null || !(info instanceof String)) return;
                final String compressedImg = (String) info;
                if (!TextUtils.isEmpty(compressedImg)) {
                    // The upload is posted to the UI thread because uploadAvatarToCloud shows the
                    // loading dialog and later updates the avatar view.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 上传相片
                            uploadAvatarToCloud(compressedImg);
                        }
                    });
                } else {
                    showImageUploadError();
                }
            }
        }, new Reject() {
            public void call(Exception e) {
                showImageUploadError();
            }
        });
    }

    private void uploadAvatarToCloud(String localUrl) {//上传图片
        //使用邮箱地址拼一个固定的fileName用作上传图片的Url
        showLoadingDialog(true);
        // For example, with "a@b" typed, the upload uses "a@b" as the file id; with the field
        // empty, a unique ID from UUIDUtils is used instead.
        String imageId = etEmail.getText().toString();
        if (TextUtils.isEmpty(imageId)) {
            imageId = UUIDUtils.getUniqueID(getContext());//如果填表时还没写邮箱地址，则使用uuid作File名
        }
        //调用MessageModule的上传文件接口
        CPromise<String> cp = new MessageModuleRouter().uploadFile(imageId, localUrl);
        cp.call(new Resolve<String>() {
            public void call(String url) {
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(url)) {
                    //显示已上传的头像并记录地址
                    new ImageModuleRouter().displayImage(sivAvatar, url);
                    // Only a non-empty URL replaces mAvatarUrl, so a failed upload leaves any
                    // earlier avatar URL in place for Save.
                    mAvatarUrl = url;
                } else {
                    showImageUploadError();
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                showImageUploadError();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Safe to call from any thread, because it always posts to the UI thread. Does nothing once
     * the fragment is no longer attached.
     */
    public void showImageUploadError() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showTextViewPrompt(activity.getString(R.string.upload_image_network_connect_error));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in initDataFromFront so the dispatcher no longer delivers
        // create-contact results to this fragment once its view is gone.
        ActionDispatcher.getInstance().unBind(CreateContactAction.class, this);
    }
}
