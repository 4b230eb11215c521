/*
 * Provides one shared instance that queries Android system properties through reflection and runs
 * a single shell command, collecting its standard output. runShell starts sh, writes the command
 * to its input and closes that input. It then reads all output through readStream before waiting
 * for the process to exit.
 */
package com.pelmevo.gamesdk.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class ShellUtils {
    private ShellUtils() {
    }

    /**
     * The holder class is initialised on the first call to getInstance, and class initialisation
     * creates the instance only once, even across threads.
     */
    private static class SingletonHolder {
        private static final ShellUtils instance = new ShellUtils();

        private SingletonHolder() {
        }
    }

    public static final ShellUtils getInstance() {
        return SingletonHolder.instance;
    }

    // Reads until the end of the stream
    private static String readStream(BufferedInputStream is) {
        if (is == null) {
            return "";
        }
        byte[] buff = new byte[512];
        StringBuilder stringBuilder = new StringBuilder();
        try {
            while (true) {
                int bytesReadCount = is.read(buff);
                // read may return 0 before the end of the stream, so only a negative count stops
                // the loop. An exception ends the loop early and returns what was read so far.
                if (bytesReadCount > 0) {
                    stringBuilder.append(new String(buff, 0, bytesReadCount));
                }
                if (bytesReadCount < 0) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public String getSystemProperty(String property) {
        try {
            // Any failure, such as a missing class or method, returns null.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            Object value = method.invoke(null, property);
            if (value == null) {
                return null;
            }
            return (String) value;
        } catch (Throwable th) {
            return null;
        }
    }

    // Runs the command in a shell and returns its output, or null on failure
    public String runShell(String command) {
        Process process = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            // No one reads the error output, so the shell drops it rather than filling its pipe.
            bos.write("exec 2>/dev/null\n".getBytes());
            bos.write(command.getBytes());
            bos.write(10);
            bos.flush();
            // Closing the shell's input gives it end-of-file after the command. That lets sh exit
            // and lets readStream reach end of stream instead of blocking.
            bos.close();
            // The output is read before waiting, so a full pipe cannot stop the shell.
            String output = readStream(bis);
            // The exit status is not checked, so the output is returned whatever the command's
            // result.
            process.waitFor();
            return output;
        } catch (Exception e) {
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }
}
