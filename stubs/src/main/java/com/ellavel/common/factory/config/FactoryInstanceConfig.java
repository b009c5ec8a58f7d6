/* Replacement for the maker's framework class, which is not available: the params configured
 * for one factory class, read as "<prefix><name>" from the settings. */
package com.ellavel.common.factory.config;

import com.ellavel.base.config.ConfigManager;

public class FactoryInstanceConfig {
    private final String prefix;

    public FactoryInstanceConfig(String prefix) {
        this.prefix = prefix;
    }

    public String getParam(String name) {
        return ConfigManager.getParam(prefix + name, false);
    }
}
