package model;

/** An exam open for registration; applied once the student has registered for it. */
public class RegistrationExam {
    public String id;
    public String name;
    public int price;
    public int registrationsCount;
    public boolean applied;
}
