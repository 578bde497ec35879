/*
 * One row of a four-column ranking table, holding rank, name, right-answer count and speed as
 * text. The four-argument constructor fills every column at once. The empty constructor leaves the
 * ints at 0 and the strings null until the setters run.
 */
package cn.solnevik.bean;

/**
 * 表格
 */
public class Datas {
	/**
	 * 第一列排名
	 */
	private int rank;
	/**
	 * 第二列姓名
	 */
	private String name;
	/**
	 * 第三列正确数量
	 */
	private int rightNum;
	/**
	 * 第四列速度
	 */
	private String speed;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRightNum() {
		return rightNum;
	}

	public void setRightNum(int rightNum) {
		this.rightNum = rightNum;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	
	public Datas(int mrank,String mname,int mrightnum,String mspeed){
		rank=mrank;
		name=mname;
		rightNum=mrightnum;
		speed=mspeed;
		
	}
	public Datas(){
		
	}
}
