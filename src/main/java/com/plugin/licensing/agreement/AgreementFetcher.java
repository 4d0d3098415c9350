package com.plugin.licensing.agreement;

import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.B.B.h;
import com.jetbrains.B.B.j;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;
import com.plugin.licensing.core.Application;
import com.data.store.proxy.CacheEntry;
import com.data.store.proxy.ProductInfo;
import com.data.store.proxy.ReflectionHelper;
import com.data.core.license.LicenseInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AgreementFetcher {
   private static final Logger logger;
   @NotNull
   private final String productCode;
   @NotNull
   private final String agreementCode;
   private final long buildDate;
   private final boolean eap;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;

   static {
      long key = 26501709502635L;
      String[] parts = new String[22];
      int count = 0;

      // Two encoded blobs; in each, the first segment has a fixed length and every later
      // segment is preceded by a character holding its length.
      for (int pass = 0; pass < 2; pass++) {
         String data = "";
         int length = data.length();
         char partLength = pass == 0 ? '\b' : '\u0006';
         int mask = pass == 0 ? 45 : 35;
         int index = -1;

         while (length > 0) {
            index++;
            char[] chars = data.substring(index, index + partLength).toCharArray();
            int position = 0;

            do {
               int salt;
               switch (position % 7) {
               case 0:
                  salt = 62;
                  break;
               case 1:
                  salt = 96;
                  break;
               case 2:
                  salt = 87;
                  break;
               case 3:
                  salt = 34;
                  break;
               case 4:
                  salt = 49;
                  break;
               case 5:
                  salt = 96;
                  break;
               default:
                  salt = 28;
               }

               chars[position] = (char)(chars[position] ^ (mask ^ salt));
               position++;
            } while (position < chars.length);

            parts[count++] = new String(chars).intern();
            index += partLength;
            if (index >= length) {
               break;
            }

            partLength = data.charAt(index);
         }
      }

      encodedStrings = parts;
      decodedStrings = new String[22];
      logger = Logger.getInstance(decodeString(1761318660 - 31189, 1761318660 - 28729, (int)key));
   }

   public AgreementFetcher(@NotNull long key, @NotNull String productCode, @NotNull String agreementCode) {
      boolean flag = RuntimeFlags.isSet();
      this.productCode = productCode;
      this.agreementCode = agreementCode;
      ApplicationInfoEx appInfo = ApplicationInfoImpl.getShadowInstance();
      // Release build date rendered with the decoded pattern and read back as a number.
      this.buildDate = Long.parseLong((new SimpleDateFormat(decodeString(-1654627680 - 13247, 1654627680 - 3192, (int)key), Locale.US)).format(appInfo.getMajorReleaseBuildDate().getTime()));
      this.eap = appInfo.isEAP();
      if (flag) {
         Application.verify(new Application[5]);
      }
   }

   @NotNull
   private Version getAcceptedVersion() {
      return EndUserAgreement.getAcceptedVersion(this.agreementCode);
   }

   public void updateAgreement(long key) {
      long fetchKey = key ^ 0x2d30af3c264fL;
      boolean flag = RuntimeFlags.isSet();
      Version version = this.getAcceptedVersion();

      if (!flag) {
         if (version.isUnknown()) {
            return;
         }

         logger.info(decodeString(1627496190 + (char) -3040, 1627627260 - (char) -650, (int)key) + this.agreementCode + decodeString(1627496190 + (char) -3041, 1627627260 - (char) -19846, (int)key));
      }

      try {
         String licenseKey = null;
         LicenseInfo licenseInfo = Application.getInstance().getLicensing().getLicenseInfo();
         String id = ProductInfo.getInstance().getCurrent().getId();
         if (flag || licenseInfo instanceof CacheEntry) {
            CacheEntry entry = (CacheEntry)licenseInfo;
            if (flag) {
               licenseKey = id;
            } else {
               if (id == null) {
                  id = entry.getId();
               }

               licenseKey = entry.getKey();
            }
         }

         try {
            this.fetchAgreement(version, licenseKey, id, fetchKey);
         } catch (Throwable ignored) {
         }
      } catch (Throwable ignored) {
      }
   }

   private void fetchAgreement(@NotNull Version version, @Nullable String licenseKey, @Nullable String id, long key) throws IOException, j {
      long requestKey = key ^ 0xec93b89324fL;
      int high = (int)(requestKey >>> 48);
      int middle = (int)(requestKey << 16 >>> 48);
      int low = (int)(requestKey << 32 >>> 32);
      boolean flag = RuntimeFlags.isSet();
      String message = null;

      try {
         try {
            ObtainAgreementResponse response = h.B(this.productCode, this.agreementCode, (char)high, (short)middle, version.toString(), licenseKey, id, low, null, this.buildDate, this.eap);

            // Response accessors are looked up by key and called reflectively.
            ResponseCode code = null;
            if (!flag) {
               Object[] args = ReflectionHelper.emptyArgs();
               Method method = ReflectionHelper.findMethod(-5719133645907722686L, key);
               try {
                  code = (ResponseCode)method.invoke(response, args);
               } catch (InvocationTargetException e) {
                  throw sneakyThrow(e.getTargetException());
               } catch (IllegalAccessException e) {
                  throw sneakyThrow(e);
               }
            }

            if (code == ResponseCode.OK) {
               Object[] args = ReflectionHelper.emptyArgs();
               Method method = ReflectionHelper.findMethod(-5719541770090570992L, key);
               String content;
               try {
                  content = (String)method.invoke(response, args);
               } catch (InvocationTargetException e) {
                  throw sneakyThrow(e.getTargetException());
               } catch (IllegalAccessException e) {
                  throw sneakyThrow(e);
               }

               if (content != null && !content.isEmpty()) {
                  logger.info(decodeString(-834784830 - -(char) -31855, 834784830 - 30531, (int)key) + this.agreementCode + decodeString(-834784830 - -(char) -31854, -834784830 - -(char) -25429, (int)key));
                  EndUserAgreement.updateContent(this.agreementCode, content);
               } else {
                  logger.info(decodeString(-834784830 - -(char) -31853, -834784830 - -(char) -16761, (int)key) + this.agreementCode + decodeString(-834784830 - -(char) -31852, 834784830 - (char) -23384, (int)key));
               }
            } else {
               Object[] args = ReflectionHelper.emptyArgs();
               Method method = ReflectionHelper.findMethod(-5719040645744821701L, key);
               try {
                  message = (String)method.invoke(response, args);
               } catch (InvocationTargetException e) {
                  throw sneakyThrow(e.getTargetException());
               } catch (IllegalAccessException e) {
                  throw sneakyThrow(e);
               }
            }
         } catch (IOException | j e) {
            message = e.getMessage();
            throw e;
         }
      } catch (Throwable e) {
         if (message != null) {
            logger.info(decodeString(-834784830 - -(char) -31849, -834784830 - -23607, (int)key) + this.agreementCode + decodeString(-834784830 - -(char) -31848, -834784830 - -(char) -23893, (int)key) + message);
         }

         throw e;
      }

      if (message != null) {
         logger.info(decodeString(-834784830 - -(char) -31851, -834784830 - -26520, (int)key) + this.agreementCode + decodeString(-834784830 - -(char) -31850, -834784830 - -(char) -29852, (int)key) + message);
      }
   }

   // Returns the given throwable unchanged.
   private static Throwable passThrough(Throwable throwable) {
      return throwable;
   }

   private static String decodeString(int id, int seed, int key) {
      int index = (id ^ key ^ 1423) & '\uffff';
      if (encodedStrings[index] == null) return "";
      if (decodedStrings[index] == null) {
         char[] chars = encodedStrings[index].toCharArray();
         int offset;
         switch(chars[0] & 255) {
         case 0:
            offset = 77;
            break;
         case 1:
            offset = 123;
            break;
         case 2:
            offset = 102;
            break;
         case 3:
            offset = 221;
            break;
         case 4:
            offset = 226;
            break;
         case 5:
            offset = 11;
            break;
         case 6:
            offset = 62;
            break;
         case 7:
            offset = 217;
            break;
         case 8:
            offset = 148;
            break;
         case 9:
            offset = 33;
            break;
         case 10:
            offset = 99;
            break;
         case 11:
            offset = 189;
            break;
         case 12:
            offset = 219;
            break;
         case 13:
            offset = 57;
            break;
         case 14:
            offset = 121;
            break;
         case 15:
            offset = 38;
            break;
         case 16:
            offset = 206;
            break;
         case 17:
            offset = 211;
            break;
         case 18:
            offset = 67;
            break;
         case 19:
            offset = 119;
            break;
         case 20:
            offset = 203;
            break;
         case 21:
            offset = 207;
            break;
         case 22:
            offset = 252;
            break;
         case 23:
            offset = 183;
            break;
         case 24:
            offset = 222;
            break;
         case 25:
            offset = 61;
            break;
         case 26:
            offset = 149;
            break;
         case 27:
            offset = 108;
            break;
         case 28:
            offset = 228;
            break;
         case 29:
            offset = 145;
            break;
         case 30:
            offset = 253;
            break;
         case 31:
            offset = 32;
            break;
         case 32:
            offset = 105;
            break;
         case 33:
            offset = 76;
            break;
         case 34:
            offset = 201;
            break;
         case 35:
            offset = 64;
            break;
         case 36:
            offset = 53;
            break;
         case 37:
            offset = 81;
            break;
         case 38:
            offset = 170;
            break;
         case 39:
            offset = 150;
            break;
         case 40:
            offset = 156;
            break;
         case 41:
            offset = 169;
            break;
         case 42:
            offset = 154;
            break;
         case 43:
            offset = 120;
            break;
         case 44:
            offset = 73;
            break;
         case 45:
            offset = 208;
            break;
         case 46:
            offset = 142;
            break;
         case 47:
            offset = 58;
            break;
         case 48:
            offset = 97;
            break;
         case 49:
            offset = 2;
            break;
         case 50:
            offset = 193;
            break;
         case 51:
            offset = 78;
            break;
         case 52:
            offset = 194;
            break;
         case 53:
            offset = 185;
            break;
         case 54:
            offset = 86;
            break;
         case 55:
            offset = 131;
            break;
         case 56:
            offset = 209;
            break;
         case 57:
            offset = 1;
            break;
         case 58:
            offset = 128;
            break;
         case 59:
            offset = 168;
            break;
         case 60:
            offset = 100;
            break;
         case 61:
            offset = 13;
            break;
         case 62:
            offset = 188;
            break;
         case 63:
            offset = 162;
            break;
         case 64:
            offset = 109;
            break;
         case 65:
            offset = 74;
            break;
         case 66:
            offset = 44;
            break;
         case 67:
            offset = 111;
            break;
         case 68:
            offset = 37;
            break;
         case 69:
            offset = 151;
            break;
         case 70:
            offset = 63;
            break;
         case 71:
            offset = 146;
            break;
         case 72:
            offset = 135;
            break;
         case 73:
            offset = 103;
            break;
         case 74:
            offset = 254;
            break;
         case 75:
            offset = 240;
            break;
         case 76:
            offset = 40;
            break;
         case 77:
            offset = 197;
            break;
         case 78:
            offset = 249;
            break;
         case 79:
            offset = 231;
            break;
         case 80:
            offset = 255;
            break;
         case 81:
            offset = 157;
            break;
         case 82:
            offset = 241;
            break;
         case 83:
            offset = 117;
            break;
         case 84:
            offset = 6;
            break;
         case 85:
            offset = 94;
            break;
         case 86:
            offset = 247;
            break;
         case 87:
            offset = 90;
            break;
         case 88:
            offset = 82;
            break;
         case 89:
            offset = 159;
            break;
         case 90:
            offset = 202;
            break;
         case 91:
            offset = 60;
            break;
         case 92:
            offset = 69;
            break;
         case 93:
            offset = 238;
            break;
         case 94:
            offset = 167;
            break;
         case 95:
            offset = 101;
            break;
         case 96:
            offset = 0;
            break;
         case 97:
            offset = 130;
            break;
         case 98:
            offset = 163;
            break;
         case 99:
            offset = 177;
            break;
         case 100:
            offset = 166;
            break;
         case 101:
            offset = 236;
            break;
         case 102:
            offset = 161;
            break;
         case 103:
            offset = 18;
            break;
         case 104:
            offset = 196;
            break;
         case 105:
            offset = 234;
            break;
         case 106:
            offset = 213;
            break;
         case 107:
            offset = 187;
            break;
         case 108:
            offset = 114;
            break;
         case 109:
            offset = 200;
            break;
         case 110:
            offset = 233;
            break;
         case 111:
            offset = 195;
            break;
         case 112:
            offset = 66;
            break;
         case 113:
            offset = 125;
            break;
         case 114:
            offset = 239;
            break;
         case 115:
            offset = 24;
            break;
         case 116:
            offset = 52;
            break;
         case 117:
            offset = 182;
            break;
         case 118:
            offset = 85;
            break;
         case 119:
            offset = 230;
            break;
         case 120:
            offset = 140;
            break;
         case 121:
            offset = 51;
            break;
         case 122:
            offset = 46;
            break;
         case 123:
            offset = 104;
            break;
         case 124:
            offset = 47;
            break;
         case 125:
            offset = 190;
            break;
         case 126:
            offset = 133;
            break;
         case 127:
            offset = 87;
            break;
         case 128:
            offset = 91;
            break;
         case 129:
            offset = 160;
            break;
         case 130:
            offset = 237;
            break;
         case 131:
            offset = 126;
            break;
         case 132:
            offset = 218;
            break;
         case 133:
            offset = 106;
            break;
         case 134:
            offset = 129;
            break;
         case 135:
            offset = 174;
            break;
         case 136:
            offset = 139;
            break;
         case 137:
            offset = 176;
            break;
         case 138:
            offset = 214;
            break;
         case 139:
            offset = 12;
            break;
         case 140:
            offset = 88;
            break;
         case 141:
            offset = 25;
            break;
         case 142:
            offset = 242;
            break;
         case 143:
            offset = 116;
            break;
         case 144:
            offset = 83;
            break;
         case 145:
            offset = 251;
            break;
         case 146:
            offset = 16;
            break;
         case 147:
            offset = 164;
            break;
         case 148:
            offset = 50;
            break;
         case 149:
            offset = 10;
            break;
         case 150:
            offset = 19;
            break;
         case 151:
            offset = 68;
            break;
         case 152:
            offset = 153;
            break;
         case 153:
            offset = 186;
            break;
         case 154:
            offset = 89;
            break;
         case 155:
            offset = 115;
            break;
         case 156:
            offset = 55;
            break;
         case 157:
            offset = 210;
            break;
         case 158:
            offset = 158;
            break;
         case 159:
            offset = 199;
            break;
         case 160:
            offset = 232;
            break;
         case 161:
            offset = 181;
            break;
         case 162:
            offset = 144;
            break;
         case 163:
            offset = 79;
            break;
         case 164:
            offset = 92;
            break;
         case 165:
            offset = 248;
            break;
         case 166:
            offset = 21;
            break;
         case 167:
            offset = 35;
            break;
         case 168:
            offset = 107;
            break;
         case 169:
            offset = 138;
            break;
         case 170:
            offset = 215;
            break;
         case 171:
            offset = 42;
            break;
         case 172:
            offset = 43;
            break;
         case 173:
            offset = 250;
            break;
         case 174:
            offset = 143;
            break;
         case 175:
            offset = 184;
            break;
         case 176:
            offset = 29;
            break;
         case 177:
            offset = 27;
            break;
         case 178:
            offset = 192;
            break;
         case 179:
            offset = 28;
            break;
         case 180:
            offset = 110;
            break;
         case 181:
            offset = 224;
            break;
         case 182:
            offset = 113;
            break;
         case 183:
            offset = 65;
            break;
         case 184:
            offset = 198;
            break;
         case 185:
            offset = 223;
            break;
         case 186:
            offset = 22;
            break;
         case 187:
            offset = 152;
            break;
         case 188:
            offset = 118;
            break;
         case 189:
            offset = 165;
            break;
         case 190:
            offset = 98;
            break;
         case 191:
            offset = 34;
            break;
         case 192:
            offset = 75;
            break;
         case 193:
            offset = 204;
            break;
         case 194:
            offset = 212;
            break;
         case 195:
            offset = 180;
            break;
         case 196:
            offset = 23;
            break;
         case 197:
            offset = 72;
            break;
         case 198:
            offset = 70;
            break;
         case 199:
            offset = 179;
            break;
         case 200:
            offset = 141;
            break;
         case 201:
            offset = 84;
            break;
         case 202:
            offset = 48;
            break;
         case 203:
            offset = 36;
            break;
         case 204:
            offset = 172;
            break;
         case 205:
            offset = 39;
            break;
         case 206:
            offset = 4;
            break;
         case 207:
            offset = 112;
            break;
         case 208:
            offset = 8;
            break;
         case 209:
            offset = 136;
            break;
         case 210:
            offset = 5;
            break;
         case 211:
            offset = 175;
            break;
         case 212:
            offset = 246;
            break;
         case 213:
            offset = 9;
            break;
         case 214:
            offset = 220;
            break;
         case 215:
            offset = 59;
            break;
         case 216:
            offset = 178;
            break;
         case 217:
            offset = 95;
            break;
         case 218:
            offset = 127;
            break;
         case 219:
            offset = 227;
            break;
         case 220:
            offset = 30;
            break;
         case 221:
            offset = 134;
            break;
         case 222:
            offset = 15;
            break;
         case 223:
            offset = 14;
            break;
         case 224:
            offset = 122;
            break;
         case 225:
            offset = 137;
            break;
         case 226:
            offset = 3;
            break;
         case 227:
            offset = 171;
            break;
         case 228:
            offset = 96;
            break;
         case 229:
            offset = 45;
            break;
         case 230:
            offset = 155;
            break;
         case 231:
            offset = 56;
            break;
         case 232:
            offset = 191;
            break;
         case 233:
            offset = 80;
            break;
         case 234:
            offset = 235;
            break;
         case 235:
            offset = 147;
            break;
         case 236:
            offset = 244;
            break;
         case 237:
            offset = 124;
            break;
         case 238:
            offset = 54;
            break;
         case 239:
            offset = 245;
            break;
         case 240:
            offset = 20;
            break;
         case 241:
            offset = 7;
            break;
         case 242:
            offset = 93;
            break;
         case 243:
            offset = 229;
            break;
         case 244:
            offset = 17;
            break;
         case 245:
            offset = 205;
            break;
         case 246:
            offset = 173;
            break;
         case 247:
            offset = 41;
            break;
         case 248:
            offset = 49;
            break;
         case 249:
            offset = 26;
            break;
         case 250:
            offset = 216;
            break;
         case 251:
            offset = 132;
            break;
         case 252:
            offset = 31;
            break;
         case 253:
            offset = 243;
            break;
         case 254:
            offset = 71;
            break;
         default:
            offset = 225;
         }

         int base = offset;
         int mixed = seed ^ key;
         int evenKey = (mixed & 255) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & '\uffff') >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }

         for(int position = 0; position < chars.length; ++position) {
            if (position % 2 == 0) {
               chars[position] = (char)(chars[position] ^ evenKey);
               evenKey = (chars[position] ^ (evenKey << 5 | evenKey >>> 3)) & 255;
            } else {
               chars[position] = (char)(chars[position] ^ oddKey);
               oddKey = (chars[position] ^ (oddKey << 5 | oddKey >>> 3)) & 255;
            }
         }

         decodedStrings[index] = (new String(chars)).intern();
      }

      return decodedStrings[index];
   }

   // Throws the given throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
