// Stand-in for the live-class SDK's video render target (com.gensee.view.IVideoIndication). The stand-in
// room renders no video, so nothing is asked of the target.
package com.gensee.view;

public interface IVideoIndication {
}
