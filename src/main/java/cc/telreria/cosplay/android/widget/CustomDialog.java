/*
 * Dialog using the customDialog theme and the customdialog layout. Its two buttons send their
 * clicks through the dialog to the OnButtonClickListener given to the constructor. The buttons are
 * looked up and bound in onCreate, so they respond only after the dialog has been shown.
 */
package cc.telreria.cosplay.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cc.telreria.cosplay.android.R;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {
    Context context;
    private OnButtonClickListener listener;
    public CustomDialog(Context context,OnButtonClickListener listener){
        super(context, R.style.customDialog);
        this.context=context;
        this.listener=listener;
    }

    public void onClick(View v) {
        // Each click goes straight to the constructor's listener, so that listener must be
        // non-null.
        listener.onClick(v);
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customdialog);
        Button btn_xj=(Button)this.findViewById(R.id.btn_xj);
        Button btn_album=(Button)this.findViewById(R.id.btn_album);
        
        btn_xj.setOnClickListener(this);
        btn_album.setOnClickListener(this);
        
    }

    public interface OnButtonClickListener {

        public void onClick(View v);
    }
}
