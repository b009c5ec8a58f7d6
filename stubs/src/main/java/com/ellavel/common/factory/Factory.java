/* Replacement for the maker's framework class, which is not available: creates the implementation
 * configured as "factory.<class name>" once, initializes it with the params configured as
 * "factory.<class name>.<param>", and keeps it for later calls. */
package com.ellavel.common.factory;

import com.ellavel.base.config.ConfigManager;
import com.ellavel.common.exceptions.InitializationException;
import com.ellavel.common.factory.config.FactoryInstanceConfig;

import java.util.HashMap;
import java.util.Map;

public class Factory {
    private static final String PREFIX = "factory.";

    private static final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

    public static synchronized Object getImplInstance(Class<?> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            String key = PREFIX + type.getName();
            String implName = ConfigManager.getParam(key, true);
            try {
                instance = Class.forName(implName).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new InitializationException("Cannot create " + implName, e);
            }
            if (instance instanceof FactoryInstance) {
                ((FactoryInstance) instance).initialize(new FactoryInstanceConfig(key + "."));
            }
            instances.put(type, instance);
        }
        return instance;
    }
}
