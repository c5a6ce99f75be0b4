/*
 * Collects the shared numeric and string codes for certificate handling, signing and verification:
 * long status codes, int request-type codes, verify levels, certificate-item selectors, validation
 * results, OCSP-style response statuses, default signing parameters and SM2/SM3 algorithm
 * identifiers. Every member is a static final primitive or String set from a constant, so the
 * compiler copies its value into callers, and a changed value reaches other classes only when they
 * are recompiled. Groups reuse small numbers, so a value means something only together with the
 * group it came from. Validation results use 1 for a valid certificate and -1 to -6 for the
 * failure kinds.
 */
package com.norrira.constant;

public class Constants {

	/**
	 * GM_SUCCESS is 0, and every failure code from here through IRL_CHECK_ERROR has 0x0400 as its
	 * high half, with the low half rising by one from 0x0001 to 0x0031. That makes 49 failure
	 * codes, so the next free code is 0x04000032L, and comparing against GM_SUCCESS separates
	 * success from all of them.
	 */
	public final static long GM_SUCCESS = 0x00000000L; // 成功
	public final static long GM_ERROR_CERT_ID = 0x04000001L; // 证书代码不存在
	public final static long GM_ERROR_CERT_INFO_TYPE = 0x04000002L; // 获取证书信息类型不存在
	public final static long GM_ERROR_SERVER_CONNTECT = 0x04000003L; // 服务连接失败
	public final static long GM_ERROR_SIGN_METHOD = 0x04000004L; // 签名方式不支持
	public final static long GM_ERROR_KEY_INDEX = 0x04000005L; // 数字签名密钥索引不符合规范
	public final static long GM_ERROR_KEY_VALUE = 0x04000006L; // 数字签名密钥口令不符合规范
	public final static long GM_ERROR_CERT = 0x04000007L; // 证书不合法
	public final static long GM_ERROR_CERT_DECODE = 0x04000008L; // 证书解码失败
	public final static long GM_ERROR_CERT_INVALID_AF = 0x04000009L; // 不是前向轨迹验证结构
	public final static long GM_ERROR_CERT_INVALID_BF = 0x0400000aL; // 不是后向轨迹验证结构
	public final static long GM_ERROR_CERT_REMOVED = 0x0400000bL; // 证书已注销
	public final static long GM_INVALID_SIGNATURE = 0x0400000cL; // 数字签名不正确
	public final static long GM_INVALID_DATA_FORMAT = 0x0400000dL; // 输入数据格式非法
	public final static long GM_SYSTEM_FAILURE = 0x0400000eL; // 系统故障
	public final static long REQ_ERROR_VERSION = 0x0400000fL; // 版本错误
	public final static long REQ_ERROR_TYPE = 0x04000010L; // 请求类型错误
	public final static long REQ_ERROR_TIME = 0x04000011L; // 时间戳错误
	public final static long REQ_ERROR_DIFTYPE = 0x04000012L; // 差量类型错误
	public final static long REQ_ERROR_INDATALEN = 0x04000013L; // 请求数据长度错误
	public final static long SIGN_ERROR = 0x04000014L; // 服务器签名值不匹配
	public final static long SIGN_NULL = 0x04000015L; // 验证时证书签名为空
	public final static long SIGNBYTES_NULL = 0x04000016L; // 证书签名数据为空
	public final static long HASH_ALGORITHM_ERROR = 0x04000017L; // 获取杂凑算法标识错误
	public final static long SIGN_ALGORITHM_ERROR = 0x04000018L; // 获取签名算法标识错误
	public final static long HASH_VALUE_ERROR = 0x04000019L; // 解析证书时出错，原文杂凑错误
	public final static long SIGN_LEN_ERROR = 0x0400001aL; // 解析验证证书结构时出错，原文签名长度不合法
	public final static long REQ_ERROR_INDATA = 0x0400001bL; // inData数据错误
	public final static long REQ_ERROR_SIGNED = 0x0400001cL; // 签名数据错误
	public final static long REQ_ERROR_ORIGINALTEXT = 0x0400001dL; // 原文数据错误
	public final static long REQ_ERROR_VERIFYLEVEL = 0x0400001eL; // 证书与原文签名验证级别参数错误
	public final static long REQ_ERROR_CERTTYPE = 0x0400001fL; // 证书类型错误
	public final static long REQ_ERROR_CERT = 0x04000020L; // 证书数据错误
	public final static long REQ_ERROR_CERTSN = 0x04000021L; // 证书序列号错误
	public final static long REQ_ERROR_SIGNERPUBLICKEY = 0x04000022L; // 签名者公钥错误
	public final static long REQ_ERROR_SIGNERID = 0x04000023L; // 签名者ID错误
	public final static long REQ_ERROR_SIGNERIDLEN = 0x04000024L; // 签名者ID长度错误
	public final static long REQ_ERROR_HASHVALUE = 0x04000025L; // 杂凑值错误
	public final static long REQ_ERROR_HASHVALUELEN = 0x04000026L; // 杂凑值长度错误
	public final static long HASH_ERROR = 0x04000027L; // 待签名数据杂凑错误
	public final static long HASH_NULL = 0x04000028L; // 待签名数据杂凑为空
	public final static long CERTIFICATES_ERROR = 0x04000029L; // 服务端证书错误
	public final static long IRLS_ERROR = 0x0400002aL; // 服务端CRL错误
	/**
	 * This long status code is separate from the int result CERT_VALIDATE_NOT_FREEZE (-4) declared
	 * further down, so a value of one kind cannot be checked against the other.
	 */
	public final static long CERT_VALIDATE_NOT_FROZEN = 0x0400002bL; // 证书冻结
	public final static long CERT_VALIDATE_OTHER_ERROR = 0x0400002cL; // 其它错误
	public final static long GET_PRIVATEKEY_ACCESS_RIGHT_ERROR = 0x0400002dL;	// 获取私钥使用权限失败
    public final static long NOT_FIND_ISSUER_PKM = 0x0400002eL;		//	没有找到签发者的密钥管理公钥
    public final static long ENCRYPT_ERROR						=	0x0400002fL;	// 数据加密出错
    public final static long DECRYPT_ERROR						=	0x04000030L;	// 数据解密出错
    public final static long IRL_CHECK_ERROR                    =   0x04000031L;    //证书吊销列表检查出错
	
