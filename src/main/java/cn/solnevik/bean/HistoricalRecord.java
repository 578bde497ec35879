package cn.solnevik.bean;

/**
 * One finished paper in the answer record: paper id, title, date, right and total counts, and
 * the kind of practice it came from.
 */
public class HistoricalRecord {
	private long id;
	private String title;
	private String date;
	private int rightnum;
	private int totalnum;
	private int from;

	public HistoricalRecord(long id, String title, String date, int rightnum, int totalnum, int from) {
		this.id = id;
		this.title = title;
		this.date = date;
		this.rightnum = rightnum;
		this.totalnum = totalnum;
		this.from = from;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public int getRightnum() {
		return rightnum;
	}

	public int getTotalnum() {
		return totalnum;
	}

	public int getFrom() {
		return from;
	}
}
