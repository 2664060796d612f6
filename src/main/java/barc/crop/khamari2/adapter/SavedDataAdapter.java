/*
 * Lists saved entries by name and narrows that list to the names containing a typed query. Two
 * references are kept: the full list supplied by the caller and the list on screen, which start
 * out as the same ArrayList. A filter pass builds its result from the full list, then publishes it
 * by swapping the on-screen reference and redrawing, so getItemCount, onBindViewHolder and getItem
 * all index the list last published. For names Rice, Wheat and Brinjal, the query "RI" is lowered
 * to "ri" and keeps Rice and Brinjal, so getItemCount is 2 and getItem(1) is Brinjal.
 */
package barc.crop.khamari2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import barc.crop.khamari2.R;
import barc.crop.khamari2.model.SavedData;
import barc.crop.khamari2.utility.DatabaseHandler;
import barc.crop.khamari2.viewholder.SavedDataViewHolder;

import java.util.ArrayList;

public class SavedDataAdapter extends RecyclerView.Adapter<SavedDataViewHolder> implements Filterable {

    private Context context;
    private ArrayList<SavedData> listSavedData;
    /**
     * mAllSavedData keeps the full list, and listSavedData is what is displayed. Each filter pass
     * replaces listSavedData.
     */
    private ArrayList<SavedData> mAllSavedData;

    private DatabaseHandler mDatabase;

    public SavedDataAdapter(Context context, ArrayList<SavedData> listSavedData) {
        this.context = context;
        this.listSavedData = listSavedData;
        // Both fields point to the caller's list, so before any filtering the displayed list and
        // the full list are one and the same object.
        this.mAllSavedData = listSavedData;

        mDatabase = new DatabaseHandler(context);
    }

    @NonNull
    @Override
    public SavedDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.saveddata_list_item, parent, false);
        return new SavedDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SavedDataViewHolder holder, final int position) {
        SavedData data = listSavedData.get(position);
        holder.tvName.setText(data.getName());

    }


    @Override
    public Filter getFilter() {
        // A fresh Filter is built on each call; it holds no state of its own and works only on the
        // adapter's fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on the filter's own thread, so the list shown is left to publishResults.
                ArrayList<SavedData> shownList;
                if (charString.isEmpty()) {

                    // An empty query hands back the full list itself rather than a copy, which
                    // restores the unfiltered view.
                    shownList = mAllSavedData;
                } else {

                    ArrayList<SavedData> filteredList = new ArrayList<>();

                    // case-insensitive match on the name
                    for (SavedData model : mAllSavedData) {
                        if (model.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(model);
                        }
                    }

                    shownList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // publishResults assigns the list to listSavedData on the main thread.
                filterResults.values = shownList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                listSavedData = (ArrayList<SavedData>) filterResults.values;
                // Every row is rebound, since the new list can differ from the old one at any
                // position.
                notifyDataSetChanged();
            }
        };

    }
    /**
     * The entry shown at this position of the list as it is filtered now.
     */
    public SavedData getItem(int position) {
        return listSavedData.get(position);
    }

    @Override
    public int getItemCount() {
        return listSavedData.size();
    }
}
