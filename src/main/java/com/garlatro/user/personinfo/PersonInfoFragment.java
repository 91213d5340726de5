/*
 * Lets the user set a nickname and avatar for their own card and then save it. The owner's temail
 * comes from the fragment arguments and prefills the name field with the part before its last '@'.
 * The next button is enabled only while that field has text. Picking an avatar opens a
 * camera/gallery dialog. Results return through onActivityResult, may be cropped, and are then
 * compressed and uploaded; the returned URL is kept in avatarUrl. Pressing next dispatches the
 * save action to the view state bound in onCreate and then opens phone verification.
 */
package com.garlatro.user.personinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.email.t.message.R;
import com.garlatro.card.base.configs.CardCommonFilePathConfig;
import com.garlatro.card.bean.GetPhotoWay;
import com.garlatro.card.bean.ImageUrlBean;
import com.garlatro.card.bean.ImageUrlListBean;
import com.garlatro.card.export.router.ImageModuleRouter;
import com.garlatro.card.export.router.MessageModuleRouter;
import com.garlatro.card.export.router.PhotoMouduleRouter;
import com.garlatro.card.export.router.TViewModuleRouter;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.bean.TDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.calsatec.chat.customviews.EditTextWithDel;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.module.MessageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************
 * Description: 创建卡片信息  头像 + 昵称
 ******************************************************************************/
public class PersonInfoFragment extends BaseTitleFragment implements View.OnClickListener, Promise {

    /**
     * Width and height in pixels, used both for camera capture and for the crop step in
     * onActivityResult.
     */
    private static final int AVATAR_SIZE = 600;

    private ShapeImageView imgAvatar;
    private View rvNext;
    private EditTextWithDel etEnterName;
    private TextView labelNext;
    private View llSetAvatar;

    private TOperateDialogBean tdBean;//更改头像的popupwindow消息
    /**
     * Display options built in initDataFromFront and passed to every displayImage call in
     * setHeadUrl.
     */
    private ToonDisplayImageConfig mOptions;

    private GradientDrawable enbleDrawable;
    private GradientDrawable unEnableDrawable;
    /**
     * Set from the "myTmail" argument. When it is null or empty there is no letter avatar, the
     * name is prefilled as an empty string, and clicking next does nothing.
     */
    private String ownerTemail;
    /**
     * Avatar value sent with the save action: null until an image is chosen, then a local file
     * path, which is replaced by the uploaded URL once the upload response parses.
     */
    private String avatarUrl;
    /**
     * Crop output path, set while handling request code 1 and read back when the crop result
     * arrives with code 3.
     */
    private String iconPath;

