package com.syvero.forum.content.lib.content.detail;

/**
 * Answer of a forum content detail request.
 */
public interface IContentDetailOutput {
}
