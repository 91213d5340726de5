/*
 * Shows the participants of one topic session in a vertical list and puts their count in the title
 * bar. initDataFromFront stores the session id from the arguments. onCreateContentView binds the
 * fragment to the dispatcher for TopicParticipantsAction and TopicParticipantsViewState, and
 * builds the list with its adapter. onViewCreated dispatches the participants request. The result
 * arrives in getParticipants, which fills the adapter and rewrites the title through the saved
 * navigation builder. onDestroyView unbinds the fragment again.
 */
package com.garlatro.chat.topic.participants;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.email.t.message.R;
import com.syvero.tlog.TLog;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.chat.utils.IMSkinUtils;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionReject;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 讨论组参与人
 */

public class TopicParticipantsFragment extends BaseTitleFragment implements Promise{

    /**
     * Tag for the debug log written when loading the participants fails.
     */
    private static final String TAG = TopicParticipantsFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private TopicParticipantsAdapter mAdapter;

    /**
     * Read from the arguments in initDataFromFront and stays null when there are no arguments; an
     * empty or null id makes the view state reject the request.
     */
    private String mSessionId;
    /**
     * Kept so that getParticipants can change the title once the count is known; it is null until
     * onCreateNavigationBarByBuilder has run.
     */
    private NavigationBuilder mNavigationBuilder;

    /**
     * Source retention drops the annotation at compile time, so it only serves as a namespace for
     * the argument key that TopicParticipantsHelper also uses.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BundleKeys {
        String SESSION_ID = "session_id";
    }

    /**
     * Both Promise callbacks do nothing; the outcome of get_participants_action is handled by the
     * methods annotated with that action name below.
     */
    @Override
    public void resolve(String action, LightBundle data) {

    }

    @Override
    public void reject(String action, int errorCode, String message) {

    }

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        // A null builder is replaced, so a builder is always configured and stored.
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }

        navigationBuilder.setType(1)
                .setNavigationBarListener(new INavigationBarBackListener() {
                    @Override
                    public void onBackClick() {
                        // The null check skips the back press when the fragment is no longer
                        // attached to an activity.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });

        mNavigationBuilder = navigationBuilder;

        return mNavigationBuilder;
    }

    @Override
    public View onCreateContentView() {
        // Binding happens before onViewCreated dispatches the request, so the result has a bound
        // target; onDestroyView undoes it.
        ActionDispatcher.getInstance().bind(TopicParticipantsAction.class, TopicParticipantsViewState.class, this);
        final View mRootView = View.inflate(getContext(), R.layout.fragment_topic_participants, null);
        mRecyclerView = mRootView.findViewById(R.id.topic_participants_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TopicParticipantsAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        IMSkinUtils.setViewBgColor(mRootView, "backgroundColor_dark");
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sends the id stored by initDataFromFront; if none was stored, the view state rejects the
        // request.
        ActionDispatcher.getInstance().dispatch(TopicParticipantsAction.getParticipants(this.getContext(), mSessionId));
    }

    @Override
    public void initDataFromFront() {
        if (getArguments() != null) {
            mSessionId = getArguments().getString(BundleKeys.SESSION_ID);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbinding, later results no longer reach this fragment, whose adapter and views
        // belong to the destroyed view.
        ActionDispatcher.getInstance().unBind(TopicParticipantsAction.class, this);
    }

    /**
     * Reads the keys the view state fills in. The own-account temail may be absent, in which case
     * null goes to the adapter. The count falls back to 0, is turned into a string and is put into
     * the title format; for example, a sender with two receivers and one cc gives "4".
     */
    @ActionResolve("get_participants_action")
    public void getParticipants(LightBundle data) {
        String defmTmail = data.getValue("s_participants_my_tmail");
        mAdapter.setDefTmail(defmTmail);
        List<ParticipantsBean> participantsList = (List<ParticipantsBean>) data.getValue("s_participants");
        mAdapter.setData(participantsList);
        int count = data.getInt("s_participants_count", 0);
        mNavigationBuilder.setTitle(String.format(getString(R.string.all_message_reply_count), "" + count));
        updateNavigationBar(mNavigationBuilder);
    }

    /**
     * A failure is only logged, and the list and title stay as they were; the view state rejects
     * with an empty message.
     */
    @ActionReject("get_participants_action")
    public void getParticipantsFaile(int code, String message) {
        TLog.logD(TAG, message);
    }
}
