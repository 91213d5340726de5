package com.syvero.forum.content.lib.content.detail;

/**
 * Request of a forum content detail.
 */
public interface IContentDetailInput {
}
