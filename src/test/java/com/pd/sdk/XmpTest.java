/*
 * Tests the XMP helpers built on the Adobe XMP library: array splitting and joining, merging,
 * serialization, value conversion and path text. The round trip builds a source meta, merges it
 * into a fresh XMPMetaImpl, and serializes that. It then parses the packet back and checks that
 * both properties survive, and that the UTF-16BE byte form decodes to exactly the string form.
 * Failure cases go through assertCode, which expects each call to throw an XMPException with a
 * given error code.
 */
package com.pd.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.adobe.xmp.XMPConst;
import com.adobe.xmp.XMPException;
import com.adobe.xmp.XMPMeta;
import com.adobe.xmp.XMPMetaFactory;
import com.adobe.xmp.impl.XMPMetaImpl;
import com.adobe.xmp.impl.xpath.XMPPath;
import com.adobe.xmp.impl.xpath.XMPPathParser;
import com.adobe.xmp.options.PropertyOptions;
import com.adobe.xmp.options.SerializeOptions;

import org.junit.Test;

public class XmpTest {

    @Test
    public void serializedPacketParsesBackToTheSameProperties() throws Exception {
        XMPMeta src = XMPMetaFactory.create();
        src.setProperty(XMPConst.NS_XMP, "CreatorTool", "mgh");
        // "id; bank" is split into items of the dc:subject array, which catenateArrayItems later
        // joins back with "; " to the same text.
        XmpValueConverter.separateArrayItems(src, XMPConst.NS_DC, "subject", "id; bank",
                new PropertyOptions(PropertyOptions.ARRAY), false);
        XMPMetaImpl dest = (XMPMetaImpl) XMPMetaFactory.create();
        // Copies the source properties into dest; the packet is written from dest, so a property
        // lost in the merge fails the parse-back checks.
        XmpValueConverter.mergeXmp(src, dest, true, false);

        String packet = XmpSerializer.serializeToString(dest, new SerializeOptions().setSort(true));
        // The packet text is the failure message, so a failing run shows what was written.
        assertTrue(packet, packet.contains("<rdf:RDF"));
        XMPMeta back = XMPMetaFactory.parseFromString(packet);
        assertEquals("mgh", back.getPropertyString(XMPConst.NS_XMP, "CreatorTool"));
        assertEquals("id; bank",
                XmpValueConverter.catenateArrayItems(back, XMPConst.NS_DC, "subject", "; ", "\"", false));
        // The bytes asked for as UTF-16BE, decoded with that charset, must match the string form
        // character for character.
        assertEquals(packet, new String(XmpSerializer.serializeToBytes(dest,
                new SerializeOptions().setEncodeUTF16BE(true)), "UTF-16BE"));
    }

    @Test
    public void convertsValuesBothWays() throws Exception {
        assertTrue(XmpValueConverter.parseBoolean(XmpValueConverter.booleanToString(true)));
        assertFalse(XmpValueConverter.parseBoolean("0"));
        // A lowercase "0x" prefix reads the rest as hex: 1F is 16 + 15 = 31.
        assertEquals(31, XmpValueConverter.stringToInt("0x1F"));
        assertEquals(-7L, XmpValueConverter.stringToLong(XmpValueConverter.longToString(-7L)));
        assertEquals(2.5, XmpValueConverter.stringToDouble(XmpValueConverter.doubleToString(2.5)), 0);
        String iso = "2021-03-04T05:06:07+08:00";
        assertEquals(iso, XmpValueConverter.dateToString(XmpValueConverter.stringToDate(iso)));
        CalendarDateTime own = new CalendarDateTime(iso);
        assertEquals(iso, own.toString());
        // Both times name one instant: 05:06:07 at +08:00 is eight hours earlier in UTC, 21:06:07
        // on the previous day, so compareTo gives 0 though the strings differ.
        assertEquals(0, own.compareTo(XmpValueConverter.stringToDate("2021-03-03T21:06:07Z")));
        byte[] raw = {0, -1, 65, 10};
        // The bytes 0 and -1 (0xFF) and a newline must come back unchanged through Base64.
        assertArrayEquals(raw, XmpValueConverter.decodeBase64(XmpValueConverter.encodeBase64(raw)));
    }

    @Test
    public void badValuesRaiseBadValue() {
        // Empty text, letters, an uppercase "0X" prefix and null must all be rejected with code 5
        // by both integer parsers, not parsed or thrown as another exception.
        String[] bad = {"", "abc", "0X1F", null};
        for (String s : bad) {
            assertCode(5, () -> XmpValueConverter.stringToInt(s));
            assertCode(5, () -> XmpValueConverter.stringToLong(s));
        }
        assertCode(5, () -> XmpValueConverter.parseBoolean(""));
        // A comma as the decimal mark is rejected.
        assertCode(5, () -> XmpValueConverter.stringToDouble("1,5"));
        // A date with a "T" but no time after it is rejected.
        assertCode(5, () -> XmpValueConverter.stringToDate("2021-03-04T"));
        assertCode(5, () -> XmpValueConverter.decodeBase64(null));
    }

    @Test
    public void conflictingOptionsRaiseBadOptions() throws Exception {
        XMPMetaImpl meta = (XMPMetaImpl) XMPMetaFactory.create();
        // serializeToString forces UTF-16, so an odd exact size no longer fits two-byte units
        assertCode(103, () -> XmpSerializer.serializeToString(meta,
                new SerializeOptions().setExactPacketLength(true).setPadding(4095)));
        // Leaving out the packet wrapper while asking for thumbnail padding is rejected with the
        // same code.
        assertCode(103, () -> XmpSerializer.serializeToBytes(meta,
                new SerializeOptions().setOmitPacketWrapper(true).setIncludeThumbnailPad(true)));
        // ArrayOptions rejects the STRUCT flag when it is constructed.
        assertCode(103, () -> new ArrayOptions(PropertyOptions.STRUCT));
        // toBaseOptions turns the ordered-array setting into PropertyOptions with both the array
        // and ordered flags set and the alternate flag clear.
        PropertyOptions base = new ArrayOptions().setArrayOrdered(true).toBaseOptions();
        assertTrue(base.isArray() && base.isArrayOrdered() && !base.isArrayAlternate());
    }

    @Test
    public void pathTextSkipsTheSchemaAndSlashesFieldsAndQualifiers() throws Exception {
        XMPPath path = XMPPathParser.expandXPath(XMPConst.NS_DC, "dc:creator[2]/?xml:lang");
        SegmentList list = new SegmentList();
        for (int i = 0; i < path.size(); i++) {
            // Every segment that expandXPath produced is added, from index 0 on. The text still
            // holds no namespace URI, the array index follows its name directly, and the
            // qualifier, marked by "?", is joined with a slash.
            list.addSegment(path.getSegment(i));
        }
        assertEquals("dc:creator[2]/?xml:lang", list.toString());
    }

    /**
     * Lets lambdas throw the checked XMPException, which Runnable cannot declare.
     */
    interface XmpCall {
        void run() throws XMPException;
    }

    private static void assertCode(int code, XmpCall call) {
        // Any exception other than XMPException, and the AssertionError from fail, passes through
        // uncaught and fails the test.
        try {
            call.run();
            fail("no XMPException");
        } catch (XMPException e) {
            // The exception message is the failure text, so a wrong code shows why the call
            // failed.
            assertEquals(e.getMessage(), code, e.getErrorCode());
        }
    }
}
