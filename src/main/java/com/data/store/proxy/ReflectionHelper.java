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
        put(1284142621809745544L, "java.util.UUID", "nameUUIDFromBytes", "byte[]");
        put(1224993763404995411L, "java.util.UUID", "toString");
        put(-8845944701256487032L, "java.util.Set", "of", "java.lang.Object", "java.lang.Object", "java.lang.Object",
                "java.lang.Object", "java.lang.Object", "java.lang.Object");
        put(-8793946847463745164L, "java.util.Set", "of", "java.lang.Object", "java.lang.Object", "java.lang.Object",
                "java.lang.Object");
        put(-8804655884086914392L, "java.util.Set", "contains", "java.lang.Object");
        // CertificateChainValidator
        put(-5101852778806711197L, "java.security.cert.CertificateFactory", "getInstance", "java.lang.String");
        put(-5101770194385645026L, "java.security.cert.CertificateFactory", "generateCertificate", "java.io.InputStream");
        put(1649642034056217525L, "java.security.cert.CertificateFactory", "getInstance", "java.lang.String");
        put(1651474495175120925L, "java.security.cert.CertificateFactory", "generateCRLs", "java.io.InputStream");
        put(1649716407034478024L, "java.security.cert.CertificateFactory", "generateCertificate", "java.io.InputStream");
        put(1651508233037465319L, "java.security.cert.X509CertSelector", "setCertificate",
                "java.security.cert.X509Certificate");
        put(1651584020541285218L, "java.security.cert.PKIXParameters", "setRevocationEnabled", "boolean");
        put(1651639677626570719L, "java.security.cert.X509Certificate", "getNotBefore");
        put(1651181398425029596L, "java.security.cert.PKIXParameters", "setDate", "java.util.Date");
        put(1651242856790180710L, "java.security.cert.CertStore", "getInstance", "java.lang.String",
                "java.security.cert.CertStoreParameters");
        put(1651322537942536267L, "java.security.cert.PKIXParameters", "addCertStore", "java.security.cert.CertStore");
        put(1651401545858093521L, "java.security.cert.CertPathBuilder", "getInstance", "java.lang.String");
        put(1650869483469411548L, "java.security.cert.CertPathBuilder", "build", "java.security.cert.CertPathParameters");
        put(1650934535777298847L, "java.security.cert.CertPathBuilderResult", "getCertPath");
        put(1651033065280351710L, "java.security.cert.CertPathValidator", "getInstance", "java.lang.String");
        put(1651093780669676388L, "java.security.cert.CertPathValidator", "validate", "java.security.cert.CertPath",
                "java.security.cert.CertPathParameters");
        put(1650610463833297242L, "java.security.cert.CertPath", "getCertificates");
        put(1650642797603563297L, "java.security.cert.X509Certificate", "getSigAlgName");
        put(1650745471719936575L, "java.security.cert.X509Certificate", "getTBSCertificate");
        put(1650831168585757587L, "java.security.cert.X509Certificate", "getSignature");
        put(1652549248867398096L, "java.security.Signature", "initVerify", "java.security.PublicKey");
        put(1652635787485997682L, "java.security.cert.CRL", "isRevoked", "java.security.cert.Certificate");
        put(6348533303608434671L, "java.math.BigInteger", "bitLength");
        put(6348647238434849148L, "java.math.BigInteger", "add", "java.math.BigInteger");
        put(6348193923091928577L, "java.math.BigInteger", "mod", "java.math.BigInteger");
        put(6348035937195154683L, "java.math.BigInteger", "equals", "java.lang.Object");
        put(6348693258186645604L, "java.math.BigInteger", "modPow", "java.math.BigInteger", "java.math.BigInteger");
        put(-3835719608424875185L, "java.math.BigInteger", "ONE");
        put(-3835520957855744856L, "java.math.BigInteger", "ZERO");
        put(-3835784738728456665L, "java.math.BigInteger", "equals", "java.lang.Object");
        put(-3835624691357743907L, "java.math.BigInteger", "mod", "java.math.BigInteger");
        put(-3835427329559861278L, "java.math.BigInteger", "compareTo", "java.math.BigInteger");
        put(-3835459650829162662L, "java.math.BigInteger", "testBit", "int");
        put(-3835276875483443370L, "java.math.BigInteger", "multiply", "java.math.BigInteger");
        put(-3835364615673907143L, "java.math.BigInteger", "shiftRight", "int");
        // TicketObserver
        // FileNotificationStore
        // LicenseChecker
        put(-7708503034126842691L, "com.jetbrains.licensing.core.CertificateInfo", "unwrap",
                "com.jetbrains.licensing.core.CertificateInfo");
        put(-7696226696074509540L, "java.lang.reflect.Proxy", "newProxyInstance", "java.lang.ClassLoader",
                "java.lang.Class[]", "java.lang.reflect.InvocationHandler");
        put(-7697265657867938442L, "java.util.function.Function", "apply", "java.lang.Object");
        put(-7709599344476364971L, "java.lang.reflect.Array", "get", "java.lang.Object", "int");
        put(-7709501854747136715L, "com.data.store.proxy.ResultTransform", "decode", "byte[]");
        put(-7699183789927219425L, "java.util.Collections", "emptySet");
        put(-7709433423553508688L, "com.jetbrains.licensing.core.SignatureUtil", "resolveAlgorithm", "java.lang.String",
                "long");
        put(-7709333419623230058L, "java.security.cert.Certificate", "getPublicKey");
        put(-7709264944507974064L, "java.security.interfaces.RSAPublicKey", "getModulus");
        put(-7709181179111795704L, "java.security.interfaces.RSAPublicKey", "getPublicExponent");
        put(-7709109134259512329L, "com.jetbrains.licensing.core.SignatureUtil", "verify", "com.intellij.openapi.util.Pair",
                "com.jetbrains.licensing.core.crypto.rsa.params.keys.RsaKeyParameters", "long", "byte[]", "byte[]");
        put(-7709067358086394862L, "java.security.Signature", "getInstance", "java.lang.String");
        put(-7710107341008098780L, "java.security.Signature", "initVerify", "java.security.cert.Certificate");
        put(-7710064757005398785L, "java.security.Signature", "update", "byte[]");
        put(-7709993417314141218L, "java.security.Signature", "verify", "byte[]");
        put(-7697679047077413956L, "java.util.function.Predicate", "test", "java.lang.Object");
        put(4553726522796085666L, "java.util.function.Predicate", "test", "java.lang.Object");
        put(4402745806141683515L, "java.text.DateFormat", "getDateInstance");
        put(5119232691689309573L, "java.util.Calendar", "setTime", "java.util.Date");
        put(5119399616954940993L, "java.util.Calendar", "add", "int", "int");
        put(5119308669715439022L, "java.util.Calendar", "getTime");
        put(4566775162259832510L, "java.util.Date", "toInstant");
        put(-6819181371516338352L, "java.lang.reflect.Method", "invoke", "java.lang.Object", "java.lang.Object[]");
        // LicenseClient
        put(-6433902190036638021L, "java.util.Collections", "emptyList");
        put(1836486831936467631L, "com.jetbrains.ls.responses.ObtainTrialResponse", "getAsset");
        put(1837254694943824242L, "java.util.Collections", "emptyList");
        put(1836349533798343013L, "java.util.Collections", "singletonList", "java.lang.Object");
        put(3073433535233046169L, "com.jetbrains.ls.responses.ObtainFreeLicenseResponse", "getAsset");
        put(3072721073390004905L, "java.util.Collections", "emptyList");
        put(3073500911701463742L, "java.util.Collections", "singletonList", "java.lang.Object");
        put(2771903839444952620L, "java.util.function.Function", "apply", "java.lang.Object");
        put(2769754689223872403L, "com.jetbrains.ls.responses.AbstractResponse", "getExpiration");
        put(2769790709862272486L, "com.jetbrains.ls.responses.AbstractResponse", "getUntil");
        put(8804800716327120002L, "java.util.Collection", "isEmpty");
        put(8813388187993111106L, "java.util.Collections", "emptyList");
        put(8808194482662427811L, "java.util.Collection", "iterator");
        put(8808347465882800326L, "java.util.Iterator", "hasNext");
        put(8808044413945565982L, "java.util.Iterator", "next");
        put(8812847103902403392L, "java.util.List", "add", "java.lang.Object");
        put(2367658390293596554L, "com.jetbrains.ls.responses.EncodedAsset", "getLicense");
        put(2367731565618642367L, "com.jetbrains.ls.responses.License", "getKey");
        put(2365526936726322290L, "com.jetbrains.ls.responses.License", "getExpiryDate");
        put(-6278887701546260362L, "com.jetbrains.B.B.h", "obtainLicense", "java.lang.String", "long", "java.lang.String", "int", "java.lang.String", "long", "int");
        put(-6279010470183699340L, "com.jetbrains.ls.responses.AbstractResponse", "getSignature");
        put(-6279103573372548329L, "com.jetbrains.B.B.k", "unpack", "com.jetbrains.ls.responses.AbstractResponse", "char", "short", "int");
        put(-6278110632858756237L, "com.jetbrains.B.B.k", "verify", "long", "java.lang.String", "java.lang.String", "com.jetbrains.B.B.k[]");
        put(8022179098345823030L, "com.jetbrains.B.B.h", "obtainTrial", "java.lang.String", "java.lang.String", "long", "int", "java.lang.String", "long", "java.lang.String");
        put(8022421827730989667L, "com.jetbrains.B.B.h", "obtainTrial", "java.lang.String", "java.lang.String", "int", "java.lang.String", "long", "char", "java.util.List",
                "short", "java.lang.String", "int");
        put(8022112059044084732L, "com.jetbrains.ls.responses.AbstractResponse", "getSignature");
        put(8022065174132329631L, "com.jetbrains.B.B.k", "unpack", "com.jetbrains.ls.responses.AbstractResponse", "char", "short", "int");
        put(8023047222878215419L, "com.jetbrains.B.B.k", "verify", "long", "java.lang.String", "java.lang.String", "com.jetbrains.B.B.k[]");
        put(6386410191187579793L, "com.jetbrains.B.B.h", "obtainFreeLicense", "java.lang.String", "java.lang.String", "char", "int", "short", "int", "java.lang.String",
                "long", "java.util.List");
        put(6386202398077160456L, "com.jetbrains.ls.responses.AbstractResponse", "getSignature");
        put(6386109292958759787L, "com.jetbrains.B.B.k", "unpack", "com.jetbrains.ls.responses.AbstractResponse", "char", "short", "int");
        put(6387102233120942863L, "com.jetbrains.B.B.k", "verify", "long", "java.lang.String", "java.lang.String", "com.jetbrains.B.B.k[]");
        put(-7914059617299678960L, "java.util.Objects", "equals", "java.lang.Object", "java.lang.Object");
        put(-7913988350100808815L, "com.jetbrains.B.B.h", "B", "java.lang.String", "java.lang.String", "char", "short", "java.lang.String", "java.lang.String", "java.lang.String", "int", "java.lang.String", "long",
                "boolean");
        put(-1993623099747913900L, "com.jetbrains.ls.responses.ObtainAgreementResponse", "getAgreementId");
        put(-8686277801088257741L, "com.jetbrains.ls.responses.ResponseCode", "OK");
        put(-8717201785407839708L, "com.jetbrains.ls.responses.ResponseCode", "ERROR");
        put(-8717222893118524959L, "com.jetbrains.ls.responses.AbstractResponse", "getAction");
        put(-8717078791871091087L, "com.jetbrains.ls.responses.Action", "LOGIN");
        // AgreementFetcher
        put(-5719133645907722686L, "com.jetbrains.ls.responses.AbstractResponse", "getResponseCode");
        put(-5719541770090570992L, "com.jetbrains.ls.responses.ObtainAgreementResponse", "getDocumentHtml");
        put(-5719040645744821701L, "com.jetbrains.ls.responses.AbstractResponse", "getMessage");
        // com.dialog.actions
        put(4050066396273217659L, "java.util.concurrent.Executor", "execute", "java.lang.Runnable");
        put(-2105460880087044604L, "com.data.store.proxy.Application2", "getWebsiteUrl", "char", "short", "int");
        put(5070227963616222003L, "java.util.Map", "containsKey", "java.lang.Object");
        put(-4342158528880029977L, "java.util.Map", "get", "java.lang.Object");
        put(230687318148025961L, "java.util.Map", "get", "java.lang.Object");
        put(237259727745361938L, "java.util.Map", "keySet");
        put(246757359430858705L, "java.util.List", "copyOf", "java.util.Collection");
        put(237150440602572841L, "java.util.List", "isEmpty");
        put(242371134987922336L, "java.util.List", "get", "int");
        put(-185369308769026004L, "java.util.Map", "values");
        put(3306835747376260814L, "java.util.Map", "put", "java.lang.Object", "java.lang.Object");
        put(-1582825392951832119L, "java.util.List", "copyOf", "java.util.Collection");
        put(8883564518814524201L, "java.util.Map", "entrySet");
        put(8874205567138524905L, "java.util.Collection", "stream");
        put(-2264419525858328147L, "java.util.Map$Entry", "getValue");
        put(8876596663880513109L, "java.util.stream.Stream", "filter", "java.util.function.Predicate");
        put(3191342446382618853L, "java.util.Map$Entry", "getKey");
        put(8878215462575709660L, "java.util.stream.Stream", "map", "java.util.function.Function");
        put(8876833048926112355L, "java.util.stream.Stream", "toList");
        put(8872165510285673968L, "java.util.concurrent.CompletableFuture", "handleAsync", "java.util.function.BiFunction", "java.util.concurrent.Executor");
        put(-1883874294611497231L, "java.util.Map", "put", "java.lang.Object", "java.lang.Object");
        put(239695793163767305L, "java.util.Map", "get", "java.lang.Object");
        put(4394964623516679411L, "java.util.List", "of");
        put(4384606624942310421L, "java.util.List", "of", "java.lang.Object", "java.lang.Object");
        put(4394661566478519793L, "java.util.List", "add", "java.lang.Object");
        put(-524174433122509468L, "java.util.List", "of", "java.lang.Object[]");
        put(-5992671690403013160L, "java.util.List", "add", "java.lang.Object");
        put(-7739330853389200235L, "java.util.List", "of");
        put(-523797152523194052L, "java.util.function.Consumer", "accept", "java.lang.Object");
        put(-8614436825661500170L, "java.util.Collection", "stream");
        put(-8614535055321004778L, "java.util.stream.Stream", "filter", "java.util.function.Predicate");
        put(-8613479206081892705L, "java.util.stream.Stream", "map", "java.util.function.Function");
        put(-8621677261721488216L, "java.util.stream.Stream", "findFirst");
        put(-8621322360242623543L, "java.util.Optional", "orElse", "java.lang.Object");
        put(2536165917346086839L, "java.util.Collection", "stream");
        put(2536120522224938583L, "java.util.stream.Stream", "filter", "java.util.function.Predicate");
        put(2537739234987263454L, "java.util.stream.Stream", "map", "java.util.function.Function");
        put(2528978011156226025L, "java.util.stream.Stream", "findFirst");
        put(2529882601320185992L, "java.util.Optional", "orElse", "java.lang.Object");
        put(-2745459260933593354L, "java.util.concurrent.Callable", "call");
        put(2068676900393030962L, "java.util.function.Consumer", "accept", "java.lang.Object");
        put(-3086274100780966740L, "java.util.function.Consumer", "accept", "java.lang.Object");
        put(-5643336992543790095L, "com.intellij.openapi.application.Application", "executeOnPooledThread", "java.lang.Runnable");
        // com.q.L.L.licensing
        // NotificationUtil
        put(-7912336441271493717L, "java.util.Set", "of", "java.lang.Object");
        put(-2014546884649364843L, "java.util.Collection", "iterator");
        put(-2014354621252464912L, "java.util.Iterator", "hasNext");
        put(-2014674992374330072L, "java.util.Iterator", "next");
        put(6736975134500070873L, "java.util.List", "iterator");
        put(6736135426425829248L, "java.util.Iterator", "hasNext");
        put(6735823302951433304L, "java.util.Iterator", "next");
        put(6704597187295177734L, "java.util.List", "add", "java.lang.Object");
        put(6704021451073314052L, "java.util.List", "of");
        put(-7405800506292652090L, "com.intellij.openapi.application.Application", "invokeLater", "java.lang.Runnable",
                "com.intellij.openapi.application.ModalityState");
        put(2703196092273660700L, "java.util.Collection", "iterator");
        put(2702962328772300665L, "java.util.Iterator", "hasNext");
        put(2703044930502298785L, "java.util.Iterator", "next");
        put(-6840167381859595735L, "java.util.Objects", "equals", "java.lang.Object", "java.lang.Object");
        put(-8952899365762776165L, "java.util.function.Function", "apply", "java.lang.Object");
        put(-8644267936738728295L, "java.util.function.Predicate", "test", "java.lang.Object");
        put(7698535246778709071L, "java.util.concurrent.Executor", "execute", "java.lang.Runnable");
        put(7683794367799111303L, "java.util.concurrent.ScheduledExecutorService", "schedule", "java.lang.Runnable", "long",
                "java.util.concurrent.TimeUnit");
        put(-9086925304412559509L, "com.jetbrains.licensing.core.CertificateInfo", "set", "java.lang.Object");
        put(-1403363964586260675L, "com.jetbrains.licensing.core.CertificateInfo", "get");
        // LicenseDialogs
        put(-6322651906654332665L, "java.util.List", "of", "java.lang.Object");
        put(-6317208504741389991L, "java.util.List", "add", "java.lang.Object");
        put(-6319606822864512273L, "java.util.Date", "before", "java.util.Date");
        put(-6308155182463446091L, "java.util.List", "copyOf", "java.util.Collection");
        // LabelFormatter
        put(-6899990574210116963L, "java.util.Date", "before", "java.util.Date");
        // DialogPresenter
        put(7781073157690284790L, "java.util.List", "add", "java.lang.Object");
        put(7779921120778138190L, "java.util.List", "addAll", "java.util.Collection");
        // LicenseManager
        put(4517623928854612588L, "java.util.concurrent.CompletableFuture", "failedFuture", "java.lang.Throwable");
        put(-6315307358335951738L, "java.util.concurrent.CompletableFuture", "failedFuture", "java.lang.Throwable");
        put(3654025823319688808L, "java.util.concurrent.CompletableFuture", "failedFuture", "java.lang.Throwable");
        put(-4247223114120826413L, "java.util.concurrent.CompletableFuture", "failedFuture", "java.lang.Throwable");
        put(8659166259147459830L, "java.util.concurrent.CompletableFuture", "failedFuture", "java.lang.Throwable");
        put(-77169253389120976L, "java.util.concurrent.CompletableFuture", "failedFuture", "java.lang.Throwable");
        put(-2230739753897110057L, "java.util.concurrent.CompletableFuture", "failedFuture", "java.lang.Throwable");
        put(-1669522044666061815L, "java.util.concurrent.CompletableFuture", "failedFuture", "java.lang.Throwable");
        put(4511925477148125690L, "java.util.List", "contains", "java.lang.Object");
        put(-8507265925240485035L, "java.util.Optional", "ofNullable", "java.lang.Object");
        put(-8507190529376752510L, "java.util.Optional", "map", "java.util.function.Function");
        put(-8507047173646463631L, "java.util.Optional", "filter", "java.util.function.Predicate");
        put(-8507124045949369910L, "java.util.Optional", "ifPresent", "java.util.function.Consumer");
        put(5909388439381965735L, "java.util.concurrent.CompletableFuture", "get", "long", "java.util.concurrent.TimeUnit");
        put(7975211047377213076L, "java.util.concurrent.CompletableFuture", "complete", "java.lang.Object");
        put(7990840499970713676L, "java.util.concurrent.CompletableFuture", "completeExceptionally", "java.lang.Throwable");
        put(-686077417526318877L, "java.util.concurrent.Executor", "execute", "java.lang.Runnable");
        // com.q.login.ui.cards, LicensePanelBuilder
        put(-3967873288038170264L, "java.util.function.Consumer", "accept", "java.lang.Object");
        put(-7814166043650426507L, "java.util.Iterator", "hasNext");
        put(-7813888829932881235L, "java.util.Iterator", "next");
        put(-7615519233338742512L, "java.util.EventObject", "getSource");
        put(-4385045914875871542L, "java.util.Objects", "requireNonNull", "java.lang.Object");
        put(5064729156804002953L, "java.util.concurrent.CompletionStage", "whenComplete", "java.util.function.BiConsumer");
        put(5486316025161500068L, "java.util.function.Consumer", "accept", "java.lang.Object");
        put(-7856415980969595113L, "java.util.Objects", "requireNonNull", "java.lang.Object");
        // LoginPanel, EapConsentLauncher, EventRecorder
        put(613777725624009799L, "com.data.store.proxy.AuthManager", "getAddAccountUrl", "char", "short", "int");
        put(-2749481481552001202L, "java.util.concurrent.Executor", "execute", "java.lang.Runnable");
        put(5796707703944171647L, "java.util.Collections", "emptyList");
        put(-4951277786039950147L, "com.jetbrains.B.B.SignedInAccount", "getName");
        put(-6134885174573773176L, "com.jetbrains.B.B.SignedInAccount", "getDarkIconUrl");
        put(-6134617879531412070L, "com.jetbrains.B.B.SignedInAccount", "getIconUrl");
        put(-7583242592204909960L, "com.jetbrains.B.B.SignedInAccount", "getUserId");
        put(-7535699887920491934L, "java.util.concurrent.atomic.AtomicInteger", "incrementAndGet");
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
