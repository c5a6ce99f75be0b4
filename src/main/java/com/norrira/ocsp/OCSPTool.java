/*
 * Sends certificate-status storage requests and OCSP queries to a remote server over Thrift,
 * encoding each ASN.1 request to bytes and decoding the reply bytes back into an ASN.1 object. One
 * shared instance keeps a ConnectionManager per server IP in a static map, along with the IP
 * recorded by OCSP_InitServerConnect and the manager in current use. Each service method finds or
 * creates the manager for the IP, points connectionManager at it, and only then lets getTProtocol
 * build a client on its socket. The storage and query methods take no IP, so
 * OCSP_InitServerConnect must have recorded one first. A transport failure on a cached manager
 * empties the whole map, so the next call builds a fresh manager.
 */
package com.norrira.ocsp;

import com.norrira.exception.OCSP_CertStatusStorageException;
import com.norrira.exception.OCSP_GetOCSPInfoException;
import com.norrira.exception.OCSP_ServerConnectException;
import com.norrira.protocol.publish.asn1.PkixIssue;
import com.norrira.protocol.publish.asn1.PkixIssueResponse;
import com.norrira.socketpool.ConnectionManager;
import com.norrira.socketpool.ConnectionProperties;
import com.norrira.socketpool.ConnectionProvider;
import com.norrira.socketpool.ConnectionProviderImpl;
import com.norrira.thrift.ocsp.OCSPIface;
import com.norrira.util.AsnUtil;
import com.norrira.util.ThriftTool;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TTransportException;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ocsp.OCSPRequest;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * OCSP服务
 */
public class OCSPTool {

    private static Logger logger = LoggerFactory.getLogger(OCSPTool.class);

    private static OCSPTool instance;
    /** ocsp服务端ip */
    private static String serverIP;
    /**
     * Connection the next getTProtocol call reads; each method points it at the manager for the
     * current IP before building a client. The methods that use it are synchronized, so no other
     * thread moves it meanwhile.
     */
    private static ConnectionManager connectionManager;


    private OCSPTool() {

    }

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static OCSPTool getInstance() {
        if (instance == null) {
            synchronized (OCSPTool.class) {
                if (instance == null) {
                    instance = new OCSPTool();
                }
            }
        }
        return instance;
    }

    /**
     * Cached managers keyed by server IP; a key is added only when no manager exists for it, and
     * the whole map is emptied after any transport failure on a cached manager.
     */
    private static Map<String, ConnectionManager> connectionManagerMap = new HashMap<String, ConnectionManager>();

    /**
     * 初始化服务连接
     */
    public synchronized boolean OCSP_InitServerConnect(String serverIP) throws OCSP_ServerConnectException{
        // Stays false unless connectTest returns without throwing.
        boolean result = false;
        ConnectionManager cm = connectionManagerMap.get(serverIP);
        // With no cached manager, one is built for the fixed port 8000 and cached before testing,
        // so it stays in the map even if the test fails; any failure in this branch is printed and
        // yields false rather than an exception.
        if (null == cm) { // 重新连接
            try {
                ConnectionProperties connectionProperties = new ConnectionProperties();
                connectionProperties.setServiceIP(serverIP);
                connectionProperties.setServicePort(8000);
                ConnectionProvider connectionProvider = new ConnectionProviderImpl(connectionProperties);
                connectionManager = new ConnectionManager(connectionProvider);
                connectionManagerMap.put(serverIP, connectionManager);
                // The IP is recorded before the test, so later storage and query calls target it
                // even when the test below fails.
                OCSPTool.serverIP = serverIP;
                // getTProtocol reads the static connectionManager, so that field must already hold
                // the manager created above.
                OCSPIface.Iface ocsp = new OCSPIface.Client(getTProtocol());
                ocsp.connectTest();
                connectionManager.returnBack();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                connectionManager.discard();
            }
        } else {
            try {
                // Must be assigned before getTProtocol, which reads this field rather than cm.
                connectionManager = cm;

                OCSPIface.Iface ocsp = new OCSPIface.Client(getTProtocol());
                //调用连接测试
                ocsp.connectTest();
                connectionManager.returnBack();

                // Unlike the branch above, the IP changes only after the test succeeds; a failure
                // leaves the previous IP in place.
                OCSPTool.serverIP = serverIP;
                result = true;
            } catch (TTransportException eTTransportException) {
                logger.error("连接OISP接口失败："+eTTransportException.getLocalizedMessage(),eTTransportException);
                logger.error("异常错误类型" + eTTransportException.getType());
                // Empties every cached manager, not only this IP's, so the next call for any IP
                // builds a new one.
                connectionManagerMap.clear();
            } catch (TException eTException) {
                logger.error("调用OISP证书状态入库接口失败："+eTException.getLocalizedMessage(),eTException);
            } finally {
                connectionManager.discard();
            }
        }
        return result;
    }
    /**
     * 获得ocsp服务端ip
     */
    public synchronized String OCSP_GetServerIp(){
        // Null until OCSP_InitServerConnect has recorded an IP.
        return serverIP;
    }

