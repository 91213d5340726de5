package com.syvero.toongine.nativeapi.router.business;

public abstract class MessageModuleRouter {
}
