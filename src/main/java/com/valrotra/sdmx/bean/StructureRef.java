/*
 * Plain serializable holder for one data-set structure reference. Each field is set and read only
 * through its getter and setter, with no checks, so any value, null included, is stored as given.
 */
package com.valrotra.sdmx.bean;

import java.io.Serializable;

/**
 * Structure a data set refers to, e.g. "AG:CODE(1.0)" gives agencyID "AG", code and structureId
 * "CODE", version "1.0". Gson fills it from the JSON keys of the same names.
 */
public class StructureRef implements Serializable {
    private static final long serialVersionUID = 8836047215419067530L;
    private String structureId;
    private String code;
    private String agencyID;
    private String version;
    /**
     * Not part of the reference itself: SDMXMLDocumentReader copies the message header's first
     * Sender id into every reference it builds, or null when the header has none.
     */
    private String sender;

    public String getStructureId() {
        return structureId;
    }

    public void setStructureId(String structureId) {
        this.structureId = structureId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAgencyID() {
        return agencyID;
    }

    public void setAgencyID(String agencyID) {
        this.agencyID = agencyID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
