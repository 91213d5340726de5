package com.syvero.doorguard.user.bean;

import com.syvero.doorguard.base.DgBaseInput;

import java.io.Serializable;
import java.util.List;

/**
 * 上传开门记录的实体类
 */
public class DgUploadBatchHistoryInput extends DgBaseInput implements Serializable {
    private String userId;

    //开门记录列表
    private List<TNPDoorGuardUploadHistoryInput> unlockList = null;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns null until setUnlockList is called.
     */
    public List<TNPDoorGuardUploadHistoryInput> getUnlockList() {
        return unlockList;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setUnlockList(List<TNPDoorGuardUploadHistoryInput> unlockList) {
        this.unlockList = unlockList;
    }

    @Override
    public String toString() {
        return "DgUploadBatchHistoryInput{" +
                "userId='" + userId + '\'' +
                ", unlockList=" + unlockList +
                '}';
    }
}
