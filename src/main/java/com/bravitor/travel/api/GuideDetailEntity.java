package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.List;

/**
 * All values, dates included, are Strings, and every field is null until set.
 */
public class GuideDetailEntity implements Serializable {
	/**
	 * Fixed at 1 so serialized copies stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	// 导游编号
	private String id;
	// 姓名
	private String xingMing;
	// 性别
	private String xingBie;
	// logo
	private String logo;
	/**
	 * 联系电话
	 */
	private String dianHua;
	/**
	 * 身份证号
	 */
	private String shenFenZhengHao;

	/**
	 * 导游资格等级
	 */
	private String ziZhiLeiXing;
	// 添加时间
	private String addTime;

	// 简介
	private String jianJie;

	private String daoYouKaHao;
	private String daoYouZhengHao;
	private String ziGeZhengHao;
	private String quYu;
	/**
	 * nianShenRiQi, faKaRiQi and chuShengRiQi are plain Strings with no format check. Any
	 * comparison or date arithmetic needs parsing first, and the caller handles null or an
	 * unexpected layout.
	 */
	private String nianShenRiQi;
	private String faKaRiQi;
	/**
	 * shouFeiBiaoZhun is text, not a number, so parse it before any arithmetic.
	 */
	private String shouFeiBiaoZhun;
	// 出生日期
	private String chuShengRiQi;

	/**
	 * Both picture lists start as null rather than empty. The setters keep the caller's list and
	 * the getters return it uncopied, so edits on either side are shared. Elements must be
	 * Serializable for this object to serialize.
	 */
	private List<PictureEntity> ftSList;

	private List<PictureEntity> picList;

	/**
	 * @return the ftSList
	 */
	public List<PictureEntity> getFtSList() {
		return ftSList;
	}

	/**
	 * @param ftSList
	 *            the ftSList to set
	 */
	public void setFtSList(List<PictureEntity> ftSList) {
		this.ftSList = ftSList;
	}

	/**
	 * @return the picList
	 */
	public List<PictureEntity> getPicList() {
		return picList;
	}

	/**
	 * @param picList
	 *            the picList to set
	 */
	public void setPicList(List<PictureEntity> picList) {
		this.picList = picList;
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
	 * @return the xingMing
	 */
	public String getXingMing() {
		return xingMing;
	}

	/**
	 * @param xingMing
	 *            the xingMing to set
	 */
	public void setXingMing(String xingMing) {
		this.xingMing = xingMing;
	}

	/**
	 * @return the xingBie
	 */
	public String getXingBie() {
		return xingBie;
	}

	/**
	 * @param xingBie
	 *            the xingBie to set
	 */
	public void setXingBie(String xingBie) {
		this.xingBie = xingBie;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * @param logo
	 *            the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @return the dianHua
	 */
	public String getDianHua() {
		return dianHua;
	}

	/**
	 * @param dianHua
	 *            the dianHua to set
	 */
	public void setDianHua(String dianHua) {
		this.dianHua = dianHua;
	}

	/**
	 * @return the shenFenZhengHao
	 */
	public String getShenFenZhengHao() {
		// No field here is transient, so this value and dianHua are included in every serialized
		// copy of the object.
		return shenFenZhengHao;
	}

	/**
	 * @param shenFenZhengHao
	 *            the shenFenZhengHao to set
	 */
	public void setShenFenZhengHao(String shenFenZhengHao) {
		this.shenFenZhengHao = shenFenZhengHao;
	}

	/**
	 * @return the addTime
	 */
	public String getAddTime() {
		return addTime;
	}

	/**
	 * @param addTime
	 *            the addTime to set
	 */
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * @return the jianJie
	 */
	public String getJianJie() {
		return jianJie;
	}

	/**
	 * @param jianJie
	 *            the jianJie to set
	 */
	public void setJianJie(String jianJie) {
		this.jianJie = jianJie;
	}

	/**
	 * @return the daoYouKaHao
	 */
	public String getDaoYouKaHao() {
		return daoYouKaHao;
	}

	/**
	 * @param daoYouKaHao
	 *            the daoYouKaHao to set
	 */
	public void setDaoYouKaHao(String daoYouKaHao) {
		this.daoYouKaHao = daoYouKaHao;
	}

	/**
	 * @return the daoYouZhengHao
	 */
	public String getDaoYouZhengHao() {
		return daoYouZhengHao;
	}

	/**
	 * @param daoYouZhengHao
	 *            the daoYouZhengHao to set
	 */
	public void setDaoYouZhengHao(String daoYouZhengHao) {
		this.daoYouZhengHao = daoYouZhengHao;
	}

	/**
	 * @return the ziGeZhengHao
	 */
	public String getZiGeZhengHao() {
		return ziGeZhengHao;
	}

	/**
	 * @param ziGeZhengHao
	 *            the ziGeZhengHao to set
	 */
	public void setZiGeZhengHao(String ziGeZhengHao) {
		this.ziGeZhengHao = ziGeZhengHao;
	}

	/**
	 * @return the quYu
	 */
	public String getQuYu() {
		return quYu;
	}

	/**
	 * @param quYu
	 *            the quYu to set
	 */
	public void setQuYu(String quYu) {
		this.quYu = quYu;
	}

	/**
	 * @return the nianShenRiQi
	 */
	public String getNianShenRiQi() {
		return nianShenRiQi;
	}

	/**
	 * @param nianShenRiQi
	 *            the nianShenRiQi to set
	 */
	public void setNianShenRiQi(String nianShenRiQi) {
		this.nianShenRiQi = nianShenRiQi;
	}

	/**
	 * @return the faKaRiQi
	 */
	public String getFaKaRiQi() {
		return faKaRiQi;
	}

	/**
	 * @param faKaRiQi
	 *            the faKaRiQi to set
	 */
	public void setFaKaRiQi(String faKaRiQi) {
		this.faKaRiQi = faKaRiQi;
	}

	/**
	 * @return the shouFeiBiaoZhun
	 */
	public String getShouFeiBiaoZhun() {
		return shouFeiBiaoZhun;
	}

	/**
	 * @param shouFeiBiaoZhun
	 *            the shouFeiBiaoZhun to set
	 */
	public void setShouFeiBiaoZhun(String shouFeiBiaoZhun) {
		this.shouFeiBiaoZhun = shouFeiBiaoZhun;
	}

	/**
	 * @return the ziZhiLeiXing
	 */
	public String getZiZhiLeiXing() {
		return ziZhiLeiXing;
	}

	/**
	 * @param ziZhiLeiXing
	 *            the ziZhiLeiXing to set
	 */
	public void setZiZhiLeiXing(String ziZhiLeiXing) {
		this.ziZhiLeiXing = ziZhiLeiXing;
	}

	/**
	 * @return the chuShengRiQi
	 */
	public String getChuShengRiQi() {
		return chuShengRiQi;
	}

	/**
	 * @param chuShengRiQi
	 *            the chuShengRiQi to set
	 */
	public void setChuShengRiQi(String chuShengRiQi) {
		this.chuShengRiQi = chuShengRiQi;
	}

}
