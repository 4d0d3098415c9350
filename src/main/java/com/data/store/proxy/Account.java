package com.data.store.proxy;

/** A product or plug-in that needs a licence. */
public class Account {
    private final String productCode;
    private final String name;

    public Account(String productCode, String name) {
        this.productCode = productCode;
        this.name = name;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getName() {
        return name;
    }
}
