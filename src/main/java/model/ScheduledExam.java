package model;

/** An exam on the schedule: its name, date and exam term. */
public class ScheduledExam {
    public String name;
    public String date;
    public ExamTerm examTerm;

    public static class ExamTerm {
        public String name;
    }

    public ExamTerm getExamTerm() {
        return examTerm;
    }
}
