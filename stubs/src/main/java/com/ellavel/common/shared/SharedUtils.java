/* Replacement for the maker's framework class, which is not available: hands out the one
 * connection manager. */
package com.ellavel.common.shared;

import com.ellavel.common.dao.db.connection.DAODbConnectionManager;

public class SharedUtils {
    private static final DAODbConnectionManager CONNECTION_MANAGER = new DAODbConnectionManager();

    public static DAODbConnectionManager getConnectionManager() {
        return CONNECTION_MANAGER;
    }
}
