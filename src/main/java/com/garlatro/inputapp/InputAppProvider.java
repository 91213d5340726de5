/*
 * Router module that answers two things for input apps: whether a chat partner is an input app,
 * and a translation request relayed through the "inputapp" request route. isInputApp checks the
 * local contact first and may promote it to type 4 from its address. It asks the server only when
 * no contact exists and the network is up. translate wraps its arguments in a JSON command,
 * forwards it as content type 800 and settles the caller's promise with whatever comes back.
 */
package com.garlatro.inputapp;

import android.text.TextUtils;

import com.syvero.tutils.NetworkUtils;
import com.syvero.tutils.TAppManager;
import com.solbeto.annotations.RouterModule;
import com.solbeto.annotations.RouterPath;
import com.solbeto.router.AndroidRouter;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;
import com.calsatec.sdk.chat.ContactManager;
import com.calsatec.sdk.entitys.CdtpContact;
import com.calsatec.sdk.entitys.CdtpTemail;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@RouterModule(host = "inpututils", scheme = "toon")
public class InputAppProvider {

    @RouterPath("/isInputApp")
    public static boolean isInputApp( String myTmail, String talkerTmail ) {
        // a contact or tmail of type 4 is an input app
        boolean isInputPanel = false;
        // The contact lookup takes the talker first and the owner second.
        CdtpContact current = ContactManager.getInstance().getContact(talkerTmail, myTmail);

        if (current != null) {
            if (current.getType() != 4) {
                // An address that starts with "a." and ends in one of the three listed domains is
                // treated as an input app. The contact is saved with type 4, so later calls take
                // the quick path below.
                boolean isInpPanel = !TextUtils.isEmpty(talkerTmail) && talkerTmail.startsWith("a.") && (talkerTmail.endsWith("@alpha.example") || talkerTmail.endsWith("@beta.example") || talkerTmail.endsWith("@gamma-test.example"));
                if (isInpPanel) {
                    current.setType(4);
                    ContactManager.getInstance().updateContact(current);
                }
            }
            isInputPanel = current.getType() == 4;
        } else {
            // With no local contact and no network, the answer is false and no server call is
            // made.
            if (NetworkUtils.isNetworkAvailable(TAppManager.getContext())) {
                CdtpTemail result = NativeApiServices.ContactServer.jGetTmailDetailFromServer(talkerTmail);
                if (result != null) {
                    isInputPanel = result.getType() == 4;
                }
            }
        }

        return isInputPanel;
    }

    @RouterPath("/translate")
    public void translate( String myTmail, String talkerTmail, String content, String to, VPromise promise ) {
        HashMap<String, Object> map = new HashMap<>();

        map.put("myTmail", myTmail);
        map.put("talkerTmail", talkerTmail);
        // Content type 800 makes the request route build a non-UI input body for this message.
        map.put("contentType", 800);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", "translate");
            JSONObject dataJson = new JSONObject();
            // The payload sent has the form
            // {"path":"translate","data":{"q":content,"from":"auto","to":to,...}}.
            dataJson.put("q", content);
            dataJson.put("from", "auto");
            dataJson.put("to", to);
            dataJson.put("translator", "baidu");
            jsonObject.put("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put("content", jsonObject.toString());


        AndroidRouter.open("toon", "inputapp", "/request", map)
                .call(new Resolve<Object>() {
                          @Override
                          public void call( Object o ) {
                              if (promise != null) {
                                  promise.resolve(o);
                              }
                          }
                      },
                        new Reject() {
                            @Override
                            public void call( Exception e ) {
                                if (promise != null) {
                                    // Failure also resolves, with null, so callers get a null
                                    // result rather than a rejection.
                                    promise.resolve(null);
                                }
                            }
                        });
    }
}
