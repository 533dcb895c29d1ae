/*
 * Holds constants shared by all channel adapters.
 */
package com.drateno.sdk.adapter.constants;

/**
 *
 * @Desc 主要包含所有渠道要公用的常量(全局所有层可以访问到的值)<br/>
 */
public interface YgAdapterConst {

	String PREFERENCES_MISSORDER_NAME = "MissOrderProductData"; // 保存丢单的商品信息。
}
