/*
 * Adapter for three blank, full-size pages; binding does nothing, so the pages only give the pager
 * positions to swipe between. WelcomePage opens on index 1, which leaves one page on each side.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PageAdapter extends RecyclerView.Adapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PageViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Three pages, so the middle index 1 has a neighbour on each side.
        return 3;
    }
}
