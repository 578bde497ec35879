/*
 * Plain holder for one student's entry: name, number of contests and average score. All three are
 * kept as Strings, with no parsing or validation.
 */
package com.solnevik.bean;

public class StudentRoom {
	private String StudentName;  // 学生名称
	private String sportstime;   // 竞赛次数
	private String averagepoint; // 平均分数
	public String getStudentName() {
		return StudentName;
	}
	public void setStudentName(String studentName) {
		StudentName = studentName;
	}
	public String getSportstime() {
		return sportstime;
	}
	public void setSportstime(String sportstime) {
		this.sportstime = sportstime;
	}
	public String getAveragepoint() {
		return averagepoint;
	}
	public void setAveragepoint(String averagepoint) {
		this.averagepoint = averagepoint;
	}

}
