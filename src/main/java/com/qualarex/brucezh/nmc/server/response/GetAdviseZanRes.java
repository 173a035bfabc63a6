package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A like of an advice (api/MemberLikeInAdvises/Search); only the count matters.
 */
public class GetAdviseZanRes implements Serializable {
}
