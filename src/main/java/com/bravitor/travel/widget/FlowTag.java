/*
 * Holds a picture's sequence number and the source string that FlowView.Reload prefers over the
 * view's own URL.
 */
package com.bravitor.travel.widget;

/**
 * FlowView所显示图片的序号和图片地址。
 */
public class FlowTag {

	private int flowId;
	private String fileName;

	public int getFlowId() {
		return flowId;
	}

	public void setFlowId(int flowId) {
		this.flowId = flowId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

}