	/**
	 * Request-type codes run consecutively from 0x00 to 0x12. Each stepwise sign or verify
	 * operation takes an Init, Update, Final triple of adjacent values, for example SIGNDATAINIT
	 * 0x05 to SIGNDATAFINAL 0x07, and SVS_ERROR_TYPE takes the next value, 0x13.
	 */
	public final static int EXPORTCERT			=	0x00;
	public final static int PARSECERT			=	0x01;
	public final static int VALIDATECERT		=	0x02;
	public final static int SIGNDATA			=	0x03;
	public final static int VERIFYSIGNEDDATA	=	0x04;
	public final static int SIGNDATAINIT         	=	0x05;		// 签名
	public final static int SIGNDATAUPDATE		=	0x06;
	public final static int SIGNDATAFINAL		=	0x07;
	public final static int VERIFYSIGNEDDATAINIT	=	0x08;		// 验证签名
	public final static int VERIFYSIGNEDDATAUPDATE	=	0x09;
	public final static int VERIFYSIGNEDDATAFINAL	=	0x0a;
	public final static int SIGNMESSAGE             =   0x0b;       //带原文的签名
	public final static int VERIFYSIGNEDMESSAGE     =   0x0c;       //带原文的签名验证
	public final static int SIGNMESSAGEINIT     =   0x0d;       //带原文的分步签名
	public final static int SIGNMESSAGEUPDATE     =   0x0e;       //带原文的分步签名
	public final static int SIGNMESSAGEFINAL     =   0x0f;       //带原文的分步签名
	public final static int VERIFYSIGNEDMESSAGEINIT     =   0x10;       //带原文的分步签名验证
	public final static int VERIFYSIGNEDMESSAGEUPDATE     =   0x11;       //带原文的分步签名验证
	public final static int VERIFYSIGNEDMESSAGEFINAL     =   0x12;       //带原文的分步签名验证
    public final static int SVS_ERROR_TYPE	=	0x13;		// 输入参数错误

	/**
	 * Both are 0 but typed long, unlike the int default SIGN_INDEX further down, so storing either
	 * in an int variable needs an explicit cast.
	 */
	public final static long SVS_VERSION = 0x0000;
	public final static long SVS_KEYINDEX = 0x0000;
	public final static String SVS_KEYVALUE = "keyValue";
	/**
	 * Holds the same 16-character value as SIGN_ID_DEFAULT further down, but the two are
	 * independent constants, so editing one leaves the other unchanged.
	 */
	public final static String SVS_SIGNER_ID = "1234567812345678";
	
