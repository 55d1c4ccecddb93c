// Stand-in for the cy flow layout's FlowLayoutAdapter (cyflowlayoutlibrary, not served by any registry).
package com.cy.cyflowlayoutlibrary;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** Makes FlowLayout's children: one inflated, bound and clickable view per item. */
public abstract class FlowLayoutAdapter<T> {
    private final List<T> list;
    private FlowLayout layout;

    public FlowLayoutAdapter(List<T> list) { this.list = list; }

    public abstract int getItemLayoutID(int position, T bean);

    public abstract void bindDataToView(ViewHolder holder, int position, T bean);

    public abstract void onItemClick(int position, T bean);

    /** Rebuilds the attached FlowLayout's children from the list. */
    public void notifyDataSetChanged() {
        if (layout != null) layout.rebuild();
    }

    void attach(FlowLayout layout) { this.layout = layout; }

    int getCount() { return list == null ? 0 : list.size(); }

    View createView(ViewGroup parent, final int position) {
        final T bean = list.get(position);
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutID(position, bean), parent, false);
        bindDataToView(new ViewHolder(view), position, bean);
        view.setOnClickListener(v -> onItemClick(position, bean));
        return view;
    }

    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View itemView) { this.itemView = itemView; }

        private <V extends View> V view(int id) {
            View v = views.get(id);
            if (v == null) views.put(id, v = itemView.findViewById(id));
            @SuppressWarnings("unchecked") V cast = (V) v;
            return cast;
        }

        public void setText(int viewId, CharSequence text) { this.<TextView>view(viewId).setText(text); }

        public void setTextColor(int viewId, int color) { this.<TextView>view(viewId).setTextColor(color); }

        public void setBackgroundResource(int viewId, int resId) { view(viewId).setBackgroundResource(resId); }
    }
}
