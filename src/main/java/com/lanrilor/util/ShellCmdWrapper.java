/*
 * Runs a command through a shell process and waits a bounded time for it, returning the exit code
 * with captured stdout and stderr. ShellWrapper starts the shell and writes "exec <command>" to
 * its stdin. A Worker thread blocks on the process so the caller can cap the wait with join.
 * lastError lives on the outer instance, is shared by both wrappers and their worker threads, and
 * is cleared at the start of each call. Each instance creates two wrappers: rootShell runs "sh"
 * and userShell runs "su".
 */
package com.lanrilor.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShellCmdWrapper
{
    private String lastError = null;
    private class Worker extends Thread {

        private final Process process;
        /**
         * Stays null until waitFor returns; set to -2 when waiting throws.
         */
        private Integer exitCode = null;

        private Worker(Process process) {this.process = process;}

        @Override
        public void run() {
            try {
                exitCode = process.waitFor();
            } catch (Exception e) {
                exitCode = -2;
                ShellCmdWrapper.this.lastError = e.toString();
            }
        }

        public Integer getExitCode() {
            return exitCode;
        }
    }

    public class ShellWrapper {

        private String shellCommand = "sh";
        private long timeoutMillis = 2000L;
        /**
         * Counts finished calls; the environment retry is allowed only while this is still 0.
         */
        private int retryCount = 0;
        private boolean useRootEnv = false;

        public ShellWrapper(String shellCommandRoot) {
            shellCommand = shellCommandRoot;
        }

        public ShellWrapper(String shellCommandRoot, long timeout) {
            shellCommand = shellCommandRoot;
            timeoutMillis = timeout;
        }

        private String readStream(InputStream is) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder output = new StringBuilder();

            try {
                // Reads only lines already available, so it does not block on output that has not
                // arrived.
                if(reader.ready()) {
                    output.append(reader.readLine());
                }

                while(reader.ready()) {
                    output.append("\n").append(reader.readLine());
                }
            } catch (Exception e) {
                Logger.debug("Exception2 while streaming result " + e.toString());
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.debug("Can\'t close stream.");
                }

            }

            return output.toString();
        }

        public Process exec2(String command, Context context) {
            Process shell = null;
            DataOutputStream os = null;

            try {
                ShellCmdWrapper.this.lastError = null;
                if(this.useRootEnv) {
                    // The explicit environment supplies a fixed PATH and uses "/" as the working
                    // directory.
                    String[] environment = new String[]{"PATH=/sbin:/vendor/bin:/system/sbin:/system/bin:/system/xbin"};
                    File wd = new File("/");
                    shell = Runtime.getRuntime().exec(this.shellCommand, environment, wd);
                } else {
                    shell = Runtime.getRuntime().exec(this.shellCommand);
                }

                os = new DataOutputStream(shell.getOutputStream());
                // With exec the shell is replaced by the command, so the exit code is the
                // command's own; closing the stream in finally ends its stdin.
                os.writeBytes("exec " + command + "\n");
                os.flush();
            } catch (Exception e) {
                // When the shell cannot be started the caller receives null.
                shell = null;
            } finally {
                IOUtils.closeQuietly(os);
            }

            return shell;
        }

        public ShellCmdWrapper.Result execAndWait(String command, Context context) {
            ShellCmdWrapper.this.lastError = null;
            Process shell = this.exec2(command, context);

            try {
                // A null shell makes waitFor throw inside the worker, which records -2 and the
                // exception text.
                Worker worker = new Worker(shell);
                worker.start();

                try {
                    // join returns after the timeout even if the process is still running, leaving
                    // exitCode null.
                    worker.join(this.timeoutMillis);
                    Integer exitCode = worker.getExitCode();
                    // Retry once with an explicit environment when the shell could not be started without one
                    if(exitCode != null && exitCode == -2 && this.retryCount == 0 && ShellCmdWrapper.this.lastError != null && (ShellCmdWrapper.this.lastError.contains("Working Directory: null") || ShellCmdWrapper.this.lastError.contains("Environment: null"))) {
                        // useRootEnv stays true, so later calls on this wrapper also start with
                        // the explicit environment.
                        this.useRootEnv = true;
                        return this.execAndWait(command, context);
                    } else {
                        // Incremented on every non-retry outcome, so only a wrapper's first
                        // completed call can trigger the retry.
                        ++this.retryCount;
                        if(exitCode != null && exitCode.intValue() >= 0) {
                            // Both streams are read only after the process has exited.
                            String stdout = this.readStream(shell.getInputStream());
                            String stderr = this.readStream(shell.getErrorStream());
                            return new ShellCmdWrapper.Result(exitCode, stdout, stderr);
                        } else {
                            // Covers a timeout (null code) and a worker failure (-2); stderr
                            // carries lastError, which may be null.
                            return new ShellCmdWrapper.Result(Integer.valueOf(-1), null, ShellCmdWrapper.this.lastError);
                        }
                    }
                } catch (InterruptedException e) {
                    Logger.debug("runWaitFor1 " + e.toString());
                    worker.interrupt();
                } catch (Exception e) {
                    Logger.debug("runWaitFor2 " + e.toString());
                }
            } catch (Exception e) {
                Logger.debug("runWaitFor2 " + e.toString());
            }

            // Reached only when the join is interrupted or an exception escapes the steps above.
            return new ShellCmdWrapper.Result(Integer.valueOf(-2));
        }
    }
    public class Result {

        public final Integer exitCode;
        public final String stdout;
        public final String stderr;

        Result(Integer exitValue) {
            this.exitCode = exitValue;
            this.stdout = null;
            this.stderr = null;
        }

        Result(Integer exitValue, String stdout, String stderr) {
            this.exitCode = exitValue;
            this.stdout = stdout;
            this.stderr = stderr;
        }

        public boolean isSuccess() {
            // Only exit code 0 counts; -1 and -2 from the wrapper are failures.
            return this.exitCode != null && this.exitCode.intValue() == 0;
        }
    }

    public ShellWrapper rootShell = new ShellWrapper("sh");
    public ShellWrapper userShell = new ShellWrapper("su");
}
