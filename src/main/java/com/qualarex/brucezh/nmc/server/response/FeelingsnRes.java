package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of a posted feeling (api/Comments).
 */
public class FeelingsnRes implements Serializable {
}
