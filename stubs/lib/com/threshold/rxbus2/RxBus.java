// Stand-in for RxBus (com.threshold.rxbus2): the calls the app makes, on reflection and the main Looper.
package com.threshold.rxbus2;

import android.os.Handler;
import android.os.Looper;

import com.threshold.rxbus2.annotation.RxSubscribe;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Set<Object> subscribers = ConcurrentHashMap.newKeySet();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Calls each registered public @RxSubscribe method whose one parameter takes the event, on the
     * main thread (EventThread.MAIN).
     */
    public void post(Object event) {
        for (Object subscriber : subscribers) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.isAnnotationPresent(RxSubscribe.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    // Always delivers on the main Looper and ignores the annotation's
                    // observeOnThread, whereas the library honours the EventThread each subscriber
                    // names.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            if (subscribers.contains(subscriber)) {
                                method.invoke(subscriber, event);
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    });
                }
            }
        }
    }
}
