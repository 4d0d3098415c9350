package com.q.L.L.licensing;

/** The message the licence dialogs of one request share (published under Flags.PRIMARY). */
final class Message {
}
