/*
 * Generic serializable callback that receives either a parsed result of type T or a failure
 * entity.
 */
package com.syvero.assistant.net;

import com.syvero.assistant.entity.NetResultEntity;

import java.io.Serializable;

public interface AssistantCallBack<T> extends Serializable {
    void onSuccess(T t);

    void onFail(NetResultEntity resultEntity);

}
