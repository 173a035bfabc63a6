package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * The legacy learning banner (news/QueryFeaturedLearningAsync).
 */
public class PartyLearnBannerResponse implements Serializable {
}
