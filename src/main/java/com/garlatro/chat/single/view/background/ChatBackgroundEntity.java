/*
 * Holds one chat background setting: an address, a list of image paths, an audio path, a video
 * path and a type string that defaults to "0". ChatBackgroundView reads the type to choose the
 * fields it uses. Type "1" uses imageData and voiceData, and type "2" uses videoData.
 */
package com.garlatro.chat.single.view.background;

import java.io.Serializable;
import java.util.List;

public class ChatBackgroundEntity implements Serializable {

    private String temail;
    /**
     * One entry is shown as a single cropped image, and two or more become a paging slideshow.
     */
    private List<String> imageData; //背景是图片
    private String voiceData; //背景对应的音频
    private String videoData; //背景是视频
    /**
     * ChatBackgroundView parses this with Integer.valueOf, so it must hold a decimal integer
     * string.
     */
    private String type = "0"; //0 无背景图; 1 背景是图片; 2 背景是视频

    public String getTemail() {
        return temail;
    }

    public void setTemail(String temail) {
        this.temail = temail;
    }

    public List<String> getImageData() {
        return imageData;
    }

    public void setImageData(List<String> imageData) {
        this.imageData = imageData;
    }

    public String getVoiceData() {
        return voiceData;
    }

    public void setVoiceData(String voiceData) {
        this.voiceData = voiceData;
    }

    public String getVideoData() {
        return videoData;
    }

    public void setVideoData(String videoData) {
        this.videoData = videoData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
