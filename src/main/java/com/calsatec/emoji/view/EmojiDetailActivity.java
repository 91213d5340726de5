/*
 * Shows one shop sticker pack and lets the user download it. initDataForActivity creates the
 * presenter and asks it for the pack whose numeric id comes in the packId extra. The presenter
 * answers through updateData, which fills the bar title, the sticker grid and the download button.
 * Touches on a grid cell go to the presenter, which calls back showFacePreview or
 * dismissFacePreview. Download progress and the final button state arrive through setProgressBar
 * and completeDownLoad.
 */
package com.calsatec.emoji.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.calsatec.common.BaseTitleActivity;
import com.calsatec.customView.BaseLoadingDialog;
import com.calsatec.emoji.R;
import com.calsatec.emoji.configs.EmojiConfig;
import com.calsatec.emoji.contract.EmojiDetailContract;
import com.calsatec.emoji.presenter.EmojiDetailPresenter;
import com.calsatec.emoji.sdk.bean.CTNExpressionDetail;
import com.calsatec.emoji.sdk.bean.CTNExpressionModel;
import com.syvero.toon.imageloader.ToonImageLoader;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;

import java.io.File;
import java.util.List;

/**
 * A sticker pack of the shop: its name, its stickers (held down, one shows large) and the button
 * that downloads it into the user's packs. Extras: packId, backTitle.
 */
public class EmojiDetailActivity extends BaseTitleActivity implements EmojiDetailContract.View {

    private EmojiDetailContract.Presenter mPresenter;
    /**
     * Kept so that updateData can put the pack name into the bar once the data has loaded.
     */
    private NavigationBuilder mBuilder;
    private Button mDownload;
    private GridView mGrid;
    private EmojiPopWindow mPopWindow;
    private BaseLoadingDialog mLoadingDialog;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        mBuilder = builder.setType(1).setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        return mBuilder;
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.emoji_detail_activity, null);
        mDownload = view.findViewById(R.id.btn_face_detail_download);
        mGrid = view.findViewById(R.id.gv_face_detail);
        return view;
    }

    @Override
    public void initDataForActivity() {
        setPresenter(new EmojiDetailPresenter(this));
        // Integer.parseInt throws NumberFormatException when the packId extra is missing or not a
        // number, so callers must pass a decimal id string.
        mPresenter.loadData(Integer.parseInt(getIntent().getStringExtra("packId")));
    }

    @Override
    public void setPresenter(EmojiDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateData(final CTNExpressionModel model, List<CTNExpressionDetail> data, int pageNum) {
        updateNavigationBar(mBuilder.setTitle(model.getFaceBagName()));
        // The pack counts as downloaded when its unpack folder exists; it then gets the
        // already-downloaded text, which completeDownLoad leaves disabled.
        boolean had = new File(EmojiConfig.EMOJI_DETAIL_UP_ZIP_PATH + model.getFaceBagId()).isDirectory();
        completeDownLoad(getString(had ? R.string.face_already_download : R.string.face_download));
        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request, so repeated taps start no second
                // download; only completeDownLoad with the download text enables it again.
                mDownload.setEnabled(false);
                mPresenter.downLoadEmoji(model.getFaceBagId(), model.getZipUrl());
            }
        });
        // Cells are a quarter of the screen width. For example, 1080 px gives 270 px squares with
        // 33 px padding (270 / 8).
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        // Resource id 0 is never inflated because getView builds every cell itself.
        mGrid.setAdapter(new ArrayAdapter<CTNExpressionDetail>(this, 0, data) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused only when it is an ImageView; otherwise a new one is
                // made.
                ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.setPadding(size / 8, size / 8, size / 8, size / 8);
                ToonImageLoader.getInstance().displayImage(getItem(position).getStaticPicUrl(), iv);
                iv.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes every touch event of the cell, so the presenter
                        // sees the whole press, from down through moves to up, and can show and
                        // hide the preview.
                        mPresenter.openFacePreview(v, event, position);
                        return true;
                    }
                });
                return iv;
            }
        });
    }

    @Override
    public void setProgressBar(int speed, int download) {
        // speed is not shown; the button shows only the percentage, so 42 becomes "42%".
        mDownload.setText(download + "%");
    }

    /**
     * Shows the button's new state: "download" can be tapped again, any other is final.
     */
    @Override
    public void completeDownLoad(String toast) {
        mDownload.setText(toast);
        // The text is compared with the localized resource string, so callers must pass exactly
        // getString(R.string.face_download) to re-enable the button.
        mDownload.setEnabled(getString(R.string.face_download).equals(toast));
    }

    @Override
    public void showFacePreview(View view, int popBgPosition, int faceBagId, String staticFileName, String staticPicUrl,
                                String dynamicFileName, String dynamicPicUrl) {
        // The preview popup is created on first use and reused for later touches.
        if (mPopWindow == null) {
            mPopWindow = new EmojiPopWindow(this);
        }
        // resId 0 means no built-in drawable fallback, so when both file names are empty the
        // preview stays blank.
        mPopWindow.setDataAndShow(view, popBgPosition, String.valueOf(faceBagId), staticFileName, staticPicUrl,
                dynamicFileName, dynamicPicUrl, 0);
    }

    @Override
    public void dismissFacePreview() {
        if (mPopWindow != null) {
            mPopWindow.dismiss();
        }
    }

    @Override
    public void showLoadingDialog(boolean cancelAble) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new BaseLoadingDialog(this);
        }
        mLoadingDialog.setCancelable(cancelAble);
        mLoadingDialog.show(null);
    }

    @Override
    public void dismissLoadingDialog() {
        // Dismisses only a dialog that was created and is showing, so it may be called at any
        // time.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The preview is dismissed before the window goes away; mPresenter is null if
        // initDataForActivity never ran.
        dismissFacePreview();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }
}
