/*
 * Demonstrates one complete query: get the shared OCSPTool, record and test the server IP, build
 * an OCSP request for two certificates read from the given paths plus a signing certificate, send
 * it, then check the reply and print each certificate's serial number and status. The connect call
 * must come before OCSP_GetOCSPInfos because the query uses the IP it records.
 */
package com.norrira.test;

import com.norrira.exception.OCSP_GetOCSPInfoException;
import com.norrira.exception.OCSP_InitException;
import com.norrira.exception.OCSP_ServerConnectException;
import com.norrira.ocsp.OCSPContentVerifierImpl;
import com.norrira.ocsp.OCSPRequestBuilder;
import com.norrira.ocsp.OCSPResponseHandle;
import com.norrira.ocsp.OCSPTool;
import com.norrira.util.ThriftTool;
import com.norrira.vo.OCSPRespondVO;
import com.norrira.vo.SingleCertVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ocsp.OCSPRequest;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.x509.Certificate;

/**
 * 使用thrift客户端进行ocsp服务调用的demo
 */
public abstract class ThriftTestDemo {


    /**
     * thrift客户端调用ocsp服务的demo
     * @param serverIP ocsp服务端ip
     * @param certPath1 需要进行状态查询的证书1的路径
     * @param certPath2 需要进行状态查询的证书2的路径
     * @throws OCSP_InitException 初始化异常
     * @throws OCSP_ServerConnectException 服务连接异常
     * @throws IOException IO异常
     * @throws OCSP_GetOCSPInfoException 获取证书状态异常
     */
    public static void invokeOcspByThrift(String serverIP,String certPath1,String certPath2) throws OCSP_InitException, OCSP_ServerConnectException, IOException, OCSP_GetOCSPInfoException {

        // 获取单例
        OCSPTool tool = OCSPTool.getInstance();
        //初始化服务连接
        boolean connectResult = tool.OCSP_InitServerConnect(serverIP);
        // The result is only printed; a false result does not stop the demo, and a failing query
        // below raises OCSP_GetOCSPInfoException.
        System.out.println(connectResult);
        //生成ocsp请求体
        List<Certificate> certs = new ArrayList<>();
        certs.add(ThriftTool.getCert(certPath1));
        certs.add(ThriftTool.getCert(certPath2));

        //获取签名证书,这里用pkm做示例
        Certificate pkm = ThriftTool.getCert("C:\\Users\\demo\\Desktop\\pkm.cer");
        OCSPRequestBuilder ocspRequestBuilder = new OCSPRequestBuilder(certs, pkm);
        OCSPRequest ocspRequest = ocspRequestBuilder.build();

        //调用ocsp服务获取返回值
        OCSPResponse ocspResponse = tool.OCSP_GetOCSPInfos(ocspRequest);

        //解析返回值
        OCSPResponseHandle handle = new OCSPResponseHandle(ocspRequest, ocspResponse);
        System.out.println("ocsp响应码："+handle.getOCSPResponseCode());
        // The verifier is built from the signer certificate, algorithm identifier and signature
        // taken out of the same response it checks.
        OCSPRespondVO vo = handle.getCertStatusInfos(new OCSPContentVerifierImpl(handle.getOCSPSignCert(), handle.getAlgorithmIdentifier(), handle.getOCSPSignature()));

        // 遍历集合，打印每张证书的状态信息
        if(vo.getCertInfos().size() >= 1){
            for (SingleCertVO sc: vo.getCertInfos()) {
                System.out.println("证书序列号"+sc.getSerialNumber()+"的状态"+sc.getStatus());
            }
        }

    }
}
