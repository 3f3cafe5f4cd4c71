// Stand-in for ShareSDK: the WeChat (friends) platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	@Override
	public String getName() {
		return "Wechat";
	}
}
