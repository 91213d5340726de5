/*
 * Shows the new-friends list: a title bar whose back action closes the screen, a RecyclerView
 * filled from the "/getNewFriend" route, and row taps that open a chat. initDataForActivity takes
 * the first of the user's own addresses as myTmail, then getData fetches the list on an IO thread
 * and hands it to dealWithData on the main thread. The adapter is built on the first result, and
 * each tap opens a chat from myTmail to the tapped row's tmail.
 */
package com.garlatro.contact.newfriend;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.email.t.message.R;
import com.garlatro.base.ui.BaseStyleTitleActivity;
import com.garlatro.contact.export.router.MessageModuleRouter;
import com.garlatro.contact.export.router.TmailModuleRouter;
import com.syvero.toon.view.navigationBar.INavigationBarBackListener;
import com.syvero.toon.view.navigationBar.NavigationBar;
import com.syvero.toon.view.navigationBar.NavigationBuilder;
import com.syvero.tutils.ThemeConfigUtil;
import com.solbeto.router.AndroidRouter;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactNewFriendsListActivity extends BaseStyleTitleActivity {

    private RecyclerView listView;
    private ContactNewFriendsAdapter adapter;
    private String myTmail;

    private MessageModuleRouter mMessageModuleRouter;

    private View mView;

    private NavigationBuilder mNavBuilder;

    @Override
    public void onCreateHeader(NavigationBar container) {
        // The builder is kept in a field and reused if the header is created again.
        if (mNavBuilder == null) {
            mNavBuilder = new NavigationBuilder();
        }
        mNavBuilder.setTitle(getResources().getString(R.string.contact_new_friends));
        mNavBuilder.setType(1);
        mNavBuilder.setNavigationBarListener(new INavigationBarBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        container.init(mNavBuilder);
    }

    @Override
    public View onCreateContentView() {
        initView();
        return mView;
    }

    private void initView() {
        // Inflated before setSkin, which does nothing while mView is null.
        mView = View.inflate(this, R.layout.activity_contact_new_friends, null);
        listView = (RecyclerView) mView.findViewById(R.id.content_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        setSkin();
    }

    private void setSkin() {
        if (mView != null) {
            //改变背景色
            mView.setBackgroundColor(ThemeConfigUtil.getColor("backgroundColor", R.color.contact_bg_color));
        }
    }

    @Override
    public void initDataForActivity() {
        super.initDataForActivity();
        TmailModuleRouter tmailModuleRouter = new TmailModuleRouter();
        List<String> list_temail = tmailModuleRouter.getMyTemailList();
        // With no own addresses myTmail stays null and is passed as is to openChat.
        if (list_temail != null && list_temail.size() > 0) {
            myTmail = list_temail.get(0);
        }
        getData();
    }

    /**
     * 获取新的朋友列表
     */
    private void getData() {
        // The loading dialog is shown before the fetch and closed in onNext, onCompleted and
        // onError, so it is closed whether or not data arrives.
        showLoadingDialog(false);
        // The route is read on an IO thread because of subscribeOn, while observeOn moves the
        // results to the main thread for the UI.
        Observable.create(new Observable.OnSubscribe<List<Map<String, String>>>() {
            @Override
            public void call(Subscriber<? super List<Map<String, String>>> subscriber) {

                List<Map<String, String>> data = (List<Map<String, String>>) AndroidRouter
                        .open("toon", "tcontactProvider", "/getNewFriend").getValue();

                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<Map<String, String>>>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        Log.e("ContactNewFriendsList", "get new friends failed", e);
                    }

                    @Override
                    public void onNext(List<Map<String, String>> result) {
                        dismissLoadingDialog();
                        // A null list from the route leaves the screen as it was.
                        if (result != null) {
                            dealWithData(result);
                        }
                    }
                });
    }

    /**
     * 处理数据
     * @param data
     */
    private void dealWithData(List<Map<String, String>> data) {
        if (data == null) {
            return;
        }
        //初始化列表视图
        if (adapter == null) {
            // The adapter and its click listener are made once, on the first result; later results
            // only replace its data.
            adapter = new ContactNewFriendsAdapter(this);
            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows without a tmail open a chat with an empty target address.
                    Map<String, String> item = adapter.getItem(position);
                    if (item == null) {
                        return;
                    }
                    String toTmail = "";
                    if (item.containsKey("tmail")) {
                        toTmail = item.get("tmail");
                    }
                    openChat(myTmail, toTmail);
                }
            });

            // The adapter is attached only if the list view exists, which initView sets up when
            // the content view is created.
            if (listView != null) {
                listView.setAdapter(adapter);
            }
        }
        //把数据传给视图
        adapter.setData(data);
    }

    /**
     * 打开聊天界面
     * @param myTmail
     * @param toTmail
     */
    private void openChat(String myTmail, String toTmail) {
        if (mMessageModuleRouter == null) {
            mMessageModuleRouter = new MessageModuleRouter();
        }
        // The router is created on first use and kept; the remaining arguments 0, "" and 0 are
        // passed unchanged on every call.
        mMessageModuleRouter.accordingRecordOpenChat(this, toTmail, myTmail, 0, "", 0);
    }
}
