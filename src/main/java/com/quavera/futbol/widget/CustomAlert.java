/*
 * Shows a message overlay on top of an Activity's content: the alert layout is inflated once,
 * added to the Activity's content view when shown and removed when closed. A download button opens
 * the stored address with whatever app handles it.
 */
package com.quavera.futbol.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavera.futbol.R;

public class CustomAlert{

    private View view;
    private Context context;
    private TextView txtMessage;
    private ViewGroup viewGroup;
    private ImageView btnClose;
    private Button btnDownload;
    private String url;

    /**
     * The context is cast to Activity during setup, so passing any other kind of Context fails at
     * construction.
     */
    public CustomAlert(Context context) {
        this.context = context;
        initView();
    }

    private void initView(){
        view = ((Activity)context).getLayoutInflater().inflate(R.layout.alert, null);
        viewGroup = (ViewGroup)((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        txtMessage = view.findViewById(R.id.txtMessage);
        btnDownload = view.findViewById(R.id.btnDownload);
        btnClose = view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(e -> closeAlert());
        btnDownload.setOnClickListener(e -> {
            // An empty address makes the download button do nothing, so an alert can be shown
            // without a link.
            if(!url.isEmpty()){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
    }

    public void closeAlert(){
        viewGroup.removeView(view);
    }

    public void showAlert(String message, String url){
        // Attaching only when the view has no parent lets repeated calls just update the text and
        // address, since adding a view that already has a parent throws.
        if(view.getParent() == null){
            viewGroup.addView(view);
        }
        this.url = url;
        txtMessage.setText(message);
    }
}
