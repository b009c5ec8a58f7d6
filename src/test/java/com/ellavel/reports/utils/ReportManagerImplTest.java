/*
 * Tests the report catalogue and the single-row lookup against the TestRows rows, and the checks
 * that initialize makes on its config. The shared manager comes from the Factory singleton set up
 * in config.properties, reached through ReportUtils. The other tests build a ReportManagerImpl
 * directly and feed it a mocked FactoryInstanceConfig.
 */
package com.ellavel.reports.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.factory.config.FactoryInstanceConfig;
import com.ellavel.reports.TestRows;
import com.ellavel.reports.business.entity.ReportHeader;

import java.sql.SQLException;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReportManagerImplTest {
    @BeforeClass
    public static void insertRows() throws SQLException {
        TestRows.insert();
    }

    @Test
    public void catalogueHoldsTheConfiguredAndRelatedModules() {
        // The shared catalogue holds row 9101 of module 1 and row 9102 of related module 2, but
        // not row 9103 of module 3.
        Map<Long, ReportHeader> reports = ReportUtils.getReportManager().getReportHolder().getReportHeaderMap();
        assertEquals("Sales", reports.get(9101L).getRepTitle());
        assertEquals("/RVR/stock", reports.get(9102L).getRepPath());
        assertFalse(reports.containsKey(9103L));
    }

    @Test
    public void catalogueWithoutRelatedModulesHoldsTheModuleOnly() {
        // With no related modules configured, only module 1 is loaded, so 9102 is absent.
        ReportManagerImpl manager = new ReportManagerImpl();
        manager.initialize(config("reports", "1"));
        Map<Long, ReportHeader> reports = manager.getReportHolder().getReportHeaderMap();
        assertTrue(reports.containsKey(9101L));
        assertFalse(reports.containsKey(9102L));
    }

    @Test
    public void updateReportHeaderReadsTheRow() {
        // Reads one row by its id, given as a string; an id with no row, such as 9999, gives null.
        ReportHeader header = ReportUtils.getReportManager().updateReportHeader("9102");
        assertEquals("Stock", header.getRepTitle());
        assertEquals("/RVR/stock", header.getRepPath());
        assertEquals(Long.valueOf(9102), header.getCode());
        assertEquals("P_STORE=1&", header.getParamList());
        assertNull(ReportUtils.getReportManager().updateReportHeader("9999"));
    }

    @Test
    public void initializeRejectsAnIncompleteConfig() {
        // A blank connection name counts as missing, not only a null one.
        assertConfigError("ConfigManager::connection required", config(" ", "1"));
        assertConfigError("ConfigManager::connection 'nowhere' not defined", config("nowhere", "1"));
        // Last: it leaves the shared connection name at the configured one for the other tests.
        assertConfigError("ConfigManager::module param required", config("reports", null));
    }

    private static void assertConfigError(String message, FactoryInstanceConfig config) {
        // assertThrows returns the thrown exception, so its message can be compared exactly.
        ConfigException e = assertThrows(ConfigException.class, () -> new ReportManagerImpl().initialize(config));
        assertEquals(message, e.getMessage());
    }

    private static FactoryInstanceConfig config(String connection, String module) {
        // Any other parameter name returns null from the mock, as Mockito does for unstubbed
        // calls.
        FactoryInstanceConfig config = mock(FactoryInstanceConfig.class);
        when(config.getParam("connection")).thenReturn(connection);
        when(config.getParam("module")).thenReturn(module);
        return config;
    }
}
