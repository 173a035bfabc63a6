package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * A quiz (api/Quizs/Search).
 */
public class QuizsListRes implements Serializable {
}
