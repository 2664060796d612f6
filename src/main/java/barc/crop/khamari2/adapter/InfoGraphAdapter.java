/*
 * Shows a list of infographic rows with a title and a preview image, and opens PdfViewActivity for
 * the tapped row. Rows are inflated from infograp_list_item and filled by position from the list
 * passed to the constructor. A tap on the row's grid builds an Intent carrying that entry's title
 * and file URL as extras. The preview comes from getPreviewUrl, but the document opened is the one
 * at getFileUrl.
 */
package barc.crop.khamari2.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import barc.crop.khamari2.PdfViewActivity;
import barc.crop.khamari2.R;
import barc.crop.khamari2.model.InfoGraphModel;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class InfoGraphAdapter extends RecyclerView.Adapter<InfoGraphAdapter.ViewHolder> {

    private ArrayList<InfoGraphModel> infoGraphModelArrayList;
    private Context context;
    public InfoGraphAdapter(ArrayList<InfoGraphModel> infoGraphModelArrayList, Context context) {
        this.infoGraphModelArrayList = infoGraphModelArrayList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against the parent without attaching, since RecyclerView itself adds the row.
        View view = inflater.inflate(R.layout.infograp_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        InfoGraphModel model = infoGraphModelArrayList.get(position);
        holder.title.setText(model.getTitle());
        // Picasso loads the preview asynchronously and fills the ImageView once the image arrives.
        Picasso.get().load(model.getPreviewUrl()).into(holder.preview);


    }

    @Override
    public int getItemCount() {
        return infoGraphModelArrayList.size();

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
                    // Read at tap time because a holder is rebound to other rows while scrolling,
                    // so a position fixed at construction would point at the wrong entry.
                    int position = getAdapterPosition();
                    Intent myIntent = new Intent(itemView.getContext(), PdfViewActivity.class);
                    // The extras are keyed "pdfTitle" and "pdfUrl", and the receiving activity has
                    // to look up these exact strings to get the title and address.
                    myIntent.putExtra("pdfTitle", infoGraphModelArrayList.get(position).getTitle());
                    myIntent.putExtra("pdfUrl", infoGraphModelArrayList.get(position).getFileUrl());
                    // Started through the context given to the adapter's constructor, not through
                    // the row's own context.
                    context.startActivity(myIntent);
                }
            });



        }
    }
}
