/*
 * Edits a group card (name, description and avatar, with the group address shown read-only) and
 * saves it as a vCard. Fragment arguments fill the fields. The text watchers and a finished avatar
 * upload then switch the Save button between its enabled and disabled look through
 * updateRightClick. Saving turns the field values into a vCard string, dispatches a save action to
 * the ActionDispatcher binding made in onCreate, and broadcasts a DataHolder over RxBus; failures
 * come back through reject. The avatar flow is a camera or gallery dialog, then onActivityResult,
 * optional cropping, compression and upload, and the returned url replaces avatarUrl. With no
 * "from" argument, Save continues into picking contacts, adding them as members and opening the
 * group chat.
 */
package com.calsatec.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.garlatro.chat.group.ChatGroupMemberModel;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.ShapeImageView;
import com.syvero.toon.view.bean.TDialogBean;
import com.syvero.toon.view.bean.TOperateDialogBean;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.JsonConversionUtil;
import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.KeyBoardUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.operators.CPromise;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.module.MessageModel;
import com.calsatec.sdk.message.TmailDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements Promise so that ActionDispatcher can report the outcome of the save action back
 * through resolve and reject. updateRightClick reads navigationBuilder, so
 * onCreateNavigationBarByBuilder must have run before any text watcher or initData calls it.
 */
public class CreateGroupCardFragment extends BaseTitleFragment implements View.OnClickListener, Promise {

    private static final String TAG = GroupCardDetailFragment.class.getSimpleName();

    /**
     * Used as both width and height for the camera capture and for the crop output, so avatars
     * come out square.
     */
    private static final int AVATAR_SIZE = 600;

    private TextView txtGroupTmail;
    private ShapeImageView imgGroupAvatar;
    private EditText etGroupName;
    private EditText etGroupDesc;


    private String ownerTemail;
    private String groupTemail;
    /**
     * Starts empty, so a card saved without an avatar sends "" under PHOTO. It holds a local file
     * path while an image is being uploaded, and it is replaced by the remote url only when the
     * upload succeeds.
     */
    private String avatarUrl = "";
    private MessageModuleRouter messageModuleRouter = new MessageModuleRouter();

    private NavigationBuilder navigationBuilder;
    private String groupName;
    private String groupDescription;
    /**
     * True makes a tap on Save do nothing. It is written only by updateRightClick, which keeps it
     * in step with the button colour.
     */
    private boolean disableRight;
    /**
     * An empty value selects the create flow that goes on to invite members. "GroupOperator"
     * returns to the previous screen after saving.
     */
    private String from;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // The base class may pass no builder, so a fresh one is made and stored in
        // navigationBuilder for the later colour updates.
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        // The right button starts in the disabled colour. initData sets disableRight to match once
        // the arguments have been loaded.
        builder.setType(3)
                .setTitle(getString(R.string.chat_create_group_card))
                .setRight(getString(R.string.tmail_save))
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // Save is ignored until a field differs from its loaded value or a new
                        // avatar has been uploaded.
                        if (disableRight) {
                            return;
                        }

