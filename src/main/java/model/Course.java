package model;

import java.io.Serializable;

/** A course the student is enrolled in. */
public class Course implements Serializable {
}
