package com.syvero.toongine.nativeapi.router.business;

public class AppModuleRouter {
}