                        // The card is saved before any navigation, so every branch below acts on
                        // data that has already been dispatched.
                        saveGroupCardInfo();
                        // The listener is registered on the SelectContactHelper singleton before
                        // the contact screen opens, because the picker reports its result through
                        // that listener.
                        if (TextUtils.isEmpty(from)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ownerTemail", ownerTemail);
                            bundle.putString("groupTemail", groupTemail);
                            // These keys set up the picker: the owner address, the title, the
                            // selection and operate modes, and an empty starting selection.
                            Map<String, Object> paramMap = new HashMap<String, Object>();
                            paramMap.put("my_tmail", ownerTemail);
                            paramMap.put("title", getString(R.string.title_invite_group_memeber));
                            paramMap.put("item_select_type", 2);
                            paramMap.put("operateType", 1);
                            paramMap.put("selected_list", new ArrayList<TmailDetail>());
                            SelectContactHelper.getInstance().initDataAndListener(paramMap, new SelectContactHelper.SelectContactActionListener() {
                                @Override
                                public void onRightConfirmButtonAction(String s, Activity activity) {
                                    List<TmailDetail> joinTmails = JsonConversionUtil.fromJsonList(s, TmailDetail.class);
                                    // When nothing is picked the group chat opens at once.
                                    // addMemberToGroup then returns early on the null or empty
                                    // list, so the chat is not opened a second time.
                                    if (joinTmails == null || joinTmails.size() == 0) {
                                        dismissLoadingDialog();
                                        MessageModel.getInstance().openChatFragment(getActivity(), "", ownerTemail, groupTemail, 1, 0, null);
                                    }
                                    addMemberToGroup(joinTmails);
                                }

                                @Override
                                public void onLeftBackButtonAction() {
                                    if (getActivity() != null) {
                                        dismissLoadingDialog();
                                        MessageModel.getInstance().openChatFragment(getActivity(), "", ownerTemail, groupTemail, 1, 0, null);
                                    }
                                }
                            });
                            saveGroupCardInfo();
                            KeyBoardUtil.hideSoftInput(getActivity());
                            MessageModel.getInstance().openContactFragment(getContext(), getString(R.string.title_invite_group_memeber), null);
                        } else {
                            // Any other non-empty value of from only saves and stays on this
                            // screen.
                            if (TextUtils.equals(from, "GroupOperator")) {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                                KeyBoardUtil.hideSoftInput(getActivity());
                            }
                        }
                    }

                    @Override
                    public void onBackClick() {
                        if (TextUtils.isEmpty(from)) {
                            if (getActivity() != null) {
                                MessageModel.getInstance().openChatFragment(getActivity(), "", ownerTemail, groupTemail, 1, 0, null);
                            }
                        } else {
                            if (TextUtils.equals(from, "GroupOperator")) {
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            }
                        }
                        KeyBoardUtil.hideSoftInput(getActivity());
                    }

                    @Override
                    public void onTitleClick(String s) {

                    }
                });
        navigationBuilder = builder;
        return builder;
    }

    /**
     * Each value is read from the views at call time. builderDataToVCardStr hands the vCard string
     * to the callback, which dispatches it and re-reads the name for the action's last argument.
     */
    private void saveGroupCardInfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("N", etGroupName.getText().toString());
        map.put("PHOTO", avatarUrl);
        map.put("EMAIL#WORK", txtGroupTmail.getText().toString());
        map.put("NOTE", etGroupDesc.getText().toString());
        MessageModel.getInstance().builderDataToVCardStr(map, new Resolve<String>() {
            @Override
            public void call(String vcardStr) {
                IMLog.log_d(TAG, "vcardStr " + vcardStr);
                // The result of this dispatch reaches resolve or reject through the binding made
                // in onCreate.
                ActionDispatcher.getInstance().dispatch(CreateGroupCardAction.makeSaveGroupCardAction(ownerTemail, groupTemail, vcardStr, etGroupName.getText().toString()));

                // The DataHolder event is sent straight after dispatching, without waiting for the
                // server's answer, so listeners see the values even if the save later fails.
                RxBus.getInstance().send(
                        new DataHolder(
                                etGroupName.getText().toString(),
                                avatarUrl,
                                txtGroupTmail.getText().toString(),
                                etGroupDesc.getText().toString()));
            }
        });
    }

    @Override
    public void resolve(String s, LightBundle lightBundle) {

    }

    @Override
    public void reject(String s, int i, String s1) {
        ToastUtil.showErrorToast(getString(R.string.err_modify_group_card));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This binds the action class to its view state and to this fragment as the Promise. It is
        // paired with the unBind in onDestroy.
        ActionDispatcher.getInstance().bind(CreateGroupCardAction.class, CreateGroupCardViewState.class, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionDispatcher.getInstance().unBind(CreateGroupCardAction.class, this);
    }

    /**
     * The add happens only if the owner is a member according to ChatGroupMemberModel and the
     * network is available. The request runs on the computation scheduler and its results arrive
     * on the main thread.
     */
    private void addMemberToGroup(List<TmailDetail> joinTmails) {
        if (joinTmails == null || joinTmails.isEmpty()) {
            return;
        }
        ChatGroupMemberModel model = new ChatGroupMemberModel();

        boolean isChatGroupMebmer = model.isChatGroupMember(ownerTemail, groupTemail);
        if (!isChatGroupMebmer) {
            //只能群成员才可以邀请成员
            ToastUtil.showTextViewPrompt(getString(R.string.activity_not_in_chat_group));
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showTextViewPrompt(getString(R.string.message_no_net_hint));
            return;
        }

        showLoadingDialog(true);
        model.addChatGroupMembers(joinTmails, ownerTemail, groupTemail)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Only onNext opens the chat, so a stream that completes without emitting
                        // leaves the user on this screen.
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // On error the loading dialog closes and a toast is shown, and the
                        // fragment stays where it is.
                        ToastUtil.showTextViewPrompt(getResources().getString(R.string.option_fail));
                    }

                    @Override
                    public void onNext(String s) {
                        dismissLoadingDialog();
                        MessageModel.getInstance().openChatFragment(getActivity(), "", ownerTemail, groupTemail, 1, 0, null);
                    }
                });
    }

    @Override
    public View onCreateContentView() {
        // The view is inflated with no parent, so the base class attaches it.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_create_group_card, null, false);
        llGroupAvatar = contentView.findViewById(R.id.ll_group_avatar);
        txtGroupTmail = contentView.findViewById(R.id.txt_group_tmail);
        etGroupName = contentView.findViewById(R.id.et_group_name);
        imgGroupAvatar = contentView.findViewById(R.id.img_group_avatar);
        etGroupDesc = contentView.findViewById(R.id.txt_group_description);

        etGroupName.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before each edit, so an edit that makes the name too long
            // can be rolled back.
            String input = null;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                input = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence != null) {
                    String name = charSequence.toString().trim();
                    int len = ChatUtils.obtainStringLength(name);
                    // The trimmed name is measured by ChatUtils.obtainStringLength, not
                    // String.length. For example, if a 40-unit name becomes 41 units, the toast
                    // shows, the 40-unit text is restored (which passes this check when the
                    // watcher fires again), and the cursor moves to the end.
                    if (len > 40) {
                        ToastUtil.showErrorToast(getString(R.string.err_group_name_too_long));
                        etGroupName.setText(input);
                        etGroupName.setSelection(etGroupName.getText().toString().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Save is enabled only when the trimmed name is non-empty and differs from the
                // loaded groupName. For example, with "Team" loaded, typing "Team " trims back to
                // "Team" and Save stays disabled.
                String curGroupName = editable.toString().trim();
                if (curGroupName.length() > 0) {
                    if (!TextUtils.equals(curGroupName, groupName)) {
                        updateRightClick(false);
                    } else {
                        updateRightClick(true);
                    }
                } else {
                    updateRightClick(true);
                }

            }
        });

        etGroupDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The description is capped on raw length and the extra text is cut off instead of
                // the whole edit being undone. For example, pasting text that makes it 60
                // characters long keeps only the first 50.
                if (charSequence != null && charSequence.toString().length() > 50) {
                    ToastUtil.showErrorToast(getString(R.string.err_group_name_too_long));
                    etGroupDesc.setText(etGroupDesc.getText().subSequence(0, 50));
                    etGroupDesc.setSelection(etGroupDesc.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String curDesc = editable.toString().trim();
                // The trimmed text is compared with the loaded description, which is "" when the
                // argument is absent. Both watchers write the same flag, so whichever edit comes
                // last decides whether Save is enabled.
                if (TextUtils.equals(groupDescription, curDesc)) {
                    updateRightClick(true);
                } else {
                    updateRightClick(false);
                }
            }
        });

        etGroupName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the field gains focus the cursor moves to the end of any existing text, so
                // typing appends instead of inserting at the tap point.
                if (b) {
                    String groupName = etGroupName.getText().toString();
                    if (!TextUtils.isEmpty(groupName)) {
                        etGroupName.setSelection(groupName.length());
                    }
                }
            }
        });

        etGroupDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    String appendDescription = etGroupDesc.getText().toString();
                    if (!TextUtils.isEmpty(appendDescription)) {
                        etGroupDesc.setSelection(appendDescription.length());
                    }
                }
            }
        });

        // The labels, separators and fields take their colours from the skin by resource name, not
        // from the layout.
        TextView[] titles = {
                contentView.findViewById(R.id.txt_label_group_avatar),
                contentView.findViewById(R.id.txt_label_group_name),
                contentView.findViewById(R.id.txt_label_group_tmail),
                contentView.findViewById(R.id.txt_label_group_description)
        };

        for (TextView textView : titles) {
            IMSkinUtils.setTextColor(textView, "text_main_color2");
        }

        View[] lineViews = {
                contentView.findViewById(R.id.line1),
                contentView.findViewById(R.id.line2),
                contentView.findViewById(R.id.line3),
        };

        for (View lineView : lineViews) {
            IMSkinUtils.setViewBgColor(lineView, "separator_color");
        }

        IMSkinUtils.setEditTextColor(etGroupName, "text_main_color", "text_placeholder_color");
        IMSkinUtils.setEditTextColor(etGroupDesc, "text_main_color", "text_placeholder_color");
        IMSkinUtils.setTextColor(txtGroupTmail, "text_subtitle_color");
        // This runs after the watchers are attached, so the setText calls in initData fire them.
        // initData ends by disabling Save again.
        initData();
        llGroupAvatar.setOnClickListener(this);
        return contentView;
    }

    private void initData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Each argument defaults to "" when missing. "create" defaults to true, so the modify
            // title appears only when the caller passes false explicitly.
            groupTemail = bundle.getString("group_tmail", "");
            if (!TextUtils.isEmpty(groupTemail)) {
                txtGroupTmail.setText(groupTemail);
            }

            ownerTemail = bundle.getString("temail", "");
            from = bundle.getString("from", "");

            boolean create = bundle.getBoolean("create", true);

            if (!create) {
                mNavigationBar.refreshTitle(getString(R.string.chat_modify_group_card));
            }

            String avatar = bundle.getString("group_avatar", "");
            // This is assigned even when empty, so saving without picking a new image keeps the
            // avatar that was passed in.
            avatarUrl = avatar;
            if (!TextUtils.isEmpty(avatar)) {
                MessageModel.getInstance().showAvatar(avatar, 1, (ImageView) llGroupAvatar.findViewById(R.id.img_group_avatar));
            }

            groupName = bundle.getString("group_name", "");
            if (!TextUtils.isEmpty(groupName)) {
                etGroupName.setText(groupName);
            }

            groupDescription = bundle.getString("group_desc", "");
            if (!TextUtils.isEmpty(groupDescription)) {
                etGroupDesc.setText(groupDescription);
            }
            // The watchers fired by the setText calls above may have enabled Save, so it is reset
            // here to keep an untouched card from being saved.
            updateRightClick(true);
        }
    }

    /**
     * Sets the flag and the matching colour together and pushes the builder to the bar, so the
     * button's look always matches whether a tap is accepted.
     */
    private void updateRightClick(boolean disable) {
        this.disableRight = disable;
        if (disable) {
            navigationBuilder.setRightColorResName("navBar_titleDisableColor");
        } else {
            navigationBuilder.setRightColorResName("navBar_rightButtonTintColor");
        }
        updateNavigationBar(navigationBuilder);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Only the avatar row is registered with this listener.
        if (i == R.id.ll_group_avatar) {
            updateCardAvatar();
        }
    }

    private View llGroupAvatar;

    public void updateCardAvatar() {
        // The dialog description is built once and reused on every later tap.
        if (tdBean == null) {
            tdBean = initPopUpWindow();
        }
        CPromise cp = new TViewModuleRouter().operateDialogs(getContext(), tdBean);
        cp.call(new Resolve<Integer>() {
            @Override
            public void call(Integer o) {
                // Index 0 is the camera and index 1 is the gallery, which matches the order of the
                // entries in initPopUpWindow. Both results come back through onActivityResult.
                // Reject does nothing, so dismissing the dialog has no effect.
                if (o == 0) {
                    GetPhotoWay.getInstance().takePhoto(getActivity(), true, AVATAR_SIZE, AVATAR_SIZE, 1, 2);
                } else if (o == 1) {
                    new PhotoMouduleRouter().openGalleryActivity(
                            getActivity(),
                            null,
                            true,
                            1,
                            1);
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {

            }
        });
    }

    private TOperateDialogBean tdBean;

    /**
     * The entries are added camera first, then gallery, and that order fixes the indices that
     * updateCardAvatar checks. Both use the theme's main colour.
     */
    private TOperateDialogBean initPopUpWindow() {
        tdBean = new TOperateDialogBean();
        tdBean.setNotCancel(false);
        List<TDialogBean> listStr = new ArrayList<>();
        int mainColor = ThemeConfigUtil.getColor("mainColor");

        TDialogBean tb = new TDialogBean();
        tb.setColor(mainColor);
        tb.setName(getContext().getString(R.string.chat_open_camera));
        TDialogBean tb1 = new TDialogBean();
        tb1.setColor(mainColor);
        tb1.setName(getContext().getString(R.string.chat_choose_picture));
        listStr.add(tb);
        listStr.add(tb1);
        tdBean.setListStr(listStr);
        return tdBean;
    }

    /**
     * Output file of the crop. It is set when request 1 starts the crop and read when request 3
     * reports the result.
     */
    private String iconPath;

    private final ImageModuleRouter mImgCompressRouter = new ImageModuleRouter();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 carries photo paths under "PHOTOS" and starts a square crop that reports back
        // as request 3. Request 2 carries an ImageUrlListBean whose first image is uploaded
        // without cropping. Request 3 is the finished crop.
        switch (requestCode) {
            case 1:
                if (data != null && data.getSerializableExtra("PHOTOS") != null) {
                    ArrayList<String> mPhotos = (ArrayList<String>) data.getSerializableExtra("PHOTOS");
                    if (mPhotos != null) {
                        String imageUrl = mPhotos.get(0);
                        if (!TextUtils.isEmpty(imageUrl)) {
                            iconPath = CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_COMPRESS;
                            File imageFileDir = new File(iconPath);
                            if (!imageFileDir.exists()) {
                                // The compress cache directory must exist before the crop writes
                                // its output file into it.
                                imageFileDir.mkdirs();
                            }
                            // The timestamp is joined straight to the file name with no separator.
                            // For example, 123 gives "<dir>/123icon.jpg". avatarUrl takes it only
                            // once the crop reports RESULT_OK.
                            iconPath = (iconPath + "/" + System.currentTimeMillis() + "icon.jpg");
                            CameraUtils.getIntance().startPhotoZoom(new File(imageUrl),
                                    Uri.fromFile(new File(iconPath)), CardCommonFilePathConfig.DIR_APP_CACHE_IMAGE_BIG,
                                    AVATAR_SIZE, AVATAR_SIZE, getActivity(), 3);
                        }
                    }
                }
                break;
            case 2:
                if (data == null || data.getExtras() == null) {
                    return;
                }
                ImageUrlListBean imageUrlListBean = (ImageUrlListBean) data.getExtras().get("imageUrlListBean");
                if (imageUrlListBean != null && imageUrlListBean.getImageUrlBeans() != null) {
                    String imgPath = imageUrlListBean.getImageUrlBeans().get(0).getLocationUrl();
                    // Until the upload succeeds, avatarUrl holds this local path. If the upload
                    // fails, the path stays and a later save sends it.
                    avatarUrl = imgPath;
                    compressAndUploadLocalImg(avatarUrl);
                }
                break;
            case 3:
                // A cancelled crop leaves avatarUrl and the displayed avatar unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(iconPath)) {
                        avatarUrl = iconPath;
                        compressAndUploadLocalImg(avatarUrl);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The compression result counts only if it is a non-empty String. The upload is posted to the
     * UI thread because it shows a dialog and updates views. A null result, a non-String result,
     * an empty path and a rejection each end in the same toast.
     */
    private void compressAndUploadLocalImg(String imgPath) {
        mImgCompressRouter.compressBitmap(imgPath).call(new Resolve<Object>() {
            @Override
            public void call(Object o) {
                if (null != o && o instanceof String) {
                    final String compressedImg = (String) o;
                    if (!TextUtils.isEmpty(compressedImg)) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadAvatarToCloud(compressedImg);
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
     * The server's reply is parsed as JSON and its "url" field becomes avatarUrl. The new avatar
     * is shown and Save is enabled. An empty reply, or JSON without "url", only closes the dialog
     * and leaves avatarUrl at the local path.
     */
    private void uploadAvatarToCloud(String localUrl) {
        showLoadingDialog(true);
        CPromise<String> cp = messageModuleRouter.uploadFile(ownerTemail, localUrl);
        cp.call(new Resolve<String>() {
            @Override
            public void call(String o) {
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(o)) {
                    JSONObject object = null;
                    String url = null;
                    try {
                        object = new JSONObject(o);
                        url = object.getString("url");
                        dismissLoadingDialog();
                        avatarUrl = url;
                        MessageModel.getInstance().showAvatar(url, 1, imgGroupAvatar);
                        updateRightClick(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                dismissLoadingDialog();
                ToastUtil.showOkToast("头像上传失败!!");
            }
        });
    }

    /**
     * Event sent over RxBus after each save with the four values that were written to the vCard.
     * The fields and constructor are package-private, so only code in this package can create or
     * read it.
     */
    public static class DataHolder {
        String groupName;
        String avatarUrl;
        String groupTmail;
        String description;

        DataHolder(String groupName, String avatarUrl, String groupTmail, String description) {
            this.groupName = groupName;
            this.avatarUrl = avatarUrl;
            this.groupTmail = groupTmail;
            this.description = description;
        }
    }
}
