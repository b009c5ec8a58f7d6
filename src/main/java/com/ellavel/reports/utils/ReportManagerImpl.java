/*
 * Loads report header rows from the GN_REP_HEADER table for one module, and optionally for related
 * modules, into a ReportHolder when the factory initializes it. It can also fetch a single header
 * by id on demand. initialize validates the connection and module parameters, then runs the module
 * query. updateReportHeader reuses the connection name stored by initialize, so initialize must
 * run first. Each query opens its own connection and closes it in a finally block.
 */
package com.ellavel.reports.utils;

import com.ellavel.common.dao.db.connection.DAODbConnectionManager;
import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.exceptions.InitializationException;
import com.ellavel.common.factory.FactoryInstance;
import com.ellavel.common.factory.config.FactoryInstanceConfig;
import com.ellavel.common.shared.SharedUtils;
import com.ellavel.reports.business.entity.ReportHeader;
import com.ellavel.reports.business.entity.ReportHolder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ReportManagerImpl extends ReportManager implements
		FactoryInstance {
	private static final String CONNECTION_PARAM = "connection";

	private static final String MODULE_PARAM = "module";

	private static final String RELATED_MODULES = "relatedModules";

	private static final String CONNECTION_REQUIRED = "ConfigManager::connection required";

	private static final String MODULE_REQUIRED = "ConfigManager::module param required";

	private static final String CONNECTION_NOT_DEFINED = "ConfigManager::connection '%s' not defined";

	/**
	 * Static, so every instance shares the name set by the latest initialize call, which
	 * updateReportHeader then reads.
	 */
	private static String connectionName = null;

	/**
	 * Replaced with a fresh holder each time initialize reads the table successfully.
	 */
	private ReportHolder reportHolder;

	public ReportManagerImpl() {
	}

	@Override
	public void initialize(FactoryInstanceConfig config) throws ConfigException {
		// validation
		connectionName = StringUtils.trimToNull(config
				.getParam(CONNECTION_PARAM));
		// Parameter checks happen before the try block, so they reach the caller as
		// ConfigException rather than being wrapped.
		if (connectionName == null) {
			throw new ConfigException(CONNECTION_REQUIRED);
		}

		DAODbConnectionManager connectionManager = SharedUtils
				.getConnectionManager();
		// Rejects a name the shared connection manager does not know, before any connection is
		// opened.
		if (!connectionManager.containsConnection(connectionName)) {
			throw new ConfigException(String.format(CONNECTION_NOT_DEFINED,
					connectionName));
		}
		String moduleCode = StringUtils.trimToNull(config.getParam(MODULE_PARAM));
		if (moduleCode == null || moduleCode.equals("")) {
			throw new ConfigException(String.format(MODULE_REQUIRED,
					connectionName));
		}
		// Optional. When present it is placed verbatim inside the IN list, so it is expected as
		// comma-separated module codes.
		String relatedModules = StringUtils.trimToNull(config
				.getParam(RELATED_MODULES));

		Connection con = null;
		Statement stm = null;
		ResultSet rst = null;
		try {
			// create new connection
			con = connectionManager.getNewConnection(connectionName);

			stm = con.createStatement();
			StringBuilder sql = new StringBuilder(
					"SELECT  REP_TITLE_AR, REP_PATH, REP_ID, REP_PARAMS FROM DPL_OWNER.GN_REP_HEADER WHERE ");
			// Module codes are concatenated into the SQL text. Module 5 with related "7,9" gives
			// REP_MODULE in (5,7,9), and with no related modules it gives REP_MODULE = 5.
			if ((relatedModules != null) && !relatedModules.equals(""))
				sql.append(" REP_MODULE in ("+moduleCode+","+relatedModules+")");
			else
				sql.append(" REP_MODULE = "+moduleCode);

			rst = stm.executeQuery(sql.toString());
			reportHolder = new ReportHolder();
			Map<Long, ReportHeader> repMap = new HashMap<Long, ReportHeader>();
			ReportHeader header = null;

			while (rst.next()) {
				header = new ReportHeader(rst.getString(1), rst.getString(2));
				header.setCode(rst.getLong(3));
				header.setParamList(rst.getString(4));

				// Keyed by REP_ID, so if two rows share an id, the later row replaces the earlier
				// one.
				repMap.put(header.getCode(), header);
			}

			reportHolder.setReportHeaderMap(repMap);

		} catch (Throwable e) {
			// Any failure while querying or reading rows, SQL or otherwise, is rethrown wrapped in
			// InitializationException.
			throw new InitializationException(
					"Cannot load the configuration parameters.", e);
		} finally {
			// Resources are closed in reverse order of opening. Close failures are swallowed so
			// they cannot replace an exception thrown from the try block.
			if (rst != null) {
				try {
					rst.close();
				} catch (Throwable e) {
					e = null;
				}
			}

			if (stm != null) {
				try {
					stm.close();
				} catch (Throwable e) {
					e = null;
				}
			}

			if (con != null) {
				try {
					con.close();
				} catch (Throwable e) {
					e = null;
				}
			}
		}
	}

	@Override
	public ReportHeader updateReportHeader(String reportId)
			throws ConfigException {
		ReportHeader header = null;
		Connection con = null;
		PreparedStatement stm = null;
		ResultSet rst = null;
		DAODbConnectionManager connectionManager = null;
		try {
			// create new connection
			connectionManager = SharedUtils
					.getConnectionManager();
			// The connection is opened before the id check, so a null or empty id still opens and
			// closes one connection and then returns null.
			con = connectionManager.getNewConnection(connectionName);

			StringBuilder sql = new StringBuilder(
					"SELECT  REP_TITLE_AR, REP_PATH, REP_ID, REP_PARAMS FROM DPL_OWNER.GN_REP_HEADER WHERE ");
			boolean hasReportId = (reportId != null) && !reportId.equals("");
			if (hasReportId)
				sql.append(" REP_ID = ?");
			else
				return header;

			stm = con.prepareStatement(sql.toString());
			// The id is bound as a string parameter rather than concatenated into the SQL.
			stm.setString(1, reportId);
			rst = stm.executeQuery();
			// Only the first matching row is used, and with no match the method returns null.
			if (rst.next()) {

				header = new ReportHeader(rst.getString(1), rst.getString(2));
				header.setCode(rst.getLong(3));
				header.setParamList(rst.getString(4));
			}
			return header;
		} catch (Throwable e) {
			// Failures surface as InitializationException, not the declared ConfigException.
			throw new InitializationException(
					"Cannot load the configuration parameters.", e);
		} finally {
			connectionManager = null;
			if (rst != null) {
				try {
					rst.close();
				} catch (Throwable e) {
					e = null;
				}
			}

			if (stm != null) {
				try {
					stm.close();
				} catch (Throwable e) {
					e = null;
				}
			}

			if (con != null) {
				try {
					con.close();
				} catch (Throwable e) {
					e = null;
				}
			}
		}
	}

	/**
	 * Nothing to release here, because each connection is closed inside the method that opened it.
	 */
	@Override
	public void terminate() {
	}

	/**
	 * Replaces the holder built by initialize, so getReportHolder returns whatever was set last.
	 */
	public void setReportHolder(ReportHolder reportHolder) {
		this.reportHolder = reportHolder;
	}

	public ReportHolder getReportHolder() {
		return reportHolder;
	}

}
