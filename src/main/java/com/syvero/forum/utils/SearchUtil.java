package com.syvero.forum.utils;

/**
 * Search-key highlighting for member lists (same rules as {@link SearchResultUtil}).
 */
public class SearchUtil extends SearchResultUtil {
}
