// Stand-in for the live-class SDK's shared document (com.gensee.pdu.PduDoc).
package com.gensee.pdu;

public class PduDoc {
    private final int docId;
    private final String name;

    public PduDoc(int docId, String name) {
        this.docId = docId;
        this.name = name;
    }

    public int getDocId() {
        return docId;
    }

    public String getName() {
        return name;
    }
}
