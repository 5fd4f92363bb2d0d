/*
 * Lets the host app supply location data, which HmBehavior prefers over its own cell lookup.
 */
package com.belratix.phonehm.itf;

import com.belratix.phonehm.helper.pojo.LocInfo;

/**
 * 通过注册的定位服务.自定义获取地址信息.
 * 如果不注册,则自动取系统获取基站信息
 */
public interface HmLocationServiceInterface {
    public LocInfo getLocationInfo();
}
