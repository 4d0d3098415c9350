package com.jetbrains.entities;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/////////////////////////////////////////////////////////////////////////////////////////////////
///                                                                                           ///
///                  HTML Entity Lookup Table                                                 ///
///                  ========================                                                 ///
///                                                                                           ///
///                  Maps entity names to character codes and back, and uses                 ///
///                  that mapping to escape and unescape text.                               ///
///                                                                                           ///
///////////////////////////////////////////////////////////////////////////////////////////////


class HtmlEntities {
	/**
	 * Name and code pairs registered first with the shared instance.
	 */
	private static final String[][] BASIC_ENTITIES;

	/**
	 * Name and code pairs registered after the basic ones.
	 */
	private static final String[][] EXTRA_ENTITIES;

	public static final HtmlEntities INSTANCE;

	EntityLookup lookup = new EntityLookupImpl();

	// encoded strings
	private static final String[] encodedStrings;

	// decoded strings
	private static final String[] decodedStrings;

	static {
		long key = 24466139523077L;
		String[] table = new String[11];
		int count = 0;
		// the packed data holds chunks, each preceded by its length
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0002';
		int pos = -1;
		int chunkKey = 123;
		boolean lastPart = false;
		while (packedLength > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 72;
						break;
					case 2:
						mask = 107;
						break;
					case 3:
						mask = 92;
						break;
					case 4:
						mask = 36;
						break;
					case 5:
						mask = 3;
						break;
					default:
						mask = 67;
						break;
				}
				chars[j] = (char) (chars[j] ^ (chunkKey ^ mask));
				j++;
			} while (j < chars.length);
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0004';
			pos = -1;
			chunkKey = 18;
			lastPart = true;
		}
		encodedStrings = table;
		decodedStrings = new String[11];
		BASIC_ENTITIES = new String[][] {
				{ decodeString(2005764210 + (char) -28065, -2005764210 + -(char) -31812, (int) key),
						decodeString(2005764210 + (char) -28064, -2005764210 + -(char) -21025, (int) key) },
				{ decodeString(2005764210 + (char) -28063, 2005764210 + (char) -30080, (int) key),
						decodeString(2005764210 + (char) -28062, -2005764210 + -(char) -14559, (int) key) },
				{ decodeString(2005764210 + (char) -28061, 2005764210 + (char) -2379, (int) key),
						decodeString(2005764210 + (char) -28060, -2005764210 + -(char) -5643, (int) key) },
				{ decodeString(2005764210 + (char) -28059, -2005764210 + -(char) -19339, (int) key),
						decodeString(2005764210 + (char) -28058, -2005764210 + -(char) -19434, (int) key) } };
		EXTRA_ENTITIES = new String[][] {
				{ decodeString(2005764210 + (char) -28057, -2005764210 + -(char) -2214, (int) key),
						decodeString(2005764210 + (char) -28056, -2005764210 + -(char) -24188, (int) key) } };
		INSTANCE = new HtmlEntities();
		INSTANCE.addEntities(BASIC_ENTITIES);
		INSTANCE.addEntities(EXTRA_ENTITIES);
	}

	public void addEntities(String[][] entityArray) {
		for(String[] entity : entityArray) {
			addEntity(entity[0], Integer.parseInt(entity[1]));
		}
	}

	public void addEntity(String name, int value) {
	    lookup.add(name, value);
	}
	
	public int entityCode(String name) {
		return lookup.value(name);
	}

	public String entityName(int code) {
	    return lookup.name(code);
	}
	
	public String escape(long key, String s) {
		key ^= 0x6c6942ace912L;
		StringWriter writer = newBuffer(s);
		try {
			escapeTo(key, writer, s);
		} catch (IOException e) {
			// Can't happen.
		}
		return writer.toString();
	}
		
	public void escapeTo(long key, Writer writer, String s) throws IOException {
		int[] flags = EscapeGuard.getFlags();
		for (int i = 0, n = s.length(); i < n; i++) {
		    char c = s.charAt(i);
		    String name = entityName(c);
		    if (flags == null) {
		        // without flags only a single ';' is written
		        writer.write(';');
		        break;
		    }
		    if (name != null) {
		        writer.write('&');
		        writer.write(name);
	            writer.write(';');
		    } else if (c > 127) {
                writer.write(decodeString(-1045676460 + -(char) -15158, 1045676460 + (char) -10514, (int) key));
                writer.write(Integer.toString(c, 10));
                writer.write(';');
            } else {
		        writer.write(c);
		    }
		}
	}

	public String unescape(String s) {
		int i = s.indexOf('&');
		if (i < 0)
			return s;
		StringWriter writer = newBuffer(s);
		try {
			unescapeTo(writer, s, i);
		} catch (IOException e) {
			// Can't happen.
		}
		return writer.toString();
	}

	/**
	 * Return a StringWriter whose initial size is the length of the given
	 * string plus ten percent.
	 */
	private StringWriter newBuffer(String s) {
		return new StringWriter((int) (s.length() + s.length() * 0.1));
	}

	/**
	 * Replaces named and numeric references between '&' and ';' with the
	 * characters they stand for; unknown references are copied unchanged.
	 * 
	 * @throws IOException
	 */
	private void unescapeTo(Writer writer, String s, int i) throws IOException {
		int[] flags = EscapeGuard.getFlags();
		writer.write(s, 0, i);
	    int n = s.length();
		for (; i < n; i++) {
			char c = s.charAt(i);
			if (flags == null) {
				// without flags one character is written after a code of -1
				int start = c + '&';
				int end = s.indexOf(';', start);
				s.substring(start, end);
				writer.write(-1);
				writer.write(c);
				break;
			}
			if (c == '&') {
				// Next, find the next instance of ';'
				int nameStart = i + 1;
				int semicolon = s.indexOf(';', nameStart);
				if (semicolon == -1) {
					writer.write(c);
					continue;
				}
				int nextAmpersand = s.indexOf('&', i + 1);
				if (nextAmpersand != -1 && nextAmpersand < semicolon) {
					writer.write(c);
					continue;
				}
				String entity = s.substring(nameStart, semicolon);
				int code = -1;
				int nameLength = entity.length();

				if (nameLength > 0) {
					if (entity.charAt(0) == '#') {
						// Numeric references need at least one character after '#'
						if (nameLength > 1) {
							char radixMark = entity.charAt(1);
							try {
								// A Hexadecimal rep
								if(radixMark == 'x' || radixMark == 'X')
									code = Integer.parseInt(entity.substring(2), 16);
								else
									// A Decimal rep
									code = Integer.parseInt(entity.substring(1), 10);
								// values beyond a char are rejected
		                        if(code > Character.MAX_VALUE)
		                            code = -1;
							} catch (NumberFormatException nfe) {
							    code = -1;
							}
						}
					} else {
						code = entityCode(entity);
					}
				}
				if(code == -1) {
					// No rep found, the reference is copied as it was
					writer.write('&');
					writer.write(entity);
					writer.write(';');
				} else
					writer.write(code);
				i = semicolon;
			} else {
				writer.write(c);
			}
		}
	}

	// Decodes an entry of the encoded string table on first use.
	private static String decodeString(int key1, int key2, int key3) {
		int index = (key1 ^ key3 ^ 0x32d5) & 0xffff;
		if (encodedStrings[index] == null) {
			return "";
		}
		if (decodedStrings[index] == null) {
			char[] chars = encodedStrings[index].toCharArray();
			int key4;
			switch (chars[0] & 0xff) {
				case 0:
					key4 = 245;
					break;
				case 1:
					key4 = 118;
					break;
				case 2:
					key4 = 210;
					break;
				case 3:
					key4 = 179;
					break;
				case 4:
					key4 = 229;
					break;
				case 5:
					key4 = 242;
					break;
				case 6:
					key4 = 239;
					break;
				case 7:
					key4 = 238;
					break;
				case 8:
					key4 = 139;
					break;
				case 9:
					key4 = 39;
					break;
				case 10:
					key4 = 44;
					break;
				case 11:
					key4 = 42;
					break;
				case 12:
					key4 = 100;
					break;
				case 13:
					key4 = 167;
					break;
				case 14:
					key4 = 131;
					break;
				case 15:
					key4 = 110;
					break;
				case 16:
					key4 = 84;
					break;
				case 17:
					key4 = 23;
					break;
				case 18:
					key4 = 72;
					break;
				case 19:
					key4 = 226;
					break;
				case 20:
					key4 = 235;
					break;
				case 21:
					key4 = 47;
					break;
				case 22:
					key4 = 192;
					break;
				case 23:
					key4 = 144;
					break;
				case 24:
					key4 = 134;
					break;
				case 25:
					key4 = 232;
					break;
				case 26:
					key4 = 101;
					break;
				case 27:
					key4 = 66;
					break;
				case 28:
					key4 = 90;
					break;
				case 29:
					key4 = 246;
					break;
				case 30:
					key4 = 12;
					break;
				case 31:
					key4 = 60;
					break;
				case 32:
					key4 = 218;
					break;
				case 33:
					key4 = 178;
					break;
				case 34:
					key4 = 48;
					break;
				case 35:
					key4 = 225;
					break;
				case 36:
					key4 = 208;
					break;
				case 37:
					key4 = 202;
					break;
				case 38:
					key4 = 19;
					break;
				case 39:
					key4 = 252;
					break;
				case 40:
					key4 = 154;
					break;
				case 41:
					key4 = 13;
					break;
				case 42:
					key4 = 185;
					break;
				case 43:
					key4 = 50;
					break;
				case 44:
					key4 = 172;
					break;
				case 45:
					key4 = 186;
					break;
				case 46:
					key4 = 209;
					break;
				case 47:
					key4 = 215;
					break;
				case 48:
					key4 = 120;
					break;
				case 49:
					key4 = 121;
					break;
				case 50:
					key4 = 193;
					break;
				case 51:
					key4 = 128;
					break;
				case 52:
					key4 = 184;
					break;
				case 53:
					key4 = 231;
					break;
				case 54:
					key4 = 200;
					break;
				case 55:
					key4 = 76;
					break;
				case 56:
					key4 = 33;
					break;
				case 57:
					key4 = 230;
					break;
				case 58:
					key4 = 124;
					break;
				case 59:
					key4 = 199;
					break;
				case 60:
					key4 = 67;
					break;
				case 61:
					key4 = 16;
					break;
				case 62:
					key4 = 220;
					break;
				case 63:
					key4 = 174;
					break;
				case 64:
					key4 = 57;
					break;
				case 65:
					key4 = 68;
					break;
				case 66:
					key4 = 234;
					break;
				case 67:
					key4 = 18;
					break;
				case 68:
					key4 = 191;
					break;
				case 69:
					key4 = 115;
					break;
				case 70:
					key4 = 73;
					break;
				case 71:
					key4 = 162;
					break;
				case 72:
					key4 = 240;
					break;
				case 73:
					key4 = 159;
					break;
				case 74:
					key4 = 161;
					break;
				case 75:
					key4 = 105;
					break;
				case 76:
					key4 = 74;
					break;
				case 77:
					key4 = 116;
					break;
				case 78:
					key4 = 36;
					break;
				case 79:
					key4 = 107;
					break;
				case 80:
					key4 = 65;
					break;
				case 81:
					key4 = 93;
					break;
				case 82:
					key4 = 55;
					break;
				case 83:
					key4 = 133;
					break;
				case 84:
					key4 = 183;
					break;
				case 85:
					key4 = 187;
					break;
				case 86:
					key4 = 160;
					break;
				case 87:
					key4 = 227;
					break;
				case 88:
					key4 = 222;
					break;
				case 89:
					key4 = 30;
					break;
				case 90:
					key4 = 237;
					break;
				case 91:
					key4 = 51;
					break;
				case 92:
					key4 = 244;
					break;
				case 93:
					key4 = 149;
					break;
				case 94:
					key4 = 1;
					break;
				case 95:
					key4 = 97;
					break;
				case 96:
					key4 = 89;
					break;
				case 97:
					key4 = 163;
					break;
				case 98:
					key4 = 63;
					break;
				case 99:
					key4 = 169;
					break;
				case 100:
					key4 = 20;
					break;
				case 101:
					key4 = 83;
					break;
				case 102:
					key4 = 61;
					break;
				case 103:
					key4 = 114;
					break;
				case 104:
					key4 = 6;
					break;
				case 105:
					key4 = 2;
					break;
				case 106:
					key4 = 219;
					break;
				case 107:
					key4 = 175;
					break;
				case 108:
					key4 = 164;
					break;
				case 109:
					key4 = 52;
					break;
				case 110:
					key4 = 146;
					break;
				case 111:
					key4 = 91;
					break;
				case 112:
					key4 = 182;
					break;
				case 113:
					key4 = 34;
					break;
				case 114:
					key4 = 27;
					break;
				case 115:
					key4 = 112;
					break;
				case 116:
					key4 = 127;
					break;
				case 117:
					key4 = 206;
					break;
				case 118:
					key4 = 26;
					break;
				case 119:
					key4 = 255;
					break;
				case 120:
					key4 = 7;
					break;
				case 121:
					key4 = 233;
					break;
				case 122:
					key4 = 136;
					break;
				case 123:
					key4 = 241;
					break;
				case 124:
					key4 = 8;
					break;
				case 125:
					key4 = 41;
					break;
				case 126:
					key4 = 109;
					break;
				case 127:
					key4 = 203;
					break;
				case 128:
					key4 = 152;
					break;
				case 129:
					key4 = 62;
					break;
				case 130:
					key4 = 3;
					break;
				case 131:
					key4 = 40;
					break;
				case 132:
					key4 = 54;
					break;
				case 133:
					key4 = 11;
					break;
				case 134:
					key4 = 214;
					break;
				case 135:
					key4 = 4;
					break;
				case 136:
					key4 = 173;
					break;
				case 137:
					key4 = 135;
					break;
				case 138:
					key4 = 75;
					break;
				case 139:
					key4 = 205;
					break;
				case 140:
					key4 = 212;
					break;
				case 141:
					key4 = 58;
					break;
				case 142:
					key4 = 190;
					break;
				case 143:
					key4 = 95;
					break;
				case 144:
					key4 = 82;
					break;
				case 145:
					key4 = 247;
					break;
				case 146:
					key4 = 70;
					break;
				case 147:
					key4 = 71;
					break;
				case 148:
					key4 = 21;
					break;
				case 149:
					key4 = 85;
					break;
				case 150:
					key4 = 59;
					break;
				case 151:
					key4 = 180;
					break;
				case 152:
					key4 = 79;
					break;
				case 153:
					key4 = 196;
					break;
				case 154:
					key4 = 17;
					break;
				case 155:
					key4 = 32;
					break;
				case 156:
					key4 = 108;
					break;
				case 157:
					key4 = 195;
					break;
				case 158:
					key4 = 204;
					break;
				case 159:
					key4 = 119;
					break;
				case 160:
					key4 = 145;
					break;
				case 161:
					key4 = 158;
					break;
				case 162:
					key4 = 123;
					break;
				case 163:
					key4 = 98;
					break;
				case 164:
					key4 = 77;
					break;
				case 165:
					key4 = 45;
					break;
				case 166:
					key4 = 99;
					break;
				case 167:
					key4 = 129;
					break;
				case 168:
					key4 = 253;
					break;
				case 169:
					key4 = 148;
					break;
				case 170:
					key4 = 250;
					break;
				case 171:
					key4 = 254;
					break;
				case 172:
					key4 = 176;
					break;
				case 173:
					key4 = 94;
					break;
				case 174:
					key4 = 150;
					break;
				case 175:
					key4 = 224;
					break;
				case 176:
					key4 = 156;
					break;
				case 177:
					key4 = 141;
					break;
				case 178:
					key4 = 14;
					break;
				case 179:
					key4 = 104;
					break;
				case 180:
					key4 = 201;
					break;
				case 181:
					key4 = 10;
					break;
				case 182:
					key4 = 138;
					break;
				case 183:
					key4 = 31;
					break;
				case 184:
					key4 = 5;
					break;
				case 185:
					key4 = 80;
					break;
				case 186:
					key4 = 25;
					break;
				case 187:
					key4 = 87;
					break;
				case 188:
					key4 = 249;
					break;
				case 189:
					key4 = 157;
					break;
				case 190:
					key4 = 69;
					break;
				case 191:
					key4 = 53;
					break;
				case 192:
					key4 = 166;
					break;
				case 193:
					key4 = 177;
					break;
				case 194:
					key4 = 217;
					break;
				case 195:
					key4 = 28;
					break;
				case 196:
					key4 = 236;
					break;
				case 197:
					key4 = 126;
					break;
				case 198:
					key4 = 251;
					break;
				case 199:
					key4 = 132;
					break;
				case 200:
					key4 = 0;
					break;
				case 201:
					key4 = 122;
					break;
				case 202:
					key4 = 113;
					break;
				case 203:
					key4 = 43;
					break;
				case 204:
					key4 = 78;
					break;
				case 205:
					key4 = 125;
					break;
				case 206:
					key4 = 170;
					break;
				case 207:
					key4 = 171;
					break;
				case 208:
					key4 = 24;
					break;
				case 209:
					key4 = 147;
					break;
				case 210:
					key4 = 248;
					break;
				case 211:
					key4 = 228;
					break;
				case 212:
					key4 = 197;
					break;
				case 213:
					key4 = 56;
					break;
				case 214:
					key4 = 137;
					break;
				case 215:
					key4 = 81;
					break;
				case 216:
					key4 = 22;
					break;
				case 217:
					key4 = 189;
					break;
				case 218:
					key4 = 207;
					break;
				case 219:
					key4 = 168;
					break;
				case 220:
					key4 = 143;
					break;
				case 221:
					key4 = 142;
					break;
				case 222:
					key4 = 213;
					break;
				case 223:
					key4 = 111;
					break;
				case 224:
					key4 = 102;
					break;
				case 225:
					key4 = 35;
					break;
				case 226:
					key4 = 103;
					break;
				case 227:
					key4 = 198;
					break;
				case 228:
					key4 = 194;
					break;
				case 229:
					key4 = 117;
					break;
				case 230:
					key4 = 29;
					break;
				case 231:
					key4 = 155;
					break;
				case 232:
					key4 = 211;
					break;
				case 233:
					key4 = 165;
					break;
				case 234:
					key4 = 88;
					break;
				case 235:
					key4 = 243;
					break;
				case 236:
					key4 = 46;
					break;
				case 237:
					key4 = 216;
					break;
				case 238:
					key4 = 92;
					break;
				case 239:
					key4 = 106;
					break;
				case 240:
					key4 = 223;
					break;
				case 241:
					key4 = 49;
					break;
				case 242:
					key4 = 153;
					break;
				case 243:
					key4 = 130;
					break;
				case 244:
					key4 = 37;
					break;
				case 245:
					key4 = 38;
					break;
				case 246:
					key4 = 96;
					break;
				case 247:
					key4 = 188;
					break;
				case 248:
					key4 = 151;
					break;
				case 249:
					key4 = 86;
					break;
				case 250:
					key4 = 140;
					break;
				case 251:
					key4 = 9;
					break;
				case 252:
					key4 = 221;
					break;
				case 253:
					key4 = 64;
					break;
				case 254:
					key4 = 181;
					break;
				default:
					key4 = 15;
			}
			int mixed;
			int evenKey = ((mixed = key2 ^ key3) & 0xff) - key4;
			if (evenKey < 0)
				evenKey += 256;
			int oddKey = (((mixed & 0xffff) >>> 8) - key4);
			if (oddKey < 0)
				oddKey += 256;
			for (int pos = 0; pos < chars.length; pos++) {
				if (pos % 2 == 0) {
					chars[pos] = (char) (chars[pos] ^ evenKey);
					evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
				} else {
					chars[pos] = (char) (chars[pos] ^ oddKey);
					oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
				}
			}
			decodedStrings[index] = new String(chars).intern();
		}
		return decodedStrings[index];
	}
}
