/*
 * Groups the question, point and power summaries into one report object.
 */
package com.solnevik.main.ui.model;

public class HomeReport {
    public QuestionSummary questionSummary;
    public PointSummary pointSummary;
    public PowerSummary powerSummary;
}
