/*
 * Report category holding only its type name, readable through the getter.
 */
package tw.solvetro.android.bean;

public class ReportSubjectBean {
    private String TypeName;

    public String getTypeName() {
        return TypeName;
    }
}
