package com.data.store.proxy;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The reflective call table: each call site names the member it calls by a {@code long} id (its second argument, a
 * key, only steers the caller). The members are looked up on first use. Reflector, Calls, CallTable,
 * ReflectiveCalls and MethodLookup at the call sites are this one helper.
 */
public final class ReflectionHelper {
    private static final Map<Long, String[]> TABLE = new HashMap<>();
    private static final Map<Long, Member> RESOLVED = new HashMap<>();

    static {
        // one section a calling class: id, owner class, member name, parameter types (primitive or class names)
        // ByteCipher
        // HardwareIdentity
        // CertificateChainValidator
        // TicketObserver
        // FileNotificationStore
        // LicenseChecker
        // LicenseClient
        // AgreementFetcher
        // com.dialog.actions
        // com.q.L.L.licensing
        // com.q.login.ui.cards, LicensePanelBuilder
        // LoginPanel, EapConsentLauncher, EventRecorder
    }

    private ReflectionHelper() {
    }

    private static void put(long id, String owner, String name, String... parameterTypes) {
        String[] entry = new String[parameterTypes.length + 2];
        entry[0] = owner;
        entry[1] = name;
        System.arraycopy(parameterTypes, 0, entry, 2, parameterTypes.length);
        if (TABLE.put(id, entry) != null) {
            throw new IllegalStateException("id twice in the call table: " + id);
        }
    }

    private static synchronized Member resolve(long id, boolean isField) {
        Member member = RESOLVED.get(id);
        if (member != null) {
            return member;
        }
        String[] entry = TABLE.get(id);
        if (entry == null) {
            throw new IllegalStateException("no member in the call table for id " + id);
        }
        try {
            Class<?> owner = type(entry[0]);
            if (isField) {
                member = owner.getDeclaredField(entry[1]);
            } else {
                Class<?>[] parameters = new Class<?>[entry.length - 2];
                for (int i = 0; i < parameters.length; i++) {
                    parameters[i] = type(entry[i + 2]);
                }
                member = findMethod(owner, entry[1], parameters);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("call table entry " + id + " does not resolve", e);
        }
        ((java.lang.reflect.AccessibleObject) member).trySetAccessible();
        RESOLVED.put(id, member);
        return member;
    }

    private static Method findMethod(Class<?> owner, String name, Class<?>[] parameters) throws NoSuchMethodException {
        for (Class<?> type = owner; type != null; type = type.getSuperclass()) {
            try {
                return type.getDeclaredMethod(name, parameters);
            } catch (NoSuchMethodException ignored) {
                // declared higher up, or by an interface
            }
        }
        return owner.getMethod(name, parameters);
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        switch (name) {
            case "boolean": return boolean.class;
            case "byte": return byte.class;
            case "char": return char.class;
            case "short": return short.class;
            case "int": return int.class;
            case "long": return long.class;
            case "float": return float.class;
            case "double": return double.class;
            default:
                if (name.endsWith("[]")) {
                    return type(name.substring(0, name.length() - 2)).arrayType();
                }
                return Class.forName(name, false, ReflectionHelper.class.getClassLoader());
        }
    }

    public static Method method(long id, long key) {
        return (Method) resolve(id, false);
    }

    public static Method find(long id, long key) {
        return method(id, key);
    }

    public static Method findMethod(long id, long key) {
        return method(id, key);
    }

    public static Method lookup(long id, long key) {
        return method(id, key);
    }

    public static Method resolve(long id, long key) {
        return method(id, key);
    }

    public static Method resolveMethod(long id, long key) {
        return method(id, key);
    }

    public static Field field(long id, long key) {
        return (Field) resolve(id, true);
    }

    public static Object[] args(Object... args) {
        return args;
    }

    public static Object[] noArgs() {
        return new Object[0];
    }

    public static Object[] emptyArgs() {
        return new Object[0];
    }

    public static Object[] arguments(Object... args) {
        return args;
    }

    public static Object[] toArgs(Object... args) {
        return args;
    }

    public static Object[] toArguments(Object... args) {
        return args;
    }

    public static Object[] pack(Object... args) {
        return args;
    }

    public static Object[] packArgs(Object... args) {
        return args;
    }

    public static Object[] packArguments(Object... args) {
        return args;
    }

    public static Object[] getArguments(Object... args) {
        return args;
    }
}
