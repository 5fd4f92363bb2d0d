package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.List;

/**
 * Every scalar value is a String, including prices, flags and coordinates. Nothing is parsed or
 * checked on set, so whatever text arrives, or null, is stored as is, and callers convert it
 * themselves.
 */
public class FtSpotDetailEntity implements Serializable {
	/**
	 * Fixed at 1 so serialized copies stay readable across compatible field changes. Change it
	 * when a change makes old serialized data unusable with this class.
	 */
	private static final long serialVersionUID = 1L;
	private String id; // 景区id
	private String jingQuMingCheng;
	private String jingQuLeiXing;
	/**
	 * Nothing here ties this value to yuanJiaFlag. A price can be present while the flag says
	 * otherwise, or the reverse.
	 */
	private String yuanJia;
	private String yuanJiaFlag;// 是否有原价
	private String jingQuDengJi;
	private String jingQuShi;
	private String kaiFangShiJian;
	private String jingQuDiZhi;
	private String jingQuJianJie;
	private String jiLuShiJian;
	private String jingQuLogo;
	private String youLanShiChang;
	private String shiYingRenQun;
	private String ziRanFenLei;
	/**
	 * Both coordinates are strings. Double.parseDouble throws NullPointerException on null and
	 * NumberFormatException on "" or other non-numeric text, so check before converting.
	 */
	private String jingDu;// 经度
	private String weiDu;// 纬度
	private String quPiaoDiDian;
	private String lianXiFangShi;
	private String jiaoTongZhiNan;
	private String gouPiaoXuZhi;
	private String teSeGouWu;
	private String teSeMeiShi;
	private String zhuSu;
	private String jingQuApk;// 景区app地址
	private String apkName;// 景区app名称
	private String packageName;
	private String guiShu;
	/**
	 * Picture lists start as null, not empty, so check for null before iterating. PictureEntity
	 * elements must be Serializable, or serializing this object throws NotSerializableException.
	 */
	private List<PictureEntity> lunbPicList;

	private List<PictureEntity> daoyoupicList;
	private String fenXiang;// 分享链接
	private String goneNumber;// 到村的人数
	private String zhifuFlag;// 是否支持门票支付
	private String commentflag;// 支持点评
	/**
	 * This is the only field with a default. It reads "0" until set, while every other flag here
	 * reads null, so code must not treat null as the sign that a flag was never set.
	 */
	private String supportShouJiZhiFu = "0";
	private String shouJiZhiFu;
	private String jingDianZhiFu;
	/**
	 * Kept as a String rather than a boolean, so a missing value (null) stays distinct from any
	 * explicit value.
	 */
	private String isCollection;
	/**
	 * @return the apkName
	 */
	public String getApkName() {
		return apkName;
	}

