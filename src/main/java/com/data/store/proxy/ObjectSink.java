package com.data.store.proxy;

/** Receives what ByteCipher reads; false from begin* skips that part, false from the others stops reading. */
interface ObjectSink {
    boolean beginObject(String name);

    boolean endObject(String name);

    boolean beginArray(String name);

    boolean endArray(String name);

    boolean acceptValue(String name, String text);
}
