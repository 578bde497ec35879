/*
 * Holds one page of past contests: a cursor and a total for paging, and under resutls entries with
 * id, creation time, module, type, winner, name and status.
 */
package com.solnevik.main.ui.model;

import java.util.List;

public class AthleticHistory {

    public long cursor;
    public int total;
    public List<ExamInfo> resutls;

    public class ExamInfo {
        public int id;
        public long createTime;
        public String module;
        public int type;
        public long winner;
        public String name;
        public int status;
    }
}
