package com.syvero.tshare.third.share.bean;

import java.io.Serializable;

/**
 * Content shared to friends in chat (handed to the message module as is).
 */
public class ShareToonFriendsBean implements Serializable {
}
