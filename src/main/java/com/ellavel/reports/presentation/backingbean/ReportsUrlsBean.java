/*
 * Backing bean that builds report URLs from the current JSF request. The constructor loads the
 * shared report holder and server settings and keeps the request parameter map. When a "rep" value
 * is present, it fetches that report's header through the report manager and stores it with its
 * path prefixed by server and port. getActionURL then merges request values into the report's
 * parameter string, appends user and group codes, and joins the result to the path. Separately,
 * getReportParamsList renders every report in the holder as JSON entries.
 */
package com.ellavel.reports.presentation.backingbean;

import com.ellavel.base.config.ConfigManager;
import com.ellavel.csc.base.security.CSCSecurityInfoHelper;
import com.ellavel.reports.business.entity.ReportHeader;
import com.ellavel.reports.business.entity.ReportHolder;
import com.ellavel.reports.utils.ReportUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ReportsUrlsBean implements Serializable {
    private ReportHolder reports;
    private ReportHeader reportHeader = new ReportHeader();
    private String reportParamsList;
    private String reportsServerName;
    private String reportPortNo;
        private final String PORT_SEPARATOR = ":";
        private final String PRM_SEPARATOR = "?";
        private final String URL_SEPARATOR = "/";
        private final String PARAMS_SEPARATOR = "&";
        private final String EQUAL_SEPARATOR = "=";
    private String reportUserName;
    private String reportUserPass;
    private String reportId = "";
    /**
     * Captured in the constructor and read later by fillParametersValues, so every request
     * parameter, including "rep", is a candidate for substitution.
     */
    private Map<String, String> reportParams;
    private String actionURL = "";
    private String reportTitle = "";
    private final String USER_CODE_PARAM = "uCode";
    private final String GROUP_CODE_PARAM = "gCode";
    private final String WATER_MARK_PARAM = "P_WATER_MARK";

    public ReportsUrlsBean() {
        initReports();
        initServerName();
        reportParams = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
        reportId = reportParams.get("rep");
        // Without a "rep" value the header stays empty, so getActionURL and getReportTitle see a
        // null path and title.
        if(reportId!=null && !reportId.equals("")){
            resetReportHeader();
        }
    }

    private void resetReportHeader(){
        // Reads the header by string id through the report manager's updateReportHeader, not from
        // the holder map used for the JSON list.
        ReportHeader _reportHeader = updateReportHeaderFromDB(reportId);
            if(_reportHeader != null){
                getReportHeader().setParamList(_reportHeader.getParamList());
                getReportHeader().setRepPath(createActionUrl(_reportHeader.getRepPath()));
                getReportHeader().setRepTitle(_reportHeader.getRepTitle());
            }
    }

    private void initServerName() {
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

    private void initReports()  {
        if(reports == null){
            reports = ReportUtils.getReportManager().getReportHolder();
        }
    }

    public String getReportParamsList() {
        // Returns an empty string when the holder has no reports; otherwise it returns the JSON
        // text of the array.
        if(getListJsonArray()!=null){
            return getListJsonArray().toJSONString();
        }
        return "";
    }

    public JSONArray getListJsonArray(){
        Map<Long, ReportHeader> map = reports.getReportHeaderMap();
        // Expects the holder's map to be set. When the map has no entries it returns null rather
        // than an empty array.
        if(!map.values().isEmpty()){
            JSONArray ja = new JSONArray();
            for (ReportHeader report : map.values()) {
                //Create JSON Object for each Key, then put into an Array...
                ja.add(createJsonObject(report));
            }
            return ja;
        }
        return null;
    }

    /**
     * Each entry has the shape {"repId": code, "action": server:port+path, "params":
     * "id=<user>&passwd=<pass>"}. The report's own parameter list is not included.
     */
    private JSONObject createJsonObject(ReportHeader report){
      JSONObject jo = new JSONObject();
      jo.put("repId", report.getCode());
      jo.put("action", createActionUrl(report.getRepPath()));
      jo.put("params", "id="+reportUserName+"&passwd="+reportUserPass);
      return jo;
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

    public void setReportUserName(String reportUserName) {
        this.reportUserName = reportUserName;
    }

    public String getReportUserName() {
        return reportUserName;
    }

    public void setReportUserPass(String reportUserPass) {
        this.reportUserPass = reportUserPass;
    }

    public String getReportUserPass() {
        return reportUserPass;
    }
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportId() {
        return reportId;
    }

    public void setActionURL(String actionURL) {
        this.actionURL = actionURL;
    }

    /**
     * Values are substituted first, then the codes are appended. Example: path "h:80/r", list
     * "P_A=&P_B=x", request P_A=5, user 7 and group 3 give "h:80/r?P_A=5&P_B=x&uCode=7&gCode=3".
     */
    public String getActionURL() {
        //Fill parameters values...
        String params = fillParametersValues();
        //Get onLine User (ID & Group)...
        params = appendUserGroupParams(params);
        //Get report's url...
        String strUrl = getReportHeader().getRepPath().concat(PRM_SEPARATOR).concat(params);
        
        System.out.println("====================================== Report URL ============================================");
        System.out.println(strUrl);
        System.out.println("====================================== Printed ============================================");
        return strUrl;
    }

    /**
     * Walks every request parameter. A key already present as a pair in the list has its value
     * replaced with the URL-encoded request value, P_WATER_MARK is appended when absent, and all
     * other keys are ignored.
     */
    public String fillParametersValues(){
        StringBuilder paramStr = new StringBuilder(getReportHeader().getParamList());
        Iterator<Map.Entry<String, String>> iterator = reportParams.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();

            // Prefixing '&' to both sides makes a key match only at the start of a pair, so key
            // "A" does not match inside "P_A=", and the first pair, which has no '&' of its own,
            // still matches.
            if((PARAMS_SEPARATOR + paramStr).contains(PARAMS_SEPARATOR + key + EQUAL_SEPARATOR)){  // Fill params with values from JSP.
                // The one-character prefix shifts indexes so that the match position equals the
                // key's start in paramStr itself. For example, in "P_A=1&P_B=2", key P_B is found
                // at 6 in "&P_A=1&P_B=2", and index 6 of paramStr is the 'P' of P_B.
                int paramStartIndex = (PARAMS_SEPARATOR + paramStr).indexOf(PARAMS_SEPARATOR + key + EQUAL_SEPARATOR); // Get Index of "P_* " in paramStr
                int assignIndex = paramStr.indexOf(EQUAL_SEPARATOR, paramStartIndex); // Get Index of "=" in paramStr
                int andIndex = paramStr.indexOf(PARAMS_SEPARATOR, assignIndex); // Get Index of "&" in paramStr
                if(andIndex < 0) andIndex = paramStr.length(); // The last param may have no "&" after it
                // Only the text between '=' and the next '&' (or the end) is replaced. For
                // example, "P_B=2" with request value "a b" becomes "P_B=a+b".
                paramStr= paramStr.replace(assignIndex+1, andIndex, encodeParamValue(entry.getValue())); // Replace old value with new one
            }else if(WATER_MARK_PARAM.equals(key)){
                paramStr.append(PARAMS_SEPARATOR).append(key).append(EQUAL_SEPARATOR).append(encodeParamValue(entry.getValue()));
            }
        }
        return paramStr.toString();
    }

    /**
     * Passes null through unchanged. UTF-8 is always supported by the JVM, so the catch only
     * rewraps the checked exception.
     */
    private String encodeParamValue(String value) {
        if (value == null) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes both codes from the security helper and falls back to the request only when the user
     * code is null. A missing code becomes an empty value, as in "&uCode=&gCode=".
     */
    private String appendUserGroupParams(String params){
        Long userCode = CSCSecurityInfoHelper.getUserCode();
        Long groupCode = CSCSecurityInfoHelper.getGroupCode();
        if(userCode == null ){
            userCode = CSCSecurityInfoHelper.getUserCodeFromRequest();
            groupCode = CSCSecurityInfoHelper.getGroupCodeFromRequest();
        }
        return params.concat(PARAMS_SEPARATOR).concat(USER_CODE_PARAM).concat(EQUAL_SEPARATOR).concat(userCode!=null?userCode.toString():"").
                concat(PARAMS_SEPARATOR).concat(GROUP_CODE_PARAM).concat(EQUAL_SEPARATOR).concat(groupCode!=null?groupCode.toString():"");
    }
    
    public void setReportHeader(ReportHeader reportHeader) {
        this.reportHeader = reportHeader;
    }

    public ReportHeader getReportHeader() {
        return reportHeader;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public String getReportTitle() {
        // Returns the header's title and ignores the reportTitle field.
        return getReportHeader().getRepTitle();
    }

    /**
     * Delegates to the report manager. The result may be null, which resetReportHeader checks
     * before copying.
     */
    private ReportHeader updateReportHeaderFromDB(String reportId){
       return ReportUtils.getReportManager().updateReportHeader(reportId);
    }
}
