/*
 * Serializable paper record of scalar attributes plus four lists: two of arena question beans, one
 * of modules and one of integers.
 */
package com.solnevik.main.ui.exercise.model;

import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;

import java.io.Serializable;
import java.util.List;

public class PaperBean implements Serializable {

    public int passScore;
    public int score;
    public int subject;
    public int qcount;
    public int id;
    public String name;
    public int status;
    public int year;
    public int area;
    public int type;
    public int time;
    /**
     * Java serialization of a paper also writes these list elements, so they must be Serializable
     * for it to succeed.
     */
    public List<ArenaExamQuestionBean> questionBeanList;
    public List<ArenaExamQuestionBean> wrongQuestionBeanList;
    public List<ModuleBean> modules;
    public List<Integer> questions;
    public double difficulty;

}
