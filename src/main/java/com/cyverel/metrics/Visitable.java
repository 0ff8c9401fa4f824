package com.cyverel.metrics;

/**
 * Simple mixin for any object that can be accessed by the user in the application.
 */
public interface Visitable {
    String getScreenName();
}
