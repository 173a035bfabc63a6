package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The legacy quiz (OnlineAnswer/QeuryOnlineAnswerAsync).
 */
public class OnlineAnswerResponse implements Serializable {
}
