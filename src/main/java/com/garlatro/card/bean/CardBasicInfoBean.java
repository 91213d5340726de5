/*
 * Holds the state of one card-editing session: the card before and after editing, custom vCard
 * values keyed by field id, self-introduction and interest tag lists, and social links. The avatar
 * and title checks compare the old and new card. The data-change check only asks whether any vCard
 * value is waiting in the upload map. That map has no setter, so callers fill it through the map
 * its getter returns.
 */
package com.garlatro.card.bean;

import android.text.TextUtils;

import com.garlatro.base.ui.tagListView.TagListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardBasicInfoBean implements Serializable{
    /**
     * Snapshot from before editing; isAvatarChange and isTitleChange compare it with newCardInfo.
     */
    private TCardInfo oldCardInfo;
    private TCardInfo newCardInfo;
    private boolean isCustomChange;

    /**
     * Pending vCard values; its size alone decides isVCardChange and isDataChange.
     */
    private Map<String ,TNPVCardValue> uploadVCardMap = new HashMap<>();

    /**
     * Filled only by setUserVcardMap, keyed by field id.
     */
    private Map<String, TNPVCardValue> userVcardMap = new HashMap<>();

    private List<TNPGetVCardInfo> infoList = new ArrayList<>();

    public Map<String, TNPVCardValue> getUserVcardMap() {
        return userVcardMap;
    }

    /**
     * Copies each info's field id and value into a new value object keyed by that id. Entries are
     * added to what is already there and never cleared, so a repeated id keeps the last one: ids
     * a, b, a give two entries, with the second a's value. A null or empty list changes nothing,
     * and the infoList field is not touched.
     */
    public void setUserVcardMap(List<TNPGetVCardInfo> infoList) {
        if(infoList != null && !infoList.isEmpty()){
            for (TNPGetVCardInfo info:infoList){
                TNPVCardValue value = new TNPVCardValue();
                value.setFieldId(info.getFieldId());
                value.setFieldValue(info.getFieldValue());
                userVcardMap.put(info.getFieldId(), value);
            }
        }
    }
    public List<TNPGetVCardInfo> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<TNPGetVCardInfo> infoList) {
        this.infoList = infoList;
    }
    public boolean isCustomChange() {
        return isCustomChange;
    }

    public void setCustomChange(boolean customChange) {
        isCustomChange = customChange;
    }

    public TCardInfo getOldCardInfo() {
        return oldCardInfo;
    }

    public void setOldCardInfo(TCardInfo oldCardInfo) {
        this.oldCardInfo = oldCardInfo;
    }

    public TCardInfo getNewCardInfo() {
        return newCardInfo;
    }

    public void setNewCardInfo(TCardInfo newCardInfo) {
        this.newCardInfo = newCardInfo;
    }

    public Map<String, TNPVCardValue> getUploadVCardMap() {
        return uploadVCardMap;
    }

    /**
     * 自我介绍标签
     */
    private List<TNPCardSelfDescriptionLabel> allSelfList = new ArrayList<>();
    private List<TNPCardSelfDescriptionLabel> userSelfList = new ArrayList<>();
    private List<TagListBean> selfTagList = new ArrayList<>();
    public List<TNPCardSelfDescriptionLabel> getAllSelfList() {
        return allSelfList;
    }

    public void setAllSelfList(List<TNPCardSelfDescriptionLabel> allSelfList) {
        this.allSelfList = allSelfList;
    }

    public List<TNPCardSelfDescriptionLabel> getUserSelfList() {
        return userSelfList;
    }

    public void setUserSelfList(List<TNPCardSelfDescriptionLabel> userSelfList) {
        this.userSelfList = userSelfList;
    }

    public List<TagListBean> getSelfTagList() {
        return selfTagList;
    }

    public void setSelfTagList(List<TagListBean> selfTagList) {
        this.selfTagList = selfTagList;
    }
    /**
     * 兴趣爱好标签
     */
    private List<String> allInterestList = new ArrayList<>();
    /**
     * The chosen interests that getInterestJson joins.
     */
    private List<String> useInterestList = new ArrayList<>();
    private List<TagListBean> interestTagList = new ArrayList<>();

    public List<String> getAllInterestList() {
        return allInterestList;
    }

    public void setAllInterestList(List<String> allInterestList) {
        this.allInterestList = allInterestList;
    }

    public List<String> getUseInterestList() {
        return useInterestList;
    }

    public void setUseInterestList(List<String> useInterestList) {
        this.useInterestList = useInterestList;
    }

    public List<TagListBean> getInterestTagList() {
        return interestTagList;
    }

    public void setInterestTagList(List<TagListBean> interestTagList) {
        this.interestTagList = interestTagList;
    }

    /**
     * 社交连接
     */
    private List<LinkInfo> linkInfos = new ArrayList<>();

    public List<LinkInfo> getLinkInfos() {
        return linkInfos;
    }

    /**
     * A null list is ignored and the current list kept. At most 16 links are kept, e.g. 20 in
     * gives the first 16. A trimmed list is kept as a copy; a shorter list is stored as given, so
     * later changes to that list show through here.
     */
    public void setLinkInfos(List<LinkInfo> linkInfos) {
        if(linkInfos!=null){
            if(linkInfos.size()>=16) this.linkInfos = new ArrayList<>(linkInfos.subList(0, 16));
            else this.linkInfos = linkInfos;
        }
    }

    /**
     * TextUtils.equals treats null and null as equal, so that is no change. Both card infos must
     * be set first, or the call throws a NullPointerException.
     */
    public boolean isAvatarChange(){
        return !TextUtils.equals(oldCardInfo.getAvatar(), newCardInfo.getAvatar());
    }
    public boolean isTitleChange(){
        return !TextUtils.equals(oldCardInfo.getTitle(), newCardInfo.getTitle());
    }
    /**
     * True once any entry is in uploadVCardMap, whatever its value.
     */
    public boolean isVCardChange(){
        return uploadVCardMap.size()==0?false:true;
    }
    /**
     * Reports only vCard changes; avatar and title are checked on their own.
     */
    public boolean isDataChange(){
        return isVCardChange();
    }

    /**
     * 将interest的标签用逗号拼接成字符串
     */
    public String getInterestJson(){
        // Joins in list order with commas and no spaces, e.g. read, run, swim gives
        // "read,run,swim"; one item gives just that item. The result is plain text, not JSON, and
        // a null item is appended as "null".
        if(useInterestList.size()==0){
            return "";
        }else{
            StringBuilder sb = new StringBuilder("");
            for (int i=0;i<useInterestList.size();i++){
                if(i==useInterestList.size()-1){
                    sb.append(useInterestList.get(i));
                }else{
                    sb.append(useInterestList.get(i)).append(",");
                }
            }
            return sb.toString();
        }
    }
}
