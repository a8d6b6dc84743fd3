// Stand-in for the union SDK's pay request, which the host hands to the plug-in.
package com.obvadex.union.api;

public class PayInfo {
	private final String productName;
	private final String serverPayData;

	public PayInfo(String productName, String serverPayData) {
		this.productName = productName;
		this.serverPayData = serverPayData;
	}

	public String getProductName() {
		return productName;
	}

	public String getServerPayData() {
		return serverPayData;
	}
}
