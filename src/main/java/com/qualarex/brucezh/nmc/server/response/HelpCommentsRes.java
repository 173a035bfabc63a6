package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of a posted help answer (api/HelpComments).
 */
public class HelpCommentsRes implements Serializable {
}