	/**
	 * @param apkName
	 *            the apkName to set
	 */
	public void setApkName(String apkName) {
		this.apkName = apkName;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the goneNumber
	 */
	public String getGoneNumber() {
		return goneNumber;
	}

	/**
	 * @param goneNumber
	 *            the goneNumber to set
	 */
	public void setGoneNumber(String goneNumber) {
		this.goneNumber = goneNumber;
	}

	/**
	 * @return the commentflag
	 */
	public String getCommentflag() {
		return commentflag;
	}

	/**
	 * @param commentflag
	 *            the commentflag to set
	 */
	public void setCommentflag(String commentflag) {
		this.commentflag = commentflag;
	}

	/**
	 * @return the zhifuFlag
	 */
	public String getZhifuFlag() {
		return zhifuFlag;
	}

	/**
	 * @param zhifuFlag
	 *            the zhifuFlag to set
	 */
	public void setZhifuFlag(String zhifuFlag) {
		this.zhifuFlag = zhifuFlag;
	}

	/**
	 * @return the jingQuShi
	 */
	public String getJingQuShi() {
		return jingQuShi;
	}

	/**
	 * @param jingQuShi
	 *            the jingQuShi to set
	 */
	public void setJingQuShi(String jingQuShi) {
		this.jingQuShi = jingQuShi;
	}

	/**
	 * @return the supportShouJiZhiFu
	 */
	public String getSupportShouJiZhiFu() {
		return supportShouJiZhiFu;
	}

	/**
	 * @param supportShouJiZhiFu
	 *            the supportShouJiZhiFu to set
	 */
	public void setSupportShouJiZhiFu(String supportShouJiZhiFu) {
		// Passing null replaces the "0" default with null.
		this.supportShouJiZhiFu = supportShouJiZhiFu;
	}

	/**
	 * @return the jingDianZhiFu
	 */
	public String getJingDianZhiFu() {
		return jingDianZhiFu;
	}

	/**
	 * @param jingDianZhiFu
	 *            the jingDianZhiFu to set
	 */
	public void setJingDianZhiFu(String jingDianZhiFu) {
		this.jingDianZhiFu = jingDianZhiFu;
	}

	/**
	 * @return the shouJiZhiFu
	 */
	public String getShouJiZhiFu() {
		return shouJiZhiFu;
	}

	/**
	 * @param shouJiZhiFu
	 *            the shouJiZhiFu to set
	 */
	public void setShouJiZhiFu(String shouJiZhiFu) {
		this.shouJiZhiFu = shouJiZhiFu;
	}

	/**
	 * @return the guiShu
	 */
	public String getGuiShu() {
		return guiShu;
	}

	/**
	 * @param guiShu
	 *            the guiShu to set
	 */
	public void setGuiShu(String guiShu) {
		this.guiShu = guiShu;
	}

	/**
	 * @return the lunbPicList
	 */
	public List<PictureEntity> getLunbPicList() {
		// Returns the stored list itself, not a copy, so changes made through it alter this
		// object.
		return lunbPicList;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the jingQuMingCheng
	 */
	public String getJingQuMingCheng() {
		return jingQuMingCheng;
	}

	/**
	 * @param jingQuMingCheng
	 *            the jingQuMingCheng to set
	 */
	public void setJingQuMingCheng(String jingQuMingCheng) {
		this.jingQuMingCheng = jingQuMingCheng;
	}

	/**
	 * @return the jingQuLeiXing
	 */
	public String getJingQuLeiXing() {
		return jingQuLeiXing;
	}

	/**
	 * @param jingQuLeiXing
	 *            the jingQuLeiXing to set
	 */
	public void setJingQuLeiXing(String jingQuLeiXing) {
		this.jingQuLeiXing = jingQuLeiXing;
	}

	/**
	 * @return the yuanJia
	 */
	public String getYuanJia() {
		return yuanJia;
	}

	/**
	 * @param yuanJia
	 *            the yuanJia to set
	 */
	public void setYuanJia(String yuanJia) {
		this.yuanJia = yuanJia;
	}

	/**
	 * @return the yuanJiaFlag
	 */
	public String getYuanJiaFlag() {
		return yuanJiaFlag;
	}

	/**
	 * @param yuanJiaFlag
	 *            the yuanJiaFlag to set
	 */
	public void setYuanJiaFlag(String yuanJiaFlag) {
		this.yuanJiaFlag = yuanJiaFlag;
	}

	/**
	 * @return the jingQuDengJi
	 */
	public String getJingQuDengJi() {
		return jingQuDengJi;
	}

	/**
	 * @param jingQuDengJi
	 *            the jingQuDengJi to set
	 */
	public void setJingQuDengJi(String jingQuDengJi) {
		this.jingQuDengJi = jingQuDengJi;
	}

	/**
	 * @return the kaiFangShiJian
	 */
	public String getKaiFangShiJian() {
		return kaiFangShiJian;
	}

	/**
	 * @param kaiFangShiJian
	 *            the kaiFangShiJian to set
	 */
	public void setKaiFangShiJian(String kaiFangShiJian) {
		this.kaiFangShiJian = kaiFangShiJian;
	}

	/**
	 * @return the jingQuDiZhi
	 */
	public String getJingQuDiZhi() {
		return jingQuDiZhi;
	}

	/**
	 * @param jingQuDiZhi
	 *            the jingQuDiZhi to set
	 */
	public void setJingQuDiZhi(String jingQuDiZhi) {
		this.jingQuDiZhi = jingQuDiZhi;
	}

	/**
	 * @return the jingQuJianJie
	 */
	public String getJingQuJianJie() {
		return jingQuJianJie;
	}

	/**
	 * @param jingQuJianJie
	 *            the jingQuJianJie to set
	 */
	public void setJingQuJianJie(String jingQuJianJie) {
		this.jingQuJianJie = jingQuJianJie;
	}

	/**
	 * @return the jiLuShiJian
	 */
	public String getJiLuShiJian() {
		return jiLuShiJian;
	}

	/**
	 * @param jiLuShiJian
	 *            the jiLuShiJian to set
	 */
	public void setJiLuShiJian(String jiLuShiJian) {
		this.jiLuShiJian = jiLuShiJian;
	}

	/**
	 * @return the jingQuLogo
	 */
	public String getJingQuLogo() {
		return jingQuLogo;
	}

	/**
	 * @param jingQuLogo
	 *            the jingQuLogo to set
	 */
	public void setJingQuLogo(String jingQuLogo) {
		this.jingQuLogo = jingQuLogo;
	}

	/**
	 * @return the youLanShiChang
	 */
	public String getYouLanShiChang() {
		return youLanShiChang;
	}

	/**
	 * @param youLanShiChang
	 *            the youLanShiChang to set
	 */
	public void setYouLanShiChang(String youLanShiChang) {
		this.youLanShiChang = youLanShiChang;
	}

	/**
	 * @return the shiYingRenQun
	 */
	public String getShiYingRenQun() {
		return shiYingRenQun;
	}

	/**
	 * @param shiYingRenQun
	 *            the shiYingRenQun to set
	 */
	public void setShiYingRenQun(String shiYingRenQun) {
		this.shiYingRenQun = shiYingRenQun;
	}

	/**
	 * @return the ziRanFenLei
	 */
	public String getZiRanFenLei() {
		return ziRanFenLei;
	}

	/**
	 * @param ziRanFenLei
	 *            the ziRanFenLei to set
	 */
	public void setZiRanFenLei(String ziRanFenLei) {
		this.ziRanFenLei = ziRanFenLei;
	}

	/**
	 * @return the jingDu
	 */
	public String getJingDu() {
		return jingDu;
	}

	/**
	 * @param jingDu
	 *            the jingDu to set
	 */
	public void setJingDu(String jingDu) {
		this.jingDu = jingDu;
	}

	/**
	 * @return the weiDu
	 */
	public String getWeiDu() {
		return weiDu;
	}

	/**
	 * @param weiDu
	 *            the weiDu to set
	 */
	public void setWeiDu(String weiDu) {
		this.weiDu = weiDu;
	}

	/**
	 * @return the quPiaoDiDian
	 */
	public String getQuPiaoDiDian() {
		return quPiaoDiDian;
	}

	/**
	 * @param quPiaoDiDian
	 *            the quPiaoDiDian to set
	 */
	public void setQuPiaoDiDian(String quPiaoDiDian) {
		this.quPiaoDiDian = quPiaoDiDian;
	}

	/**
	 * @return the lianXiFangShi
	 */
	public String getLianXiFangShi() {
		return lianXiFangShi;
	}

	/**
	 * @param lianXiFangShi
	 *            the lianXiFangShi to set
	 */
	public void setLianXiFangShi(String lianXiFangShi) {
		this.lianXiFangShi = lianXiFangShi;
	}

	/**
	 * @return the jiaoTongZhiNan
	 */
	public String getJiaoTongZhiNan() {
		return jiaoTongZhiNan;
	}

	/**
	 * @param jiaoTongZhiNan
	 *            the jiaoTongZhiNan to set
	 */
	public void setJiaoTongZhiNan(String jiaoTongZhiNan) {
		this.jiaoTongZhiNan = jiaoTongZhiNan;
	}

	/**
	 * @return the gouPiaoXuZhi
	 */
	public String getGouPiaoXuZhi() {
		return gouPiaoXuZhi;
	}

	/**
	 * @param gouPiaoXuZhi
	 *            the gouPiaoXuZhi to set
	 */
	public void setGouPiaoXuZhi(String gouPiaoXuZhi) {
		this.gouPiaoXuZhi = gouPiaoXuZhi;
	}

	/**
	 * @return the teSeGouWu
	 */
	public String getTeSeGouWu() {
		return teSeGouWu;
	}

	/**
	 * @param teSeGouWu
	 *            the teSeGouWu to set
	 */
	public void setTeSeGouWu(String teSeGouWu) {
		this.teSeGouWu = teSeGouWu;
	}

	/**
	 * @return the teSeMeiShi
	 */
	public String getTeSeMeiShi() {
		return teSeMeiShi;
	}

	/**
	 * @param teSeMeiShi
	 *            the teSeMeiShi to set
	 */
	public void setTeSeMeiShi(String teSeMeiShi) {
		this.teSeMeiShi = teSeMeiShi;
	}

	/**
	 * @return the zhuSu
	 */
	public String getZhuSu() {
		return zhuSu;
	}

	/**
	 * @param zhuSu
	 *            the zhuSu to set
	 */
	public void setZhuSu(String zhuSu) {
		this.zhuSu = zhuSu;
	}

	/**
	 * @return the jingQuApk
	 */
	public String getJingQuApk() {
		return jingQuApk;
	}

	/**
	 * @param jingQuApk
	 *            the jingQuApk to set
	 */
	public void setJingQuApk(String jingQuApk) {
		this.jingQuApk = jingQuApk;
	}

	/**
	 * @param lunbPicList
	 *            the lunbPicList to set
	 */
	public void setLunbPicList(List<PictureEntity> lunbPicList) {
		// Keeps the given reference without copying, so later changes to the caller's list show
		// through here. null is accepted and clears the list.
		this.lunbPicList = lunbPicList;
	}

	/**
	 * @return the daoyoupicList
	 */
	public List<PictureEntity> getDaoyoupicList() {
		return daoyoupicList;
	}

	/**
	 * @param daoyoupicList
	 *            the daoyoupicList to set
	 */
	public void setDaoyoupicList(List<PictureEntity> daoyoupicList) {
		// Same rule as setLunbPicList: the reference is kept and null is accepted.
		this.daoyoupicList = daoyoupicList;
	}

	/**
	 * @return the fenXiang
	 */
	public String getFenXiang() {
		return fenXiang;
	}

	/**
	 * @param fenXiang
	 *            the fenXiang to set
	 */
	public void setFenXiang(String fenXiang) {
		this.fenXiang = fenXiang;
	}

	/**
	 * @return the isCollection
	 */
	public String getIsCollection() {
		return isCollection;
	}

	/**
	 * @param isCollection
	 *            the isCollection to set
	 */
	public void setIsCollection(String isCollection) {
		this.isCollection = isCollection;
	}

}
