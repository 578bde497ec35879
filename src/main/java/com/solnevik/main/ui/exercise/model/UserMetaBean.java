/*
 * Plain holder of user ids, counts and an array of practice ids.
 */
package com.solnevik.main.ui.exercise.model;

public class UserMetaBean {
    public String id;
    public long uid;
    public int paperId;
    public int finishCount;
    public long currentPracticeId;
    public long[] practiceIds;
}
