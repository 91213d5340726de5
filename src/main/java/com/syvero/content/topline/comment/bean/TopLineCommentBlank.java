package com.syvero.content.topline.comment.bean;

import com.welreren.content.business.comment.bean.ContentCommentBlank;

/**
 * Adds no members of its own to ContentCommentBlank.
 */
public class TopLineCommentBlank extends ContentCommentBlank {

}
