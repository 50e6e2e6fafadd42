// Stand-in for the Umeng community SDK (com.umeng.comm.core.push.Pushable): the push channel the
// community uses for its notices.
package com.umeng.comm.core.push;

public interface Pushable {
}
