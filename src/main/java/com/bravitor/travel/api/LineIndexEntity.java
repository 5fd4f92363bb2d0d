/*
 * Groups three lists for the index screen: newest routes, destinations and big-picture routes. The
 * group serializes as one object when every element it holds is serializable.
 */
package com.bravitor.travel.api;

import com.bravitor.travel.api.impl.LineDestinationEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineIndexEntity implements Serializable{
	/**
	 * 首页实体
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Each list starts empty, so a getter returns non-null until a setter stores another list or
	 * null. Getters return the live list, not a copy.
	 */
	private List<LineEntity> xianlu = new ArrayList<LineEntity>();//最新路线
	private List<LineDestinationEntity> muDiDi = new ArrayList<LineDestinationEntity>();//目的地
	private List<LineEntity> doPic = new ArrayList<LineEntity>();//大图片
	
	public List<LineEntity> getXianlu() {
		return xianlu;
	}
	public void setXianlu(List<LineEntity> xianlu) {
		this.xianlu = xianlu;
	}
	public List<LineDestinationEntity> getMuDiDi() {
		return muDiDi;
	}
	public void setMuDiDi(List<LineDestinationEntity> muDiDi) {
		this.muDiDi = muDiDi;
	}
	public List<LineEntity> getDoPic() {
		return doPic;
	}
	public void setDoPic(List<LineEntity> doPic) {
		this.doPic = doPic;
	}
}
