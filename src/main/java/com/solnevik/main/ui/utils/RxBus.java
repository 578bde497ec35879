package com.solnevik.main.ui.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus on RxJava 1. All instances share one subject, so an event sent through any RxBus
 * reaches every subscriber of toObservable.
 */
public class RxBus {

    private static final Subject<Object, Object> BUS = new SerializedSubject<>(PublishSubject.create());

    public void send(Object event) {
        BUS.onNext(event);
    }

    /** Events of the given type sent from now on. */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return BUS.ofType(eventType);
    }
}
