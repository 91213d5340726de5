/*
 * Lists the user's documents for choosing files to send, grouped by MIME type in an expandable
 * list. A ChatDocFilePresenter created with the view loads the documents and calls showDocFiles.
 * That hides the progress bar and either shows the empty view or fills the adapter and expands the
 * first group. Tapping a child previews the file, while tapping its choice area passes the
 * FileBody to the presenter, which can call refreshAdapter to redraw the checkboxes. The
 * send-limit check defers to a parent ChatChooseFileFragment when there is one.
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
import com.garlatro.bean.FileDocListBean;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.DateUtils;
import com.syvero.tutils.ui.ViewHolder;
import com.calsatec.chat.contract.ChatDocFileContact;
import com.calsatec.chat.model.ChatModel;
import com.calsatec.chat.presenter.ChatDocFilePresenter;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.body.CommonBody;
import com.calsatec.sdk.message.CTNMessage;
import com.calsatec.sdk.message.TNMessage;

import java.util.List;

/**
 * 内容: 文档文件
 */
public class ChatDocFileFragment extends BaseTitleFragment implements ChatDocFileContact.View {

    private ExpandableListView mExListView;
    private DocFileAdapter mAdapter;//所有文档文件列表适配器
    private ProgressBar progressBar;
    /**
     * Shown only when the load returns no documents. initCustomization gives it a file icon.
     */
    private TextView emptyView;//无数据时没有文档文件的显示图
    private ChatDocFilePresenter mPresenter;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        // The builder is returned unchanged because the title header is hidden in
        // onCreateContentView.
        return builder;
    }

    @Override
    public View onCreateContentView() {
        setHeaderVisibility(View.GONE);
        View rootView = View.inflate(getActivity(), R.layout.chat_doc_file_view, null);
        mExListView = rootView.findViewById(R.id.elv_doc_file);
        progressBar = rootView.findViewById(R.id.file_progress);
        emptyView = rootView.findViewById(R.id.file_empty);
        mAdapter = new DocFileAdapter();
        mExListView.setAdapter(mAdapter);
        // The presenter starts loading only after the list, adapter, progress bar and empty view
        // are assigned. showDocFiles dereferences all of them.
        mPresenter = new ChatDocFilePresenter(this);
        setViewListener();
        mPresenter.getDocFiles();
        // Any failure while setting the icon is only logged, so view creation still returns the
        // layout.
        initCustomization();
        return rootView;
    }

    private void initCustomization() {
        try {
            //noinspection ConstantConditions
            emptyView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.file_icon), null, null);
        } catch (Exception e) {
            IMLog.log_w("ChatDocFileFragment", "initCustomization is failed");
        }
    }

    /**
     * Left empty because the presenter is created directly in onCreateContentView.
     */
    @Override
    public void setPresenter(ChatDocFileContact.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    private void setViewListener() {
        mExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Wraps the tapped FileBody as the content of a new message so the preview screen
                // can open it. Returning false leaves the click unconsumed.
                CTNMessage mModel = new TNMessage.Builder(new CTNMessage()).content((CommonBody.FileBody) mAdapter.getChild(groupPosition, childPosition)).build();
                mModel.setSendStatus(-1);
                new ChatModel().openFilePreviewActivity(getActivity(), mModel);
                return false;
            }
        });
    }

    @Override
    public boolean isOverSendLimit() {
        // Only a ChatChooseFileFragment parent can report the limit as reached. Any other parent,
        // or none, yields false.
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ChatChooseFileFragment) {
            return ((ChatChooseFileFragment) parentFragment).isOverSendLimit();
        }
        return false;
    }

    @Override
    public void showDocFiles(List<FileDocListBean> mData) {
        // A null or empty result shows the empty view and leaves the adapter's data untouched.
        if (null == mData || mData.size() <= 0) {
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (null == mAdapter) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        // The adapter keeps a reference to this list, so later changes to it appear on the next
        // refresh.
        mAdapter.setDocFiles(mData);
        mAdapter.notifyDataSetChanged();
        if (mData.size() > 0) {
            // Expands the first group with animation so the first document type is open on load.
            mExListView.expandGroup(0, true);
        }
    }

    @Override
    public void refreshAdapter() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Releases the presenter before the views are torn down and clears the field.
        if (null != mPresenter) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        setNull(mExListView);
        setNull(mAdapter);
        super.onDestroyView();
    }

    private void setNull(Object o) {
    }


    private class DocFileAdapter extends BaseExpandableListAdapter {

        /**
         * One entry per group. Each holds a MIME type and a list of FileBody children from
         * getBean.
         */
        private List<FileDocListBean> mDocFiles;

        DocFileAdapter() {
        }

        void setDocFiles(List<FileDocListBean> docFiles) {
            this.mDocFiles = docFiles;
        }

        @Override
        public int getGroupCount() {
            return null != mDocFiles ? mDocFiles.size() : 0;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null list, group or child list counts as zero children instead of throwing.
            return null != mDocFiles && null != mDocFiles.get(groupPosition) && null != mDocFiles.get(groupPosition).getBean() ? mDocFiles.get(groupPosition).getBean().size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null != mDocFiles ? mDocFiles.get(groupPosition) : null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns null when the list, group or child list is missing. The child index itself
            // is not range-checked.
            return null != mDocFiles && null != mDocFiles.get(groupPosition) && null != mDocFiles.get(groupPosition).getBean() ? mDocFiles.get(groupPosition).getBean().get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids repeat across groups, consistent with hasStableIds returning false.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_doc_file_group_item, null);
            }
            TextView tvFileType = ViewHolder.get(convertView, R.id.tv_doc_file_type);
            View lineView = ViewHolder.get(convertView, R.id.line_select_file_group);
            IMSkinUtils.setTextColor(tvFileType, "text_main_color");
            IMSkinUtils.setViewBgColor(lineView, "separator_color");
            ImageView ivSelectFileType = ViewHolder.get(convertView, R.id.iv_select_file_group);
            // Maps the group's MIME type to a short label. For example "application/pdf" becomes
            // "PDF", and both the legacy and OpenXML Word types become "WORD". A null MIME type is
            // switched as "" because a switch on a null String throws.
            if ((mDocFiles != null && mDocFiles.get(groupPosition) != null)) {
                String mimeType = mDocFiles.get(groupPosition).getMimeType();
                String type = null;
                switch (null != mimeType ? mimeType : "") {
                    case "application/msword":
                    case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                        type = "WORD";
                        break;
                    case "application/vnd.ms-excel":
                    case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                        type = "EXCEL";
                        break;
                    case "application/pdf":
                        type = "PDF";
                        break;
                    case "application/vnd.ms-powerpoint":
                    case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                        type = "PPT";
                        break;
                    case "application/x-iwork-pages-sffpages":
                        type = "PAGES";
                        break;
                    case "application/x-iwork-numbers-sffnumbers":
                        type = "NUMBERS";
                        break;
                    case "application/x-iwork-keynote-sffkey":
                        type = "KEYNOTE";
                        break;
                    case "text/plain":
                        type = "TXT";
                        break;
                    case "text/cp":
                        type = "CP";
                        break;
                    default:
                        break;

                }
                // Unknown types leave type null, so the label is set to empty text, which also
                // clears text left in a recycled row.
                if (TextUtils.isEmpty(type)) {
                    type = "";
                }
                tvFileType.setText(type);
            }

            // The arrow drawable follows the group's expanded state on every redraw.
            if (isExpanded) {
                ivSelectFileType.setBackgroundResource(R.drawable.chat_open_file_group);
            } else {
                ivSelectFileType.setBackgroundResource(R.drawable.chat_close_file_group);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.chat_doc_file_child_item, null);
            }
            CheckBox cbChoose = ViewHolder.get(convertView, R.id.cb_doc_file_choice); // 选择按钮
            ImageView ivDocIcon = ViewHolder.get(convertView, R.id.iv_doc_icon); // 文档图标
            TextView tvDocTitle = ViewHolder.get(convertView, R.id.tv_doc_title); // 文档名字
            TextView tvDocSize = ViewHolder.get(convertView, R.id.tv_doc_size); // 文档大小
            TextView tvDocTime = ViewHolder.get(convertView, R.id.tv_doc_create_time); // 文档时间
            View shortLine = ViewHolder.get(convertView, R.id.choose_file_group_short_diver); //短的分割线
            IMSkinUtils.setTextColor(tvDocTitle, "text_main_color");
            IMSkinUtils.setTextColor(tvDocSize, "text_subtitle_color");
            IMSkinUtils.setTextColor(tvDocTime, "text_subtitle_color");
            IMSkinUtils.setViewBgColor(shortLine, "separator_color");
            //获取选择的docFile
            ViewHolder.get(convertView, R.id.cd_doc_file_choice_lin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonBody.FileBody item = (CommonBody.FileBody) mAdapter.getChild(groupPosition, childPosition);
                    mPresenter.chooseDocFile(item);
                }
            });

            // Only the last child of the last group hides the short divider. With two groups where
            // the second has three children, only group 1, child 2 hides it.
            if (groupPosition == getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1) {
                //最后一个item分割线全屏，没有短的分割线
                shortLine.setVisibility(View.GONE);
            } else {
                //不是最后一个文档有短的分割线
                shortLine.setVisibility(View.VISIBLE);
            }

            CommonBody.FileBody item = mDocFiles.get(groupPosition).getBean().get(childPosition);
            // Any status other than -2 shows as checked. A null item leaves the recycled row's
            // previous content in place.
            if (null != item) {
                //是否已经选中
                cbChoose.setChecked(item.getStatus() != -2);
                tvDocTitle.setText(item.getDesc()); // 文档名称
                // The creation time is multiplied by 1000 as a long, which avoids int overflow,
                // and passed to DateUtils as a string. A time of 5 becomes "5000".
                String time = DateUtils.getChatTime("" + item.getCreateTime() * 1000L);
                if (TextUtils.isEmpty(time)) {
                    time = "";
                }
                tvDocTime.setText(time);// 文档时间
                // formatFileSize turns the byte count into a locale-aware string with units.
                String size = Formatter.formatFileSize(getActivity(), item.getSize());
                tvDocSize.setText(size);// 文档大小
                // The icon comes from the item's format value, not from the group's MIME type.
                int res = ChatUtils.getInstance().getIconResFromMime(item.getFormat());
                ivDocIcon.setImageResource(res);// 文档图标
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, or the child click listener that opens the preview
            // would not fire.
            return true;
        }
    }
}
