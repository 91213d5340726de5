package com.syvero.forum.router;

/**
 * View helpers of the forum module's sibling modules (none used yet).
 */
public class ForumViewModuleRouter {
}
