/*
 * Holds one set of statistics: two ids, a basic-info summary, an int `from`, and a SparseArray
 * that maps point ids to per-point statistics, each carrying its own SparseArray of sheet answers
 * keyed by answer index. Two parsers fill basicinfo and points from the response's data object.
 * loadFromJson attaches each sheet group to the point named by its key, creating points the points
 * section lacked. loadFromJson_Web puts a flat sheet under one placeholder point stored at key 0.
 * Neither parser sets the ids or `from`; those come from setters, the parcel or getDefault, and
 * writeToParcel and CREATOR carry all five fields in one fixed order.
 */
package cn.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.SparseArray;

import com.general.basis.Utility;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MockStatistics implements Parcelable {

    /**
     * Set only through setPaperID, the parcel or getDefault; neither JSON parser touches it, so a
     * parsed instance keeps whatever id the caller set before or after parsing.
     */
    private long paperid;
    /**
     * Like paperid, never filled from JSON; it is an int while paperid is a long, and it is
     * written to the parcel directly after paperid.
     */
    private int pastpaperid;
    /**
     * Replaced only when MockStatisticsBasicInfo.loadFromJson reports success, so a failed
     * basic-info parse keeps the previous value, which is null on a freshly constructed instance.
     */
    private MockStatisticsBasicInfo basicinfo;
    /**
     * Keys are point ids: getPID() of each parsed point, the numeric sheet key for points created
     * from the sheet, or 0 for the web placeholder. Values are MockPointStatistics stored as
     * Object, so readers cast them as the parsers do.
     */
    private SparseArray<Object> points;
    /**
     * Has no role in this class beyond storage, its accessors and the parcel; getDefault sets it
     * to 0.
     */
    private int from;

    /**
     * Null until a successful basic-info parse, a parcel read, getDefault or setBasicinfo supplies
     * a value.
     */
    public MockStatisticsBasicInfo getBasicinfo() {
        return basicinfo;
    }

    public void setBasicinfo(MockStatisticsBasicInfo basicinfo) {
        this.basicinfo = basicinfo;
    }

    /**
     * Returns the stored SparseArray itself, not a copy, so entries a caller adds or removes show
     * up in this object and in what writeToParcel later writes.
     */
    public SparseArray<Object> getPoints() {
        return points;
    }

    /**
     * Stores the reference as given; a null array is accepted and travels through the parcel as
     * null.
     */
    public void setPoints(SparseArray<Object> points) {
        this.points = points;
    }

    public void setPaperID(long id) {
        paperid = id;
    }

    /**
     * Returns 0 on a new instance unless setPaperID or a parcel read has set it; the JSON parsers
     * leave it unchanged.
     */
    public long getPaperID() {
        return paperid;
    }

    /**
     * Fills basicinfo and points from json.data. In the sheet, each key is a point id that maps to
     * that point's question entries. Returns false when data is missing or not an object, when
     * points or sheet is not an object, when a point or answer fails to load, or when the points
     * or sheet section throws JSONException.
     */
    public boolean loadFromJson(JSONObject json) {
        JSONObject jsonData = null;
        JSONObject jsonPoints = null;
        JSONObject jsonSheet = null;
        try {
            // json must be non-null, or this call throws NullPointerException, which the
            // JSONException catch does not cover.
            jsonData = json.getJSONObject("data");
            Log.e("真题演练", "jsonData:"+jsonData);
            // A missing points or sheet key is not an error: the variable stays null and its
            // section below is skipped, so data with neither key still returns true with an empty
            // points array.
            if(jsonData.has("points"))
                jsonPoints = jsonData.getJSONObject("points");
            if(jsonData.has("sheet"))
                jsonSheet = jsonData.getJSONObject("sheet");
        } catch (JSONException e) {
            // A missing or non-object "data", or a points or sheet that is not an object, ends
            // the parse with false.
            Utility.logI(e.getMessage());
            e.printStackTrace();
            return false;
        }

        //基本信息
        MockStatisticsBasicInfo staticinfo = new MockStatisticsBasicInfo();
        // Basic info is read from the data object itself rather than from a sub-object, and its
        // failure does not fail this method; only the assignment to basicinfo is skipped.
        if(staticinfo.loadFromJson(jsonData)) {
            setBasicinfo(staticinfo);
        }

        //知识点
        SparseArray<Object> arrPoints = new SparseArray<Object>();
        try {
            if(jsonPoints != null) {
                // Each points value must be an object; its map key comes from getPID(), not from
                // the JSON key, so two entries reporting the same PID leave only the one the
                // iterator yields last.
                Iterator<?> iter = jsonPoints.keys();
                while(iter.hasNext()) {
                    String key = (String)iter.next();
                    JSONObject point = jsonPoints.getJSONObject(key);
                    MockPointStatistics info = new MockPointStatistics();
                    // A single point that fails to load returns false before setPoints runs, so
                    // this.points keeps its earlier contents while basicinfo may already have been
                    // replaced above.
                    if(info.loadFromJson(point)) {
                        arrPoints.put(info.getPID(), info);
                    } else
                        return false;
                }
            }
            // points is set here before the sheet is read, and it stores this same SparseArray.
            // The placeholder points added from the sheet below therefore land in this.points too.
            // If a JSONException skips this call, the method returns false and points keeps its
            // earlier value.
            setPoints(arrPoints);

        } catch (JSONException e) {
            Utility.logI(e.getMessage());
            e.printStackTrace();
            return false;
        }

        //答卷
        if(jsonSheet != null) {
            try {
                Iterator<?> iter = jsonSheet.keys();
                while(iter.hasNext()) {
                    // A fresh answer array for each sheet key, so every point receives only the
                    // answers grouped under its own key.
                    SparseArray<Object> arrAnswers = new SparseArray<Object>();
                    String key =  (String)iter.next();
                    // Sheet keys must be decimal ints; Integer.valueOf throws
                    // NumberFormatException for anything else, and that exception is not caught by
                    // this method.
                    int index = Integer.valueOf(key);
                    // The lookup uses the re-formatted index, not the raw key: key "7" finds its
                    // own entry, but key "07" parses to 7 and looks up "7", which throws
                    // JSONException and ends the parse with false unless a "7" key also exists.
                    JSONObject answer = jsonSheet.getJSONObject(String.valueOf(index));
                    Iterator<?> iterSub = answer.keys();
                    while(iterSub.hasNext()) {
                        String strSub = (String)iterSub.next();
                        JSONObject ques = answer.getJSONObject(strSub);
                        StatisticsSheetAnswer ans = new StatisticsSheetAnswer();
                        // Answers are keyed by their own getIndex(), so two entries with the same
                        // index keep the later one; a failed answer returns false while sheet
                        // groups handled earlier stay attached to their points.
                        if(ans.loadFromJson(ques))
                            arrAnswers.put(ans.getIndex(), ans);
                        else
                            return false;
                    }
                    // Example: points holds PID 5 only and the sheet has keys "5" and "9". Entry 5
                    // gets its answers attached to the parsed point, while entry 9 becomes a new
                    // point whose only set values are its PID 9 and its answers.
                    MockPointStatistics point = (MockPointStatistics)arrPoints.get(index);
                    if(point != null) {
                        point.setAnswer(arrAnswers);
                    } else {
                        MockPointStatistics info = new MockPointStatistics();
                        info.setPID(index);
                        info.setAnswer(arrAnswers);
                        arrPoints.put(index, info);
                    }
                }
            } catch (JSONException e) {
                // Unlike the earlier catches this one logs nothing; answers attached for earlier
                // sheet keys remain on their points after the false return.
                return false;
            }
        }
        // true is returned even when basic info failed to load, since that outcome never affects
        // the result.
        return true;
    }

    //web端统计接口
    public boolean loadFromJson_Web(JSONObject json) {
        // Reads the same data, points and sheet layout as loadFromJson, except that the sheet is
        // flat: each sheet value is one answer entry, and all of them go into one answer array
        // attached to a placeholder point stored at key 0. Returns false when a point or answer
        // fails to load or when the points or sheet section throws JSONException.
        JSONObject jsonData = null;
        JSONObject jsonPoints = null;
        JSONObject jsonSheet = null;
        try {
            jsonData = json.getJSONObject("data");
            Log.e("真题演练--web", "jsonData:"+jsonData);
            if(jsonData.has("points"))
                jsonPoints = jsonData.getJSONObject("points");
            if(jsonData.has("sheet"))
                jsonSheet = jsonData.getJSONObject("sheet");
        } catch (JSONException e) {
            // Unlike loadFromJson, this failure is only logged: parsing continues with whichever
            // of jsonData, jsonPoints and jsonSheet were assigned before the throw, and those
            // still null have their sections skipped.
            Utility.logI(e.getMessage());
            e.printStackTrace();
        }

        //基本信息
        MockStatisticsBasicInfo staticinfo = new MockStatisticsBasicInfo();
        // As in loadFromJson, a failed basic-info load leaves basicinfo unchanged and does not
        // decide the return value.
        if(staticinfo.loadFromJson(jsonData)) {
            setBasicinfo(staticinfo);
        }

        //知识点
        SparseArray<Object> arrPoints = new SparseArray<Object>();
        try {
            if(jsonPoints != null) {
                Iterator<?> iter = jsonPoints.keys();
                while(iter.hasNext()) {
                    String key = (String)iter.next();
                    JSONObject point = jsonPoints.getJSONObject(key);
                    MockPointStatistics info = new MockPointStatistics();
                    // A failed point returns false before setPoints and before the placeholder
                    // exists, leaving this.points with its earlier contents.
                    if(info.loadFromJson(point)) {
                        arrPoints.put(info.getPID(), info);
                    } else
                        return false;
                }
            }
            // The placeholder goes in after the parsed points, so a parsed point whose PID is 0 is
            // replaced by it: parsed PIDs 3 and 0 end as entry 3 plus the fresh placeholder at 0.
            // It is added even when there is no points or sheet section.
            MockPointStatistics info = new MockPointStatistics();//虚拟一个知识点
            arrPoints.put(0, info);

            setPoints(arrPoints);

        } catch (JSONException e) {
            Utility.logI(e.getMessage());
            e.printStackTrace();
            return false;
        }

        //答卷
        if(jsonSheet != null) {
            try {
                Iterator<?> iter = jsonSheet.keys();
                // One answer array for the whole sheet; the JSON keys themselves are ignored and
                // each answer is keyed by its getIndex(), so two entries sharing an index keep the
                // one the iterator yields last.
                SparseArray<Object> arrAnswers = new SparseArray<Object>();
                while(iter.hasNext()) {
                    String key =  (String)iter.next();
                    JSONObject ques = jsonSheet.getJSONObject(key);
                    StatisticsSheetAnswer ans = new StatisticsSheetAnswer();
                    // A failing answer returns false before anything is attached, so the
                    // placeholder gets no answers from this call.
                    if(ans.loadFromJson(ques))
                        arrAnswers.put(ans.getIndex(), ans);
                    else
                        return false;
                }

                // get(0) would be null only if the points section threw before the placeholder was
                // stored, and in that case the method has already returned false.
                MockPointStatistics point = (MockPointStatistics)arrPoints.get(0);//添加答卷信息到虚拟知识点
                if(point != null) {
                    point.setAnswer(arrAnswers);
                }
            } catch (JSONException e) {
                // No logging here either; because answers are attached only after the loop
                // finishes, a JSONException leaves the placeholder without answers.
                return false;
            }
        }
        // true means the points section finished, so the placeholder at key 0 is present with or
        // without sheet answers.
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names, so this write order must match the reads in
        // createFromParcel exactly; changing or adding a field on one side only shifts every later
        // read.
        dest.writeLong(this.paperid);
        dest.writeInt(pastpaperid);
        // basicinfo may be null: writeParcelable records a null marker that readParcelable turns
        // back into null.
        dest.writeParcelable(this.basicinfo, flags);
        // writeSparseArray writes each value through Parcel.writeValue, so every entry in points
        // must be a type Parcel can write or this call throws; a null points is written as size -1
        // and read back as null.
        dest.writeSparseArray(points);
        dest.writeInt(from);
    }

    /**
     * Parcelable requires this public static field; Android looks it up by the name CREATOR to
     * rebuild instances from a Parcel.
     */
    public static final Creator<MockStatistics> CREATOR = new Creator<MockStatistics>() {

        @Override
        public MockStatistics createFromParcel(Parcel source) {
            // Starts from the no-arg constructor and sets the fields directly, reading them in the
            // same order writeToParcel wrote them.
            MockStatistics info = new MockStatistics();
            info.paperid = source.readLong();
            info.pastpaperid = source.readInt();
            // The class loader lets the unflattening code resolve MockStatisticsBasicInfo when it
            // rebuilds the nested parcelable.
            info.basicinfo = source.readParcelable(MockStatisticsBasicInfo.class.getClassLoader());
            // Each value comes back as whatever type was written for it; the loader given here is
            // used to resolve those classes.
            info.points = source.readSparseArray(MockPointStatistics.class.getClassLoader());
            info.from = source.readInt();
            return info;
        }

        @Override
        public MockStatistics[] newArray(int size) {
            // Entries start as null; callers of newArray fill them.
            return new MockStatistics[size];
        }
    };

    /**
     * Builds and returns a new, fully populated instance with fixed sample values, neither reading
     * nor changing this object's fields. It holds five points keyed by their PIDs, and every
     * answer array is keyed by the same number passed to setIndex, matching how loadFromJson keys
     * answers by getIndex().
     */
    public MockStatistics getDefault() {
        MockStatistics st = new MockStatistics();
        st.from = 0;
        st.paperid = 1636938443L;
        st.pastpaperid = 910;

        // The summary agrees with the points below: answer counts 25 + 30 + 10 + 20 + 30 = 115 =
        // totalnum, point rightnums 0 + 0 + 0 + 0 + 2 = 2 = rightnum, and rightnum, wrongnum and
        // undonum give 2 + 10 + 103 = 115.
        st.basicinfo = new MockStatisticsBasicInfo();
        st.basicinfo.setTitle("真题演练");
        st.basicinfo.setCreateTime("2014-05-28 10:54");
        st.basicinfo.setTotalnum(115);
        st.basicinfo.setRightnum(2);
        st.basicinfo.setWrongnum(10);
        st.basicinfo.setUndonum(103);
        st.basicinfo.setPaytime(634);
        st.basicinfo.setSpeednum(52);
        // 2 / 115 is about 1.74%, which is 1.7% at one decimal, the same rounding the per-point
        // accuracy strings show.
        st.basicinfo.setAccuracy("1.7%");

        // Points are stored under their own PIDs, so st.points.get(642) returns point1;
        // SparseArray keeps keys sorted, so iteration runs 392, 435, 482, 642, 754 whatever the
        // insertion order.
        st.points = new SparseArray<Object>();

        // Each point's answer count equals its totalnum; point1 holds indices 1 to 25, one answer
        // each.
        MockPointStatistics point1 = new MockPointStatistics();
        point1.setPID(642);
        point1.setTotalnum(25);
        point1.setRightnum(0);
        point1.setAccuracy("0.0%");

        SparseArray<Object> answer1 = new SparseArray<Object>();

        StatisticsSheetAnswer ans1_1 = new StatisticsSheetAnswer();
        ans1_1.setIndex(19);
        ans1_1.setQuestionid(49135);
        // Only the first answer of point1, point2 and point4 gets an explicit status; their other
        // answers keep whatever a new StatisticsSheetAnswer starts with.
        ans1_1.setStatus(0);
        // Here and in every entry below, the SparseArray key equals the value given to setIndex,
        // so a lookup by answer index returns the matching answer.
        answer1.put(19, ans1_1);

        StatisticsSheetAnswer ans1_2 = new StatisticsSheetAnswer();
        ans1_2.setIndex(22);
        ans1_2.setQuestionid(51018);
        answer1.put(22, ans1_2);

        StatisticsSheetAnswer ans1_3 = new StatisticsSheetAnswer();
        ans1_3.setIndex(17);
        ans1_3.setQuestionid(49133);
        answer1.put(17, ans1_3);

        StatisticsSheetAnswer ans1_4 = new StatisticsSheetAnswer();
        ans1_4.setIndex(23);
        ans1_4.setQuestionid(51019);
        answer1.put(23, ans1_4);

        StatisticsSheetAnswer ans1_5 = new StatisticsSheetAnswer();
        ans1_5.setIndex(18);
        ans1_5.setQuestionid(49134);
        answer1.put(18, ans1_5);

        StatisticsSheetAnswer ans1_6 = new StatisticsSheetAnswer();
        ans1_6.setIndex(24);
        ans1_6.setQuestionid(51020);
        answer1.put(24, ans1_6);

        StatisticsSheetAnswer ans1_7 = new StatisticsSheetAnswer();
        ans1_7.setIndex(15);
        ans1_7.setQuestionid(52782);
        answer1.put(15, ans1_7);

        StatisticsSheetAnswer ans1_8 = new StatisticsSheetAnswer();
        ans1_8.setIndex(25);
        ans1_8.setQuestionid(51021);
        answer1.put(25, ans1_8);

        StatisticsSheetAnswer ans1_9 = new StatisticsSheetAnswer();
        ans1_9.setIndex(16);
        ans1_9.setQuestionid(49132);
        answer1.put(16, ans1_9);

        StatisticsSheetAnswer ans1_10 = new StatisticsSheetAnswer();
        ans1_10.setIndex(13);
        ans1_10.setQuestionid(52780);
        answer1.put(13, ans1_10);

        StatisticsSheetAnswer ans1_11 = new StatisticsSheetAnswer();
        ans1_11.setIndex(14);
        ans1_11.setQuestionid(52781);
        answer1.put(14, ans1_11);

        StatisticsSheetAnswer ans1_12 = new StatisticsSheetAnswer();
        ans1_12.setIndex(11);
        ans1_12.setQuestionid(52778);
        answer1.put(11, ans1_12);

        StatisticsSheetAnswer ans1_13 = new StatisticsSheetAnswer();
        ans1_13.setIndex(12);
        ans1_13.setQuestionid(52779);
        answer1.put(12, ans1_13);

        StatisticsSheetAnswer ans1_14 = new StatisticsSheetAnswer();
        ans1_14.setIndex(21);
        ans1_14.setQuestionid(51017);
        answer1.put(21, ans1_14);

        StatisticsSheetAnswer ans1_15 = new StatisticsSheetAnswer();
        ans1_15.setIndex(3);
        ans1_15.setQuestionid(53872);
        answer1.put(3, ans1_15);

        StatisticsSheetAnswer ans1_16 = new StatisticsSheetAnswer();
        ans1_16.setIndex(20);
        ans1_16.setQuestionid(49136);
        answer1.put(20, ans1_16);

        StatisticsSheetAnswer ans1_17 = new StatisticsSheetAnswer();
        ans1_17.setIndex(2);
        ans1_17.setQuestionid(53871);
        answer1.put(2, ans1_17);

        StatisticsSheetAnswer ans1_18 = new StatisticsSheetAnswer();
        ans1_18.setIndex(10);
        ans1_18.setQuestionid(52777);
        answer1.put(10, ans1_18);

        StatisticsSheetAnswer ans1_19 = new StatisticsSheetAnswer();
        ans1_19.setIndex(1);
        ans1_19.setQuestionid(60057);
        answer1.put(1, ans1_19);

        StatisticsSheetAnswer ans1_20 = new StatisticsSheetAnswer();
        ans1_20.setIndex(7);
        ans1_20.setQuestionid(53876);
        answer1.put(7, ans1_20);

        StatisticsSheetAnswer ans1_21 = new StatisticsSheetAnswer();
        ans1_21.setIndex(6);
        ans1_21.setQuestionid(53875);
        answer1.put(6, ans1_21);

        StatisticsSheetAnswer ans1_22 = new StatisticsSheetAnswer();
        ans1_22.setIndex(5);
        ans1_22.setQuestionid(53874);
        answer1.put(5, ans1_22);

        StatisticsSheetAnswer ans1_23 = new StatisticsSheetAnswer();
        ans1_23.setIndex(4);
        ans1_23.setQuestionid(53873);
        answer1.put(4, ans1_23);

        StatisticsSheetAnswer ans1_24 = new StatisticsSheetAnswer();
        ans1_24.setIndex(9);
        ans1_24.setQuestionid(53878);
        answer1.put(9, ans1_24);

        StatisticsSheetAnswer ans1_25 = new StatisticsSheetAnswer();
        ans1_25.setIndex(8);
        ans1_25.setQuestionid(53877);
        answer1.put(8, ans1_25);

        point1.setAnswer(answer1);
        st.points.put(642, point1);

        MockPointStatistics point2 = new MockPointStatistics();
        point2.setPID(435);
        point2.setTotalnum(30);
        point2.setRightnum(0);
        point2.setAccuracy("0.0%");

        // point2 holds indices 1 to 30, one answer each, matching its totalnum of 30.
        SparseArray<Object> answer2 = new SparseArray<Object>();

        StatisticsSheetAnswer ans2_1 = new StatisticsSheetAnswer();
        ans2_1.setIndex(19);
        ans2_1.setQuestionid(34386);
        ans2_1.setStatus(0);
        answer2.put(19, ans2_1);

        StatisticsSheetAnswer ans2_2 = new StatisticsSheetAnswer();
        ans2_2.setIndex(17);
        ans2_2.setQuestionid(34384);
        answer2.put(17, ans2_2);

        StatisticsSheetAnswer ans2_3 = new StatisticsSheetAnswer();
        ans2_3.setIndex(18);
        ans2_3.setQuestionid(34385);
        answer2.put(18, ans2_3);

        StatisticsSheetAnswer ans2_4 = new StatisticsSheetAnswer();
        ans2_4.setIndex(15);
        ans2_4.setQuestionid(34382);
        answer2.put(15, ans2_4);

        StatisticsSheetAnswer ans2_5 = new StatisticsSheetAnswer();
        ans2_5.setIndex(16);
        ans2_5.setQuestionid(34383);
        answer2.put(16, ans2_5);

        StatisticsSheetAnswer ans2_6 = new StatisticsSheetAnswer();
        ans2_6.setIndex(13);
        ans2_6.setQuestionid(34380);
        answer2.put(13, ans2_6);

        StatisticsSheetAnswer ans2_7 = new StatisticsSheetAnswer();
        ans2_7.setIndex(14);
        ans2_7.setQuestionid(34381);
        answer2.put(14, ans2_7);

        StatisticsSheetAnswer ans2_8 = new StatisticsSheetAnswer();
        ans2_8.setIndex(11);
        ans2_8.setQuestionid(34378);
        answer2.put(11, ans2_8);

        StatisticsSheetAnswer ans2_9 = new StatisticsSheetAnswer();
        ans2_9.setIndex(12);
        ans2_9.setQuestionid(34379);
        answer2.put(12, ans2_9);

        StatisticsSheetAnswer ans2_10 = new StatisticsSheetAnswer();
        ans2_10.setIndex(21);
        ans2_10.setQuestionid(34388);
        answer2.put(21, ans2_10);

        StatisticsSheetAnswer ans2_11 = new StatisticsSheetAnswer();
        ans2_11.setIndex(20);
        ans2_11.setQuestionid(34387);
        answer2.put(20, ans2_11);

        StatisticsSheetAnswer ans2_12 = new StatisticsSheetAnswer();
        ans2_12.setIndex(22);
        ans2_12.setQuestionid(34389);
        answer2.put(22, ans2_12);

        StatisticsSheetAnswer ans2_13 = new StatisticsSheetAnswer();
        ans2_13.setIndex(23);
        ans2_13.setQuestionid(34390);
        answer2.put(23, ans2_13);

        StatisticsSheetAnswer ans2_14 = new StatisticsSheetAnswer();
        ans2_14.setIndex(24);
        ans2_14.setQuestionid(34391);
        answer2.put(24, ans2_14);

        StatisticsSheetAnswer ans2_15 = new StatisticsSheetAnswer();
        ans2_15.setIndex(25);
        ans2_15.setQuestionid(34392);
        answer2.put(25, ans2_15);

        StatisticsSheetAnswer ans2_16 = new StatisticsSheetAnswer();
        ans2_16.setIndex(26);
        ans2_16.setQuestionid(34393);
        answer2.put(26, ans2_16);

        StatisticsSheetAnswer ans2_17 = new StatisticsSheetAnswer();
        ans2_17.setIndex(27);
        ans2_17.setQuestionid(34394);
        answer2.put(27, ans2_17);

        StatisticsSheetAnswer ans2_18 = new StatisticsSheetAnswer();
        ans2_18.setIndex(28);
        ans2_18.setQuestionid(34395);
        answer2.put(28, ans2_18);

        StatisticsSheetAnswer ans2_19 = new StatisticsSheetAnswer();
        ans2_19.setIndex(29);
        ans2_19.setQuestionid(34396);
        answer2.put(29, ans2_19);

        StatisticsSheetAnswer ans2_20 = new StatisticsSheetAnswer();
        ans2_20.setIndex(3);
        ans2_20.setQuestionid(34370);
        answer2.put(3, ans2_20);

        StatisticsSheetAnswer ans2_21 = new StatisticsSheetAnswer();
        ans2_21.setIndex(2);
        ans2_21.setQuestionid(34369);
        answer2.put(2, ans2_21);

        StatisticsSheetAnswer ans2_22 = new StatisticsSheetAnswer();
        ans2_22.setIndex(10);
        ans2_22.setQuestionid(34377);
        answer2.put(10, ans2_22);

        StatisticsSheetAnswer ans2_23 = new StatisticsSheetAnswer();
        ans2_23.setIndex(1);
        ans2_23.setQuestionid(34368);
        answer2.put(1, ans2_23);

        StatisticsSheetAnswer ans2_24 = new StatisticsSheetAnswer();
        ans2_24.setIndex(30);
        ans2_24.setQuestionid(34397);
        answer2.put(30, ans2_24);

        StatisticsSheetAnswer ans2_25 = new StatisticsSheetAnswer();
        ans2_25.setIndex(7);
        ans2_25.setQuestionid(34374);
        answer2.put(7, ans2_25);

        StatisticsSheetAnswer ans2_26 = new StatisticsSheetAnswer();
        ans2_26.setIndex(6);
        ans2_26.setQuestionid(34373);
        answer2.put(6, ans2_26);

        StatisticsSheetAnswer ans2_27 = new StatisticsSheetAnswer();
        ans2_27.setIndex(5);
        ans2_27.setQuestionid(34372);
        answer2.put(5, ans2_27);

        StatisticsSheetAnswer ans2_28 = new StatisticsSheetAnswer();
        ans2_28.setIndex(4);
        ans2_28.setQuestionid(34371);
        answer2.put(4, ans2_28);

        StatisticsSheetAnswer ans2_29 = new StatisticsSheetAnswer();
        ans2_29.setIndex(9);
        ans2_29.setQuestionid(34376);
        answer2.put(9, ans2_29);

        StatisticsSheetAnswer ans2_30 = new StatisticsSheetAnswer();
        ans2_30.setIndex(8);
        ans2_30.setQuestionid(34375);
        answer2.put(8, ans2_30);

        point2.setAnswer(answer2);
        st.points.put(435, point2);

        MockPointStatistics point3 = new MockPointStatistics();
        point3.setPID(754);
        point3.setTotalnum(10);
        point3.setRightnum(0);
        point3.setAccuracy("0.0%");

        // point3's ten answers repeat point1's index-to-questionid pairs for indices 1 to 10, so
        // the same question id appears under more than one point and is counted once per point in
        // the 115 total.
        SparseArray<Object> answer3 = new SparseArray<Object>();

        StatisticsSheetAnswer ans3_1 = new StatisticsSheetAnswer();
        ans3_1.setIndex(3);
        ans3_1.setQuestionid(53872);
        answer3.put(3, ans3_1);

        StatisticsSheetAnswer ans3_2 = new StatisticsSheetAnswer();
        ans3_2.setIndex(2);
        ans3_2.setQuestionid(53871);
        answer3.put(2, ans3_2);

        StatisticsSheetAnswer ans3_3 = new StatisticsSheetAnswer();
        ans3_3.setIndex(10);
        ans3_3.setQuestionid(52777);
        answer3.put(10, ans3_3);

        StatisticsSheetAnswer ans3_4 = new StatisticsSheetAnswer();
        ans3_4.setIndex(1);
        ans3_4.setQuestionid(60057);
        answer3.put(1, ans3_4);

        StatisticsSheetAnswer ans3_5 = new StatisticsSheetAnswer();
        ans3_5.setIndex(7);
        ans3_5.setQuestionid(53876);
        answer3.put(7, ans3_5);

        StatisticsSheetAnswer ans3_6 = new StatisticsSheetAnswer();
        ans3_6.setIndex(6);
        ans3_6.setQuestionid(53875);
        answer3.put(6, ans3_6);

        StatisticsSheetAnswer ans3_7 = new StatisticsSheetAnswer();
        ans3_7.setIndex(5);
        ans3_7.setQuestionid(53874);
        answer3.put(5, ans3_7);

        StatisticsSheetAnswer ans3_8 = new StatisticsSheetAnswer();
        ans3_8.setIndex(4);
        ans3_8.setQuestionid(53873);
        answer3.put(4, ans3_8);

        StatisticsSheetAnswer ans3_9 = new StatisticsSheetAnswer();
        ans3_9.setIndex(9);
        ans3_9.setQuestionid(53878);
        answer3.put(9, ans3_9);

        StatisticsSheetAnswer ans3_10 = new StatisticsSheetAnswer();
        ans3_10.setIndex(8);
        ans3_10.setQuestionid(53877);
        answer3.put(8, ans3_10);

        point3.setAnswer(answer3);
        st.points.put(754, point3);


        MockPointStatistics point4 = new MockPointStatistics();
        point4.setPID(482);
        point4.setTotalnum(20);
        point4.setRightnum(0);
        point4.setAccuracy("0.0%");

        // point4 repeats point1's index-to-questionid pairs for indices 1 to 20, giving twenty
        // answers for its totalnum of 20.
        SparseArray<Object> answer4 = new SparseArray<Object>();

        StatisticsSheetAnswer ans4_1 = new StatisticsSheetAnswer();
        ans4_1.setIndex(19);
        ans4_1.setQuestionid(49135);
        ans4_1.setStatus(0);
        answer4.put(19, ans4_1);


        StatisticsSheetAnswer ans4_2 = new StatisticsSheetAnswer();
        ans4_2.setIndex(17);
        ans4_2.setQuestionid(49133);
        answer4.put(17, ans4_2);

        StatisticsSheetAnswer ans4_3 = new StatisticsSheetAnswer();
        ans4_3.setIndex(18);
        ans4_3.setQuestionid(49134);
        answer4.put(18, ans4_3);

        StatisticsSheetAnswer ans4_4 = new StatisticsSheetAnswer();
        ans4_4.setIndex(15);
        ans4_4.setQuestionid(52782);
        answer4.put(15, ans4_4);

        StatisticsSheetAnswer ans4_5 = new StatisticsSheetAnswer();
        ans4_5.setIndex(16);
        ans4_5.setQuestionid(49132);
        answer4.put(16, ans4_5);

        StatisticsSheetAnswer ans4_6 = new StatisticsSheetAnswer();
        ans4_6.setIndex(13);
        ans4_6.setQuestionid(52780);
        answer4.put(13, ans4_6);

        StatisticsSheetAnswer ans4_7 = new StatisticsSheetAnswer();
        ans4_7.setIndex(14);
        ans4_7.setQuestionid(52781);
        answer4.put(14, ans4_7);

        StatisticsSheetAnswer ans4_8 = new StatisticsSheetAnswer();
        ans4_8.setIndex(11);
        ans4_8.setQuestionid(52778);
        answer4.put(11, ans4_8);

        StatisticsSheetAnswer ans4_9 = new StatisticsSheetAnswer();
        ans4_9.setIndex(12);
        ans4_9.setQuestionid(52779);
        answer4.put(12, ans4_9);

        StatisticsSheetAnswer ans4_10 = new StatisticsSheetAnswer();
        ans4_10.setIndex(3);
        ans4_10.setQuestionid(53872);
        answer4.put(3, ans4_10);

        StatisticsSheetAnswer ans4_11 = new StatisticsSheetAnswer();
        ans4_11.setIndex(20);
        ans4_11.setQuestionid(49136);
        answer4.put(20, ans4_11);

        StatisticsSheetAnswer ans4_12 = new StatisticsSheetAnswer();
        ans4_12.setIndex(2);
        ans4_12.setQuestionid(53871);
        answer4.put(2, ans4_12);

        StatisticsSheetAnswer ans4_13 = new StatisticsSheetAnswer();
        ans4_13.setIndex(10);
        ans4_13.setQuestionid(52777);
        answer4.put(10, ans4_13);

        StatisticsSheetAnswer ans4_14 = new StatisticsSheetAnswer();
        ans4_14.setIndex(1);
        ans4_14.setQuestionid(60057);
        answer4.put(1, ans4_14);

        StatisticsSheetAnswer ans4_15 = new StatisticsSheetAnswer();
        ans4_15.setIndex(7);
        ans4_15.setQuestionid(53876);
        answer4.put(7, ans4_15);

        StatisticsSheetAnswer ans4_16 = new StatisticsSheetAnswer();
        ans4_16.setIndex(6);
        ans4_16.setQuestionid(53875);
        answer4.put(6, ans4_16);

        StatisticsSheetAnswer ans4_17 = new StatisticsSheetAnswer();
        ans4_17.setIndex(5);
        ans4_17.setQuestionid(53874);
        answer4.put(5, ans4_17);

        StatisticsSheetAnswer ans4_18 = new StatisticsSheetAnswer();
        ans4_18.setIndex(4);
        ans4_18.setQuestionid(53873);
        answer4.put(4, ans4_18);

        StatisticsSheetAnswer ans4_19 = new StatisticsSheetAnswer();
        ans4_19.setIndex(9);
        ans4_19.setQuestionid(53878);
        answer4.put(9, ans4_19);

        StatisticsSheetAnswer ans4_20 = new StatisticsSheetAnswer();
        ans4_20.setIndex(8);
        ans4_20.setQuestionid(53877);
        answer4.put(8, ans4_20);

        point4.setAnswer(answer4);
        st.points.put(482, point4);

        MockPointStatistics point5 = new MockPointStatistics();
        point5.setPID(392);
        point5.setTotalnum(30);
        point5.setRightnum(2);
        // 2 / 30 is about 6.67%, shown at one decimal as 6.7%.
        point5.setAccuracy("6.7%");

        // point5 uses the same index-to-questionid pairs as point2 but sets statuses: indices 19
        // and 17 get 1 and the next ten get 2, and those counts line up with the summary's
        // rightnum of 2 and wrongnum of 10.
        SparseArray<Object> answer5 = new SparseArray<Object>();

        StatisticsSheetAnswer ans5_1 = new StatisticsSheetAnswer();
        ans5_1.setIndex(19);
        ans5_1.setQuestionid(34386);
        ans5_1.setStatus(1);
        answer5.put(19, ans5_1);

        StatisticsSheetAnswer ans5_2 = new StatisticsSheetAnswer();
        ans5_2.setIndex(17);
        ans5_2.setQuestionid(34384);
        ans5_2.setStatus(1);
        answer5.put(17, ans5_2);

        StatisticsSheetAnswer ans5_3 = new StatisticsSheetAnswer();
        ans5_3.setIndex(18);
        ans5_3.setQuestionid(34385);
        ans5_3.setStatus(2);
        answer5.put(18, ans5_3);

        StatisticsSheetAnswer ans5_4 = new StatisticsSheetAnswer();
        ans5_4.setIndex(15);
        ans5_4.setQuestionid(34382);
        ans5_4.setStatus(2);
        answer5.put(15, ans5_4);

        StatisticsSheetAnswer ans5_5 = new StatisticsSheetAnswer();
        ans5_5.setIndex(16);
        ans5_5.setQuestionid(34383);
        ans5_5.setStatus(2);
        answer5.put(16, ans5_5);

        StatisticsSheetAnswer ans5_6 = new StatisticsSheetAnswer();
        ans5_6.setIndex(13);
        ans5_6.setQuestionid(34380);
        ans5_6.setStatus(2);
        answer5.put(13, ans5_6);

        StatisticsSheetAnswer ans5_7 = new StatisticsSheetAnswer();
        ans5_7.setIndex(14);
        ans5_7.setQuestionid(34381);
        ans5_7.setStatus(2);
        answer5.put(14, ans5_7);

        StatisticsSheetAnswer ans5_8 = new StatisticsSheetAnswer();
        ans5_8.setIndex(11);
        ans5_8.setQuestionid(34378);
        ans5_8.setStatus(2);
        answer5.put(11, ans5_8);

        StatisticsSheetAnswer ans5_9 = new StatisticsSheetAnswer();
        ans5_9.setIndex(12);
        ans5_9.setQuestionid(34379);
        ans5_9.setStatus(2);
        answer5.put(12, ans5_9);

        StatisticsSheetAnswer ans5_10 = new StatisticsSheetAnswer();
        ans5_10.setIndex(21);
        ans5_10.setQuestionid(34388);
        ans5_10.setStatus(2);
        answer5.put(21, ans5_10);

        StatisticsSheetAnswer ans5_11 = new StatisticsSheetAnswer();
        ans5_11.setIndex(20);
        ans5_11.setQuestionid(34387);
        ans5_11.setStatus(2);
        answer5.put(20, ans5_11);

        StatisticsSheetAnswer ans5_12 = new StatisticsSheetAnswer();
        ans5_12.setIndex(22);
        ans5_12.setQuestionid(34389);
        ans5_12.setStatus(2);
        answer5.put(22, ans5_12);

        StatisticsSheetAnswer ans5_13 = new StatisticsSheetAnswer();
        ans5_13.setIndex(23);
        ans5_13.setQuestionid(34390);
        answer5.put(23, ans5_13);

        StatisticsSheetAnswer ans5_14 = new StatisticsSheetAnswer();
        ans5_14.setIndex(24);
        ans5_14.setQuestionid(34391);
        answer5.put(24, ans5_14);

        StatisticsSheetAnswer ans5_15 = new StatisticsSheetAnswer();
        ans5_15.setIndex(25);
        ans5_15.setQuestionid(34392);
        answer5.put(25, ans5_15);

        StatisticsSheetAnswer ans5_16 = new StatisticsSheetAnswer();
        ans5_16.setIndex(26);
        ans5_16.setQuestionid(34393);
        answer5.put(26, ans5_16);

        StatisticsSheetAnswer ans5_17 = new StatisticsSheetAnswer();
        ans5_17.setIndex(27);
        ans5_17.setQuestionid(34394);
        answer5.put(27, ans5_17);

        StatisticsSheetAnswer ans5_18 = new StatisticsSheetAnswer();
        ans5_18.setIndex(28);
        ans5_18.setQuestionid(34395);
        answer5.put(28, ans5_18);

        StatisticsSheetAnswer ans5_19 = new StatisticsSheetAnswer();
        ans5_19.setIndex(29);
        ans5_19.setQuestionid(34396);
        answer5.put(29, ans5_19);

        StatisticsSheetAnswer ans5_20 = new StatisticsSheetAnswer();
        ans5_20.setIndex(3);
        ans5_20.setQuestionid(34370);
        answer5.put(3, ans5_20);

        StatisticsSheetAnswer ans5_21 = new StatisticsSheetAnswer();
        ans5_21.setIndex(2);
        ans5_21.setQuestionid(34369);
        answer5.put(2, ans5_21);

        StatisticsSheetAnswer ans5_22 = new StatisticsSheetAnswer();
        ans5_22.setIndex(10);
        ans5_22.setQuestionid(34377);
        answer5.put(10, ans5_22);

        StatisticsSheetAnswer ans5_23 = new StatisticsSheetAnswer();
        ans5_23.setIndex(1);
        ans5_23.setQuestionid(34368);
        answer5.put(1, ans5_23);

        StatisticsSheetAnswer ans5_24 = new StatisticsSheetAnswer();
        ans5_24.setIndex(30);
        ans5_24.setQuestionid(34397);
        answer5.put(30, ans5_24);

        StatisticsSheetAnswer ans5_25 = new StatisticsSheetAnswer();
        ans5_25.setIndex(7);
        ans5_25.setQuestionid(34374);
        answer5.put(7, ans5_25);

        StatisticsSheetAnswer ans5_26 = new StatisticsSheetAnswer();
        ans5_26.setIndex(6);
        ans5_26.setQuestionid(34373);
        answer5.put(6, ans5_26);

        StatisticsSheetAnswer ans5_27 = new StatisticsSheetAnswer();
        ans5_27.setIndex(5);
        ans5_27.setQuestionid(34372);
        answer5.put(5, ans5_27);

        StatisticsSheetAnswer ans5_28 = new StatisticsSheetAnswer();
        ans5_28.setIndex(4);
        ans5_28.setQuestionid(34371);
        answer5.put(4, ans5_28);

        StatisticsSheetAnswer ans5_29 = new StatisticsSheetAnswer();
        ans5_29.setIndex(9);
        ans5_29.setQuestionid(34376);
        answer5.put(9, ans5_29);

        StatisticsSheetAnswer ans5_30 = new StatisticsSheetAnswer();
        ans5_30.setIndex(8);
        ans5_30.setQuestionid(34375);
        answer5.put(8, ans5_30);

        point5.setAnswer(answer5);
        st.points.put(392, point5);

        // The returned instance shares no objects with this one, so a caller can modify it freely.
        return st;
    }

    /**
     * Returns 0 on a new instance unless setPastpaperid, a parcel read or getDefault has set it.
     */
    public int getPastpaperid() {
        return pastpaperid;
    }

    public void setPastpaperid(int pastpaperid) {
        this.pastpaperid = pastpaperid;
    }

    /**
     * Returns 0 on a new instance; the parsers never change it.
     */
    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

}
