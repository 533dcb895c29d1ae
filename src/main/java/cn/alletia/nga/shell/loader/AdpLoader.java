/*
 * Finds a packaged plugin archive in the app's assets, checks it and extracts it into private
 * storage so that subclasses can load it. initPath must run first: it reads the product name from
 * a properties asset into mProductName, which subclasses use to build folder paths. release then
 * looks up the expected MD5 in a list under assetFolder(). If an extracted file already exists and
 * its hash matches, it is reused; otherwise the asset is copied over it. The shared instance is
 * created lazily through InstanceHolder and is always a JavaAdpLoader.
 */
package cn.alletia.nga.shell.loader;

import android.app.Application;
import android.content.res.AssetManager;
import android.util.Log;

import cn.alletia.nga.shell.StreamUtil;
import cn.uc.gamesdk.ISdk;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * <p>
 * Loader的工厂
 * </p>
 * 
 */
public abstract class AdpLoader {

	private static final boolean USE_JNI = false;

	private static final String LIB_LIST_FILE_NAME = "list";

	private static final String CLASS_NAME = AdpLoader.class.getSimpleName();

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static final AdpLoader instance() {
		return InstanceHolder.INSTANCE;
	}

	protected static final String LOADER_LIB_NAME = "adpsdk";

	/**
	 * 获得SdkDelegate
	 * 
	 * @param application
	 * @return
	 */
	abstract public ISdk getSdkDelegate(Application application);

	/**
	 * Set by initPath. It is empty when the asset is missing, unreadable or has no product entry,
	 * and null before initPath runs.
	 */
	protected String mProductName;
	private static final String KEY_PRODUCT = "product";
	public static final String ASSET_SDK_INFO = "adpsdk/config/adp_sdk.dat";

	protected AdpLoader() {
	}

	/**
	 * 读取SDK的产品名
	 * 
	 * @param application
	 */
	protected void initPath(Application application) {

		Properties info = new Properties();
		String defaultProduct = "";

		InputStream inputStream = null;
		try {
			inputStream = application.getAssets().open(ASSET_SDK_INFO);
			if (inputStream != null) {
				info.load(inputStream);
				defaultProduct = info.getProperty(KEY_PRODUCT);
				if (defaultProduct == null || defaultProduct.isEmpty()) {
					defaultProduct = "";
					Log.e("AdpGameSDk", "Read Product empty");
				}
				Log.e("AdpGameSDk", "Finally Product:" + defaultProduct);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			StreamUtil.close(inputStream);
		}

		mProductName = defaultProduct;
	}

	/**
	 * 获取assets中的对应路径
	 * 
	 * @return
	 */
	protected String assetFolder() {
		// With "/" as the separator this gives "adpsdk/lib", the asset folder that holds both the
		// list file and the plugin files.
		return LOADER_LIB_NAME + File.separator + "lib";
	}

	/**
	 * 解压/拷贝assets文件
	 * 
	 * @param assetManager
	 * @param fileName
	 * @param targetFolder
	 * @param libName
	 * @return
	 */
	protected final boolean release(AssetManager assetManager, String fileName, String targetFolder, String libName) {
		String assetFolder = assetFolder();
		String libFolder = targetFolder;
		Properties dataMd5s = new Properties();
		InputStream is = null;
		FileOutputStream fos = null;

		// The list file is a properties file that maps each plugin file name to its expected MD5.
		// If it cannot be read, nothing is extracted and the method returns false.
		String libListName = assetFolder + File.separator + LIB_LIST_FILE_NAME;
		try {
			is = assetManager.open(libListName);
			dataMd5s.load(is);
		} catch (IOException e) {
			e.printStackTrace();
			String msg = "list文件读取失败";
			Log.e(CLASS_NAME, "release:" + msg);
			return false;
		} finally {
			close(is);
		}

		String defMd5 = dataMd5s.getProperty(libName);
		if (defMd5 == null || "".equals(defMd5)) {
			return false;
		}

		// 判断当前的文件是否已经存在了
		String dataFileName = libFolder + File.separator + libName;
		File saveFile = new File(dataFileName);
		if (saveFile.exists()) {
			// 判断MD5码是否匹配
			String dataMd5 = getFileMD5(saveFile);
			// getFileMD5 yields lowercase hex and equals is case-sensitive, so list entries must
			// be lowercase for a match to skip the copy.
			if (dataMd5 != null && dataMd5.equals(defMd5)) { // 如果存在且Md5码相同，就不重复从assets中解压
				return true;
			} else { // 不相等的状况下需要从assets复制到对应的数据文件目录中
				// A stale or unhashable file is removed so that the copy below starts from a fresh
				// file.
				saveFile.delete();
			}
		}

		// 如果文件不存在，我们提前创建好目录
		File libFolderFile = new File(libFolder);
		if (!libFolderFile.exists()) {
			libFolderFile.mkdirs();
		}
		String assetFileName = assetFolder + File.separator + libName;

		boolean isSucc = false;
		try {
			is = assetManager.open(assetFileName);
			fos = new FileOutputStream(dataFileName, false);
			byte[] bs = new byte[1024];
			int size = 0;
			while ((size = is.read(bs)) > 0) {
				fos.write(bs, 0, size);
			}
			// True only once the whole asset has been streamed. Any IOException while opening or
			// copying returns false, and the next call's MD5 check will replace whatever was
			// written.
			isSucc = true;
		} catch (IOException e) {
			String msg = "释放assets插件失败";
			Log.e(CLASS_NAME, "release:" + msg);
			isSucc = false;
		} finally {
			close(fos);
			close(is);
		}

		return isSucc;
	}

	/**
	 * 关闭closable
	 * 
	 * @param closeable
	 */
	private final void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取文件的MD5码
	 * 
	 * @param file
	 * @return
	 */
	private final String getFileMD5(File file) {
		// Returns null for a directory or a nonexistent path, and also when hashing fails partway.
		String value = null;
		if (file.isFile()) {
			MessageDigest digest = null;
			FileInputStream in = null;
			byte buffer[] = new byte[1024];
			int len;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
			} catch (Exception e) {
				return null;
			} finally {
				if (null != in) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			byte[] bytes = digest.digest();
			value = toHexString(bytes);
		}
		return value;
	}

	/**
	 * 将byte数组转变为一个小写的十六进制String
	 * 
	 * @param bytes
	 * @return
	 */
	private final String toHexString(byte[] bytes) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		final int len = bytes.length;
		char str[] = new char[len * 2];
		for (int i = 0, k = 0; i < len; i++) {
			byte b = bytes[i];
			// The byte is promoted to int with sign extension, so the mask keeps only the high
			// nibble. For 0xA5 (-91) the shift gives 0x0FFFFFFA, which masks to 0xA, and the low
			// nibble is 0x5, producing "a5".
			str[k++] = hexDigits[b >>> 4 & 0xf];
			str[k++] = hexDigits[b & 0xf];
		}
		return new String(str);
	}

	/**
	 * Holder idiom: class initialization builds the JavaAdpLoader once, on the first call to
	 * instance().
	 */
	private static final class InstanceHolder {
		public static final AdpLoader INSTANCE = new JavaAdpLoader();
	}
}
