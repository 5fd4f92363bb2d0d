/*
 * Classifies a one- or two-finger touch from its start and end points into a code: C1 for a tap,
 * s1 or s2 plus d, l, r or u for a one- or two-finger swipe, and p_in or p_out for a pinch.
 * getType checks for a single finger first, then compares both fingers' directions from
 * getSingleDirect, and falls back to comparing how far apart the fingers are.
 */
package com.belratix.phonehm.helper.pojo;

public class Gesture {
	private int startX1;
	private int startY1;
	private int endX1;
	private int endY1;

	private int startX2;
	private int startY2;
	private int endX2;
	private int endY2;

	public Gesture(int startX1, int startY1, int endX1, int endY1, int startX2,
			int startY2, int endX2, int endY2) {
		this.startX1=startX1;
		this.startY1=startY1;
		this.endX1=endX1;
		this.endY1=endY1;
		this.startX2=startX2;
		this.startY2=startY2;
		this.endX2=endX2;
		this.endY2=endY2;
	}
	public String getType(){

		if(isSingle()){
			if(isClick()){
				return "C1";
			}else{
				int gesture = getSingleDirect(startX1, startY1, endX1, endY1);
				switch (gesture) {
					case -20: {
						return "s1d";
					}
					case -10: {
						return "s1l";
					}
					case  0: {
						return "C1";
					}
					case  10: {
						return "s1r";
					}
					case  20: {
						return "s1u";
					}

				}
			}
		}
		
		// Reached with two fingers; if their directions differ, no case matches and the spacing
		// test below decides.
		int gesture1=getSingleDirect(startX1,startY1,endX1,endY1);
		int gesture2=getSingleDirect(startX2,startY2,endX2,endY2);
		if(gesture1 == gesture2) {
			switch (gesture1) {
				case -20: {
					return "s2d";
				}
				case -10: {
					return "s2l";
				}
				case 0: {
					return "C1";
				}
				case 10: {
					return "s2r";
				}
				case 20: {
					return "s2u";
				}
			}
		}
		// Fingers closer at the end than at the start give p_in (收拢); equal or farther apart
		// give p_out (张开).
		double disStart=Math.sqrt(Math.pow(startX1-startX2, 2)+Math.pow(startY1-startY2, 2));
		double disEnd=Math.sqrt(Math.pow(endX1-endX2, 2)+Math.pow(endY1-endY2, 2));
		if(disStart>disEnd){
			return "p_in";
		}else{
			return "p_out";
		}
	}
	
	/**
	 * 移动距离在两个方向上都小于100时视为点击
	 */
	private boolean isClick(){
		if(Math.abs(startX1-endX1)<100&& Math.abs(startY1-endY1)<100){
			return true;
		}
		
		return false;
	}
	
	private boolean isSingle(){
		// A second finger with every coordinate at or below zero is treated as absent.
		if(startX2<=0&&startY2<=0&&endX2<=0&&endY2<=0){
			return true;
		}
		
		return false;
	}

/**
 * 判断单指移动方向：0为点击，10/-10为右/左，-20/20为下/上
 */
	private int getSingleDirect(int startX1, int startY1, int endX1, int endY1) {
		int diffy=endY1-startY1;
		int diffx=endX1-startX1;
		if(diffx==0&&diffy==0 ){
			return 0;
		}
		if(diffx==0){
			return diffy>0?-20:20;
		}

		if(Math.abs(diffx)<100 && Math.abs(diffy)<100){
			return 0;
		}

		// A slope steeper than 45 degrees counts as vertical; Y grows downward, so a positive
		// diffy is down (-20). Example: (0,0) to (50,300) gives slope 6 and -20, so getType
		// returns s1d.
		double result=(double)diffy/diffx;
		if(result>1|| result<-1){
			return endY1-startY1>0?-20:20;
		}
		
		return endX1-startX1>0?10:-10;
	}
}
