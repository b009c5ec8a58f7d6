/* Replacement for the maker's framework class, which is not available: reads the settings from
 * the classpath file config.properties. */
package com.ellavel.base.config;

import com.ellavel.common.exceptions.ConfigException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private final Properties properties = new Properties();

    private ConfigManager() {
        try (InputStream in = ConfigManager.class.getClassLoader().getResourceAsStream("config.properties")) {
            if (in == null) {
                throw new ConfigException("config.properties not found on the classpath");
            }
            properties.load(in);
        } catch (IOException e) {
            throw new ConfigException("Cannot read config.properties: " + e.getMessage());
        }
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public static String getParam(String name, boolean required) {
        String value = INSTANCE.properties.getProperty(name);
        if (required && value == null) {
            throw new ConfigException("Config param '" + name + "' required");
        }
        return value;
    }
}
