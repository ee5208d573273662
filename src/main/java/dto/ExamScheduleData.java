/*
 * The schedule sits one level down in content, so readers go through content before getSchedule.
 */
package dto;

import model.ExamSchedule;

/** The exam schedule payload. */
public class ExamScheduleData {
    public Content content;

    public static class Content {
        public ExamSchedule schedule;

        public ExamSchedule getSchedule() {
            return schedule;
        }
    }
}
