/*
 * Reads the common response fields, then the agreement id and its HTML document; either one is
 * null when the reply lacks that key.
 */
package com.jetbrains.ls.responses;

import java.util.Properties;

public class ObtainAgreementResponse extends AbstractResponse {
  private String agreementId;
  private String documentHtml;

  @Override
  public void read(Properties reply) {
    super.read(reply);
    agreementId = reply.getProperty("agreementId");
    documentHtml = reply.getProperty("documentHtml");
  }

  public String getAgreementId() {
    return agreementId;
  }

  public String getDocumentHtml() {
    return documentHtml;
  }
}
