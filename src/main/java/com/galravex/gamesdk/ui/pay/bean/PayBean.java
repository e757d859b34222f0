/*
 * Serializable, so PayActivity receives it whole as the "payBean" intent extra. It carries the
 * price and the role, server and product details, which are posted to place the order and passed
 * to the trackers. All seven fields are Strings, price included, so callers convert the price
 * themselves.
 */
package com.galravex.gamesdk.ui.pay.bean;

import java.io.Serializable;

/** An order the host asks to pay. */
public class PayBean implements Serializable {
    /**
     * A numeric string such as "6.5", which PayActivity parses with toFloat.
     */
    private String price;
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    /**
     * May be null; PayActivity then sends "" when placing the order.
     */
    private String product_id;
    /**
     * Also sent as "" when null; it is the name shown on the pay screen.
     */
    private String product_name;

    public PayBean() {
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
