package com.data.store.proxy;

/** Thrown inside ByteCipher when a sink stops the reading; ByteCipher catches it. */
final class SkipSignal extends RuntimeException {
}
