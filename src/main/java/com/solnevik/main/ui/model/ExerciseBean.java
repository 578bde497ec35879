/*
 * Holds a paged exercise response: a code, and data with the results, a total and a current page,
 * where total and current page arrive as strings.
 */
package com.solnevik.main.ui.model;

import java.util.List;

public class ExerciseBean {
    public String code;
    public ExerciseData data;

    public class ExerciseData {
        public List<ExerciseInfoBean> results;
        public String total;
        public String currentPage;
    }

    public class ExerciseInfoBean {
        public int id;
        public String from;
        public String fragment;
        public String type;
    }
}
