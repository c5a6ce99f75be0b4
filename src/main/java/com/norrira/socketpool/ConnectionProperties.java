/*
 * Mutable holder of the host and port that each new pooled socket is opened to; the port stays 0
 * until it is set.
 */
package com.norrira.socketpool;

/**
 * 服务连接参数
 */
public class ConnectionProperties {
	/** 服务IP */
	private String serviceIP;
	/** 服务端口 */
	private int servicePort;
	public String getServiceIP() {
		return serviceIP;
	}
	public void setServiceIP(String serviceIP) {
		this.serviceIP = serviceIP;
	}
	public int getServicePort() {
		return servicePort;
	}
	public void setServicePort(int servicePort) {
		this.servicePort = servicePort;
	}
}
