/*
 * Holds one extension registry, created by RegistryFactory when the class initializes.
 */
package metadata2;

import proto.ExtensionRegistry;
import registry.RegistryFactory;

public abstract class MetadataDefaults {
    public static final ExtensionRegistry defaultRegistry = RegistryFactory.create();
}
