/*
 * Response wrapper holding a string code and a list of simulation paper entries.
 */
package com.solnevik.main.ui.exercise.model;

import java.util.List;

public class SimulationListBean {

    public SimulationListBean() {
    }

    public String code;
    public List<SimulationListData> data;

    /**
     * This is a non-static inner class, so each entry needs an enclosing SimulationListBean
     * instance.
     */
    public class SimulationListData {
        public int id;
        public String name;
        public int qcount;
        public String descrp;
        public int type;
        public String area;
        public int year;
        public int score;
        public int time;
        public String url;
        public int passScore;
        public double difficulty;
        /**
         * userMeta and paperMeta nest per-user and per-paper metadata objects, and both stay null
         * unless assigned.
         */
        public UserMetaBean userMeta;
        public PaperMetaBean paperMeta;
        public long startTime;
        public long endTime;
        public long onlineTime;
        public long offlineTime;
        public int status;
        public int lookParseTime;

    }
}
