/*
 * Lists a forum's members or, in applies mode, the cards that asked to join it. initDataFromFront
 * reads the extras. The header and content view are then built for one of the two modes, and
 * initDataForActivity loads the forum JSON through ForumMainModel and fills whichever adapter that
 * mode created. Tapping a member opens that member's card. In applies mode, tapping a row sends an
 * accept request through ForumProvider; on success the screen sets RESULT_OK and loads the list
 * again.
 */
package com.syvero.forum.view;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvero.forum.R;
import com.syvero.forum.adapter.AuditingListAdapter;
import com.syvero.forum.adapter.ForumMembersListAdapter;
import com.syvero.forum.bean.ParticipantMemberBean;
import com.syvero.forum.bean.TNPApplicationGroupMember;
import com.syvero.forum.bean.group.TNPAcceptJoinGroupInputForm;
import com.syvero.forum.listener.AuditingListCallBack;
import com.syvero.forum.model.ForumMainModel;
import com.syvero.forum.provider.ForumProvider;
import com.syvero.forum.router.FrameModuleRouter;
import com.syvero.tutils.ui.ToastUtil;
import com.welreren.content.business.listener.ToonModelListener;
import com.welreren.content.business.view.ContentTitleActivity;
import com.welreren.content.business.view.base.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * A forum's members (extras visitFeedId, beVisitFeedId), a tap opens the member's card; with
 * extra "applies" the cards asking to join it, "agree" lets one in (the screen then answers
 * RESULT_OK). Both come from the forum as the group server gives it.
 */
public class ForumMembersActivity extends ContentTitleActivity {
    public static final String EXTRA_APPLIES = "applies";

    /**
     * The viewer's feed id: it is used to open member cards and is sent as the operator when a
     * request is accepted.
     */
    private String mVisitFeedId;
    /**
     * The forum being shown; it is loaded by id and named in accept requests.
     */
    private String mGroupFeedId;
    /**
     * Chooses the mode. Only the adapter of the chosen mode is created; the other stays null.
     */
    private boolean mApplies;
    /**
     * This same list instance is handed to the member adapter, so tap positions index it directly.
     */
    private final List<ParticipantMemberBean> mMembers = new ArrayList<>();
    private ForumMembersListAdapter mMemberAdapter;
    private AuditingListAdapter mApplyAdapter;
    private Subscription mSubscription;

    @Override
    public void initDataFromFront() {
        mVisitFeedId = getIntent().getStringExtra("visitFeedId");
        mGroupFeedId = getIntent().getStringExtra("beVisitFeedId");
        mApplies = getIntent().getBooleanExtra(EXTRA_APPLIES, false);
    }

    @Override
    public Header onCreateHeader(RelativeLayout parent) {
        // The title follows the mode: the applications title in applies mode, the member title
        // otherwise.
        return new Header.Builder(this, parent).setMiddleTitle(getString(mApplies ? R.string.forum_info_apply : R.string.frame_forum_member))
                .setBackButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).build();
    }

    @Override
    public View onCreateContentView() {
        if (mApplies) {
            ListView list = new ListView(this);
            // The adapter starts empty; rows arrive from initDataForActivity.
            mApplyAdapter = new AuditingListAdapter(this, new ArrayList<TNPApplicationGroupMember>(), new AuditingListCallBack() {
                @Override
                public void onClick(View view, TNPApplicationGroupMember member, int position) {
                    // Any tap on an application row goes straight to agree.
                    agree(member);
                }
            });
            list.setAdapter(mApplyAdapter);
            return list;
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        mMemberAdapter = new ForumMembersListAdapter(this, mMembers);
        mMemberAdapter.setItemClickListener(new ForumMembersListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ParticipantMemberBean member = mMembers.get(position);
                // Opens the tapped member's card as seen from the visiting card.
                new FrameModuleRouter().openFrame(ForumMembersActivity.this, mVisitFeedId, member.getCardId(), member.getNickname());
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
        list.setAdapter(mMemberAdapter);
        return list;
    }

    @Override
    public void initDataForActivity() {
        // Every call starts a new request and stores its subscription here; agree calls this again
        // after each acceptance.
        mSubscription = new ForumMainModel().getForumMainInfo(mGroupFeedId).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String data) {
                        JSONObject forum;
                        try {
                            // A null or unparsable result becomes an empty object, so the list is
                            // simply emptied instead of failing.
                            forum = new JSONObject(data);
                        } catch (Exception e) {
                            forum = new JSONObject();
                        }
                        if (mApplies) {
                            JSONArray applies = forum.optJSONArray("applies");
                            // Gson maps the "applies" array onto TNPApplicationGroupMember
                            // objects. If the key is missing, an empty list is shown.
                            List<TNPApplicationGroupMember> list = applies == null ? null : new Gson().<List<TNPApplicationGroupMember>>fromJson(
                                    applies.toString(), new TypeToken<List<TNPApplicationGroupMember>>() {
                                    }.getType());
                            mApplyAdapter.refreshData(list == null ? new ArrayList<TNPApplicationGroupMember>() : list);
                            return;
                        }
                        JSONArray members = forum.optJSONArray("members");
                        // Clearing first means a reload replaces the rows instead of adding to
                        // them.
                        mMembers.clear();
                        for (int i = 0; members != null && i < members.length(); i++) {
                            ParticipantMemberBean member = new ParticipantMemberBean();
                            // Each member entry is a single string, and both the card id and the
                            // nickname are set from it.
                            member.setCardId(members.optString(i));
                            member.setNickname(members.optString(i));
                            mMembers.add(member);
                        }
                        mMemberAdapter.setData(mMembers);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error, the no-data view shows the error message.
                        showNoDataView(0, throwable.getMessage(), 0, 0);
                    }
                });
    }

    /**
     * Builds the accept form from the forum, the applicant's card id and the viewer, then reloads
     * the list when the server replies.
     */
    private void agree(TNPApplicationGroupMember member) {
        TNPAcceptJoinGroupInputForm form = new TNPAcceptJoinGroupInputForm();
        form.setGroupFeedId(mGroupFeedId);
        form.setApplyFeedId(member.getCardId());
        form.setOperatorFeedId(mVisitFeedId);
        new ForumProvider().acceptJoinGroupRequest(form, new ToonModelListener<Object>() {
            @Override
            public void onSuccess(Object sender, Object data) {
                // runOnUiThread runs the work on the main thread, where setResult and the list
                // refresh belong.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // RESULT_OK tells the screen that opened this one that at least one
                        // request was accepted.
                        setResult(Activity.RESULT_OK);
                        initDataForActivity();
                    }
                });
            }

            @Override
            public void onFail(int code) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed acceptance only shows the network error toast; the list stays
                        // as it was.
                        ToastUtil.showTextViewPrompt(getString(R.string.content_net_error_toast));
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the latest load from reaching adapters after the screen is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
