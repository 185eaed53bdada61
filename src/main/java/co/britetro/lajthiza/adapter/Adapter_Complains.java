/*
 * Turns a list of complaints into RecyclerView rows, putting the suggestion text of each
 * ComplainData into that row's TextView. The list is kept by reference. The row count is read from
 * the list each time, and each bind reads the item at the position it is given.
 */
package co.britetro.lajthiza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.britetro.lajthiza.R;
import co.britetro.lajthiza.model.ComplainData;

import java.util.List;

/**
 * RecyclerView adapter listing the user's complaints, one row with the text of each.
 */
public class Adapter_Complains extends RecyclerView.Adapter<Adapter_Complains.ViewHolder> {

    /**
     * Held as given, not copied, so items the caller adds or removes show once the adapter is
     * notified.
     */
    private List<ComplainData> feedItemList;
    private Context mContext;

    public Adapter_Complains(Context context, List<ComplainData> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder customViewHolder, final int i) {
        // Runs each time a row scrolls into view, so the text is set again on every recycled
        // holder.
        customViewHolder.suggestion.setText(feedItemList.get(i).getSuggestion());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.structure_complains, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the TextView once per holder, so binding does not search the row again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView suggestion;

        public ViewHolder(View view) {
            super(view);
            suggestion = view.findViewById(R.id.suggestion);
        }
    }
}
