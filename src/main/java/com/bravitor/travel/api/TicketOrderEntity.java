/*
 * Holds the reply to a ticket order post (result, message, order code and payment settings) and
 * carries it between Android components as a Parcelable. writeToParcel flattens the fourteen
 * string fields in one fixed sequence. CREATOR rebuilds an object by reading them back in that
 * same sequence into an instance made by the no-argument constructor. The accessors are plain
 * getters and setters with no checks, so any field may be null.
 */
package com.bravitor.travel.api;

import android.os.Parcel;
import android.os.Parcelable;

public class TicketOrderEntity implements Parcelable{
	private static final long serialVersionUID = 1L;
	private String result;
	/**
	 * 失败原因
	 */
	private String msg;
	private String ordercode;
	/**
	 * 支付宝
	 */
	private String action;
	/**
	 * 花费
	 */
	private String action2;
	private String PARTNER;
	private String SELLER;
	private String RSA_PRIVATE;
	private String RSA_ALIPAY_PUBLIC;
	private String ALIPAY_PLUGIN_NAME;
	private String cmpay_10086_no;
	private String cmpay_10086_rsa;

	/**
	 * 花费商户ID
	 */
	private String huafei_merid = "6193";
	/**
	 * 花费物品ID
	 */
	private String huafei_goodsid = "001";
	
	/**
	 * Reads in exactly the order writeToParcel writes, which is not declaration order: after
	 * RSA_PRIVATE come the two cmpay fields, and only then RSA_ALIPAY_PUBLIC and
	 * ALIPAY_PLUGIN_NAME. Adding, removing or moving a field means changing both methods together,
	 * or every later string lands in the wrong field.
	 */
	public static final Parcelable.Creator<TicketOrderEntity> CREATOR = new Creator<TicketOrderEntity>() {  
        public TicketOrderEntity createFromParcel(Parcel source) {  
        	TicketOrderEntity order = new TicketOrderEntity();
        	order.result = source.readString();
        	 order.msg = source.readString();  
        	 order.ordercode = source.readString();
             order.action = source.readString();  
             order.action2 = source.readString();  
             order.PARTNER = source.readString();  
             order.SELLER = source.readString(); 
             order.RSA_PRIVATE = source.readString(); 
             order.cmpay_10086_no = source.readString(); 
             order.cmpay_10086_rsa = source.readString(); 
             order.RSA_ALIPAY_PUBLIC = source.readString(); 
             order.ALIPAY_PLUGIN_NAME = source.readString(); 
             
             order.huafei_merid = source.readString(); 
             order.huafei_goodsid = source.readString(); 
             return order;  
        }  
        // Returns an array of the requested size whose slots are all null, as the Parcelable
        // contract expects.
        public TicketOrderEntity[] newArray(int size) {  
            return new TicketOrderEntity[size];  
        }  
    };
  
    /**
     * Kept public and empty so CREATOR can create an instance and then assign its fields directly.
     */
    public TicketOrderEntity(){
    	
    }

	@Override
	public int describeContents() {
		// Zero because only strings are written and no file descriptors travel in the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each field is written even when null, since Parcel.writeString records a null that
		// readString later returns as null.
		dest.writeString(result);
		dest.writeString(msg);
		dest.writeString(ordercode);
		dest.writeString(action);
		dest.writeString(action2);
		dest.writeString(PARTNER);
		dest.writeString(SELLER);
		dest.writeString(RSA_PRIVATE);
		dest.writeString(cmpay_10086_no);
		dest.writeString(cmpay_10086_rsa);
		dest.writeString(RSA_ALIPAY_PUBLIC);
		dest.writeString(ALIPAY_PLUGIN_NAME);
		dest.writeString(huafei_merid);
		dest.writeString(huafei_goodsid);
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
	
	
	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getPARTNER() {
		return PARTNER;
	}

	public void setPARTNER(String pARTNER) {
		PARTNER = pARTNER;
	}

	public String getSELLER() {
		return SELLER;
	}

	public void setSELLER(String sELLER) {
		SELLER = sELLER;
	}

	public String getRSA_PRIVATE() {
		return RSA_PRIVATE;
	}

	public void setRSA_PRIVATE(String rSA_PRIVATE) {
		RSA_PRIVATE = rSA_PRIVATE;
	}

	public String getRSA_ALIPAY_PUBLIC() {
		return RSA_ALIPAY_PUBLIC;
	}

	public void setRSA_ALIPAY_PUBLIC(String rSA_ALIPAY_PUBLIC) {
		RSA_ALIPAY_PUBLIC = rSA_ALIPAY_PUBLIC;
	}

	public String getALIPAY_PLUGIN_NAME() {
		return ALIPAY_PLUGIN_NAME;
	}

	public void setALIPAY_PLUGIN_NAME(String aLIPAY_PLUGIN_NAME) {
		ALIPAY_PLUGIN_NAME = aLIPAY_PLUGIN_NAME;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAction2() {
		return action2;
	}

	public void setAction2(String action2) {
		this.action2 = action2;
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

    
    
}
