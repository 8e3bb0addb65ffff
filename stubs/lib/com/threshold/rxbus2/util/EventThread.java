// Stand-in for RxBus's thread choice (com.threshold.rxbus2): the one thread this app asks for.
package com.threshold.rxbus2.util;

public enum EventThread {
    MAIN
}
