package app.ui.components2;

import app.engine.EngineFactory;

/**
 * Interface for components that provide access to an EngineFactory.
 */
public interface ComponentProvider {
    /**
     * Returns the EngineFactory of this component.
     */
    EngineFactory getRoot();
}
