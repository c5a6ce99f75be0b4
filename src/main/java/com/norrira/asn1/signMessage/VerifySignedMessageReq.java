/*
 * Models a signed-message verification request as a DER SEQUENCE: four positional elements
 * (plaintext length, plaintext, signed message, hash flag) followed by up to four optional
 * booleans under explicit context tags [0] to [3]. Callers build it with one of the two value
 * constructors or decode it through getInstance. toASN1Primitive writes the layout the sequence
 * constructor reads, and both directions use the same tag numbers, so changing one mapping means
 * changing the other.
 */
package com.norrira.asn1.signMessage;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * VerifySignedMessageReq ASN1对象
 * 
 */
public class VerifySignedMessageReq extends ASN1Object {

    private ASN1Integer inDataLen;
    private ASN1OctetString inData;
    private ASN1OctetString signedMessage;
    /**
     * Defaults to false so that the seven-argument constructor, which never sets it, still yields
     * a fourth element to encode.
     */
    private ASN1Boolean hashFlag = ASN1Boolean.getInstance(false);
    private ASN1Boolean originalText;
    private ASN1Boolean certificateChain;
    private ASN1Boolean crl;
    private ASN1Boolean authenticationAttributes;


    /**
     * Passes an existing instance through, converts any other non-null input via
     * ASN1Sequence.getInstance, and returns null for null. Unlike the response types, it has no
     * shortcut for a bare INTEGER.
     */
    public static VerifySignedMessageReq getInstance(Object o) {
        if (o instanceof VerifySignedMessageReq) {
            return (VerifySignedMessageReq) o;
        }

        if (o != null) {
            return new VerifySignedMessageReq(ASN1Sequence.getInstance(o));
        }

        return null;
    }


    /**
     * 构造初始化方法
     * 
     * @param _inDataLen                    待验证签名数据明文长度
     * @param _inData                       待验证签名数据明文
     * @param _signedMessage                签名消息
     * @param _originalText                 验签结果是否带原文
     * @param _certificateChain             验签结果是否带证书链
     * @param _crl                          验签结果是否带吊销列表
     * @param _authenticationAttributes     验签结果是否带认证属性
     */
    public VerifySignedMessageReq(ASN1Integer _inDataLen, ASN1OctetString _inData, ASN1OctetString _signedMessage, ASN1Boolean _originalText,
                                  ASN1Boolean _certificateChain, ASN1Boolean _crl, ASN1Boolean _authenticationAttributes) {
        this.inDataLen = _inDataLen;
        this.inData = _inData;
        this.signedMessage = _signedMessage;
        this.originalText = _originalText;
        this.certificateChain = _certificateChain;
        this.crl = _crl;
        this.authenticationAttributes = _authenticationAttributes;
    }
    /**
     * 构造初始化方法
     *
     * @param _inDataLen                    待验证签名数据明文长度
     * @param _inData                       待验证签名数据明文
     * @param _signedMessage                签名消息
     * @param _hashFlag                     待验证签名数据是否只是HASH值
     * @param _originalText                 验签结果是否带原文
     * @param _certificateChain             验签结果是否带证书链
     * @param _crl                          验签结果是否带吊销列表
     * @param _authenticationAttributes     验签结果是否带认证属性
     */
    public VerifySignedMessageReq(ASN1Integer _inDataLen, ASN1OctetString _inData, ASN1OctetString _signedMessage, ASN1Boolean _hashFlag, ASN1Boolean _originalText,
                                  ASN1Boolean _certificateChain, ASN1Boolean _crl, ASN1Boolean _authenticationAttributes) {
        // Unlike the shorter constructor, this one overwrites the false default, so passing null
        // for _hashFlag leaves the field null.
        this.inDataLen = _inDataLen;
        this.inData = _inData;
        this.signedMessage = _signedMessage;
        this.hashFlag = _hashFlag;
        this.originalText = _originalText;
        this.certificateChain = _certificateChain;
        this.crl = _crl;
        this.authenticationAttributes = _authenticationAttributes;
    }

    /**
     * Reads the four leading elements by position with casts, so a missing element or one of the
     * wrong type fails with an exception rather than falling back to a default. Remaining tagged
     * elements are mapped by tag number: untagged extras are skipped, a repeated tag overwrites
     * the earlier value, and any tag above 3 throws IllegalArgumentException.
     */
    public VerifySignedMessageReq(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();

        this.inDataLen = (ASN1Integer)e.nextElement();
        this.inData = (ASN1OctetString)e.nextElement();
        this.signedMessage = (ASN1OctetString)e.nextElement();
        this.hashFlag = (ASN1Boolean)e.nextElement();
        ASN1Primitive o;

        while (e.hasMoreElements()) {
            o = (ASN1Primitive) e.nextElement();

            if (o instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagged = (ASN1TaggedObject)o;

                // Tags may arrive in any order. For example, [2] TRUE followed by [0] FALSE sets
                // crl to TRUE and originalText to FALSE, leaving certificateChain and
                // authenticationAttributes null.
                switch (tagged.getTagNo()) {
                    case 0:
                        this.originalText = ASN1Boolean.getInstance(tagged, true);
                        break;

                    case 1:
                        this.certificateChain = ASN1Boolean.getInstance(tagged, true);
                        break;

                    case 2:
                        this.crl = ASN1Boolean.getInstance(tagged, true);
                        break;

                    case 3:
                        this.authenticationAttributes = ASN1Boolean.getInstance(tagged, true);
                        break;

                    default:
                        throw new IllegalArgumentException("unknown tag value " + tagged.getTagNo());
                }
            }
        }
    }


    public ASN1Integer getInDataLen() {
        return this.inDataLen;
    }


    public ASN1OctetString getInData() {
        return this.inData;
    }


    public ASN1OctetString getSignedMessage() {
        return this.signedMessage;
    }

    public ASN1Boolean getHashFlag()
    {
        return this.hashFlag;
    }
    
    public ASN1Boolean getOriginalText() {
        return this.originalText;
    }


    public ASN1Boolean getCertificateChain() {
        return this.certificateChain;
    }


    public ASN1Boolean getCrl() {
        return this.crl;
    }


    public ASN1Boolean getAuthenticationAttributes() {
        return this.authenticationAttributes;
    }


    @Override
    public ASN1Primitive toASN1Primitive() {

        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(this.inDataLen);
        v.add(this.inData);
        v.add(this.signedMessage);
        // hashFlag is written unconditionally, matching the decoder, which always reads a fourth
        // positional element.
        v.add(this.hashFlag);

        // Optional flags go out in ascending tag order and only when non-null, so an absent flag
        // decodes back as null rather than as false.
        if (this.originalText != null) {
            v.add(new DERTaggedObject(true, 0, this.originalText));
        }
        if (this.certificateChain != null) {
            v.add(new DERTaggedObject(true, 1, this.certificateChain));
        }
        if (this.crl != null) {
            v.add(new DERTaggedObject(true, 2, this.crl));
        }
        if (this.authenticationAttributes != null) {
            v.add(new DERTaggedObject(true, 3, this.authenticationAttributes));
        }

        return new DERSequence(v);
    }
}
