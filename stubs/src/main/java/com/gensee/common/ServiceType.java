// Stand-in for the live-class SDK's service type (com.gensee.common.ServiceType): which kind of room to join.
package com.gensee.common;

public enum ServiceType {
    WEBCAST, TRAINING
}
