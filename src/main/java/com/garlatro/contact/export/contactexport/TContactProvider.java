/*
 * Router module under the tcontactProvider host that opens contact screens and relays contact data
 * to callers. The screen routes build a Bundle or a config map and delegate the opening to
 * OpenContactAssist or ChatContactModuleRouter. The data routes turn callbacks from ContactHelper,
 * AddressBookModel, ContactEnlargeModel and NewFriendModel into VPromise resolve or reject calls.
 * The SelectContactHelper singleton is shared state: openChatContact and openChooseContact both
 * set it up before opening ChatContactFragment, so that setup has to come first.
 */
package com.garlatro.contact.export.contactexport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.email.t.message.R;
import com.garlatro.base.utils.SharedPreferencesUtil;
import com.garlatro.contact.addcontact.AddContactFragment;
import com.garlatro.contact.base.utils.ContactHelper;
import com.garlatro.contact.base.utils.SelectContactHelper;
import com.garlatro.contact.chatcontact.ChatContactFragment;
import com.garlatro.contact.common.OpenContactAssist;
import com.garlatro.contact.export.router.ChatContactModuleRouter;
import com.garlatro.contact.interfaces.ResultCallBack;
import com.garlatro.contact.mobilecontact.AddressBookModel;
import com.garlatro.contact.newfriend.ContactEnlargeModel;
import com.garlatro.contact.newfriend.NewFriendModel;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ToastUtil;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IRouter;
import com.calsatec.common.SingleFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RouterModule(host = "tcontactProvider", scheme = "toon")
public class TContactProvider implements IRouter {

    @RouterPath(value = "/openSourceActivity")
    public void openSourceActivity(Context context, String argId, String showTitle) {
        new OpenContactAssist().openSourceActivity(context, argId, showTitle);
    }

    @RouterPath(value = "/selectSourceActivity")
    public void selectSourceActivity(Context context, String argId, String showTitle, int selectType, ArrayList<String> checkList, ArrayList<String> selectedList, VPromise promise) {
        // A null promise yields an empty tag rather than null.
        String selectTag = promise == null ? "" : promise.getTag();
        new OpenContactAssist().openSelectSourceActivity(context, argId, showTitle, selectType, checkList,
                selectedList, selectTag);
    }

    @RouterPath(value = "/openChatContact")
    public void openChatContact(Activity activity, String myTmail) {
        Bundle routerDataBundle = new Bundle();
        // The bundle key myTmail carries the user's address to ChatContactFragment.
        routerDataBundle.putString("myTmail", myTmail);
        // This passes a null config and a null listener into the shared SelectContactHelper, where
        // openChooseContact passes a map and a listener; it runs before the fragment is opened.
        SelectContactHelper.getInstance().initDataAndListener(null, null);
        new OpenContactAssist().openSingleFragment(activity,
                activity.getString(R.string.tmail_left_contact_title), "", routerDataBundle, ChatContactFragment.class);
    }

    @RouterPath(value = "/openChooseContact")
    public void openChooseContact(final Activity activity, String myTmail, String title,
                                   int operateType, int selectType, String operateUrl, Object extraData, final VPromise promise) {
        // The map keys are read through SelectContactHelper; selected_list starts as an empty
        // ArrayList.
        Map<String, Object> configDataMap = new HashMap<>();
        configDataMap.put("my_tmail", myTmail);
        configDataMap.put("title", title);
        configDataMap.put("operateType", operateType);
        configDataMap.put("item_select_type", selectType);
        configDataMap.put("operateUrl", operateUrl);
        configDataMap.put("extraData", extraData);
        configDataMap.put("selected_list", new ArrayList<String>());
        SelectContactHelper.getInstance().initDataAndListener(configDataMap,
                new SelectContactHelper.SelectContactActionListener() {
                    @Override
                    public void onRightConfirmButtonAction(String operateReturnJson, Activity confirmActivity) {
                        if (promise != null) {
                            promise.resolve(operateReturnJson);
                        }
                        if (confirmActivity != null) {
                            confirmActivity.finish();
                        }
                    }

                    @Override
                    public void onLeftBackButtonAction() {

                    }
                });
        // The bundle is null here, so the configuration reaches the fragment only through
        // SelectContactHelper; the setup call above must therefore come before this one.
        new OpenContactAssist().openSingleFragment(activity, title, "", null, ChatContactFragment.class);
    }

    @RouterPath(value = "/selectChatContact")
    public void selectChatContact(Context activity, String argId, String showTitle, int selectType, ArrayList<String> checkList, ArrayList<String> selectedList, VPromise promise) {
        String selectTag = promise == null ? "" : promise.getTag();
        // The screen opens with the app-wide context from TAppManager; the activity argument is
        // ignored.
        new OpenContactAssist().openSelectSourceActivity(TAppManager.getContext(), argId, showTitle, selectType, checkList,
                selectedList, selectTag);
    }

    @RouterPath(value = "/selectSourceParams")
    public void selectSourceParams(VPromise promise) {
        // When the promise is null, nothing runs, because ContactHelper reports only through the
        // promise.
        if (promise != null) {
            new ContactHelper().selectSourceParams(promise);
        }
    }

    @RouterPath(value = "/getSourceParams")
    public void getSourceParams(VPromise promise) {
        if (promise == null) {
            return;
        }
        if (promise != null) {
            new ContactHelper().getSourceParams(promise);
        }
    }

    @RouterPath(value = "/getMobileContactParams")
    public void getMobileContactParams(VPromise promise) {
        if (promise == null) {
            return;
        }

        if (promise != null) {
            new ContactHelper().getMobileContactParams(promise);
        }
    }

