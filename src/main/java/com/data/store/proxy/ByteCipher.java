/*
 * Parses a JSON byte array with Jackson's streaming parser and reports its structure to an
 * ObjectSink by recursive descent: the entry points pick a sink, decodeInto reads the top-level
 * object, readObject and readArray wrap containers in begin and end callbacks, readFields walks
 * field names, and readValue sends each value to a scalar callback or back into the container
 * readers. Each reader expects the parser on the first token of its construct and leaves it on the
 * token just after it, and the callers depend on that order. A sink can decline a container, which
 * is then skipped, or return false from a value or end callback, which throws SkipSignal and ends
 * decoding early with whatever the sink already holds. Malformed structure raises DecodeException,
 * whose message is a text from a small table decoded lazily by decodeString, followed by the
 * offending token name.
 */
package com.data.store.proxy;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;

import org.jetbrains.annotations.ApiStatus;

/**
 * JSON decoding utility that feeds the parsed tokens to an {@link ObjectSink}.
 */
@ApiStatus.Internal
public final class ByteCipher {

    /**
     * Convenience form of decodeField with no field name, so the NamedBinding is built with a null
     * name and the result is whatever that binding collected.
     */
    public static Object decode(byte[] data, Binding binding) throws Throwable {
        // Passing null here means the binding receives no field name to match against.
        return decodeField(data, binding, null);
    }

    /**
     * Wraps the binding in a NamedBinding carrying fieldName, runs the full decode into it and
     * returns its value field; if a callback stopped decoding early, that field holds what was set
     * before the stop.
     */
    public static Object decodeField(byte[] data, Binding binding, String fieldName) throws Throwable {
        // decodeInto returns the same sink object it was given, so the field read here is the one
        // the parse callbacks filled in.
        return decodeInto(data, new NamedBinding(fieldName, binding)).value;
    }

    /**
     * Decodes once into a CompositeBinding built from the extra bindings and the primary binding,
     * so a single pass over the bytes feeds all of them; the result is whatever values() on that
     * composite returns.
     */
    public static Object decodeAll(byte[] data, Binding binding, Binding... additionalBindings) throws Throwable {
        // The argument order passed to CompositeBinding is the extra array first and the primary
        // binding second, which is how its constructor is called here.
        return decodeInto(data, new CompositeBinding(additionalBindings, binding)).values();
    }

    /**
     * Generic over the sink type so callers get their own sink back without a cast, populated by
     * the callbacks fired during the parse.
     */
    public static <T extends ObjectSink> T decodeInto(byte[] data, T sink) throws Throwable {
        // The parse below runs only when FlowGuard.state() returns a non-null array; when it
        // returns null the sink is returned untouched.
        int[] guard = FlowGuard.state();
        // The parser is created over the raw bytes and closed by try-with-resources on every exit
        // path, including an early stop via SkipSignal or a DecodeException thrown to the caller.
        try (JsonParser parser = new JsonFactory().createParser(data)) {
            // Advance to the first token
            if (guard != null && parser.nextToken() != null) {
                // The top-level value must be an object: readObject fails with DecodeException on
                // any other first token, so a bare array or scalar at the top is rejected. For
                // empty input nextToken returns null and this call is skipped, leaving the sink
                // unchanged.
                readObject(null, parser, sink);
            }
        } catch (SkipSignal ex) {
            // A sink rejected the input; return what was collected so far
        }

        // Reached both after a full parse and after a SkipSignal; IOException and DecodeException
        // are not caught here and propagate to the caller instead.
        return sink;
    }

