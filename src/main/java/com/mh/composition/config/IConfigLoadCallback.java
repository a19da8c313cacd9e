package com.mh.composition.config;

import com.mh.composition.model.parse.Config;

/**
 * 配置加载结果回调接口
 * 
 */
public interface IConfigLoadCallback {

	/**
	 * 回调
	 * 
	 * @param config   配置信息实体
	 * @param e        异常（若成功，为null）
	 * */
	void done(Config config, Exception e);
}
