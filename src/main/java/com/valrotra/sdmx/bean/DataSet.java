/*
 * Holds one SDMX data set: a reference to its structure, two string maps of attributes, and its
 * data as a list of string maps. Equality rests only on the structure id, compared ignoring case,
 * so data sets with different attributes or data can still be equal.
 */
package com.valrotra.sdmx.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataSet implements Serializable {
    private static final long serialVersionUID = 1307014955988230304L;
    private StructureRef structureRef;
    private Map<String, String> attached_attributes;
    private Map<String, String> dataset_attributes;
    /**
     * Each element of the list is one map from string keys to string values.
     */
    private List<Map<String, String>> data;

    @Override
    public boolean equals(Object o) {
        if (o != null) {
            // The classes must match exactly, so an instance of a subclass never equals a DataSet.
            if (this.getClass() != o.getClass())
                return false;
            DataSet data = (DataSet) o;
            // Only the structure ids are compared, so "ABC" equals "abc". The other object's
            // structure ref and structure id must be non-null, and so must this object's structure
            // ref.
            if (data.getStructureRef().getStructureId().
                    equalsIgnoreCase(this.structureRef.getStructureId()))
                return true;
            else
                return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // With no code set, every instance hashes to 0; otherwise the structure id is hashed in
        // upper case, as equals ignores case.
        if (this.structureRef.getCode() != null) {
            return this.structureRef.getStructureId().toUpperCase(Locale.ROOT).hashCode();
        } else
            return 0;
    }

    public Map<String, String> getDataset_attributes() {
        return dataset_attributes;
    }

    public void setDataset_attributes(Map<String, String> dataset_attributes) {
        this.dataset_attributes = dataset_attributes;
    }

    public StructureRef getStructureRef() {
        return structureRef;
    }

    public void setStructureRef(StructureRef structureRef) {
        this.structureRef = structureRef;
    }

    public List<Map<String, String>> getData() {
        return data;
    }

    public void setData(List<Map<String, String>> data) {
        this.data = data;
    }

    public Map<String, String> getAttached_attributes() {
        return attached_attributes;
    }

    public void setAttached_attributes(Map<String, String> attached_attributes) {
        this.attached_attributes = attached_attributes;
    }
}
