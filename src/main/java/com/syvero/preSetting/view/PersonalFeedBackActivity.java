/*
 * Feedback form: the user picks a question category from a list, types a suggestion, attaches up
 * to four gallery pictures and, for categories of type "MessageService", may choose to upload a
 * log. Submission starts from the header's right button. The presenter, created in
 * initDataForActivity, loads the categories into showData and handles gallery results through
 * dealBackData. It reads the form back through getSuggestion, getName, getType, getPicUrls and
 * isSelectUploadLog. submitEnable blocks repeated submits until the presenter calls enableSubmit.
 */
package com.syvero.preSetting.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvero.base.BaseStyleTitleActivity;
import com.syvero.preSetting.adapter.CommonQuestionAdapter;
import com.syvero.preSetting.adapter.FeedBackPicAdapter;
import com.syvero.preSetting.base.NoScrollGridView;
import com.syvero.preSetting.bean.FeedBackQuestionBean;
import com.syvero.preSetting.contract.PersonalFeedBackContract;
import com.syvero.preSetting.presenter.PersonalFeedBackPresenter;
import com.syvero.preSetting.router.PhoneProvider;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tsetting.R;
import com.syvero.tutils.ChangeCursorUtils;
import com.syvero.tutils.ThemeConfigUtil;
import com.syvero.tutils.ui.EditTextLengthFilter;

import java.util.List;

/**
 * 配置-个人信息反馈界面
 */
public class PersonalFeedBackActivity extends BaseStyleTitleActivity implements View.OnClickListener, PersonalFeedBackContract.View {

    private PersonalFeedBackContract.Presenter mPresenter;
    private NoScrollGridView gvPic;
    private EditText etSuggestion;
    private RelativeLayout rlUploadLog;
    private ImageView ivUploadLog;
    private RecyclerView rvCommonQustions;
    private FeedBackPicAdapter mPicAdapter;


    /**
     * The gallery is asked for only the remaining slots, MAX_PHOTO minus pictures already
     * attached; with one attached it requests 3.
     */
    private static final int MAX_PHOTO = 4;//最多选择4张
    /**
     * Passed to the gallery screen; the result comes back through onActivityResult to the
     * presenter.
     */
    private static final int OPEN_GALLEY_REQUEST_CODE = 1;//打开图库的请求码
    /**
     * Flipped by clickUploadLog and forced on whenever showOrHideUploadLog shows the log row.
     */
    private boolean isSelectedUploadLog = false;//是否选中上传日志
    private List<FeedBackQuestionBean> mList;
    private CommonQuestionAdapter adapter;
    /**
     * Cleared when a submit starts and set again only by enableSubmit, so repeated taps while a
     * submit is pending send nothing.
     */
    private boolean submitEnable = true;
    /**
     * Stays null until the user taps a category.
     */
    private String name;
    /**
     * Returned by getType when no category has been tapped, so a submit without a choice reports
     * "Login".
     */
    private String type = "Login";

