/*
 * Serializable record of one session key: its hash, its ciphertext, the ip:port node that produced
 * or imported it, when it was last used and its key index.
 */
package com.norrira.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 会话密钥信息
 */
public class SessionKeyVO implements Serializable {

	/**
	 * A fixed UID keeps serialized instances readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 3071583262750195843L;
	/** 会话密钥哈希 */
	private byte[] sessionKeyHash;
	/** 会话密钥密文 */
	private byte[] cipherKey;
	/** 产生或导入密钥的服务节点 ip:port */
	private String serverNode;
	/** 最后使用时间 */
	private Date lastTime;
	/** 密钥索引值 */
	private int keyIndex;
	/**
	 * Arrays are returned and stored by reference, so changes a caller makes to them change this
	 * object.
	 */
	public byte[] getSessionKeyHash() {
		return sessionKeyHash;
	}
	public void setSessionKeyHash(byte[] sessionKeyHash) {
		this.sessionKeyHash = sessionKeyHash;
	}
	public byte[] getCipherKey() {
		return cipherKey;
	}
	public void setCipherKey(byte[] cipherKey) {
		this.cipherKey = cipherKey;
	}
	public String getServerNode() {
		return serverNode;
	}
	public void setServerNode(String serverNode) {
		this.serverNode = serverNode;
	}
	public Date getLastTime() {
		return lastTime;
	}
	/**
	 * The Date is also kept by reference; mutating it afterwards changes the recorded last-use
	 * time.
	 */
	public void setLastTime(Date lastTime) {
		this.lastTime = lastTime;
	}
	public int getKeyIndex() {
		return keyIndex;
	}
	public void setKeyIndex(int keyIndex) {
		this.keyIndex = keyIndex;
	}
}
