package com.ellavel.reports;

import com.ellavel.common.shared.SharedUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The rows the tests read: 9101 of the configured module 1, 9102 of the related module 2 and
 * 9103 of module 3, which the catalogue leaves out. The Factory loads the catalogue once per JVM,
 * so every test class that reaches it calls insert() first.
 */
public final class TestRows {
    private static boolean inserted;

    public static synchronized void insert() throws SQLException {
        if (inserted) {
            return;
        }
        try (Connection con = SharedUtils.getConnectionManager().getNewConnection("reports");
             PreparedStatement delete = con.prepareStatement(
                     "DELETE FROM dpl_owner.gn_rep_header WHERE rep_id BETWEEN 9101 AND 9103");
             PreparedStatement insert = con.prepareStatement(
                     "INSERT INTO dpl_owner.gn_rep_header (rep_id, rep_module, rep_title_ar, rep_path, rep_params)"
                             + " VALUES (?, ?, ?, ?, ?)")) {
            delete.executeUpdate();
            add(insert, 9101, 1, "Sales", "/reports/sales", "P_FROM=&amp;P_NAME=x&");
            add(insert, 9102, 2, "Stock", "/RVR/stock", "P_STORE=1&");
            add(insert, 9103, 3, "Other", "/reports/other", "P_FROM_DATE=&P_TO=1");
        }
        inserted = true;
    }

    private static void add(PreparedStatement insert, long id, long module, String title, String path,
                            String params) throws SQLException {
        insert.setLong(1, id);
        insert.setLong(2, module);
        insert.setString(3, title);
        insert.setString(4, path);
        insert.setString(5, params);
        insert.executeUpdate();
    }
}
