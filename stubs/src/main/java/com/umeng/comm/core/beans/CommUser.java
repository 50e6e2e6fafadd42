// Stand-in for the Umeng community SDK (com.umeng.comm.core.beans.CommUser): a community account.
package com.umeng.comm.core.beans;

public class CommUser {
    public String id;
    public String name;
    public String iconUrl;

    public CommUser(String id) {
        this.id = id;
    }
}
