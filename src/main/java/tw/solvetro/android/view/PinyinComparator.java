/*
 * Orders CitySortModel entries by their sort letters through compareLetters, which
 * PinyinComparatorCell reuses so both lists sort alike.
 */
package tw.solvetro.android.view;

import java.util.Comparator;

/**
 * 按首字母排序城市, "#" (及没有首字母的) 排在最后。
 */
public class PinyinComparator implements Comparator<CitySortModel> {

    @Override
    public int compare(CitySortModel o1, CitySortModel o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    /**
     * Null counts as "#". Equal keys give 0, "#" goes after every other key, and otherwise
     * String.compareTo decides: "B" against "#" gives -1, and "A" against "B" gives a negative
     * number.
     */
    static int compareLetters(String a, String b) {
        a = a == null ? "#" : a;
        b = b == null ? "#" : b;
        if (a.equals(b)) {
            return 0;
        }
        if (a.equals("#")) {
            return 1;
        }
        if (b.equals("#")) {
            return -1;
        }
        return a.compareTo(b);
    }
}
