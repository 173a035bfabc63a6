package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of a sign-in (POST api/MemberParticipateInActivities).
 */
public class AttendScoreRes implements Serializable {
}
