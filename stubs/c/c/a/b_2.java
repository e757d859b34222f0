// Stand-in for the Douyin attribution SDK (obfuscated package c.c.a): its event reports; not the real SDK.
package c.c.a;

public class b_2 {
    public static void a(String authType, boolean success) {
        a_2.log("register " + authType + " " + success);
    }

    public static void a(String orderNo, String productId, String productName, String currency, int goodsAmount,
                         String paymentChannel, boolean success, int paymentAmount) {
        a_2.log("purchase " + orderNo + " " + productId + " " + paymentAmount + " " + success);
    }
}
