package dto;

/** The registration payload: the server's messages or error, else the exams open for registration (null when none is). */
public class ExamRegistrationData {
    public ExamError error;
    public ExamMessages messages;
    public ExamRegistrationResult result;
}
