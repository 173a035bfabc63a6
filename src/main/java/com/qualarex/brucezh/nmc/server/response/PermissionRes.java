package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * What the member may do in a module (api/Privileges/Search).
 */
public class PermissionRes implements Serializable {
    private boolean Read;
    private boolean Create;

    public boolean isRead() {
        return Read;
    }

    public boolean isCreate() {
        return Create;
    }
}
