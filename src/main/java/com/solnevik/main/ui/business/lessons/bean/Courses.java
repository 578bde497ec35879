/*
 * Holds one batch of Lessons results together with an integer next value.
 */
package com.solnevik.main.ui.business.lessons.bean;

import java.util.List;

public class Courses {
    public int next;
    public List<Lessons> result;
}
