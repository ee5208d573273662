package course.extension;

import ce.b_2;

/**
 * There is no constructor or accessor, so fields stay 0 and null unless set reflectively.
 */
public final class ExtendResponse {

    @b_2("codeResponsa")
    private int responseCode;

    @b_2("Poruka")
    private String message;
}
