package com.data.store.proxy;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

final class HardwareIdentity {
    private static final Logger LOG;
    private static final String[] strings;
    private static final String[] decoded;

    static {
        String[] table = new String[27];
        int count = unpackStrings("", 25, 79, table, 0);
        unpackStrings("", 10, 102, table, count);
        strings = table;
        decoded = new String[27];
        LOG = Logger.getInstance(HardwareIdentity.class);
    }

    static String hashMachineId(String prefix) {
        try {
            long seed = 129905527034192L;
            if (prefix.isEmpty()) {
                throw new IllegalArgumentException(decodeString(-53791909, -53794143, (int) seed));
            }

            String machineIdBase64;

            String anonymizedMachineId = MachineIdManager.INSTANCE.getAnonymizedMachineId(prefix);

            if (anonymizedMachineId != null) {
                Object[] hashArgs = ReflectionHelper.args(anonymizedMachineId.getBytes(StandardCharsets.UTF_8));
                Method hashMethod = ReflectionHelper.method(1284142621809745544L, seed);
                Object hash;
                try {
                    hash = hashMethod.invoke(null, hashArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] encodeArgs = ReflectionHelper.noArgs();
                Method encodeMethod = ReflectionHelper.method(1224993763404995411L, seed);
                try {
                    machineIdBase64 = (String) encodeMethod.invoke(hash, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                machineIdBase64 = decodeString(-53791910, -53791784, (int) seed);
            }

            return (isVirtualMachine() ? decodeString(-53791911, -53773053, (int) seed)
                    : decodeString(-53791912, 53785002, (int) seed)) + machineIdBase64;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static boolean isVirtualMachine() {
        try {
            long seed = 74001704453566L;
            Pair<String, String> manufacturerAndModel = getManufacturerAndModel();
            if (manufacturerAndModel == null) return false;

            String manufacturer = manufacturerAndModel.first;
            String model = manufacturerAndModel.second;

            Object vmNames;
            boolean matched;

            Object[] factoryArgs = ReflectionHelper.args(
                    decodeString(-582047823, -582052022, (int) seed),
                    decodeString(-582047824, -582054408, (int) seed),
                    decodeString(-582047821, 582051892, (int) seed),
                    decodeString(-582047822, 582045716, (int) seed),
                    decodeString(-582047811, 582040015, (int) seed),
                    decodeString(-582047812, 582042249, (int) seed));
            Method factoryMethod = ReflectionHelper.method(-8845944701256487032L, seed);
            try {
                vmNames = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] matchArgs = ReflectionHelper.args(manufacturer);
            Method matchMethod = ReflectionHelper.method(-8804655884086914392L, seed);
            try {
                matched = (Boolean) matchMethod.invoke(vmNames, matchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (matched) return true;

            factoryArgs = ReflectionHelper.args(
                    decodeString(-582047809, -582029870, (int) seed),
                    decodeString(-582047810, 582038872, (int) seed),
                    decodeString(-582047815, 582032122, (int) seed),
                    decodeString(-582047816, -582048617, (int) seed));
            factoryMethod = ReflectionHelper.method(-8793946847463745164L, seed);
            try {
                vmNames = factoryMethod.invoke(null, factoryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            matchArgs = ReflectionHelper.args(model);
            matchMethod = ReflectionHelper.method(-8804655884086914392L, seed);
            try {
                matched = (Boolean) matchMethod.invoke(vmNames, matchArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (matched) return true;

            if (manufacturer.startsWith(decodeString(-582047813, 582031467, (int) seed))
                    && model.startsWith(decodeString(-582047814, 582053047, (int) seed))) return true;
            if (manufacturer.startsWith(decodeString(-582047835, -582052034, (int) seed))
                    && (model.startsWith(decodeString(-582047836, -582036157, (int) seed))
                    || model.contains(decodeString(-582047833, -582037267, (int) seed)))) return true;

            return model.startsWith(decodeString(-582047834, 582042316, (int) seed));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static Pair<String, String> getManufacturerAndModel() {
        try {
            return switch (OS.CURRENT) {
                case Windows -> queryWindowsInfo();
                case macOS -> queryMacInfo();
                case Linux -> queryLinuxInfo();
                default -> null;
            };
        } catch (Throwable e) {
            LOG.debug(e);

            return null;
        }
    }

    private static Pair<String, String> queryWindowsInfo() throws Exception {
        long seed = 117691843815346L;
        Ole32.INSTANCE.CoInitializeEx(null, Ole32.COINIT_APARTMENTTHREADED);
        WbemcliUtil.WmiResult<ComputerSystemProps> result =
                new WbemcliUtil.WmiQuery<>(decodeString(1149961645, -1149963425, (int) seed),
                        ComputerSystemProps.class).execute(2000);
        if (result.getResultCount() <= 0) return null;
        Object manufacturer = result.getValue(ComputerSystemProps.Manufacturer, 0);
        Object model = result.getValue(ComputerSystemProps.Model, 0);

        if (!(manufacturer instanceof String) || !(model instanceof String)) return null;

        return new Pair<>((String) manufacturer, (String) model);
    }

    private static Pair<String, String> queryMacInfo() {
        long seed = 12041556107714L;
        IOKit.IOService service = IOKitUtil.getMatchingService(decodeString(-1532197924, -1532180150, (int) seed));
        if (service == null) return null;

        byte[] manufacturerData = service.getByteArrayProperty(decodeString(-1532197921, -1532175315, (int) seed));
        String manufacturer = manufacturerData == null ? null
                : Native.toString(manufacturerData, StandardCharsets.UTF_8);

        byte[] modelData = service.getByteArrayProperty(decodeString(-1532197922, 1532174812, (int) seed));
        String model = modelData == null ? null
                : Native.toString(modelData, StandardCharsets.UTF_8);

        service.release();

        if (manufacturer == null || model == null) return null;

        return new Pair<>(manufacturer, model);
    }

    private static Pair<String, String> queryLinuxInfo() throws Exception {
        long seed = 118788074277690L;
        Path dmi = Path.of(decodeString(-2131187415, -2131167236, (int) seed));

        String manufacturer = Files.readString(dmi.resolve(decodeString(-2131187416, 2131166551, (int) seed))).trim();

        String model = Files.readString(dmi.resolve(decodeString(-2131187413, 2131195473, (int) seed))).trim();

        return new Pair<>(manufacturer, model);
    }

    // Splits the packed data into length-prefixed segments and unmasks each one into the table
    private static int unpackStrings(String data, int segmentLength, int key, String[] table, int count) {
        int start = -1;
        while (!data.isEmpty()) {
            start++;
            char[] chars = data.substring(start, start + segmentLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 7;
                        break;
                    case 1:
                        salt = 70;
                        break;
                    case 2:
                        salt = 38;
                        break;
                    case 3:
                        salt = 117;
                        break;
                    case 4:
                        salt = 103;
                        break;
                    case 5:
                        salt = 9;
                        break;
                    default:
                        salt = 39;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);

            table[count++] = new String(chars).intern();

            start += segmentLength;
            if (start >= data.length()) {
                return count;
            }
            segmentLength = data.charAt(start);
        }
        return count;
    }

    /**
     * 解密字符串
     */
    private static String decodeString(int index, int key, int mask) {
        index = (index ^ mask ^ 8715) & 0xFFFF;
        if (strings[index] == null) return "";

        if (decoded[index] == null) {
            char[] cs = strings[index].toCharArray();

            int op;

            switch (cs[0] & 0xFF) {
                case 0:
                    op = 161;
                    break;
                case 1:
                    op = 239;
                    break;
                case 2:
                    op = 78;
                    break;
                case 3:
                    op = 9;
                    break;
                case 4:
                    op = 39;
                    break;
                case 5:
                    op = 160;
                    break;
                case 6:
                    op = 5;
                    break;
                case 7:
                    op = 176;
                    break;
                case 8:
                    op = 153;
                    break;
                case 9:
                    op = 127;
                    break;
                case 10:
                    op = 29;
                    break;
                case 11:
                    op = 94;
                    break;
                case 12:
                    op = 95;
                    break;
                case 13:
                    op = 121;
                    break;
                case 14:
                    op = 19;
                    break;
                case 15:
                    op = 60;
                    break;
                case 16:
                    op = 13;
                    break;
                case 17:
                    op = 82;
                    break;
                case 18:
                    op = 168;
                    break;
                case 19:
                    op = 241;
                    break;
                case 20:
                    op = 101;
                    break;
                case 21:
                    op = 96;
                    break;
                case 22:
                    op = 92;
                    break;
                case 23:
                    op = 211;
                    break;
                case 24:
                    op = 35;
                    break;
                case 25:
                    op = 110;
                    break;
                case 26:
                    op = 25;
                    break;
                case 27:
                    op = 106;
                    break;
                case 28:
                    op = 222;
                    break;
                case 29:
                    op = 107;
                    break;
                case 30:
                    op = 89;
                    break;
                case 31:
                    op = 124;
                    break;
                case 32:
                    op = 142;
                    break;
                case 33:
                    op = 55;
                    break;
                case 34:
                    op = 207;
                    break;
                case 35:
                    op = 165;
                    break;
                case 36:
                    op = 112;
                    break;
                case 37:
                    op = 208;
                    break;
                case 38:
                    op = 151;
                    break;
                case 39:
                    op = 228;
                    break;
                case 40:
                    op = 162;
                    break;
                case 41:
                    op = 42;
                    break;
                case 42:
                    op = 62;
                    break;
                case 43:
                    op = 65;
                    break;
                case 44:
                    op = 66;
                    break;
                case 45:
                    op = 150;
                    break;
                case 46:
                    op = 166;
                    break;
                case 47:
                    op = 43;
                    break;
                case 48:
                    op = 251;
                    break;
                case 49:
                    op = 50;
                    break;
                case 50:
                    op = 0;
                    break;
                case 51:
                    op = 17;
                    break;
                case 52:
                    op = 53;
                    break;
                case 53:
                    op = 148;
                    break;
                case 54:
                    op = 76;
                    break;
                case 55:
                    op = 163;
                    break;
                case 56:
                    op = 188;
                    break;
                case 57:
                    op = 119;
                    break;
                case 58:
                    op = 182;
                    break;
                case 59:
                    op = 71;
                    break;
                case 60:
                    op = 144;
                    break;
                case 61:
                    op = 109;
                    break;
                case 62:
                    op = 173;
                    break;
                case 63:
                    op = 216;
                    break;
                case 64:
                    op = 34;
                    break;
                case 65:
                    op = 141;
                    break;
                case 66:
                    op = 229;
                    break;
                case 67:
                    op = 61;
                    break;
                case 68:
                    op = 195;
                    break;
                case 69:
                    op = 209;
                    break;
                case 70:
                    op = 31;
                    break;
                case 71:
                    op = 201;
                    break;
                case 72:
                    op = 217;
                    break;
                case 73:
                    op = 177;
                    break;
                case 74:
                    op = 57;
                    break;
                case 75:
                    op = 192;
                    break;
                case 76:
                    op = 73;
                    break;
                case 77:
                    op = 193;
                    break;
                case 78:
                    op = 28;
                    break;
                case 79:
                    op = 240;
                    break;
                case 80:
                    op = 125;
                    break;
                case 81:
                    op = 246;
                    break;
                case 82:
                    op = 52;
                    break;
                case 83:
                    op = 171;
                    break;
                case 84:
                    op = 164;
                    break;
                case 85:
                    op = 1;
                    break;
                case 86:
                    op = 117;
                    break;
                case 87:
                    op = 234;
                    break;
                case 88:
                    op = 183;
                    break;
                case 89:
                    op = 86;
                    break;
                case 90:
                    op = 40;
                    break;
                case 91:
                    op = 7;
                    break;
                case 92:
                    op = 250;
                    break;
                case 93:
                    op = 252;
                    break;
                case 94:
                    op = 37;
                    break;
                case 95:
                    op = 23;
                    break;
                case 96:
                    op = 152;
                    break;
                case 97:
                    op = 213;
                    break;
                case 98:
                    op = 74;
                    break;
                case 99:
                    op = 194;
                    break;
                case 100:
                    op = 223;
                    break;
                case 101:
                    op = 98;
                    break;
                case 102:
                    op = 14;
                    break;
                case 103:
                    op = 158;
                    break;
                case 104:
                    op = 212;
                    break;
                case 105:
                    op = 143;
                    break;
                case 106:
                    op = 118;
                    break;
                case 107:
                    op = 100;
                    break;
                case 108:
                    op = 72;
                    break;
                case 109:
                    op = 156;
                    break;
                case 110:
                    op = 63;
                    break;
                case 111:
                    op = 231;
                    break;
                case 112:
                    op = 221;
                    break;
                case 113:
                    op = 136;
                    break;
                case 114:
                    op = 175;
                    break;
                case 115:
                    op = 69;
                    break;
                case 116:
                    op = 237;
                    break;
                case 117:
                    op = 38;
                    break;
                case 118:
                    op = 30;
                    break;
                case 119:
                    op = 75;
                    break;
                case 120:
                    op = 135;
                    break;
                case 121:
                    op = 91;
                    break;
                case 122:
                    op = 58;
                    break;
                case 123:
                    op = 33;
                    break;
                case 124:
                    op = 113;
                    break;
                case 125:
                    op = 116;
                    break;
                case 126:
                    op = 214;
                    break;
                case 127:
                    op = 233;
                    break;
                case 128:
                    op = 32;
                    break;
                case 129:
                    op = 80;
                    break;
                case 130:
                    op = 220;
                    break;
                case 131:
                    op = 155;
                    break;
                case 132:
                    op = 236;
                    break;
                case 133:
                    op = 102;
                    break;
                case 134:
                    op = 157;
                    break;
                case 135:
                    op = 149;
                    break;
                case 136:
                    op = 140;
                    break;
                case 137:
                    op = 77;
                    break;
                case 138:
                    op = 70;
                    break;
                case 139:
                    op = 11;
                    break;
                case 140:
                    op = 114;
                    break;
                case 141:
                    op = 18;
                    break;
                case 142:
                    op = 245;
                    break;
                case 143:
                    op = 99;
                    break;
                case 144:
                    op = 10;
                    break;
                case 145:
                    op = 169;
                    break;
                case 146:
                    op = 218;
                    break;
                case 147:
                    op = 159;
                    break;
                case 148:
                    op = 56;
                    break;
                case 149:
                    op = 46;
                    break;
                case 150:
                    op = 36;
                    break;
                case 151:
                    op = 131;
                    break;
                case 152:
                    op = 22;
                    break;
                case 153:
                    op = 81;
                    break;
                case 154:
                    op = 122;
                    break;
                case 155:
                    op = 249;
                    break;
                case 156:
                    op = 87;
                    break;
                case 157:
                    op = 134;
                    break;
                case 158:
                    op = 129;
                    break;
                case 159:
                    op = 204;
                    break;
                case 160:
                    op = 235;
                    break;
                case 161:
                    op = 64;
                    break;
                case 162:
                    op = 181;
                    break;
                case 163:
                    op = 85;
                    break;
                case 164:
                    op = 137;
                    break;
                case 165:
                    op = 97;
                    break;
                case 166:
                    op = 253;
                    break;
                case 167:
                    op = 254;
                    break;
                case 168:
                    op = 20;
                    break;
                case 169:
                    op = 226;
                    break;
                case 170:
                    op = 174;
                    break;
                case 171:
                    op = 230;
                    break;
                case 172:
                    op = 133;
                    break;
                case 173:
                    op = 24;
                    break;
                case 174:
                    op = 227;
                    break;
                case 175:
                    op = 189;
                    break;
                case 176:
                    op = 130;
                    break;
                case 177:
                    op = 203;
                    break;
                case 178:
                    op = 12;
                    break;
                case 179:
                    op = 111;
                    break;
                case 180:
                    op = 128;
                    break;
                case 181:
                    op = 105;
                    break;
                case 182:
                    op = 21;
                    break;
                case 183:
                    op = 120;
                    break;
                case 184:
                    op = 154;
                    break;
                case 185:
                    op = 15;
                    break;
                case 186:
                    op = 184;
                    break;
                case 187:
                    op = 138;
                    break;
                case 188:
                    op = 47;
                    break;
                case 189:
                    op = 132;
                    break;
                case 190:
                    op = 93;
                    break;
                case 191:
                    op = 90;
                    break;
                case 192:
                    op = 167;
                    break;
                case 193:
                    op = 67;
                    break;
                case 194:
                    op = 244;
                    break;
                case 195:
                    op = 83;
                    break;
                case 196:
                    op = 238;
                    break;
                case 197:
                    op = 255;
                    break;
                case 198:
                    op = 225;
                    break;
                case 199:
                    op = 27;
                    break;
                case 200:
                    op = 3;
                    break;
                case 201:
                    op = 243;
                    break;
                case 202:
                    op = 200;
                    break;
                case 203:
                    op = 6;
                    break;
                case 204:
                    op = 8;
                    break;
                case 205:
                    op = 196;
                    break;
                case 206:
                    op = 179;
                    break;
                case 207:
                    op = 210;
                    break;
                case 208:
                    op = 145;
                    break;
                case 209:
                    op = 49;
                    break;
                case 210:
                    op = 26;
                    break;
                case 211:
                    op = 172;
                    break;
                case 212:
                    op = 4;
                    break;
                case 213:
                    op = 146;
                    break;
                case 214:
                    op = 88;
                    break;
                case 215:
                    op = 198;
                    break;
                case 216:
                    op = 79;
                    break;
                case 217:
                    op = 185;
                    break;
                case 218:
                    op = 139;
                    break;
                case 219:
                    op = 232;
                    break;
                case 220:
                    op = 147;
                    break;
                case 221:
                    op = 190;
                    break;
                case 222:
                    op = 191;
                    break;
                case 223:
                    op = 215;
                    break;
                case 224:
                    op = 41;
                    break;
                case 225:
                    op = 16;
                    break;
                case 226:
                    op = 202;
                    break;
                case 227:
                    op = 186;
                    break;
                case 228:
                    op = 242;
                    break;
                case 229:
                    op = 123;
                    break;
                case 230:
                    op = 54;
                    break;
                case 231:
                    op = 178;
                    break;
                case 232:
                    op = 126;
                    break;
                case 233:
                    op = 84;
                    break;
                case 234:
                    op = 44;
                    break;
                case 235:
                    op = 197;
                    break;
                case 236:
                    op = 206;
                    break;
                case 237:
                    op = 180;
                    break;
                case 238:
                    op = 205;
                    break;
                case 239:
                    op = 2;
                    break;
                case 240:
                    op = 248;
                    break;
                case 241:
                    op = 199;
                    break;
                case 242:
                    op = 187;
                    break;
                case 243:
                    op = 247;
                    break;
                case 244:
                    op = 68;
                    break;
                case 245:
                    op = 59;
                    break;
                case 246:
                    op = 224;
                    break;
                case 247:
                    op = 104;
                    break;
                case 248:
                    op = 51;
                    break;
                case 249:
                    op = 48;
                    break;
                case 250:
                    op = 103;
                    break;
                case 251:
                    op = 108;
                    break;
                case 252:
                    op = 170;
                    break;
                case 253:
                    op = 45;
                    break;
                case 254:
                    op = 115;
                    break;
                default:
                    op = 219;
            }

            int k1 = 0xFF & (mask ^ key);
            int k2 = (0xFFFF & (mask ^ key)) >>> 8;
            k1 = ((k1 - op) < 0) ? (k1 - op + 256) : (k1 - op);
            k2 = ((k2 - op) < 0) ? (k2 - op + 256) : (k2 - op);

            for (int i = 0; i < cs.length; i++) {
                int k = (i % 2 != 0) ? k2 : k1;

                cs[i] ^= k;

                if (i % 2 == 0) {
                    k1 = k1 >>> 3 | k1 << 5;
                    k1 ^= cs[i];
                    k1 &= 0xFF;
                } else {
                    k2 = k2 >>> 3 | k2 << 5;
                    k2 ^= cs[i];
                    k2 &= 0xFF;
                }
            }

            decoded[index] = new String(cs).intern();
        }

        return decoded[index];
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
