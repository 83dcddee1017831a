/*
 * An immutable store listing that BillingClient builds from one details bundle; a field is null if
 * the bundle lacked it.
 */
package com.lannevan.contactnote.billing.iab;

/**
 * A product as the store lists it, with its title, description and price formatted by the store.
 */
public class Product {
    private final String sku;
    private final String title;
    private final String description;
    private final String price;

    /**
     * Package-private, so only code in the iab package creates products.
     */
    Product(String sku, String title, String description, String price) {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return "Product: " + sku + " " + title + " " + price;
    }
}
