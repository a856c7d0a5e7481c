/*
 * Mirrors the android.util.Log level methods, sending each message that passes the level threshold
 * to logcat, to a file writer, or both, as chosen by bits 1 and 2 of outputFlags. File lines go
 * through writeLog, which adds a time, level letter, tag and process id and writes under a shared
 * lock. After five failed writes the writer is closed and file output stops. closeLogWriter takes
 * the same lock, so closing cannot interleave with a write.
 */
package com.briteria.framework.log;

import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    /**
     * File output is skipped while this is null; closeLogWriter sets it back to null.
     */
    OutputStreamWriter logWriter;
    /**
     * Output flags: 1 = console, 2 = file
     */
    protected int outputFlags;

    /**
     * Log file path
     */
    private String logFilePath;
    /**
     * Current log level
     */
    private int logLevel;
    /**
     * Error count for log file writes; at 5 the writer is closed
     */
    int errorCount;
    /**
     * Guards logWriter for both writing and closing; Java monitors are reentrant, so writeLog can
     * call closeLogWriter while holding it.
     */
    private Object lock = new Object();

    /**
     * Close current log writer
     */
    private void closeLogWriter() {
        // Closing happens only when the file bit is set and a non-empty path is stored; otherwise
        // the writer is left as it is.
        if ((outputFlags & 2) != 0
                && this.logFilePath != null && this.logFilePath.length() != 0) {
            // Synchronized
            synchronized (this.lock) {
                if (logWriter != null) {
                    try {
                        // A failed close is ignored and the writer is dropped anyway.
                        logWriter.close();
                    } catch (IOException ex) {
                    }
                    logWriter = null;
                }
            }
        }
    }

    /**
     * Simulate android verbose
     *
     * @param tag
     * @param msg
     * @return
     */
    public int verbose(String tag, String msg) {
        // ret stays 0 when the level is filtered out; with both bits set, the file result replaces
        // the logcat result.
        int ret = 0;
        // Priorities compare numerically: logLevel 3 (DEBUG) lets DEBUG 3 and higher through and
        // blocks VERBOSE 2.
        if (Log.VERBOSE >= logLevel) {
            if ((outputFlags & 1) > 0) {
                ret = Log.v(tag, msg);
            }
            if ((outputFlags & 2) > 0) {
                ret = writeLog(Log.VERBOSE, tag, msg);
            }
        }
        return ret;
    }

    /**
     * Simulate android debug
     *
     * @param tag
     * @param msg
     * @return
     */
    public int debug(String tag, String msg) {
        // Same flow as verbose, at DEBUG priority.
        int ret = 0;
        if (Log.DEBUG >= logLevel) {
            if ((outputFlags & 1) > 0) {
                ret = Log.d(tag, msg);
            }
            if ((outputFlags & 2) > 0) {
                ret = writeLog(Log.DEBUG, tag, msg);
            }
        }
        return ret;
    }

    /**
     * Simulate android warn
     *
     * @param tag
     * @param msg
     * @return
     */
    public int warn(String tag, String msg) {
        // Same flow as verbose, at WARN priority.
        int ret = 0;
        if (Log.WARN >= logLevel) {
            if ((outputFlags & 1) > 0) {
                ret = Log.w(tag, msg);
            }
            if ((outputFlags & 2) > 0) {
                ret = writeLog(Log.WARN, tag, msg);
            }
        }
        return ret;
    }

    /**
     * Simulate android info
     *
     * @param tag
     * @param msg
     * @return
     */
    public int info(String tag, String msg) {
        // Same flow as verbose, at INFO priority.
        int ret = 0;
        if (Log.INFO >= logLevel) {
            if ((outputFlags & 1) > 0) {
                ret = Log.i(tag, msg);
            }
            if ((outputFlags & 2) > 0) {
                ret = writeLog(Log.INFO, tag, msg);
            }
        }
        return ret;
    }

    /**
     * Simulate android error
     *
     * @param tag
     * @param msg
     * @return
     */
    public int error(String tag, String msg) {
        // Same flow as verbose, at ERROR priority.
        int ret = 0;
        if (Log.ERROR >= logLevel) {
            if ((outputFlags & 1) > 0) {
                ret = Log.e(tag, msg);
            }
            if ((outputFlags & 2) > 0) {
                ret = writeLog(Log.ERROR, tag, msg);
            }
        }
        return ret;
    }

    /**
     * Simulate android error by throwable
     *
     * @param tag
     * @param th
     * @return
     */
    public int errorWithThrowable(String tag, Throwable th) {
        int ret = 0;
        // The level is checked before building the stack trace so filtered calls skip that work;
        // error checks it again.
        if (Log.ERROR >= logLevel) {
            String msg = stackTraceOf(th);
            ret = error(tag, msg);
        }
        return ret;
    }

    public String stackTraceOf(Throwable t) {
        String ret;
        // A null throwable yields an empty string, which is still logged as an empty message.
        if (t == null) {
            ret = "";
        } else {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            ret = sw.toString();
        }
        return ret;
    }

    /**
     * Log content into file
     *
     * @param method
     * @param tag
     * @param msg
     * @return -1 if writing failed, otherwise 0
     */
    private int writeLog(int method, String tag, String msg) {
        // The level is checked again here; after five failures or with no writer the call returns
        // 0 without writing, so 0 does not prove a write.
        if (method >= this.logLevel && this.errorCount < 5 && this.logWriter != null) {
            // Indexed by priority value, VERBOSE 2 giving V through ASSERT 7 giving A; indexes 0
            // and 1 are unused.
            String[] prefixs = {"", "", "V", "D", "I", "W", "E", "A"};
            // A new formatter per call, so no SimpleDateFormat instance is shared between threads.
            SimpleDateFormat formatter = new SimpleDateFormat("[MM-dd HH:mm:ss.SSS]");
            String time = formatter.format(new Date());

            StringBuilder sb = new StringBuilder();
            // Produces a line such as the bracketed time, a tab, then E/Net(1234):text for an
            // error with tag Net from process 1234.
            sb.append(time)
                    .append("\t").append(prefixs[method])
                    .append("/").append(tag)
                    .append("(").append(android.os.Process.myPid()).append("):")
                    .append(msg).append("\n");

            synchronized (lock) {
                // Checked again under the lock, since closeLogWriter may have cleared the writer
                // after the unlocked check.
                if (logWriter != null) {
                    try {
                        logWriter.write(sb.toString());
                        logWriter.flush();
                    } catch (FileNotFoundException e) {
                        // FileNotFoundException is an IOException and gets the same handling:
                        // count the failure and return -1.
                        errorCount++;
                        return -1;
                    } catch (IOException e) {
                        errorCount++;
                        return -1;
                    } finally {
                        // Runs before the -1 is returned, so the fifth failure closes the writer
                        // within the same call.
                        if (errorCount >= 5) {
                            closeLogWriter();
                        }
                    }

                    return 0;
                }

                if (errorCount >= 5) {
                    closeLogWriter();
                }
            }
        }
        return 0;
    }
}
