/* Stand-in for the Umeng social share SDK (cannot be had): the share platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA;

	/** The platform key, e.g. "weixin_circle". */
	@Override
	public String toString() {
		return name().toLowerCase(java.util.Locale.US);
	}
}
