/*
 * A finished competition's outcome: the user's own AthleticGrade plus all ranking rows.
 * loadFromJson reads data.map.reward into the grade and data.map.rank into an array it keeps
 * sorted by ranking. As a Parcelable it writes the nested grade and array, and rebuilds a typed
 * AthleticRank array when read back.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AthleticResult implements Parcelable{

	private AthleticGrade m_grade;       //个人成绩
	private AthleticRank[] m_arrRank;    //比赛排名
	
	public void setGrade(AthleticGrade grade){
	    m_grade = grade;
	}
	public AthleticGrade getGrade(){
	    return m_grade;
	}
	
	public void setRank(AthleticRank[] arrRank){
	    m_arrRank = arrRank;
	}
	public AthleticRank[] getRank(){
	    return m_arrRank;
	}
	
	public boolean loadFromJson(JSONObject json) {
	    JSONObject jmap, jreward;
	    JSONArray arrJSONRank;
	    try {
	        // data, map, reward and rank are all required. If any is missing, false is returned
	        // before anything is changed.
	        jmap = json.getJSONObject("data").getJSONObject("map");
            jreward = jmap.getJSONObject("reward");
            arrJSONRank = jmap.getJSONArray("rank");
        } catch (JSONException e) {
            return false;
        }

        AthleticGrade grade = new AthleticGrade();
        // The grade is stored only when every reward key parses. Otherwise false is returned and
        // m_grade keeps its old value.
        if(grade.loadFromJson(jreward)) {
            setGrade(grade);
        }else{
            return false;
        }
        
        AthleticRank[] arrRank;
        if(arrJSONRank != null){
            arrRank = new AthleticRank[arrJSONRank.length()];
            for(int i = 0; i < arrJSONRank.length(); i++){
                try {
                    JSONObject jsonRank = null;
                    if(arrJSONRank.get(i) != null){
                        jsonRank = arrJSONRank.getJSONObject(i);
                    }else{
                        continue;
                    }

                    AthleticRank rank = new AthleticRank();
                    // One bad rank row makes the whole load return false. The grade has already
                    // been replaced, but m_arrRank keeps its old array, because setRank runs only
                    // at the end.
                    if(!rank.loadFromJson(jsonRank)) {
                        return false;
                    }

                    // Rows are inserted one by one into the sorted prefix arrRank[0..i-1]. For
                    // rankings arriving as 3, 1, 2: i=0 gives [3]. i=1 shifts 3 right and puts 1
                    // at slot 0, giving [1,3]. i=2 shifts 3 to slot 2, stops at 1, and puts 2 at
                    // slot 1, giving [1,2,3].
                    if(i == 0){
                        arrRank[i] = rank;
                        continue;
                    }
                    // 按排名插入排序 {{
                    for(int j = i-1; j >= 0; j--){
                        // Using <= places a new row after any row with an equal ranking, so ties
                        // keep their arrival order.
                        if(arrRank[j].getRanking() <= rank.getRanking()){
                            arrRank[j+1] = rank;
                            break;
                        }
                        else{
                            arrRank[j+1] = arrRank[j];
                            if(j == 0){
                                arrRank[j] = rank;
                            }
                        }
                    }
                    // }}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            setRank(arrRank);
        }

        return true;
    }
	
	
	@Override
	public int describeContents() {
	    return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    //实现自定义类序列化
		dest.writeParcelable(m_grade, flags);
		// writeParcelableArray records each element's class, so the reader needs a class loader
		// that can find AthleticRank.
		dest.writeParcelableArray(m_arrRank, flags);
	}
	
	public static final Parcelable.Creator<AthleticResult> CREATOR = new Parcelable.Creator<AthleticResult>() {

		@Override
		public AthleticResult createFromParcel(Parcel source) {
		    // 实现自定义类反序列化
			AthleticResult info = new AthleticResult();
			info.m_grade = source.readParcelable(AthleticGrade.class.getClassLoader());
			// readParcelableArray returns a Parcelable[] at run time, so it cannot be cast to
			// AthleticRank[] as a whole. Each element is cast and copied instead.
			Parcelable[] arrRank = source.readParcelableArray(AthleticRank.class.getClassLoader());
			// A null array written out stays null here, and m_arrRank is left unset.
			if(arrRank != null){
			    info.m_arrRank =  new AthleticRank[arrRank.length];
			    for(int i = 0; i < arrRank.length; i++){
			        info.m_arrRank[i] = (AthleticRank)arrRank[i];// 数组需要强转一次
			    }
			}
			return info;
		}

		@Override
		public AthleticResult[] newArray(int size) {
			return new AthleticResult[size];
		}
	};
}
