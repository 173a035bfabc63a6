package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of a posted answer (api/ExamComments).
 */
public class ExamCommentsRes implements Serializable {
}
