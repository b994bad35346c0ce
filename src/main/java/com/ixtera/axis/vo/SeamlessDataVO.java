package com.ixtera.axis.vo;

/**
 * Proxy settings kept per Wi-Fi network, keyed by the network's IP address.
 * All strings default to "".
 */
public class SeamlessDataVO {

	private String ipAddress = "";
	private String SSID = "";
	private String proxyAddress = "";
	private String portNO = "";

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public String getProxyAddress() {
		return proxyAddress;
	}

	public void setProxyAddress(String proxyAddress) {
		this.proxyAddress = proxyAddress;
	}

	public String getPortNO() {
		return portNO;
	}

	public void setPortNO(String portNO) {
		this.portNO = portNO;
	}
}
