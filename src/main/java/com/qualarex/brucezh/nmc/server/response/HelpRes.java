package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of a posted help (api/Helps).
 */
public class HelpRes implements Serializable {
}