    @Override
    public void onCreateHeader(NavigationBar container) {
        container.init(new NavigationBuilder()
                .setTitle(getResources().getString(R.string.feed_back))
                .setRight(getResources().getString(R.string.feedback_submit))
                .setType(3)
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // The first tap clears the flag before calling the presenter; further taps
                        // are ignored until enableSubmit runs.
                        if (submitEnable) {
                            submitEnable = false;
                            mPresenter.submitSuggestion();
                        }
                    }

                    @Override
                    public void onBackClick() {

                        PersonalFeedBackActivity.this.finish();
                    }

                    @Override
                    public void onTitleClick(String name) {

                    }
                }));
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(this, R.layout.activity_feed_back, null);
        etSuggestion = (EditText) view.findViewById(R.id.et_suggestion_input);

        rvCommonQustions = (RecyclerView) view.findViewById(R.id.rv_common_questions);
        rvCommonQustions.setLayoutManager(new LinearLayoutManager(this));
        rlUploadLog = (RelativeLayout) view.findViewById(R.id.rl_upload_tmail_log);

        ivUploadLog = (ImageView) view.findViewById(R.id.iv_upload_tmail_log);
        ivUploadLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickUploadLog();
            }
        });


        gvPic = (NoScrollGridView) view.findViewById(R.id.gv_feedback_pic);
        // The suggestion box gets an EditTextLengthFilter built with 300, plus a cursor colour set
        // by the utility below.
        etSuggestion.setFilters(new InputFilter[]{new EditTextLengthFilter(this, 300, "")});
        ChangeCursorUtils.setCursorDrawableColor(etSuggestion);
        return view;
    }

    @Override
    public void setViewListener() {
        //gvPic点击事件
        gvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is treated as the add cell; both branches open the gallery, so any
                // count below 4 opens it and at 4 or more the tap does nothing.
                if (position == parent.getCount() - 1) {

                    if ((mPicAdapter.getDataSize()) == 0) {
                        openAddPicture();

                    } else if (mPicAdapter.getDataSize() < 4) {
                        openAddPicture();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void initDataForActivity() {
        // The presenter must exist before any gallery result arrives, since onActivityResult
        // forwards every result to it.
        mPresenter = new PersonalFeedBackPresenter(this);
        mPresenter.loadData();
        // Creates mPicAdapter, which the grid click handler, openAddPicture, showNewPicture and
        // getPicUrls all use.
        showImageData();
    }

    @Override
    public void enableSubmit() {
        submitEnable = true;
    }


    private void showImageData() {
        // The picture adapter starts with no list; pictures are added later through
        // showNewPicture.
        List list = null;
        mPicAdapter = new FeedBackPicAdapter(getContext(), list);
        gvPic.setAdapter(mPicAdapter);
    }

    @Override
    public void setPresenter(PersonalFeedBackContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showData(List<FeedBackQuestionBean> list) {
        // With no categories nothing is bound, so name stays null and type keeps its default.
        if (list == null || list.size() <= 0) {
            return;
        }
        mList = list;
        adapter = new CommonQuestionAdapter(getContext(), list);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks only the tapped item as selected and copies its name and type into the
                // fields the presenter reads.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        mList.get(i).setSelect(true);
                        name = mList.get(i).getName();
                        type = mList.get(i).getType();
                    } else {
                        mList.get(i).setSelect(false);
                    }
                    // Evaluated on every pass, but type only changes at the tapped index, so the
                    // last call reflects the tapped item; with a previous "MessageService" and a
                    // tap on a "Login" item at position 2, passes 0 and 1 show the row and pass 2
                    // hides it.
                    boolean show = TextUtils.equals("MessageService", type);
                    showOrHideUploadLog(show);
                }
                // Pushes the new selection flags back to the adapter so the rows redraw.
                adapter.setData(mList);
            }
        });
        rvCommonQustions.setAdapter(adapter);
    }

    @Override
    public void openAddPicture() {
        PhoneProvider phoneProvider = new PhoneProvider();
        // The cast holds because getContext returns this activity; the count asked for is the
        // remaining picture slots.
        phoneProvider.openGalleryActivity((Activity)this.getContext(),
                MAX_PHOTO - mPicAdapter.getDataSize(), OPEN_GALLEY_REQUEST_CODE);
    }

    @Override
    public void showNewPicture(List<String> paths) {
        // New paths are appended to those already in the adapter, not swapped in.
        mPicAdapter.addData(paths);
    }

    @Override
    public List<String> getPicUrls() {
        return mPicAdapter.getUrlList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.dealBackData(requestCode, resultCode, data);
    }

    @Override
    public void clickUploadLog() {
        // Flips the flag, then shows the theme-tinted selected icon or the plain constant icon to
        // match.
        isSelectedUploadLog = !isSelectedUploadLog;

        if (isSelectedUploadLog) {
            Drawable d = ThemeConfigUtil.getDrawableWithColor("user_selected_circle", "mainColor");
            ivUploadLog.setImageDrawable(d);
        } else {
            Drawable d = this.getResources().getDrawable(R.drawable.user_selected_const);
            ivUploadLog.setImageDrawable(d);
        }
    }

    @Override
    public boolean isSelectUploadLog() {
        return isSelectedUploadLog;
    }

    @Override
    public void showOrHideUploadLog(boolean show) {
        if (show) {
            rlUploadLog.setVisibility(View.VISIBLE);
            // Forcing the flag false before toggling means that showing the row always leaves log
            // upload selected with the tinted icon.
            isSelectedUploadLog = false;
            clickUploadLog();
        } else {
            rlUploadLog.setVisibility(View.GONE);
        }
    }

    @Override
    public String getSuggestion() {
        // Surrounding whitespace is trimmed, so input of only spaces comes back as an empty
        // string.
        String str = etSuggestion.getText().toString().trim();
        return str;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {

        return type;
    }

    @Override
    public void showNoDataView(int type, String tip, int topIcon, int topTitle) {

    }

    @Override
    public void dismissNoDataView() {

    }


}
