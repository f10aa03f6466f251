/*
 * Gson-mapped payment response carrying a pay URL and the order details nested under the Address
 * key.
 */
package com.fentafen.commonbusiness.model.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayBean implements Serializable {

    /**
     * Despite the key name, this object holds the subject, amount, order id and body of the
     * payment.
     */
    @Expose
    @SerializedName("Address")
    private AddressDTO Address;
    /**
     * Read from the JSON key payUrl; it stays null when the response omits it.
     */
    @Expose
    @SerializedName("payUrl")
    private String payUrl;

    public AddressDTO getAddress() {
        return Address;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setAddress(AddressDTO address) {
        Address = address;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * Serializable like its outer class, since it is written whenever PayBean is serialized.
     */
    public static class AddressDTO implements Serializable {

        @Expose
        @SerializedName("subject")
        private String subject;
        /**
         * amount is a String, so it keeps whatever text the response gives, and callers must parse
         * it before doing arithmetic.
         */
        @Expose
        @SerializedName("amount")
        private String amount;
        @Expose
        @SerializedName("payOrderId")
        private String payOrderId;
        @Expose
        @SerializedName("body")
        private String body;

        public String getAmount() {
            return amount;
        }

        public String getBody() {
            return body;
        }

        public String getPayOrderId() {
            return payOrderId;
        }

        public String getSubject() {
            return subject;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setPayOrderId(String payOrderId) {
            this.payOrderId = payOrderId;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}
