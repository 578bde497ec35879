/*
 * Result of a trial paper, read from the "data" object of a reply. The six required values come
 * from differently named keys: createtime, totalnum, isgetegg and isfirstpass feed handintime,
 * sumnum, eggstatus and firststatus. The optional "sheet" object is turned into a SparseArray of
 * StatisticsSheetAnswer keyed by question id. paperid is never read from JSON; it is set only
 * through setPaperid or by unparcelling. The Parcelable methods carry all fields, including the
 * answer array, in one fixed order.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.general.basis.Utility;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditionResult implements Parcelable {
    private long paperid; // 试卷ID
    private String title; // 试卷标题
    private String handintime; // 提交时间
    private int rightnum;// 正确数目
    private int sumnum; // 题数
    private int eggstatus; // 是否获得彩蛋
    private int firststatus; //是否第一次试听
    private SparseArray<Object> answer; // 用户答案数据
                                        // Key：题目唯一标识ID
                                        // Value：StatisticsSheetAnswer

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHandintime() {
        return handintime;
    }

    public void setHandintime(String handintime) {
        this.handintime = handintime;
    }

    public int getSumnum() {
        return sumnum;
    }

    public void setSumnum(int sumnum) {
        this.sumnum = sumnum;
    }

    public int getRightnum() {
        return rightnum;
    }

    public void setRightnum(int rightnum) {
        this.rightnum = rightnum;
    }

    public int getEggstatus() {
        return eggstatus;
    }

    public void setEggstatus(int eggstatus) {
        this.eggstatus = eggstatus;
    }

    public SparseArray<Object> getAnswer() {
        return answer;
    }

    public void setAnswer(SparseArray<Object> answer) {
        this.answer = answer;
    }

    public boolean loadFromJson(JSONObject json) {
        JSONObject jsonData = null;
        JSONObject jsonSheet = null;

        try {
            jsonData = json.getJSONObject("data");
            // If "sheet" is missing or not an object, the exception is only logged and jsonSheet
            // stays null. The load then goes on without touching the stored answers. Only a
            // missing "data" returns false.
            jsonSheet = jsonData.getJSONObject("sheet");
        } catch (JSONException e) {
            Utility.logI(e.getMessage());
            e.printStackTrace();
        }

        if (jsonData == null) {
            return false;
        }

        try {
            // All six keys are required. A missing one returns false after the earlier setters
            // have run, for example title and handintime but not rightnum.
            setTitle(jsonData.getString("title"));
            setHandintime(jsonData.getString("createtime"));

            setRightnum(jsonData.getInt("rightnum"));
            setSumnum(jsonData.getInt("totalnum"));
            setEggstatus(jsonData.getInt("isgetegg"));
            setFirststatus(jsonData.getInt("isfirstpass"));

            // 试题作答详情
            if (jsonSheet != null) {
                // The sheet's own key strings are not used. Each entry's array key comes from the
                // parsed answer's getQuestionid, and SparseArray.put replaces an earlier entry
                // with the same id.
                Iterator<?> iter = jsonSheet.keys();
                SparseArray<Object> arrAnswers = new SparseArray<Object>();

                // 循环解析部分
                while (iter.hasNext()) {
                    // Every value in the sheet must be a JSON object. Anything else throws and the
                    // load returns false.
                    JSONObject ques = jsonSheet.getJSONObject((String) iter.next());
                    StatisticsSheetAnswer ans = new StatisticsSheetAnswer();
                    if (ans.loadFromJson(ques)) {
                        // Question问题加入Question题目列表
                        arrAnswers.put(ans.getQuestionid(), ans);
                    } else {
                        // One failed answer discards the partly built array, and the previously
                        // stored answers stay in place.
                        return false;
                    }
                }
                // The answer array is replaced only after every sheet entry has parsed.
                setAnswer(arrAnswers);
            }
        } catch (JSONException e) {
            return false;
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first even though loadFromJson never sets it. It is 0 unless setPaperid was
        // called. The order paperid, title, handintime, rightnum, sumnum, eggstatus, firststatus,
        // answer is repeated exactly by createFromParcel.
        dest.writeLong(paperid);

        dest.writeString(title);
        dest.writeString(handintime);

        dest.writeInt(rightnum);
        dest.writeInt(sumnum);
        dest.writeInt(eggstatus);
        dest.writeInt(firststatus);

        // Each value is written with Parcel's generic value writer, so every object stored in the
        // array must be a type that writer accepts.
        dest.writeSparseArray(answer);
    }

    public static final Parcelable.Creator<AuditionResult> CREATOR = new Parcelable.Creator<AuditionResult>() {

        @Override
        public AuditionResult createFromParcel(Parcel source) {
            AuditionResult result = new AuditionResult();

            result.paperid = source.readLong();

            result.title = source.readString();
            result.handintime = source.readString();

            result.rightnum = source.readInt();
            result.sumnum = source.readInt();
            result.eggstatus = source.readInt();
            result.firststatus = source.readInt();

            // StatisticsSheetAnswer's class loader is used so the generic reader can recreate the
            // stored answer objects.
            result.answer = source.readSparseArray(StatisticsSheetAnswer.class.getClassLoader());
            return result;
        }

        @Override
        public AuditionResult[] newArray(int size) {
            return new AuditionResult[size];
        }
    };
    public int getFirststatus() {
        return firststatus;
    }
    public void setFirststatus(int firststatus) {
        this.firststatus = firststatus;
    }
    public long getPaperid() {
        return paperid;
    }
    public void setPaperid(long paperid) {
        this.paperid = paperid;
    }

}
