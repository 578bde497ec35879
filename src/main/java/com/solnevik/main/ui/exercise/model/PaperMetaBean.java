/*
 * Holds a single string field behind an explicit empty no-argument constructor.
 */
package com.solnevik.main.ui.exercise.model;

public class PaperMetaBean {
    public String cardCounts;

    public PaperMetaBean() {
    }
}
