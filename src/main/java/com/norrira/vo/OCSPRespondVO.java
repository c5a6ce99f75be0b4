/*
 * Carries a request status value and the list of per-certificate results that callers iterate,
 * through plain getters and setters.
 */
package com.norrira.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 响应内对象
 */
public class OCSPRespondVO implements Serializable{


	private static final long serialVersionUID = -1664147236278973606L;

	/** 请求状态 */
	private int respValue;
	/** 返回数据对象 */
	private List<SingleCertVO> certInfos;

	public int getRespValue() {
		return respValue;
	}

	public void setRespValue(int respValue) {
		this.respValue = respValue;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up here; null until set.
	 */
	public List<SingleCertVO> getCertInfos() {
		return certInfos;
	}

	public void setCertInfos(List<SingleCertVO> certInfos) {
		this.certInfos = certInfos;
	}

}
