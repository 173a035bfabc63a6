package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The legacy points history (messagelog/CreditParticularAsync).
 */
public class IntegralHistoryResponse implements Serializable {
}
