package com.galravex.gamesdk.ui.pay.bean;

/** Order placed: the order id and the data the payment channel takes. */
public class PayResponseBean {
    private String order_id;
    private String pay_info;

    public PayResponseBean() {
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPay_info() {
        return pay_info;
    }

    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }
}
