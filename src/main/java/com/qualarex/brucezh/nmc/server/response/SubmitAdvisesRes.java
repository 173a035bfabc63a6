package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of a posted advice (api/Advises).
 */
public class SubmitAdvisesRes implements Serializable {
}
