package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A registration or participation of the member in an activity; only the count matters.
 */
public class isSignUpResponse implements Serializable {
    public static class ActiveBean implements Serializable {
    }
}