	/**
	 * Verify levels are plain ints with no enum behind them, so any int compiles where a level is
	 * expected; REQ_ERROR_VERIFYLEVEL is the status code named for a wrong level.
	 */
	public final static int VERIFYLEVEL_0		=   0;	//验证证书
	public final static int VERIFYLEVEL_1		=   1;	//验证签名
	public final static int VERIFYLEVEL_2		=   2;	//验证链（检测扩展项和证书吊销列表，但不验证待验证签名）
	
	/**
	 * CERTTYPE_1 and CERTTYPE_2 are bare int selectors, and REQ_ERROR_CERTTYPE is the status code
	 * named for a wrong certificate type.
	 */
	public final static int CERTTYPE_1			=	1;
	public final static int CERTTYPE_2			=	2;
	
	/**
	 * Certificate-item selectors are grouped by their high hex digit. 0x0_ is for
	 * whole-certificate items (1, 2 and 5 to 9, with 3 and 4 unassigned), 0x1_ for extensions,
	 * 0x2_ for issuer fields, and 0x3_ for subject fields and validity times.
	 * GM_ERROR_CERT_INFO_TYPE is the status named for an unknown info type.
	 */
	public final static int SGD_CERT_VERSION     = 0x00000001;	//证书版本
	public final static int SGD_CERT_SERIAL 	 = 0x00000002;	//证书序列号
	public final static int SGD_CERT_ISSUER 	 = 0x00000005;	//证书颁发者信息
	public final static int SGD_CERT_VALID_TIME  = 0x00000006;	//证书有效期
	public final static int SGD_CERT_SUBJECT     = 0x00000007;	//证书拥有者信息
	public final static int SGD_CERT_DER_PUBLIC_KEY	 	 = 0x00000008;	//证书公钥信息
	public final static int SGD_CERT_DER_EXTENSIONS 	 = 0x00000009;	//证书扩展项信息
	//	扩展信息
	public final static int SGD_EXT_AUTHORITYKEYIDENTIFIER_INFO 	 	= 0x00000011;	//颁发者密钥标识符;
	public final static int SGD_EXT_SUBJECTKEYIDENTIFIER_INFO			= 0x00000012;	//使用者密钥标识符;
	public final static int SGD_EXT_KEYUSAGE_INFO		 				= 0x00000013;	//密钥用法;
	public final static int SGD_EXT_PRIVATEKEYUSAGEPERIOD_INFO		 	= 0x00000014;	//私钥有效期;
	public final static int SGD_EXT_CERTIFICATEPOLICIES_INFO			= 0x00000015;	//证书策略;
	public final static int SGD_EXT_POLICYMAPPINGS_INFO		  			= 0x00000016;	//策略映射;
	public final static int SGD_EXT_BASCICONSTRAINTS_INFO		  		= 0x00000017;	//基本限制;
	public final static int SGD_EXT_POLICYCONSTRAINTS_INFO		   		= 0x00000018;	//策略限制;
	public final static int SGD_EXT_EXTKEYUSAGE_INFO		  			= 0x00000019;	//扩展密钥用法;
	public final static int SGD_EXT_CRLDISTRIBUTIONPOINTS_INFO		  	= 0x0000001A;	//CRL分布点;
	public final static int SGD_EXT_NETSCAPE_CERT_TYPE_INFO		  		= 0x0000001B;	//Netscape证书类型;
	public final static int SGD_EXT_SELFDEFINED_EXTENSION_INFO		  	= 0x0000001C;	//私有扩展项;
    //issuer
	public final static int SGD_CERT_ISSUER_CN  = 0x00000021;   //颁发者CN域
	public final static int SGD_CERT_ISSUER_O   = 0x00000022;   //颁发者O域
	public final static int SGD_CERT_ISSUER_OU  = 0x00000023;   //颁发者OU域
	//subject
	public final static int SGD_CERT_SUBJECT_CN = 0x00000031;  //拥有者CN域
	public final static int SGD_CERT_SUBJECT_O  = 0x00000032;  //拥有者O域
	public final static int SGD_CERT_SUBJECT_OU = 0x00000033;  //拥有者OU域
	public final static int SGD_CERT_SUBJECT_EMAIL =0x00000034;  //拥有者email域
	//valid_time
	public final static int SGD_CERT_NOTBEFORE_TIME = 0x00000035;  //生效日期
	/**
	 * NOTBEFORE and NOTAFTER continue the subject run at 0x35 and 0x36, so inside 0x3_ the high
	 * digit alone does not separate subject fields from validity times.
	 */
	public final static int SGD_CERT_NOTAFTER_TIME  = 0x00000036;  //过期日期

