/*
 * Callback-based request API covering backup mode, user info, user lists and relations, backup
 * files, file transfers and configuration. Each method reports through an INetCallBack, as a JSON
 * string on success or an error code and message on failure. Query-style calls take a String map
 * of params, while the others take an Object body.
 */
package com.syvero.tcloud.net;

import android.support.annotation.NonNull;

import java.io.File;
import java.util.Map;

public interface INetRequest {

    void getBackupMode(String postUrl, Map<String, String> params, INetCallBack callback);

    void setBackupMode(String postUrl, Object jsonParams, INetCallBack callback);

    void putUserInfo(String postUrl, Object jsonParams, INetCallBack callback);

    void uploadUserList(String postUrl, Object jsonParams, INetCallBack callback);

    void getUserInfo(String postUrl, Object jsonParams, INetCallBack callback);

    void getUserList(String postUrl, Map<String, String> params, INetCallBack callback);

    void getUserRelation(String postUrl, Object jsonParams, INetCallBack callback);

    void putUserRelation(String postUrl, Object jsonParams, INetCallBack callback);

    void getBakFile(String postUrl, Object jsonParams, INetCallBack callback);

    void delBackFile(String postUrl, Object jsonParams, INetCallBack callback);

    /**
     * Takes a header map instead of params or a body.
     */
    void getBackFile(String url, Map<String, String> headMap, INetCallBack callback);

    /**
     * file is annotated NonNull, so callers must not pass null.
     */
    void uploadFileII(String url, @NonNull File file, Map<String, String> map, INetCallBack callback);

    void batchUploadFile(String url, @NonNull File file, Map<String, String> headMap, INetCallBack callback);

    void uploadFile(String url, File savePath, INetCallBack callback);

    /**
     * Takes the target as separate file-name and save-path strings, unlike uploadFile, which takes
     * a File.
     */
    void downloadFile(String url, String fileName, String savePath, INetCallBack callback);

    void getConfigTemplate(String url, Object jsonParams, INetCallBack callback);

    void getAppStartUpConfig(String url, final Map<String, String> map, final INetCallBack callback);
}
