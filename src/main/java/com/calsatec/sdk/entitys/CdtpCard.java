/*
 * Holds one business card's display fields, its editable, organisation, default and selection
 * flags, and its stored signature text. It is a plain Serializable bean whose only logic is in
 * getSignature, which turns the stored placeholder into line breaks.
 */
package com.calsatec.sdk.entitys;

import com.solbeto.router.interfaces.IRouter;

import java.io.Serializable;

public class CdtpCard implements IRouter, Serializable{
    private int cardId;
    private String name;
    private String namePinyin;
    private String avatar;
    private String temail;
    private String title;
    private String content;
    private String org;
    private String signature;
    private String ext;
    /**
     * A card stays editable unless setEditable(false) is called.
     */
    private boolean editable = true;
    private boolean isOrg;
    private boolean isDefault;//是否为默认名片
    private boolean select;//是否被选中

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getTemail() {
        return temail;
    }

    public String getName() {
        return name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCardId() {
        return cardId;
    }

    public String getContent() {
        return content;
    }

    public boolean isEditable() {
        return editable;
    }

    public String getExt() {
        return ext;
    }

    public void setTemail(String temail) {
        this.temail = temail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public boolean isOrg() {
        return isOrg;
    }

    /**
     * setOrg(String) sets the organisation name, while this overload sets the isOrg flag. The
     * argument type decides which field changes.
     */
    public void setOrg(boolean org) {
        isOrg = org;
    }

    /**
     * 获取名片签名，用\n 替换签名中的 signature_carriage_return 占位符
     */
    public String getSignature(){
        // Null stays null, so callers can tell an unset signature apart from an empty one.
        if (signature == null) {
            return null;
        }
        // Example: "Hello" + "signature_carriage_return" + "World" becomes "Hello\nWorld", and
        // each occurrence is replaced.
        return signature.replace("signature_carriage_return", "\n");
    }

    /**
     * Stores the text as given with no conversion, so passing in a value taken from getSignature
     * keeps real line breaks instead of the placeholder.
     */
    public void setSignature(String signature){
        this.signature = signature;
    }
}
