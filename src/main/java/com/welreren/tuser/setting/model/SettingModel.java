/*
 * Maps each settings call onto one request through the shared user service, pairing an endpoint
 * path with the input and the type the reply is parsed into. Every method returns the Observable
 * from TNPUserService.request unchanged, so threading, subscription and error handling are left to
 * the callers that use the matching contract models.
 */
package com.welreren.tuser.setting.model;

import com.google.gson.reflect.TypeToken;
import com.welreren.tuser.common.TNPUserService;
import com.welreren.tuser.common.tnp.ChangeUserEmailInput;
import com.welreren.tuser.common.tnp.SetUserInfoInput;
import com.welreren.tuser.common.tnp.TNPUserFeedBackInput;
import com.welreren.tuser.common.tnp.TNPUserGetFunDescInput;
import com.welreren.tuser.common.tnp.UserProtocolInput;
import com.welreren.tuser.common.tnp.UserProtocolOutput;
import com.welreren.tuser.setting.contract.NewFeatureIntroContract;
import com.welreren.tuser.setting.contract.PersonalFeedBackContract;
import com.welreren.tuser.setting.contract.ProtocolToonContract;
import com.welreren.tuser.setting.contract.SetEmailContract;
import com.welreren.tuser.setting.contract.SetNameContract;

import java.util.List;

import rx.Observable;

/**
 * Settings calls to the user server: feature descriptions, feedback, user agreement, e-mail and
 * nickname.
 */
public class SettingModel implements NewFeatureIntroContract.Model, PersonalFeedBackContract.Model,
        ProtocolToonContract.Model, SetEmailContract.Model, SetNameContract.Model {

    @Override
    public Observable<List<TNPUserGetFunDescInput>> getFunDesc() {
        // The body is null because the feature list takes no input; the anonymous TypeToken
        // subclass keeps the List element type at runtime for Gson, which a plain List.class would
        // lose to erasure.
        return TNPUserService.request("/member/app/getFunDesc", null, new TypeToken<List<TNPUserGetFunDescInput>>() {
        }.getType());
    }

    @Override
    public Observable<Object> submitSuggestion(TNPUserFeedBackInput input) {
        // The reply is parsed only as a generic Object, here and in changeUserEmail and
        // setUserInfo, so callers can act on success or failure but not on typed fields.
        return TNPUserService.request("/member/account/submitSuggestion", input, Object.class);
    }

    @Override
    public Observable<UserProtocolOutput> getUserAgreement(UserProtocolInput input) {
        return TNPUserService.request("/member/app/getUserAgreement", input, UserProtocolOutput.class);
    }

    @Override
    public Observable<Object> changeUserEmail(ChangeUserEmailInput input) {
        return TNPUserService.request("/member/account/changeEmail", input, Object.class);
    }

    @Override
    public Observable<Object> setUserInfo(SetUserInfoInput input) {
        return TNPUserService.request("/member/account/setUserInfo", input, Object.class);
    }
}
