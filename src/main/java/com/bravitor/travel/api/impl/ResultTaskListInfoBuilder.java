/*
 * Parses a task list response. status is always stored, and mobile and the tasks are read only
 * when status equals "200". The data value is parsed from its string form into a JSONArray. Each
 * element becomes a TaskListInfo, appended to the result's data list in array order.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.ResultTaskListInfo;
import com.bravitor.travel.api.TaskListInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ResultTaskListInfoBuilder
 * @Description: 会员中心 任务列表返回
 * @PackageUrl com.bravitor.travel.api.impl
 */
public class ResultTaskListInfoBuilder extends JSONBuilder<ResultTaskListInfo> {

	@Override
	public ResultTaskListInfo build(JSONObject jsonObject) throws JSONException {
		ResultTaskListInfo resultTaskListInfo = new ResultTaskListInfo();
		resultTaskListInfo.setStatus(jsonObject.getString("status"));
		if(jsonObject.getString("status").equals("200"))
		{
			resultTaskListInfo.setMobile(jsonObject.getString("mobile"));
			// An empty data string skips parsing entirely, so no tasks are added.
			if(jsonObject.getString("data") != null && !"".equals(jsonObject.get("data")))
			{
				// Text that is not a valid JSON array makes this constructor throw JSONException.
				JSONArray taskList = new JSONArray(jsonObject.getString("data"));
				for(int i=0;taskList != null && i<taskList.length();i++)
				{
					JSONObject taskJson = taskList.getJSONObject(i);
					TaskListInfo taskListInfo = new TaskListInfo();
					try {
						// task_name and task_desc are URL-decoded as UTF-8, so for example
						// "a+b%20c" becomes "a b c". If the encoding is rejected, the stack trace
						// is printed, these two fields stay unset, and the rest are still filled.
						taskListInfo.setTaskName(URLDecoder.decode(taskJson.getString("task_name"),"UTF-8"));
						taskListInfo.setTaskDesc(URLDecoder.decode(taskJson.getString("task_desc"),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Every task object must still carry task_id, start_time, end_time,
					// finish_time, task_url and is_finished, or getString throws.
					taskListInfo.setTaskID(taskJson.getString("task_id"));
					taskListInfo.setStartTime(taskJson.getString("start_time"));
					taskListInfo.setEndTime(taskJson.getString("end_time"));
					taskListInfo.setFinishTime(taskJson.getString("finish_time"));
					taskListInfo.setTaskUrl(taskJson.getString("task_url"));
					taskListInfo.setIsFinished(taskJson.getString("is_finished"));

					resultTaskListInfo.getData().add(taskListInfo);
				}
			}
		}

		return resultTaskListInfo;
	}

}
