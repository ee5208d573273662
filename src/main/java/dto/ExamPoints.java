/*
 * Wraps the list of per-exam points inside the points payload.
 */
package dto;

import java.util.ArrayList;

import model.ExamPoint;

public class ExamPoints {
    public ArrayList<ExamPoint> items;
}
