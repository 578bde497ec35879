/*
 * Serializable wrapper of a long code and a list of Data entries, each holding two integer lists;
 * toString prints both levels.
 */
package com.solnevik.main.ui.exercise.model;

import java.io.Serializable;
import java.util.List;

public class TimeBean implements Serializable {

    public long code;
    public List<Data> data;

    @Override
    public String toString() {
        // Concatenating the list calls each Data's own toString, so the output nests like
        // TimeBean{code=..., data=[Data{...}]}.
        return "TimeBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    public class Data implements Serializable {
        @Override
        public String toString() {
            return "Data{" +
                    "answers=" + answers +
                    ", times=" + times +
                    '}';
        }

        public List<Integer> answers;
        public List<Integer> times;
    }
}
