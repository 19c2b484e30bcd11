package com.pd.sdk;

/**
 * Names where an Rx chain is assembled: the caller's stack frames, one per line, with the frames of
 * this class, the assembly wrapper and RxJava itself left out.
 */
public final class AssemblyTrace {

    private AssemblyTrace() {
    }

    public static String generate() {
        StringBuilder sb = new StringBuilder("Assembly trace:");
        // The captured stack starts with generate itself, which the class filter drops.
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            String c = e.getClassName();
            // startsWith on the wrapper's name also drops its nested and anonymous classes.
            if (c.equals(AssemblyTrace.class.getName()) || c.startsWith(AssemblyOnSubscribe.class.getName()) || c.startsWith("rx.")) {
                continue;
            }
            sb.append("\n at ").append(e);
        }
        return sb.toString();
    }
}
