/*
 * Maps a sign-message final response, carried as a DER SEQUENCE: a response integer and an
 * optional signed message in explicit tag [0]. getInstance passes an instance through, wraps a
 * bare ASN1Integer with no message, or parses other non-null input as a sequence. toASN1Primitive
 * adds the tag only when a message is set.
 */
package com.norrira.asn1.signMessage;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;

public class SignMessageFinalResp extends ASN1Object {

    private ASN1Integer respValue;
    private ASN1OctetString signedMessage;

    public static SignMessageFinalResp getInstance(Object obj) {
        if (obj instanceof SignMessageFinalResp) {
            return (SignMessageFinalResp) obj;
        } else if (obj instanceof ASN1Integer) {
            // A bare integer yields a null message. Re-encoding it gives SEQUENCE { respValue }
            // rather than the bare integer.
            return new SignMessageFinalResp((ASN1Integer) obj, null);
        } else if (obj != null) {
            return new SignMessageFinalResp(ASN1Sequence.getInstance(obj));
        }
        return null;
    }

    public SignMessageFinalResp(ASN1Integer _respValue, ASN1OctetString _signedMessage) {
        this.respValue = _respValue;
        this.signedMessage = _signedMessage;
    }

    public SignMessageFinalResp(ASN1Sequence seq) {
        Enumeration e = seq.getObjects();
        this.respValue = (ASN1Integer) e.nextElement();
        // Only tagged elements after respValue are examined and untagged ones are skipped. Tag 0
        // is read with explicit tagging to match the encoder, any other tag throws
        // IllegalArgumentException, and a repeated [0] keeps the last one.
        while (e.hasMoreElements()) {
            ASN1Primitive o = (ASN1Primitive) e.nextElement();
            if (o instanceof ASN1TaggedObject) {
                ASN1TaggedObject tagObj = (ASN1TaggedObject) o;
                switch (tagObj.getTagNo()) {
                    case 0x00:
                        this.signedMessage = ASN1OctetString.getInstance(tagObj, true);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown tag value " + tagObj.getTagNo());
                }
            }
        }
    }

    public ASN1Integer getRespValue() {
        return respValue;
    }

    public ASN1OctetString getSignedMessage() {
        return signedMessage;
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(respValue);
        if (signedMessage != null) {
            ASN1TaggedObject message = new DERTaggedObject(true, 0x00, signedMessage);
            v.add(message);
        }
        return new DERSequence(v);
    }
}
