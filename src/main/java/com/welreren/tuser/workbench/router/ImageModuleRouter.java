package com.welreren.tuser.workbench.router;


/**
 * Image loading for the user module (the card module's image router).
 */
public class ImageModuleRouter extends com.garlatro.card.export.router.ImageModuleRouter {
}
