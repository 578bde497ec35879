/*
 * Parcelable holder for one answered question: the answer letters, the question id and the time
 * spent on it. writeToParcel writes a string and then two longs. CREATOR reads the values back in
 * the same order into an instance built by the no-arg constructor.
 */
package com.solnevik.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**  
 * @description:answer question result while doing tests
 */
public class AnswerQuestionSituation implements Parcelable {
    /** user answer with format of A B C D*/
    private String answer = null;

    /** id of question*/
    private Long qid = null;

    /** time spent on the question*/
    private Long paytime = null;

    public AnswerQuestionSituation() {
    }

    /**
     * The _id argument is not stored, and qid is autoboxed from the primitive.
     */
    public AnswerQuestionSituation(int _id, String answer, long qid, Long paytime) {
        this.answer = answer;
        this.qid = qid;
        this.paytime = paytime;
    }

    public AnswerQuestionSituation(String answer, Long qid, Long paytime) {
        this.answer = answer;
        this.qid = qid;
        this.paytime = paytime;
    }

    public String get_Answer(){
        return answer;
    }

    public Long get_QID(){
        return qid;
    }

    public Long get_PayTime(){
        return paytime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(answer);
        // qid and paytime are unboxed by writeLong, so both must be non-null before parceling; a
        // null value throws NullPointerException. The no-arg constructor leaves both null.
        dest.writeLong(qid);
        dest.writeLong(paytime);
    }

    public static final Parcelable.Creator<AnswerQuestionSituation> CREATOR = new Parcelable.Creator<AnswerQuestionSituation>() {   
        @Override
        public AnswerQuestionSituation createFromParcel(Parcel source) {
            AnswerQuestionSituation answerQuestionSituation = new AnswerQuestionSituation();
            // The read order must match the write order (answer, qid, paytime), or the fields are
            // filled with the wrong values.
            answerQuestionSituation.answer = source.readString();
            answerQuestionSituation.qid = source.readLong();
            answerQuestionSituation.paytime = source.readLong();
            return answerQuestionSituation;
        }

        @Override
        public AnswerQuestionSituation[] newArray(int size) {
            return new AnswerQuestionSituation[size];
        }   
    };
}
