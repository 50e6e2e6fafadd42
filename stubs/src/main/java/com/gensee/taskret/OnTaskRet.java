// Stand-in for the live-class SDK's request result callback (com.gensee.taskret.OnTaskRet).
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean isOk, int serial, String desc);
}
