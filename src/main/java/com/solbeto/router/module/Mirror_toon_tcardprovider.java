/*
 * Registers seven TcardProvider methods under route keys, storing each one's reflected Method,
 * parameter names and parameter type names in one table. Several keys are not lowercased method
 * names: "/opencreatevcard" resolves to openCreateVCardActivity and "/openqrtmail" to
 * openQRActivity, so callers address methods by key. invoke forwards each call with the provider
 * instance and the table to ModuleDelegater.invoke.
 */
package com.solbeto.router.module;

import com.garlatro.card.bean.EditVcardParams;
import com.garlatro.card.export.cardexport.TcardProvider;
import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.VPromise;
import com.solbeto.router.interfaces.IMirror;

import java.util.HashMap;

public final class Mirror_toon_tcardprovider implements IMirror {
    private final Object original;
    private final HashMap mapping;

    public Mirror_toon_tcardprovider() throws Exception {
        original = TcardProvider.class.newInstance();
        mapping = new HashMap();

        mapping.put("/opencreatevcard_METHOD", original.getClass().getMethod("openCreateVCardActivity", android.app.Activity.class, java.lang.String.class, int.class));
        mapping.put("/opencreatevcard_AGRS", "activity,mTmail,requestCode");
        mapping.put("/opencreatevcard_TYPES", "android.app.Activity,java.lang.String,int");

        // EditVcardParams is looked up through its imported class, and its _TYPES entry spells out
        // the fully qualified com.garlatro.card.bean name.
        mapping.put("/openeditvcard_METHOD", original.getClass().getMethod("openEditVCardActivity", android.app.Activity.class, EditVcardParams.class, int.class));
        mapping.put("/openeditvcard_AGRS", "activity,params,requestCode");
        mapping.put("/openeditvcard_TYPES", "android.app.Activity,com.garlatro.card.bean.EditVcardParams,int");

        mapping.put("/openqrtmail_METHOD", original.getClass().getMethod("openQRActivity", android.app.Activity.class, java.lang.String.class, java.lang.String.class, int.class));
        mapping.put("/openqrtmail_AGRS", "activity,name,qrMessage,type");
        mapping.put("/openqrtmail_TYPES", "android.app.Activity,java.lang.String,java.lang.String,int");

        mapping.put("/getvcardinfo_METHOD", original.getClass().getMethod("getVCardInfo", android.content.Context.class));
        mapping.put("/getvcardinfo_AGRS", "context");
        mapping.put("/getvcardinfo_TYPES", "android.content.Context");

        // The lookup uses raw Map.class because generics are erased at runtime. The _TYPES string
        // records type arguments: String to Object for vcardMap and String to String for emails.
        // The route key is the lowercased form of BuilderDataToVCardStr.
        mapping.put("/builderdatatovcardstr_METHOD", original.getClass().getMethod("BuilderDataToVCardStr", android.content.Context.class, java.util.Map.class, java.util.Map.class, VPromise.class));
        mapping.put("/builderdatatovcardstr_AGRS", "context,vcardMap,emails,promise");
        mapping.put("/builderdatatovcardstr_TYPES", "android.content.Context,java.util.Map<java.lang.String,java.lang.Object>,java.util.Map<java.lang.String,java.lang.String>,com.solbeto.router.VPromise");

        // getCardInfoById takes a primitive long, so long.class is required here and its _TYPES
        // entry is "long".
        mapping.put("/getcardinfobyid_METHOD", original.getClass().getMethod("getCardInfoById", long.class));
        mapping.put("/getcardinfobyid_AGRS", "cardId");
        mapping.put("/getcardinfobyid_TYPES", "long");

        mapping.put("/openqrgroup_METHOD", original.getClass().getMethod("openQRGroup", android.app.Activity.class, int.class));
        mapping.put("/openqrgroup_AGRS", "activity,requestCode");
        mapping.put("/openqrgroup_TYPES", "android.app.Activity,int");
    }

    @Override
    public final void invoke(final String METHOD, final ParamsWrapper params) throws Exception {
        ModuleDelegater.invoke(METHOD, params, original, mapping);
    }
}