    @RouterPath(value = "/getMobileContacts")
    public void getMobileContacts(Context activity, final VPromise promise) {
        // The Context is cast to Activity; any other kind of Context throws ClassCastException
        // here.
        new AddressBookModel().getAddressBook((Activity) activity, new ResultCallBack() {
            @Override
            public void success(Object result) {
                if (promise != null) {
                    promise.resolve(result);
                }
            }

            @Override
            public void fail(Object e) {
                if (promise != null) {
                    // The failure object is cast to Exception before it is rejected; a failure
                    // object of any other type throws ClassCastException at this cast.
                    promise.reject((Exception) e);
                }
            }
        });
    }

    @RouterPath(value = "/bindTemailMobile")
    public void bindTemailMobile(String mobile, String temail, final VPromise promise) {
        new ContactEnlargeModel().bindTemailMobile(mobile, temail, new ContactEnlargeModel.ContactEnlargeCallBack() {
            @Override
            public void success(Object object) {
                if (promise != null) {
                    promise.resolve(object);
                }
            }

            @Override
            public void fail(Throwable e) {
                if (promise != null) {
                    // The Throwable is wrapped in a RuntimeException, because reject is handed
                    // Exceptions everywhere in this class.
                    promise.reject(new RuntimeException(e));
                }
            }
        });
    }

    @RouterPath(value = "/setTemailFindable")
    public void setTemailFindable(String temail, boolean searchStatus, final VPromise promise) {
        new ContactEnlargeModel().setTemailFindable(temail, searchStatus, new ContactEnlargeModel.ContactEnlargeCallBack() {
            @Override
            public void success(Object object) {
                if (promise != null) {
                    promise.resolve(object);
                }
            }

            @Override
            public void fail(Throwable e) {
                if (promise != null) {
                    promise.reject(new RuntimeException(e));
                }
            }
        });
    }

    @RouterPath(value = "/getTemailFindable")
    public void getTemailFindable(String temail, final VPromise promise) {
        new ContactEnlargeModel().getTemailFindable(temail, new ContactEnlargeModel.ContactEnlargeCallBack() {
            @Override
            public void success(Object object) {
                if (promise != null) {
                    // Only a Boolean result resolves; any other type, including null, rejects with
                    // the message "Type is Error". For example, success(Boolean.TRUE) resolves
                    // true, while success("true") rejects.
                    if (object instanceof Boolean) {
                        promise.resolve((boolean) object);
                    } else {
                        promise.reject(new RuntimeException("Type is Error"));
                    }
                }
            }

            @Override
            public void fail(Throwable e) {
                if (promise != null) {
                    promise.reject(new RuntimeException(e));
                }
            }
        });
    }

    @RouterPath(value = "/isImported")
    public Boolean isImported() {
        // The object returned by getInstance is not kept; the flag is read through the static
        // getSpBoolean under the key import_contacts.
        SharedPreferencesUtil.getInstance();
        return SharedPreferencesUtil.getSpBoolean("import_contacts");
    }

    @RouterPath(value = "/getNewFriend")
    public List<Map<String, String>> getNewFriend() {
        // The list of string maps from the static NewFriendModel call is returned directly, not
        // through a promise.
        return NewFriendModel.getNewFriend();
    }

    @RouterPath(value = "/getNewFriendNum")
    public void getNewFriendNum(final VPromise promise) {

        NewFriendModel.getNewFriendNum(new NewFriendModel.NewFriendCallBack() {
            @Override
            public void success(Object result) {
                if (promise != null) {
                    promise.resolve(result);
                }
            }

            @Override
            public void fail(Throwable e) {
                if (promise != null) {
                    // Here the failure is wrapped in a plain Exception, while the
                    // ContactEnlargeModel routes use RuntimeException.
                    promise.reject(new Exception(e));
                }
            }
        });
    }

    @RouterPath(value = "/openNewFriendsActivity")
    public void openNewFriendsActivity(Context context) {
        new OpenContactAssist().openContactNewFriendsActivity(context);
    }

    /**
     * 处理扫描二维码结果
     */
    @RouterPath(value = "/dealScanResult")
    public void dealScanResult(Activity activity, String scanResult, final VPromise promise) {
        // Every path calls promise.resolve(true) without a null check, so the promise must be
        // non-null; it resolves true whether or not the scan was recognised.
        if (TextUtils.isEmpty(scanResult)) {
            promise.resolve(true);
            ToastUtil.showTextViewPrompt(activity.getResources().getString(R.string.contact_tmail_unrecognized));
            activity.finish();
        } else {
            Pattern pattern = Pattern.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
            Matcher matcher = pattern.matcher(scanResult);
            if (matcher.matches()) {
                Bundle bundle = new Bundle();
                // myTmail is the current user's address from ContactHelper, and talkerTmail is the
                // scanned address itself.
                String myTemail = new ContactHelper().getCurrMyTemail();
                bundle.putString("myTmail", myTemail);
                bundle.putString("talkerTmail", scanResult);
                ChatContactModuleRouter contactRouter = new ChatContactModuleRouter();
                contactRouter.openSingleFragment(activity, "", "", bundle, AddContactFragment.class);
                // The classes are compared by simple name: a calling SingleFragmentActivity stays
                // open, and any other activity is finished after AddContactFragment has been
                // opened.
                if (!SingleFragmentActivity.class.getSimpleName().equals(activity.getClass().getSimpleName())) {
                    activity.finish();
                }
                promise.resolve(true);

            } else {
                // A non-matching scan is handled like an empty one: the promise resolves true, a
                // toast shows the unrecognised-address message, and the activity is finished.
                promise.resolve(true);
                ToastUtil.showTextViewPrompt(activity.getResources().getString(R.string.contact_tmail_unrecognized));
                activity.finish();
            }
        }
    }
}
