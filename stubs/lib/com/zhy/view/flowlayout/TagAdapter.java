// Stand-in for FlowLayout's TagAdapter: makes the tag views of a TagFlowLayout and holds the tags to show checked.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    final Set<Integer> selected = new HashSet<>();
    TagFlowLayout layout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Shown checked when the layout next builds its tags (setAdapter or notifyDataChanged). */
    public void setSelectedList(Set<Integer> set) {
        selected.clear();
        selected.addAll(set);
    }

    /** Rebuilds the tags of the layout this adapter is set on. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.changeAdapter();
        }
    }
}
