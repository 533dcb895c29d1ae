/*
 * SDKParams preloaded with fixed loader settings. Every constructor calls init after the
 * superclass constructor, so these five entries are written last and are present in every
 * instance.
 */
package cn.alletia.nga.shell.param;

import cn.alletia.nga.shell.loader.AdpLoader;
import cn.uc.gamesdk.param.SDKParams;

/**
 * Loader初始化参数
 * 
 */
@SuppressWarnings("serial")
public class AdpLoaderParams extends SDKParams {

	private AdpLoaderParams() {
		super();
		init();
	}

	private AdpLoaderParams(String key, Object object) {
		super(key, object);
		init();
	}

	public AdpLoaderParams(SDKParams other) {
		super(other);
		init();
	}

	private final void init() {
		put("sdk_product_name", "adpsdk");
		put("sdk_asset_sdk_info_path", AdpLoader.ASSET_SDK_INFO);
		put("sdk_module_name", "cn.alletia.adpsdk.loader");
		put("sdk_log_collect", false);
		put("sdk_prefix_event", 10000);

	}
}
