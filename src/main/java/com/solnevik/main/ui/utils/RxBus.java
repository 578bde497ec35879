package com.solnevik.main.ui.utils;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus on RxJava 1. All instances share one subject, which send puts events on; nothing
 * subscribes to it, so the events reach no one.
 */
public class RxBus {

    private static final Subject<Object, Object> BUS = new SerializedSubject<>(PublishSubject.create());

    public void send(Object event) {
        BUS.onNext(event);
    }
}
