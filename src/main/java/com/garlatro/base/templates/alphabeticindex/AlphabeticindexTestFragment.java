/*
 * Presents a list of group chats, collects the ones the user checks, and hands them back to
 * whoever opened the screen through a router promise. The arguments supply selectType and
 * promiseTag. The dispatcher binding made in initDataFromFront delivers group lists to
 * refreshChatGroupListView, which installs an adapter whose item clicks toggle groups. Each toggle
 * updates inviteMap, and checkTitleBtnStatus then sets disableRight and recolors the right button.
 * The binding is released in onDestroyView.
 */
package com.garlatro.base.templates.alphabeticindex;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.email.t.message.R;
import com.garlatro.bean.chat.TNPGroupChat;
import com.syvero.toon.view.alphabetical.ClassifyRecyclerView;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.VPromise;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlphabeticindexTestFragment extends BaseTitleFragment implements Promise, AdapterView.OnItemClickListener {
    private ClassifyRecyclerView mListView;
    private String promiseTag;
    private String mTmail;
    private AlphabeticIndexAdapter mAdapter;
    private NavigationBuilder mNavBuilder;
    /**
     * Read from the "selectType" argument. A value of 1 turns off toggling in onItemClick and
     * picks bar type 1; any other value gives type 3.
     */
    private int selectType;
    /**
     * Holds the checked groups keyed by group tmail, so two beans with the same tmail share one
     * entry and the later one wins.
     */
    private Map<String, TNPGroupChat> inviteMap;
    /**
     * True while inviteMap holds at least one group, as set by checkTitleBtnStatus; onRightClick
     * acts only when it is true.
     */
    private boolean disableRight;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        selectType = getArguments().getInt("selectType");
        promiseTag = getArguments().getString("promiseTag");
        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        // Any selectType other than 1 maps to bar type 3, so 0 and 2 both give 3. The right button
        // starts in the disabled color.
        navigationBuilder.setType(selectType == 1 ? 1 : 3)
                .setTitle("title")
                .setRight("确定")
                .setRightColorResName("navBar_titleDisableColor")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        // With nothing checked, the right button neither collects groups nor
                        // closes the screen. Otherwise the router promise of "promiseTag", if
                        // still open, gets the checked groups.
                        if (disableRight){
                            VPromise promise = AndroidRouter.findPromiseByTag(promiseTag);
                            if (promise != null) {
                                promise.resolve(getCheckedTNPGroupChat());
                            }
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }

                    }

                    @Override
                    public void onBackClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }

                    @Override
                    public void onTitleClick(String title) {
                    }
                });
        mNavigationBar.init(navigationBuilder);
        mNavBuilder = navigationBuilder;
        return mNavBuilder;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        inviteMap = new HashMap<>();
        // Pairs with the unBind in onDestroyView, so results stop arriving once the view is gone.
        ActionDispatcher.getInstance().bind(AlphabeticIndexFragmentAction.class, AlphabeticIndexFragmentState.class, this);
    }

    @Override
    public View onCreateContentView() {
        View containerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_alphabetic_index, null);
        mListView = (ClassifyRecyclerView) containerView.findViewById(R.id.indexlist);
        RecyclerView listView = mListView.getListView();
        if (listView != null){
            listView.setSelected(true);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Starts with disableRight false and the disabled color, so confirming does nothing before
        // a selection is made.
        checkTitleBtnStatus(false);
        AlphabeticIndexFragmentAction.getAction("flag");
        return containerView;
    }

    /**
     * This tag string equals AAAA_ACTION of both EmptyFragmentAction and
     * HeadListViewFragmentAction, which share one prefix and suffix, and the key read below equals
     * their A_SESSION_FALG.
     */
    @ActionResolve("EmptyFragmentActionasdasd")
    public void refreshChatGroupListView(final LightBundle payload) {
        Object value = payload.getValue("EmptyFragmentActionkey");
        // A missing or non-List value becomes null, and the elements are taken as TNPGroupChat
        // through an unchecked cast.
        List<TNPGroupChat> datalist = value instanceof List ? (List<TNPGroupChat>) value : null;
        // Null or empty data leaves the current list untouched. Each non-empty delivery replaces
        // any earlier adapter with a fresh one.
        if (datalist != null && datalist.size() != 0) {
            mAdapter = new AlphabeticIndexAdapter(getContext(), datalist,  selectType);
            mAdapter.setOnItemClickListener(this);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Passing true means the button should act enabled. With selectType 1 and the bar or builder
     * not yet set up, the method returns without touching disableRight. In every other case it
     * stores the flag and swaps the right button's color resource.
     */
    public void checkTitleBtnStatus(boolean number) {
        if (selectType == 1 && (mNavBuilder == null || mNavigationBar == null)) {
            return;
        }
        disableRight = number;
        if (!number) {
            mNavigationBar.refreshRightColorName("navBar_titleDisableColor");
        } else {
            mNavigationBar.refreshRightColorName("navBar_rightTitleColor");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        List<TNPGroupChat> mNoInstallDataList = mAdapter.getList();
        if (mNoInstallDataList != null && mNoInstallDataList.size() > 0) {
            TNPGroupChat bean = mNoInstallDataList.get(position);
            // With selectType 1 a tap changes nothing. Otherwise the checked flag flips, inviteMap
            // follows it, and replaceItem redraws the row.
            if (bean != null && selectType != 1) {
                bean.setChecked(!bean.isChecked());
                setBatchInvite(bean);
                mAdapter.replaceItem(bean, position);
            }
        }
    }

    /**
     * A bean whose group tmail is null or empty is ignored. Checking A and B leaves two entries
     * and enables the button; unchecking both drops the size to 0 and disables it again.
     */
    public void setBatchInvite(TNPGroupChat bean){
        if (inviteMap != null && !TextUtils.isEmpty(bean.getGroupTmail())){
            if (bean.isChecked()){
                inviteMap.put(bean.getGroupTmail(), bean);
            }else {
                if (inviteMap.containsKey(bean.getGroupTmail())){
                    inviteMap.remove(bean.getGroupTmail());
                }
            }
            checkTitleBtnStatus(inviteMap.size() > 0);
        }
    }

    /**
     * Builds a new list on each call, which is empty when nothing is checked. Its order follows
     * HashMap iteration, not the order of taps.
     */
    public List<TNPGroupChat> getCheckedTNPGroupChat(){
        List<TNPGroupChat> list = new ArrayList<>();
        if (!inviteMap.isEmpty()){
            for (Map.Entry<String, TNPGroupChat> entry: inviteMap.entrySet()){
                list.add(entry.getValue());
            }
        }
        return list;
    }

    @Override
    public void resolve(String promiseTag, LightBundle values) {

    }

    @Override
    public void reject(String promiseTag, int errorCode, String errorDescription) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActionDispatcher.getInstance().unBind(AlphabeticIndexFragmentAction.class, this);
    }
}
