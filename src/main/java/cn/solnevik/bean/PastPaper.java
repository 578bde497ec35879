/*
 * Holds a past-paper session: paper IDs, timing, question counts and an array of QuestionList
 * groups. One of two loaders fills it from a server response, and components pass it to each other
 * as a Parcelable. loadFromJson keeps the groups in response order, while loadFromJson2 maps them
 * into five fixed slots by point ID. writeToParcel and CREATOR move the scalar fields and the
 * group array in one shared order; totalDone is not among them, so it does not survive parcelling.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.general.basis.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastPaper implements Parcelable {
	private long paperid;
	private int pastpaperid;
	private int remaintime;
	private int totaltime;
	private int totalQuestionNum;
	private int totalDone;
	private int timeused;
	public int getTimeused() {
		return timeused;
	}

	public void setTimeused(int timeused) {
		this.timeused = timeused;
	}

	public int getTotalDone() {
		return totalDone;
	}

	public void setTotalDone(int totalDone) {
		this.totalDone = totalDone;
	}

	private QuestionList[] questionlist;
	/**
	 * remaintime is -1 until a loader or the parcel sets it.
	 */
	public PastPaper(){
		this.remaintime = -1;
	}
	public void setPaperID(long lID){
		this.paperid = lID;
	}
	public void setPastPaperID(int id){
		this.pastpaperid = id;
	}
	public void setQuestionList(QuestionList[] arrKnowledge){
		this.questionlist = arrKnowledge;
	}
	public void setRemainTime(int second){
		this.remaintime = second;
	}
	public long getPaperID(){
		return paperid;
	}
	
	public QuestionList[]getQuestionList(){
		return questionlist;
	}
	public void setQuestionNum(int totalNum) {
		this.totalQuestionNum = totalNum;
	}
	public int getQuestionNum(){
		return totalQuestionNum;
	}
	public int getRemainTime(){
		return remaintime;
	}
	public int getPastPaperID(){
		return pastpaperid;
	}
	public void setTotalTime(int second){
		this.totaltime = second;
	}
	public int getTotalTime(){
		return totaltime;
	}
	/**
	 * The scalars under "data" are optional, but questionlist is required. remaintime falls back
	 * to totaltime when it is absent, e.g. {"totaltime":3600} gives remaintime 3600 and totaltime
	 * 3600. An empty list returns false with the scalars already set. A group rejected by
	 * QuestionList.loadFromJson leaves a null slot, and an element that is not an object aborts
	 * with false before the list is stored.
	 */
	public boolean loadFromJson(JSONObject json){
		boolean bRes = false;
		JSONArray jsonarrKnoledges;
		try{
			JSONObject jsonData = json.getJSONObject("data");
			
			if(jsonData.has("paperid")){
				long lPaperID = jsonData.getLong("paperid");
				this.setPaperID(lPaperID);
			}
			
			if(jsonData.has("pastpaperid")) {
				int nPastPaperID = jsonData.getInt("pastpaperid");
				this.setPastPaperID(nPastPaperID);
			}
			
			if(jsonData.has("remaintime")){
				this.setRemainTime(jsonData.getInt("remaintime"));
			}
			else if(jsonData.has("totaltime")) {
				this.setRemainTime(jsonData.getInt("totaltime"));
			}

			if(jsonData.has("totaltime")){
				this.setTotalTime(jsonData.getInt("totaltime"));
			}
			if(jsonData.has("totaltime")){
				this.setTotalTime(jsonData.getInt("totaltime"));
			}
			if(jsonData.has("totalQuestionNum")){
				this.setQuestionNum(jsonData.getInt("totalQuestionNum"));
			}
			if(jsonData.has("timeused")){
				this.setTimeused(jsonData.getInt("timeused"));
			}
			// getJSONArray throws when questionlist is missing or not an array, which logs the
			// message and returns false.
			jsonarrKnoledges = jsonData.getJSONArray("questionlist");
		}catch (JSONException e) {
			Utility.logI(e.getMessage());
			return bRes;
		}
		if(jsonarrKnoledges.length() > 0){
			QuestionList[] arrPoint = new QuestionList[jsonarrKnoledges.length()];
			for (int i = 0; i < jsonarrKnoledges.length(); ++i) {
				QuestionList queslist = new QuestionList();
				JSONObject jsonKnowledge;
				try {
					jsonKnowledge = jsonarrKnoledges.getJSONObject(i);
					if (queslist.loadFromJson(jsonKnowledge))
						arrPoint[i] = queslist;
				} catch (JSONException e) {
					return bRes;
				}
			}
			this.setQuestionList(arrPoint);
			return true;
		}else{
			return bRes;
		}
	}

	/**
	 * Differs from loadFromJson in three ways: it reads the lowercase totalquestionnum key, it
	 * skips timeused, and it reorders the groups into fixed slots.
	 */
	public boolean loadFromJson2(JSONObject json){
		boolean bRes = false;
		JSONArray jsonarrKnoledges;
		try{
			JSONObject jsonData = json.getJSONObject("data");

			if(jsonData.has("paperid")){
				long lPaperID = jsonData.getLong("paperid");
				this.setPaperID(lPaperID);
			}

			if(jsonData.has("pastpaperid")) {
				int nPastPaperID = jsonData.getInt("pastpaperid");
				this.setPastPaperID(nPastPaperID);
			}

			if(jsonData.has("totalquestionnum")) {
				int nTotalQuestionNum = jsonData.getInt("totalquestionnum");
				this.setQuestionNum(nTotalQuestionNum);
			}

			if(jsonData.has("remaintime")){
				this.setRemainTime(jsonData.getInt("remaintime"));
			}
			else if(jsonData.has("totaltime")) {
				this.setRemainTime(jsonData.getInt("totaltime"));
			}

			if(jsonData.has("totaltime")){
				this.setTotalTime(jsonData.getInt("totaltime"));
			}

			jsonarrKnoledges = jsonData.getJSONArray("questionlist");
		}catch (JSONException e) {
			Utility.logI(e.getMessage());
			return bRes;
		}
		if(jsonarrKnoledges.length() > 0){
			QuestionList[] arrPoint = new QuestionList[jsonarrKnoledges.length()];
			for (int i = 0; i < jsonarrKnoledges.length(); ++i) {
				QuestionList queslist = new QuestionList();
				JSONObject jsonKnowledge;
				try {
					jsonKnowledge = jsonarrKnoledges.getJSONObject(i);
					if (queslist.loadFromJson(jsonKnowledge))
						arrPoint[i] = queslist;
				} catch (JSONException e) {
					return bRes;
				}
			}
			// Each of the five slots starts as an empty placeholder QuestionList with zero values
			// and no questions, so a slot with no matching group is never null.
			QuestionList[] tempQuestionList = new QuestionList[5];
			for (int i = 0; i < tempQuestionList.length; i++) {
				final QuestionList ql = new QuestionList(0,0,0,0,new Question[0]);
				tempQuestionList[i] = ql;
			}

			// Place each list into a fixed slot by its knowledge point ID
			for(int i = 0; i < arrPoint.length; i++) {
				if (arrPoint[i] == null) continue;
				switch (arrPoint[i].getPointID()){
					case 754:
					{
						tempQuestionList[4] = arrPoint[i];
						break;
					}
					case 392:
					{
						tempQuestionList[0] = arrPoint[i];
						break;
					}
					case 482:
					{
						tempQuestionList[2] = arrPoint[i];
						break;
					}
					case 435:
					{
						tempQuestionList[1] = arrPoint[i];
						break;
					}
					case 642:
					{
						tempQuestionList[3] = arrPoint[i];
						break;
					}
				}
			}
			this.setQuestionList(tempQuestionList);
			return true;
		}else{
			return bRes;
		}
	}

	public static final Parcelable.Creator<PastPaper> CREATOR = new Parcelable.Creator<PastPaper>(){

		// Reads the fields in writeToParcel's order. totalDone is not in the parcel and stays 0 in
		// the copy, and a null array leaves questionlist null.
		@Override
		public PastPaper createFromParcel(Parcel source) {
			PastPaper info = new PastPaper();
			info.paperid = source.readLong();
			info.pastpaperid = source.readInt();
			info.remaintime = source.readInt();
			info.totaltime = source.readInt();
			info.totalQuestionNum = source.readInt();
			info.timeused = source.readInt();
			Parcelable[] arrQuestion = source.readParcelableArray(QuestionList.class.getClassLoader());
			if(arrQuestion != null) {
				info.questionlist = new QuestionList[arrQuestion.length];
				for(int i =0; i < arrQuestion.length; ++i) {
					info.questionlist[i] = (QuestionList)arrQuestion[i];
				}
				return info;
			}
			return info;
		}

		@Override
		public PastPaper[] newArray(int size) {
			return new PastPaper[size];
		}
		
	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(paperid);
		dest.writeInt(pastpaperid);
		dest.writeInt(remaintime);
		dest.writeInt(totaltime);
		dest.writeInt(totalQuestionNum);
		dest.writeInt(timeused);
		dest.writeParcelableArray(questionlist, flags);
	}
}
