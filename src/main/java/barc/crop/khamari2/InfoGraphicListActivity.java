package barc.crop.khamari2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import barc.crop.khamari2.adapter.InfoGraphAdapter;
import barc.crop.khamari2.model.InfoGraphModel;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoGraphicListActivity extends AppCompatActivity {

    // creating a variable for array list and adapter class.
    private ArrayList<InfoGraphModel> infoGraphModelArrayList;
    private InfoGraphAdapter adapter;

    // creating a variable for our recycler view.
    private RecyclerView infoGraphRV;

    // on below line we are creating a new string and adding a url to it.
    String url = Config.infoGraphBaseUrl1+"/api/infographdata/activelist";
    String jsonString = "";

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_graphic_list);

        setTitle(getString(R.string.infographic));


        infoGraphRV = findViewById(R.id.idRVCourses);
        progressBar = findViewById(R.id.idPB);


        infoGraphModelArrayList = new ArrayList<>();

        // calling method to build recycler view.
        getData();
        buildRecyclerView();

    }

    private void getData(){
        String previewBaseUrl = Config.infoGraphBaseUrl1+"/info-graph/preview/";
        String pdfBaseUrl = Config.infoGraphBaseUrl1+"/info-graph/pdf/";

        RequestQueue queue = Volley.newRequestQueue(this);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        String title, note, preview_url, pdf_url;

                        // on below line we are running a loop to extract data from our json array.
                        progressBar.setVisibility(View.GONE);
                        infoGraphRV.setVisibility(View.VISIBLE);
                        Log.i("ads33", "response.length() : "+response.length());

                        for (int i = 0; i < response.length(); i++) {
                            try {

                                // extracting the json object of each item from the array.
                                JSONObject jsonObject = response.getJSONObject(i);
                                title = jsonObject.getString("title");
                                note = jsonObject.getString("note");
                                preview_url = previewBaseUrl+jsonObject.getString("preview_url");
                                pdf_url = pdfBaseUrl+jsonObject.getString("file_url");


                                // on below line we are adding the
                                // data to our array list.
                                infoGraphModelArrayList.add(new InfoGraphModel(title, note, preview_url, pdf_url));

                                //  calling build recycler view method.
                                buildRecyclerView();

                            } catch (JSONException e) {
                                // handling error
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // if we get error we are displaying a
                        // toast message to display our error message.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(InfoGraphicListActivity.this, "Fail to get the data..", Toast.LENGTH_SHORT).show();
                    }
                });

        queue.add(jsonArrayRequest);

    }

    // Fills the list from a built-in JSON string of land types and their areas.
    private void getDataJsonString() throws JSONException {
        String landTypesJson = "[{\"itemtype\":\"High Land\",\"area\":2227889},{\"itemtype\":\"Medium High Land-1\",\"area\":715801},{\"itemtype\":\"Medium High Land-2\",\"area\":2383205},{\"itemtype\":\"Medium Low Land\",\"area\":1056576},{\"itemtype\":\"Low land\",\"area\":484192},{\"itemtype\":\"Very Low land\",\"area\":141916}]";

        jsonString = landTypesJson;
        JSONArray responseJS = new JSONArray(landTypesJson);


        Log.i("ads33", "responseJS : " + responseJS);

        // on below line we are running a loop to extract data from our json array.
        for (int i = 0; i < responseJS.length(); i++) {
            try {

                // extracting the json object of each item from the array.
                JSONObject jsonObject = responseJS.getJSONObject(i);
                String landType = jsonObject.getString("itemtype");
                String area = jsonObject.getString("area");
                Log.i("ads33", "landType i : " + landType);


                // on below line we are adding the
                // data to our array list.
                infoGraphModelArrayList.add(new InfoGraphModel(landType, "", landType, area));

                // calling build recycler view method.
                buildRecyclerView();

            } catch (JSONException e) {
                // handling error
                e.printStackTrace();
            }
        }
    }

    private void buildRecyclerView() {

        // in this method we are building our recycler view.
        adapter = new InfoGraphAdapter(infoGraphModelArrayList, InfoGraphicListActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(InfoGraphicListActivity.this);
        infoGraphRV.setHasFixedSize(true);
        infoGraphRV.setLayoutManager(manager);
        infoGraphRV.setAdapter(adapter);
    }
}
