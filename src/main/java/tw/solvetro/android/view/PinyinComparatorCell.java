/*
 * Sorts Celllist entries with PinyinComparator.compareLetters, so null and "#" keys go last just
 * as in the city list.
 */
package tw.solvetro.android.view;

import java.util.Comparator;

/**
 * 按首字母排序小区, 规则同 PinyinComparator。
 */
public class PinyinComparatorCell implements Comparator<Celllist> {

    @Override
    public int compare(Celllist o1, Celllist o2) {
        return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
