package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

/**
 * Who liked a tutorial or a work (…/Search?ReturnType=0).
 */
public class LikePeopleBean implements Serializable {
    private String Names;

    public String getNames() {
        return Names;
    }
}
