/*
 * Serializable record of one mail identity: nickname and its spelling, avatar, tuid, mail and its
 * type, subtitle, info url, alias, public key and card id. Only the nickname and avatar getters
 * replace null with an empty string; the rest return fields as stored. getFirstLetter derives an
 * index letter from the nickname spelling.
 */
package com.garlatro.contact.bean;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;

public class TmailDetail implements Serializable, IRouter {

    private String nickname;
    private String avatar;

    private String tuid;
    private String tmail;
    private int tmailtype;
    private String nicknamespell;
    private String subtitle;
    private String infourl;
    private String alias;
    private String pubKey;
    private long cardId;

    public String getNickname() {
        // Null becomes "" here, so callers can use the result without a null check, while the
        // setter still stores null.
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar==null?"":avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTuid() {
        return tuid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public String getTmail() {
        return tmail;
    }

    public void setTmail(String tmail) {
        this.tmail = tmail;
    }

    public int getTmailtype() {
        return tmailtype;
    }

    public void setTmailtype(int tmailtype) {
        this.tmailtype = tmailtype;
    }

    public String getNicknamespell() {
        return nicknamespell;
    }

    public void setNicknamespell(String nicknamespell) {
        this.nicknamespell = nicknamespell;
    }

    /**
     * The getter spells SubTitle while the setter spells Subtitle; both use the subtitle field.
     */
    public String getSubTitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getInfourl() {
        return infourl;
    }

    public void setInfourl(String infourl) {
        this.infourl = infourl;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public long getCardId() {
        return cardId;
    }

    public void setCardId(long cardId) {
        this.cardId = cardId;
    }

    /**
     * Takes the first char of the spelling without changing its case, so "wang" gives "w" and
     * "Wang" gives "W"; a null or empty spelling gives "#".
     */
    public String getFirstLetter() {
        String nicknameSpell = getNicknamespell();
        if (nicknameSpell != null && nicknameSpell.length() > 0) {
           return nicknameSpell.substring(0, 1);
        }
        return "#";
    }
}
