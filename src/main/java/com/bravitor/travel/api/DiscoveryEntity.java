/*
 * Holds one discovery post as string and boolean fields and lets it be passed between Android
 * components as a Parcelable. writeToParcel flattens the twenty string fields in a fixed order,
 * then all five flags as one boolean array. CREATOR.createFromParcel calls the private Parcel
 * constructor, which hands the parcel to readFromParcel to pull the values back in that same
 * order. Counts, coordinates, distance and times all stay strings, so any arithmetic or formatting
 * is left to callers. The no-argument constructor plus setters is the other way to fill an
 * instance.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发现数据容器
 * 
 */
public class DiscoveryEntity implements Parcelable {
	private String id = null; // 动态id
	/**
	 * The only string field with a non-null default: a fresh instance holds "0" until a setter or
	 * readFromParcel replaces it. readFromParcel copies whatever was written, null included.
	 */
	private String leiXing = "0"; // 类别
	private String mobile = null; // 发布人手机号
	private String content = null; // 内容
	private String weizhi = null; // 位置
	private String jingDu = null; // 经度
	private String weiDu = null; // 纬度
	/**
	 * These five flags are not written one by one. writeToParcel packs them into one array as
	 * isZhiDing, isJiaJing, isDelete, isShenHe, isManagerAdd, and readFromParcel unpacks them by
	 * index 0 to 4. Reordering the field declarations is harmless, but reordering the array
	 * entries is not.
	 */
	private boolean isZhiDing = false; // 是否置顶
	private boolean isJiaJing = false; // 是否加精
	private boolean isDelete = false; // 是否删除
	private boolean isShenHe = false; // 是否审核
	private boolean isManagerAdd = false; // 是否小二添加
	private String shenHeTime = null; // 审核时间
	private String addTime = null; // 发布时间
	private String pingLunCount = null; // 评论个数
	private String diZhi = null; // 地址
	private String juli = null; // 距离
	private String pingLunRen = null; // 参与评论的名字
	private String pingLunContent = null; // 参与评论的内容

	public String getPingLunContent() {
		return pingLunContent;
	}

	public void setPingLunContent(String pingLunContent) {
		this.pingLunContent = pingLunContent;
	}

	/**
	 * Declared after the pingLunContent accessors but parcelled among the earlier strings. The
	 * write order runs juli, browseCount, pingLunContent, chengZanCount, pingLunRen, niCheng,
	 * logoCount, headImg, nickName, which does not follow declaration order.
	 */
	private String chengZanCount = null; // 称赞数量
	private String niCheng = null; // 发布人昵称
	private String browseCount = null; // 浏览量
	private String logoCount = null; // 赞个量
	private String headImg = null; // 头像
	private String nickName = null; // 昵称

	public DiscoveryEntity() {

	}

	/**
	 * Reached only through CREATOR. The parcel must come from writeToParcel, because each read
	 * consumes the next value and one mismatch shifts every later field.
	 */
	private DiscoveryEntity(Parcel in) {
		readFromParcel(in);

	}

	/**
	 * Strings go first and the boolean array last. A new field must go at the same position here
	 * and in readFromParcel: a string appended after nickName has to be read right after nickName
	 * and before the array. The flags argument is not consulted.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(leiXing);
		dest.writeString(mobile);
		dest.writeString(content);
		dest.writeString(weizhi);
		dest.writeString(jingDu);
		dest.writeString(weiDu);
		dest.writeString(shenHeTime);
		dest.writeString(addTime);
		dest.writeString(pingLunCount);
		dest.writeString(diZhi);
		dest.writeString(juli);
		dest.writeString(browseCount);
		dest.writeString(pingLunContent);
		dest.writeString(chengZanCount);
		dest.writeString(pingLunRen);
		dest.writeString(niCheng);
		dest.writeString(logoCount);
		dest.writeString(headImg);
		dest.writeString(nickName);
		// The order of this literal is the index order readFromParcel maps back, so the two must
		// list the flags identically.
		boolean[] b = { isZhiDing, isJiaJing, isDelete, isShenHe, isManagerAdd };
		dest.writeBooleanArray(b);
	}

	// 读取顺序必须与 writeToParcel 的写入顺序一致
	private void readFromParcel(Parcel source) {
		id = source.readString();
		leiXing = source.readString();
		mobile = source.readString();
		content = source.readString();
		weizhi = source.readString();
		jingDu = source.readString();
		weiDu = source.readString();
		shenHeTime = source.readString();
		addTime = source.readString();
		pingLunCount = source.readString();
		diZhi = source.readString();
		juli = source.readString();
		browseCount = source.readString();
		pingLunContent = source.readString();
		chengZanCount = source.readString();
		pingLunRen = source.readString();
		niCheng = source.readString();
		logoCount = source.readString();
		headImg = source.readString();
		nickName = source.readString();
		// Sized to five to match the written array, since Parcel.readBooleanArray fills a
		// caller-supplied array and expects its length to equal the stored one.
		boolean[] b = new boolean[5];
		source.readBooleanArray(b);
		if (b.length > 0) {
			this.isZhiDing = b[0];
			this.isJiaJing = b[1];
			this.isDelete = b[2];
			this.isShenHe = b[3];
			this.isManagerAdd = b[4];
		}
	}

	/**
	 * Nothing here needs special marshalling such as a file descriptor, so no content flags are
	 * reported.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds this static field by its name to rebuild instances. newArray only allocates an
	 * array of nulls for the framework to fill.
	 */
	public static final Parcelable.Creator<DiscoveryEntity> CREATOR = new Parcelable.Creator<DiscoveryEntity>() {

		public DiscoveryEntity createFromParcel(Parcel source) {

			return new DiscoveryEntity(source);
		}

		public DiscoveryEntity[] newArray(int size) {

			return new DiscoveryEntity[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLeiXing() {
		return leiXing;
	}

	public void setLeiXing(String leiXing) {
		this.leiXing = leiXing;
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

	public String getWeizhi() {
		return weizhi;
	}

	public void setWeizhi(String weizhi) {
		this.weizhi = weizhi;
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

	public boolean isZhiDing() {
		return isZhiDing;
	}

	public void setZhiDing(boolean isZhiDing) {
		this.isZhiDing = isZhiDing;
	}

	public boolean isJiaJing() {
		return isJiaJing;
	}

	public void setJiaJing(boolean isJiaJing) {
		this.isJiaJing = isJiaJing;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public boolean isShenHe() {
		return isShenHe;
	}

	public void setShenHe(boolean isShenHe) {
		this.isShenHe = isShenHe;
	}

	public boolean isManagerAdd() {
		return isManagerAdd;
	}

	public void setManagerAdd(boolean isManagerAdd) {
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

	public String getDiZhi() {
		return diZhi;
	}

	public void setDiZhi(String diZhi) {
		this.diZhi = diZhi;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public String getPingLunRen() {
		return pingLunRen;
	}

	public void setPingLunRen(String pingLunRen) {
		this.pingLunRen = pingLunRen;
	}

	public String getChengZanCount() {
		return chengZanCount;
	}

	public void setChengZanCount(String chengZanCount) {
		this.chengZanCount = chengZanCount;
	}

	public String getNiCheng() {
		return niCheng;
	}

	public void setNiCheng(String niCheng) {
		this.niCheng = niCheng;
	}

	public String getLogoCount() {
		return logoCount;
	}

	public void setLogoCount(String logoCount) {
		this.logoCount = logoCount;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

}
