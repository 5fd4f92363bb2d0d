/*
 * Holds an order and its payment settings as plain string properties, each read and written
 * through a matching getter and setter with no checks or conversion. Every field is a String, so
 * counts and prices such as chengrenNum or ertongPrice stay as text and any arithmetic or parsing
 * happens in callers. The class is Serializable, so an instance can travel whole through Java
 * serialization, and toString renders all fields in one bracketed line.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

/**
 * @Title: OrderEntity.java
 * @Package com.bravitor.travel.api
 * @Description: 订单实体类
 */
public class OrderEntity implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes instances serialized under
     * the old value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id, ret and msg have no initializer, so they read back as null until a setter runs and
     * callers must handle null.
     */
    private String id;
    private String ret;
    private String msg;

	/**
	 * payType and the fields below it up to action2 also start null, and any string a caller sets,
	 * including null or empty, is stored and returned as is.
	 */
	private String payType; // 支付类型
    /**
     * The upper-case fields keep that exact spelling in their accessors, such as getPARTNER or
     * getRSA_PRIVATE, so callers use these names rather than camel-case forms.
     */
    private String PARTNER; // 合作商户号
    private String SELLER;	// 卖家商户号
    private String RSA_PRIVATE;
    private String RSA_ALIPAY_PUBLIC;
    private String ALIPAY_PLUGIN_NAME;
    private String cmpay_10086_no;
    private String cmpay_10086_rsa;
    private String action;
    private String action2;

    /**
     * huafei_merid and huafei_goodsid are the only fields with initial values, so a fresh instance
     * returns these strings and shows them in toString even if never set; a setter replaces them.
     */
    private String huafei_merid = "MERCHANT_ID";
    private String huafei_goodsid = "001";

    /**
     * The fields from chengrenNum to orderBZ are held as text; a count such as "2" or a price such
     * as "88.00" is stored exactly as given and never parsed here.
     */
    private String chengrenNum;
    private String chengrenPrice;
    private String ertongNum;
    private String ertongPrice;
    private String hongbaoValue;
    private String orderName;
    private String orderPhone;
    private String orderBZ;

    /**
     * Concatenates every field in declaration order as name=value pairs; a null field prints as
     * the word null, so a fresh object shows id=null but huafei_goodsid=001.
     */
    @Override
    public String toString() {
        return "OrderEntity [id=" + id + ", ret=" + ret + ", msg=" + msg
                + ", payType=" + payType + ", PARTNER=" + PARTNER + ", SELLER="
                + SELLER + ", RSA_PRIVATE=" + RSA_PRIVATE
                + ", RSA_ALIPAY_PUBLIC=" + RSA_ALIPAY_PUBLIC
                + ", ALIPAY_PLUGIN_NAME=" + ALIPAY_PLUGIN_NAME
                + ", cmpay_10086_no=" + cmpay_10086_no + ", cmpay_10086_rsa="
                + cmpay_10086_rsa + ", action=" + action + ", action2="
                + action2 + ", huafei_merid=" + huafei_merid
                + ", huafei_goodsid=" + huafei_goodsid + ", chengrenNum="
                + chengrenNum + ", chengrenPrice=" + chengrenPrice
                + ", ertongNum=" + ertongNum + ", ertongPrice=" + ertongPrice
                + ", hongbaoValue=" + hongbaoValue + ", orderName=" + orderName
                + ", orderPhone=" + orderPhone + ", orderBZ=" + orderBZ + "]";
    }


    /**
     * Each getter returns its field directly and each setter replaces it; setting null is allowed
     * and later shows as null in toString.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getPARTNER() {
        return PARTNER;
    }

    public void setPARTNER(String PARTNER) {
        this.PARTNER = PARTNER;
    }

    public String getSELLER() {
        return SELLER;
    }

    public void setSELLER(String SELLER) {
        this.SELLER = SELLER;
    }

    public String getRSA_PRIVATE() {
        return RSA_PRIVATE;
    }

    public void setRSA_PRIVATE(String RSA_PRIVATE) {
        this.RSA_PRIVATE = RSA_PRIVATE;
    }

    public String getRSA_ALIPAY_PUBLIC() {
        return RSA_ALIPAY_PUBLIC;
    }

    public void setRSA_ALIPAY_PUBLIC(String RSA_ALIPAY_PUBLIC) {
        this.RSA_ALIPAY_PUBLIC = RSA_ALIPAY_PUBLIC;
    }

    public String getALIPAY_PLUGIN_NAME() {
        return ALIPAY_PLUGIN_NAME;
    }

    public void setALIPAY_PLUGIN_NAME(String ALIPAY_PLUGIN_NAME) {
        this.ALIPAY_PLUGIN_NAME = ALIPAY_PLUGIN_NAME;
    }

    public String getCmpay_10086_no() {
        return cmpay_10086_no;
    }

    public void setCmpay_10086_no(String cmpay_10086_no) {
        this.cmpay_10086_no = cmpay_10086_no;
    }

    public String getCmpay_10086_rsa() {
        return cmpay_10086_rsa;
    }

    public void setCmpay_10086_rsa(String cmpay_10086_rsa) {
        this.cmpay_10086_rsa = cmpay_10086_rsa;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction2() {
        return action2;
    }

    public void setAction2(String action2) {
        this.action2 = action2;
    }


    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getHuafei_merid() {
        return huafei_merid;
    }

    public void setHuafei_merid(String huafei_merid) {
        this.huafei_merid = huafei_merid;
    }

    public String getHuafei_goodsid() {
        return huafei_goodsid;
    }

    public void setHuafei_goodsid(String huafei_goodsid) {
        this.huafei_goodsid = huafei_goodsid;
    }


    public String getChengrenNum() {
        return chengrenNum;
    }

    public void setChengrenNum(String chengrenNum) {
        this.chengrenNum = chengrenNum;
    }

    public String getChengrenPrice() {
        return chengrenPrice;
    }

    public void setChengrenPrice(String chengrenPrice) {
        this.chengrenPrice = chengrenPrice;
    }

    public String getErtongNum() {
        return ertongNum;
    }

    public void setErtongNum(String ertongNum) {
        this.ertongNum = ertongNum;
    }

    public String getErtongPrice() {
        return ertongPrice;
    }

    public void setErtongPrice(String ertongPrice) {
        this.ertongPrice = ertongPrice;
    }

    public String getHongbaoValue() {
        return hongbaoValue;
    }

    public void setHongbaoValue(String hongbaoValue) {
        this.hongbaoValue = hongbaoValue;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public String getOrderPhone() {
        return orderPhone;
    }

    public void setOrderPhone(String orderPhone) {
        this.orderPhone = orderPhone;
    }

    public String getOrderBZ() {
        return orderBZ;
    }

    public void setOrderBZ(String orderBZ) {
        this.orderBZ = orderBZ;
    }

    /**
     * getMsg and setMsg sit at the end of the class but act on msg, which toString prints third,
     * right after ret.
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
