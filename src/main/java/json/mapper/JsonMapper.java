/*
 * Sets up a JSON object mapper. A default settings bundle is built once per class load. Each
 * instance then creates its JSON factory and a pair of serialization and deserialization configs
 * that share one subtype registry, one set of lookup tables and one settings object. A feature
 * change replaces both config objects with new copies instead of mutating them.
 */
package json.mapper;

import dates.DefaultDateFormat;
import introspect.AnnotationReader;
import introspect.PropertyInspector;
import mapping.CoercionSettings;
import mapping.ConfigDefaults;
import mapping.LookupTable;
import mapping.Settings;
import mapping.TypeCategories;
import resolvers.SubtypeRegistry;
import serialization2.TypeSerializers;
import types.TypeRegistry;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.cfg.CoercionAction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

public final class JsonMapper extends com.fasterxml.jackson.core.e_2 implements Serializable {
    public static final Settings DEFAULT_CONFIG;
    public final com.fasterxml.jackson.core.c_2 jsonFactory;
    /**
     * This field is not final because the constructor may swap it for a copy that has a feature
     * added. The deserialization field below behaves the same way.
     */
    public SerializationConfig serializationConfig;
    public DeserializationConfig deserializationConfig;

    static {
        AnnotationReader annotationReader = new AnnotationReader();
        new LookupTable(48, 48);
        // The property inspector slot is null in the shared default, and each instance fills in
        // its own inspector in the constructor.
        DEFAULT_CONFIG = new Settings((PropertyInspector) null, annotationReader, TypeRegistry.DEFAULT, DefaultDateFormat.INSTANCE, Locale.getDefault(), com.fasterxml.jackson.core.b_2.a, new LookupTable());
    }

    public JsonMapper() {
        super(0);
        new ConcurrentHashMap(64, 0.6f, 2);
        // The factory is given this mapper as it is built, before either config exists.
        this.jsonFactory = new CoreWrapper(this);
        SubtypeRegistry subtypeRegistry = new SubtypeRegistry();
        LookupTable secondaryTable = new LookupTable();
        new LookupTable(20, 200);
        TypeRegistry typeRegistry = TypeRegistry.DEFAULT;
        LookupTable primaryTable = new LookupTable();
        PropertyInspector propertyInspector = new PropertyInspector();
        Settings settings = DEFAULT_CONFIG;
        // The default holds a null inspector and the one just built is never null, so this test is
        // always true. Every instance therefore gets its own copy of the settings, with the other
        // six fields carried over.
        if (settings.introspector != propertyInspector) {
            settings = new Settings(propertyInspector, settings.annotations, settings.typeRegistry, settings.dateFormat, settings.locale, settings.variant, settings.extras);
        }
        LookupTable overridesTable = new LookupTable();
        int categoryCount = TypeCategories.COUNT;
        CoercionAction[] actions = new CoercionAction[TypeCategories.COUNT];
        CoercionSettings coercionSettings = new CoercionSettings();
        LookupTable defaultsTable = ConfigDefaults.EMPTY_TABLE;
        // Both configs are built from the same settings, registry and table instances. Only the
        // deserialization side receives the coercion settings.
        this.serializationConfig = new SerializationConfig(settings, subtypeRegistry, primaryTable, secondaryTable, overridesTable, defaultsTable);
        this.deserializationConfig = new DeserializationConfig(settings, subtypeRegistry, primaryTable, secondaryTable, overridesTable, coercionSettings, defaultsTable);
        this.jsonFactory.getClass();
        MapperFeature mapperFeature = MapperFeature.SORT_PROPERTIES_ALPHABETICALLY;
        // The check reads only the serialization mask. When the feature is set, both configs are
        // replaced with copies that have it, so the pair stays in step.
        if (mapperFeature.enabledIn(this.serializationConfig.mapperFeatures)) {
            this.serializationConfig = (SerializationConfig) this.serializationConfig.withFeature(mapperFeature);
            this.deserializationConfig = (DeserializationConfig) this.deserializationConfig.withFeature(mapperFeature);
        }
        new AtomicReference();
        new LookupTable(Math.min(64, 1000), 4000);
        new LookupTable(Math.min(64, 500), 2000);
        new HashMap(8);
        new ReentrantLock();
        int defaultKind = TypeSerializers.DEFAULT_KIND;
    }
}
