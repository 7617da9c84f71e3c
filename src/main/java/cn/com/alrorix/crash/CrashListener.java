/*
 * Callback contract: implementers receive a File through afterSaveCrash.
 */
package cn.com.alrorix.crash;

import java.io.File;

public interface CrashListener {
    public void afterSaveCrash(File file);
}