    /**
     * Consumes one JSON object starting at START_OBJECT and leaves the parser on the token after
     * its END_OBJECT. name is the field name the object sits under, or null at the top level and
     * for array elements.
     */
    private static void readObject(final String name, final JsonParser parser, final ObjectSink sink) throws IOException {
        // The object is handled only when this state is non-null and the current token opens an
        // object; otherwise the else branch fails.
        int[] guard = FlowGuard.state();
        // Verify that the current token is the start of an object
        JsonToken currentToken = parser.currentToken();
        // Callers advance onto the value before calling, so currentToken must already be
        // START_OBJECT here rather than the field name.
        if (guard != null && currentToken == JsonToken.START_OBJECT) {
            // beginObject decides whether the sink wants this object; declining skips its whole
            // subtree without any callbacks for its contents.
            if (sink.beginObject(name)) {

                // Advance to the next token and read the object fields
                parser.nextToken();
                // readFields returns with the parser on the closing token, which the check below
                // then verifies.
                readFields(parser, sink);

            } else {
                // Skip the object if the sink declines it
                parser.skipChildren();
            }

            // Ensure that the parser is at the end of the object
            currentToken = parser.currentToken();
            // Both branches above end on the closing token: skipChildren stops on the matching
            // END_OBJECT, and readFields returns on an end token. If readFields stopped on
            // END_ARRAY instead, this check fails.
            if (currentToken == JsonToken.END_OBJECT) {
                // endObject is called even for a declined object, so a sink sees begin and end for
                // every object; returning false ends the whole decode, not just this object.
                if (!sink.endObject(name)) {
                    // SkipSignal unwinds every recursive reader up to decodeInto, which catches it
                    // and returns the sink as it stands.
                    throw new SkipSignal();
                }

                // Advance to the next token
                parser.nextToken();

            } else {
                // Only reachable when the token after the object body is not END_OBJECT; this
                // throws DecodeException and never returns.
                failUnexpectedToken(currentToken);
            }
        } else {
            // Covers a missing START_OBJECT, including a top-level array or scalar, and the case
            // where the state above was null.
            failUnexpectedToken(currentToken);
        }
    }

    /**
     * Reads name/value pairs until an end token, expecting the parser on the first token inside an
     * object, which is either a FIELD_NAME or END_OBJECT for an empty object.
     */
    private static void readFields(final JsonParser parser, final ObjectSink sink) throws IOException {
        // The state from FlowGuard controls both the end-token return and whether the loop
        // repeats.
        int[] guard = FlowGuard.state();
        // Read fields until the end of the object
        do {
            // After readValue the parser sits on the token following the value, so each pass
            // starts on either the next FIELD_NAME or the closing token.
            JsonToken token = parser.currentToken();
            // Each field name is taken before advancing, because after nextToken the parser is on
            // the value.
            if (token == JsonToken.FIELD_NAME) {
                // The name is read while the parser is still on FIELD_NAME; the value that follows
                // is reported under it.
                String fieldName = parser.getCurrentName();

                // Advance to the next token
                parser.nextToken();

                // Read the field value
                readValue(fieldName, parser, sink);
            } else {
                // END_ARRAY is also accepted as a stop here, leaving readObject's END_OBJECT check
                // to reject it.
                if (guard != null && (token == JsonToken.END_OBJECT || token == JsonToken.END_ARRAY)) {
                    // Returns with the parser still on the end token; readObject does the final
                    // advance past it.
                    return;
                } else {
                    // Any other token, such as a stray scalar where a field name should be, throws
                    // DecodeException.
                    failUnexpectedToken(token);
                }
            }
        } while (guard != null);
    }

