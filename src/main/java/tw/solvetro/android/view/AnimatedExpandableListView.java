/*
 * An ExpandableListView whose adapter base routes the four child callbacks to abstract getReal*
 * methods. Subclasses implement those plus the group methods that BaseExpandableListAdapter still
 * leaves abstract. The list itself adds nothing beyond its two constructors.
 */
package tw.solvetro.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可展开列表。子项由适配器的 getReal* 方法提供, 展开与收起不带动画。
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 子类实现 getReal* 方法, 列表的子项方法都转给它们。
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        /**
         * Must return a value from 0 to getRealChildTypeCount() - 1, since the list uses it to
         * choose which recycled view to pass as convertView.
         */
        public abstract int getRealChildType(int groupPosition, int childPosition);

        public abstract int getRealChildTypeCount();

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * These four methods are final so subclasses cannot bypass the getReal* methods; each
         * forwards its arguments unchanged.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            return getRealChildType(groupPosition, childPosition);
        }

        @Override
        public final int getChildTypeCount() {
            return getRealChildTypeCount();
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
