/*
 * Shows a fixed-title screen whose content is a vertical list with one header row above the
 * adapter's rows. Setup creates an empty adapter and binds the action and state classes to this
 * fragment through the dispatcher. Building the content view then dispatches the list action, and
 * the resolved payload arrives in the @ActionResolve method, which refills the adapter. The
 * binding is removed when the view is destroyed.
 */
package com.garlatro.base.templates.headerlistview.recycleview;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.email.t.message.R;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;

import java.util.List;

public class HeaderRecyclelViewFragment extends BaseTitleFragment implements Promise {
    private NavigationBuilder mNavBuilder;
    private RecyclerView recycleview;
    private HeaderRecycleviewAdapter adapter;
    private int NavigationBarType;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBar) {
        Bundle bundle = getArguments();
        // Expects arguments to be set; an absent key reads as 0.
        NavigationBarType = bundle.getInt("NavigationBarType");
        if (navigationBar == null) {
            navigationBar = new NavigationBuilder();
        }
        // Only 1 is kept and every other value becomes 3, so an absent key (0) and 2 both give
        // type 3.
        NavigationBarType = NavigationBarType != 1 ? 3 : 1;
        navigationBar.setType(NavigationBarType)
                //设置标题
                .setTitle("标题")
                //设置右侧文字
                .setRight("按钮")
                //设置导航栏监听
                .setNavigationBarListener(new INavigationBarRightListener() {
                    // The right button and the back arrow both act as the system Back key.
                    @Override
                    public void onRightClick() {
                        if (getActivity() != null)
                            getActivity().onBackPressed();
                    }

                    @Override
                    public void onBackClick() {
                        if (getActivity() != null)
                            getActivity().onBackPressed();

                    }

                    @Override
                    public void onTitleClick(String str) {

                    }
                });

        // The builder is applied to the inherited bar, kept in a field and returned.
        mNavigationBar.init(navigationBar);
        mNavBuilder = navigationBar;
        return mNavBuilder;
    }

    @Override
    public void initDataFromFront() {
        super.initDataFromFront();
        // The adapter starts with no list; onCreateContentView wraps this instance, so it has to
        // exist before that method runs.
        adapter = new HeaderRecycleviewAdapter(getContext(), null,onitemclick);

        // From here on, actions of that class are handled by the state class and their results are
        // delivered to this fragment.
        ActionDispatcher.getInstance().bind(HeadRecycleViewFragmentAction.class, HeadRecycleViewFragmentState.class, this);

    }

    @Override
    public View onCreateContentView() {
        View view= View.inflate(getActivity(), R.layout.fragemnt_head_recycleview,null);
        recycleview=(RecyclerView)view.findViewById(R.id.id_content_view);
        recycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        View headview=View.inflate(getContext(),R.layout.head_listview,null);

        // The wrapper puts the header view in front of the list rows.
        HeaderAndFooterRecyclerViewAdapter headeradapter =new HeaderAndFooterRecyclerViewAdapter(adapter);
        headeradapter.addHeaderView(headview);

        recycleview.setAdapter(headeradapter);
        // The list is requested each time the content view is built, and the tag rides in the
        // payload.
        HeadRecycleViewFragmentAction action=HeadRecycleViewFragmentAction.getAction("flag");
        ActionDispatcher.getInstance().dispatch(action);
        return view;
    }

    @ActionResolve(HeadRecycleViewFragmentAction.AAAA_ACTION)
    public void getAction(LightBundle message) {
        List<String> itemList = (List<String>) message.getValue(HeadRecycleViewFragmentAction.Keys.KEY_DATA);
        // A missing or empty list leaves the rows already shown unchanged.
        if (itemList != null && itemList.size() > 0) {
            adapter.refreshData(itemList);
        }
    }

    @Override
    public void resolve(String action, LightBundle message) {
    }

    @Override
    public void reject(String action, int code, String reason) {
        if (HeadRecycleViewFragmentAction.AAAA_ACTION.equals(action)) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the bind made in initDataFromFront.
        ActionDispatcher.getInstance().unBind(HeadRecycleViewFragmentAction.class, this);
    }
    /**
     * Initialised with the instance, so it already exists when initDataFromFront passes it to the
     * adapter.
     */
    private HeaderRecycleviewAdapter.OnTmailQRListItemClickListener onitemclick= new HeaderRecycleviewAdapter.OnTmailQRListItemClickListener() {
        @Override
        public void onItemClick(String bean) {

        }
    };


}
