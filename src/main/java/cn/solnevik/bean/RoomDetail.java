/*
 * Gathers a room's data from one server response: the room itself, the students in it, the paper,
 * a start time, a waiting time and a countdown. loadFromJson reads the "data" object and hands it
 * to FindRoom and to each StudentDetail, then hands the outer object to Paper, returning false at
 * the first part that fails. writeToParcel and CREATOR carry the same six fields in one fixed
 * order.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetail implements Parcelable {
	private FindRoom m_room;
	private StudentDetail[] m_arrStudents;
	private Paper m_paper;
	private long m_lStartTime;
	private long m_lWaitingTime;
	private int m_nCountDown;

	public void setFindRoom(FindRoom room) {
		m_room = room;
	}

	public void setStudentsDetail(StudentDetail[] arrStudents) {
		m_arrStudents = arrStudents;
	}

	public void setPaper(Paper paper) {
		m_paper = paper;
	}

	public void setStartTime(long lStartTime) {
		m_lStartTime = lStartTime;
	}

	public void setWaitingTime(long lWaitTime) {
		m_lWaitingTime = lWaitTime;
	}

	public void setCountDown(int nCountDown) {
		m_nCountDown = nCountDown;
	}

	public FindRoom getFindRoom() {
		return m_room;
	}

	public StudentDetail[] getStudent() {
		return m_arrStudents;
	}

	public Paper getPaper() {
		return m_paper;
	}

	public long getStartTime() {
		return m_lStartTime;
	}

	public long getWaitTime() {
		return m_lWaitingTime;
	}

	public int getCountDown() {
		return m_nCountDown;
	}

	public boolean loadFromJson(JSONObject json) {
		boolean result = false;
		try {
			// The response must contain a "data" object; without it the JSONException makes the
			// method return false.
			JSONObject data = json.getJSONObject("data");
			boolean bSuccess = true;
			if(data.has("success")){
				// an unreadable success flag counts as success
				try {
					bSuccess = (data.getInt("success") == 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// An explicit success value other than 1 stops parsing before any field is set.
			if (!bSuccess)
				return false;
			// starttime and countdown are required and waitingtime is optional. A false return
			// from a later step still leaves these values set.
			setStartTime(data.getLong("starttime"));
			if(data.has("waitingtime"))
				setWaitingTime(data.getLong("waitingtime"));
			setCountDown(data.getInt("countdown"));
			FindRoom room = new FindRoom();
			if (room.loadFromJson(data))
				setFindRoom(room);
			else
				return false;
			// usermap is walked twice. The first pass counts its keys so the array can be sized,
			// so three keys give a length of three. The second pass parses each entry in iteration
			// order.
			JSONObject map = data.getJSONObject("usermap");
			Iterator<?> ittertor = map.keys();
			int nIndex = 0;
			while (ittertor.hasNext()) {
				ittertor.next();
				nIndex++;
			}
			StudentDetail[] arrDetail = new StudentDetail[nIndex];
			nIndex = 0;
			ittertor = map.keys();
			while (ittertor.hasNext()) {
				String key = (String) ittertor.next();
				JSONObject jdetail = map.getJSONObject(key);
				StudentDetail detail = new StudentDetail();
				// One student that fails to load makes the whole method return false, and the
				// partly filled array is dropped.
				if (detail.loadFromJson(jdetail))
					arrDetail[nIndex++] = detail;
				else
					return false;
			}
			setStudentsDetail(arrDetail);

			Paper paper = new Paper();
			// Paper is given the outer json, not data, with its second argument set to true.
			if (paper.loadFromJson(json, true))
				setPaper(paper);
			else
				return false;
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
		dest.writeParcelable(m_room, flags);
		dest.writeParcelableArray(m_arrStudents, flags);
		dest.writeParcelable(m_paper, flags);
		dest.writeLong(m_lStartTime);
		dest.writeLong(m_lWaitingTime);
		dest.writeInt(m_nCountDown);
	}

	public static final Parcelable.Creator<RoomDetail> CREATOR = new Parcelable.Creator<RoomDetail>() {
		@Override
		public RoomDetail createFromParcel(Parcel source) {
			RoomDetail info = new RoomDetail();
			info.m_room = source.readParcelable(FindRoom.class.getClassLoader());
			// readParcelableArray returns Parcelable[], so each element is cast into a new
			// StudentDetail[]. A null array written by writeToParcel leaves m_arrStudents null.
			Parcelable[] arrStudent = source
					.readParcelableArray(StudentDetail.class.getClassLoader());
			if(arrStudent != null)
			{
				info.m_arrStudents = new StudentDetail[arrStudent.length];
				for(int i = 0; i < arrStudent.length; i++)
				{
					info.m_arrStudents[i] = (StudentDetail) arrStudent[i];
				}
			}
	
			info.m_paper = source.readParcelable(Paper.class.getClassLoader());
			info.m_lStartTime = source.readLong();
			info.m_lWaitingTime = source.readLong();
			info.m_nCountDown = source.readInt();
			return info;
		}

		@Override
		public RoomDetail[] newArray(int size) {
			return new RoomDetail[size];
		}
	};
}
