/*
 * Converts contact data between three shapes: a TCardModuleVCardInfo record, a flat String-keyed
 * map, and a CdtpVCard bean, with MessageModuleRouter doing the actual vcf text parsing and
 * building. On the parse path, vcf text goes through the router into a record, parseNormVcardMap
 * flattens it, and VCardInfoToCdtpVCard copies the map into a CdtpVCard on an RxJava io thread;
 * the result reaches the caller's VPromise on the main thread. On the build path,
 * getVcardFileByCardInfos turns a map plus extra emails into a record and asks the router for vcf
 * text. No state is kept between calls, because each call creates its own router, map and records.
 */
package com.garlatro.card.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garlatro.card.bean.CdtpVCard;
import com.garlatro.card.bean.TCadModuleVCardTag;
import com.garlatro.card.bean.TCardModuleVCardInfo;
import com.garlatro.card.export.router.MessageModuleRouter;
import com.syvero.tlog.TLog;
import com.solbeto.router.Reject;
import com.solbeto.router.Resolve;
import com.solbeto.router.VPromise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Has no fields, so one instance can serve any number of calls, including concurrent ones.
 */
public class VCardServiceUtils {

    /**
     * Copies only non-null, non-empty values, so a missing key means missing data and never an
     * empty string. A null record yields an empty map, never null.
     */
    public Map<String, Object> parseNormVcardMap(TCardModuleVCardInfo result) {
        Map<String, Object> vcardInfoMap = new HashMap<>();
        if (result != null) {
            if (result.PHOTO != null && !TextUtils.isEmpty(result.PHOTO.m_value)) {
                vcardInfoMap.put("PHOTO", result.PHOTO.m_value);
            }
            if (result.N != null && !TextUtils.isEmpty(result.N.m_value)) {
                vcardInfoMap.put("N", result.N.m_value);
            }

            // Unlike every other key, EMAIL#WORK holds the whole tag list, unfiltered, so readers
            // must cast this value to a list while the others are Strings.
            if (result.EMAIL != null && result.EMAIL.size() > 0) {
                List<TCadModuleVCardTag> emails = result.EMAIL;
                vcardInfoMap.put("EMAIL#WORK", emails);
            }
            // Only the first TEL tag is looked at; if it is null or empty, no TEL#WORK key is
            // written even when later tags hold numbers, e.g. tags [null, "123"] give no phone.
            if (result.TEL != null && result.TEL.size() > 0) {
                List<TCadModuleVCardTag> tels = result.TEL;
                TCadModuleVCardTag tag = tels.get(0);
                if (tag != null && !TextUtils.isEmpty(tag.m_value)) {
                    vcardInfoMap.put("TEL#WORK", tag.m_value);
                }
            }
            if (result.TITLE != null && !TextUtils.isEmpty(result.TITLE.m_value)) {
                vcardInfoMap.put("TITLE", result.TITLE.m_value);
            }
            if (result.ORG != null && !TextUtils.isEmpty(result.ORG.m_value)) {
                vcardInfoMap.put("ORG", result.ORG.m_value);
            }
            // Same first-entry rule as TEL: later addresses are dropped, and an empty first tag
            // means no ADR key.
            if (result.ADR != null && result.ADR.size() > 0) {
                List<TCadModuleVCardTag> adrs = result.ADR;
                TCadModuleVCardTag tag = adrs.get(0);
                if (tag != null && !TextUtils.isEmpty(tag.m_value)) {
                    vcardInfoMap.put("ADR", tag.m_value);
                }
            }
            if (result.BDAY != null && !TextUtils.isEmpty(result.BDAY.m_value)) {
                vcardInfoMap.put("BDAY", result.BDAY.m_value);
            }
            if (result.NOTE != null && !TextUtils.isEmpty(result.NOTE.m_value)) {
                vcardInfoMap.put("NOTE", result.NOTE.m_value);
            }
            if (result.X_MAIL_SIGNATURE != null && !TextUtils.isEmpty(result.X_MAIL_SIGNATURE.m_value)) {
                vcardInfoMap.put("X_MAIL_SIGNATURE", result.X_MAIL_SIGNATURE.m_value);
            }
        }
        return vcardInfoMap;
    }

