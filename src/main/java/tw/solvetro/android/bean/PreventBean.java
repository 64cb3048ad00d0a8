/*
 * Zone record with a name and a state, both as plain strings.
 */
package tw.solvetro.android.bean;

// 布防撤防的一个防区 (服务器 Prevent/List 的一项)
public class PreventBean {
    private String Name;
    private String State;

    public String getName() {
        return Name;
    }

    public String getState() {
        return State;
    }
}
