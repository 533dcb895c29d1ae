/*
 * Downloads a URL into a file under DownloadService.DL_PATH, writing first to a .tmp sibling and
 * moving that into place only after an optional MD5 check. downloadAd validates the names with
 * isInDirectory, returns at once if the final file already exists, and otherwise streams the
 * response to the temp file. Verification and the rename happen in the finally block, so they run
 * on both the normal and the failing path.
 */
package com.altavel.adsdk.utils;

import com.altavel.adsdk.DownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadUtil {
	
	
	/**
	 * True when the final file was already present or the temp file was renamed into place; false
	 * for a name outside DL_PATH, a failed download, an MD5 mismatch or a failed rename.
	 */
	public static boolean downloadAd(final String filename,final String vMD5,final String url){
		boolean flag = false;
		SDKLog.e("DownLoadUtil", "filename:"+filename +"  vMD5:"+vMD5 +"  url:"+url);
		InputStream inputStream = null;
		FileOutputStream outStream = null;
		File avFile = new File(DownloadService.DL_PATH + filename);
		File baseDir = new File(DownloadService.DL_PATH);
		// Both the final and the .tmp names are checked because filename can contain segments such
		// as ../; this return comes before the try, so the finally block does not run.
		if(!isInDirectory(baseDir, avFile) || !isInDirectory(baseDir, new File(DownloadService.DL_PATH + filename + ".tmp"))){
			SDKLog.e("DownLoadUtil", "invalid filename:"+filename);
			return flag;
		}
		try {
			if(avFile.exists()){
				flag = true;
				// The finally block still runs after this return, but the returned true is already
				// fixed; that block acts only if a .tmp file happens to exist.
				return flag;
			}
			//需要下载视频
			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			// A connection or read timeout throws and lands in the catch block below.
			conn.setConnectTimeout(20*1000);
			conn.setReadTimeout(30*1000);
			conn.connect();
			inputStream = conn.getInputStream();
			if(inputStream == null) throw new RuntimeException(
					"stream is null");
			if(!(new File(DownloadService.DL_PATH)).exists()){
				(new File(DownloadService.DL_PATH)).mkdirs();
			}
			outStream = new FileOutputStream(DownloadService.DL_PATH + filename + ".tmp");//tmp
			byte[] buf = new byte[1024]; 
	        int len;
	        while ((len = inputStream.read(buf)) != -1) {
	            outStream.write(buf, 0, len);   
	        } 
		} catch (Exception e) {
			e.printStackTrace();
			// The partial temp file is deleted so the finally block finds no .tmp and reports
			// false.
			File f = new File(DownloadService.DL_PATH + filename + ".tmp");
			SDKLog.e("DownLoadUtil", "tmpFile:"+f);
			if(f.exists()){
				SDKLog.e("DownLoadUtil", "delete-tmpFile:"+f);
				f.delete();
			}
			
		}finally{
				try {
					if(inputStream != null) inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if(outStream != null) outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// 校验临时文件的MD5，通过后改名为正式文件
				File f = new File(DownloadService.DL_PATH + filename + ".tmp");
				if(f.exists()){
					try {
						SDKLog.e("DownLoadUtil", "f-Vmd5:"+ MD5FileUtil.getFileMD5String(f.getPath()));
						// With a null or empty vMD5 no check is made and the temp file is
						// accepted; otherwise the strings must match exactly.
						if(vMD5 != null && !vMD5.isEmpty() && !vMD5.equals(MD5FileUtil.getFileMD5String(f.getPath())) ){
							f.delete();
							flag = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						f.delete();
						//验证不成功，不再向下进行
						flag = false;
					}
					if(f.exists()){
						avFile = new File(DownloadService.DL_PATH + filename);
						flag = f.renameTo(avFile);
						SDKLog.e("DownLoadUtil", "视频缓存是否成功1:"+flag);
					}
				}else{
					flag = false;
				}
		}
		SDKLog.e("DownLoadUtil", "视频缓存是否成功2-flag:"+flag);
		return flag;
		
	}
	
	private static boolean isInDirectory(final File base, final File file){
		try {
			String basePath = base.getAbsoluteFile().getCanonicalPath();
			String filePath = file.getAbsoluteFile().getCanonicalPath();
			// The separator keeps a sibling such as /d/dl2 from passing as inside /d/dl; canonical
			// form resolves /d/dl/../x to /d/x, which then fails.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved is treated as outside the directory.
			return false;
		}
	}
}
