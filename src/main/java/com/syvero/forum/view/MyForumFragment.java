/*
 * Shows the forums the card in the "mFeedId" argument belongs to. When the view is created, a
 * RecyclerView with an empty MyForumAdapter is set up and the group list is requested from
 * ForumProvider with that feed id. ForumListParser turns the reply into rows. An empty result asks
 * the tab listener to switch to tab 0, and an error clears the list. A RESULT_OK from a screen
 * started through this fragment reloads the list.
 */
package com.syvero.forum.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.forum.R;
import com.syvero.forum.adapter.MyForumAdapter;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.bean.group.TNPGetListGroupInputForm;
import com.syvero.forum.listener.OnChangeTabListener;
import com.syvero.forum.provider.ForumProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * My forums: the forums the visited card (argument mFeedId) is a member of. With none it sends
 * the user to the discovery tab.
 */
public class MyForumFragment extends Fragment {
    private String mFeedId;
    private MyForumAdapter mAdapter;
    /**
     * This must be set before a load finishes for an empty result to switch tabs.
     */
    private OnChangeTabListener mOnChangeTabListener;
    /**
     * Replaced on each load; onDestroyView cancels the current one.
     */
    private Subscription mSubscription;

    public void setOnChangeTabListener(OnChangeTabListener listener) {
        mOnChangeTabListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the feed id stays null, and the request carries no id.
        mFeedId = getArguments() != null ? getArguments().getString("mFeedId") : null;
        RecyclerView listView = (RecyclerView) inflater.inflate(R.layout.fragment_forum_list, container, false);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyForumAdapter(getContext(), new ArrayList<MyForumBean>());
        listView.setAdapter(mAdapter);
        // Loading starts as soon as the adapter exists, so the callbacks can always fill it.
        load();
        return listView;
    }

    private void load() {
        TNPGetListGroupInputForm form = new TNPGetListGroupInputForm();
        form.setFeedId(mFeedId);
        mSubscription = new ForumProvider().getListGroup(form).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object data) {
                        // The parser marks each group as joined when this card's id is among its
                        // members.
                        List<MyForumBean> list = ForumListParser.parse(data, mFeedId);
                        mAdapter.setDataList(list);
                        if (list.isEmpty() && mOnChangeTabListener != null) {
                            // Index 0 is the tab that this listener call requests when the list is
                            // empty.
                            mOnChangeTabListener.changeTo(0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list is cleared, and no tab switch happens.
                        mAdapter.setDataList(new ArrayList<MyForumBean>());
                    }
                });
    }

    /** A forum created from the relation screen shows up in the list. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads regardless of the request code. Checking mAdapter makes sure the
        // view has been created before loading.
        if (resultCode == Activity.RESULT_OK && mAdapter != null) {
            load();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops a pending reply from reaching the adapter of a view that no longer exists.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
