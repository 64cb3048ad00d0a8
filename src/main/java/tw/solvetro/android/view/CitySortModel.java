/*
 * A value object for a city name and its sort letter, with equality over both fields.
 */
package tw.solvetro.android.view;

/**
 * 按拼音首字母排序的城市名。首字母不是英文字母的城市归在 "#" 下。
 */
public class CitySortModel {
    private String name;
    private String sortLetters = "#";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CitySortModel)) {
            return false;
        }
        CitySortModel other = (CitySortModel) o;
        // Two models are equal only when name and sortLetters both match, with null matching null.
        // "北京"/"B" against "北京"/"#" is not equal.
        return (name == null ? other.name == null : name.equals(other.name))
                && (sortLetters == null ? other.sortLetters == null : sortLetters.equals(other.sortLetters));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields, so equal models always hash alike and can be
        // deduplicated in a HashSet.
        return (name == null ? 0 : name.hashCode()) * 31 + (sortLetters == null ? 0 : sortLetters.hashCode());
    }
}
