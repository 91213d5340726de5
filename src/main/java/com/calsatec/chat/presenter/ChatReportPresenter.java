/*
 * Drives the report screen's view through three flows. load fetches message pages,
 * chooseChatMessage gathers ticks in mChosen, and reportFinish logs a report built from mChosen,
 * clears it and closes the Activity. The view is held until onDestroyPresenter nulls it, so calls
 * back into it check for null first. The page loads share mSessionId, which each get call sets
 * before loading.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.widget.CheckBox;

import com.calsatec.chat.contract.ChatReportContract;
import com.calsatec.chat.model.ChatBaseModel;
import com.calsatec.chat.model.ChatSetBackgroundModel;
import com.calsatec.chat.utils.ChatUtils;
import com.calsatec.common.util.log.IMLog;
import com.calsatec.sdk.message.CTNMessage;
import com.email.t.message.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Report screen: pages the chat's messages, lets the user tick up to MAX_CHOOSE of them and
 * builds the report from the ticked ones.
 */
public class ChatReportPresenter implements ChatReportContract.Presenter {

    static final int MAX_CHOOSE = 10;
    private static final int PAGE = 15;

    private ChatReportContract.View mView;
    private final ChatBaseModel mModel = new ChatBaseModel();
    /**
     * Ticked messages in tick order, with no duplicates as judged by equals; only reportFinish
     * clears it.
     */
    private final List<CTNMessage> mChosen = new ArrayList<>();
    private String mSessionId;

    public ChatReportPresenter(ChatReportContract.View view) {
        mView = view;
    }

    @Override
    public void getChatBackground(String myTmail, String toTmail, int chatType) {
        if (mView != null) {
            // Reads the background on the calling thread, unlike the message loads.
            mView.setChatBackground(new ChatSetBackgroundModel().getChatBackground(ChatUtils.getSession(chatType, myTmail, toTmail)));
        }
    }

    @Override
    public void getChatMessages(String myTmail, String toTmail, int chatType) {
        mSessionId = ChatUtils.getSession(chatType, myTmail, toTmail);
        load(null, new Func1<List<CTNMessage>, Void>() {
            @Override
            public Void call(List<CTNMessage> messages) {
                mView.showChatMessages(messages);
                return null;
            }
        });
    }

    @Override
    public void getPullDownChatMessages(String myTmail, String toTmail, int chatType, String msgId, final int position) {
        mSessionId = ChatUtils.getSession(chatType, myTmail, toTmail);
        load(msgId, new Func1<List<CTNMessage>, Void>() {
            @Override
            public Void call(List<CTNMessage> messages) {
                mView.showPullDownMessages(messages, position);
                return null;
            }
        });
    }

    /**
     * A null msgId asks for the newest page, and a non-null one for the page starting at that
     * message. The id travels through the stream as "" and is turned back into null in map. The
     * query runs on the computation scheduler and results arrive on the main thread, where show
     * runs only if a view is still attached. Failures are only logged, so the view gets no
     * callback for them.
     */
    private void load(String msgId, final Func1<List<CTNMessage>, Void> show) {
        Observable.just(msgId == null ? "" : msgId).map(new Func1<String, List<CTNMessage>>() {
            @Override
            public List<CTNMessage> call(String id) {
                // mSessionId is read here on the background thread, so it holds whatever value the
                // latest get call set.
                return mModel.getChatMsgList(mSessionId, id.isEmpty() ? null : id, PAGE, true);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CTNMessage>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        IMLog.log_e("ChatReportPresenter", e, "load messages failed");
                    }

                    @Override
                    public void onNext(List<CTNMessage> messages) {
                        if (mView != null) {
                            show.call(messages);
                        }
                    }
                });
    }

    @Override
    public void initHeader(String receiverTmail, int chatType) {
        if (mView != null) {
            mView.showHeaderTitle(receiverTmail);
        }
    }

    @Override
    public boolean changeListMode(boolean hasMore) {
        if (mView != null) {
            mView.setChatListMode(hasMore);
        }
        // Returns its argument unchanged, whether or not a view is attached.
        return hasMore;
    }

    @Override
    public void chooseChatMessage(CheckBox view, CTNMessage msg, boolean isChecked) {
        if (msg == null) {
            return;
        }
        if (isChecked) {
            // At the cap, the tick is undone and a toast names the limit. With 10 chosen, ticking
            // an 11th unticks it and the list stays at 10.
            if (mChosen.size() >= MAX_CHOOSE) {
                if (view != null) {
                    view.setChecked(false);
                }
                if (mView != null) {
                    mView.showChooseToast(mView.getContext().getString(R.string.chat_report_choose_max, String.valueOf(MAX_CHOOSE)));
                }
                return;
            }
            if (!mChosen.contains(msg)) {
                mChosen.add(msg);
            }
        } else {
            // Unticking a message that was never added leaves the list as it is.
            mChosen.remove(msg);
        }
    }

    /** The ticked messages (ids and digests) with the report type and text. */
    String buildReport(int reportType, String reportContent) {
        // For type 2, text "spam" and one ticked message, the result is
        // "type=2\ncontent=spam\nid:digest". A null content or digest is written as empty.
        StringBuilder sb = new StringBuilder();
        sb.append("type=").append(reportType).append('\n').append("content=").append(reportContent == null ? "" : reportContent);
        for (CTNMessage m : mChosen) {
            sb.append('\n').append(m.getMsgId()).append(':').append(m.getDigest() == null ? "" : m.getDigest());
        }
        return sb.toString();
    }

    @Override
    public void reportFinish(int reportType, String reportContent) {
        // The report goes only to the log. The ticks are then cleared so that a reused presenter
        // starts empty.
        IMLog.log_i("ChatReportPresenter", buildReport(reportType, reportContent));
        mChosen.clear();
        if (mView != null && mView.getContext() instanceof Activity) {
            ((Activity) mView.getContext()).finish();
        }
    }

    @Override
    public void onDestroyPresenter() {
        // Loads still in flight will still deliver, but onNext drops their results once the view
        // is null.
        mView = null;
    }
}
