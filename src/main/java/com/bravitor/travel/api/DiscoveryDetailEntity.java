/*
 * Serializable data holder for a single post's detail. It holds an id, content, location strings,
 * several flag strings, times, counts, author fields, a picture list, a comment list and a zan
 * list. Every field is a String or a List with a plain getter and setter; none of them is derived
 * or checked. Serializing an instance also serializes the three lists, so their element types must
 * be Serializable or writeObject throws NotSerializableException. There is no constructor, so
 * every field is null until it is set.
 */
package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.List;

public class DiscoveryDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;//id
    private String leixing;
    private String mobile;
    private String content;//内容
    /**
     * The location is kept as two Strings, so it must be parsed before any numeric use.
     */
    private String jingDu;
    private String weiDu;//纬度
    /**
     * The flag fields are free Strings; no values for them are defined or checked in this class.
     */
    private String isZhiDing;//是否置顶
    private String isJiaJing;//是否加精
    private String isDelete;//是否删除
    private String isShenHe;//是否审核
    private String isManagerAdd;//是否后台添加
    private String shenHeTime;//审核时间
    private String addTime;//添加时间
    /**
     * pingLunCount, zanCount, chengZanCount and browseCount are Strings set separately from the
     * lists, so they need not match pinglunList or zanList sizes.
     */
    private String pingLunCount;
    private String zanCount;
    private String chengZanCount;
    private String headImg;
    /**
     * nickName and niCheng are separate fields with separate accessors; setting one never changes
     * the other.
     */
    private String nickName;
    private String niCheng;
    /**
     * Holds the picture list reference as given; it stays null until setTuPian is called.
     */
    private List<PictureEntity>tuPian;
    private String weizhi;
    private String time;
    private String browseCount;
    
    /**
     * Like the other flags, isCollection and isZan are Strings whose values are not interpreted
     * here.
     */
    private String isCollection;
	private String isZan;
    
    /**
     * Holds the comment list as given; it stays null until setPinglunList is called.
     */
    private List<CommentInfoEntity>pinglunList;
    
    public List<CommentInfoEntity> getPinglunList() {
		return pinglunList;
	}

	public void setPinglunList(List<CommentInfoEntity> pinglunList) {
		this.pinglunList = pinglunList;
	}

	/**
	 * Declared between methods but still an ordinary instance field, so it is serialized with the
	 * rest of the object.
	 */
	private List<CommendEntity>zanList;

	public List<CommendEntity> getZanList() {
		return zanList;
	}

	public void setZanList(List<CommendEntity> zanList) {
		this.zanList = zanList;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/**
	 * Returns the stored string; it is not computed from zanList.
	 */
	public String getZanCount() {
		return zanCount;
	}

	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}

	

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

	public String getIsZan() {
		return isZan;
	}

	public void setIsZan(String isZan) {
		this.isZan = isZan;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLeixing() {
		return leixing;
	}

	public void setLeixing(String leixing) {
		this.leixing = leixing;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getIsZhiDing() {
		return isZhiDing;
	}

	public void setIsZhiDing(String isZhiDing) {
		this.isZhiDing = isZhiDing;
	}

	public String getIsJiaJing() {
		return isJiaJing;
	}

	public void setIsJiaJing(String isJiaJing) {
		this.isJiaJing = isJiaJing;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

	public String getIsShenHe() {
		return isShenHe;
	}

	public void setIsShenHe(String isShenHe) {
		this.isShenHe = isShenHe;
	}

	public String getIsManagerAdd() {
		return isManagerAdd;
	}

	public void setIsManagerAdd(String isManagerAdd) {
		this.isManagerAdd = isManagerAdd;
	}

	public String getShenHeTime() {
		return shenHeTime;
	}

	public void setShenHeTime(String shenHeTime) {
		this.shenHeTime = shenHeTime;
	}

	

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getPingLunCount() {
		return pingLunCount;
	}

	public void setPingLunCount(String pingLunCount) {
		this.pingLunCount = pingLunCount;
	}

	public String getChengZanCount() {
		return chengZanCount;
	}

	public void setChengZanCount(String chengZanCount) {
		this.chengZanCount = chengZanCount;
	}

	public List<PictureEntity> getTuPian() {
		return tuPian;
	}

	public void setTuPian(List<PictureEntity> tuPian) {
		this.tuPian = tuPian;
	}

	public String getNiCheng() {
		return niCheng;
	}

	public void setNiCheng(String niCheng) {
		this.niCheng = niCheng;
	}

	public String getWeizhi() {
		return weizhi;
	}

	public void setWeizhi(String weizhi) {
		this.weizhi = weizhi;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns the stored browse count string as given; it stays null until setBrowseCount is
	 * called.
	 */
	public String getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}
	
	
    
}
