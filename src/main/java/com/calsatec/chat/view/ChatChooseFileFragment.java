/*
 * Hosts three child pages for picking files to send (documents, video, other) and keeps the
 * running list of picked files and their total size. Picks and un-picks arrive as
 * CommonBody.FileBody events on RxBus, and onNext updates mFileBeans, mTotalChooseSize, the size
 * strip and the confirm button state, capping the list at nine entries. The confirm button hands
 * the list to the host through onFragmentResult and/or ChooseFileCallback, then closes the screen.
 * Tab taps go through selectPage, which swaps child fragments and tab indicators, and ten title
 * taps within two seconds open FileBrowserActivity.
 */
package com.calsatec.chat.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Formatter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.email.t.message.R;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.utils.IMCustomizationUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.SingleFragmentActivity;
import com.calsatec.module.filebrowser.FileBrowserActivity;
import com.calsatec.sdk.body.CommonBody;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发送文件界面选择文件的Fragment
 */
public class ChatChooseFileFragment extends BaseTitleFragment {

    /**
     * Child pages in tab order (index 0 documents, 1 video, 2 other), built in initFileFragment
     * and indexed by selectPage.
     */
    private List<Fragment> mFragments;
    private TextView mTvChooseDoc;
    private View mSelecDoc;
    private TextView mTvChooseVideo;
    private View mSelecVideo;
    private TextView mTvChooseOther;
    private View mSelecOther;
    private LinearLayout mLlTotalSize;
    private TextView mTvTotalSize;

    /**
     * Index of the page now shown; selectPage hides this page before showing the next one, then
     * updates the index.
     */
    private int mCurrentIndex;
    /**
     * Bus subscription made in initRxBus and released in onDestroyView, so later events no longer
     * reach views that were dropped.
     */
    private Subscription mSubscription;
    /**
     * Written only by changeRightBtnEnabled; when true, onRightClick delivers the list. onNext
     * sets it true only when the list is non-empty.
     */
    private boolean disableRight;

    /**
     * Picked files in pick order, created by the first bus event. It holds at most nine entries
     * and is the list passed out on confirm.
     */
    private ArrayList<CommonBody.FileBody> mFileBeans;
    /**
     * Sum of getSize() over the picked files, passed to Formatter.formatFileSize as bytes; it
     * returns to 0 when the list empties or the view is destroyed.
     */
    private long mTotalChooseSize;
    /**
     * Set in onAttach only when the host context implements ChooseFileCallback; otherwise it stays
     * null and only onFragmentResult can deliver the result.
     */
    private ChooseFileCallback mChooseFileCallback;

    /**限制单个文件最大值120M*/
    public static final int FILE_LIMIT_SIZE = 1024*1024*120;

    /**选中文件*/
    public static final int FILE_SELECTED = 2;
    /**取消选中文件*/
    public static final int FILE_UNSELECTED = -2;

