package dto;

/** The passed exams payload: the passed exams and the accepted ones. */
public class PassedExamsData {
    public ExamsData exams;
    public AcceptedExams acceptedExams;
}
