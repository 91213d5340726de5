/*
 * Builds meeting invitations from the form values the view supplies, checks them off the main
 * thread, sends one meeting message to each receiver and can also write matching events into the
 * device calendar. createMeeting reads the view, then checks the start time, the receiver count
 * and each address. Through checkTmail and getTemailPair it tags receivers that have no public key
 * with "-100", and the send loop skips them and later lists them in a dialog. joinMeeting replies
 * to a received invitation and can add its events, using hasCalendar to refuse duplicates.
 * loadCardData gathers the user's cards with each account's default card first. The view's context
 * is cast to Activity for finishing and for posting to the UI thread.
 */
package com.calsatec.chat.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.email.t.message.R;
import com.garlatro.bean.chat.CreateChatReceiverBean;
import com.garlatro.chat.session.BusinessNoticeAction;
import com.syvero.toon.scan.utils.RxBus;
import com.syvero.toon.view.ToastUtils;
import com.syvero.toon.view.bean.TCommonDialogBean;
import com.syvero.toon.view.tdialog.TCommonDialogView;
import com.syvero.toon.view.tdialog.TDialogUtils;
import com.syvero.tutils.DateUtils;
import com.calsatec.chat.contract.MeetingContract;
import com.calsatec.chat.utils.CalendarReminderUtils;
import com.calsatec.chat.utils.MessageSender;
import com.calsatec.chat.utils.RefreshChatActivityEvent;
import com.calsatec.chat.view.MeetingTypeSelectFragment;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.body.BizBody;
import com.calsatec.sdk.body.MessageBody;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.message.CTNMessage;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeetingPresenter implements MeetingContract.Presenter {

    /**
     * Supplies every form value and the context used for toasts, dialogs and calendar access, and
     * receives the results.
     */
    private MeetingContract.View mView;

    public MeetingPresenter(MeetingContract.View view) {
        this.mView = view;
    }

    @Override
    public void onDestroyPresenter() {

    }

    /**
     * Validation and sending run on the computation scheduler and the result is handled on the
     * main thread. When createEvent is true, calendar events are also written, and an existing
     * matching event makes the request count as a duplicate.
     */
    @Override
    public void createMeeting(boolean createEvent) {
        mView.showLoadingDialog(true);
        // Filled on the worker thread with receivers that have no public key, and read in onNext
        // after observeOn has moved the result to the main thread.
        List<String> outsideEmail = new ArrayList<>();
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                CdtpCard myTmail = mView.getMyTmail();
                String title = mView.getTitle();
                String location = mView.getLocation();
                String content = mView.getContent();
                String date = mView.getDate();
                String startTime = mView.getTimeStart();
                String endTime = mView.getTimeEnd();
                Calendar calendar = Calendar.getInstance();
                String categories = mView.getCategories();
                long dtStart = 0, dtEnd = 0;
                try {
                    // The date ("yyyy-MM-dd") and the time ("HH:mm") are joined with no separator
                    // to fit the pattern. If parsing the start fails, dtStart stays 0 and the
                    // start check below rejects it. If only the end fails, dtEnd stays 0.
                    calendar.setTime(DateUtils.getDateTime(date + startTime, "yyyy-MM-ddHH:mm"));
                    dtStart = calendar.getTimeInMillis();
                    calendar.setTime(DateUtils.getDateTime(date + endTime, "yyyy-MM-ddHH:mm"));
                    dtEnd = calendar.getTimeInMillis();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar nowCalendar = Calendar.getInstance();
                // Going back one minute lets a start time picked in the current minute still pass
                // the check.
                nowCalendar.add(Calendar.MINUTE, -1);
                if (dtStart < nowCalendar.getTimeInMillis()) {
                    interceptHandle(subscriber, R.string.chat_meeting_time_create_error);
                    return;
                }

                List<CreateChatReceiverBean> tmails = mView.getPerson();
                // A missing receiver list or sender card emits false, which shows the send-failure
                // toast and keeps the screen open.
                if (tmails == null || myTmail == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                // Up to 30 receivers are accepted; 31 or more are rejected.
                if (tmails.size() > 30) {
                    interceptHandle(subscriber, R.string.chat_meeting_person_count_error);
                    return;
                }
                // Besides checking address format, this tags each receiver's send content with
                // "-100" or "". It must run before the send loop, which reads that tag.
                boolean isMatch = checkTmail(tmails);
                if (!isMatch) {
                    interceptHandle(subscriber, R.string.chat_meeting_person_error);
                    return;
                }

                // The duplicate check only applies when events are about to be written to the
                // calendar.
                if (createEvent && hasCalendar(categories, title, content, location, dtStart, dtEnd)) {
                    interceptHandle(subscriber, R.string.chat_meeting_duplicate);
                    return;
                }

                ArrayList<MessageBody> messages = new ArrayList<>();
                // One sender is reused for every receiver. setSendInfo resets the addresses for
                // each pass, and clearing the list keeps each send to exactly one body.
                MessageSender messageSender = new MessageSender();
                for (CreateChatReceiverBean tmail : tmails) {
                    // Receivers tagged "-100" by checkTmail get no message and are collected for
                    // the dialog.
                    if (TextUtils.equals(tmail.getSendMessageContent(), "-100")) {
                        outsideEmail.add(tmail.getTmailId());
                        continue;
                    }
                    messageSender.putExtInfo("isEmail", false);

                    BizBody.MeetingBody meetingBody = new BizBody.MeetingBody();
                    meetingBody.setTitle(title);
                    meetingBody.setCategories(categories);
                    meetingBody.setContent(content);
                    meetingBody.setDtStart(dtStart);
                    meetingBody.setDtEnd(dtEnd);
                    meetingBody.setDate(date);
                    meetingBody.setTimeInterval(startTime + "-" + endTime);
                    meetingBody.setFromEmail(myTmail.getTemail());
                    meetingBody.setToEmail(tmail.getTmailId());
                    meetingBody.setLocation(location);
                    // Each receiver's copy gets its own uid: a random UUID with its four dashes
                    // removed, leaving 32 characters.
                    meetingBody.setUid(UUID.randomUUID().toString().replace("-", ""));
                    // The full list, including the skipped receivers, is attached to every copy.
                    meetingBody.setParticipants(tmails);
                    meetingBody.setSender(myTmail);

                    messages.clear();
                    messages.add(meetingBody);
                    messageSender.setSendInfo(0, myTmail.getTemail(), tmail.getTmailId());
                    List<CTNMessage> ctnMessages = messageSender.sendMessagesByBody(messages);
                    // The session of the first returned message is reloaded, so that conversation
                    // picks up the new meeting message.
                    if (ctnMessages != null && !ctnMessages.isEmpty()) {
                        CTNMessage ctnMessage = ctnMessages.get(0);
                        ActionDispatcher.getInstance().dispatch(BusinessNoticeAction.loadSessionAction(ctnMessage.getSessionId()));
                    }
                }

                // Events are written once, after all sends, however many receivers there are.
                if (createEvent) {
                    createCalendarEvent(title, content, location, categories, dtStart, dtEnd);
                }
                subscriber.onNext(true);
                subscriber.onCompleted();
            }

            // Shows the reason and hides the loader on the UI thread, then completes without
            // onNext. The success and failure handling in onNext is therefore skipped, and the
            // screen stays open for corrections.
            private void interceptHandle(Subscriber<? super Boolean> subscriber, int stringId) {
                ((Activity) mView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showTextToast(mView.getContext().getResources().getString(stringId));
                        mView.dismissLoadingDialog();
                    }
                });
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any error raised while validating or sending ends here: the loader is hidden
                    // and the send-failure toast is shown.
                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissLoadingDialog();
                            ToastUtils.showTextToast(mView.getContext().getString(R.string.chat_meeting_send_fail));
                        }
                    }

                    // With true, if any receivers were skipped the dialog lists them and closes
                    // the screen when the user leaves it; otherwise a success toast is shown and
                    // the screen finishes. With false, only the failure toast is shown.
                    @Override
                    public void onNext(Boolean result) {
                        if (mView != null) {
                            if (result) {
                                if (!outsideEmail.isEmpty()) {
                                    showDialog(outsideEmail);
                                } else {
                                    ToastUtils.showTextToast(mView.getContext().getString(R.string.chat_meeting_send_success));
                                    ((Activity) mView.getContext()).finish();
                                }
                            }else{
                                ToastUtils.showTextToast(mView.getContext().getString(R.string.chat_meeting_send_fail));
                            }
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    private void showDialog(List<String> outsideEmail) {
        TCommonDialogBean commonBean = new TCommonDialogBean();
        commonBean.setTitle(mView.getContext().getString(R.string.chat_meeting_sender_error_email));
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < outsideEmail.size(); i++) {
            content.append((i + 1) + "." + outsideEmail.get(i) + "\n");
        }
        content.delete(content.length()-1, content.length());
        commonBean.setContent(content.toString());
        commonBean.setRightButText(mView.getContext().getString(R.string.ok));
        commonBean.setRightButColor(mView.getContext().getResources().getColor(R.color.c1));
        // The dialog cannot be cancelled, and all three listener paths finish the activity.
        commonBean.setNotCancel(true);
        // Lists of more than 15 addresses enable the show-more option.
        commonBean.setIsShowMoreContent(outsideEmail.size() > 15);

        TDialogUtils dialogUtils = new TDialogUtils();
        dialogUtils.createCommonDialogDir(mView.getContext(), commonBean, new TCommonDialogView.TDialogListener() {
            @Override
            public void doConfirm(String s) {
                ((Activity) mView.getContext()).finish();
            }

            @Override
            public void doCancel(String s) {
                ((Activity) mView.getContext()).finish();
            }

            @Override
            public void doDismiss(String tag) {
                ((Activity) mView.getContext()).finish();
            }
        });
    }

    /**
     * Looks in the local contacts first and asks the server only when there is no entry or its
     * address is empty. Returns (address, public key), with either value null when absent;
     * checkTmail uses only the key.
     */
    private Pair<String, String> getTemailPair(String receiveTmail) {
        String toTmail = null;
        String pubKey = null;
        CdtpTemail otherEmail = ContactManager.getInstance().getTemailDetail(receiveTmail);
        if (otherEmail == null || TextUtils.isEmpty(otherEmail.getTemail())) {
            otherEmail = ContactManager.getInstance().getTemailDetailFromServer(receiveTmail);
        }
        if (otherEmail != null && !TextUtils.isEmpty(otherEmail.getTemail())) {
            toTmail = otherEmail.getTemail();
        }
        if (otherEmail != null && !TextUtils.isEmpty(otherEmail.getPubKey())) {
            pubKey = otherEmail.getPubKey();
        }
        return new Pair<>(toTmail, pubKey);
    }

    /**
     * Stops at the first malformed address and returns false, and receivers already processed keep
     * the tag they were given. Setting "" for receivers that have a key clears any "-100" left by
     * an earlier attempt.
     */
    private boolean checkTmail(List<CreateChatReceiverBean> tmails) {
        for (CreateChatReceiverBean receiverTmail : tmails) {
            if (!isMatchReceiver(receiverTmail.getTmailId())) {
                return false;
            }

            Pair<String, String> tmailPair = getTemailPair(receiverTmail.getTmailId());
            receiverTmail.setSendMessageContent(TextUtils.isEmpty(tmailPair.second) ? "-100" : "");
        }
        return true;
    }

    private boolean isMatchReceiver(String toEmail) {
        if (TextUtils.isEmpty(toEmail)) {
            return false;
        }
        String isLegalTmailPattern = "^[A-Za-z0-9]+([-_.][A-Za-z0-9]+)*@([A-Za-z0-9]+[-.])+[A-Za-z0-9]{2,6}$";
        return Pattern.matches(isLegalTmailPattern, toEmail);
    }

    /**
     * TYPE_NONE writes one event. TYPE_DAY looks at seven consecutive days from the start and
     * skips Saturday and Sunday, so it always writes 5 events. TYPE_WEEK writes 4 events 7 days
     * apart. TYPE_MONTH writes 12. Any other category writes nothing.
     */
    private void createCalendarEvent(String title, String description, String location, String categories, long startDate, long endDate) {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endDate);
        if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_NONE)) {
            CalendarReminderUtils.addCalendarEvent(mView.getContext(), title, description, location, startDate, endDate, 15);
        } else if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_DAY)) {
            for (int i = 0; i < 7; i++) {  //一周
                if (startCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && startCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                    CalendarReminderUtils.addCalendarEvent(mView.getContext(), title, description, location, startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis(), 15);
                }

                startCalendar.add(Calendar.DATE, 1);
                endCalendar.add(Calendar.DATE, 1);
            }
        } else if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_WEEK)) {
            for (int i = 0; i < 4; i++) {  //一月
                CalendarReminderUtils.addCalendarEvent(mView.getContext(), title, description, location, startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis(), 15);
                startCalendar.add(Calendar.DATE, 7);
                endCalendar.add(Calendar.DATE, 7);
            }
        } else if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_MONTH)) {
            for (int i = 0; i < 12; i++) {  //一年
                // Each month is computed from the original start rather than added on to the
                // previous one. A start on day 31 therefore goes back to day 31 in later months
                // that have one, instead of staying on the last day of a shorter month.
                startCalendar.setTimeInMillis(startDate);
                startCalendar.add(Calendar.MONTH, i);
                endCalendar.setTimeInMillis(endDate);
                endCalendar.add(Calendar.MONTH, i);
                CalendarReminderUtils.addCalendarEvent(mView.getContext(), title, description, location, startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis(), 15);
            }
        }
    }

    /**
     * Runs on the calling thread. A duplicate found when createEvent is true aborts before any
     * reply is sent. Otherwise the reply text goes from the invitation's receiver back to its
     * sender, threaded under messageId. The sent messages are posted on RxBus with refresh type 2,
     * and the screen is closed with a back press.
     */
    @Override
    public void joinMeeting(BizBody.MeetingBody meetingBody, String messageId, String sessionId, boolean createEvent) {
        mView.showLoadingDialog(true);
        if (createEvent) {
            if (checkMeetingExist(meetingBody)) {
                ToastUtils.showTextToast(mView.getContext().getResources().getString(R.string.chat_meeting_duplicate));
                mView.dismissLoadingDialog();
                return;
            }
            createCalendarEvent(meetingBody.getTitle(), meetingBody.getContent(), meetingBody.getLocation(), meetingBody.getCategories(),
                    meetingBody.getDtStart(), meetingBody.getDtEnd());
        }
        MessageSender messageSender = new MessageSender();
        messageSender.setSendInfo(0, meetingBody.getToEmail(), meetingBody.getFromEmail());
        messageSender.setReplyParentMsgId(messageId, sessionId);
        List<CTNMessage> messages = messageSender.sendText(mView.getContext().getString(R.string.chat_meeting_join_reply));
        RefreshChatActivityEvent event = new RefreshChatActivityEvent();
        event.setRefreshType(2);
        event.setMsgBeans(messages);
        RxBus.getInstance().send(event);
        mView.dismissLoadingDialog();
        ((Activity) mView.getContext()).onBackPressed();
    }

    /**
     * Besides answering, a match also tells the view to change its right button. A null body gives
     * false.
     */
    @Override
    public boolean checkMeetingExist(BizBody.MeetingBody meetingBody) {
        if (meetingBody != null && hasCalendar(meetingBody.getCategories(), meetingBody.getTitle(), meetingBody.getContent(),
                meetingBody.getLocation(), meetingBody.getDtStart(), meetingBody.getDtEnd())) {
            mView.changeRightBtn();
            return true;
        }
        return false;
    }

    /**
     * createCalendarEvent never writes a weekend occurrence for TYPE_DAY, so the start and end
     * move forward to the first weekday; a Saturday start is compared as the following Monday.
     * Other categories compare their first occurrence unchanged. The times are passed as decimal
     * strings.
     */
    private boolean hasCalendar(String categories, String title, String description, String location, long startDate, long endDate) {
        if (TextUtils.equals(categories, BizBody.MeetingBody.TYPE_DAY)) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(startDate);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(endDate);
            for (int i = 0; i < 7; i++) {
                if (startCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && startCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                    break;
                }
                startCalendar.add(Calendar.DATE, 1);
                endCalendar.add(Calendar.DATE, 1);
            }
            startDate = startCalendar.getTimeInMillis();
            endDate = endCalendar.getTimeInMillis();
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("title", title);
        eventMap.put("description", description);
        eventMap.put("location", location);
        eventMap.put("startDate", startDate + "");
        eventMap.put("endDate", endDate + "");
        return CalendarReminderUtils.hasNext(mView.getContext(), eventMap);
    }

    /**
     * Gathers the cards of every local account on the computation scheduler, and any error is
     * dropped. An empty result leaves the view untouched. Otherwise the view gets the whole list
     * and shows its first card, which is the default card of the first account that has cards.
     */
    @Override
    public void loadCardData() {
        Observable.create(new Observable.OnSubscribe<List<CdtpCard>>() {
            @Override
            public void call(Subscriber<? super List<CdtpCard>> subscriber) {
                List<String> myTmails = new TmailInitManager().getTemails();
                List<CdtpCard> cdtpCards = new ArrayList<>();
                if (myTmails != null && myTmails.size() > 0) {
                    for (String tmail : myTmails) {
                        List<CdtpCard> cardList = getCardList(tmail);
                        if (cardList != null) {
                            cdtpCards.addAll(cardList);
                        }
                    }
                }
                subscriber.onNext(cdtpCards);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CdtpCard>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<CdtpCard> cards) {
                        if (mView == null || cards == null || cards.isEmpty()) {
                            return;
                        }
                        CdtpCard cdtpCard = cards.get(0);
                        mView.setCdtpCard(cards);
                        mView.showCdtpToView(cdtpCard);
                    }
                });
    }

    /**
     * 选择会议类型
     */
    @Override
    public void selectMeetingType() {
        Bundle bundle = new Bundle();
        // Passes the current category so the picker opens with it.
        bundle.putString("categories", mView.getCategories());
        MessageModel.getInstance().openSingleFragment(mView.getContext(), "", "CHECK_CATEGORY", bundle, MeetingTypeSelectFragment.class);
    }

    /**
     * 查询tmail对应的卡片
     *
     * @param myTmail 我的tmail
     */
    private List<CdtpCard> getCardList(String myTmail) {
        // An empty address gives null, which loadCardData skips.
        if (TextUtils.isEmpty(myTmail)) {
            return null;
        }
        List<CdtpCard> myCards = ContactManager.getInstance().getMyCardsOfTmail(myTmail);
        //将默认卡片放在第一位
        if (myCards != null && !myCards.isEmpty()) {
            // If more than one card is marked default, the last one at a non-zero index wins. The
            // list returned by ContactManager is reordered in place, so [A, B, C*] becomes [C, A,
            // B].
            int defaultPos = 0;
            for (int i = 0; i < myCards.size(); i++) {
                CdtpCard cdtpCard = myCards.get(i);
                if (cdtpCard != null && cdtpCard.isDefault()) {
                    if (i != 0) {
                        defaultPos = i;
                    }
                }
            }
            if (defaultPos != 0) {
                CdtpCard defaultCard = myCards.get(defaultPos);
                myCards.remove(defaultPos);
                myCards.add(0, defaultCard);
            }
        }
        return myCards;
    }
}
