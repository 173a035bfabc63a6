package com.qualarex.brucezh.nmc.entity;

import java.io.Serializable;

/**
 * What a file upload belongs to: the Id of the record, the FileType (0 image, 3 voice) and the
 * Model (the record's kind, e.g. Exams or Comments).
 */
public class UploadBean implements Serializable {
    private String id;
    private String fileType;
    private String model;

    public UploadBean(String id, String fileType, String model) {
        this.id = id;
        this.fileType = fileType;
        this.model = model;
    }

    public String getId() {
        return id;
    }

    public String getFileType() {
        return fileType;
    }

    public String getModel() {
        return model;
    }
}
