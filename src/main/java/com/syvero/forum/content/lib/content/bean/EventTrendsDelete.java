package com.syvero.forum.content.lib.content.bean;

import java.io.Serializable;

/**
 * Event bean.
 */
public class EventTrendsDelete implements Serializable {


}
