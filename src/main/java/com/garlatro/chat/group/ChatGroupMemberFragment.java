/*
 * Shows a group's member list with search and opens a member's vCard reader on tap. The arguments
 * supply the user's tmail, the group tmail and the serialized member list. Each onResume starts a
 * background load of the user's own cards, fills in missing title pinyin and pushes the list into
 * the adapter. Taps are ignored until that load ends, because opening the user's own card needs
 * the matching card id. When the reader returns an edited vCard, the tapped member is updated in
 * place and its row is refreshed.
 */
package com.garlatro.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.email.t.message.R;
import com.garlatro.bean.chat.ChatReaderBean;
import com.garlatro.bean.chat.TNPGroupChatMember;
import com.syvero.tlog.TLog;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.chat.adapter.ABaseSearchAdapter;
import com.calsatec.chat.adapter.ChatGroupMemberAdapter;
import com.calsatec.chat.adapter.ChatGroupMemberSearchAdapter;
import com.calsatec.chat.utils.PinyinUtils;
import com.calsatec.chat.view.BaseSearchFragment;
import com.calsatec.module.MessageModel;
import com.calsatec.module.TmailInitManager;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpCard;
import com.calsatec.sdk.entitys.CdtpVCardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatGroupMemberFragment extends BaseSearchFragment {
    private String mMyTmail = "";
    private String mGroupTmail = "";
    private ChatGroupMemberAdapter mMemberAdapter;
    private List<TNPGroupChatMember> mMemberList;
    private List<CdtpCard> mCardList;
    /**
     * Set to true only by the card load in getCardList, on success or on error; until then
     * openVcardReader does nothing.
     */
    private boolean clickable = false;
    /**
     * Index into mMemberList of the last opened member, used by onActivityResult; it is the row
     * position minus one.
     */
    private int clickPos = -1;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder builder) {
        if (builder == null) {
            builder = new NavigationBuilder();
        }
        builder.setType(6);
        builder.setTitle(getString(R.string.group_contact));
        builder.setType(3);
        builder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        return builder;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The letter index is hidden, and onSelectLetterStr does nothing.
        letterView.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMyTmail = bundle.getString("myTmail");
            mGroupTmail = bundle.getString("groupTmail");
            // The member list comes from the arguments once; later edits change these same member
            // objects.
            mMemberList = (List<TNPGroupChatMember>) bundle.getSerializable("groupMember");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The card load is asynchronous, so the list is shown before clickable turns true.
        getCardList(mMyTmail);
        getMemberPinyin();
        showMemberList(mMemberList);
    }

    private void getMemberPinyin() {
        if (mMemberList != null && mMemberList.size() > 0) {
            for (TNPGroupChatMember member : mMemberList) {
                // Only members without pinyin are converted, so repeated resumes skip members that
                // already have it.
                if (TextUtils.isEmpty(member.getTitlePinYin())) {
                    member.setTitlePinYin(PinyinUtils.getIntance().getPinyin(member.getTitle()));
                }
            }
        }
    }

    @Override
    protected void onSelectLetterStr(String str) {

    }

    public void showMemberList(List<TNPGroupChatMember> list) {
        // The adapter and its click listener are created once; later calls only swap the list.
        if (mMemberAdapter == null) {
            mMemberAdapter = new ChatGroupMemberAdapter(getContext(), list);
            mMemberAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                    Object obj = mMemberAdapter.getItem(position);
                    if (obj instanceof TNPGroupChatMember) {
                        openVcardReader((TNPGroupChatMember) obj, position);
                    }
                }
            });
            contactList.setAdapter(mMemberAdapter);
        }
        mMemberAdapter.replaceList(list);
    }

    protected void openVcardReader(TNPGroupChatMember data, int position) {
        // Skips members with no tmail, and every tap that comes before the card load completes.
        if (!TextUtils.isEmpty(data.getMemberTmail()) && clickable) {
            boolean isMySelf = isMySelfCard(data.getMemberTmail());
            ChatReaderBean readerBean = new ChatReaderBean();
            // Converts the row to a list index, so row 3 maps to mMemberList index 2 for
            // onActivityResult.
            clickPos = position - 1;
            // isMySelf is true for any of the user's tmails, but the loop below matches cards only
            // against mMyTmail, the tmail the cards were loaded for.
            if (isMySelf) {
                if (mCardList != null && mCardList.size() > 0) {
                    for (CdtpCard card : mCardList) {
                        if (TextUtils.equals(mMyTmail, card.getTemail())) {
                            // own card: opened editable
                            readerBean.setMyTemail(mMyTmail);
                            readerBean.setTargetTmail(data.getMemberTmail());
                            readerBean.setVcardInfo(data.getMemberVCard());
                            readerBean.setCardid(card.getCardId());
                            readerBean.setEdit(isMySelf);
                            readerBean.setIsmSelf(isMySelf);
                            readerBean.setDefault(card.isDefault());
                            readerBean.setSource(4);
                            break;
                        }
                    }
                }
            } else {
                readerBean.setMyTemail(mMyTmail);
                readerBean.setTargetTmail(data.getMemberTmail());
                readerBean.setVcardInfo(data.getMemberVCard());
                // Other members use the card id stored on the member record, narrowed to int.
                readerBean.setCardid((int) data.getMemberCardId());
                readerBean.setEdit(isMySelf);
                readerBean.setIsmSelf(isMySelf);
                readerBean.setSource(4);
            }
            MessageModel.getInstance().openVcardReader(getActivity(), readerBean, null);
        }
    }

    private boolean isMySelfCard(String content) {
        // Checks every tmail listed by TmailInitManager, not only mMyTmail.
        List<String> temails = new TmailInitManager().getTemails();
        boolean isMySelf = false;
        if (temails != null && temails.contains(content)) {
            isMySelf = true;
        }
        return isMySelf;
    }

    public void getCardList(String myTmail) {
        if (!TextUtils.isEmpty(myTmail)) {
            // Runs the SDK card query on the computation scheduler and delivers the result to the
            // main thread, where the fields are set.
            Observable.fromCallable(new Callable<List<CdtpCard>>() {
                @Override
                public List<CdtpCard> call() throws Exception {
                    return ContactManager.getInstance().getMyCardsOfTmail(myTmail);
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<CdtpCard>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Taps are enabled even on failure; mCardList then keeps its earlier
                            // value.
                            clickable = true;
                            TLog.logE(e.toString());
                        }

                        @Override
                        public void onNext(List<CdtpCard> cards) {
                            clickable = true;
                            mCardList = cards;
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries a non-empty vCardInfo updates the member.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String vCardInfo = data.getStringExtra("vCardInfo");
            if (!TextUtils.isEmpty(vCardInfo)) {
                CdtpVCardInfo cardInfo = ContactManager.getInstance().parseVcard(vCardInfo);
                // Uses the index saved by openVcardReader, so the member list order must not
                // change between the tap and the result.
                TNPGroupChatMember cmember = mMemberList.get(clickPos);
                cmember.setAvatarId(cardInfo.PHOTO.m_value);
                cmember.setTitle(cardInfo.N.m_value);
                cmember.setMemberVCard(vCardInfo);
                // Pinyin is recomputed so that it matches the new title.
                cmember.setTitlePinYin(PinyinUtils.getIntance().getPinyin(cmember.getTitle()));
                // The row position is the list index plus one, and 1 is passed as the payload.
                mMemberAdapter.notifyItemChanged(clickPos + 1, 1);
            }
        }
    }

    protected ABaseSearchAdapter mSearchAdapter;

    @Override
    protected ABaseSearchAdapter getSearchAdapter() {
        if (mSearchAdapter == null) {
            mSearchAdapter = new ChatGroupMemberSearchAdapter(getActivity());
            mSearchAdapter.setClickCallBack(new ABaseSearchAdapter.ClickCallBack() {
                @Override
                public void onItemClick(Object o, int position) {
                    Object obj = mSearchList.get(position);
                    if (obj instanceof TNPGroupChatMember) {
                        // Turns the member's list index back into a row position, so index 4
                        // becomes 5 and openVcardReader stores 4 again.
                        openVcardReader((TNPGroupChatMember) obj, mMemberList.indexOf(obj) + 1);
                    }
                }

                @Override
                public void onItemLongClick(Object o, int position) {
                }
            });
        }
        return mSearchAdapter;
    }

    private List<TNPGroupChatMember> mSearchList;

    @Override
    public void setSearchData(String searchKey, List searchData) {
        super.setSearchData(searchKey, searchData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void obtainSearchResult(String searchKey) {
        // One list is reused and cleared on each search, so the search click handler reads the
        // latest results.
        if (mSearchList == null) {
            mSearchList = new ArrayList<>();
        } else {
            mSearchList.clear();
        }
        if (mMemberList != null && mMemberList.size() > 0) {
            for (TNPGroupChatMember member : mMemberList) {
                // Keeps members whose nickname, nickname pinyin or tmail contains the key as a
                // case-sensitive substring; null fields are skipped.
                if (member != null &&
                        ((member.getNickname() != null && member.getNickname().contains(searchKey))
                                || (member.getNicknamePinYin() != null && member.getNicknamePinYin().contains(searchKey))
                                || (member.getMemberTmail() != null && member.getMemberTmail().contains(searchKey)))) {
                    mSearchList.add(member);
                }
            }
            // setSearchData is called only when the member list has entries.
            setSearchData(searchKey, mSearchList);
        }
    }
}
