// Stand-in for the live-class SDK's document callback (handed to RtSdk.setDocCallback): a shared
// document was opened or closed in the room.
package com.gensee.callback;

import com.gensee.pdu.PduDoc;

public interface IDocCallBack {
    void onDocOpened(PduDoc doc);

    void onDocClosed(int docId);
}
