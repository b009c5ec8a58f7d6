/*
 * Defines the contract for looking up report headers and holding loaded reports; getInstance
 * obtains the implementation from Factory.getImplInstance, keyed by this class.
 */
package com.ellavel.reports.utils;

import com.ellavel.common.factory.Factory;
import com.ellavel.reports.business.entity.ReportHeader;
import com.ellavel.reports.business.entity.ReportHolder;

public abstract class ReportManager {
	public static ReportManager getInstance() {
		return (ReportManager) Factory.getImplInstance(ReportManager.class);
	}

	public abstract ReportHeader updateReportHeader(String reportId);

	public abstract void setReportHolder(ReportHolder reportHolder);

	public abstract ReportHolder getReportHolder();
}
