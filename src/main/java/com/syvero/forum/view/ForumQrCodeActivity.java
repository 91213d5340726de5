/*
 * Shows a forum's QR card and lets the user save the card as an image. openQrCode packs the forum
 * name, subtitle, icon URL and two ids into intent extras. onCreateContentView binds and styles
 * the views in initView, then initData reads those extras back, fills the header and asks the
 * router for a QR drawable of the forum link, which is set as the background of the QR view on the
 * UI thread. The save button draws the card container into a bitmap, writes it as a JPEG into the
 * app camera cache directory and asks the media scanner to index the file.
 */
package com.syvero.forum.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.forum.R;
import com.syvero.forum.configs.SkinColorConfig;
import com.syvero.forum.utils.FontConfigUtils;
import com.syvero.toon.imageloader.ToonDisplayImageConfig;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.permissions.PermissionsMgr;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Resolve;
import com.welreren.content.business.config.CommonFilePathConfig;
import com.welreren.content.business.util.ContentSkinUtil;
import com.welreren.content.business.view.base.BaseTitleActivity;
import com.welreren.content.business.view.base.Header;
import com.welreren.toon.view.ShapeImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 话题二维码
 */
public class ForumQrCodeActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Filled from the "myFeedId" and "forumFeedId" extras; only the second one ends up in the QR
     * link.
     */
    private String mMyTmail, mGroupTmail;
    private String mQRType;
    private ShapeImageView mGroupHeadIv;
    private TextView mGroupNameTv;
    private TextView mGroupSubTitleTv;
    private ImageView mQrCodeIv;
    private Button bt_qrcode_save;
    private String forumName;
    private String forumSubtitle;
    private String forumIconUrl;
    /**
     * Container drawn into the saved bitmap, so whatever it holds on screen (head, name, subtitle,
     * QR) is what the saved image shows.
     */
    private View ll_chatgroup_qrcode_container;
    private TextView mQrcodeInfoTv;

    @Override
    public Header onCreateHeader(RelativeLayout parent) {
        Header.Builder builder = new Header.Builder(this, parent);
        final String mMiddleTitle = getMiddleTitle();
        builder.setMiddleTitle(mMiddleTitle);
        builder.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        return builder.build();
    }

    private String getMiddleTitle() {
        return getString(R.string.scanner_card_title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateContentView() {
        View contentView = View.inflate(this, R.layout.activity_content_forum_code, null);
        contentView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor"));
        // initView must run before initData, because initData writes into the views that initView
        // looks up.
        initView(contentView);
        initData();
        return contentView;
    }

    /**
     * 初始化数据，获取群的相关信息
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras every forum field stays null: the text views then show empty text, and
        // setAvartarImage falls back to the default head.
        if (bundle != null) {
            mMyTmail = bundle.getString("myFeedId");
            mGroupTmail = bundle.getString("forumFeedId");
            forumName = bundle.getString("forumName");
            forumIconUrl = bundle.getString("forumIconUrl");
            forumSubtitle = bundle.getString("forumSubtitle");
        }

        mGroupNameTv.setText(forumName);
        mGroupSubTitleTv.setText(forumSubtitle);
        setAvartarImage(forumIconUrl);
        // A margin of 0 dp gives 0 px, and a null logo asks for a plain code with nothing drawn in
        // its centre.
        generateQRCodeDrawableWithMargin(getGroupQrCode(mMyTmail, mGroupTmail), ScreenUtil.dp2px(0), null, new Resolve<Drawable>() {
            @Override
            public void call(final Drawable result) {
                // Posting to the UI thread keeps the view update safe whatever thread the router
                // calls back on; a null drawable leaves the QR view unchanged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            mQrCodeIv.setBackground(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 生成一个没有白边的二维码图片
     */
    private void generateQRCodeDrawableWithMargin(String url, int margin, Bitmap logo, Resolve<Drawable> resolve) {
        // The router takes its request as named parameters; the route string selects the QR
        // generator and call(resolve) hands the produced drawable to resolve.
        Map<String, Object> param = new ArrayMap<>();
        param.put("url", url);
        param.put("margin", margin);
        param.put("logo", logo);
        AndroidRouter.open("toon", "scanProvider", "/generateQRCodeDrawableWithMargin", param).call(resolve);

    }


    /**
     * 生成群主页二维码的链接
     */
    private String getGroupQrCode(String cardId, String feedId) {
        // Only feedId is used, so for feedId "f1" the link ends in "forumId=f1"; a null feedId is
        // concatenated as the text "null".
        String qrCode = "http://app.forum.example/efz?forumType=forumMain&forumId=" + feedId;
        return qrCode;
    }

    /**
     * 初始化控件
     */
    private void initView(View contentView) {
        contentView.setBackgroundColor(SkinColorConfig.getSkinColor("backgroundColor_dark"));
        ll_chatgroup_qrcode_container = contentView.findViewById(R.id.ll_chatgroup_qrcode_container);
        ll_chatgroup_qrcode_container.setBackgroundResource(R.drawable.forum_qrcode_bg);
        mGroupHeadIv = (ShapeImageView) contentView.findViewById(R.id.iv_group_head);
        mGroupNameTv = (TextView) contentView.findViewById(R.id.tv_group_name);
        mGroupSubTitleTv = (TextView) contentView.findViewById(R.id.tv_group_subtitle);
        mQrcodeInfoTv = (TextView) contentView.findViewById(R.id.tv_qrcode_info);
        mQrCodeIv = (ImageView) contentView.findViewById(R.id.iv_group_code);
        mQrCodeIv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        bt_qrcode_save = (Button) contentView.findViewById(R.id.bt_qrcode_save);
        bt_qrcode_save.setOnClickListener(this);
        // Skin and font are applied only after all views are looked up, since both methods style
        // those fields.
        setSkin();
        setFont();
    }

    /**
     * 设置换肤
     */
    private void setSkin() {
        if (bt_qrcode_save != null) {
            Drawable drawable = bt_qrcode_save.getBackground();
            // Tints the button's existing background drawable with the skin's main button color
            // rather than replacing it.
            drawable = ContentSkinUtil.getDrawableWithColor(drawable, SkinColorConfig.getSkinColor("button_MainColor"));
            bt_qrcode_save.setBackground(drawable);
            bt_qrcode_save.setTextColor(SkinColorConfig.getSkinColor("button_TextColor"));
        }
    }

    /**
     * 设置动态字体
     */
    private void setFont() {
        if (mGroupHeadIv != null) {
            // Passes base sizes (60x60 for the head, 17 and 14 for text) for FontConfigUtils to
            // apply to each view.
            FontConfigUtils.setImageFontDX3(mGroupHeadIv, 60, 60);
        }
        if (mGroupNameTv != null) {
            FontConfigUtils.setTextFontDX1(mGroupNameTv, 17);
        }
        if (mGroupSubTitleTv != null) {
            FontConfigUtils.setTextFontDX1(mGroupSubTitleTv, 14);
        }
        if (mQrcodeInfoTv != null) {
            FontConfigUtils.setTextFontDX1(mQrcodeInfoTv, 14);
        }
    }

    /**
     * 打开群二维码
     */
    public static void openQrCode(Activity activity, String forumTmailId, String forumName, String forumSubtitle, String forumIconUrl, String myFeedId) {
        // The bundle keys here must match the ones initData reads; forumTmailId is stored under
        // "forumFeedId" and becomes mGroupTmail.
        Intent intent = new Intent(activity, ForumQrCodeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("myFeedId", myFeedId);
        bundle.putString("forumName", forumName);
        bundle.putString("forumSubtitle", forumSubtitle);
        bundle.putString("forumIconUrl", forumIconUrl);
        bundle.putString("forumFeedId", forumTmailId);

        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Drops view and id references before the base class finishes destruction.
        mGroupHeadIv = null;
        mGroupNameTv = null;
        mGroupSubTitleTv = null;
        mQrCodeIv = null;
        mMyTmail = null;
        mGroupTmail = null;
        super.onDestroy();
    }

    public void setAvartarImage(String url) {
        // Caches in memory and on disk and decodes as RGB_565, two bytes per pixel with no alpha,
        // with the default head shown while loading, for an empty URI and on failure.
        ToonDisplayImageConfig option = new ToonDisplayImageConfig.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.default_head_person132)
                .showImageForEmptyUri(R.drawable.default_head_person132)
                .showImageOnFail(R.drawable.default_head_person132)
                .build();
        // An empty or null URL skips the loader and sets the default head directly as the view's
        // background.
        if (!TextUtils.isEmpty(url)) {
            ToonImageLoader.getInstance().displayImage(url, this.mGroupHeadIv, option);
        } else {
            this.mGroupHeadIv.setBackgroundResource(R.drawable.default_head_person132);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_qrcode_save) {
            saveChatGroupQrCode(ll_chatgroup_qrcode_container);
        }
    }

    /**
     * 保存群二维码
     */
    private void saveChatGroupQrCode(View contentView) {
        if (contentView != null) {
            // Permission is only checked here, not requested; without it the user just sees the
            // save-failed prompt.
            if (!PermissionsMgr.getInstance().hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ToastUtil.showTextViewPrompt(getResources().getString(R.string.content_pic_browser_fail_to_save));
                return;
            }

            // The bitmap matches the container's current on-screen size, so the view must already
            // be laid out; a zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Drawing the view onto the canvas renders its whole subtree, including the QR
            // background, into the bitmap.
            contentView.draw(canvas);
            saveImageToGallery(bitmap);
        }
    }

    private void saveImageToGallery(Bitmap bmp) {
        File file, appDir = new File(CommonFilePathConfig.DIR_APP_CACHE_CAMERA);
        if (!appDir.exists()) {
            try {
                // mkdirs also creates the app directory above it when that does not exist yet.
                appDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When the storage check fails, the method returns before any file is created.
        if (!FileUtils.checkSDCard()) {//判断sdcard上的空间
            ToastUtil.showTextViewPrompt(getResources().getString(R.string.content_pic_browser_no_space));
            return;
        } else {
            // The name is the current time in milliseconds plus ".jpg", giving a new file on each
            // save.
            String fileName = System.currentTimeMillis() + ".jpg";
            file = new File(appDir, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting; the alpha channel of the ARGB_8888
                // bitmap is dropped by the JPEG format.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (FileNotFoundException e) {
                ToastUtil.showTextViewPrompt(getResources().getString(R.string.content_pic_browser_fail_to_save));
                bmp.recycle();
                return;
            } catch (Exception e) {
                ToastUtil.showTextViewPrompt(getResources().getString(R.string.content_pic_browser_fail_to_save));
                bmp.recycle();
                return;
            } finally {
                // Errors while closing are ignored, so a close failure neither changes the prompt
                // nor stops the method.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // Reached only when writing succeeded, because every failure branch above returns first.
        ToastUtil.showTextViewPrompt(getResources().getString(R.string.trends_video_save_success));
        // 最后通知图库更新
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        // Recycling frees the pixel memory; the bitmap cannot be drawn again after this.
        bmp.recycle();

    }
}