    /**
     * 证书状态入库
     */
    public synchronized PkixIssueResponse OCSP_CertStatusStorage(PkixIssue pkixIssue) throws OCSP_CertStatusStorageException {

        // A failed call is logged here and ends in OCSP_CertStatusStorageException.
        PkixIssueResponse pkixIssueResponse = null;
        // Encoded once up front; the same bytes go to whichever branch runs.
        byte[] requestBytes = AsnUtil.asn1ToByte(pkixIssue);
        byte[] respondBytes = null;

        // Looks up by the recorded IP; there is no IP parameter, so the target is whatever
        // OCSP_InitServerConnect last recorded.
        ConnectionManager cm = connectionManagerMap.get(serverIP);
        if (null == cm) {
            try {
                ConnectionProperties connectionProperties = new ConnectionProperties();
                connectionProperties.setServiceIP(serverIP);
                connectionProperties.setServicePort(8000);
                ConnectionProvider connectionProvider = new ConnectionProviderImpl(connectionProperties);
                connectionManager = new ConnectionManager(connectionProvider);
                connectionManagerMap.put(serverIP, connectionManager);
                OCSPIface.Iface ocsp = new OCSPIface.Client(getTProtocol());
                ByteBuffer buf = ByteBuffer.wrap(requestBytes);
                // Sends the encoded request; the reply comes back as a ByteBuffer.
                ByteBuffer returnStrings = ocsp.certStorage(buf);
                // The connection is handed back right after the remote call and before decoding,
                // so a decoding error happens after that hand-back.
                connectionManager.returnBack();
                // The reply buffer is copied out to bytes and parsed as an ASN.1 sequence, which
                // PkixIssueResponse.getInstance then reads.
                respondBytes = ThriftTool.byteBufferConvertByte(returnStrings);
                ASN1Sequence asn1Sequence = AsnUtil.byteToASN1Sequence(respondBytes);
                pkixIssueResponse = PkixIssueResponse.getInstance(asn1Sequence);
            } catch (Exception e) {
                e.printStackTrace();
                throw new OCSP_CertStatusStorageException();
            } finally {
                connectionManager.discard();
            }
        } else {
            try {
                connectionManager = cm;

                OCSPIface.Iface ocsp = new OCSPIface.Client(getTProtocol());
                ByteBuffer buf = ByteBuffer.wrap(requestBytes);
                ByteBuffer returnStrings = ocsp.certStorage(buf);
                connectionManager.returnBack();
                respondBytes = ThriftTool.byteBufferConvertByte(returnStrings);
                ASN1Sequence asn1Sequence = AsnUtil.byteToASN1Sequence(respondBytes);
                pkixIssueResponse = PkixIssueResponse.getInstance(asn1Sequence);
            } catch (TTransportException eTTransportException) {
                logger.error("连接OISP接口失败："+eTTransportException.getLocalizedMessage(),eTTransportException);
                logger.error("异常错误类型" + eTTransportException.getType());
                // Same rule as in OCSP_InitServerConnect: a transport error drops every cached
                // manager before the exception is raised.
                connectionManagerMap.clear();
                throw new OCSP_CertStatusStorageException();
            } catch (TException eTException) {
                logger.error("调用OISP证书状态入库接口失败："+eTException.getLocalizedMessage(),eTException);
                throw new OCSP_CertStatusStorageException();
            } finally {
                connectionManager.discard();
            }
        }

        return pkixIssueResponse;
    }

