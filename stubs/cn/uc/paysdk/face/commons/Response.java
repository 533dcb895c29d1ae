/*
 * Stand-in for the UC pay SDK internals (cn.uc.paysdk): the result of a payment.
 */
package cn.uc.paysdk.face.commons;

public class Response {

    private final String tradeId;

    public Response(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeId() {
        return tradeId;
    }
}
