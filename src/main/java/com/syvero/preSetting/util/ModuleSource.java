/*
 * Module suffixes for error string names; ErrorCodeUtil uses DEFAULT when no module is given.
 */
package com.syvero.preSetting.util;

public interface ModuleSource {

    String DEFAULT = "000";
}
