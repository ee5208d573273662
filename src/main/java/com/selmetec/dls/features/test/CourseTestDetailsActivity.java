package com.selmetec.dls.features.test;

import model.Course;

import r3.CourseTest;

/** A course that is itself a test (extra "course"): its test is the course's, named by the course's enrolment id. */
public class CourseTestDetailsActivity extends TestDetailsActivity {
    @Override
    protected CourseTest test() {
        Course course = (Course) getIntent().getSerializableExtra("course");
        CourseTest test = new CourseTest();
        test.id = course.id;
        test.name = course.title;
        test.testType = 5;
        test.ikstId = course.historyId;
        return test;
    }
}
