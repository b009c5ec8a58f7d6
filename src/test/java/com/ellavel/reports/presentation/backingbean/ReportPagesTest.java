/*
 * Builds the page beans against the TestRows rows and checks the URLs and JSON they produce.
 * request() installs a fresh mocked FacesContext carrying the given request parameters as the
 * current instance, and each bean is created after the request it should see. The context is
 * cleared once the class ends.
 */
package com.ellavel.reports.presentation.backingbean;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ellavel.reports.TestRows;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The page beans as the pages create them: only the JSF host's FacesContext is a double. */
public class ReportPagesTest {
    private static final String SERVER = "http://localhost:8889";

    @BeforeClass
    public static void insertRows() throws SQLException {
        TestRows.insert();
    }

    @AfterClass
    public static void releaseRequest() {
        CurrentFacesContext.set(null);
    }

    @Test
    public void reportPageFillsTheRequestValues() {
        // Names and values alternate; 'a&b' checks that a request value is URL-encoded.
        request("rep", "9101", "P_NAME", "a&b", "P_WATER_MARK", "draft", "uCode", "5", "gCode", "7");
        ReportsUrlsBean bean = new ReportsUrlsBean();
        assertEquals("Sales", bean.getReportTitle());
        // The stored '&amp;' is decoded and P_NAME takes the request value. P_WATER_MARK is not
        // stored, so it is appended after the stored trailing '&', which gives '&&'; the user and
        // group codes follow.
        assertEquals(SERVER + "/reports/sales?P_FROM=&P_NAME=a%26b&&P_WATER_MARK=draft&uCode=5&gCode=7",
                bean.getActionURL());
        request("rep", "9103", "P_FROM", "2026", "P_TO", "2");
        // Names match whole: P_FROM does not fill P_FROM_DATE, and P_TO=1 becomes 2. The missing
        // uCode and gCode give empty values, and row 9103 works although the catalogue leaves it
        // out.
        assertEquals(SERVER + "/reports/other?P_FROM_DATE=&P_TO=2&uCode=&gCode=", new ReportsUrlsBean().getActionURL());
    }

    @Test
    public void reportsPageListsTheCatalogue() {
        request();
        JSONObject report = find(new ReportsUrlsBean().getReportParamsList(), 9102L);
        assertEquals(SERVER + "/RVR/stock", report.get("action"));
        // The list's params are the login pair, not the row's stored parameters.
        assertEquals("id=reports&passwd=reports", report.get("params"));
    }

    @Test
    public void reportFrameTakesTheServersLoginForm() {
        request("rep", "9101");
        assertEquals(SERVER + "/reports/sales?P_FROM=&P_NAME=x&&id=reports &passwd=reports",
                new ReportsIFrameBean().getIframeSrc());
        request("rep", "9102");
        // Unlike the /reports/ row above, this /RVR/ path gets 'AND' in place of each '&' before
        // the login fields.
        assertEquals(SERVER + "/RVR/stock?P_STORE=1&ANDid=reports ANDpasswd=reports",
                new ReportsIFrameBean().getIframeSrc());
    }

    @Test
    public void sharedReportsPageKeepsTheStoredParams() {
        request();
        new ReportsUrlsBean().getReportParamsList();
        JSONObject report = find(new com.ellavel.reports.presentation.backingbean.shared.ReportsUrlsBean()
                .getReportParamsList(), 9101L);
        assertEquals(SERVER + "/reports/sales", report.get("action"));
        // The shared bean keeps the row's stored params, decoded, instead of the login pair.
        assertEquals("P_FROM=&P_NAME=x&", report.get("params"));
    }

    private static JSONObject find(String json, long repId) {
        // json-simple parses whole numbers as Long, so repId is compared as a Long.
        for (Object report : (JSONArray) JSONValue.parse(json)) {
            if (Long.valueOf(repId).equals(((JSONObject) report).get("repId"))) {
                return (JSONObject) report;
            }
        }
        throw new AssertionError("report " + repId + " not in " + json);
    }

    private static void request(String... namesAndValues) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        FacesContext context = mock(FacesContext.class);
        ExternalContext externalContext = mock(ExternalContext.class);
        when(context.getExternalContext()).thenReturn(externalContext);
        when(externalContext.getRequestParameterMap()).thenReturn(params);
        CurrentFacesContext.set(context);
    }

    /**
     * Never instantiated; subclassing only gives access to FacesContext's protected static
     * setCurrentInstance.
     */
    private abstract static class CurrentFacesContext extends FacesContext {
        static void set(FacesContext context) {
            setCurrentInstance(context);
        }
    }
}
