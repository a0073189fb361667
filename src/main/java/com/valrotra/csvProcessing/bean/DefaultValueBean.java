package com.valrotra.csvProcessing.bean;

/**
 * Default values carried by CSVInputModel.defaultValue. No caller reads any member of it yet.
 */
public class DefaultValueBean {

}
