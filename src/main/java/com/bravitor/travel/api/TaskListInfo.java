/*
 * One task of a ResultTaskListInfo: its id, name, description, link, start, end and finish times,
 * and whether it is done. All eight fields are plain Strings, including the times and the finished
 * flag, so whoever reads them must parse any dates or true/false values itself. The class keeps no
 * checks; each setter stores exactly what it receives, null included.
 */
package com.bravitor.travel.api;

import java.io.Serializable;

public class TaskListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String taskID;
	private String taskName;
	private String taskDesc;
	private String taskUrl;
	private String startTime;
	private String endTime;
	private String finishTime;
	/**
	 * Holds the finished flag as a String rather than a boolean, so each reader has to compare it
	 * against the value the server sends.
	 */
	private String isFinished;

	public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskDesc() {
		return taskDesc;
	}

	public void setTaskDesc(String taskDesc) {
		this.taskDesc = taskDesc;
	}

	public String getTaskUrl() {
		return taskUrl;
	}

	public void setTaskUrl(String taskUrl) {
		this.taskUrl = taskUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(String isFinished) {
		this.isFinished = isFinished;
	}
}
