package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of the legacy quiz upload (OnlineAnswer/UploadOnlineAnswerAsync).
 */
public class AnswerCommitResponse implements Serializable {
}
