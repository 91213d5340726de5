/*
 * Lists every group the forum server returns and offers a join button for the card in the
 * "mFeedId" argument. The list is requested with an empty form and parsed so that groups this card
 * already belongs to are marked joined. A tap on join sends an apply request; on success, the list
 * is loaded again on the main thread if the fragment still has its view. The latest subscription
 * is cancelled in onDestroyView.
 */
package com.syvero.forum.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.forum.R;
import com.syvero.forum.adapter.ForumDiscoveryNewAdapter;
import com.syvero.forum.bean.MyForumBean;
import com.syvero.forum.bean.group.TNPApplyJoinGroupInputForm;
import com.syvero.forum.bean.group.TNPGetListGroupInputForm;
import com.syvero.forum.listener.OnItemBtnClickListener;
import com.syvero.forum.provider.ForumProvider;
import com.welreren.content.business.listener.ToonModelListener;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Discover forums: every forum of the forum server, with a join button for the visited card
 * (argument mFeedId).
 */
public class NewForumDiscoveryFragment extends Fragment {
    private String mFeedId;
    private ForumDiscoveryNewAdapter mAdapter;
    private Subscription mSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the feed id is null: no group shows as joined, and join requests carry
        // no feed id.
        mFeedId = getArguments() != null ? getArguments().getString("mFeedId") : null;
        RecyclerView listView = (RecyclerView) inflater.inflate(R.layout.fragment_forum_list, container, false);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter's button callback hands the tapped row to join.
        mAdapter = new ForumDiscoveryNewAdapter(getContext(), new ArrayList<MyForumBean>(), new OnItemBtnClickListener() {
            @Override
            public void onClick(MyForumBean bean) {
                join(bean);
            }
        });
        mAdapter.setListView(listView);
        listView.setAdapter(mAdapter);
        load();
        return listView;
    }

    private void load() {
        // The form is left empty here, whereas MyForumFragment sets the card's feed id on it.
        mSubscription = new ForumProvider().getListGroup(new TNPGetListGroupInputForm()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object data) {
                        mAdapter.setList(ForumListParser.parse(data, mFeedId));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the list is emptied.
                        mAdapter.setList(new ArrayList<MyForumBean>());
                    }
                });
    }

    /**
     * Applies for the visited card to join the tapped group.
     */
    private void join(MyForumBean bean) {
        TNPApplyJoinGroupInputForm input = new TNPApplyJoinGroupInputForm();
        input.setGroupFeedId(bean.getGroupFeedId());
        input.setFeedId(mFeedId);
        new ForumProvider().applyJoinGroup(input, new ToonModelListener<Object>() {
            @Override
            public void onSuccess(Object sender, Object data) {
                // getActivity is null once the fragment is detached, and then the reply is
                // dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reload runs only while the view exists; after onDestroyView, the
                            // adapter's list is no longer shown.
                            if (getView() != null) {
                                load();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(int code) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
