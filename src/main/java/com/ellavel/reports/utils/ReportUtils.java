package com.ellavel.reports.utils;

import org.apache.commons.lang.StringEscapeUtils;

public class ReportUtils {
    public static ReportManager getReportManager() {
        return ReportManager.getInstance();
    }

    /**
     * Turns HTML character entities back into characters, so that a stored "&amp;" separates
     * parameters again; null stays null.
     */
    public static String replaceEncodings(String text) {
        return StringEscapeUtils.unescapeHtml(text);
    }
}
