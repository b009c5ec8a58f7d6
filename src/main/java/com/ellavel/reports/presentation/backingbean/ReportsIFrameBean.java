/*
 * Backing bean that, when built during a JSF request, finds the report named by the "rep" request
 * parameter and prepares a URL for an iframe to show it. The constructor order matters: the shared
 * report holder and the server settings must be loaded before resetReportHeader, which looks up
 * the report and prefixes its path with server name and port. getIframeSrc then appends the stored
 * parameter string and the user credentials to that prefixed path.
 */
package com.ellavel.reports.presentation.backingbean;

import com.ellavel.base.config.ConfigManager;
import com.ellavel.csc.base.security.CSCSecurityInfoHelper;
import com.ellavel.reports.business.entity.ReportHeader;
import com.ellavel.reports.business.entity.ReportHolder;
import com.ellavel.reports.utils.ReportUtils;

import java.io.Serializable;

import javax.faces.context.FacesContext;

public class ReportsIFrameBean implements Serializable {
    private ReportHolder reports;
    private ReportHeader reportHeader = new ReportHeader();
    private String reportParamsList;
    private String reportsServerName;
    private String reportPortNo;
    private String reportUserName;
    private String reportUserPass;
        private final String PORT_SEPARATOR = ":";
        private final String PRM_SEPARATOR = "?";
    private String reportId="";
    private String iframeSrc;

    /**
     * A missing or non-numeric "rep" parameter makes Long.valueOf throw NumberFormatException
     * inside resetReportHeader, so construction fails for such requests.
     */
    public ReportsIFrameBean() {
        initReports();
        initServerName();
        resetReport();
        resetReportHeader();
    }

    private void initReports()  {
        if(reports == null){
            reports = ReportUtils.getReportManager().getReportHolder();
        }
    }
    private void resetReport() {
        reportId = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("rep");
    }
    private void resetReportHeader(){
        // If the code is not in the holder, the header keeps its default state, with null path and
        // parameter list.
        ReportHeader _reportHeader = reports.getReportHeader(Long.valueOf(reportId));
            if(_reportHeader != null){
                getReportHeader().setParamList(_reportHeader.getParamList());
                // Stores the full server:port+path rather than the raw path, so getIframeSrc can
                // use repPath directly as the start of the URL.
                getReportHeader().setRepPath(createActionUrl(_reportHeader.getRepPath()));
            }

    }
    private void initServerName() {
        // On a fresh instance the field is null, so when called from the constructor this block
        // always runs. ConfigManager.getInstance() is called before the getParam reads, and its
        // return value is not used.
        if (reportsServerName==null) { // Generate Report Server Name once only.
        ConfigManager.getInstance();
            reportsServerName = ConfigManager.getParam("glb:ReportServerName", true);
            reportPortNo = ConfigManager.getParam("glb:ReportPortNo", true);
            reportUserName = CSCSecurityInfoHelper.getUserName();
            reportUserPass = ConfigManager.getParam("glb:ReportUserPass", true);
        }
    }

    public String getReportsServerName() {
        return reportsServerName;
    }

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


    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setIframeSrc(String iframeSrc) {
        this.iframeSrc = iframeSrc;
    }

    public String getIframeSrc() {
        String authToken = "";
        // Paths containing "RVR" get credentials in the "ANDid=... ANDpasswd=..." form, and all
        // others get "&id=... &passwd=...". In both forms a space comes before the password key.
        if(getReportHeader().getRepPath().contains("RVR")){
            authToken = "ANDid="+getReportUserName()+" ANDpasswd="+getReportUserPass();
        }else{
            authToken = "&id="+getReportUserName()+" &passwd="+getReportUserPass();
        }
        // Example: path "h:80/a", parameter list "p=1" and user "u" give "h:80/a?p=1&id=u
        // &passwd=...". A null path or parameter list, as when the report code was not found,
        // makes concat throw NullPointerException.
        return getReportHeader().getRepPath().concat(PRM_SEPARATOR).concat(getReportHeader().getParamList()).concat(authToken);
    }

    public void setReportHeader(ReportHeader reportHeader) {
        this.reportHeader = reportHeader;
    }

    public ReportHeader getReportHeader() {
        return reportHeader;
    }

    public String getReportUserName() {
        return reportUserName;
    }

    public void setReportUserName(String reportUserName) {
        this.reportUserName = reportUserName;
    }

    public String getReportUserPass() {
        return reportUserPass;
    }

    public void setReportUserPass(String reportUserPass) {
        this.reportUserPass = reportUserPass;
    }
}
