/*
 * Start and stop hooks for a timer, the same pair IExerciseView declares.
 */
package com.solnevik.main.ui.exercise.view;

/**
 * 定时器接口
 */
public interface ITimer {
    void startTimer();
    void finishTimer();
}
