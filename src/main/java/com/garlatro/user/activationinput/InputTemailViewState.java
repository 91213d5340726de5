/*
 * Handles the input screen's actions. Each @Action method reads its arguments from the
 * LightBundle, calls the native contact service, and answers through the ActionPromise with
 * resolve or reject. Results go back to whatever is bound to InputTemailAction, which is the input
 * fragment in this screen.
 */
package com.garlatro.user.activationinput;

import android.text.TextUtils;

import com.calsatec.common.archframework.annotations.Action;
import com.calsatec.common.archframework.avs.AbstractViewState;
import com.calsatec.common.archframework.avs.ActionPromise;
import com.calsatec.common.archframework.avs.LightBundle;
import com.calsatec.sdk.entitys.CdtpDomain;
import com.calsatec.sdk.services.NativeApiServices;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class InputTemailViewState extends AbstractViewState {

    @Action(InputTemailAction.ACTION_GET_DOMAIN)
    public void getDomainList(LightBundle args, ActionPromise promise) {
        // A null bundle is replaced so the result still has a bundle to travel in.
        if (args == null) {
            args = new LightBundle();
        }

        List<CdtpDomain> domainList = NativeApiServices.ContactServer.jGetDomainList();

        List<CdtpDomain> orgDomainList = NativeApiServices.ContactServer.jGetLocalOrgDomainList();

        // Merges the two lists: org domains are appended to the public list when both exist, and
        // the org list is used alone when the public one is null. Example: 2 public and 1 org
        // domain resolve with 3 entries.
        if(domainList != null && orgDomainList != null){
            domainList.addAll(orgDomainList);
        } else if (domainList == null) {
            domainList = orgDomainList;
        }

        // A merged list that is null or empty is rejected with code -1.
        if (domainList != null && domainList.size() > 0) {
            args.putValue("domainList", domainList);
            promise.resolve(InputTemailAction.ACTION_GET_DOMAIN, args);
        } else {
            promise.reject(InputTemailAction.ACTION_GET_DOMAIN, -1, "获取域失败!");
        }
    }

    @Action(InputTemailAction.ACTION_IS_NEED_ACTIVATE_CODE)
    public void isNeedActivateCode(LightBundle args, ActionPromise promise) {


        if (args == null) {
            args = new LightBundle();
        }

        // A missing input is sent to the native check as an empty string.
        String userInput = args.getString("userInput", "");

        int status = NativeApiServices.ContactServer.checkActivationStatus(userInput);

        // This handler resolves with whatever status the native check returns and has no reject
        // path.
        args.putValue(InputTemailAction.KEY_CHECK_ACTIVATION_STATUS, status);
        promise.resolve(args);

    }

    private boolean checkEmailValid(String userInput) {
        boolean isEmail = false;
        // Null or empty input counts as not an email; otherwise the whole string must match the
        // pattern.
        if (!TextUtils.isEmpty(userInput)) {
            String regexEmail = "^[a-z0-9A-Z]+[- | a-z0-9A-Z . _]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$";
            if (Pattern.matches(regexEmail, userInput)) {
                isEmail = true;
            }
        }
        return isEmail;
    }

    private boolean checkAccountValid(String userInput) {

        boolean isAccount = false;

        int lastIndex = userInput.lastIndexOf('@');
        String userDomain = userInput.trim().substring(lastIndex);

        List<CdtpDomain> domains = new ArrayList<>();
        List<CdtpDomain> pubDomainList = NativeApiServices.ContactServer.jGetDomainList();
        List<CdtpDomain> orgDomainList = NativeApiServices.ContactServer.jGetOrgDomainListFromServer(userInput);
        if (pubDomainList != null) {
            domains.addAll(pubDomainList);
        }
        if (orgDomainList != null) {
            domains.addAll(orgDomainList);
        }

        String domain;
        for (int i = 0; i < domains.size(); i++) {
            domain = "@" + domains.get(i).getDomain();
            if(TextUtils.equals(domain,userDomain)){
                isAccount = true;
                break;
            }
        }

        return isAccount;
    }

    @Action(InputTemailAction.ACTION_LOGIN)
    public void login(LightBundle args, ActionPromise promise) {
        // A missing code reads as -1. Only 200 resolves; anything else rejects with that code, and
        // the fragment shows the rejection message as a toast.
        int code = args.getInt("code", -1);
        if (code == 200) {
            promise.resolve(InputTemailAction.ACTION_LOGIN, args);
        } else {
            promise.reject(InputTemailAction.ACTION_LOGIN, code, "登录失败!");
        }
    }

}
