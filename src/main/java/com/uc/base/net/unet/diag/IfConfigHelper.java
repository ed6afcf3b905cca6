/*
 * Runs an external command, captures its output as text, and extracts a network interface name and
 * IPv4 address from it. getIfconfig starts the process, reads stdout through
 * DiagnosticUtils.readToBuffer, and lets parseIfConfigResult fill an IfConfigResult. On any
 * throwable, the result carries only the exception message.
 */
package com.uc.base.net.unet.diag;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IfConfigHelper {
    private static final byte[] commandBytes = new byte[] {
            'i', 'f', 'c', 'o', 'n', 'f', 'i', 'g'
    };
    public static IfConfigResult getIfconfig() {
        Process process = null;
        IfConfigResult diagnosticResult;
        try {
            process = Runtime.getRuntime().exec(new String(commandBytes));
            StringBuilder result = new StringBuilder();
            DiagnosticUtils.readToBuffer(result, process.getInputStream());
            diagnosticResult = new IfConfigResult();
            parseIfConfigResult(diagnosticResult, result.toString());
        } catch (Throwable throwable) {
            // On failure, the finally destroys the process if it was started, then returns the
            // error result.
            try {
                throwable.printStackTrace();
                IfConfigResult errorResult = new IfConfigResult();
                errorResult.exception = throwable.getMessage();
                return errorResult;
            } finally {
                if (process != null) {
                    try {
                        process.destroy();
                    } catch (Throwable ae) {
                        ae.printStackTrace();
                    }
                }
            }
        }
        // This point is reached only on success, where process is non-null, so it is destroyed
        // here.
        try {
            process.destroy();
        } catch (Throwable ae) {
            ae.printStackTrace();
        }
        return diagnosticResult;
    }


    public static void parseIfConfigResult(IfConfigResult ifConfigResult, String fullResult) {
        ifConfigResult.fullContent = fullResult;
        // Matches an interface name followed by Link, then an inet addr with a dotted IPv4 address
        // on the next line. Each octet allows 1 to 3 digits with no range check.
        Pattern pattern = Pattern.compile("(\\w+)\\s+Link.*\\n.*inet addr:(\\b\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\b)");
        Matcher matcher = pattern.matcher(fullResult);
        while (matcher.find()) {
            try {
                String host = matcher.group(2);
                // Skips the loopback address. Each later match overwrites the fields, so the last
                // non-loopback interface in the output wins.
                if (!TextUtils.isEmpty(host) && !"127.0.0.1".equals(host)) {
                    ifConfigResult.networkInterface = matcher.group(1);
                    ifConfigResult.localIp = matcher.group(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public static class IfConfigResult {
        public String networkInterface;
        public String localIp;
        public String fullContent;
        public String exception;
    }
}
