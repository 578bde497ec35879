/*
 * Holds one user's win and failure counts, keyed by uid.
 */
package com.solnevik.main.ui.model;

public class AthleticScore {
    public long uid;
    public int winCount;
    public int failCount;
}
