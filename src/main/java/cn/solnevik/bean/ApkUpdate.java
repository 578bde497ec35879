package cn.solnevik.bean;

/**
 * Result of the update check: code 1 = optional update, 2 = forced update, anything else = none;
 * info is the text shown, url the package to open.
 */
public class ApkUpdate {
	private int code;
	private String info;
	private String url;

	public ApkUpdate(int code, String info, String url) {
		this.code = code;
		this.info = info;
		this.url = url;
	}

	public int getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public String getUrl() {
		return url;
	}
}
