package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A member (api/Members/{id}).
 */
public class UserInfoResponse implements Serializable {
}
