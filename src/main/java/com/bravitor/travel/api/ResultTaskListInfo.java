/*
 * Holds the task-list answer that getQingPingGuoData() builds from qingpingguo/task.action: a
 * status, a mobile number and the tasks.
 */
package com.bravitor.travel.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultTaskListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String mobile;
	/**
	 * Starts as an empty list, so a fresh object never returns null from getData; setData can
	 * still replace it with null or with a list shared with the caller.
	 */
	private List<TaskListInfo> data = new ArrayList<TaskListInfo>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<TaskListInfo> getData() {
		return data;
	}

	public void setData(List<TaskListInfo> data) {
		this.data = data;
	}
}
