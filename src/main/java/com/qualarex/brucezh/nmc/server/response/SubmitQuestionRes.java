package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of a posted question or help (api/Exams, api/Helps).
 */
public class SubmitQuestionRes implements Serializable {
}
