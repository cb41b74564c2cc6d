/*
 * Static helpers for overscroll flings and document files. absorbVelocity decides whether an edge
 * effect takes a fling. deleteDocument removes a document through the content resolver, reports to
 * a ResultCallback and logs failures to Firebase Analytics. runAsync starts a MediaTask on a new
 * thread. documentPath builds a path in the external documents directory, and writeText writes
 * text to a path.
 */
package app.support2;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.EdgeEffect;

import app.background.tasks.MediaTask;
import app.media5.ProductDetailsParamsBuilder;
import app.sync.ComposeSkipper;
import density.Density;
import numbers.ResultUtils;
import results.ResultCallback;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileWriter;

public abstract class FileHelper {
    public static String pendingDirectory = "";
    public static String pendingFileName = "";
    public static String pendingMimeType = "";

    public static float absorbVelocity(EdgeEffect edgeEffect, float f, float f2, Density density) {
        float friction = EdgeEffectConstants.friction;
        // Fling distance of the velocity, compared with the current pull scaled by the size
        double d = density.getDensity() * 386.0878f * 160.0f * 0.84f;
        double d1 = Math.abs(f) * 0.35f;
        double d2 = EdgeEffectConstants.friction * d;
        double log = Math.log(d1 / d2);
        float exp = (float) (Math.exp(EdgeEffectConstants.rateNumerator / EdgeEffectConstants.rateDenominator * log) * d2);
        int i = Build.VERSION.SDK_INT;
        float distance = i >= 31 ? BatchScreenListener.getDistance(edgeEffect) : 0.0f;
        // The effect absorbs the velocity only when the projected fling distance is at most the
        // current pull times f2, and the velocity is then returned as consumed; otherwise the
        // result is 0. Before API 31 the pull is taken as 0.
        if (exp <= distance * f2) {
            int roundToInt = ResultUtils.roundToInt(f);
            if (i >= 31) {
                edgeEffect.onAbsorb(roundToInt);
                return f;
            }
            // Older effects absorb only once their animation has finished.
            if (edgeEffect.isFinished()) {
                edgeEffect.onAbsorb(roundToInt);
            }
            return f;
        }
        return 0.0f;
    }

    public static void deleteDocument(Activity activity, Uri uri, Exception exc, ResultCallback resultCallback) {
        try {
            ProductDetailsParamsBuilder productDetailsParamsBuilder = new ProductDetailsParamsBuilder(18, false);
            productDetailsParamsBuilder.primary = activity;
            productDetailsParamsBuilder.secondary = uri;
            try {
                // A failing delete is ignored here; success is judged afterwards by whether the
                // document still exists.
                DocumentsContract.deleteDocument(activity.getContentResolver(), uri);
            } catch (Exception unused) {
            }
            if (!productDetailsParamsBuilder.documentExists()) {
                resultCallback.onSuccess();
                return;
            }
        } catch (Exception e) {
            exc = e;
        }
        // Control reaches here when the document still exists or something threw. exc holds the
        // caught exception or the one passed in and may be null, in which case nothing is logged
        // but onError still receives null.
        if (exc != null) {
            Bundle bundle = new Bundle();
            bundle.putString("exception_msg", exc.getMessage());
            FirebaseAnalytics.getInstance(activity).logEvent("Original_delete_fail", bundle);
        }
        resultCallback.onError(exc);
    }

    public static void runAsync(Uri uri, Activity activity, ResultCallback resultCallback) {
        if (uri != null && FormatUtils.isAlive(activity)) {
            // When uri is null or the activity is not alive, nothing starts and the callback is
            // never called.
            new Thread(new MediaTask(activity, uri, resultCallback, 12)).start();
        }
    }

    public static String documentPath(Context context, String str, String str2) {
        return ComposeSkipper.appendSuffix(new StringBuilder().append(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS))
                .append("/").append(str), ".", str2);
    }

    public static void writeText(String str, String str2, boolean z) {
        FileWriter fileWriter;
        try {
            File file = new File(str);
            if (!file.exists()) {
                file.createNewFile();
            }
            // true truncates and rewrites the file, while false appends to it; any failure is
            // printed and swallowed, so the caller gets no signal.
            if (z) {
                fileWriter = new FileWriter(str, false);
            } else {
                fileWriter = new FileWriter(str, true);
            }
            fileWriter.write(str2);
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
