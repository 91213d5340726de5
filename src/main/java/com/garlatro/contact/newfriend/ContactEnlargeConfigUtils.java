/*
 * Reads and writes the contact-upload version and token in shared preferences, returning 0 or an
 * empty string when nothing is stored, and holds the constants that ContactEnlargeService puts
 * into request parameters and signatures. It also cuts the domain out of an address.
 */
package com.garlatro.contact.newfriend;

import android.text.TextUtils;

import com.garlatro.base.utils.SharedPreferencesUtil;

public class ContactEnlargeConfigUtils {

    public static final String APPID = "YOUR_APP_ID";
    public static final String COUNTRYCODE = "0000";
    public static final String KEY = "YOUR_SIGN_KEY";

    public static long getContactUploadVersion() {
        long uplaodVersion = 0;
        if (SharedPreferencesUtil.getInstance().contains("upload_contact_version")) {
            uplaodVersion = SharedPreferencesUtil.getInstance().getObject("upload_contact_version", Long.class);
        }
        return uplaodVersion;
    }

    public static String getContactUploadToken() {
        String uplaodToken = "";
        if (SharedPreferencesUtil.getInstance().contains("upload_contact_token")) {
            uplaodToken = SharedPreferencesUtil.getInstance().getObject("upload_contact_token", String.class);
        }
        return uplaodToken;
    }

    /**
     * Negative versions are skipped and the stored value stays as it was.
     */
    public static void saveContactUploadVersion(Long version) {
        if (version >= 0) {
            SharedPreferencesUtil.getInstance().setObject("upload_contact_version", version);
        }
    }

    public static void saveContactUploadToken(String token) {
        if (token != null) {
            SharedPreferencesUtil.getInstance().setObject("upload_contact_token", token);
        }
    }

    public static String getDomainByTemail(String temail) {
        String domain = "";
        if (!TextUtils.isEmpty(temail)) {
            int startIndex = temail.lastIndexOf("@");
            if (startIndex >= 0) {
                domain = temail.substring(startIndex + 1);
            }
        }
        return domain;
    }
}
