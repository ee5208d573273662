package course.extension;

import ce.b_2;

public final class PauseCourseResponse {

    /**
     * There is no constructor or setter, so fields stay 0 and null unless set reflectively.
     */
    @b_2("codeResponsa")
    private int responseCode;

    @b_2("Poruka")
    private String message;
}
