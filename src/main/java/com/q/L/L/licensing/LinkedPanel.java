package com.q.L.L.licensing;

/** A licence panel linked from a dialog node. */
public interface LinkedPanel {
}
