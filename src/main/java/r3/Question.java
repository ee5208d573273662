package r3;

import java.io.Serializable;

/** A question of a test; type is the server's code (1, 3, 4, 5 or 8). */
public class Question implements Serializable {
    public int type, tempId, points, formula;
    public String image, text, imageUrl;

    /** One offered answer: its id, text and picture (or, for fill-in words, its value). */
    public static class Answer implements Serializable {
        public final int id;
        public final String text, image;

        public Answer(int id, String text, String image) {
            this.id = id;
            this.text = text;
            this.image = image;
        }
    }
}
