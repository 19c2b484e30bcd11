/*
 * Static helpers that write an XMP tree as RDF through XMPSerializerRDF, to a stream, a byte array
 * or a String. The byte and String forms both route through serialize. serialize supplies default
 * options when none are given and sorts the tree first when the options ask for it.
 */
package com.pd.sdk;

import com.adobe.xmp.XMPException;
import com.adobe.xmp.impl.XMPMetaImpl;
import com.adobe.xmp.impl.XMPSerializerRDF;
import com.adobe.xmp.options.SerializeOptions;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class XmpSerializer {
    public static void serialize(XMPMetaImpl xmp, OutputStream out, SerializeOptions options) throws XMPException {
        if (options == null) {
            options = new SerializeOptions();
        }
        if (options.getSort()) {
            // sort reorders the passed tree in place, so the caller's object stays sorted
            // afterwards.
            xmp.sort();
        }
        new XMPSerializerRDF().serialize(xmp, out, options);
    }

    public static byte[] serializeToBytes(XMPMetaImpl xmp, SerializeOptions options) throws XMPException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(2048);
        XmpSerializer.serialize(xmp, out, options);
        return out.toByteArray();
    }

    public static String serializeToString(XMPMetaImpl xmp, SerializeOptions options) throws XMPException {
        if (options == null) {
            options = new SerializeOptions();
        }
        // Forces UTF-16BE on the given options object, changing it for the caller too, so the
        // bytes can be decoded with getEncoding; the fallback below uses the platform default
        // charset.
        options.setEncodeUTF16BE(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream(2048);
        XmpSerializer.serialize(xmp, out, options);
        try {
            return out.toString(options.getEncoding());
        } catch (UnsupportedEncodingException e) {
            return out.toString();
        }
    }
}
