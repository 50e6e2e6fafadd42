// Stand-in for the Umeng community SDK (com.umeng.community.location.DefaultLocationImpl): the
// default location source.
package com.umeng.community.location;

import com.umeng.comm.core.location.Locateable;

public class DefaultLocationImpl implements Locateable {
}
