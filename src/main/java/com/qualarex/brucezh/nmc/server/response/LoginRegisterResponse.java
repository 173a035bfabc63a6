package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of register, forgotten and changed password.
 */
public class LoginRegisterResponse implements Serializable {
}
