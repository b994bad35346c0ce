package com.ixtera.axis.vo;

/**
 * One user-generated upload. Strings default to "" (an empty cid means "no record"),
 * bytes and percentage to 0 and uploading to false.
 */
public class UploadedVO {

	private String cid = "";
	private String filePath = "";
	private String type = "";
	/**
	 * The upload request JSON as text.
	 */
	private String jsonObject = "";
	private long bytes;
	private int percentage;
	private boolean uploading;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(String jsonObject) {
		this.jsonObject = jsonObject;
	}

	public long getBytes() {
		return bytes;
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	public boolean isUploading() {
		return uploading;
	}

	public void setUploading(boolean uploading) {
		this.uploading = uploading;
	}
}
