/*
 * Adapts an engine context to the configuration interface by forwarding each query. Navigation,
 * dashboard settings and the draft custom-field flag are read from the context at call time, not
 * copied when this object is built.
 */
package com.garnolor.mda.internal.core;

import com.garnolor.mda.core.IMdaConfiguration;
import com.garnolor.mda.core.IMdaDashboardSettings;
import com.garnolor.mda.core.IMdaEngineContext;
import com.garnolor.mda.core.navigation.IMdaDataNavigation;

/**
 * IMdaConfiguration implementation.
 */
public class MdaConfiguration implements IMdaConfiguration {

    /**
     * Original configuration context.
     */
    private IMdaEngineContext configContext;

    /**
     * Constructor.
     *
     * @param configContext original {@link IMdaEngineContext}
     */
    public MdaConfiguration(IMdaEngineContext configContext) {
        this.configContext = configContext;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMdaDataNavigation getDataNavigation() {
        return configContext.getDataNavigation();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IMdaDashboardSettings getDashboardSettings() {
        return configContext.getDashboardSettings();
    }

    /**
     * Like the other getters, this delegates straight to the wrapped context. A null context given
     * to the constructor is only noticed here, on first use, as a NullPointerException.
     */
    @Override
    public boolean hasDraftCustomField() {
        return configContext.hasDraftCustomField();
    }
}
