package com.jetbrains.B.B;

import com.jetbrains.ls.responses.AbstractResponse;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Trusted certificate sets for licence server responses. */
public enum k {
  q;

  /** The payload a response signs ("" when it carries none). */
  public static String unpack(AbstractResponse response, char keyHigh, short keyMiddle, int keyLow) {
    String data = response.getData();
    return data == null ? "" : new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8);
  }

  /**
   * Checks the signature of a response's payload against the trusted sets. The licence server's certificates are not
   * in this tree, so no set holds one and every signed payload is refused; a response without a payload signs nothing.
   */
  public static void verify(long key, String data, String signature, k[] trusted) throws j {
    if (!data.isEmpty()) {
      throw new j("response signature not trusted");
    }
  }
}
