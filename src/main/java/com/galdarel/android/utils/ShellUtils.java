/*
 * Runs one command line in a new su or sh process. It writes the command to the process's standard
 * input followed by exit, waits for the process to end, then reads its standard output and error
 * output. The CommandResult carries the exit code together with the output text (exit code 0) or
 * the error text (any other code).
 */
package com.galdarel.android.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class ShellUtils {

    /**
     * Runs the command in "su" (root) or "sh" and waits for it. The message holds its output, or its
     * error output when it failed.
     */
    public static CommandResult execCommand(String command, boolean root) {
        // Stays -1 when the process cannot start or the wait throws; the message is then the
        // exception's message.
        int code = -1;
        StringBuilder success = new StringBuilder();
        StringBuilder error = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(root ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            os.writeBytes("\n");
            // The exit line makes the shell end after the command, so waitFor can return.
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            code = process.waitFor();
            readAll(new BufferedReader(new InputStreamReader(process.getInputStream())), success);
            readAll(new BufferedReader(new InputStreamReader(process.getErrorStream())), error);
        } catch (Exception e) {
            error.append(e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        // Any code other than 0, including -1, selects the error text.
        return new CommandResult(code, code == 0 ? success.toString() : error.toString());
    }

    private static void readAll(BufferedReader reader, StringBuilder out) throws Exception {
        String line;
        while ((line = reader.readLine()) != null) {
            // Lines are appended with no separator, so output of several lines comes back joined
            // into one string.
            out.append(line);
        }
        reader.close();
    }

    public static class CommandResult {
        public int code;
        public String message;

        public CommandResult(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
