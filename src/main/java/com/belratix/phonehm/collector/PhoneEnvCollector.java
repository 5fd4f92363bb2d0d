/*
 * Stores samples of phone state as strings, one list per key, and turns them into summaries.
 * collect appends one fresh sample for a key. getByteUp and getByteDown report the last value
 * minus the first. getCpu and getMemory report the maximum, minimum and average. getBattery
 * reports the last value minus the first non-zero value. clearData empties every list. A caller
 * calls collect repeatedly over a period and then reads the getters.
 */
package com.belratix.phonehm.collector;

import android.content.Context;

import com.belratix.phonehm.HmConst;
import com.belratix.phonehm.helper.PhoneAttr;
import com.belratix.phonehm.helper.pojo.MaxMinAvg;
import com.belratix.phonehm.utils.HLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 用来收集一段时间内 手机环境数据的收集
 * 
 */
public class PhoneEnvCollector {
	
	//数据存放Map
	Map<String, List<String>> envDataMap = new ConcurrentHashMap<String, List<String>>();
	
	//ctx
	private Context ctx = null;
	
	//初始化ctx
	public PhoneEnvCollector(Context ctx) {
		this.ctx = ctx;
	}
	
	//处理5种情况
	public void collect(String key) {
		boolean isNew = false;
		// The MAX and MIN variants fold into the base key. A caller that passes CPU, CPU_MAX and
		// CPU_MIN in one round adds three CPU samples.
		if (key.equals(HmConst.STATUS_EXTRA_CPU) || key.equals(HmConst.STATUS_EXTRA_CPU_MAX) || key.equals(HmConst.STATUS_EXTRA_CPU_MIN)) {
			key = HmConst.STATUS_EXTRA_CPU;
		} else if (key.equals(HmConst.STATUS_EXTRA_MEMORY) || key.equals(HmConst.STATUS_EXTRA_MEMORY_MAX) || key.equals(HmConst.STATUS_EXTRA_MEMORY_MIN)) {
			key = HmConst.STATUS_EXTRA_MEMORY;
		}
		
		List<String> dataset;
		// A new list is put into the map only at the end. An unsupported key therefore still
		// leaves an empty list under that key.
		if (envDataMap.containsKey(key)) {
			dataset = envDataMap.get(key);
		} else {
			dataset = new ArrayList<String>();
			isNew = true;
		}
		if (key.equals(HmConst.STATUS_BYTE_UP)) {
			dataset.add(collectByteUp());
		} else if (key.equals(HmConst.STATUS_BYTE_DOWN)) {
			dataset.add(collectByteDown());
		} else if (key.equals(HmConst.STATUS_EXTRA_CPU)) {
			dataset.add(collectCpu());
		} else if (key.equals(HmConst.STATUS_EXTRA_MEMORY)) {
			dataset.add(collectMemory());
		} else if (key.equals(HmConst.STATUS_EXTRA_BATTERY)) {
			dataset.add(collectBattery());
		} else {
			HLog.log("NOT SUPPORT YET");
		}
		// Once a list passes 100 entries, only even indices are kept. For example, 101 entries
		// become 51 (indices 0, 2, … 100). Because thinning starts at exactly 101, an odd size,
		// the first and last samples always survive, which the difference getters rely on.
		if (dataset.size() > 100) {
			List<String> tmpd = new ArrayList<String>();
			for (int i = 0 ; i < dataset.size() ; i++) {
				// 每两个数据保留一个
				if (i % 2 == 0) {
					tmpd.add(dataset.get(i));
				}
			}
			dataset = tmpd;
			envDataMap.put(key, dataset);
		}
		if (isNew) {
			envDataMap.put(key, dataset);
		}
	}

	/**
	 * 流量上行  用截止值 - 开始值
	 * @return
	 */
	public String getByteUp() {
		String s;
		if (envDataMap.containsKey(HmConst.STATUS_BYTE_UP)) {
			List<String> dataset = envDataMap.get(HmConst.STATUS_BYTE_UP);
			if (dataset.size() == 0) {
				s = "0";
			} else {
				double start = 0;
				double end = 0;
				double rate = 0;
				try {
					// A null sample counts as 0. A parse error is logged and leaves start and end
					// at whatever was set before the error.
					if (dataset.get(0) == null) {
						start = 0;
					} else {
						start=Double.parseDouble(dataset.get(0));
					}
					
					if (dataset.get(dataset.size() - 1) == null) {
						end = 0;
					} else {
						end=Double.parseDouble(dataset.get(dataset.size() - 1).toString());
					}
				} catch (Exception e) {
					HLog.log("STATUS_BYTE_UP 转换成Double异常",e);
				}
				// If the counter went down, the result is 0. For example, samples 1000 and 1500
				// give "500.0", while 1500 then 1000 gives "0.0".
				if (end > start) {
					rate = end - start;
				}
				s = String.valueOf(rate);
			}
		} else {
			s = "0";
		}
		return s;
	}
	/**
	 * 流量下行 用截止值 - 开始值
	 */
	public String getByteDown() {
		String s;
		if (envDataMap.containsKey(HmConst.STATUS_BYTE_DOWN)) {
			List<String> dataset = envDataMap.get(HmConst.STATUS_BYTE_DOWN);
			if (dataset.size() == 0) {
				s = "0";
			} else {
				double start = 0;
				double end = 0;
				double rate = 0;
				try {
					String last = dataset.get(dataset.size() - 1);
					//下载数 取最后的值 - 开始的值
					start = Double.parseDouble(dataset.get(0));
					end = Double.parseDouble(last);
				} catch (Exception e) {
					HLog.log("STATUS_BYTE_DOWN 转换成Double异常",e);
				}
				if (end > start) {
					rate = end - start;
				}
				s = String.valueOf(rate);
			}
		} else {
			s = "0";
		}
		return s;
	}
	/**
	 * 获取CPU
	 * @return
	 */
	public MaxMinAvg getCpu() {
		MaxMinAvg retS = new MaxMinAvg();
		if (envDataMap.containsKey(HmConst.STATUS_EXTRA_CPU)) {
			List<String> dataset = envDataMap.get(HmConst.STATUS_EXTRA_CPU);
			if (dataset.size() == 0) {
			} else {
				// 计算最大值，最小值，平均值
				long max = Long.MIN_VALUE;
				long min = Long.MAX_VALUE;
				long sum = 0;
				int num = 0;
				
				// A null or non-numeric sample makes Long.valueOf throw, and nothing here catches
				// it, so the exception reaches the caller.
				for (int j = 0; j < dataset.size(); j++) {
					long li = Long.valueOf(dataset.get(j).toString());
					if (li > max) {
						max = li;
					}
					if (li < min) {
						min = li;
					}
					sum += li;
					num++;
				}
				// Integer division truncates, so samples 3 and 4 give an average of 3. An empty
				// list or a missing key returns a MaxMinAvg untouched.
				long avg = sum / num;
				retS.max = max;
				retS.min = min;
				retS.avg = avg;
				return retS;
			}
		} 
		return retS;
	}
	
