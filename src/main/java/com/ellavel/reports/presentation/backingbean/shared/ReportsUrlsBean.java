/*
 * Builds a JSON array describing every report header in the report manager's holder: each report's
 * code, an action URL made from the configured server name, port and report path, and its
 * parameter list. The constructor loads the report holder first, then the server settings.
 * getReportParamsList serializes the array that getListJsonArray rebuilds on each call.
 */
package com.ellavel.reports.presentation.backingbean.shared;

import com.ellavel.base.config.ConfigManager;
import com.ellavel.reports.business.entity.ReportHeader;
import com.ellavel.reports.business.entity.ReportHolder;
import com.ellavel.reports.utils.ReportUtils;

import java.io.Serializable;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ReportsUrlsBean implements Serializable {

    private ReportHolder reports;
    private String reportParamsList;
    private String reportsServerName;
    private String reportPortNo;

    private final String PORT_SEPARATOR = ":";
    private final String URL_SEPARATOR = "/";

    public ReportsUrlsBean() {
        initReports();
        initServerName();
    }
    
    private void initServerName() {
        if(reportsServerName==null){
            reportsServerName = ConfigManager.getInstance().getParam("glb:ReportServerName",true);
            reportPortNo = ConfigManager.getParam("glb:ReportPortNo",true);
        }
    }

    public String getReportsServerName() {
        return reportsServerName;
    }
    
        private void initReports() {
        if(reports==null){
            reports = ReportUtils.getReportManager().getReportHolder();
        }
    }

    /**
     * With no report headers the array is null, so this returns an empty string rather than an
     * empty JSON array.
     */
    public String getReportParamsList() {
        if (getListJsonArray() != null) {
            return getListJsonArray().toJSONString();
        }
        return "";
    }
    
        /**
         * Returns null, not an empty array, when the header map is empty, so callers must check
         * for null; entries follow the map's value iteration order.
         */
        public JSONArray getListJsonArray() {
        if (!reports.getReportHeaderMap().values().isEmpty()) {
            JSONArray ja = new JSONArray();
            for (ReportHeader report : reports.getReportHeaderMap().values()) {
                ja.add(createJsonObject(report));
            }
            return ja;
        }
        return null;
    }

    private JSONObject createJsonObject(ReportHeader report) {
        JSONObject jo = new JSONObject();

        jo.put("repId", report.getCode());
        
        jo.put("action", createActionUrl(report.getRepPath()));
        
        jo.put("params", report.getParamList());

        return jo;
    }

    // Builds server name + ":" + port + report path
      private String createActionUrl(String path) {
        return reportsServerName.concat(PORT_SEPARATOR).concat(reportPortNo).concat(path);
    }

    public void setReportParamsList(String reportParamsList) {
        this.reportParamsList = reportParamsList;
    }

    public void setReportsServerName(String reportsServerName) {
        this.reportsServerName = reportsServerName;
    }

    public void setReportPortNo(String reportPortNo) {
        this.reportPortNo = reportPortNo;
    }

    public String getReportPortNo() {
        return reportPortNo;
    }

}
