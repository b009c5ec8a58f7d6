/*
 * Checks ReportHeader's two parameter strings without a database: one is joined from ReportParam
 * pairs, the other is decoded from the stored list.
 */
package com.ellavel.reports.business.entity;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ReportHeaderTest {
    @Test
    public void parametersArrayJoinsTheParams() {
        ReportHeader header = new ReportHeader();
        header.setParams(Arrays.asList(param("P_FROM", "1"), param("P_TO", "2")));
        // Pairs are joined as name=value with '&' between them and no trailing '&'.
        assertEquals("P_FROM=1&P_TO=2", header.getParametersArray());
    }

    @Test
    public void paramListDecodesTheStoredEntities() {
        ReportHeader header = new ReportHeader();
        header.setParamList("P_FROM=&amp;P_TO=2&");
        // Only the entity changes here: '&amp;' becomes '&', while the empty P_FROM value and the
        // trailing '&' are kept.
        assertEquals("P_FROM=&P_TO=2&", header.getParamList());
    }

    private static ReportParam param(String name, String value) {
        ReportParam param = new ReportParam();
        param.setParamName(name);
        param.setParamValue(value);
        return param;
    }
}
