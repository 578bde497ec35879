/*
 * Represents a paper as an ID, an optional uuid and an array of Question objects. loadFromJson
 * builds it from a server response, and components pass it to each other as a Parcelable.
 * writeToParcel and CREATOR handle the ID, the uuid and the question array in the same order.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.general.basis.Utility;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Paper implements Parcelable {
	private String uuid;
	private long m_lPaperID;
	private Question[] m_arrQuestion;
	
	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setPaperID(long lID) {
		this.m_lPaperID = lID;
	}
	
	public void setQuestion(Question[] arrQuestion) {
		this.m_arrQuestion = arrQuestion;
	}
	
	public long getPaperID() {
		return this.m_lPaperID;
	}
	
	public Question[] getQuestion() {
		return this.m_arrQuestion;
	}	

	/**
	 * @param json
	 * @param bSub whether the paper is nested under "data.paper"
	 * @return
	 */
	public boolean loadFromJson(JSONObject json, boolean bSub) {
		boolean bRes = false;
		JSONArray jsonarrQuestions;
		try {
			JSONObject jsonData = json.getJSONObject("data");
			if(bSub){
				jsonData = jsonData.getJSONObject("paper");
			}
			long lPaperID = jsonData.getLong("paperid");
			this.setPaperID(lPaperID);
			if(jsonData.has("uuid")){
				this.setUuid(jsonData.getString("uuid"));
			}

			jsonarrQuestions = jsonData.getJSONArray("questions");
			if(lPaperID == 0 || jsonarrQuestions == null){
				return bRes;
			}
		} catch (JSONException e) {
			return bRes;
		}

		if (jsonarrQuestions.length() > 0) {
			Question[] arrQuestion = new Question[jsonarrQuestions.length()];
			for (int i = 0; i < jsonarrQuestions.length(); i++) {
				JSONObject jsonQuestion;
				try {
					jsonQuestion = jsonarrQuestions.getJSONObject(i);
				} catch (JSONException e) {
					Utility.logI(e.getMessage());
					return bRes;
				}
				Question question = new Question();
				if (question.loadFromJson(jsonQuestion))
					arrQuestion[i] = question;
			}
			this.setQuestion(arrQuestion);
		}
		return true;
	}
	
	public static final Parcelable.Creator<Paper> CREATOR = new Parcelable.Creator<Paper>(){

		@Override
		public Paper createFromParcel(Parcel source) {
			Paper info = new Paper();
			info.m_lPaperID = source.readLong();
			info.uuid = source.readString();
			// readParcelableArray returns Parcelable[], so the elements are cast one by one into a
			// Question array; a null array leaves m_arrQuestion null.
			Parcelable[] arrQuestions = source.readParcelableArray(Question.class.getClassLoader());
			if(arrQuestions != null) {
				info.m_arrQuestion = new Question[arrQuestions.length];
				for(int i =0; i < arrQuestions.length; ++i) {
					info.m_arrQuestion[i] = (Question)arrQuestions[i];
				}
				return info;
			}
			return info;
		}

		@Override
		public Paper[] newArray(int size) {
			return new Paper[size];
		}
		
	};
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(m_lPaperID);
		dest.writeString(uuid);
		dest.writeParcelableArray(m_arrQuestion, flags);
	}

}
