/*
 * Shows a scrolling list of agro-service rows, each with a title and a preview image fetched by
 * URL, and hands a tap on a row to the hosting activity. The adapter keeps the list it was given
 * and reads it by position both when binding a row and when handling a tap. Taps require the list
 * to sit inside an AgroServiceListActivity, whose loadUrl receives the tapped entry's web URL and
 * title.
 */
package barc.crop.khamari2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import barc.crop.khamari2.AgroServiceListActivity;
import barc.crop.khamari2.R;
import barc.crop.khamari2.model.AgroServiceModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AgroServiceAdapter extends RecyclerView.Adapter<AgroServiceAdapter.ViewHolder> {

    private ArrayList<AgroServiceModel> agroServiceModelArrayList;
    private Context context;
    public AgroServiceAdapter(ArrayList<AgroServiceModel> agroServiceModelArrayList, Context context) {
        this.agroServiceModelArrayList = agroServiceModelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is
        // passed only so the layout's size parameters resolve.
        View view = inflater.inflate(R.layout.agroservice_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AgroServiceModel model = agroServiceModelArrayList.get(position);
        holder.title.setText(model.getTitle());
        // Picasso fetches the preview off the main thread and sets it on the ImageView when it
        // arrives, so the row's text shows before its image.
        Picasso.get().load(model.getPreviewUrl()).into(holder.preview);


    }

    @Override
    public int getItemCount() {
        return agroServiceModelArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private ImageView preview;
        private GridLayout gridLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.text_view_crop_menu_comment);
            preview = itemView.findViewById(R.id.image_view_logo_comment);
            gridLayout = itemView.findViewById(R.id.GridLayoutComment);

            gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than stored at bind time, because
                    // the holder is reused for other rows as the list scrolls.
                    int position = getAdapterPosition();
                    ((AgroServiceListActivity)itemView.getContext())
                            .loadUrl(agroServiceModelArrayList.get(position).getWebUrl(),agroServiceModelArrayList.get(position).getTitle());
                }
            });



        }
    }
}
