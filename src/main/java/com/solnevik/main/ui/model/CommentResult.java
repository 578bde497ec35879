/*
 * Carries a single course name field.
 */
package com.solnevik.main.ui.model;

public class CommentResult {
    public String courseName;
}
