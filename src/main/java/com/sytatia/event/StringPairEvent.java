/*
 * Event carrying a string key and a string value.
 */
package com.sytatia.event;

public class StringPairEvent extends EventBase {

    public String key;
    public String value;

    public StringPairEvent(String key , String value){
        this.key = key;
        this.value = value;
    }
}
