/*
 * Wraps the list of passed exams inside the passed-exams payload.
 */
package dto;

import java.util.ArrayList;

import model.Exam;

public class ExamsData {
    public ArrayList<Exam> items;
}
