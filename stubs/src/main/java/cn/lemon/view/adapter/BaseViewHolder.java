// Stand-in for cn.lemon RefreshRecyclerView's BaseViewHolder (not served by any registry).
package cn.lemon.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A holder inflating its layout into the RecyclerView; CustomMultiTypeAdapter binds and clicks it. */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected OnItemClickCallBackListener<T> onItemCallBackListener;
    private T data;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public void setData(T data) { this.data = data; }

    public T getData() { return data; }

    /** Called with the row's item when the row is tapped. */
    public void onItemViewClick(T data) {}

    @SuppressWarnings("unchecked")
    public BaseViewHolder<T> setOnCallBackListener(OnItemClickCallBackListener listener) {
        onItemCallBackListener = listener;
        return this;
    }

    public interface OnItemClickCallBackListener<T> {
        void onItemClickCallBack(int id, int position, T data);
    }
}
