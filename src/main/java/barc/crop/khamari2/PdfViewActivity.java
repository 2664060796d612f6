package barc.crop.khamari2;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the PDF of the extra "pdfUrl" under the title of the extra "pdfTitle", through an online
 * document viewer page, as a phone's WebView cannot show a PDF itself.
 */
public class PdfViewActivity extends AppCompatActivity {
    private static final String VIEWER_URL = "https://docs.google.com/gview?embedded=true&url=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("pdfTitle"));

        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(VIEWER_URL + Uri.encode(getIntent().getStringExtra("pdfUrl")));
        setContentView(webView);
    }
}
