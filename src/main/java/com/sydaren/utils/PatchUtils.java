package com.sydaren.utils;

/**
 * Builds a new apk from the installed one and a binary patch. The work is done by the native
 * library "ApkPatchLibrary", which PatchApkTask loads before calling patch.
 */
public class PatchUtils {

    private PatchUtils() {
    }

    /**
     * @param oldApkPath path of the installed apk
     * @param newApkPath where the new apk is written
     * @param patchPath  the patch file
     * @return 0 on success
     */
    public static native int patch(String oldApkPath, String newApkPath, String patchPath);
}
