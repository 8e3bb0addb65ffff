// Stand-in for RxBus's subscriber annotation (com.threshold.rxbus2).
package com.threshold.rxbus2.annotation;

import com.threshold.rxbus2.util.EventThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RxSubscribe {
    EventThread observeOnThread();
}
