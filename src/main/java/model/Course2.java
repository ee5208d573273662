package model;

import entity.Assignment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import r3.CourseTest;

/** A module of a course: its units, tests, assignments and tasks. */
public class Course2 implements Serializable {
    public int id;
    public String name, description;
    public boolean hasRepo;
    public List<CourseUnit> units = new ArrayList<>();
    public List<CourseTest> tests = new ArrayList<>();
    public List<Assignment> assignments = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
}
