/*
 * Wraps a map from report code to ReportHeader so callers can look up a report's metadata by its
 * code, even when no map has been set.
 */
package com.ellavel.reports.business.entity;

import java.io.Serializable;
import java.util.Map;

public class ReportHolder implements Serializable {
    //<ID,Report: ID, Title, Path, moduleCode, ParamList>
    private Map<Long,ReportHeader> reportHeaderMap;
    public ReportHolder() {
    }

    public void setReportHeaderMap(Map<Long, ReportHeader> reportHeaderMap) {
        this.reportHeaderMap = reportHeaderMap;
    }

    public Map<Long, ReportHeader> getReportHeaderMap() {
        return reportHeaderMap;
    }
    /**
     * Returns null both when the map is unset and when repCode has no entry, so callers must check
     * for null.
     */
    public ReportHeader getReportHeader(Long repCode) {
        if(reportHeaderMap!=null) {
            return reportHeaderMap.get(repCode);
        }
        return null;
    }
}
