/* Replacement for the maker's framework interface, which is not available: what the Factory
 * calls on the instances it creates. */
package com.ellavel.common.factory;

import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.factory.config.FactoryInstanceConfig;

public interface FactoryInstance {
    void initialize(FactoryInstanceConfig config) throws ConfigException;

    void terminate();
}
