/*
 * Plain answer-card entry holding four integer fields, with no behavior.
 */
package com.solnevik.main.ui.exercise.model;

/**
 * 答题卡答案
 */
public class AnswerCardBean {

    public int answer;
    public int questionId;
    public int correct;
    public int time;

}
