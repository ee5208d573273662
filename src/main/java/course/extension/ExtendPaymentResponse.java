package course.extension;

import ce.b_2;

public final class ExtendPaymentResponse {

    @b_2("paymentAllowed")
    private int paymentAllowed;

    @b_2("codeResponsa")
    private int responseCode;

    @b_2("Poruka")
    private String message;

    /**
     * Only paymentAllowed is exposed. responseCode and message have no accessors here.
     */
    public final int getPaymentAllowed() {
        return this.paymentAllowed;
    }
}
