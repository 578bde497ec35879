/*
 * Groups the questions of one point with the point's id, announced question count, paytime and
 * done count, plus an answer-card map that is reached only through its getter and setter.
 * loadFromJson builds the Question array from server JSON and hands each element to
 * Question.loadFromJson. writeToParcel and CREATOR carry the point fields and the array between
 * components in one fixed order.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionList implements Parcelable {
	private int pointid;
	private int questionnum;
	private int paytime;
	private int questiondone;
	private Question[] questions;
	private HashMap<Integer, Integer> mAnwserCard;

	public HashMap<Integer, Integer> getmAnwserCard() {
		return mAnwserCard;
	}

	public void setmAnwserCard(HashMap<Integer, Integer> mAnwserCard) {
		this.mAnwserCard = mAnwserCard;
	}

	public QuestionList() {

	}

	public QuestionList(int questionnum, int pointid, int paytime,
			int questiondone, Question[] questions) {
		this.questionnum = questionnum;
		this.pointid = pointid;
		this.paytime = paytime;
		this.questiondone = questiondone;
		this.questions = questions;
	}

	public void setPointID(int ID) {
		pointid = ID;
	}

	public void setQuestionNum(int count) {
		questionnum = count;
	}

	public void setQuestion(Question[] arrQuestion) {
		questions = arrQuestion;
	}

	public void setPaytime(int paytime) {
		this.paytime = paytime;
	}

	public void setQuestionDone(int questiondone) {
		this.questiondone = questiondone;
	}

	public int getPointID() {
		return pointid;
	}

	public int getQuestionNum() {
		return questionnum;
	}

	public Question[] getQuestions() {
		return questions;
	}

	public int getPaytime() {
		return paytime;
	}

	public int getDone() {
		return questiondone;
	}

	/**
	 * pointid, questionnum and the questions array are required, so a missing one throws and the
	 * method returns false. paytime and questiondone are optional.
	 */
	public boolean loadFromJson(JSONObject jsonPoint) {
		boolean result = false;
		try {
			setPointID(jsonPoint.getInt("pointid"));
			int quescount = jsonPoint.getInt("questionnum");
			setQuestionNum(quescount);
			if (jsonPoint.has("paytime")) {
				setPaytime(jsonPoint.getInt("paytime"));
			}
			if (jsonPoint.has("questiondone")) {
				setQuestionDone(jsonPoint.getInt("questiondone"));
			}
			JSONArray questions = jsonPoint.getJSONArray("questions");
			// The array is sized by the announced count, not by the JSON length. With questionnum
			// 3 and a two-element array, the loop never runs and three null slots are stored, yet
			// the method still returns true.
			Question[] arrQuestion = new Question[quescount];
			// questions are only filled in when the array matches the announced count
			for (int j = 0; questions != null && quescount == questions.length()
					&& j < questions.length(); j++) {
				Question question = new Question();
				JSONObject objquestion = questions.getJSONObject(j);
				// A question whose own parse fails leaves a null slot instead of stopping the
				// whole list.
				if (question.loadFromJson(objquestion)) {
					arrQuestion[j] = question;
				}
			}
			setQuestion(arrQuestion);
			result = true;
		} catch (JSONException e) {
		}
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pointid);
		dest.writeInt(questionnum);
		dest.writeInt(paytime);
		dest.writeInt(questiondone);
		dest.writeParcelableArray(questions, flags);
	}

	public static final Parcelable.Creator<QuestionList> CREATOR = new Parcelable.Creator<QuestionList>() {
		@Override
		public QuestionList createFromParcel(Parcel source) {
			QuestionList knowledge = new QuestionList();
			knowledge.pointid = source.readInt();
			knowledge.questionnum = source.readInt();
			knowledge.paytime = source.readInt();
			knowledge.questiondone = source.readInt();
			// readParcelableArray yields Parcelable[], so each element is cast into a new
			// Question[]. If a null array was written, the questions field stays null.
			Parcelable[] arrQuestions = source
					.readParcelableArray(Question.class.getClassLoader());
			if (arrQuestions != null) {
				knowledge.questions = new Question[arrQuestions.length];
				for (int i = 0; i < arrQuestions.length; i++) {
					knowledge.questions[i] = (Question) arrQuestions[i];
				}
			}
			return knowledge;
		}

		@Override
		public QuestionList[] newArray(int size) {
			return new QuestionList[size];
		}
	};
}
