/*
 * Collects the text fields and two picture lists for one submission, each exposed through a plain
 * getter and setter. jingDu and weiDu are kept as strings, not numbers, so any numeric use parses
 * them elsewhere. The lists start empty rather than null, so callers can add to them at once
 * through the getters, while the other fields start null.
 */
package com.bravitor.travel.api;

import com.bravitor.travel.util.ftpupload.FileUploadWithPreviewAndProgressBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Title: PhotoMatchMsgEntity.java
 * @Package com.bravitor.travel.api
 * @Description: 晒图信息提交实体
 */
public class PhotoMatchMsgEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String jingDianID;
    private String jingDianName;
    private String leiXing;
    private String content;
    private String jingDu;
    private String weiDu;
    private String weizhi;
    private String realName;
    private String mobile;

    /**
     * Both list getters return the live list, not a copy, so adding to what getPicUploadInfos or
     * getPicsUploadList returns changes this object; the setters swap in a new list and accept
     * null.
     */
    private List<PicUploadInfoEntity> picUploadInfos = new ArrayList<PicUploadInfoEntity>();
    /**
     * Java serialization of this object also writes the elements of both lists, so it needs
     * PicUploadInfoEntity and FileUploadWithPreviewAndProgressBar elements to be serializable, or
     * writing throws NotSerializableException.
     */
    private List<FileUploadWithPreviewAndProgressBar> picsUploadList = new ArrayList<FileUploadWithPreviewAndProgressBar>();

    /**
     * picUploadTotal is a separate int starting at 0; nothing here ties it to the size of either
     * list, so callers keep it in step themselves.
     */
    private int picUploadTotal;


    public String getJingDianID() {
        return jingDianID;
    }

    public void setJingDianID(String jingDianID) {
        this.jingDianID = jingDianID;
    }

    public String getJingDianName() {
        return jingDianName;
    }

    public void setJingDianName(String jingDianName) {
        this.jingDianName = jingDianName;
    }

    public String getLeiXing() {
        return leiXing;
    }

    public void setLeiXing(String leiXing) {
        this.leiXing = leiXing;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJingDu() {
        return jingDu;
    }

    public void setJingDu(String jingDu) {
        this.jingDu = jingDu;
    }

    public String getWeiDu() {
        return weiDu;
    }

    public void setWeiDu(String weiDu) {
        this.weiDu = weiDu;
    }

    public String getWeizhi() {
        return weizhi;
    }

    public void setWeizhi(String weizhi) {
        this.weizhi = weizhi;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<PicUploadInfoEntity> getPicUploadInfos() {
        return picUploadInfos;
    }

    public void setPicUploadInfos(List<PicUploadInfoEntity> picUploadInfos) {
        this.picUploadInfos = picUploadInfos;
    }

    public List<FileUploadWithPreviewAndProgressBar> getPicsUploadList() {
        return picsUploadList;
    }

    public void setPicsUploadList(
            List<FileUploadWithPreviewAndProgressBar> picsUploadList) {
        this.picsUploadList = picsUploadList;
    }

    public int getPicUploadTotal() {
        return picUploadTotal;
    }

    public void setPicUploadTotal(int picUploadTotal) {
        this.picUploadTotal = picUploadTotal;
    }

}
