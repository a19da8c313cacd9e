/*
 * Event holding the grade string to open, exposed through getGrade.
 */
package com.mh.composition.event;

public class OpenGradeEvent {
    String grade;

    public OpenGradeEvent(String grade) {
        this.grade = grade;
    }

    public String getGrade() {
        return grade;
    }
}