    /**
     * Dispatches one value at the current token: scalars go straight to the sink, and objects and
     * arrays recurse. Every handled path leaves the parser on the token after the value; anything
     * else ends in a DecodeException.
     */
    private static void readValue(final String name, final JsonParser parser, final ObjectSink sink) throws IOException {
        // Dispatch on the token type below happens only when this state is non-null.
        int[] guard = FlowGuard.state();
        // Determine the type of the value
        JsonToken currentToken = parser.currentToken();
        // With a non-null state each handled case returns early; only unhandled token types reach
        // the error at the bottom.
        if (guard != null) {
            // Scalar tokens are strings, numbers, true, false and null; getText gives their
            // textual form, so the number 42 reaches the sink as "42" and a JSON null as "null".
            if (currentToken.isScalarValue()) {
                // Stop decoding if the sink rejects the value
                if (!sink.acceptValue(name, parser.getText())) {
                    // A false from acceptValue means the sink wants no more input, so decoding
                    // stops here instead of continuing to the next value.
                    throw new SkipSignal();
                }

                // Advance to the next token
                parser.nextToken();
                // Returns after moving past the scalar so the caller sees the next field name,
                // element or end token.
                return;
            } else if (currentToken == JsonToken.START_OBJECT) {
                // A nested object is reported under the same name its field carries, or null when
                // it is an array element.
                readObject(name, parser, sink);
                // readObject has already advanced past END_OBJECT, so no further nextToken is
                // needed here.
                return;
            } else if (currentToken == JsonToken.START_ARRAY) {
                // Arrays get the field name too; their elements are later read with a null name.
                readArray(name, parser, sink);
                // readArray leaves the parser after END_ARRAY, matching the contract of the other
                // branches.
                return;
            }
        } else if (currentToken == JsonToken.START_OBJECT) {
            readArray(name, parser, sink);
        }

        // Fail on unexpected token
        String tokenName = currentToken.name();
        // Builds the failure message from a decoded table entry followed by the token's enum name,
        // then throws; the three arguments select the entry and its decoding keys as decodeString
        // computes them.
        throwDecodeError(decodeString(-1526834430 - -(char) -26287, -1526834430 - -27114, (int) 30789093749110L) + tokenName);
    }

    /**
     * Consumes one JSON array from START_ARRAY to just past END_ARRAY, reading each element
     * through readValue with a null name so the sink can tell elements from named fields.
     */
    private static void readArray(final String name, final JsonParser parser, final ObjectSink sink) throws IOException {
        // As in readObject, the array is processed only when this state is non-null and the token
        // is START_ARRAY.
        int[] guard = FlowGuard.state();
        // Verify that the current token is the start of an array
        JsonToken currentToken = parser.currentToken();
        // Only readValue calls this, and only after seeing START_ARRAY, so the failure branch
        // covers the case where the state is null.
        if (guard != null && currentToken == JsonToken.START_ARRAY) {
            // Declining with beginArray false skips all elements, including nested containers,
            // with no callbacks.
            if (sink.beginArray(name)) {
                // Advance to the next token and read the array elements
                parser.nextToken();
                // Each readValue call consumes exactly one element and moves past it, so the loop
                // always reaches END_ARRAY for well-formed input; an empty array exits at once.
                while (parser.currentToken() != JsonToken.END_ARRAY) {
                    // Elements carry no name; nested objects or arrays inside the array recurse
                    // through readValue.
                    readValue(null, parser, sink);
                }
            } else {
                // Skip the array if the sink declines it
                parser.skipChildren();
            }

            // Ensure that the parser is at the end of the array
            currentToken = parser.currentToken();
            // After the loop or skipChildren the parser should be on END_ARRAY; any other token is
            // a structure error.
            if (currentToken == JsonToken.END_ARRAY) {
                // endArray is called for declined arrays too, and a false result stops the whole
                // decode through SkipSignal.
                if (!sink.endArray(name)) {
                    // Thrown rather than returned so every enclosing reader stops without checking
                    // a flag.
                    throw new SkipSignal();
                }

                // Advance to the next token
                parser.nextToken();

            } else {
                // Only reachable when the token after the element loop or skip is not END_ARRAY.
                failUnexpectedToken(currentToken);
            }
        } else {
            // Reached when the current token is not START_ARRAY or when the state above was null.
            failUnexpectedToken(currentToken);
        }
    }

    /**
     * Shared failure path for readObject and readFields; it never returns normally, so code after
     * a call to it never runs.
     */
    private static void failUnexpectedToken(final JsonToken token) throws IOException {
        // The token's enum name, such as VALUE_STRING, is appended to the message so the error
        // shows what was found.
        String tokenName = token.name();
        // Same message scheme as readValue: a decoded table entry plus the token name, passed on
        // to throwDecodeError.
        throwDecodeError(decodeString(613669740 - (char) -30140, -613669740 - -23925, (int) 109105667855372L) + tokenName);
    }

    /**
     * Always throws DecodeException; it is declared void with IOException so callers can use it as
     * a statement in either branch.
     */
    private static void throwDecodeError(final String message) throws IOException {
        throw new DecodeException(message);
    }

