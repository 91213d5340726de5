/*
 * A titled fragment that shows a ZoomListView with a header row above string items.
 * initDataFromFront creates the adapter, and onCreateContentView attaches it and dispatches an
 * action. HeadListViewFragmentState answers that action, and getAction pushes the returned names
 * into the adapter. Both bar buttons close the screen. The dispatcher binding lasts from
 * initDataFromFront to onDestroyView.
 */
package com.garlatro.base.templates.headerlistview.listview;

import android.os.Bundle;
import android.view.View;

import com.email.t.message.R;
import com.garlatro.base.component.ZoomListView;
import com.syvero.toon.view.navigationBar.INavigationBarRightListener;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.calsatec.common.BaseTitleFragment;
import com.calsatec.common.archframework.annotations.ActionResolve;
import com.calsatec.common.archframework.avs.ActionDispatcher;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.common.archframework.avs.Promise;

import java.util.ArrayList;
import java.util.List;

public class HeaderListviewFragment extends BaseTitleFragment implements Promise {

    private TempListviewAdapter adapter;
    private ZoomListView listview;
    private int NavigationBarType;
    private NavigationBuilder mNavBuilder;

    @Override
    protected NavigationBuilder onCreateNavigationBarByBuilder(NavigationBuilder navigationBuilder) {
        Bundle arguments = getArguments();
        // A missing "NavigationBarType" argument reads as 0 and becomes type 3 after the mapping
        // below.
        NavigationBarType = arguments.getInt("NavigationBarType");

        if (navigationBuilder == null) {
            navigationBuilder = new NavigationBuilder();
        }
        // Every value other than 1 is forced to 3.
        NavigationBarType = NavigationBarType == 1 ? 1 : 3;
        navigationBuilder.setType(NavigationBarType)
                .setTitle("标题")
                .setRight("按钮")
                .setNavigationBarListener(new INavigationBarRightListener() {
                    @Override
                    public void onRightClick() {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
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
        // Created before the content view exists so that onCreateContentView can attach it. It
        // stays empty until the dispatched action returns data.
        adapter = new TempListviewAdapter(getContext());
        ActionDispatcher.getInstance().bind(HeadListViewFragmentAction.class, HeadListViewFragmentState.class, this);
    }

    @Override
    public View onCreateContentView() {
        View view = View.inflate(getActivity(), R.layout.fragemnt_head_listview,null);
        listview = (ZoomListView)view.findViewById(R.id.id_content_view);

        View headview = View.inflate(getContext(), R.layout.head_listview, null);
        // The header is added before setAdapter, because ListView expects header views to be added
        // before its adapter is set.
        listview.addHeaderView(headview);
        listview.setAdapter(adapter);

        HeadListViewFragmentAction action = HeadListViewFragmentAction.getAction("flag");
        // Dispatching here starts the round trip: the state resolves AAAA_ACTION with ten names,
        // and those names arrive in getAction.
        ActionDispatcher.getInstance().dispatch(action);
        return view;
    }

    @ActionResolve(HeadListViewFragmentAction.AAAA_ACTION)
    public void getAction(final LightBundle payload) {
        // The ArrayList cast below works because the state fills an ArrayList. A null or empty
        // value leaves the adapter as it is.
        List<String> datas = (List<String>)payload.getValue(HeadListViewFragmentAction.Keys.KEY_DATA);
        if (datas != null && datas.size() > 0){
            adapter.setList((ArrayList<String>) datas);
        }
    }

    @Override
    public void resolve(String promiseTag, LightBundle values) {

    }

    @Override
    public void reject(String promiseTag, int errorCode, String errorDescription) {
        if (HeadListViewFragmentAction.AAAA_ACTION.equals(promiseTag)) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops AAAA_ACTION results from reaching this fragment once its views are gone.
        ActionDispatcher.getInstance().unBind(HeadListViewFragmentAction.class, this);
    }
}
