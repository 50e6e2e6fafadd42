package com.tellenix.testapp;

/**
 * Constants for the test app; fields in an interface are implicitly public, static and final.
 */
public interface TestAppConstants {

    boolean enableDebugTools = true;

    boolean enableLogging = true;
    
    int DEBUG_DELAY_MS = 300;

}
