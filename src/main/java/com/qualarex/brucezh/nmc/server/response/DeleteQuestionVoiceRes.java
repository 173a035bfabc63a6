package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;

/**
 * Reply of a file delete (api/FileUploader).
 */
public class DeleteQuestionVoiceRes implements Serializable {
}
