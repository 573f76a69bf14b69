// Working replacement of EasyRecyclerView's SpaceDecoration (com.jude.easyrecyclerview, not served here): the same space around the data rows of a list or grid (none around headers and footer).
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private boolean paddingEdgeSide = true;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int row = parent.getChildAdapterPosition(view);
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) parent.getAdapter();
            row -= adapter.getHeaderCount();
            if (row < 0 || row >= adapter.getCount()) {
                return;
            }
        }
        if (row < 0) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int columns = 1;
        int column = 0;
        boolean vertical = true;
        if (manager instanceof StaggeredGridLayoutManager) {
            columns = ((StaggeredGridLayoutManager) manager).getSpanCount();
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            vertical = ((StaggeredGridLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        } else if (manager instanceof GridLayoutManager) {
            columns = ((GridLayoutManager) manager).getSpanCount();
            column = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            vertical = ((GridLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        } else if (manager instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
        }
        // Across the rows each column keeps the same width: the outer edges (when padded) and the gaps between
        // columns share the space.
        int before = paddingEdgeSide ? space - column * space / columns : column * space / columns;
        int after = paddingEdgeSide ? (column + 1) * space / columns : space - (column + 1) * space / columns;
        // The first row always gets a leading space in this stub, and there is no way to turn it
        // off; EasyRecyclerView's SpaceDecoration lets setPaddingStart(false) drop it.
        int first = row < columns ? space : 0;
        if (vertical) {
            outRect.set(before, first, after, space);
        } else {
            outRect.set(first, before, space, after);
        }
    }
}
