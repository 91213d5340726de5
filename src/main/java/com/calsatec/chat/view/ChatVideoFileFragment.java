/*
 * Lists the device's videos as checkable rows and lets the user select or unselect one by tapping.
 * Building the content view creates the presenter and asks it for the videos. The presenter
 * answers through showVideoFiles, which refills the shared mFiles list that both the adapter and
 * the tap handler read by position. A tap is passed to the presenter with the file and its
 * position, and refreshItem redraws the list. The send limit is asked of the parent fragment, and
 * the presenter is released and cleared when the view is destroyed.
 */
package com.calsatec.chat.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calsatec.chat.contract.ChatVideoFileContact;
import com.calsatec.chat.presenter.ChatVideoFilePresenter;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.sdk.body.CommonBody;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ui.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Video tab of the file picker: the device's videos; a tap selects or unselects one.
 */
public class ChatVideoFileFragment extends BaseTitleFragment implements ChatVideoFileContact.View {

    private ChatVideoFileContact.Presenter mPresenter;
    /**
     * Backing list for both the adapter and the tap handler; it is final and refilled in place, so
     * the adapter never needs a new reference.
     */
    private final List<CommonBody.FileBody> mFiles = new ArrayList<>();
    private VideoAdapter mAdapter;
    /**
     * Label shown above the list only while mFiles is empty.
     */
    private TextView mEmpty;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        return navigationBuilder;
    }

    @Override
    public View onCreateContentView() {
        setHeaderVisibility(View.GONE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        mEmpty = new TextView(getActivity());
        mEmpty.setPadding(ScreenUtil.dp2px(16), ScreenUtil.dp2px(16), 0, 0);
        mEmpty.setText(com.email.t.message.R.string.chat_video_file_empty);
        mEmpty.setVisibility(View.GONE);
        root.addView(mEmpty);
        ListView list = new ListView(getActivity());
        mAdapter = new VideoAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter is null after onDestroyView, so a late tap is ignored instead of
                // reaching a released presenter.
                if (mPresenter != null) {
                    mPresenter.chooseVideo(mFiles.get(position), position);
                }
            }
        });
        // Height 0 with weight 1 lets the list fill whatever height the empty label leaves.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Created after the adapter and empty label exist, because an answer through
        // showVideoFiles uses both.
        mPresenter = new ChatVideoFilePresenter(this);
        mPresenter.getVideoFiles();
        return root;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showVideoFiles(List<CommonBody.FileBody> files) {
        // Copies the new files into the existing list; a null list is treated as empty, which
        // shows the empty label.
        mFiles.clear();
        if (files != null) {
            mFiles.addAll(files);
        }
        mEmpty.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshItem(CommonBody.FileBody bean, int position) {
        // Redraws every row rather than only the one at position, so the changed file's checkbox
        // picks up its new status.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isOverSendLimit() {
        Fragment fragment = getParentFragment();
        // Returns false whenever this fragment is not hosted inside a ChatChooseFileFragment.
        return fragment instanceof ChatChooseFileFragment && ((ChatChooseFileFragment) fragment).isOverSendLimit();
    }

    @Override
    public void setPresenter(ChatVideoFileContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroyView() {
        // Releasing and nulling the presenter here makes the tap handler's null check drop any tap
        // that arrives later.
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter = null;
        }
        super.onDestroyView();
    }

    private class VideoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are built once with three children in a fixed order: checkbox, name, size.
            // Reused rows are read back by child index, so that order must not change.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getActivity());
                int pad = ScreenUtil.dp2px(12);
                row.setPadding(pad, pad, pad, pad);
                CheckBox check = new CheckBox(getActivity());
                // The checkbox takes neither clicks nor focus, so a tap on the row reaches the
                // list's item click listener instead of toggling the box.
                check.setClickable(false);
                check.setFocusable(false);
                row.addView(check);
                TextView name = new TextView(getActivity());
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(new TextView(getActivity()));
            }
            // A file with status 2 is drawn checked and any other status unchecked; the name comes
            // from getDesc and the size is formatted by ChatUtils.
            CommonBody.FileBody file = mFiles.get(position);
            ((CheckBox) row.getChildAt(0)).setChecked(file.getStatus() == 2);
            ((TextView) row.getChildAt(1)).setText(file.getDesc());
            ((TextView) row.getChildAt(2)).setText(ChatUtils.formatFileSize(file.getSize()));
            return row;
        }
    }
}
