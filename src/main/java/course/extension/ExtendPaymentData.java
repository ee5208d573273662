/*
 * Gson model of a course extension offer: a canExtend flag, a forbiddenReason string and a list of
 * Price options. Values arrive by deserialization into private final fields; the class has getters
 * only, and equals, hashCode and toString all cover the same three fields.
 */
package course.extension;

import com.google.gson.annotations.SerializedName;

import h6.d_2;

import java.util.ArrayList;
import java.util.List;

import util.StringBuilderProvider;
import a3.StringBuilderUtil;

public final class ExtendPaymentData {

    @SerializedName("canExtend")
    private final boolean canExtend;

    @SerializedName("forbiddenReason")
    private final String forbiddenReason;

    /**
     * The JSON key "data" fills prices, so the list name differs from the wire name.
     */
    @SerializedName("data")
    private final List<Price> prices;
    /**
     * These defaults remain for any key absent from the JSON: false, an empty string and an empty
     * ArrayList.
     */
    public ExtendPaymentData() {
        List<Price> list = new ArrayList<Price>();
        this.canExtend = false;
        this.prices = list;
        this.forbiddenReason = "";
    }

    public final boolean getCanExtend() {
        return this.canExtend;
    }

    public final String getForbiddenReason() {
        return this.forbiddenReason;
    }

    public final List<Price> getPrices() {
        return this.prices;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExtendPaymentData)) {
            return false;
        }
        ExtendPaymentData extendPaymentData = (ExtendPaymentData) other;
        if (this.canExtend != extendPaymentData.canExtend) {
            return false;
        }
        // The price lists and the reasons are compared through d_2.a, canExtend by plain ==.
        if (!d_2.a(this.prices, extendPaymentData.prices)) {
            return false;
        }
        if (!d_2.a(this.forbiddenReason, extendPaymentData.forbiddenReason)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: canExtend true with an empty price list (hash 1) gives (1 + 1 * 31) * 31 = 992,
        // then forbiddenReason's hash is added.
        return this.forbiddenReason.hashCode() + ((this.prices.hashCode() + ((this.canExtend ? 1 : 0) * 31)) * 31);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = StringBuilderProvider.create("ExtendPaymentData(canExtend=");
        stringBuilder.append(this.canExtend);
        stringBuilder.append(", prices=");
        // Appending the list calls its toString, which nests each Price's toString.
        stringBuilder.append(this.prices);
        stringBuilder.append(", forbiddenReason=");
        return StringBuilderUtil.finish(stringBuilder, this.forbiddenReason, ')');
    }

    /**
     * One extension option: a day count, an ordinal and the price kept as a String, not a number.
     */
    public static final class Price {

        @SerializedName("days")
        private final int days;

        @SerializedName("ordinal")
        private final int ordinal;

        @SerializedName("price")
        private final String price;
        /**
         * Defaults for absent keys: zero days, ordinal zero and price "0".
         */
        public Price() {
            this.days = 0;
            this.ordinal = 0;
            this.price = "0";
        }

        public final int getDays() {
            return this.days;
        }

        public final int getOrdinal() {
            return this.ordinal;
        }

        public final String getPrice() {
            return this.price;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof Price)) {
                return false;
            }
            Price price = (Price) other;
            if (this.days != price.days) {
                return false;
            }
            if (this.ordinal != price.ordinal) {
                return false;
            }
            if (!d_2.a(this.price, price.price)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: days 30 and ordinal 2 give (30 * 31 + 2) * 31 = 28892, to which price's
            // hash is added.
            return this.price.hashCode() + (((this.days * 31) + this.ordinal) * 31);
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = StringBuilderProvider.create("Price(days=");
            stringBuilder.append(this.days);
            stringBuilder.append(", ordinal=");
            stringBuilder.append(this.ordinal);
            stringBuilder.append(", price=");
            return StringBuilderUtil.finish(stringBuilder, this.price, ')');
        }
    }
}