    /**
     * Filled once by the static initializer; each slot holds a chunk that decodeString still has
     * to decode, and a null slot makes decodeString return an empty string.
     */
    private static final String[] encodedStrings;
    /**
     * Same size as encodedStrings and indexed the same way; a slot stays null until decodeString
     * first decodes that index, then holds the cached result.
     */
    private static final String[] decodedStrings;

    static {
        // Next free slot in the table; each decoded chunk goes into the following slot.
        int index = 0;
        // Two slots, so the chunk data can supply at most two entries before index overflows the
        // array.
        String[] table = new String[2];
        String data = "";
        int length = data.length();
        // The initial keyChar gives the length of the first chunk; after each chunk the next
        // character of data gives the following chunk's length.
        char keyChar = '\u0011';
        // Starts at minus one because the increment at the top of the loop moves past the length
        // character before each chunk; for the first chunk that puts it at zero.
        int offset = -1;

        // The loop runs only when data has characters, and it ends either through the break below
        // when offset reaches the end or when no further length character remains.
        while (length > 0) {
            offset++;
            // Copies the next chunk, whose length is keyChar, as a char array so it can be changed
            // in place.
            char[] decoded = data.substring(offset, offset + keyChar).toCharArray();

            int pos = 0;
            // Chunks of at most one character are decoded before the bounds check
            boolean checkBounds = decoded.length > 1;
            // Alternates between XOR-ing decoded[pos] and checking pos against the length, so
            // every character of the chunk is changed exactly once in order.
            while (true) {
                if (!checkBounds) {
                    // The XOR value depends only on the position within a seven-step cycle, so the
                    // chunk position alone fixes which value is applied.
                    switch (pos % 7) {
                        case 0:
                            decoded[pos] ^= 0x20 ^ 0x61;
                            break;
                        case 1:
                            decoded[pos] ^= 0x20 ^ 0x10;
                            break;
                        case 2:
                            decoded[pos] ^= 0x20 ^ 0x59;
                            break;
                        case 3:
                            decoded[pos] ^= 0x20 ^ 0x31;
                            break;
                        case 4:
                            decoded[pos] ^= 0x20 ^ 0x2e;
                            break;
                        case 5:
                            decoded[pos] ^= 0x20 ^ 0x21;
                            break;
                        default:
                            decoded[pos] ^= 0x20 ^ 0x4b;
                            break;
                    }
                    pos++;
                    checkBounds = true;
                    continue;
                }
                // Exits once pos passes the last index; otherwise the flag is cleared so the next
                // pass changes decoded[pos].
                if (decoded.length <= pos) {
                    break;
                }
                checkBounds = false;
            }

            // Interning lets equal decoded chunks share one String instance.
            String decodedStr = new String(decoded).intern();
            table[index++] = decodedStr;

            // Moves past the chunk to the character holding the next chunk's length; the increment
            // at the loop top then steps over it.
            offset += keyChar;
            // Stops when no length character is left, so a chunk that ends exactly at the end of
            // data is the last one.
            if (offset >= length) {
                break;
            }
            // The length character is a char, so its numeric value is used directly as the next
            // chunk size.
            keyChar = data.charAt(offset);
        }

        // Only the chunk-level decoding happens here; decodeString applies the second, per-call
        // decoding to these entries.
        encodedStrings = table;
        // Starts empty, so decodeString fills each index on first request and returns the cached
        // string afterwards.
        decodedStrings = new String[2];
    }

