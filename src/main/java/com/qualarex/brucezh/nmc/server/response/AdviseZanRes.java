package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of the advice like toggle (api/MemberLikeInAdvises/Toggle).
 */
public class AdviseZanRes implements Serializable {
}