    private MessageModuleRouter messageModuleRouter = new MessageModuleRouter();
    private final ImageModuleRouter mImgCompressRouter = new ImageModuleRouter();


    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        return navigationBuilder;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment as the Promise for PersonInfoAction dispatches handled by
        // PersonInfoViewState; paired with unBind in onDestroy.
        ActionDispatcher.getInstance().bind(PersonInfoAction.class, PersonInfoViewState.class, this);
    }

    @Override
    public View onCreateContentView() {
        if (mNavigationBar != null) {
            mNavigationBar.setVisibility(View.GONE);
        }
        View view = View.inflate(getContext(), R.layout.fragment_person_info_fragemtn, null);
        llSetAvatar = view.findViewById(R.id.ll_setting_avatar);
        rvNext = view.findViewById(R.id.rv_next_step);
        etEnterName = (EditTextWithDel) view.findViewById(R.id.et_enter_name);
        imgAvatar = (ShapeImageView) view.findViewById(R.id.img_avatar);
        labelNext = (TextView) view.findViewById(R.id.label_next);

        // With an empty URL this draws the uppercased first letter of ownerTemail, if one is
        // known.
        setHeadUrl("");

        // The drawables must exist before updateRippleView below and the text watcher use them.
        enbleDrawable = ClickableState();
        unEnableDrawable = NotClickableState();
        rvNext.setOnClickListener(this);
        // Added before the name is prefilled, so the setText below also runs updateRippleView
        // through the watcher.
        etEnterName.addTextChangedListener(new EditChangedListener());
        llSetAvatar.setOnClickListener(this);

        IMSkinUtils.setTextColor((TextView) view
                .findViewById(R.id.label_person_info), "text_main_color");
        IMSkinUtils.setTextColor((TextView) view
                .findViewById(R.id.label_set_avatar), "text_subtitle_color");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.line1), "separator_color");
        IMSkinUtils.setEditTextColor(etEnterName, "text_main_color", "text_placeholder_color");
        IMSkinUtils.setEditTextCursor(etEnterName);

        updateRippleView();

        // Prefills the temail's local part and places the cursor at its end.
        String name = getNameByTmail(ownerTemail);
        etEnterName.setText(name);
        etEnterName.setSelection(name.length());
        etEnterName.requestFocus();

        return view;
    }

    /**
     * Prepares the avatar image options and reads the owner temail; onCreateContentView and
     * setHeadUrl rely on both.
     */
    @Override
    public void initDataFromFront() {
        super.initDataFromFront();

        //头像图片配置
        mOptions = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.circle_mask_img)   //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.circle_mask_img)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.circle_mask_img)//设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();

        // "myTmail" is the only argument read; without arguments ownerTemail stays null.
        if (getArguments() != null) {
            ownerTemail = getArguments().getString("myTmail");
        }

    }

    /**
     * Returns the text before the last '@' of the temail, or an empty string when the temail is
     * null or empty.
     */
    private String getNameByTmail(String ownerTemail) {
        String nameReal = "";
        if (!TextUtils.isEmpty(ownerTemail)) {
            int lastIndex = ownerTemail.lastIndexOf('@');
            nameReal = ownerTemail.substring(0, lastIndex);
        }

        return nameReal;
    }

    /**
     * A non-empty URL turns off the letter text and loads the image. An empty URL draws the
     * temail's first character, uppercased, and loads the empty URI, so mOptions shows its circle
     * mask. When both are empty the view is left as it is.
     */
    private void setHeadUrl(String headUrl) {
        if (!TextUtils.isEmpty(headUrl)) {
            imgAvatar.setText("");
            imgAvatar.enableDrawText(false);
            ToonImageLoader.getInstance().displayImage(headUrl, imgAvatar, mOptions);
        } else {
            if (!TextUtils.isEmpty(ownerTemail)) {
                String tag = String.valueOf(ownerTemail.charAt(0)).toUpperCase();
                imgAvatar.setText(tag);
                imgAvatar.enableDrawText(true);
                ToonImageLoader.getInstance().displayImage(headUrl, imgAvatar, mOptions);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the keyboard on every resume, to go with the focus requested on the name field.
        KeyBoardUtil.showKeyBoard(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Both listeners were attached in onCreateContentView.
        int id = v.getId();
        if (id == R.id.ll_setting_avatar) {//此处直接调用更换头像弹窗window
            updateCardAvatar();
        } else if (id == R.id.rv_next_step) {
            // Without an owner temail the click does nothing.
            if (!TextUtils.isEmpty(ownerTemail)) {
                // Saves the current field text with whatever avatarUrl holds now: null, a local
                // path or the uploaded URL. Phone verification starts straight after dispatch, and
                // resolve and reject below are empty, so the outcome of the save is neither
                // awaited nor shown.
                ActionDispatcher.getInstance().dispatch(PersonInfoAction.makeSaveCardAction(ownerTemail,
                        etEnterName.getText().toString(),
                        avatarUrl));
                // 注册完创建Card之后,需要进行手机验证  如果注册通道 -- 直接进入聊天主界面
                MessageModel.getInstance().openPhoneVerify(getActivity(), ownerTemail);
            }
        }
    }

    public void updateCardAvatar() {
        // The dialog bean is built on first use and reused for later clicks.
        if (tdBean == null) {
            tdBean = initPopUpWindow();
        }
        CPromise cp = new TViewModuleRouter().operateDialogs(getContext(), tdBean);
        // The resolved position is the index of the tapped row in the list from initPopUpWindow: 0
        // is the camera entry and 1 the gallery entry. A rejection is ignored.
        cp.call(new Resolve<Integer>() {
                    @Override
                    public void call(Integer position) {
                        if (position == 0) {//拍照
                            GetPhotoWay.getInstance().takePhoto(PersonInfoFragment.this.getActivity(), true, AVATAR_SIZE, AVATAR_SIZE, 1, 2);
                        } else if (position == 1) {//打开相册
                            new PhotoMouduleRouter().openGalleryActivity(PersonInfoFragment.this.getActivity(), null,
                                    true, 1, 1);
                        }
                    }
                },
                new Reject() {
                    @Override
                    public void call(Exception e) {
                    }
                });
    }

    /**
     * Builds the two-row dialog and also stores it in tdBean. The camera-then-gallery order is
     * what the position checks in updateCardAvatar depend on.
     */
    private TOperateDialogBean initPopUpWindow() {
        tdBean = new TOperateDialogBean();
        tdBean.setNotCancel(false);
        List<TDialogBean> listStr = new ArrayList<>();
        int mainColor = ThemeConfigUtil.getColor("mainColor");
        TDialogBean openCameraBean = new TDialogBean();
        openCameraBean.setColor(mainColor);
        openCameraBean.setName(getContext().getString(R.string.chat_open_camera));

        TDialogBean choosePictureBean = new TDialogBean();
        choosePictureBean.setColor(mainColor);
        choosePictureBean.setName(getContext().getString(R.string.chat_choose_picture));
        listStr.add(openCameraBean);
        listStr.add(choosePictureBean);
        tdBean.setListStr(listStr);
        return tdBean;
    }

    /**
     * Empty: the fragment does not react to the save action's result or failure.
     */
    @Override
    public void resolve(String action, LightBundle data) {

    }

    @Override
    public void reject(String action, int error, String s) {

    }

    /**
     * Runs once at view creation and again after every text change, switching the button between
     * the filled and the outlined style.
     */
    private void updateRippleView() {
        //只要有昵称就能点击
        int length = etEnterName.getText().length();
        if (length >= 1) {
            rvNext.setEnabled(true);
            rvNext.setClickable(true);
            rvNext.setBackground(enbleDrawable);
            IMSkinUtils.setTextColor(labelNext, "button_TextColor");
        } else {
            rvNext.setEnabled(false);
            rvNext.setClickable(false);
            rvNext.setBackground(unEnableDrawable);
            IMSkinUtils.setTextColor(labelNext, "button_text_DisableColor");
        }
    }

    //点击状态
    private GradientDrawable ClickableState() {
        // Solid theme button colour with 2dp rounded corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ThemeConfigUtil.getColor("button_MainColor"));
        gradientDrawable.setCornerRadius(ScreenUtil.dp2px(2f));
        return gradientDrawable;
    }

    //不能点击时候的状态
    private GradientDrawable NotClickableState() {
        // Transparent fill with a 1dp outline in the disabled colour, and the same 2dp corners as
        // the enabled state.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(getResources().getColor(R.color.transparent));
        gradientDrawable.setStroke(ScreenUtil.dp2px(1f), ThemeConfigUtil.getColor("button_DisableColor"));
        gradientDrawable.setCornerRadius(ScreenUtil.dp2px(2f));
        return gradientDrawable;
    }

    /**
     * Only afterTextChanged acts, re-evaluating the button once the edit has been applied.
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateRippleView();
        }
    }

    @Override
    public boolean onBackPress() {
        // Returns true for every back press, whatever state the form is in.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate.
        ActionDispatcher.getInstance().unBind(PersonInfoAction.class, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImageUrlListBean imageUrlListBean;
        // Three request codes feed one pipeline. Code 1 delivers a photo list and starts a crop,
        // code 3 is that crop's result, and code 2 delivers an ImageUrlListBean that is used
        // directly. Codes 1 and 2 do not check resultCode; code 3 requires RESULT_OK.
        switch (requestCode) {
            case 1:
                if ((data != null)) {
                    if (data.getSerializableExtra("PHOTOS") != null) {
                        ArrayList<String> list = (ArrayList) data.getSerializableExtra("PHOTOS");
                        if (list != null) {
                            // Only the first selected path is used.
                            String imageUrl = list.get(0);
                            if (!TextUtils.isEmpty(imageUrl)) {
                                // Crop output goes into the compress cache directory, created if
                                // missing, under a name of the form <millis>icon.jpg, so each crop
                                // gets its own file.
                                iconPath = CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_COMPRESS;
                                File imageFileDir = new File(iconPath);
                                if (!imageFileDir.exists()) {
                                    imageFileDir.mkdirs();
                                }
                                iconPath += "/" + System.currentTimeMillis() + "icon.jpg";
                                // 裁剪结果以请求码 3 返回
                                CameraUtils.getIntance().startPhotoZoom(new File(imageUrl), Uri.fromFile(new File(iconPath)),
                                        CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG, AVATAR_SIZE, AVATAR_SIZE, getActivity(),
                                        3);
                            }
                        }
                    }
                }
                break;
            case 2:
                if (data != null && data.getExtras() != null) {
                    imageUrlListBean = (ImageUrlListBean) data.getExtras().get("imageUrlListBean");
                    if (imageUrlListBean != null && imageUrlListBean.getImageUrlBeans() != null) {
                        // Takes the first bean's local path; avatarUrl holds it until the upload
                        // returns a URL.
                        String imgPath = imageUrlListBean.getImageUrlBeans().get(0).getLocationUrl();
                        avatarUrl = imgPath;
                        compressAndUploadLocalImg(imgPath);
                    }
                }
                break;
            case 3:
                //裁剪头像通道
                if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(iconPath)) {
                    // iconPath was set when the crop started under code 1; a cancelled crop leaves
                    // avatarUrl unchanged.
                    avatarUrl = iconPath;
                    compressAndUploadLocalImg(iconPath);
                }
                break;
        }
    }

    /**
     * Compresses the image, then uploads the compressed file. The resolved value must be a
     * non-empty String path; anything else, or a rejection, shows the failure toast and stops. The
     * upload is posted to the UI thread because it shows a loading dialog and then updates the
     * avatar view. It is skipped when the fragment no longer has an activity.
     */
    private void compressAndUploadLocalImg(String imgPath) {
        mImgCompressRouter.compressBitmap(imgPath).call(new Resolve<Object>() {
            @Override
            public void call(Object compressedImg) {
                if (null != compressedImg && compressedImg instanceof String) {
                    String imgPathReal = (String) compressedImg;
                    if (!TextUtils.isEmpty(imgPathReal)) {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAvatarToCloud(imgPathReal);
                            }
                        });

                    } else {
                        ToastUtil.showOkToast("头像上传失败!!");
                    }
                } else {
                    ToastUtil.showOkToast("头像上传失败!!");
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                ToastUtil.showOkToast("头像上传失败!!");
            }
        });
    }

    /**
     * 头像上传云
     */
    private void uploadAvatarToCloud(final String localUrl) {
        // Both callbacks below dismiss this dialog.
        showLoadingDialog(true);
        CPromise<String> cp = messageModuleRouter.uploadFile(ownerTemail, localUrl);
        cp.call(new Resolve<String>() {
                    @Override
                    public void call(String avatarJson) {
                        dismissLoadingDialog();
                        // The response is expected to be JSON with a "url" field, which replaces
                        // the local path in avatarUrl and is shown in the avatar view. An empty
                        // response, or JSON without "url", leaves avatarUrl on the local path; a
                        // JSON error is only printed.
                        if (!TextUtils.isEmpty(avatarJson)) {
                            try {
                                JSONObject jsonObject = new JSONObject(avatarJson);
                                String url = jsonObject.getString("url");
                                avatarUrl = url;
                                setHeadUrl(url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Reject() {
                    @Override
                    public void call(Exception e) {
                        dismissLoadingDialog();
                        ToastUtil.showOkToast("头像上传失败!!");
                    }
                });
    }

}
