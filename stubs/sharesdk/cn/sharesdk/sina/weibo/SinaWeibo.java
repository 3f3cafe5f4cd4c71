// Stand-in for ShareSDK: the Sina Weibo platform.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	@Override
	public String getName() {
		return "SinaWeibo";
	}
}
