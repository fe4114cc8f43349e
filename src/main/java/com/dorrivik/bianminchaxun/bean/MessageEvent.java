/*
 * Wraps one string message, set only in the constructor because there is no setter.
 */
package com.dorrivik.bianminchaxun.bean;

/**
 * EventBus消息
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
