/*
 * Event describing a move between two lifecycle stages, from fromStage to toStage.
 */
package com.sytatia.event;

public class LifecycleEvent extends EventBase {

    public LifecycleType fromStage;
    public LifecycleType toStage;

    public enum LifecycleType {
        OnCreate,
        OnPause,
        OnResume,
        OnDestory

    }


}
