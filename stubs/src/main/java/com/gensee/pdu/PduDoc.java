// Stand-in for the live-class SDK's shared document (com.gensee.pdu.PduDoc).
package com.gensee.pdu;

public class PduDoc {
    private final int docId;

    public PduDoc(int docId) {
        this.docId = docId;
    }

    public int getDocId() {
        return docId;
    }
}
