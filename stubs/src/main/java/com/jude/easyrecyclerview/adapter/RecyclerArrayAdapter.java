// Working replacement of EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview, not served here): a list adapter with header views, a "more" / "no more" footer and row clicks; positions given out are data positions.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Items here are only added or cleared; the real adapter also inserts, removes, updates and sorts
 * them, and has footers, an error view, long clicks and pausing or resuming of loading more.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int TYPE_DATA = 0;
    private static final int TYPE_FOOTER = -1;

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    // each header gets its own view type, never used again, so a recycled row of an old header isn't given to a new one
    private final List<Integer> headerTypes = new ArrayList<>();
    private int lastHeaderType = TYPE_FOOTER;
    private OnItemClickListener itemClickListener;

    // footer: "more" while more pages may come (it asks for the next when shown), "no more" after the last
    private View moreView;
    private View noMoreView;
    private OnLoadMoreListener loadMoreListener;
    private View footerView;
    private boolean loading;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void add(T item) {
        addAll(Collections.singletonList(item));
    }

    public void addAll(Collection<? extends T> collection) {
        items.addAll(collection);
        if (loadMoreListener != null) {
            footerView = collection.isEmpty() ? noMoreView : moreView;
        } else if (noMoreView != null) {
            footerView = noMoreView;
        }
        loading = false;
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        footerView = null;
        loading = false;
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(items);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public void addHeader(ItemView header) {
        headers.add(header);
        headerTypes.add(--lastHeaderType);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headers.clear();
        headerTypes.clear();
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public void setMore(int layoutId, OnLoadMoreListener listener) {
        moreView = inflate(layoutId);
        loadMoreListener = listener;
        if (!items.isEmpty()) {
            footerView = moreView;
            notifyDataSetChanged();
        }
    }

    public void setNoMore(int layoutId) {
        noMoreView = inflate(layoutId);
    }

    public void stopMore() {
        footerView = noMoreView;
        loading = false;
        notifyDataSetChanged();
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    @Override
    public int getItemCount() {
        return headers.size() + items.size() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return headerTypes.get(position);
        }
        // Every data row is type 0 here, so OnCreateViewHolder always gets 0; the real adapter
        // asks an overridable getViewType(position), letting subclasses mix row layouts.
        return position - headers.size() < items.size() ? TYPE_DATA : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(wholeRow(new FrameLayout(parent.getContext())));
        }
        int header = headerTypes.indexOf(viewType);
        if (header >= 0) {
            return new BaseViewHolder(wholeRow(headers.get(header).onCreateView(parent)));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition() - headers.size());
                }
            }
        });
        return holder;
    }

    // headers and the footer take a whole row, also in a staggered grid
    private static View wholeRow(View view) {
        StaggeredGridLayoutManager.LayoutParams params = view.getLayoutParams() == null
                ? new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new StaggeredGridLayoutManager.LayoutParams(view.getLayoutParams());
        params.setFullSpan(true);
        view.setLayoutParams(params);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < headers.size()) {
            headers.get(position).onBindView(holder.itemView);
        } else if (position - headers.size() < items.size()) {
            holder.dataPosition = position - headers.size();
            holder.setData(items.get(holder.dataPosition));
        } else {
            bindFooter((FrameLayout) holder.itemView);
        }
    }

    private void bindFooter(FrameLayout container) {
        container.removeAllViews();
        if (footerView.getParent() != null) {
            ((ViewGroup) footerView.getParent()).removeView(footerView);
        }
        container.addView(footerView);
        if (footerView == moreView && !loading) {
            loading = true;
            // asked after this layout pass, since the answer changes the list
            container.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            });
        }
    }
}
