/*
 * Holds a single integer score and nothing else.
 */
package com.solnevik.main.ui.model;

public class PowerSummary {
    public int score;
}
