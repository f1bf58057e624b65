package duia.duiaapp.login.core.model;

/**
 * The student record that belongs to a user.
 */
public class StudentIEntity {

    private int studentId;
    private String studentName;

    public int getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }
}
