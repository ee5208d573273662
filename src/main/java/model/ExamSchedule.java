package model;

import java.util.List;

/** The exam schedule, its exams by date. */
public class ExamSchedule {
    public Exams exams;

    public static class Exams {
        public List<ScheduledExam> items;

        public List<ScheduledExam> getItems() {
            return items;
        }
    }
}
