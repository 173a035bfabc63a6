package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of the phone number change (PATCH api/Members).
 */
public class ChangePhoneResponse2 implements Serializable {
}
