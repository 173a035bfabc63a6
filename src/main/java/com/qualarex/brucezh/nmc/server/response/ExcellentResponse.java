package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of the legacy activity favourite (activity/UpdateMemberActivitysAsync).
 */
public class ExcellentResponse implements Serializable {
}
