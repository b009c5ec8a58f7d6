/* Stand-in for the maker's sign-in service, which is not rebuilt: the signed-in user comes from
 * the settings (csc:UserName, csc:UserCode, csc:GroupCode), and the codes can come from the
 * current request's uCode and gCode parameters. */
package com.ellavel.csc.base.security;

import com.ellavel.base.config.ConfigManager;

import javax.faces.context.FacesContext;

public class CSCSecurityInfoHelper {
    public static String getUserName() {
        return ConfigManager.getParam("csc:UserName", false);
    }

    public static Long getUserCode() {
        return toLong(ConfigManager.getParam("csc:UserCode", false));
    }

    public static Long getGroupCode() {
        return toLong(ConfigManager.getParam("csc:GroupCode", false));
    }

    public static Long getUserCodeFromRequest() {
        return toLong(requestParam("uCode"));
    }

    public static Long getGroupCodeFromRequest() {
        return toLong(requestParam("gCode"));
    }

    private static String requestParam(String name) {
        return FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(name);
    }

    private static Long toLong(String value) {
        return value == null ? null : Long.valueOf(value);
    }
}