	/** 证书有效 */
	public final static int CERT_VALIDATE_SUCCESS					=	1;
	/** 证书不在信任列表内 */
	public final static int CERT_VALIDATE_NOT_TRUST					=	-1;
	/** 证书过期 */
	public final static int CERT_VALIDATE_HAS_EXPIRED				=	-2;
	/** 证书被吊销 */
	public final static int CERT_VALIDATE_NOT_CANCEL				=	-3;
	/** 证书被冻结 */
	public final static int CERT_VALIDATE_NOT_FREEZE				=	-4;
	/** 证书无效 */
	public final static int CERT_VALIDATE_INEFFECTIVE				=	-5;
	/** 证书错误 */
	public final static int CERT_VALIDATE_UNKNOWN_ERROR				=	-6;
	
	/**
	 * These response statuses are ints from 0x0000 to 0x000f, with 0x0004 unassigned, and they
	 * overlap the request-type codes: 0x0001 is both MALFORMED_REQUEST and PARSECERT, and 0x0000
	 * is both SUCCESSFUL and EXPORTCERT.
	 */
	public final static int SUCCESSFUL							=	0x0000;	//	成功
	public final static int MALFORMED_REQUEST					=	0x0001;	//	请求错误
	public final static int INTERNAL_ERROR						=	0x0002;	//	内部错误
	public final static int TRY_LATER							=	0x0003;	//	稍后重试
	public final static int SIG_REQUIRED						=	0x0005;	//	请求需要签名
	public final static int UNAUTHORIZED						=	0x0006;	//	未认证的请求
	public final static int OCSP_REQ_SIGN_ERROR					=	0x0007;	// OCSP请求消息中数字签名错误
	public final static int OCSP_RES_TYPE_ERROR					=	0x0008;	// 获取OCSP应答消息类型错误
	public final static int OCSP_SIGN_ALGORITHM_ERROR			=	0x0009;	// 获取签名值出错或者获取签名算法标识出错
	public final static int OCSP_SIGN_CERT_NULL					=	0x000a;	// 数字签名中的证书为NULL（即不包含签名证书），应该关联签名证书
	public final static int OCSP_SIGN_VERIFY_ERROR				=	0x000b;	// 用户证书验证失败
	public final static int OCSP_CERT_VERIFY_ERROR				=	0x000c;	// 证书验证失败
	public final static int OCSP_RES_TIME_ERROR					=	0x000d;	// OCSP应答消息时间超差
	public final static int OCSP_THISUPDATETIME_ERROR			=	0x000e;	// OCSP应答消息本次更新时间超出当前系统时间
	public final static int OCSP_CERTID_ERROR					=	0x000f;	// OCSP应答消息CertID错误
	
	
	
	
	
	// 签名默认用户ID
    public final static String SIGN_ID_DEFAULT = "1234567812345678";	
    
    // 签名默认密钥索引号 
    public final static int SIGN_INDEX = 0;	
    
    // 签名默认保护口令
    public final static String SIGN_KEYVALUE = "0";
    
    // SGD_SM2
    public final static int SGD_SM2 = 0x00020100;		
    // SGD_SM2_1
    public final static int SGD_SM2_1 = 0x00020200;	
    // SGD_SM2_2
    public final static int SGD_SM2_2 = 0x00020400;	
    // SGD_SM2_3
    public final static int SGD_SM2_3 = 0x00020800;	
    // SGD_SM3
    public final static int SGD_SM3	= 0x00000001;
    
    /**
     * This is a second certificate-item numbering, 1 to 7, unrelated to the SGD_CERT_* selectors.
     * Here 1 is CERT_SUBJECT but it is SGD_CERT_VERSION above, and 5 is CERT_NOT_BEFORE but it is
     * SGD_CERT_ISSUER above. A selector must therefore be passed only to code that expects the
     * same scheme.
     */
    public final static int CERT_SUBJECT = 0x00000001;
    public final static int CERT_ISSUER = 0x00000002;
    public final static int CERT_SERIAL_NUM = 0x00000003;
    public final static int CERT_VERSION = 0x00000004;
    public final static int CERT_NOT_BEFORE = 0x00000005;
    public final static int CERT_NOT_AFTER = 0x00000006;
    public final static int CERT_EXT = 0x00000007;
}
