/*
 * Shows files as an expandable list of groups and lets the user pick or preview them. The
 * presenter is created in onCreateContentView and asked for files, and it answers through
 * showFiles, which hands the nested lists to the inner adapter and expands every group. Tapping a
 * row opens a preview of that file. Tapping the choice area passes the file to the presenter's
 * chooseFile, and refreshAdapter re-binds the rows so the checkboxes show the new state.
 * isOverSendLimit asks the parent fragment, so the limit is shared with the choosing screen.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.DateUtils;
import com.syvero.tutils.ui.ViewHolder;
import com.calsatec.chat.contract.ChatOtherFileContact;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.presenter.ChatOtherFilePresenter;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;

import java.util.List;

public class ChatOtherFileFragment extends BaseTitleFragment implements ChatOtherFileContact.View {
    private ExpandableListView mExListView;
    private DocFileAdapter mAdapter;
    private ChatOtherFileContact.Presenter mPresenter;
    private ProgressBar progressBar;
    private TextView emptyView;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        return navigationBuilder;
    }

    @Override
    public View onCreateContentView() {
        // The base class's title header is hidden, so only the inflated content layout is shown.
        setHeaderVisibility(View.GONE);

        View v = View.inflate(getActivity(), R.layout.chat_doc_file_view, null);
        mExListView = (ExpandableListView) v.findViewById(R.id.elv_doc_file);
        progressBar = (ProgressBar) v.findViewById(R.id.file_progress);
        emptyView = (TextView) v.findViewById(R.id.file_empty);
        // The adapter is attached and the listeners are set before getFiles runs, because the
        // presenter may call showFiles back at once and that needs the list and its adapter in
        // place.
        mAdapter = new DocFileAdapter();
        mExListView.setAdapter(mAdapter);

        mPresenter = new ChatOtherFilePresenter(this);

        setViewListener();

        mPresenter.getFiles();
        initCustomization();
        return v;
    }

    /**
     * Puts the file icon above the empty-state text. Any failure is only logged, so creating the
     * content view still goes on.
     */
    private void initCustomization() {
        try {
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.file_icon), null, null);
        } catch (Exception e) {
            IMLog.log_w("ChatOtherFileFragment","initCustomization is failed");
        }
    }

    @Override
    public void setPresenter(ChatOtherFileContact.Presenter presenter) {

    }

    /**
     * Returns the hosting activity, which is null once the fragment is detached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Asks the parent when it is a ChatChooseFileFragment, so the limit counts files chosen across
     * that screen. With any other parent, or none, no limit applies.
     */
    @Override
    public boolean isOverSendLimit() {
        Fragment fragment = getParentFragment();
        if (fragment instanceof ChatChooseFileFragment) {
            return ((ChatChooseFileFragment) fragment).isOverSendLimit();
        }
        return false;
    }

    /**
     * The progress bar is hidden in both branches. A null or empty list only shows the empty view.
     */
    @Override
    public void showFiles(List<List<CommonBody.FileBody>> fileBeans) {
        if (fileBeans != null && fileBeans.size() > 0) {
            progressBar.setVisibility(View.GONE);
            if (mAdapter != null) {
                emptyView.setVisibility(View.GONE);
                mAdapter.setDocFiles(fileBeans);
                mAdapter.notifyDataSetChanged();
                // Each outer list is one group, and all of them are opened with animation. For
                // example, two groups call expandGroup(0) and then expandGroup(1).
                for (int i = 0; i < fileBeans.size(); i++) {
                    mExListView.expandGroup(i,true);
                }
            }
        } else {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-runs getChildView for visible rows, so each checkbox reads its file's status again, for
     * example after chooseFile.
     */
    @Override
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    private void setViewListener() {
        mExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long l) {
                // Wraps the tapped file body in a message so the shared preview screen can open
                // it. The send status is set to -1 before opening.
                CTNMessage bean = new TNMessage.Builder(new CTNMessage()).
                        content((CommonBody.FileBody) mAdapter.getChild(groupPos, childPos)).build();
                bean.setSendStatus(-1);
                new ChatModel().openFilePreviewActivity(getActivity(), bean);
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The presenter is torn down and dropped before the view hierarchy goes away.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        setNull(mExListView);
        setNull(mAdapter);
        super.onDestroyView();
    }

    private void setNull(Object o) {
    }

    /**
     * Holds the list reference it is given as is. Outer entries are groups and inner entries are
     * the file rows.
     */
    private class DocFileAdapter extends BaseExpandableListAdapter {
        private List<List<CommonBody.FileBody>> mDocFiles;

        void setDocFiles(List<List<CommonBody.FileBody>> docFile) {
            mDocFiles = docFile;
        }

        @Override
        public int getGroupCount() {
            // Both counts are null-safe. A null inner list counts as a group with zero children.
            return mDocFiles != null ? mDocFiles.size() : 0;
        }

        @Override
        public int getChildrenCount(int i) {
            return mDocFiles != null && mDocFiles.get(i) != null ? mDocFiles.get(i).size() : 0;
        }

        @Override
        public Object getGroup(int i) {
            return mDocFiles != null ? mDocFiles.get(i) : null;
        }

        @Override
        public Object getChild(int i, int i1) {
            return mDocFiles != null && mDocFiles.get(i) != null ? mDocFiles.get(i) != null ? mDocFiles.get(i).get(i1) : null : null;
        }

        @Override
        public long getGroupId(int i) {
            // Ids are plain positions, which is why hasStableIds reports false.
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return i1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Recycles convertView when one is given. Every group gets the same fixed label, and the
         * arrow drawable is chosen by the expanded flag b.
         */
        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_doc_file_group_item, null);
            }
            TextView tvFileType = (TextView) ViewHolder.get(view, R.id.tv_doc_file_type);

            ImageView ivSelectFileType = (ImageView) ViewHolder.get(view, R.id.iv_select_file_group);
            View lineView = ViewHolder.get(view, R.id.line_select_file_group);

            IMSkinUtils.setTextColor(tvFileType,"text_main_color");
            IMSkinUtils.setViewBgColor(lineView,"separator_color");
            if (mDocFiles != null) {
                tvFileType.setText("更多");
            }

            if (b) {
                ivSelectFileType.setBackgroundResource(R.drawable.chat_open_file_group);
            } else {
                ivSelectFileType.setBackgroundResource(R.drawable.chat_close_file_group);
            }
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_doc_file_child_item, null);
            }

            final CheckBox cbChoose = (CheckBox) ViewHolder.get(view, R.id.cb_doc_file_choice);
            ImageView ivDocIcon = (ImageView) ViewHolder.get(view, R.id.iv_doc_icon);
            TextView tvDocTitle = (TextView) ViewHolder.get(view, R.id.tv_doc_title);
            TextView tvDocSize = (TextView) ViewHolder.get(view, R.id.tv_doc_size);
            TextView tvDocTime = (TextView) ViewHolder.get(view, R.id.tv_doc_create_time);
            View shortLine = ViewHolder.get(view, R.id.choose_file_group_short_diver);

            IMSkinUtils.setTextColor(tvDocTitle,"text_main_color");
            IMSkinUtils.setTextColor(tvDocSize,"text_subtitle_color");
            IMSkinUtils.setTextColor(tvDocTime,"text_subtitle_color");
            IMSkinUtils.setViewBgColor(shortLine,"separator_color");
            // The listener is set on every bind, so it always holds this row's current positions.
            // The file is looked up again at click time.
            ViewHolder.get(view, R.id.cd_doc_file_choice_lin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonBody.FileBody bean = (CommonBody.FileBody) mAdapter.getChild(groupPosition, childPosition);
                    mPresenter.chooseFile(bean);
                }
            });

            // Only the very last row of the last group loses its divider. For example, with groups
            // of sizes 3 and 2, row (1,1) hides it and row (0,2) keeps it.
            if (groupPosition == getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1) {
                shortLine.setVisibility(View.GONE);
            } else {
                shortLine.setVisibility(View.VISIBLE);
            }
            CommonBody.FileBody bean = mDocFiles.get(groupPosition).get(childPosition);
            if (bean != null) {
                // A status of -2 leaves the box unchecked, and any other status checks it.
                cbChoose.setChecked(bean.getStatus() != -2);
                tvDocTitle.setText(bean.getDesc());
                // The creation time is multiplied by 1000 in long arithmetic and passed as a
                // decimal string. For example, 1600 becomes "1600000". A null or empty result
                // becomes "".
                String time = DateUtils.getChatTime(""+ bean.getCreateTime() * 1000L);
                if (TextUtils.isEmpty(time)){
                    time = "";
                }
                tvDocTime.setText(time);
                // Turns the byte count into a short, locale-aware size string.
                String size = Formatter.formatFileSize(getActivity(), bean.getSize());
                tvDocSize.setText(size);

                int icon = ChatUtils.getInstance().getIconResFromMime(bean.getFormat());
                ivDocIcon.setImageResource(icon);
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }
    }
}
