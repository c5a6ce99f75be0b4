/*
 * Serializable holder for one certificate's result: response status value, serial number, status
 * text, revocation reason and update time, each set and read unchanged through its own getter and
 * setter.
 */
package com.norrira.vo;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;

/**
 * 匹配到证书信息
 */
public class SingleCertVO implements Serializable{

	/**
	 * Fixed stream identifier; changing it stops previously serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = -7709646957848968764L;
	/** 响应状态码 */
	private int respValue;
	/** 证书序列号 */
	private BigInteger serialNumber;
	/** 证书状态 */
	private String status;
	/** 吊销原因 */
	private String revokReason;
	/** 更新时间 */
	private Date updateTime;
	public int getRespValue() {
		return respValue;
	}
	public void setRespValue(int respValue) {
		this.respValue = respValue;
	}
	/**
	 * The certificate's serial number, whole.
	 */
	public BigInteger getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(BigInteger serialNumber) {
		this.serialNumber = serialNumber;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRevokReason() {
		return revokReason;
	}
	public void setRevokReason(String revokReason) {
		this.revokReason = revokReason;
	}
	/**
	 * Returns the stored Date object, not a copy, so a caller that modifies it changes this
	 * object's time too.
	 */
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

}
