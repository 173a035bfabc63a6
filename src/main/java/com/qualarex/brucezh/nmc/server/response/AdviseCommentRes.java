package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of a posted advice comment (api/AdviseComments).
 */
public class AdviseCommentRes implements Serializable {
}
