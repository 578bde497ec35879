/*
 * Plain holders for one page of an area's papers: ExamPaperBean wraps a status code and message
 * around ExamPaperData, whose list holds one ExamPaperResult per paper, each carrying that user's
 * UserMeta.
 */
package com.solnevik.main.ui.zhenti.bean;

import java.util.List;

/**
 * One page of the papers of an area: {code, data:{cursor, total, resutls:[{id, name, qcount, time,
 * userMeta:{currentPracticeId}}]}}. currentPracticeId is -1 when the user has no unfinished
 * practice of the paper.
 */
public class ExamPaperBean {

    private int code;
    private String message;
    private ExamPaperData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ExamPaperData getData() {
        return data;
    }

    public static class ExamPaperData {
        private long cursor;
        private int total;
        /**
         * Spelled the same way as the response key shown in the class comment, and the getter
         * keeps that spelling.
         */
        private List<ExamPaperResult> resutls;

        public int getTotal() {
            return total;
        }

        public List<ExamPaperResult> getResutls() {
            return resutls;
        }
    }

    public static class ExamPaperResult {
        private long id;
        private String name;
        private int qcount;
        private int time;
        private UserMeta userMeta;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getQcount() {
            return qcount;
        }

        public int getTime() {
            return time;
        }

        public UserMeta getUserMeta() {
            return userMeta;
        }
    }

    public static class UserMeta {
        /**
         * The -1 default holds only when the object is built through its own constructor and the
         * response leaves this field out, and it then reads as no unfinished practice.
         */
        private long currentPracticeId = -1;

        public long getCurrentPracticeId() {
            return currentPracticeId;
        }
    }
}
