package com.garlatro.bean;

/**
 * Basic info of a card as the chat module takes it; the members are those of
 * {@link com.garlatro.card.bean.TCardInfo}.
 */
public class TCardInfo extends com.garlatro.card.bean.TCardInfo {
}
