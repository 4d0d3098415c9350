package com.app.common.util.errors;

/** An unchecked error passed up a chain of calls unchanged. */
public class ChainError extends RuntimeException {
}
