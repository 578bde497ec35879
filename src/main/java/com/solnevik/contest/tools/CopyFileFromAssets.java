/*
 * Copies bundled asset files to storage, and can unpack a zip asset on a background thread. copy
 * writes one asset into a folder, but only when the target file is absent. The public
 * copyAssetData writes an asset to an exact path. AnsyCopyAssetZip starts a thread that copies the
 * asset to style.zip in the target folder, unpacks every entry there, creates question.dat if it
 * is missing and then calls the callback on that thread. Errors are printed and show up as a false
 * result or as a callback that never runs.
 */
package com.solnevik.contest.tools;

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
 * Project Name:SolneVik
 * Description :从assets中提取文件
 */
public class CopyFileFromAssets {

	public static void copy(Context context, String asssets_name, String savePath, String saveName) {
		String filename = savePath + "/" + saveName;
		// mkdir creates only the last folder, so the parent of savePath must already exist.
		File dir = new File(savePath);
		// 如果目录不存在，创建这个目录
		if (!dir.exists())
			dir.mkdir();
		try {
			// An existing file is never overwritten; a file left short by a failed copy is
			// deleted.
			if (!(new File(filename)).exists()) {
				InputStream is = context.getResources().getAssets()
						.open(asssets_name);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(filename);
					byte[] buffer = new byte[7168];
					int count = 0;
					// read returns -1 at the end of the stream, which ends the loop; each chunk
					// holds at most 7168 bytes.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					if (fos != null) fos.close();
					is.close();
				}
			}
		} catch (Exception e) {
			new File(filename).delete();
			e.printStackTrace();
		}
	}
	
	/**
	 * Called once unpacking and the question.dat step have finished; it is not called if either
	 * fails.
	 */
	public interface UnZipCallBack{
		void unZipOver();
	}
	
	public static void AnsyCopyAssetZip(final Context context,final String assetsFileName,final String targetPath,final UnZipCallBack callback){
		   // The call returns at once and the callback runs on this new thread, so any view work
		   // in it must be handed back to the main thread.
		   new Thread(new Runnable() {
			  @Override
			  public void run() {
				  copyAssetData(context, assetsFileName, targetPath, callback);
			  }
			}).start();
	}
	
	/** 从assets目录下拷贝数据 ,并解压
	 * @param assetsFileName  assets目录文件名
	 * @param targetPath      目的地路径
	 * @param callback        解压完成回调
	 */
	private static boolean copyAssetData(Context context,String assetsFileName, String targetPath,UnZipCallBack callback) {

		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			inputStream = context.getAssets().open(assetsFileName);
			File file = new File(targetPath);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The archive is always written as style.zip inside targetPath, replacing any earlier
			// copy.
			fileOutputStream = new FileOutputStream(targetPath+"/style.zip");
			byte[] buffer = new byte[10 * 1024];
			int byteCount = 0;
			while ((byteCount = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, byteCount);
			}
			// The stream is closed before unzipping so that every byte is on disk when ZipFile
			// opens the archive; the second close in finally has no further effect.
			fileOutputStream.close();
			// The unzip runs only after the copy has completed.
			unzipFile(targetPath+"/style.zip",targetPath,callback);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if (fileOutputStream != null) fileOutputStream.close();
				if (inputStream != null) inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				// A return inside finally overrides the result of the try block, so a failing
				// close turns true into false. The same holds in the public overload.
				return false;
			}
		}
		return false;
	}
	
	/** 从assets目录下拷贝数据到指定文件
	 * @param assetsFileName  assets目录文件名
	 * @param targetPath      目的文件路径
	 */
	public static boolean copyAssetData(Context context,String assetsFileName, String targetPath) {
		    
	          InputStream inputStream = null;
	          FileOutputStream fileOutputStream = null;
			try {
				inputStream = context.getAssets().open(assetsFileName);
				// The parent folder of targetPath must already exist; otherwise FileOutputStream
				// throws and false is returned.
				fileOutputStream = new FileOutputStream(targetPath);
				byte[] buffer = new byte[10 * 1024];
				int byteCount = 0;
				while ((byteCount = inputStream.read(buffer)) > 0) {
					fileOutputStream.write(buffer, 0, byteCount);
				}
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					if (fileOutputStream != null) fileOutputStream.close();
					if (inputStream != null) inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		return false;
	}

	private static void unzipFile(String zipfile, String dir,
			UnZipCallBack callback) throws IOException {
		File inFile = new File(zipfile);
		// The archive is opened twice: the ZipInputStream walks the entries in order, while
		// ZipFile supplies the bytes of each entry.
		ZipFile zipFile = new ZipFile(inFile);
		ZipInputStream zipInputStream = null;
		try {
		zipInputStream = new ZipInputStream(
				new FileInputStream(inFile));
		ZipEntry zipEntry = null;
		String szName = "";
		while ((zipEntry = zipInputStream.getNextEntry()) != null) {
			szName = zipEntry.getName();
			// Entry names are resolved against dir, so the folder layout of the zip is recreated
			// under it.
			File temp = new File(dir, szName);
			if (zipEntry.isDirectory()) {
				temp.mkdirs();
				continue;
			}
			// Parents are created for file entries too, because an archive need not list a folder
			// entry before the files inside it.
			if (!temp.getParentFile().exists()) {
				temp.getParentFile().mkdirs();
			}
			OutputStream os = new FileOutputStream(temp);
			try {
				// 通过ZipFile的getInputStream方法拿到具体的ZipEntry的输入流
				InputStream is = zipFile.getInputStream(zipEntry);
				try {
					int len = 0;
					// Copies one byte per read call and one per write call.
					while ((len = is.read()) != -1)
						os.write(len);
				} finally {
					is.close();
				}
			} finally {
				os.close();
			}
		}
		} finally {
		if (zipInputStream != null) zipInputStream.close();
		zipFile.close();
		}
		try{
			// question.dat is created empty if the archive did not provide it. If creating it
			// throws IOException, the callback is skipped.
			File unzipFile =new File(dir, "question.dat");
			if(!unzipFile.exists()){
				unzipFile.createNewFile();
			}
			callback.unZipOver();
		}catch(IOException e){
	         e.printStackTrace();
		}
	}
}
