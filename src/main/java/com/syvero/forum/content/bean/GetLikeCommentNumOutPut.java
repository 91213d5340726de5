package com.syvero.forum.content.bean;

import java.io.Serializable;

/**
 * Data bean (Gson/Serializable).
 */
public class GetLikeCommentNumOutPut implements Serializable {


}