	/**
	 * 获取内存数据
	 * @return
	 */
	public MaxMinAvg getMemory() {
		MaxMinAvg retS = new MaxMinAvg();
		if (envDataMap.containsKey(HmConst.STATUS_EXTRA_MEMORY)) {
			List<String> dataset = envDataMap.get(HmConst.STATUS_EXTRA_MEMORY);
			if (dataset.size() == 0) {
			} else {
				// 计算最大值，最小值，平均值
				long max = Long.MIN_VALUE;
				long min = Long.MAX_VALUE;
				long sum = 0;
				int num = 0;
				for (int j = 0; j < dataset.size(); j++) {
					// The same rule as getCpu applies: a sample that cannot be parsed propagates
					// an exception to the caller.
					long li = Long.valueOf(dataset.get(j));
					if (li > max) {
						max = li;
					}
					if (li < min) {
						min = li;
					}
					sum += li;
					num++;
				}
				long avg = sum / num;
				retS.max = max;
				retS.min = min;
				retS.avg = avg;
				return retS;
			}
		}
		return retS;
	}
	
	/**
	 * 获取电量数据
	 * @return
	 */
	public String getBattery() {
		String s;
		long rate = 0;
		if (envDataMap == null) {
			s = "";
		} else if (envDataMap.containsKey(HmConst.STATUS_EXTRA_BATTERY)) {
			List<String> dataset = envDataMap.get(HmConst.STATUS_EXTRA_BATTERY);
			if (dataset.size() == 0) {
				s = String.valueOf(rate);
			} else {
				long start = 0;
				long end = 0;
				long l = 0;
				try {
					// start is the first sample that is non-null, non-blank and at least 1. This
					// skips the "0" recorded before any broadcast arrived.
					for (int i = 0; i < dataset.size(); i++) {
						// 取第一个不为空的数值
						if (dataset.get(i) == null) 
						{
							continue;
						}
						else 
						{
							String s1 = dataset.get(i).toString();
							//如果取值为" "或者小于1则跳过
							if(s1.trim().length()<1)
							{
								continue;
								
							}
							else
							{
								l=Long.parseLong(s1);
								if(l < 1)
								{
									continue;
								}
								else
								{
									start = l;
									break;
								}
								
							}
							
						}
					}
					// A blank last sample makes the result 0. A null last sample throws, the error
					// is logged and end stays 0.
					String e=dataset.get(dataset.size() - 1);
					if((e != null)&&(e.trim().length() < 1))
					{
						end=start;
					}
					else
					{
					    end=Long.parseLong(e);
					}
				} catch (Exception e) {
					HLog.log("STATUS_EXTRA_BATTERY 转换成long异常",e);
				}
				// Only a rise is reported. For example, ["0","50","52"] gives "2", while
				// ["80","78"] gives "0".
				if (end > start) {
					rate = end - start;
				} 
				s = String.valueOf(rate);
			}
		} else {
			s = String.valueOf(rate);
		}
		return s;
	}

	/**
	 * 收集上传流量数据
	 * @return
	 */
	private String collectByteUp() {
		// The raw counter is stored as a string. getByteUp later takes the difference between
		// samples.
		return String.valueOf(PhoneAttr.getTotalTxBytes(ctx));
	}
	
	//收集下载流量数据
	private String collectByteDown() {
		return String.valueOf(PhoneAttr.getTotalRxBytes(ctx));
	}
	
	/**
	 * 收集CPU频率数据
	 * @return
	 */
	private String collectCpu() {
		return PhoneAttr.getCurrentCpuFreq(ctx);
	}

	/**
	 * 收集内存数据
	 * @return
	 */
	private String collectMemory() {
		return PhoneAttr.getMemoryInfo(ctx);
	}

	/**
	 * 收集电量数据
	 * @return
	 */
	private String collectBattery() {
		return BatteryDataCollector.getBatteryLevel();
	}
	/**
	 * 清空数据
	 */
	public void clearData(){
		envDataMap.clear();
	}
}
