/*
 * Immutable event carrying one integer message, fixed once at construction.
 */
package com.solnevik.main.ui.exercise.model;

public class MessageEvent {
    public final int message;

    public MessageEvent(int message) {
        this.message = message;
    }

}
