// Stand-in for the Umeng community SDK (com.umeng.comm.core.push.NullPushImpl): a push channel
// that delivers nothing, for apps that keep community notices off push.
package com.umeng.comm.core.push;

public class NullPushImpl implements Pushable {
}
