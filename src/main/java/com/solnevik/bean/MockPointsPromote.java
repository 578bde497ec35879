/*
 * Carries one knowledge point's result from a mock test: id, parent and level, name, mastery
 * degree, question and correct counts, accuracy text and a signed change-rate string. The class is
 * Parcelable, so writeToParcel and CREATOR must handle the fields in the same order. Helper
 * getters turn the mastery degree into a status label, and split the change rate into a direction
 * constant and an unsigned value.
 */
package com.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.solnevik.basis.ConstValue;

/**
 * 该类用于返回「模考知识点提升」中的知识点情况
 * 
 * 
 */

public class MockPointsPromote implements Parcelable{
	/**
	 * These are the values getRaiseStatus returns, chosen by the sign prefix of changerate.
	 */
	public final static int MAINTAIN_STATUS = 0;// 维持
	public final static int DOWN_STATUS = 1;// 下降
	public final static int UP_STATUS = 2;// 上升
	private int id;// 知识点id
	private int parentid;// 父知识点
	private int level;// 知识点层级
	private String changerate;// 指数变化率
	private String name;// 知识点名称
	private int masterdegree;// 掌握程度对应的值，对应为：1训练中、2加强中、3精炼中
	/**
	 * Index i holds the label for degree i+1. The array is built for each instance and is not
	 * written to the Parcel.
	 */
	private final String[] arrStatus = { ConstValue.STATUS_TRAINING, ConstValue.STATUS_STRENGTHERN, ConstValue.STATUS_REFINE };
	
	private int totalnum;//总的题数
	private int rightnum;//正确的题数
	private String accuracy;//正确率
	
	public MockPointsPromote() {
	}
	
	/**
	 * 获取id
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置id
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取上一级id
	 * 
	 * @return
	 */
	public int getParentid() {
		return parentid;
	}

	/**
	 * 设置上一级id
	 * 
	 * @param parentid
	 */
	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	/**
	 * 获取当前级别
	 * 
	 * @return
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * 设置当前级别
	 * 
	 * @param level
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 获取本次模考的指数变化率
	 * 
	 * @return
	 */
	public String getChangerate() {
		return changerate;
	}

	/**
	 * 设置本次模考的指数变化率
	 * 
	 * @param changerate
	 */
	public void setChangerate(String changerate) {
		this.changerate = changerate;
	}

	/**
	 * 获取名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 设置知识点掌握程度
	 * 
	 * @param degree
	 *            掌握程度对应数字表示，1：训练中；2：加强中；3：精炼中
	 */

	public void setMasterDegree(int degree) {
		this.masterdegree = degree;
	}

	/**
	 * 获取知识点掌握程度（中文）
	 * 
	 * @return
	 */

	public String getMasterDegreeStatus() {
		// Degrees 1 to 3 map to indices 0 to 2; for example, 2 gives arrStatus[1]. Any other
		// value, such as 0 or 4, falls back to arrStatus[0].
		return arrStatus[(masterdegree > 0 && masterdegree <= arrStatus.length) ? masterdegree - 1 : 0];
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// Parcel reads are positional, so this order must match createFromParcel exactly. The
		// flags argument is not used.
		dest.writeInt(id);
		dest.writeInt(parentid);
		dest.writeInt(level);
		dest.writeString(changerate);
		dest.writeString(name);
		dest.writeInt(masterdegree);
		dest.writeInt(totalnum);
		dest.writeInt(rightnum);
		dest.writeString(accuracy);
	}

	public static final Creator<MockPointsPromote> CREATOR = new Creator<MockPointsPromote>() {

		@Override
		public MockPointsPromote createFromParcel(Parcel source) {
			MockPointsPromote mock = new MockPointsPromote();
			mock.id = source.readInt();
			mock.parentid = source.readInt();
			mock.level = source.readInt();
			mock.changerate = source.readString();
			mock.name = source.readString();
			mock.masterdegree = source.readInt();
			mock.totalnum = source.readInt();
			mock.rightnum = source.readInt();
			mock.accuracy = source.readString();
			return mock;
		}

		@Override
		public MockPointsPromote[] newArray(int size) {
			return new MockPointsPromote[size];
		}
	};

	public int getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(int totalnum) {
		this.totalnum = totalnum;
	}

	public int getRightnum() {
		return rightnum;
	}

	public void setRightnum(int rightnum) {
		this.rightnum = rightnum;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}
	/**
	 * 获取提升状态，是上升还是下降或者是维持
	 * @return 对应上升、下降或者是维持的状态
	 */
	public int getRaiseStatus() {
		// Checks only the first character: "+1.5" gives UP_STATUS, "-0.3" gives DOWN_STATUS and
		// "0" gives MAINTAIN_STATUS. changerate must be set first, because startsWith on null
		// throws NullPointerException.
		return getChangerate().startsWith("+") ? UP_STATUS : (getChangerate().startsWith("-") ? DOWN_STATUS : MAINTAIN_STATUS);
	}
	/**
	 * 获取没有符号的指数变化（其实只是把符号去掉）
	 * @return 没有符号的指数变化
	 */

	public String getValueWithoutSymbol() {
		// Removes one leading sign: "+1.5" becomes "1.5" and "-0.3" becomes "0.3". "0" comes back
		// unchanged.
		return (getChangerate().startsWith("+") || getChangerate().startsWith("-")) ? getChangerate().substring(1)
				: getChangerate();
	}
}
