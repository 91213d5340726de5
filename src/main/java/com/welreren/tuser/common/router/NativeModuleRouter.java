package com.welreren.tuser.common.router;

/**
 * Picture compression of the native module (the settings module's router).
 */
public class NativeModuleRouter extends com.syvero.preSetting.router.NativeModuleRouter {
}