    /**
     * Key sent together with the picked list to SingleFragmentActivity.onFragmentResult on
     * confirm.
     */
    public static final String CHOOSE_FILE_ACTION = "CHOOSE_FILE_ACTION";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface can still receive the list through
        // onFragmentResult if it is a SingleFragmentActivity.
        if (context instanceof ChooseFileCallback) {
            mChooseFileCallback = (ChooseFileCallback) context;
        }
    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        navigationBuilder.setTitle(getString(R.string.chat_send_file_title));
        navigationBuilder.setType(3);
        navigationBuilder.setRight(getString(R.string.ok));
        navigationBuilder.setNavigationBarListener(new INavigationBarRightListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void onTitleClick(String title) {
                // Keeps the last COUNTS tap times by shifting left and appending now. The shortcut
                // fires when the oldest of the ten taps is at most DURATION ms old; for example,
                // with taps at t, t+200 … t+1800, the tenth tap gives t >= t+1800-2000.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    // The fresh array means ten new taps are needed before the browser opens
                    // again.
                    mHits = new long[COUNTS];//重新初始化数组
                    Toast.makeText(getActivity(), "连续点击了" + COUNTS + "次", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getActivity(), FileBrowserActivity.class);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onRightClick() {
                // Does nothing until a file is picked. When both delivery paths apply, the same
                // list goes to each before the screen is closed.
                if (disableRight && (getActivity() != null)) {
                    if (getActivity() instanceof SingleFragmentActivity) {
                        ((SingleFragmentActivity) getActivity()).onFragmentResult(CHOOSE_FILE_ACTION, mFileBeans);
                    }
                    if (mChooseFileCallback != null) {
                       mChooseFileCallback.chooseFiles(mFileBeans);
                    }
                    getActivity().onBackPressed();
                }
            }
        });
        return navigationBuilder;
    }


    @Override
    public View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.activity_chat_choose_file, null);
        mTvChooseDoc = view.findViewById(R.id.tv_choose_doc);
        mSelecDoc = view.findViewById(R.id.choose_doc_select);
        initTextSelectedSkin(mTvChooseDoc, "text_main_color","text_subtitle_color");
        mTvChooseVideo = view.findViewById(R.id.tv_choose_video);
        mSelecVideo = view.findViewById(R.id.choose_video_select);
        initTextSelectedSkin(mTvChooseVideo, "text_main_color","text_subtitle_color");
        mTvChooseOther = view.findViewById(R.id.tv_choose_other);
        mSelecOther = view.findViewById(R.id.choose_other_select);
        initTextSelectedSkin(mTvChooseOther, "text_main_color","text_subtitle_color");
        mLlTotalSize = view.findViewById(R.id.ll_choose_file_size);
        mTvTotalSize = view.findViewById(R.id.tv_choose_file_size);
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.ll_choose_file_header) , "backgroundColor");
        IMSkinUtils.setViewBgColor(view.findViewById(R.id.line_choose_file_size) , "separator_color");
        IMSkinUtils.setViewBgColor(mLlTotalSize , "backgroundColor");
        IMSkinUtils.setTextColor(mTvTotalSize , "text_main_color");
        // The screen starts with confirm blocked and shown in its off colour;
        // changeRightBtnEnabled skips the colour change if mNavigationBar is still null.
        changeRightBtnEnabled(false);
        setViewListener();
        initRxBus();
        initCustomization();
        checkPermission();
        // Runs last because selectPage uses the tab views and indicators looked up above.
        initFileFragment();
        return view;
    }

    /**
     * Builds a two-entry ColorStateList that pairs the first key's colour with the empty state set
     * and the second key's colour with state_selected, which selectPage toggles; a null view is
     * ignored.
     */
    private void initTextSelectedSkin(TextView tv , String colorKey1 , String colorKey2) {
       if(tv == null){
           return;
       }
        int normalColor = ThemeConfigUtil.getColor(colorKey1);
        int selectColor = ThemeConfigUtil.getColor(colorKey2);
        int[] colors = new int[] {normalColor , selectColor};
        int[][] states = new int[2][];
        states[0] = new int[]{};//对应没选中的状态
        states[1] = new int[]{android.R.attr.state_selected};//对应选中的状态
        ColorStateList colorStateList = new ColorStateList(states , colors);
        tv.setTextColor(colorStateList);
    }

    private void initCustomization() {
        IMCustomizationUtils.customizationViewBG(mSelecDoc,
                "73_1_text_seleced_color", R.color.c1);
        IMCustomizationUtils.customizationViewBG(mSelecVideo,
                "73_1_text_seleced_color", R.color.c1);
        IMCustomizationUtils.customizationViewBG(mSelecOther,
                "73_1_text_seleced_color", R.color.c1);
    }

    /**
     * Builds new child fragments each time the content view is created and shows the document page
     * first.
     */
    private void initFileFragment() {
        mFragments = new ArrayList<>();
        mFragments.add(new ChatDocFileFragment());
        mFragments.add(new ChatVideoFileFragment());
        mFragments.add(new ChatOtherFileFragment());
        selectPage(0);
    }

    /**
     * Only shows a prompt when read access to external storage is not granted; it does not request
     * the permission, and the pages are still built.
     */
    private void checkPermission() {
        if(!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ToastUtil.showTextViewPrompt(getString(R.string.chat_file_permission_tip));
        }
    }

    private void setViewListener() {
        mTvChooseDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(0);
            }
        });
        mTvChooseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(1);
            }
        });
        mTvChooseOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPage(2);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        mTvChooseDoc = null;
        mTvChooseVideo = null;
        mTvChooseOther = null;
        mTvTotalSize = null;
        mFragments = null;
        // The running total is cleared together with the list.
        mFileBeans = null;
        mTotalChooseSize = 0;
    }

    /**
     * 检查是否超过发送文件数限制
     *
     * @return true 超过发送上限  false：未超过
     */
    public boolean isOverSendLimit() {
        // Nine is the same cap that onNext applies, so once this returns true, further picks are
        // dropped.
        return mFileBeans != null && mFileBeans.size() >= 9;
    }

    /**
     * Uses one transaction to hide the current page, add the target into rl_fragment_file on first
     * use, and show it. Then it marks only the matching tab as selected and shows only its
     * indicator.
     */
    private void selectPage(int position) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.hide(mFragments.get(mCurrentIndex));
        if (!mFragments.get(position).isAdded()) {
            transaction.add(R.id.rl_fragment_file, mFragments.get(position));
        }
        transaction.show(mFragments.get(position));
        transaction.commit();
        switch (position) {
            case 0:
                mTvChooseDoc.setSelected(true);
                mSelecDoc.setVisibility(View.VISIBLE);
                mTvChooseVideo.setSelected(false);
                mSelecVideo.setVisibility(View.GONE);
                mTvChooseOther.setSelected(false);
                mSelecOther.setVisibility(View.GONE);
                break;
            case 1:
                mTvChooseDoc.setSelected(false);
                mSelecDoc.setVisibility(View.GONE);
                mTvChooseVideo.setSelected(true);
                mSelecVideo.setVisibility(View.VISIBLE);
                mTvChooseOther.setSelected(false);
                mSelecOther.setVisibility(View.GONE);
                break;
            case 2:
                mTvChooseDoc.setSelected(false);
                mSelecDoc.setVisibility(View.GONE);
                mTvChooseVideo.setSelected(false);
                mSelecVideo.setVisibility(View.GONE);
                mTvChooseOther.setSelected(true);
                mSelecOther.setVisibility(View.VISIBLE);
                break;
        }
        mCurrentIndex = position;
    }

    private void initRxBus() {
        // Subscribes on the computation scheduler and delivers on the main thread, so onNext can
        // update views directly.
        mSubscription = RxBus.getInstance()
                .toObservable(CommonBody.FileBody.class)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonBody.FileBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CommonBody.FileBody fileBody) {
                        if (fileBody != null) {
                            if (mFileBeans == null) {
                                mFileBeans = new ArrayList<>();
                            }
                            // Any status other than FILE_UNSELECTED counts as a pick, so
                            // FILE_SELECTED and any other value add the file.
                            boolean isChoose = fileBody.getStatus() != FILE_UNSELECTED;
                            if (isChoose) {
                                // A tenth pick is dropped with no message, and the list and total
                                // stay unchanged.
                                if (mFileBeans.size() >= 9) {
                                    return;
                                }
                                mFileBeans.add(fileBody);
                                mTotalChooseSize += fileBody.getSize();
                            } else {
                                // Removal relies on FileBody equality. The size is subtracted only
                                // when a matching entry was removed.
                                if (mFileBeans.remove(fileBody)) {
                                    mTotalChooseSize -= fileBody.getSize();
                                }
                            }
                            // Example: picking 3 MB and 1 MB files shows the 4 MB total and
                            // enables confirm. Un-picking both empties the list, which takes the
                            // else branch, hides the strip and blocks confirm. A negative total
                            // also lands in the else branch and resets list and total.
                            if (mTotalChooseSize >= 0 && mFileBeans.size() > 0) {
                                mLlTotalSize.setVisibility(View.VISIBLE);
                                changeRightBtnEnabled(true);
                                mTvTotalSize.setText("已选" + Formatter.formatFileSize(getActivity(), mTotalChooseSize));
                            } else {
                                mTotalChooseSize = 0;
                                mFileBeans.clear();
                                mLlTotalSize.setVisibility(View.GONE);
                                changeRightBtnEnabled(false);
                            }
                        }
                    }
                });
    }

    /**
     * Passing true gives the right title its normal colour and lets onRightClick act; passing
     * false gives the disabled colour and blocks it.
     */
    private void changeRightBtnEnabled(boolean disabled) {
        disableRight = disabled;
        if (mNavigationBar != null) {
            mNavigationBar.refreshRightColorName(disabled ? "navBar_rightTitleColor" : "navBar_titleDisableColor");
        }
    }

    /**
     * Implemented by a host activity that wants the picked files on confirm; it receives the
     * mFileBeans reference itself.
     */
    public interface ChooseFileCallback {
        void chooseFiles(ArrayList<CommonBody.FileBody> fileBeans);
    }

    /**
     * The title shortcut needs COUNTS taps within DURATION milliseconds.
     */
    static final int COUNTS = 10;//点击次数
    static final long DURATION = 2000;//规定有效时间
    /**
     * Tap times for the title shortcut, oldest first, with length COUNTS.
     */
    long[] mHits = new long[COUNTS];
}
