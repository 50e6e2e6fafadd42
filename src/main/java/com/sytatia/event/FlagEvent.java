/*
 * Abstract event carrying a string tag and a boolean flag, both set at construction.
 */
package com.sytatia.event;

public abstract class FlagEvent extends EventBase implements BaseDialogFragment {
    public String tag;
    public boolean flag;

    public FlagEvent(String tag, boolean flag) {
        this.tag = tag;
        this.flag = flag;
    }

}