    /**
     * Parses vcf text in two async stages: the router's parse, then conversion on an io thread. A
     * non-null router result is converted and resolved on the main thread, a null result rejects,
     * and a router reject is logged and passed through unchanged. A null promise is allowed, but
     * the result is then discarded.
     */
    public void parseVcfToCdtpVCard(String vcf, final VPromise promise) {
        new MessageModuleRouter().parseVcfToCdtpVCard(vcf).call(new Resolve<TCardModuleVCardInfo>() {
            @Override
            public void call(TCardModuleVCardInfo value) {
                final TCardModuleVCardInfo result = value;
                if (result != null) {
                    // fromCallable emits one value and completes, or emits one error, so the
                    // promise is settled exactly once per parse.
                    Observable.fromCallable(new Callable<CdtpVCard>() {
                        @Override
                        public CdtpVCard call() throws Exception {
                            return VCardInfoToCdtpVCard(result);
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<CdtpVCard>() {
                                // Nothing to do here, because onNext has already resolved the
                                // promise.
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Any exception thrown during conversion is replaced by a
                                    // generic one, so the caller does not see the original cause.
                                    if (promise != null)
                                        promise.reject(new Exception("parse vcf to map failed！！！"));
                                }

                                @Override
                                public void onNext(CdtpVCard cc) {
                                    if (promise != null)
                                        promise.resolve(cc);
                                }
                            });
                } else if (promise != null) {
                    promise.reject(new Exception("parse vcf to map failed！！！"));
                }
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logE("parse vcf to cdtpcard error!");
                if (promise != null)
                    promise.reject(e);
            }
        });

    }


    /**
     * Reuses parseNormVcardMap so both directions share one key set. Each recognised key drives
     * one setter, empty strings skip it, and unknown keys fall to default. Because each key sets a
     * separate field, HashMap iteration order does not affect the result.
     */
    private CdtpVCard VCardInfoToCdtpVCard(TCardModuleVCardInfo result) {
        final CdtpVCard cc = new CdtpVCard();
        Map<String, Object> vcardmMap = parseNormVcardMap(result);
        // An empty map returns a CdtpVCard with every field left at its default.
        if (vcardmMap != null && vcardmMap.size() > 0) {
            for (Map.Entry<String, Object> entry : vcardmMap.entrySet()) {
                String key = entry.getKey();
                switch (key) {
                    case "N":
                        String name = (String) entry.getValue();
                        if (!TextUtils.isEmpty(name)) {
                            cc.setName(name);
                        }
                        break;
                    case "BDAY":
                        String birthday = (String) entry.getValue();
                        if (!TextUtils.isEmpty(birthday)) {
                            cc.setBrithday(birthday);
                        }
                        break;

                    case "TEL#WORK":
                        String tel = (String) entry.getValue();
                        if (!TextUtils.isEmpty(tel)) {
                            cc.setTel(tel);
                        }
                        break;
                    case "TITLE":
                        String title = (String) entry.getValue();
                        if (!TextUtils.isEmpty(title)) {
                            cc.setTitle(title);
                        }
                        break;
                    case "EMAIL#WORK":
                        List<String> emailList = new ArrayList<>();
                        // The value here is the raw tag list from parseNormVcardMap, so null tags
                        // and empty values are filtered out, e.g. ["a@x", "", null] becomes
                        // ["a@x"]. If nothing is left, setEmailList is not called at all.
                        for (TCadModuleVCardTag emailTag : (List<TCadModuleVCardTag>) entry.getValue()) {
                            if (emailTag != null && !TextUtils.isEmpty(emailTag.m_value)) {
                                emailList.add(emailTag.m_value);
                            }
                        }
                        if (!emailList.isEmpty()) {
                            cc.setEmailList(emailList);
                        }
                        break;
                    case "ORG":
                        String org = (String) entry.getValue();
                        if (!TextUtils.isEmpty(org)) {
                            cc.setOrg(org);
                        }
                        break;
                    case "ADR":
                        String adr = (String) entry.getValue();
                        if (!TextUtils.isEmpty(adr)) {
                            cc.setAdr(adr);
                        }
                        break;
                    case "PHOTO":
                        String photo = (String) entry.getValue();
                        if (!TextUtils.isEmpty(photo)) {
                            cc.setAvatar(photo);
                        }
                        break;
                    case "NOTE":
                        String note = (String) entry.getValue();
                        if (!TextUtils.isEmpty(note)) {
                            cc.setNote(note);
                        }
                        break;

                    case "X-GARLATRO-SPELL":
                        String pinyin = (String) entry.getValue();
                        if (!TextUtils.isEmpty(pinyin)) {
                            cc.setNamePinyin(pinyin);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return cc;
    }


    /**
     * Reverses parseNormVcardMap: map entries become record fields, then the router builds vcf
     * text. vcardMap must be non-null because entrySet is called on it directly. The promise
     * resolves with the text, resolves with "" when the router returns empty or null text, and
     * rejects with the router's own exception.
     */
    public void getVcardFileByCardInfos(Context context, Map<String, Object> vcardMap, Map<String, String> emails, final VPromise promise) {
        TCardModuleVCardInfo vcadinfo = new TCardModuleVCardInfo();
        // Keys not listed in the switch are ignored, and a value that is empty or of the wrong
        // type leaves that field unset.
        for (Map.Entry<String, Object> entry : vcardMap.entrySet()) {
            String key = entry.getKey();
            Object obj = entry.getValue();
            switch (key) {
                case "ADR":
                    if (obj instanceof String) {
                        String fieldValue = (String) obj;
                        if (!TextUtils.isEmpty(fieldValue)) {
                            List<TCadModuleVCardTag> adrList = new ArrayList<>();
                            TCadModuleVCardTag tag = new TCadModuleVCardTag();
                            tag.m_value = fieldValue;
                            adrList.add(tag);
                            vcadinfo.ADR = adrList;
                        }
                    }
                    break;
                // The email list is built only when vcardMap contains this key. A String value
                // adds one tag, then every value of emails is appended in that map's iteration
                // order without an emptiness check, and its keys are ignored. E.g. "a@x" plus
                // emails {k:"b@x"} gives [a@x, b@x]. Without the key, emails is never read, and
                // EMAIL is set even when the list ends up empty.
                case "EMAIL#WORK":
                    List<TCadModuleVCardTag> emailList = new ArrayList<>();
                    if (obj instanceof String) {
                        String fieldValue = (String) obj;
                        if (!TextUtils.isEmpty(fieldValue)) {
                            TCadModuleVCardTag tag = new TCadModuleVCardTag();
                            tag.m_value = fieldValue;
                            emailList.add(tag);
                        }
                    }
                    if (emails != null && emails.size() > 0) {
                        for (String valude : emails.values()) {
                            TCadModuleVCardTag tag = new TCadModuleVCardTag();
                            tag.m_value = valude;
                            emailList.add(tag);
                        }
                    }
                    vcadinfo.EMAIL = emailList;
                    break;
                case "N":
                    if (obj instanceof String) {
                        String fieldValue = (String) obj;
                        if (!TextUtils.isEmpty(fieldValue)) {
                            TCadModuleVCardTag tag = new TCadModuleVCardTag();
                            tag.m_value = fieldValue;
                            vcadinfo.N = tag;
                        }
                    }
                    break;
                case "ORG":
                    if (obj instanceof String) {
                        String fieldValue = (String) obj;
                        if (!TextUtils.isEmpty(fieldValue)) {
                            TCadModuleVCardTag tag = new TCadModuleVCardTag();
                            tag.m_value = fieldValue;
                            vcadinfo.ORG = tag;
                        }
                    }
                    break;
                case "TITLE":
                    if (obj instanceof String) {
                        String fieldValue = (String) obj;
                        if (!TextUtils.isEmpty(fieldValue)) {
                            TCadModuleVCardTag tag = new TCadModuleVCardTag();
                            tag.m_value = fieldValue;
                            vcadinfo.TITLE = tag;
                        }
                    }
                    break;
                case "BDAY":
                    if (obj instanceof String) {
                        String fieldValue = (String) obj;
                        if (!TextUtils.isEmpty(fieldValue)) {
                            TCadModuleVCardTag tag = new TCadModuleVCardTag();
                            tag.m_value = fieldValue;
                            vcadinfo.BDAY = tag;
                        }
                    }
                    break;
                case "NOTE":
                    if (obj instanceof String) {
                        String fieldValue = (String) obj;
                        if (!TextUtils.isEmpty(fieldValue)) {
                            TCadModuleVCardTag tag = new TCadModuleVCardTag();
                            tag.m_value = fieldValue;
                            vcadinfo.NOTE = tag;
                        }
                    }
                    break;
                case "PHOTO":
                    if (obj instanceof String) {
                        String fieldValue = (String) obj;
                        if (!TextUtils.isEmpty(fieldValue)) {
                            TCadModuleVCardTag tag = new TCadModuleVCardTag();
                            tag.m_value = fieldValue;
                            vcadinfo.PHOTO = tag;
                        }
                    }
                    break;
                // Only a List of Strings is accepted here; each element becomes a tag without an
                // emptiness check, and a plain String value leaves TEL unset.
                case "TEL#WORK":
                    if (obj instanceof List) {
                        List<TCadModuleVCardTag> telList = new ArrayList<>();

                        List<String> phoneList = (List<String>) obj;
                        for (String fieldValue : phoneList) {
                            TCadModuleVCardTag tag = new TCadModuleVCardTag();
                            tag.m_value = fieldValue;
                            telList.add(tag);
                        }
                        vcadinfo.TEL = telList;
                    }
                    break;
            }
        }

        // Resolving with "" instead of null means every successful build hands the caller a
        // String.
        new MessageModuleRouter().buildCdtpVCardToVcf(vcadinfo).call(new Resolve<String>() {
            @Override
            public void call(String s) {
                String vCardinfo = s;
                if (promise != null && !TextUtils.isEmpty(vCardinfo))
                    promise.resolve(vCardinfo);
                else if (promise != null) promise.resolve("");
            }
        }, new Reject() {
            @Override
            public void call(Exception e) {
                TLog.logE("build vcf error");
                if (promise != null)
                    promise.reject(e);
            }
        });

    }


}
