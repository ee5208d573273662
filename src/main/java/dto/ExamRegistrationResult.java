/*
 * The list of exams in a registration answer's result part.
 */
package dto;

import java.util.List;

import model.RegistrationExam;

public class ExamRegistrationResult {
    public List<RegistrationExam> exams;
}
