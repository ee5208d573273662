/*
 * An error from the exam server: a numeric code and a text.
 */
package dto;

public class ExamError {
    public int code;
    public Description description;

    public static class Description {
        public String text;

        public String getText() {
            return text;
        }
    }
}
