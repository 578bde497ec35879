package cn.solnevik.bean;

/**
 * Mastery of one knowledge point in the ability report tree: node id, name, level and parent,
 * accuracy, questions done of the total, grade and mastery degree (1..3).
 */
public class PointMaster {
	private int node_id;
	private String node_name;
	private int node_level;
	private int parentid;
	private String accuracy;
	private int donequestion;
	private int totalquestion;
	private String grade;
	private int masterdegree;

	public PointMaster(int node_id, String node_name, int node_level, int parentid, String accuracy,
			int donequestion, int totalquestion, String grade, int masterdegree) {
		this.node_id = node_id;
		this.node_name = node_name;
		this.node_level = node_level;
		this.parentid = parentid;
		this.accuracy = accuracy;
		this.donequestion = donequestion;
		this.totalquestion = totalquestion;
		this.grade = grade;
		this.masterdegree = masterdegree;
	}

	public Integer getNode_id() {
		return node_id;
	}

	public String getNode_name() {
		return node_name;
	}

	public int getNode_level() {
		return node_level;
	}

	public Integer getParentid() {
		return parentid;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public int getDonequestion() {
		return donequestion;
	}

	public int getTotalquestion() {
		return totalquestion;
	}

	public String getGrade() {
		return grade;
	}

	public int getMasterdegree() {
		return masterdegree;
	}
}
