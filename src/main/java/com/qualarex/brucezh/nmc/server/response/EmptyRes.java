package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A reply whose fields nobody reads; only whether it came matters.
 */
public class EmptyRes implements Serializable {
}