    /**
     * 获取ocsp响应数据
     */
    public synchronized OCSPResponse OCSP_GetOCSPInfos(OCSPRequest ocspRequest) throws OCSP_GetOCSPInfoException {

        // A failed call is logged here and ends in OCSP_GetOCSPInfoException.
        OCSPResponse ocspResponse = null;
        byte[] requestBytes = AsnUtil.asn1ToByte(ocspRequest);
        byte[] respondBytes = null;

        // Same connection handling as OCSP_CertStatusStorage, keyed by the recorded IP; only the
        // remote method and the decoded type differ.
        ConnectionManager cm = connectionManagerMap.get(serverIP);
        if (null == cm) { // 重新连接
            try {
                ConnectionProperties connectionProperties = new ConnectionProperties();
                connectionProperties.setServiceIP(serverIP);
                connectionProperties.setServicePort(8000);
                ConnectionProvider connectionProvider = new ConnectionProviderImpl(connectionProperties);
                connectionManager = new ConnectionManager(connectionProvider);
                connectionManagerMap.put(serverIP, connectionManager);

                OCSPIface.Iface ocsp = new OCSPIface.Client(getTProtocol());
                ByteBuffer buf = ByteBuffer.wrap(requestBytes);
                // ocspServer takes the encoded OCSPRequest and returns bytes that are parsed below
                // as an OCSPResponse.
                ByteBuffer returnStrings = ocsp.ocspServer(buf);
                connectionManager.returnBack();
                respondBytes = ThriftTool.byteBufferConvertByte(returnStrings);
                ASN1Sequence asn1Sequence = AsnUtil.byteToASN1Sequence(respondBytes);
                ocspResponse = OCSPResponse.getInstance(asn1Sequence);
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in this branch, decoding included, is printed and turned into
                // OCSP_GetOCSPInfoException.
                throw new OCSP_GetOCSPInfoException();
            } finally {
                connectionManager.discard();
            }
        } else {
            try {
                connectionManager = cm;

                OCSPIface.Iface ocsp = new OCSPIface.Client(getTProtocol());
                ByteBuffer buf = ByteBuffer.wrap(requestBytes);
                ByteBuffer returnStrings = ocsp.ocspServer(buf);

                connectionManager.returnBack();

                respondBytes = ThriftTool.byteBufferConvertByte(returnStrings);
                ASN1Sequence asn1Sequence = AsnUtil.byteToASN1Sequence(respondBytes);
                ocspResponse = OCSPResponse.getInstance(asn1Sequence);
            } catch (TTransportException eTTransportException) {
                logger.error("连接OISP接口失败："+eTTransportException.getLocalizedMessage(),eTTransportException);
                logger.error("异常错误类型" + eTTransportException.getType());
                // Drops every cached manager so the next call reconnects.
                connectionManagerMap.clear();
                throw new OCSP_GetOCSPInfoException();
            } catch (TException eTException) {
                logger.error("调用OISP证书状态入库接口失败："+eTException.getLocalizedMessage(),eTException);
                throw new OCSP_GetOCSPInfoException();
            } finally {
                connectionManager.discard();
            }
        }
        return ocspResponse;
    }


    /**
     * Wraps the socket of whichever manager connectionManager holds at this moment in a framed
     * transport with the compact protocol; the server must use the same framing and protocol for
     * the bytes to parse.
     */
    private TProtocol getTProtocol() {
        TProtocol protocol = new TCompactProtocol(new TFramedTransport(connectionManager.getSocket()));
        return protocol;
    }

}
