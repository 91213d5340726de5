package com.syvero.forum.content.lib.content.detail.impl;

/**
 * Which list a detail page shows under its body: comments or likes.
 */
public enum ContentDetailTabStatus {
    COMMENT, LIKE
}
