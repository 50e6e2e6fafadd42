// Stand-in for the Umeng community SDK (com.umeng.comm.core.location.Locateable): the location
// source the community tags posts with.
package com.umeng.comm.core.location;

public interface Locateable {
}
