package com.solnevik.bean;

/**
 * One knowledge point of the answer sheet and how many questions of it the paper holds.
 */
public class SheetAnswer {
    private int pointId;
    private int questionNum;

    public SheetAnswer(int pointId, int questionNum) {
        this.pointId = pointId;
        this.questionNum = questionNum;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }
}
