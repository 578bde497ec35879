/*
 * Per-knowledge-point accuracy for a mock exam. It has the same fields as GufenPoint minus the
 * question list, and the two scores are floats rather than doubles. Public fields and
 * getters/setters both expose the values. The only constructor reads a Parcel, so instances are
 * created through CREATOR.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每个知识点的正确率
 */
public class GufenPointScore implements Parcelable {
    /**
     * 知识点错误率
     */
    public float errorScore;
    /**
     * 知识点id
     */
    public int pointid;
    /**
     * 知识点完成数
     */
    public int questiondone;
    /**
     * 知识点题目总数
     */
    public int questionnum;
    /**
     * 正确数
     */
    public int questionright;
    /**
     * 分数
     */
    public float score;
    public float getErrorScore() {
        return errorScore;
    }
    public void setErrorScore(float errorScore) {
        this.errorScore = errorScore;
    }
    public int getPointid() {
        return pointid;
    }
    public void setPointid(int pointid) {
        this.pointid = pointid;
    }
    public int getQuestiondone() {
        return questiondone;
    }
    public void setQuestiondone(int questiondone) {
        this.questiondone = questiondone;
    }
    public int getQuestionnum() {
        return questionnum;
    }
    public void setQuestionnum(int questionnum) {
        this.questionnum = questionnum;
    }
    public int getQuestionright() {
        return questionright;
    }
    public void setQuestionright(int questionright) {
        this.questionright = questionright;
    }
    public float getScore() {
        return score;
    }
    public void setScore(float score) {
        this.score = score;
    }
    
    /**
     * The float, int and float reads must keep the exact order and types of writeToParcel. Reading
     * a float where a double was written, as GufenPoint uses, would shift every later field.
     */
    public GufenPointScore(Parcel source){
    	errorScore = source.readFloat();
    	pointid = source.readInt();
    	questiondone = source.readInt();
    	questionnum = source.readInt();
    	questionright = source.readInt();
    	score = source.readFloat();
    }
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * errorScore comes first and score last, with the four ints between them. Keep this aligned
	 * with the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(errorScore);
		dest.writeInt(pointid);
		dest.writeInt(questiondone);
		dest.writeInt(questionnum);
		dest.writeInt(questionright);
		dest.writeFloat(score);
	}
    /**
     * The framework calls createFromParcel, which delegates to the Parcel constructor. newArray
     * only allocates the array.
     */
    public static final Creator<GufenPointScore> CREATOR = new Creator<GufenPointScore>() {

		@Override
		public GufenPointScore createFromParcel(Parcel source) {
			return new GufenPointScore(source);
		}

		@Override
		public GufenPointScore[] newArray(int size) {
			return new GufenPointScore[size];
		}
	};
}
