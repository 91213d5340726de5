/*
 * Exposes the emoji face shop provider's public methods as string routes. The constructor builds
 * one FaceShopProvider instance reflectively and stores three entries in mapping for each route:
 * the java.lang.reflect.Method found by its exact parameter classes, a comma-separated list of
 * parameter names, and a matching list of type names. Both lists are empty for no-argument
 * methods. invoke passes the route path, the caller's ParamsWrapper, that single instance and the
 * table to ModuleDelegater.invoke, so routed calls through this mirror run against the provider
 * object built in its constructor.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.calsatec.emoji.FaceShopProvider;

import java.util.HashMap;

public final class Mirror_toon_faceshopprovider implements IMirror {

    /**
     * Typed as Object, so the provider is reached only through the reflected Method objects in
     * mapping; it is created once per mirror and never replaced.
     */
    private final Object original;

    // Route path + "_METHOD" / "_AGRS" / "_TYPES" -> target method, parameter names, parameter types
    private final HashMap mapping;

    /**
     * Throws if FaceShopProvider has no accessible no-argument constructor, if that constructor
     * throws, or if any listed method is missing or declared with different parameters. A single
     * renamed method therefore stops the whole mirror from being built, instead of failing only on
     * its own route.
     */
    public Mirror_toon_faceshopprovider() throws Exception {
        // Class.newInstance rethrows any checked exception from the constructor without wrapping
        // it. The runtime class of the result is FaceShopProvider itself, so original.getClass()
        // below resolves methods on that class.
        original = FaceShopProvider.class.newInstance();
        mapping = new HashMap();
        // getMethod finds public methods only, including inherited ones, and needs the exact
        // declared parameter classes: the second parameter must be declared String, and a
        // supertype or boxed variant would not match.
        mapping.put("/openfaceshopactivity_METHOD", original.getClass().getMethod("openFaceShopActivity",android.app.Activity.class,java.lang.String.class));
        // Names are listed in the same order as the classes passed to getMethod and as the _TYPES
        // list; here both lists have two entries, matching the two-argument lookup.
        mapping.put("/openfaceshopactivity_AGRS", "activity,backLabel");
        mapping.put("/openfaceshopactivity_TYPES", "android.app.Activity,java.lang.String");
        // Primitive and array types are looked up as boolean.class and int[].class, so this only
        // matches a method declaring a primitive boolean and an int array, not Boolean or
        // Integer[].
        mapping.put("/openfaceshopactivitywithanim_METHOD", original.getClass().getMethod("openFaceShopActivityWithAnim",android.app.Activity.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,boolean.class,int[].class));
        mapping.put("/openfaceshopactivitywithanim_AGRS", "activity,backLabel,leftText,rightText,isIconLeft,animation");
        mapping.put("/openfaceshopactivitywithanim_TYPES", "android.app.Activity,java.lang.String,java.lang.String,java.lang.String,boolean,int[]");
        mapping.put("/openfacedetailactivity_METHOD", original.getClass().getMethod("openFaceDetailActivity",android.app.Activity.class,java.lang.String.class,java.lang.String.class));
        mapping.put("/openfacedetailactivity_AGRS", "activity,packId,backLabel");
        mapping.put("/openfacedetailactivity_TYPES", "android.app.Activity,java.lang.String,java.lang.String");
        mapping.put("/openfacedetailactivitywithresult_METHOD", original.getClass().getMethod("openFaceDetailActivityWithResult",android.app.Activity.class,java.lang.String.class,java.lang.String.class,int.class,int.class));
        mapping.put("/openfacedetailactivitywithresult_AGRS", "activity,packId,backLabel,source,requestCode");
        mapping.put("/openfacedetailactivitywithresult_TYPES", "android.app.Activity,java.lang.String,java.lang.String,int,int");
        // List.class is the erased type used for lookup, while the _TYPES entry for this route
        // keeps the generic argument and writes the nested Callback interface with a dot.
        mapping.put("/getexpressionstringbystring_METHOD", original.getClass().getMethod("getExpressionStringByString",java.lang.String.class,java.lang.String.class,java.util.List.class,android.graphics.drawable.Drawable.Callback.class));
        mapping.put("/getexpressionstringbystring_AGRS", "str,regularExpression,drawables,callback");
        mapping.put("/getexpressionstringbystring_TYPES", "java.lang.String,java.lang.String,java.util.List<android.graphics.drawable.Drawable>,android.graphics.drawable.Drawable.Callback");
        mapping.put("/showpicimage_METHOD", original.getClass().getMethod("showPicImage",android.widget.ImageView.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,com.solbeto.router.VPromise.class));
        mapping.put("/showpicimage_AGRS", "targetView,packId,emojiIcon,emojiIconUrl,promise");
        mapping.put("/showpicimage_TYPES", "android.widget.ImageView,java.lang.String,java.lang.String,java.lang.String,com.solbeto.router.VPromise");
        mapping.put("/showgifimage_METHOD", original.getClass().getMethod("showGifImage",android.widget.ImageView.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,com.solbeto.router.VPromise.class));
        mapping.put("/showgifimage_AGRS", "targetView,packId,emojiGif,emojiGifUrl,promise");
        mapping.put("/showgifimage_TYPES", "android.widget.ImageView,java.lang.String,java.lang.String,java.lang.String,com.solbeto.router.VPromise");
        // No-argument methods are looked up with no parameter classes and get empty name and type
        // strings, so all three entries exist for a route even when there is nothing to pass.
        mapping.put("/getmyemojigroups_METHOD", original.getClass().getMethod("getMyEmojiGroups"));
        mapping.put("/getmyemojigroups_AGRS", "");
        mapping.put("/getmyemojigroups_TYPES", "");
        mapping.put("/getemojisbypackid_METHOD", original.getClass().getMethod("getEmojisByPackId",java.lang.String.class));
        mapping.put("/getemojisbypackid_AGRS", "emojiPackId");
        mapping.put("/getemojisbypackid_TYPES", "java.lang.String");
        mapping.put("/getrecommendfacebaglist_METHOD", original.getClass().getMethod("getRecommendFaceBagList",com.solbeto.router.VPromise.class));
        mapping.put("/getrecommendfacebaglist_AGRS", "promise");
        mapping.put("/getrecommendfacebaglist_TYPES", "com.solbeto.router.VPromise");
        mapping.put("/smalltargetresource_METHOD", original.getClass().getMethod("smallTargetResource",int.class));
        mapping.put("/smalltargetresource_AGRS", "resId");
        mapping.put("/smalltargetresource_TYPES", "int");
        mapping.put("/downloademoji_METHOD", original.getClass().getMethod("downloadEmoji"));
        mapping.put("/downloademoji_AGRS", "");
        mapping.put("/downloademoji_TYPES", "");
        mapping.put("/getemojires_METHOD", original.getClass().getMethod("getEmojiRes",java.lang.String.class));
        mapping.put("/getemojires_AGRS", "key");
        mapping.put("/getemojires_TYPES", "java.lang.String");
        mapping.put("/updefaultemoji_METHOD", original.getClass().getMethod("upDefaultEmoji"));
        mapping.put("/updefaultemoji_AGRS", "");
        mapping.put("/updefaultemoji_TYPES", "");
        // Route keys need not follow method names: /openshowfacepopupwindow resolves to
        // openShowFacePopWindow, and the two routes after it likewise use popupwindow in the path
        // but PopWindow in the method. This lookup needs nine classes, with both ints in the first
        // and last int positions.
        mapping.put("/openshowfacepopupwindow_METHOD", original.getClass().getMethod("openShowFacePopWindow",android.app.Activity.class,android.view.View.class,int.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,java.lang.String.class,int.class));
        mapping.put("/openshowfacepopupwindow_AGRS", "activity,view,popBgPosition,emojiPackId,emojiIcon,emojiIconUrl,emojiGif,emojiGifUrl,resId");
        mapping.put("/openshowfacepopupwindow_TYPES", "android.app.Activity,android.view.View,int,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,int");
        mapping.put("/dismisspopupwindow_METHOD", original.getClass().getMethod("dismissPopWindow"));
        mapping.put("/dismisspopupwindow_AGRS", "");
        mapping.put("/dismisspopupwindow_TYPES", "");
        mapping.put("/ispopupwindowshow_METHOD", original.getClass().getMethod("isPopWindowShow"));
        mapping.put("/ispopupwindowshow_AGRS", "");
        mapping.put("/ispopupwindowshow_TYPES", "");
        mapping.put("/settouchchange_METHOD", original.getClass().getMethod("setTouchChange",boolean.class));
        mapping.put("/settouchchange_AGRS", "isChange");
        mapping.put("/settouchchange_TYPES", "boolean");
        mapping.put("/addcommonemojiitem_METHOD", original.getClass().getMethod("addCommonEmojiItem",com.calsatec.emoji.bean.EmojiItem.class));
        mapping.put("/addcommonemojiitem_AGRS", "emojiItem");
        mapping.put("/addcommonemojiitem_TYPES", "com.calsatec.emoji.bean.EmojiItem");
        mapping.put("/getdefaultemoji_METHOD", original.getClass().getMethod("getDefaultEmoji"));
        mapping.put("/getdefaultemoji_AGRS", "");
        mapping.put("/getdefaultemoji_TYPES", "");

    }

    @Override
    public final void invoke(String path, ParamsWrapper paramsWrapper) throws Exception {
        ModuleDelegater.invoke(path, paramsWrapper, original, mapping);
    }
}
