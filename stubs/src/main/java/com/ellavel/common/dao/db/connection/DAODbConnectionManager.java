/* Replacement for the maker's framework class, which is not available: opens JDBC connections
 * from the settings "connection.<name>.url", ".user" and ".password". */
package com.ellavel.common.dao.db.connection;

import com.ellavel.base.config.ConfigManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DAODbConnectionManager {
    private static final String PREFIX = "connection.";

    public boolean containsConnection(String name) {
        return ConfigManager.getParam(PREFIX + name + ".url", false) != null;
    }

    public Connection getNewConnection(String name) throws SQLException {
        String key = PREFIX + name;
        return DriverManager.getConnection(ConfigManager.getParam(key + ".url", true),
                ConfigManager.getParam(key + ".user", false), ConfigManager.getParam(key + ".password", false));
    }
}
