/*
 * Serializable record for a voice entry: an id, the voice time as text, a deletion flag, a version
 * name and three string lists for MP3 files, their ids and whether each id has voice data. Getters
 * and setters hand over list references directly, so the caller and this object share the same
 * list.
 */
package com.pelvano.library.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 声音信息
 */
public class VoiceInfo implements Serializable {
 String id;//id
 String voiceTime;//声音时间
 boolean isDelete;//是否删除语音文件
 String versionName;
 /**
  * Nothing here ties the sizes or order of the three lists together; any index pairing is kept by
  * the code that fills them.
  */
 List<String> mMp3List;//Mp3文件列表
 List<String> mIdList;//Mp3文件对应的id列表
 List<String> mHasVoice;//记录id语音信息是否存在

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
        this.voiceTime = voiceTime;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public List<String> getmHasVoice() {
        return mHasVoice;
    }

    public void setmHasVoice(List<String> mHasVoice) {
        this.mHasVoice = mHasVoice;
    }

    public List<String> getmIdList() {
        return mIdList;
    }

    public void setmIdList(List<String> mIdList) {
        this.mIdList = mIdList;
    }

    public List<String> getmMp3List() {
        return mMp3List;
    }

    public void setmMp3List(List<String> mMp3List) {
        this.mMp3List = mMp3List;
    }
}
