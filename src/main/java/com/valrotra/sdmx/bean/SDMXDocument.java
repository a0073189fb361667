/*
 * Holds only a list of data sets, which is null until set. The getter returns the stored list, so
 * the data sets come back in the order the reader added them.
 */
package com.valrotra.sdmx.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Result of the SDMX readers (CSV, JSON and ML): the data sets of one file.
 */
public class SDMXDocument implements Serializable {
    private static final long serialVersionUID = -5143067211270466406L;
    private List<DataSet> dataSets;

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    public void setDataSets(List<DataSet> dataSets) {
        this.dataSets = dataSets;
    }
}
