/*
 * Wraps the list of accepted exams inside the passed-exams payload.
 */
package dto;

import java.util.ArrayList;

import model.Exam;

public class AcceptedExams {
    public ArrayList<Exam> items;

    public ArrayList<Exam> getItems() {
        return items;
    }
}
