package com.data.store.proxy;

/** A product by its id (product code). */
public final class ProductInfo {
  private static final ProductInfo INSTANCE = new ProductInfo(null);
  private final String id;

  public ProductInfo(String id) {
    this.id = id;
  }

  /** The products known here; the current one has no id of its own in this tree. */
  public static ProductInfo getInstance() {
    return INSTANCE;
  }

  public ProductInfo getCurrent() {
    return this;
  }

  public String getId() {
    return id;
  }
}
