package com.qualarex.brucezh.nmc.server.response;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a file upload (api/Files/Upload): the stored files' URLs.
 */
public class UploadExamImageRes implements Serializable {
    private List<String> Files;

    public List<String> getFiles() {
        return Files;
    }
}