    /**
     * Returns the table entry selected by id and salt, decoded on first use with keys derived from
     * mix and salt, or an empty string when that slot of encodedStrings is null.
     */
    private static String decodeString(int id, int mix, int salt) {
        // The index is folded to sixteen bits, but only zero and one fit the two-slot tables.
        final int key = (id ^ salt ^ 1317) & 0xFFFF;
        // A missing encoded entry yields an empty string and nothing is cached for it.
        if (encodedStrings[key] == null) {
            return "";
        }


        // Decoding runs only on the first call for an index; later calls with the same index skip
        // straight to the cached value, even if mix or salt differ.
        if (decodedStrings[key] == null) {
            String chars = encodedStrings[key];
            char[] dataArr = chars.toCharArray();

            // Derive the key offset from the first character
            int xorKeyFirst, xorKeyLast;
            // Only the low byte of the first character selects the key offset, so it is always in
            // 0 to 255.
            int hidden = dataArr[0] & 0xFF;
            // A fixed one-to-one substitution maps each possible byte to another byte value that
            // becomes keyOffset below.
            switch (hidden) {
                case 0:
                    hidden = 199;
                    break;
                case 1:
                    hidden = 34;
                    break;
                case 2:
                    hidden = 138;
                    break;
                case 3:
                    hidden = 167;
                    break;
                case 4:
                    hidden = 23;
                    break;
                case 5:
                    hidden = 206;
                    break;
                case 6:
                    hidden = 174;
                    break;
                case 7:
                    hidden = 15;
                    break;
                case 8:
                    hidden = 72;
                    break;
                case 9:
                    hidden = 248;
                    break;
                case 10:
                    hidden = 37;
                    break;
                case 11:
                    hidden = 153;
                    break;
                case 12:
                    hidden = 124;
                    break;
                case 13:
                    hidden = 238;
                    break;
                case 14:
                    hidden = 229;
                    break;
                case 15:
                    hidden = 50;
                    break;
                case 16:
                    hidden = 235;
                    break;
                case 17:
                    hidden = 53;
                    break;
                case 18:
                    hidden = 239;
                    break;
                case 19:
                    hidden = 195;
                    break;
                case 20:
                    hidden = 111;
                    break;
                case 21:
                    hidden = 47;
                    break;
                case 22:
                    hidden = 243;
                    break;
                case 23:
                    hidden = 141;
                    break;
                case 24:
                    hidden = 176;
                    break;
                case 25:
                    hidden = 107;
                    break;
                case 26:
                    hidden = 252;
                    break;
                case 27:
                    hidden = 202;
                    break;
                case 28:
                    hidden = 61;
                    break;
                case 29:
                    hidden = 44;
                    break;
                case 30:
                    hidden = 95;
                    break;
                case 31:
                    hidden = 128;
                    break;
                case 32:
                    hidden = 183;
                    break;
                case 33:
                    hidden = 200;
                    break;
                case 34:
                    hidden = 137;
                    break;
                case 35:
                    hidden = 79;
                    break;
                case 36:
                    hidden = 14;
                    break;
                case 37:
                    hidden = 13;
                    break;
                case 38:
                    hidden = 77;
                    break;
                case 39:
                    hidden = 201;
                    break;
                case 40:
                    hidden = 237;
                    break;
                case 41:
                    hidden = 192;
                    break;
                case 42:
                    hidden = 140;
                    break;
                case 43:
                    hidden = 198;
                    break;
                case 44:
                    hidden = 69;
                    break;
                case 45:
                    hidden = 109;
                    break;
                case 46:
                    hidden = 25;
                    break;
                case 47:
                    hidden = 123;
                    break;
                case 48:
                    hidden = 82;
                    break;
                case 49:
                    hidden = 225;
                    break;
                case 50:
                    hidden = 151;
                    break;
                case 51:
                    hidden = 86;
                    break;
                case 52:
                    hidden = 38;
                    break;
                case 53:
                    hidden = 22;
                    break;
                case 54:
                    hidden = 188;
                    break;
                case 55:
                    hidden = 160;
                    break;
                case 56:
                    hidden = 208;
                    break;
                case 57:
                    hidden = 74;
                    break;
                case 58:
                    hidden = 73;
                    break;
                case 59:
                    hidden = 216;
                    break;
                case 60:
                    hidden = 63;
                    break;
                case 61:
                    hidden = 87;
                    break;
                case 62:
                    hidden = 129;
                    break;
                case 63:
                    hidden = 145;
                    break;
                case 64:
                    hidden = 222;
                    break;
                case 65:
                    hidden = 52;
                    break;
                case 66:
                    hidden = 8;
                    break;
                case 67:
                    hidden = 96;
                    break;
                case 68:
                    hidden = 220;
                    break;
                case 69:
                    hidden = 197;
                    break;
                case 70:
                    hidden = 139;
                    break;
                case 71:
                    hidden = 169;
                    break;
                case 72:
                    hidden = 7;
                    break;
                case 73:
                    hidden = 120;
                    break;
                case 74:
                    hidden = 182;
                    break;
                case 75:
                    hidden = 149;
                    break;
                case 76:
                    hidden = 35;
                    break;
                case 77:
                    hidden = 154;
                    break;
                case 78:
                    hidden = 105;
                    break;
                case 79:
                    hidden = 224;
                    break;
                case 80:
                    hidden = 150;
                    break;
                case 81:
                    hidden = 62;
                    break;
                case 82:
                    hidden = 80;
                    break;
                case 83:
                    hidden = 30;
                    break;
                case 84:
                    hidden = 5;
                    break;
                case 85:
                    hidden = 148;
                    break;
                case 86:
                    hidden = 185;
                    break;
                case 87:
                    hidden = 83;
                    break;
                case 88:
                    hidden = 213;
                    break;
                case 89:
                    hidden = 244;
                    break;
                case 90:
                    hidden = 236;
                    break;
                case 91:
                    hidden = 250;
                    break;
                case 92:
                    hidden = 163;
                    break;
                case 93:
                    hidden = 165;
                    break;
                case 94:
                    hidden = 131;
                    break;
                case 95:
                    hidden = 214;
                    break;
                case 96:
                    hidden = 51;
                    break;
                case 97:
                    hidden = 158;
                    break;
                case 98:
                    hidden = 32;
                    break;
                case 99:
                    hidden = 226;
                    break;
                case 100:
                    hidden = 219;
                    break;
                case 101:
                    hidden = 103;
                    break;
                case 102:
                    hidden = 159;
                    break;
                case 103:
                    hidden = 156;
                    break;
                case 104:
                    hidden = 60;
                    break;
                case 105:
                    hidden = 233;
                    break;
                case 106:
                    hidden = 189;
                    break;
                case 107:
                    hidden = 2;
                    break;
                case 108:
                    hidden = 133;
                    break;
                case 109:
                    hidden = 246;
                    break;
                case 110:
                    hidden = 88;
                    break;
                case 111:
                    hidden = 251;
                    break;
                case 112:
                    hidden = 117;
                    break;
                case 113:
                    hidden = 12;
                    break;
                case 114:
                    hidden = 240;
                    break;
                case 115:
                    hidden = 196;
                    break;
                case 116:
                    hidden = 18;
                    break;
                case 117:
                    hidden = 181;
                    break;
                case 118:
                    hidden = 242;
                    break;
                case 119:
                    hidden = 59;
                    break;
                case 120:
                    hidden = 178;
                    break;
                case 121:
                    hidden = 168;
                    break;
                case 122:
                    hidden = 245;
                    break;
                case 123:
                    hidden = 179;
                    break;
                case 124:
                    hidden = 1;
                    break;
                case 125:
                    hidden = 92;
                    break;
                case 126:
                    hidden = 253;
                    break;
                case 127:
                    hidden = 93;
                    break;
                case 128:
                    hidden = 203;
                    break;
                case 129:
                    hidden = 19;
                    break;
                case 130:
                    hidden = 65;
                    break;
                case 131:
                    hidden = 144;
                    break;
                case 132:
                    hidden = 221;
                    break;
                case 133:
                    hidden = 170;
                    break;
                case 134:
                    hidden = 91;
                    break;
                case 135:
                    hidden = 187;
                    break;
                case 136:
                    hidden = 194;
                    break;
                case 137:
                    hidden = 46;
                    break;
                case 138:
                    hidden = 11;
                    break;
                case 139:
                    hidden = 81;
                    break;
                case 140:
                    hidden = 173;
                    break;
                case 141:
                    hidden = 29;
                    break;
                case 142:
                    hidden = 99;
                    break;
                case 143:
                    hidden = 227;
                    break;
                case 144:
                    hidden = 177;
                    break;
                case 145:
                    hidden = 126;
                    break;
                case 146:
                    hidden = 136;
                    break;
                case 147:
                    hidden = 27;
                    break;
                case 148:
                    hidden = 3;
                    break;
                case 149:
                    hidden = 127;
                    break;
                case 150:
                    hidden = 190;
                    break;
                case 151:
                    hidden = 70;
                    break;
                case 152:
                    hidden = 100;
                    break;
                case 153:
                    hidden = 48;
                    break;
                case 154:
                    hidden = 218;
                    break;
                case 155:
                    hidden = 64;
                    break;
                case 156:
                    hidden = 108;
                    break;
                case 157:
                    hidden = 210;
                    break;
                case 158:
                    hidden = 143;
                    break;
                case 159:
                    hidden = 49;
                    break;
                case 160:
                    hidden = 104;
                    break;
                case 161:
                    hidden = 162;
                    break;
                case 162:
                    hidden = 115;
                    break;
                case 163:
                    hidden = 119;
                    break;
                case 164:
                    hidden = 94;
                    break;
                case 165:
                    hidden = 102;
                    break;
                case 166:
                    hidden = 146;
                    break;
                case 167:
                    hidden = 33;
                    break;
                case 168:
                    hidden = 101;
                    break;
                case 169:
                    hidden = 90;
                    break;
                case 170:
                    hidden = 17;
                    break;
                case 171:
                    hidden = 212;
                    break;
                case 172:
                    hidden = 106;
                    break;
                case 173:
                    hidden = 66;
                    break;
                case 174:
                    hidden = 71;
                    break;
                case 175:
                    hidden = 98;
                    break;
                case 176:
                    hidden = 85;
                    break;
                case 177:
                    hidden = 161;
                    break;
                case 178:
                    hidden = 16;
                    break;
                case 179:
                    hidden = 118;
                    break;
                case 180:
                    hidden = 78;
                    break;
                case 181:
                    hidden = 28;
                    break;
                case 182:
                    hidden = 175;
                    break;
                case 183:
                    hidden = 110;
                    break;
                case 184:
                    hidden = 67;
                    break;
                case 185:
                    hidden = 155;
                    break;
                case 186:
                    hidden = 26;
                    break;
                case 187:
                    hidden = 89;
                    break;
                case 188:
                    hidden = 68;
                    break;
                case 189:
                    hidden = 116;
                    break;
                case 190:
                    hidden = 36;
                    break;
                case 191:
                    hidden = 24;
                    break;
                case 192:
                    hidden = 21;
                    break;
                case 193:
                    hidden = 184;
                    break;
                case 194:
                    hidden = 241;
                    break;
                case 195:
                    hidden = 223;
                    break;
                case 196:
                    hidden = 20;
                    break;
                case 197:
                    hidden = 217;
                    break;
                case 198:
                    hidden = 254;
                    break;
                case 199:
                    hidden = 164;
                    break;
                case 200:
                    hidden = 231;
                    break;
                case 201:
                    hidden = 42;
                    break;
                case 202:
                    hidden = 125;
                    break;
                case 203:
                    hidden = 10;
                    break;
                case 204:
                    hidden = 112;
                    break;
                case 205:
                    hidden = 56;
                    break;
                case 206:
                    hidden = 55;
                    break;
                case 207:
                    hidden = 114;
                    break;
                case 208:
                    hidden = 180;
                    break;
                case 209:
                    hidden = 228;
                    break;
                case 210:
                    hidden = 41;
                    break;
                case 211:
                    hidden = 54;
                    break;
                case 212:
                    hidden = 247;
                    break;
                case 213:
                    hidden = 6;
                    break;
                case 214:
                    hidden = 230;
                    break;
                case 215:
                    hidden = 209;
                    break;
                case 216:
                    hidden = 9;
                    break;
                case 217:
                    hidden = 205;
                    break;
                case 218:
                    hidden = 58;
                    break;
                case 219:
                    hidden = 234;
                    break;
                case 220:
                    hidden = 186;
                    break;
                case 221:
                    hidden = 215;
                    break;
                case 222:
                    hidden = 0;
                    break;
                case 223:
                    hidden = 172;
                    break;
                case 224:
                    hidden = 76;
                    break;
                case 225:
                    hidden = 31;
                    break;
                case 226:
                    hidden = 211;
                    break;
                case 227:
                    hidden = 157;
                    break;
                case 228:
                    hidden = 135;
                    break;
                case 229:
                    hidden = 204;
                    break;
                case 230:
                    hidden = 134;
                    break;
                case 231:
                    hidden = 40;
                    break;
                case 232:
                    hidden = 255;
                    break;
                case 233:
                    hidden = 232;
                    break;
                case 234:
                    hidden = 142;
                    break;
                case 235:
                    hidden = 121;
                    break;
                case 236:
                    hidden = 45;
                    break;
                case 237:
                    hidden = 152;
                    break;
                case 238:
                    hidden = 113;
                    break;
                case 239:
                    hidden = 132;
                    break;
                case 240:
                    hidden = 171;
                    break;
                case 241:
                    hidden = 43;
                    break;
                case 242:
                    hidden = 193;
                    break;
                case 243:
                    hidden = 166;
                    break;
                case 244:
                    hidden = 4;
                    break;
                case 245:
                    hidden = 75;
                    break;
                case 246:
                    hidden = 130;
                    break;
                case 247:
                    hidden = 97;
                    break;
                case 248:
                    hidden = 147;
                    break;
                case 249:
                    hidden = 191;
                    break;
                case 250:
                    hidden = 249;
                    break;
                case 251:
                    hidden = 122;
                    break;
                case 252:
                    hidden = 84;
                    break;
                case 253:
                    hidden = 57;
                    break;
                case 254:
                    hidden = 207;
                    break;
                // The only value not listed as a case is 255, so this branch handles it.
                default:
                    hidden = 39;
                    break;
            }

            // The same offset is taken off both key bytes below.
            int keyOffset = hidden;
            // mix and salt are combined once, and its low and second bytes become the two starting
            // keys.
            int mixedKey = mix ^ salt;
            xorKeyFirst = mixedKey & 0xFF;
            // Subtracting the offset can go negative; adding 256 wraps it into 0 to 255, for
            // example a low byte of 0x10 with offset 0x30 gives -0x20, which becomes 0xE0.
            xorKeyFirst -= keyOffset;
            if (xorKeyFirst < 0) {
                xorKeyFirst += 256;
            }
            // Takes bits 8 to 15 of the combined value as the second key, for example 0xABCD gives
            // 0xAB before the offset is taken off.
            xorKeyLast = (mixedKey & 0xFFFF) >>> 8;
            xorKeyLast -= keyOffset;
            if (xorKeyLast < 0) {
                xorKeyLast += 256;
            }

            // Decode with two rolling XOR keys, alternating per character
            for (int i = 0; i < dataArr.length; i++) {

                // Even positions use the first key and odd positions the second, so the two keys
                // advance independently.
                switch (i % 2) {
                    case 0:
                        dataArr[i] ^= xorKeyFirst;
                        // The key is rotated right by three bits within a byte and mixed with the
                        // character just decoded, for example 0x08 rotates to 0x01; a change in
                        // one character therefore alters every later character of the same parity.
                        xorKeyFirst = ((xorKeyFirst >>> 3 | xorKeyFirst << 5) ^ dataArr[i]) & 0xFF;
                        break;
                    default:
                        dataArr[i] ^= xorKeyLast;
                        xorKeyLast = ((xorKeyLast >>> 3 | xorKeyLast << 5) ^ dataArr[i]) & 0xFF;
                        break;
                }
            }

            // The decoded text is interned before caching, matching the initializer's handling of
            // the raw entries.
            String result = new String(dataArr).intern();
            // The first call's result is stored here, so mix and salt on later calls for this
            // index have no effect.
            decodedStrings[key] = result;
        }
        // Returns the cached string, whether just decoded or stored by an earlier call.
        return decodedStrings[key];
    }
}
