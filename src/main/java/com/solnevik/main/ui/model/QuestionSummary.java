/*
 * Holds a question count alongside an accuracy value stored as a double.
 */
package com.solnevik.main.ui.model;

public class QuestionSummary {
    public int acount;
    public double accuracy;
}
