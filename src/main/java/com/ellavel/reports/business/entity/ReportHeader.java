/*
 * Holds one report's metadata (code, title, path, module code) along with its parameters, kept
 * either as a list of ReportParam objects or as a stored raw parameter string. The two parameter
 * getters compute their results instead of returning fields: getParametersArray joins the list
 * into a query string, and getParamList passes the stored string through
 * ReportUtils.replaceEncodings.
 */
package com.ellavel.reports.business.entity;

import com.ellavel.reports.utils.ReportUtils;

import java.io.Serializable;
import java.util.List;

public class ReportHeader implements Serializable {
    //code, report title, report path, moduleCode, parameters array, parameters list.
    private Long code;
    private String repTitle;
    private String repPath;
    private Long moduleCode;
    private List<ReportParam> params;
    private String parametersArray;
    private String paramList;

    public ReportHeader() {
    }

    public ReportHeader(String repTitle, String repPath) {
        this.repTitle = repTitle;
        this.repPath = repPath;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public Long getCode() {
        return code;
    }

    public void setRepTitle(String repTitle) {
        this.repTitle = repTitle;
    }

    public String getRepTitle() {
        return repTitle;
    }

    public void setRepPath(String repPath) {
        this.repPath = repPath;
    }

    public String getRepPath() {
        return repPath;
    }

    public void setModuleCode(Long moduleCode) {
        this.moduleCode = moduleCode;
    }

    public Long getModuleCode() {
        return moduleCode;
    }

    public void setParams(List<ReportParam> params) {
        this.params = params;
    }

    public List<ReportParam> getParams() {
        return params;
    }

    public void setParametersArray(String parametersArray) {
        this.parametersArray = parametersArray;
    }

    /**
     * Joins params into name=value pairs separated by '&'. For example, pairs (a,1) and (b,2) give
     * "a=1&b=2". It returns "" when params is null or empty, and it never reads the
     * parametersArray field.
     */
    public String getParametersArray() {
        StringBuilder _parametersArray = new StringBuilder();
        if ( params != null && !params.isEmpty() ) {
            for ( ReportParam param : getParams() ) {
                _parametersArray.append(param.getParamName()).append('=').append(param.getParamValue()).append('&');
            }
            // Removes the '&' left after the last pair. This line is only reached when at least
            // one pair was appended, so the buffer is never empty here.
            _parametersArray.deleteCharAt(_parametersArray.length() - 1);
        }
        return _parametersArray.toString();
    }

    public void setParamList(String paramList) {
        this.paramList = paramList;
    }

    /**
     * Returns the stored string after ReportUtils.replaceEncodings. Both backing beans build their
     * URLs from this result, not from the raw field.
     */
    public String getParamList() {
        return ReportUtils.replaceEncodings(paramList);
    }
}
