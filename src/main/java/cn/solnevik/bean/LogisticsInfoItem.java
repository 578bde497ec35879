package cn.solnevik.bean;

/**
 * Shipping of one bought course's material: title, picture, status and the express company and
 * number (the number is DES3 hex text).
 */
public class LogisticsInfoItem {
	private String title;
	private int status;
	private String scaleimg;
	private String expressCorp;
	private String expressNo;

	public LogisticsInfoItem(String title, int status, String scaleimg, String expressCorp, String expressNo) {
		this.title = title;
		this.status = status;
		this.scaleimg = scaleimg;
		this.expressCorp = expressCorp;
		this.expressNo = expressNo;
	}

	public String getTitle() {
		return title;
	}

	public int getStatus() {
		return status;
	}

	public String getScaleimg() {
		return scaleimg;
	}

	public String getExpressCorp() {
		return expressCorp;
	}

	public String getExpressNo() {
		return expressNo;
	}
}
