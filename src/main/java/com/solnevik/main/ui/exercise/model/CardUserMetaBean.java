/*
 * Serializable holder of four integer ranking and score figures, with no logic.
 */
package com.solnevik.main.ui.exercise.model;

import java.io.Serializable;

public class CardUserMetaBean implements Serializable {

    public int beatRate;
    public int rank;
    public int average;
    public int total;

}
