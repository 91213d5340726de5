package com.syvero.forum.content.router;

/**
 * Card (feed) module access of the forum content module.
 */
public class FeedModuleRouter {
}
