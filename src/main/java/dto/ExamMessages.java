/*
 * The server's messages for an exam request, one string per line.
 */
package dto;

import java.util.List;

public class ExamMessages {
    public List<String> lines;
}
