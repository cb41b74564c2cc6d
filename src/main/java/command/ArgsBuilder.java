/*
 * Callers append to the public list directly. getArguments hands back that same list, not a copy,
 * while the output path is kept apart until the caller places it at the end.
 */
package command;

import java.util.ArrayList;

/** An ffmpeg argument list being built, with the output path that goes last. */
public class ArgsBuilder {
    public ArrayList<String> args = new ArrayList<>();
    public String outputArg;

    public ArrayList<String> getArguments() {
        return args;
    }

    public String getOutput() {
        return outputArg;
    }

    public void setOutput(String output) {
        this.outputArg = output;
    }
}
