/*
 * Turns the extracted plugin archive into a live ISdk. It extracts adpsdk.apk through the base
 * class, loads a delegate class from it with a DexClassLoader, and installs that delegate as the
 * invocation handler of a dynamic proxy. The result is cached in mSdk; a failed load returns null
 * and is retried on the next getSdkDelegate call.
 */
package cn.alletia.nga.shell.loader;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.alletia.nga.shell.AdpSdk;
import cn.uc.gamesdk.ISdk;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * <p>
 * 采用原生DexClassLoader的方式
 * </p>
 * 
 * 
 */
public class JavaAdpLoader extends AdpLoader {

	private ISdk mSdk = null;

	private static final String CLASS_NAME = JavaAdpLoader.class.getSimpleName();

	private static final String PRELOADER_CLASS_NAME = "cn.uc.gamesdk.GameSdkDelegate";

	protected JavaAdpLoader() {

	}

	@Override
	public ISdk getSdkDelegate(Application application) {
		if (mSdk == null) {
			mSdk = loadJava(application);
		}
		return mSdk;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private final ISdk loadJava(Application application) {
		ISdk sdkGameProxy = null;
		// 释放所有的资源，DexClassLoader才能加载成功
		initPath(application);

		String fileName = assetFolder() + File.separator + LOADER_LIB_NAME + ".apk";
		// For a files dir of /data/data/pkg/files and a product "demo", this is
		// /data/data/pkg/demo/lib, where adpsdk.apk is extracted.
		String targetFolder = application.getFilesDir().getParent() + File.separator + mProductName + File.separator
				+ "lib";

		boolean releaseResult = release(application.getAssets(), fileName, targetFolder, LOADER_LIB_NAME + ".apk");
		if (!releaseResult) {
			return sdkGameProxy;
		}

		String dexPath = targetFolder + File.separator + LOADER_LIB_NAME + ".apk";

		// Optimized dex output goes under the cache dir, per product, and the folder is created
		// here so it exists when the loader is built.
		String dexOutputDir = application.getCacheDir() + File.separator + mProductName + File.separator + "odex";

		File dexOutputFile = new File(dexOutputDir);
		if (!dexOutputFile.exists()) {
			dexOutputFile.mkdirs();
		}
		String libPath = application.getFilesDir().getParent() + File.separator + "lib";

		File dexFile = new File(dexPath);
		if (dexFile.exists()) {
			DexClassLoader dexClassLoader = new DexClassLoader(dexPath, dexOutputDir, libPath,
					application.getClassLoader());
			try {
				Class<?> gameProxyClass = dexClassLoader.loadClass(PRELOADER_CLASS_NAME);

				// 获取构造函数
				Constructor<?> creator = gameProxyClass.getConstructor(Object.class, Context.class);

				// 实例化adpSdk
				AdpSdk adpSdk = new AdpSdk();

				// 将这个实例化的adpsdk传递到代理实现中
				InvocationHandler proxyHandler = (InvocationHandler) creator.newInstance(adpSdk, application);

				// 实例化代理，由于这个代理类是在一个DexClassLoader中加载的，所以
				// 也要由这个DexClassLoader进行加载这个代理类
				sdkGameProxy = (ISdk) Proxy.newProxyInstance(dexClassLoader, adpSdk.getClass().getInterfaces(),
						proxyHandler);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sdkGameProxy;
	}
}
