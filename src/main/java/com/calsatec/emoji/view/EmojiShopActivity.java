/*
 * Builds the shop screen in code: a bar with a back label and a "my stickers" label, above a list
 * of pack names. The presenter is created at the end of onCreate and loads the packs.
 * updateCommonList fills mPacks and the adapter's labels in the same order, so a tapped row's
 * position finds its pack in mPacks. Leaving applies the enterAnim and exitAnim extras when either
 * is set.
 */
package com.calsatec.emoji.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calsatec.common.util.IMAndroidUtils;
import com.calsatec.emoji.R;
import com.calsatec.emoji.bean.TNPFaceShopOutputForm;
import com.calsatec.emoji.contract.EmojiShopContract;
import com.calsatec.emoji.presenter.EmojiShopPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticker shop: the packs on offer (tap opens a pack), and "my stickers" on the right of the bar.
 * Extras: backTitle, leftText, rightText, isIconLeft, enterAnim / exitAnim (used when leaving).
 */
public class EmojiShopActivity extends Activity implements EmojiShopContract.View {

    private EmojiShopContract.Presenter mPresenter;
    private ArrayAdapter<String> mAdapter;
    /**
     * Holds the packs at the same indices as the labels in mAdapter; updateCommonList rebuilds
     * both together.
     */
    private final List<TNPFaceShopOutputForm> mPacks = new ArrayList<>();
    private String mBackTitle;
    private int mEnterAnim;
    private int mExitAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackTitle = getIntent().getStringExtra("backTitle");
        String leftText = getIntent().getStringExtra("leftText");
        String rightText = getIntent().getStringExtra("rightText");
        // Both default to 0 when the extra is absent, which finish reads as no custom animation.
        mEnterAnim = getIntent().getIntExtra("enterAnim", 0);
        mExitAnim = getIntent().getIntExtra("exitAnim", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = IMAndroidUtils.dp(12);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        // A non-empty leftText replaces the back title as the label.
        back.setText(!TextUtils.isEmpty(leftText) ? leftText : mBackTitle);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Width 0 with weight 1 lets the back label take all free space, which pushes the second
        // label to the right end of the bar.
        bar.addView(back, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView mine = new TextView(this);
        mine.setText(!TextUtils.isEmpty(rightText) ? rightText : getString(R.string.face_my_stickers));
        mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen's back title is passed along to the presenter for the next screen.
                mPresenter.openMyFace(mBackTitle);
            }
        });
        bar.addView(mine);
        root.addView(bar);

        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPresenter.openFaceDetail(mPacks.get(position), mBackTitle);
            }
        });
        // Height 0 with weight 1 gives the list all the height left under the bar.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // The presenter is set only after the views and adapter exist, because loadData reports
        // back through updateCommonList.
        setPresenter(new EmojiShopPresenter(this));
        mPresenter.loadData();
    }

    @Override
    public void setPresenter(EmojiShopContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void updateCommonList(List<TNPFaceShopOutputForm> commonList) {
        mPacks.clear();
        mAdapter.clear();
        // A null list leaves both mPacks and the adapter empty.
        if (commonList != null) {
            for (TNPFaceShopOutputForm pack : commonList) {
                mPacks.add(pack);
                // A pack without a name is labelled with its id instead.
                mAdapter.add(TextUtils.isEmpty(pack.getFaceBagName()) ? pack.getFaceBagId() : pack.getFaceBagName());
            }
        }
        // Refreshes the list once the rebuild is complete.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        super.finish();
        // Calling overridePendingTransition right after super.finish sets the leaving animation;
        // with both extras 0 the default transition stays.
        if (mEnterAnim != 0 || mExitAnim != 0) {
            overridePendingTransition(mEnterAnim, mExitAnim);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
        }
        super.onDestroy();
    }
}
