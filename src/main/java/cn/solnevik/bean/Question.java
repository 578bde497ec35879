/*
 * Holds one question as the server sends it: its id, type, url, collect flag, standard answer, the
 * user's answers and a source value, plus a paytime value that only its setter changes.
 * loadFromJson fills it from a JSON object. toCV and fromCursor map part of it to and from a
 * database row keyed by column names. writeToParcel and CREATOR carry it between Android
 * components. The database path and the parcel path each cover a different set of fields, so a
 * round trip through either keeps only what that path writes.
 */
package cn.solnevik.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Question implements Parcelable {
	private int m_lQuestionID;
	private int m_nType;
	private String m_strUrl;
	/**
	 * Starts at 0, so a question whose JSON has no "iscollect" key reads as 0.
	 */
	private int m_isCollect = 0;
	private String m_strStandardAnswer;
	private String m_strUserAnswer;

	private int m_nFrom;

	public void setID(int lID) {
		m_lQuestionID = lID;
	}

	public void setType(int nType) {
		m_nType = nType;
	}

	public void setUrl(String strUrl) {
		m_strUrl = strUrl;
	}

	public int getID() {
		return m_lQuestionID;
	}

	public int getType() {
		return m_nType;
	}

	public String getUrl() {
		return m_strUrl;
	}

	public int getIsCollect() {
		return m_isCollect;
	}

	public void setIsCollect(int nCollect) {
		m_isCollect = nCollect;
	}

	public String getStandardAnswer() {
		return m_strStandardAnswer;
	}

	public void setStandardAnswer(String strAnswer) {
		m_strStandardAnswer = strAnswer;
	}

	public String getUserAnswer() {
		return m_strUserAnswer;
	}

	public void setUserAnswer(String strAnswer) {
		m_strUserAnswer = strAnswer;
	}

	public void setFrom(int from) {
		m_nFrom = from;
	}

	public int getFrom() {
		return m_nFrom;
	}

	private int paytime;

	/**
	 * @return the paytime
	 */
	public int getPaytime() {
		return paytime;
	}

	/**
	 * @param paytime
	 *            the paytime to set
	 */
	public void setPaytime(int paytime) {
		this.paytime = paytime;
	}

	/**
	 * Every key is optional and is copied only when present. A key of the wrong type throws
	 * JSONException, which makes the method return false but leaves the fields already set in
	 * place.
	 */
	public boolean loadFromJson(JSONObject jsonQuestion) {
		boolean result = false;
		try {
			if (jsonQuestion.has("questionid"))
				setID(jsonQuestion.getInt("questionid"));

			if (jsonQuestion.has("questiontype")) {

				setType(jsonQuestion.getInt("questiontype"));
			}
			if (jsonQuestion.has("url"))
				setUrl(jsonQuestion.getString("url"));
			if (jsonQuestion.has("iscollect"))
				setIsCollect(jsonQuestion.getInt("iscollect"));
			if (jsonQuestion.has("standardanswer")) {
				setStandardAnswer(jsonQuestion.getString("standardanswer"));
			}
			if (jsonQuestion.has("answers")) {
				JSONArray useranswer = jsonQuestion.getJSONArray("answers");
				if (useranswer.length() != 0) {
					// Joins the answer strings into one bracketed text. For ["A", "B"] the loop
					// adds "A", then ", " because k=0 is not the last index, then "B", giving "[A,
					// B]". An empty array leaves the user answer untouched.
					String strAnswer = "[";

					for (int k = 0; k < useranswer.length(); k++) {
						strAnswer += (String) useranswer.get(k);

						if (k != useranswer.length() - 1)
							strAnswer += ", ";
					}
					strAnswer += "]";
					setUserAnswer(strAnswer);
				}
			}

			if (jsonQuestion.has("from"))
				setFrom(jsonQuestion.getInt("from"));
			result = true;
		}

		catch (JSONException e) {
		}
		return result;
	}

	/**
	 * Builds a row with the id, type, url and saved user answer, and always stores an empty string
	 * under "answer".
	 */
	public ContentValues toCV() {
		ContentValues cv = new ContentValues();

		cv.put("id", m_lQuestionID);
		cv.put("qtype", m_nType);
		cv.put("answer", "");
		cv.put("url", m_strUrl);
		cv.put("savedanswer", m_strUserAnswer);
		return cv;
	}

	/**
	 * Reads back only the id, type and url by column name, so the cursor must be positioned on a
	 * row that has those three columns.
	 */
	public void fromCursor(Cursor cursor) {
		int nIndex = cursor.getColumnIndex("id");
		m_lQuestionID = cursor.getInt(nIndex);

		nIndex = cursor.getColumnIndex("qtype");
		m_nType = cursor.getInt(nIndex);

		nIndex = cursor.getColumnIndex("url");
		m_strUrl = cursor.getString(nIndex);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here is the read order in CREATOR, so adding or moving a field means
	 * changing both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(m_lQuestionID);
		dest.writeInt(m_nType);
		dest.writeString(m_strUrl);
		dest.writeInt(m_isCollect);
		dest.writeString(m_strStandardAnswer);
		dest.writeString(m_strUserAnswer);
		dest.writeInt(m_nFrom);
	}

	public static final Creator<Question> CREATOR = new Creator<Question>() {
		@Override
		public Question createFromParcel(Parcel source) {
			Question info = new Question();
			info.m_lQuestionID = source.readInt();
			info.m_nType = source.readInt();
			info.m_strUrl = source.readString();
			info.m_isCollect = source.readInt();
			info.m_strStandardAnswer = source.readString();
			info.m_strUserAnswer = source.readString();
			info.m_nFrom = source.readInt();

			return info;
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};
}
