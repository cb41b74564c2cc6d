/*
 * Holds two process-wide singletons, built once when the class first loads and then shared through
 * static fields.
 */
package app.config;

import com.draranor.noise_reducer_v3.newAppV1V3.network.data.api.ApiConfig;

import app.lang.MutableStateFlow2;

import app.util.FragmentUtils;

public abstract class AppGlobals {

    public static final ApiConfig apiConfig = new ApiConfig();

    public static final MutableStateFlow2 repository = FragmentUtils.create(new ServiceProvider(0));
}
