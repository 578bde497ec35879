/*
 * Groups one parent course entry with the list of its child entries.
 */
package com.solnevik.main.ui.business.lessons.bean;

import java.util.ArrayList;

public class CourseSuitData {
    public CourseSuitFather father;
    public ArrayList<CourseSuitChild> child;
}
