package com.q.L.L.licensing;

/** The licence task an operation needs is not there. */
final class ActionBinding extends IllegalStateException {
}
