// Stand-in for cn.lemon RefreshRecyclerView's CustomMultiTypeAdapter (not served by any registry).
package cn.lemon.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Items with a view type each; the factory makes a holder per type, and a tap calls its onItemViewClick. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CustomMultiTypeAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<Object> data = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();
    private IViewHolderFactory factory;

    public CustomMultiTypeAdapter(Context context) {}

    public void setViewHolderFactory(IViewHolderFactory factory) { this.factory = factory; }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        holder.setData(data.get(position));
        holder.itemView.setOnClickListener(v -> {
            int p = holder.getAdapterPosition();
            if (p != RecyclerView.NO_POSITION) holder.onItemViewClick(data.get(p));
        });
    }

    @Override
    public int getItemViewType(int position) { return types.get(position); }

    @Override
    public int getItemCount() { return data.size(); }

    public void add(Object item, int viewType) {
        data.add(item);
        types.add(viewType);
        notifyItemInserted(data.size() - 1);
    }

    public void addAll(Object[] items, int viewType) {
        if (items != null) addAll(Arrays.asList(items), viewType);
    }

    public void addAll(List<?> items, int viewType) {
        if (items == null || items.isEmpty()) return;
        int start = data.size();
        for (Object item : items) {
            data.add(item);
            types.add(viewType);
        }
        notifyItemRangeInserted(start, items.size());
    }

    public void remove(int position) {
        data.remove(position);
        types.remove(position);
        notifyItemRemoved(position);
    }

    public void replace(Object item, int position) {
        data.set(position, item);
        notifyItemChanged(position);
    }

    public void clear() {
        data.clear();
        types.clear();
        notifyDataSetChanged();
    }

    public List<Object> getData() { return data; }
}
