/*
 * Serializable module entry: a name with two integer fields, no logic.
 */
package com.solnevik.main.ui.exercise.model;

import java.io.Serializable;

public class ModuleBean implements Serializable {

    public int qcount;
    public String name;
    public int category;

}
