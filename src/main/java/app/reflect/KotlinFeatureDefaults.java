/*
 * Reads the enabled-by-default value of each KotlinFeature when constructed. Only the two strict
 * null check values are kept, and they are compared.
 */
package app.reflect;

import com.fasterxml.jackson.module.kotlin.KotlinFeature;

/**
 * Extends P5.a_2; only the constructor is defined here.
 */
public final class KotlinFeatureDefaults extends P5.a_2 {

	public KotlinFeatureDefaults() {
		// Only the strictNullChecks and newStrictNullChecks results feed the check below; the
		// other results are dropped.
		KotlinFeature.NullToEmptyCollection.getEnabledByDefault$jackson_module_kotlin();
		KotlinFeature.NullToEmptyMap.getEnabledByDefault$jackson_module_kotlin();
		KotlinFeature.NullIsSameAsDefault.getEnabledByDefault$jackson_module_kotlin();
		KotlinFeature.SingletonSupport.getEnabledByDefault$jackson_module_kotlin();
		boolean strictNullChecks = KotlinFeature.StrictNullChecks.getEnabledByDefault$jackson_module_kotlin();
		KotlinFeature.KotlinPropertyNameAsImplicitName.getEnabledByDefault$jackson_module_kotlin();
		KotlinFeature.UseJavaDurationConversion.getEnabledByDefault$jackson_module_kotlin();
		boolean newStrictNullChecks = KotlinFeature.NewStrictNullChecks.getEnabledByDefault$jackson_module_kotlin();
		// Reading the field forces KotlinVersion's static initialization
		int versionPartCount = KotlinVersion.VERSION_PART_COUNT;
		// The constructor throws when both features are on by default, so construction only
		// succeeds if at most one of them is enabled.
		if (strictNullChecks && newStrictNullChecks) {
			throw new IllegalArgumentException("Enabling both StrictNullChecks and NewStrictNullChecks is not permitted.");
		}
	}
}
