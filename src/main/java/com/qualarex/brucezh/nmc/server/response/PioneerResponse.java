package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The legacy pioneer list.
 */
public class PioneerResponse implements Serializable {
}
