/*
 * Exposes two methods of a ContentEmojiProvider instance. `/getemojires` takes a String key and
 * `/getdefaultemoji` takes nothing. Both register the Method with its name and type strings, and
 * calls are handed to ModuleDelegater with this instance.
 */
package com.solbeto.router.module;

import com.solbeto.router.ParamsWrapper;
import com.solbeto.router.interfaces.IMirror;
import com.welreren.content.business.emoji.ContentEmojiProvider;

import java.util.HashMap;

public final class Mirror_toon_ttooncontentemojiprovider implements IMirror {

  private final Object original = ContentEmojiProvider.class.newInstance();

  private final HashMap mapping = new HashMap();

  {
    mapping.put(
        "/getemojires_METHOD",
        original.getClass().getMethod("getEmojiRes", java.lang.String.class));
    // A single name and a single type, so neither string contains a comma.
    String argsTypeString = "key";
    mapping.put("/getemojires_AGRS", argsTypeString);
    String orderTypeString = "java.lang.String";
    mapping.put("/getemojires_TYPES", orderTypeString);
  }

  {
    // A no-argument lookup, so its name and type strings are empty.
    mapping.put("/getdefaultemoji_METHOD", original.getClass().getMethod("getDefaultEmoji"));
    String argsTypeString = "";
    mapping.put("/getdefaultemoji_AGRS", argsTypeString);
    String orderTypeString = "";
    mapping.put("/getdefaultemoji_TYPES", orderTypeString);
  }

  // Declares the checked exceptions thrown by the initializers above.
  public Mirror_toon_ttooncontentemojiprovider() throws Exception {}

  @Override
  public final void invoke(String path, ParamsWrapper params) throws Exception {
    ModuleDelegater.invoke(path, params, original, mapping);
  }
}
