/*
 * Copies files out of the app's assets to storage. copy writes one asset to parentPath/saveName
 * only when that file is absent. The public copyAssetData copies one asset to an exact file path
 * and reports success as a boolean. AnsyCopyAssetZip starts a new thread that copies a zip asset
 * to targetPath/style.zip, extracts it into targetPath, creates a question.dat marker there and
 * then calls UnZipCallBack.unZipOver on that worker thread. The callback fires only after
 * extraction and the marker step both succeed, so a failed copy or unzip never reaches it.
 */
package com.sydaren.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 复制文件到指定路径
 */

public class CopyFileFromAssets {
    public static void copy(Context context, String srcName, String parentPath, String saveName) {  // assets目录文件写入内存卡
        // mkdir creates only the final directory level, so parentPath's own parent must already
        // exist for the write to work.
        String fileName = parentPath + "/" + saveName;
        File file = new File(parentPath);
        if (!file.exists()) {
            file.mkdir();
        }
        try {
            File file1 = new File(fileName);
            // An existing target is never replaced, so an older copy stays as it is; a file left
            // short by a failed copy is deleted.
            if (!file1.exists()) {
                InputStream is = context.getResources().getAssets().open(srcName);
                try {
                    FileOutputStream fos = new FileOutputStream(fileName);
                    try {
                        // Copies in 7168-byte chunks. The nested finally blocks close the output
                        // and then the asset stream even if a read or write throws.
                        byte[] buffer = new byte[7168];
                        int count = 0;
                        while ((count = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, count);
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }

        } catch (Exception e) {
            // Failures are only printed; copy returns nothing either way.
            new File(fileName).delete();
            e.printStackTrace();
        }
    }

    /**
     * Returns at once, and the worker thread's boolean result is dropped. The callback runs on
     * that worker thread, so UI work there must be posted to the main thread.
     */
    public static void AnsyCopyAssetZip(final Context context, final String assetsFileName, final String targetPath, final UnZipCallBack callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                copyAssetData(context, assetsFileName, targetPath, callback);
            }
        }).start();
    }

    //把 assets 中的 zip 文件复制到 targetPath 并解压
    private static boolean copyAssetData(Context context, String assetsFileName, String targetPath, UnZipCallBack callback) {
        InputStream inputStream = null;
        FileOutputStream fileout = null;
        try {
            inputStream = context.getAssets().open(assetsFileName);
            File targetDir = new File(targetPath);
            // mkdirs creates any missing levels of targetPath before the zip is written.
            if(!targetDir.exists()) {
                targetDir.mkdirs();
            }
            // Whatever the asset's name, it is stored as style.zip, replacing any earlier copy
            // there. unzipFile later reads it from this same path.
            fileout = new FileOutputStream(targetPath + "/style.zip");
            byte[] bytes = new byte[1024 * 10];
            int len = 0;
            while ((len = inputStream.read(bytes)) > 0) {
                fileout.write(bytes, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closes the output and then the input. An IOException while closing also yields false
            // and skips extraction.
            try {
                if (fileout != null) {
                    fileout.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Extraction starts only after the copy is fully written and closed. An IOException from
        // it yields false, and the callback is not called.
        try {
            unzipFile(targetPath + "/style.zip" , targetPath,callback);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //把assets中的文件拷贝出来(没有解压)
    public static boolean copyAssetData(Context context, String assetsFileName, String targetPath) {
        // Here targetPath is the full file path, its directory is not created, and an existing
        // file is overwritten. Returns false on any IOException while copying or closing.
        InputStream inputStream = null;
        FileOutputStream fileout = null;
        try {
            inputStream = context.getAssets().open(assetsFileName);
            fileout = new FileOutputStream(targetPath);
            // Copies in 10240-byte chunks.
            byte[] bytes = new byte[1024 * 10];
            int len = 0;
            while ((len = inputStream.read(bytes)) > 0) {
                fileout.write(bytes, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fileout != null) {
                    fileout.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }


    private static void unzipFile(String zipfile, String dir,UnZipCallBack callback) throws IOException {
        File inFile = new File(zipfile);
        // Entries are listed through ZipInputStream, while each file's bytes are read from the
        // ZipFile for that entry. Both are closed in the finally block.
        ZipFile zipFile = new ZipFile(inFile);
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(inFile));
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                String fileName = zipEntry.getName();
                // Each entry name is resolved against dir, so a name such as a/b.txt lands in
                // dir/a/b.txt.
                File temp = new File(dir, fileName);
                if (zipEntry.isDirectory()) {
                    temp.mkdirs();
                    continue;
                }
                // Parent folders are created for files whose directory entry came later or is
                // absent from the archive.
                if (!temp.getParentFile().exists()) {
                    temp.getParentFile().mkdirs();
                }
                OutputStream os = new FileOutputStream(temp);
                try {
                    InputStream is = zipFile.getInputStream(zipEntry);
                    try {
                        int len = 0;
                        // Copies one byte per read() call until -1 marks the end of the entry.
                        while ((len = is.read()) != -1) {
                            os.write(len);
                        }
                    } finally {
                        is.close();
                    }
                } finally {
                    os.close();
                }

            }
        } finally {
            if (zipInputStream != null) {
                zipInputStream.close();
            }
            zipFile.close();
        }
        // Reached only when every entry was extracted, because an IOException above propagates to
        // the caller first.
        File questionFile = null;
        try {
            // 解压完成后创建标记文件
            questionFile = new File(dir,"question.dat");
            // An existing marker is kept. If creating it throws IOException, the error is printed
            // and unZipOver is skipped.
            if(!questionFile.exists()){
                questionFile.createNewFile();
            }
            callback.unZipOver();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notified once, after a zip asset has been extracted and its marker file exists.
     */
    public interface UnZipCallBack {
        void unZipOver();
    }
}
