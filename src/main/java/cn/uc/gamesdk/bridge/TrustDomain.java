/*
 * Two shared, mutable host lists; WebBridge.exec drops calls from any host not in trustDomainList.
 */
package cn.uc.gamesdk.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * 可调用WebBridge的页面域名，以及SDK的WebView可下载的域名
 */
public class TrustDomain {
	public static final List<String> trustDomainList = new ArrayList<String>();
	public static final List<String> trustDownloadDomainList = new ArrayList<String>();
}
