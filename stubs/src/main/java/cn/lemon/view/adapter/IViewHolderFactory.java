// Stand-in for cn.lemon RefreshRecyclerView's IViewHolderFactory (not served by any registry).
package cn.lemon.view.adapter;

import android.view.ViewGroup;

public interface IViewHolderFactory {
    <V extends BaseViewHolder> V getViewHolder(ViewGroup parent, int viewType);
}
