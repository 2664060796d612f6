/*
 * Holds one row of the saved-data list: its id and name texts and its view and delete icons.
 * Tapping the row content or the delete icon reads the row's adapter position and passes it to
 * viewItemDetails or deleteItem on SavedDataListActivity. The cast needs the item view's context
 * to be that activity.
 */
package barc.crop.khamari2.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import barc.crop.khamari2.R;
import barc.crop.khamari2.SavedDataListActivity;
import barc.crop.khamari2.utility.DatabaseHandler;

public class SavedDataViewHolder extends RecyclerView.ViewHolder{

    public TextView tvItemId, tvName;
    public ImageView deleteSavedItem,viewSavedItem;
    private LinearLayout llItemContent;
    private DatabaseHandler mDatabase;

    public SavedDataViewHolder(View itemView) {
        super(itemView);
        tvItemId = itemView.findViewById(R.id.savedItemId);
        tvName = itemView.findViewById(R.id.itemSavedName);
        llItemContent = itemView.findViewById(R.id.llItemContent);
        deleteSavedItem = itemView.findViewById(R.id.deleteSavedItem);
        viewSavedItem = itemView.findViewById(R.id.viewSavedItem);
        mDatabase = new DatabaseHandler(itemView.getContext());

        llItemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is
                // pending; the activity receives the value unchanged.
                int position = getAdapterPosition();
                ((SavedDataListActivity) itemView.getContext()).viewItemDetails(position);

            }
        });

        deleteSavedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                ((SavedDataListActivity) itemView.getContext()).deleteItem(position);
            }
        });
    }
}
