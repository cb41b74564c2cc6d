package bugreport;

import android.os.Build;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.valronia.video_compressor.bugreport.BugReport;
import com.valronia.video_compressor.constants.AdConstants2;
import com.valronia.video_compressor.constants.FileFormat;
import com.valronia.video_compressor.model.ProcessingInfo;

import format.PercentFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BugReporter {

    public static BugReporter instance;

    // the report currently being filled in
    public static BugReport currentReport;

    /**
     * Possessive quantifiers stop at whitespace, quotes or a colon without backtracking, so long
     * messages cannot cause runaway matching.
     */
    public static final Pattern contentUriPattern =
        Pattern.compile("content://[^\\s'\":]++");

    public static final Pattern safUriPattern =
        Pattern.compile("saf:[^\\s'\":]++");

    /**
     * Spaces are allowed, but a match must end in a dot and a 1 to 6 character extension that
     * group 1 keeps, e.g. "/sdcard/My Clip.mp4" becomes "____.mp4".
     */
    public static final Pattern pathPattern =
        Pattern.compile("/[^\\n'\":]*\\.([A-Za-z0-9]{1,6})");

    /**
     * Needs at least two directory segments, e.g. "/storage/emulated/0" becomes "____", while a
     * lone "/tmp" is left alone.
     */
    public static final Pattern directoryPattern =
        Pattern.compile("/(?:[^/\\s'\"]++/){2,64}[^/\\s'\"]*+");

    // a unique id that is shared by all the bugs that are reported
    // under the same push node

    public String reportKey;

    // db reference under which the stored reports are pushed

    public DatabaseReference reportRef;

    // a list used for storing recorded bug reports locally until they
    // are submitted

    public ArrayList<BugReport> reports = null;

    public BugReporter(){
        reportKey = null;
        reportRef = null;
        reports = new ArrayList<>();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized BugReporter getInstance(){
        if (instance == null){
            instance = new BugReporter();
        }
        return instance;
    }

    // maps a lower-cased error message to an error code
    // (1 = cancelled, 2 = no space, 3 = permission denied, 14 = other)

    public static int classifyError(String message) {
        // A null message counts as the catch-all code.
        if (message == null) {
            return 14;
        }
        String lower = message.toLowerCase(Locale.US);
        if (lower.contains("received cancel request")) {
            return 1;
        }
        if (lower.contains("[preflight] input not accessible")) {
            return 12;
        }
        if (lower.contains("[preflight] output not writable")) {
            return 13;
        }
        if (lower.contains("no space left on device")) {
            return 2;
        }
        if (lower.contains(": file exists")) {
            return 4;
        }
        if (lower.contains(": permission denied")) {
            return 3;
        }
        if (lower.contains("bad file descriptor")) {
            return 5;
        }
        if (lower.contains("decoder (codec none) not found")) {
            return 6;
        }
        if (lower.contains("does not contain any stream") || lower.contains("video: none")) {
            return 7;
        }
        if (lower.contains("moov atom not found") || lower.contains("invalid data found when processing input")
                || lower.contains("cannot determine format of input stream 0:0 after eof")
                || lower.contains("missing mandatory atoms") || lower.contains("broken header")
                || lower.contains("could not find codec parameters for stream")) {
            return 8;
        }
        if (lower.contains("incorrect parameters such as bit_rate") || lower.contains("height not divisible by 2")
                || lower.contains("width not divisible by 2")) {
            return 9;
        }
        if (lower.contains("qavg: nan") || lower.contains("frames left in the queue")) {
            return 10;
        }
        // Messages that also mention unable_to_retrieve_file_format fall through to the later
        // checks.
        if (lower.contains("no such file or directory") && !lower.contains("unable_to_retrieve_file_format")) {
            return 11;
        }
        if (lower.contains("invalid argument") && (lower.contains("saf:") || lower.contains("content://"))) {
            return 5;
        }
        return 14;
    }

    // copies details of the input file into the current bug report

    public final synchronized void fillInputInfo(ProcessingInfo processingInfo) {
        if (processingInfo == null) {
            return;
        }

        // failures while reading the processing info are ignored

        try{

            // Creates the current report if none exists, so input details may be filled in before
            // the error is.
            BugReport myReport = getCurrentReport();

            FileFormat format = processingInfo.getFileFormat();

            myReport.setInputContainer(
                    format == null ? "" : format.getExtension()
            );

            String resolution = processingInfo.width() + "x" + processingInfo.height();

            myReport.setInputResolution(
                    resolution == null ? "" : resolution
            );

            myReport.setInputAudioCodec(
                processingInfo.audioCodec()
            );

            myReport.setInputDurationMs(
                processingInfo.getDuration()
            );

            myReport.setInputSizeBytes(
                processingInfo.getFileSize()
            );
        }
        catch (Exception ignored){}

    }

    // completes the current report with error type, time and device
    // details and stores it in the local list; cancelled tasks are dropped

    public final synchronized void recordReport() {

        BugReport myReport = getCurrentReport();

        // The code is computed from the raw message as stored in the report.
        int errorCode = classifyError(myReport.getErrorMessage());

        // Cancellation is not a bug, so the report is discarded and the next call starts fresh.
        if (errorCode == 1) {
            currentReport = null;
            return;
        }

        myReport.setErrorType(PercentFormatter.errorTypeName(errorCode));

        // both insufficient storage and permission denial
        // are external (environmental) conditions

        boolean environmental = (
            errorCode == 2 || errorCode == 3
        );

        myReport.setEnvironmental(environmental);

        // grab the timestamp related data from the system clock

        Calendar cal = Calendar.getInstance();

        // the time will be formatted into a date/time string
        // and stored

        SimpleDateFormat timeFormat = new SimpleDateFormat(
                "EEEE, dd-MMM-yyyy hh-mm-ss a", Locale.US
        );

        myReport.setTime(
                timeFormat.format(cal.getTime())
        );

        // a machine-friendly epoch, in milliseconds

        myReport.setEpochMillis(System.currentTimeMillis());

        // id of the device's time zone, e.g. "Asia/Kolkata"

        TimeZone tz = TimeZone.getDefault();
        myReport.setTimezone(tz.getID());

        myReport.setDeviceModel(deviceModel());
        myReport.setManufacturer(Build.MANUFACTURER);
        myReport.setApiLevel(Build.VERSION.SDK_INT);
        // Keep this version in step with the "V6000373" node used in generateReportKey.
        myReport.setVersionName("21.8.0");
        myReport.setVersionCode(6000373);
        try {
            myReport.setPremium(AdConstants2.isPremium());
        }
        catch (Exception ignored){}

        // free storage of the device

        myReport.setFreeStorageBytes(
            utils.FormatUtils.freeStorageBytes()
        );

        // reports is a public field and may have been set to null from outside.
        if (reports == null){
            reports = new ArrayList<>();
        }

        // a report is a duplicate if a stored report has the same error
        // type, the same command and the same error message; its
        // occurrence count is increased instead of storing it again

        for (BugReport report : reports) {
            if (!PercentFormatter.errorTypeName(errorCode).equals(report.getErrorType())) {
                continue;
            }
            String otherCommand = report.getCommand();
            String currentCommand = myReport.getCommand();
            // Two null commands count as equal.
            if (otherCommand == null ? currentCommand != null : !otherCommand.equals(currentCommand)) {
                continue;
            }
            String otherError = report.getErrorMessage();
            String currentError = myReport.getErrorMessage();
            // Two null messages count as a duplicate; otherwise the loop goes on to other stored
            // reports.
            if (otherError == null ? currentError == null : otherError.equals(currentError)) {
                report.setOccurrenceCount(report.getOccurrenceCount() + 1);
                // The duplicate is dropped, so later edits to it are lost.
                currentReport = null;
                return;
            }
        }

        reports.add(myReport);
        currentReport = null;

    }

    // returns the number of unique bug reports recorded so far

    public final synchronized int getReportCount() {
        if (reports == null){
            reports = new ArrayList<>();
        }
        return reports.size();
    }

    // creates a new push node under today's bug report node and keeps
    // its key and reference

    public final synchronized void generateReportKey() {

        try {
            // The date node uses the device's default time zone, so reports near midnight can land
            // under different days.
            DatabaseReference ref = FirebaseDatabase.getInstance()
                    .getReference("production")
                    .child("bug_report")
                    .child("V6000373")
                    .child(new SimpleDateFormat("dd-MMM-yyyy", Locale.US)
                            .format(Calendar.getInstance().getTime()))
                    .push();

            reportKey = ref.getKey();
            reportRef = ref;

        } catch (Exception e) {
            logError("generateReportKey", e);
        }
    }

    // returns the report being filled in, creating it when none exists

    public final synchronized BugReport getCurrentReport() {
        if (currentReport == null){
            currentReport = new BugReport();
        }
        return currentReport;
    }

    // uploads all stored reports to the real time database and clears
    // the local list

    public final synchronized void submitReports() {

        // The key is created lazily. If creation fails, both fields stay null and the stored
        // reports are kept for a later call.
        if (reportRef == null || reportKey == null) {
            generateReportKey();
        }

        if (reportRef != null && reportKey != null) {

            try {

                BugReport bugReport;
                HashMap<String, Object> reps = new HashMap<>();

                for (BugReport report : reports) {
                    bugReport = report;
                    // Reports are keyed by id, so two reports with the same id leave only the last
                    // one.
                    reps.put(bugReport.getId(), bugReport);
                }

                if (!reps.isEmpty()){
                    // save device bug report
                    reportRef.updateChildren(reps);
                }
                
            } catch (Exception e) {
                
                logError("submitReport", e);
                
            }

            // Reached even after an exception above, so reports from a failed attempt are not
            // retried.
            reports.clear();
        }
    }

    public static String capitalizeFirst(String s) {
        // A null argument throws NullPointerException.
        if (s.length() == 0) {
            return "";
        }
        char c = s.charAt(0);
        if (Character.isUpperCase(c)) {
            return s;
        }
        return Character.toUpperCase(c) + s.substring(1);
    }

    public static String deviceModel(){
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model == null || manufacturer == null) {
            return "unknown";
        }
        // Avoids repeating the brand, e.g. manufacturer "google" and model "Google Pixel" give
        // "Google Pixel" instead of "Google Google Pixel".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalizeFirst(model);
        }

        return capitalizeFirst(manufacturer) + " " + model;
    }

    public static void logError(String typeEvent, Exception e) {
        Log.w("BugReporter", "bug-report " + typeEvent + " failed", e);
        try {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception ignored) {
        }
    }

    // removes content/saf URIs and file/directory paths from a message,
    // keeping only file extensions; very long messages are shortened first

    public static String scrubSensitive(String message) {
        if (message == null){
            return null;
        }
        try {
            // Above 16000 characters, keeps the first 4000 and the last 8000, so the head and the
            // tail of the log both survive.
            String m = message.length() > 16000
               ? (message.substring(0, 4000) + "\n…[truncated]…\n" + message.substring(message.length() - 8000))
               : message;
            m = contentUriPattern.matcher(m).replaceAll(
               java.util.regex.Matcher.quoteReplacement("content://____"));
            m = safUriPattern.matcher(m).replaceAll(
               java.util.regex.Matcher.quoteReplacement("saf:____"));
            // Paths go before directories, so the extension kept here is not swallowed by the
            // directory pattern.
            java.util.regex.Matcher pm = pathPattern.matcher(m);
            StringBuffer sb = new StringBuffer();
            while (pm.find()) {
                pm.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(
                   "____." + pm.group(1)));
            }
            pm.appendTail(sb);
            m = sb.toString();
            m = directoryPattern.matcher(m).replaceAll(
               java.util.regex.Matcher.quoteReplacement("____"));
            return m;
        } catch (Throwable t) {
            // Any failure, including an Error, yields a fixed placeholder and never the unscrubbed
            // text.
            return "[scrub-failed]";
        }
    }

    // keeps the first 5 and the last 40 lines of logs longer than 45 lines

    public static String truncateLog(String log) {
        if (log == null) {
            return null;
        }

        // split drops trailing empty lines, so a trailing newline does not count toward the 45.
        String[] lines = log.split("\n");
        if (lines.length <= 45) {
            return log;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sb.append(lines[i]).append('\n');
        }
        // For a 46-line log this writes "… [1 lines omitted] …". The kept part always ends with a
        // newline even if the input did not.
        sb.append("… [").append(lines.length - 45).append(" lines omitted] …\n");
        for (int i = lines.length - 40; i < lines.length; i++) {
            sb.append(lines[i]).append('\n');
        }
        return sb.toString();
    }
}
