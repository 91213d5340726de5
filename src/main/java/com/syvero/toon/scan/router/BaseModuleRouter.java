package com.syvero.toon.scan.router;

/** Base of the scan module's routers; the behaviour is the card module's BaseModuleRouter. */
public abstract class BaseModuleRouter extends com.garlatro.card.export.router.BaseModuleRouter {
}
