package com.solnevik.main.ui.zhenti.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Areas that have real papers: {code, data:[{area, areaName, paperCount}]}.
 */
public class ExamAreaBean {

    private int code;
    private String message;
    private List<ExamAreaData> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ExamAreaData> getData() {
        return data;
    }

    /** One area; passed on to ExamPaperActivity as an extra. */
    public static class ExamAreaData implements Serializable {
        private int area;
        private String areaName;
        private int paperCount;

        public int getArea() {
            return area;
        }

        public String getAreaName() {
            return areaName;
        }

        public int getPaperCount() {
            return paperCount;
        }
    }
}
