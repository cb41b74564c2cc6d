/*
 * Immutable deserialization configuration that adds a bitmask of deserialization features to the
 * shared config base. The full constructor starts from the defaults collected from
 * DeserializationFeature. The copy constructor keeps another config's base state and takes new
 * mapper feature bits and an explicit feature mask.
 */
package json.mapper;

import com.fasterxml.jackson.databind.DeserializationFeature;

import mapping.CoercionSettings;
import mapping.ConfigBase;
import mapping.FeatureDefaults;
import mapping.LookupTable;
import mapping.Settings;
import resolvers.SubtypeRegistry;

public final class DeserializationConfig extends ConfigBase {
    public static final int DEFAULT_FEATURES = FeatureDefaults.collect(DeserializationFeature.class);
    public final int _deserFeatures;

    public DeserializationConfig(DeserializationConfig deserializationConfig, long j, int i) {
        super(deserializationConfig, j);
        this._deserFeatures = i;
    }

    public DeserializationConfig(Settings settings, SubtypeRegistry subtypeRegistry, LookupTable primaryTable, LookupTable secondaryTable, LookupTable overridesTable, CoercionSettings coercionSettings, LookupTable defaultsTable) {
        super(settings, subtypeRegistry, primaryTable, secondaryTable, overridesTable, defaultsTable);
        this._deserFeatures = DEFAULT_FEATURES;
    }

    @Override
    public final ConfigBase withMapperFeatures(long j) {
        // Returns a new instance instead of changing this one, so the current deserialization
        // feature mask carries over unchanged.
        return new DeserializationConfig(this, j, this._deserFeatures);
    }
}
