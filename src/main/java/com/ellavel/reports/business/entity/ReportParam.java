/*
 * A serializable report parameter with a name and a value, both null until set;
 * ReportHeader.setParams takes a list of these, as ReportHeaderTest shows.
 */
package com.ellavel.reports.business.entity;

import java.io.Serializable;

public class ReportParam implements Serializable {
    private String paramName;
    private String paramValue;

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getParamValue() {
        return paramValue;
    }
}
