/*
 * Routes message-channel calls to one InputBoardChannelManager, built reflectively when the mirror
 * is constructed. For each path the constructor records the resolved Method, a comma-separated
 * parameter name list and a type list. invoke passes the path, the caller's parameters, the
 * manager and this table to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.garlatro.inputapp.InputBoardChannelManager;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_inputapp implements IMirror {

    private final Object original;

    // Route path + "_METHOD" / "_AGRS" / "_TYPES" -> target method, parameter names, parameter types
    private final HashMap mapping;

    /**
     * Construction fails as a whole if the manager cannot be instantiated or if any one of the
     * five methods is not found with these exact parameter classes.
     */
    public Mirror_toon_inputapp() throws Exception {
        original = InputBoardChannelManager.class.newInstance();
        mapping = new HashMap();
        // contentType is looked up as a primitive int, so a method declaring Integer would not
        // match; the names in _AGRS follow the same five parameters in order.
        mapping.put("/request_METHOD", original.getClass().getMethod("request",java.lang.String.class,java.lang.String.class,int.class,java.lang.String.class,com.solbeto.router.VPromise.class));
        mapping.put("/request_AGRS", "myTmail,talkerTmail,contentType,content,promise");
        mapping.put("/request_TYPES", "java.lang.String,java.lang.String,int,java.lang.String,com.solbeto.router.VPromise");
        mapping.put("/sender_METHOD", original.getClass().getMethod("sender",java.lang.String.class,java.lang.String.class,int.class,java.lang.String.class));
        mapping.put("/sender_AGRS", "myTmail,talkerTmail,contentType,content");
        mapping.put("/sender_TYPES", "java.lang.String,java.lang.String,int,java.lang.String");
        mapping.put("/receiver_METHOD", original.getClass().getMethod("receiver",java.lang.String.class,java.lang.String.class,com.solbeto.router.VPromise.class));
        mapping.put("/receiver_AGRS", "myTmail,talkerTmail,promise");
        mapping.put("/receiver_TYPES", "java.lang.String,java.lang.String,com.solbeto.router.VPromise");
        // The path /sendextra targets senderExtra, so a route name cannot be derived mechanically
        // from the method name.
        mapping.put("/sendextra_METHOD", original.getClass().getMethod("senderExtra",java.lang.String.class,java.lang.String.class,java.lang.String.class,com.solbeto.router.VPromise.class));
        mapping.put("/sendextra_AGRS", "myTmail,talkerTmail,extInfo,promise");
        mapping.put("/sendextra_TYPES", "java.lang.String,java.lang.String,java.lang.String,com.solbeto.router.VPromise");
        mapping.put("/choosefile_METHOD", original.getClass().getMethod("chooseFile",android.app.Activity.class,int.class));
        mapping.put("/choosefile_AGRS", "activity,resultCode");
        mapping.put("/choosefile_TYPES", "android.app.Activity,int");

    }

    @Override
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
