package a5;

/** The entries of a ListingDialog. */
public class ListingItems {
    /** One entry and its value. */
    public static class ListingData {
        private final Object value;

        public ListingData(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
